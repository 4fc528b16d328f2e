/*
 * Plain bean holding a server code and its ports text, both null until set.
 */
package com.ai.aif.csf.server.remote.config;

public class ServerConfig {
	private String code;

	private String ports;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}
}
