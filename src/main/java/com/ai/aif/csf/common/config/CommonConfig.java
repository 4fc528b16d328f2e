/*
 * Settings holder loaded once, when the class initializes, from csf.properties on the classpath;
 * each lookup prefers a JVM system property with the same key over the file value.
 */
package com.ai.aif.csf.common.config;

import java.io.InputStream;
import java.util.Properties;

public class CommonConfig {
	private static final CommonConfig INSTANCE = new CommonConfig();

	private final Properties props = new Properties();

	private CommonConfig() {
		try {
			// A missing file gives a null stream, so load fails and the IllegalStateException
			// aborts class initialization.
			InputStream in = CommonConfig.class.getClassLoader().getResourceAsStream("csf.properties");
			props.load(in);
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("csf.properties", e);
		}
	}

	public static CommonConfig getInstance() {
		return INSTANCE;
	}

	public String get(String key) {
		return System.getProperty(key, props.getProperty(key));
	}

	public boolean isMonitorTurnedOn() {
		// Only "true", in any case, turns monitoring on; an unset key gives false.
		return Boolean.parseBoolean(get("csf.monitor.turnon"));
	}
}
