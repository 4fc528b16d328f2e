/*
 * Port lookups: the server port as raw text, which may be a comma list, and the monitor port
 * parsed, where an unset key throws NumberFormatException.
 */
package com.ai.aif.csf.servicerouter.config;

import com.ai.aif.csf.common.config.CommonConfig;

public class HostUtils {
	public static String getHostListenPort() {
		return CommonConfig.getInstance().get("csf.server.port");
	}

	public static int getMonitorListenPort() {
		return Integer.parseInt(CommonConfig.getInstance().get("csf.monitor.port"));
	}
}
