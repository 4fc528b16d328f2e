/*
 * Process entry point that starts the remote server, then starts the HTTP monitor on the monitor
 * listen port when monitoring is turned on in the common config.
 */
package com.ai.aif.csf.server.start;

import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.protocol.http.server.starter.HttpServerStarter;
import com.ai.aif.csf.servicerouter.config.HostUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfStartRemote {
	private static transient Log LOGGER = LogFactory
			.getLog(CsfStartRemote.class);
	
	public static void main(String[] args) {
		// A failure here leaves main as a RuntimeException, so the monitor is never started.
		CsfServerAloneStarter.startRemoteServer();
		// Monitor failures are only logged, and the remote server keeps running.
		try{
			if(CommonConfig.getInstance().isMonitorTurnedOn()){
				HttpServerStarter.getServer().startMonitor(HostUtils.getMonitorListenPort());
			}
		}catch(Throwable t) {
			LOGGER.error("\u76d1\u63a7\u542f\u52a8\u5931\u8d25", t);
		}
	}
}
