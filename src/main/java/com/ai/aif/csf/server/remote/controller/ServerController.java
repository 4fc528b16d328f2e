/*
 * Lifecycle contract: start a server from its config, then stop it.
 */
package com.ai.aif.csf.server.remote.controller;

import com.ai.aif.csf.server.remote.config.ServerConfig;

public abstract class ServerController {
	public abstract void start(ServerConfig server) throws Exception;

	public abstract void stop();
}
