/*
 * Static entry points for a standalone process that start the remote, web service and restful
 * servers. startRemoteServer builds a ServerConfig with the fixed code CSF_REMOTE and the host
 * listen ports. It starts the RemoteServerController singleton and then runs the server-side
 * warmup. Any failure there is logged and rethrown as a RuntimeException, while the web service
 * and restful starters only log their failures.
 */
package com.ai.aif.csf.server.start;

import com.ai.aif.csf.executor.warmup.ServerSideWarmup;
import com.ai.aif.csf.server.remote.config.ServerConfig;
import com.ai.aif.csf.server.remote.controller.RemoteServerController;
import com.ai.aif.csf.server.restfull.RestfullContainer;
import com.ai.aif.csf.servicerouter.config.HostUtils;
import com.asiainfo.appframe.ext.exeframe.ws.WsFrameWork;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfServerAloneStarter{
    private static transient Log LOGGER = LogFactory.getLog(CsfServerAloneStarter.class);
    
    /**
	 * 禁止类外实例化
	 */
    private CsfServerAloneStarter() {
    }
    
    /**
     * 启动remote服务
     */
	public static void startRemoteServer()
	{
		String remoteCode = "CSF_REMOTE";
		ServerConfig config = new ServerConfig();
		config.setCode(remoteCode);
		// Passed as the comma separated port string that start splits; an empty value leaves the
		// locator's own port in use.
		config.setPorts(HostUtils.getHostListenPort());
		try {
			RemoteServerController.getInstance().start(config);
			try {
				// Warmup runs only after start has returned normally.
				ServerSideWarmup.warmup();
			} catch (Throwable e) {
				LOGGER.error("\u670d\u52a1\u7aef\u542f\u52a8\u6ce8\u518czookeeper\u5931\u8d25\u3002", e);
				//注册时抛RuntimeException，停止服务并退出进程
				if (e instanceof RuntimeException) {
					// stop calls System.exit, so for a RuntimeException the process ends here and
					// the log and throw below do not run.
					RemoteServerController.getInstance().stop();
					LOGGER.error("\u6267\u884c\u56de\u6eda\uff0c\u505c\u6b62\u670d\u52a1\u3002", e);
				}
				// Wrapped so the catch below logs it and throws it on.
				throw new Exception(e);
			}
			LOGGER.info("Remote\u670d\u52a1[" + remoteCode + "]\u542f\u52a8\u6210\u529f");
		} catch (Exception e) {
			LOGGER.error("Remote\u670d\u52a1[" + remoteCode + "]\u542f\u52a8\u5931\u8d25", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 启动web service服务
	 */
	public static void startWebServiceServer()
	{
		String[] services = new String[]{"CSF_WS"};
		try {
			// Hands the single service name CSF_WS to the web service framework as its argument
			// array.
			WsFrameWork.main(services);
		} catch (Exception e) {
			LOGGER.error("\u542f\u52a8web service\u670d\u52a1\u5668\u9519\u8bef\u3002", e);
		}
	}
	
	/**
	 * 启动restful服务
	 */
	public static void startRestfulServer() {
		RestfullContainer container = new RestfullContainer();
		try {
			container.startup();
		} catch (Exception e) {
			LOGGER.error("\u542f\u52a8restful\u670d\u52a1\u5668\u9519\u8bef", e);
		}
	}
}
