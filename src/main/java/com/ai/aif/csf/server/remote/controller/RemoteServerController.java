/*
 * Starts and stops JBoss Remoting transporter servers for one remote code. A singleton keeps a
 * lazy cache of handler arrays keyed by remote code. start reads the CfgRemote record through the
 * IRemoteSV service and takes the handlers from that cache. It then starts one server per
 * configured port by rewriting the locator, or a single server on the stored locator when no ports
 * are given. Each server exposes a new RemoteAccessImpl under the IAccess interface name, and the
 * static server field keeps the latest one for stop, which then exits the JVM.
 */
package com.ai.aif.csf.server.remote.controller;

import com.ai.aif.csf.common.container.LazyLoadCacheMap;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.server.remote.config.ServerConfig;
import com.ai.appframe2.service.ServiceFactory;
import com.asiainfo.appframe.ext.exeframe.remote.query.impl.po.CfgRemote;
import com.asiainfo.appframe.ext.exeframe.remote.query.impl.po.CfgRemoteHandler;
import com.asiainfo.appframe.ext.exeframe.remote.query.impl.service.interfaces.IRemoteSV;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.remoting.transporter.TransporterServer;

/**
 * Remote协议的服务端，通过此类启动和停止server
 */
public class RemoteServerController extends ServerController {

	/**
	 * 日志处理组件
	 */
	private static Logger LOGGER = Logger.getLogger(RemoteServerController.class);

	/**
	 * RemoteServerController的实例对象
	 */
	private static volatile RemoteServerController INSTANCE = null;

	/**
	 * getInstance()时的锁
	 */
	private static Object INSTANCE_LOCKER = new Object();

	/**
	 * Maps a remote code to its handler array and is filled on the first get of a key through the
	 * loader built in the constructor.
	 */
	LazyLoadCacheMap<String, CfgRemoteHandler[]> handlersCache = null;
	
	/**
	 * Static and reassigned by every startByJBossRemote call, so it holds only the server created
	 * most recently.
	 */
	private static TransporterServer server = null;

	private RemoteServerController() {
		// 按remote编码懒加载对应的handler
		this.handlersCache = new LazyLoadCacheMap<String, CfgRemoteHandler[]>(
				new LazyLoadCacheMap.IValueLoader<String, CfgRemoteHandler[]>() {
				    
                    // A failed service lookup is logged rather than thrown, and it becomes an
                    // empty array just like a null result, so callers of this loader never receive
                    // null.
                    public CfgRemoteHandler[] loadByKey(String key) {
                        CfgRemoteHandler[] handlers = null;
						IRemoteSV objIRemoteSV = (IRemoteSV) ServiceFactory.getService(IRemoteSV.class);
						try {
							handlers = objIRemoteSV.getRemoteHandler(key);
						}
						catch (Exception e) {
							LOGGER.error("load handler of remote code:" + key + " error.", e);
						}
						return handlers == null ? (new CfgRemoteHandler[0]):handlers;

                    }

				});

	}

	/**
	 * 获得对象
	 * 
	 * @return the instance of RemoteServerController
	 */
	public static RemoteServerController getInstance() {
		// Double-checked locking: the volatile field makes the instance fully built before other
		// threads see it, and the second check under the lock stops two threads that both saw null
		// from each building an instance.
		if (INSTANCE == null) {
			synchronized (INSTANCE_LOCKER) {
				if (INSTANCE == null) {
					INSTANCE = new RemoteServerController();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(ServerConfig server) throws Exception {
		
		//检查参数，并加载remote对应的配置信息CfgRemote
		String remoteCode = server.getCode();
		// A missing code only logs and returns without starting anything, whereas a missing
		// cfg_remote record or an empty locator below throws.
		if (remoteCode == null) {
			LOGGER.error("\u542f\u52a8remote\u670d\u52a1\u5fc5\u987b\u4f20\u51651\u4e2a\u53c2\u6570[ \u8fdc\u7a0b\u7f16\u7801 ]");
			return;
		}
		// Trimmed once so the service lookup and the handler cache both use the same key.
		remoteCode = remoteCode.trim();

		IRemoteSV objIRemoteSV = (IRemoteSV) ServiceFactory.getService(IRemoteSV.class);
        CfgRemote objCfgRemote = objIRemoteSV.getRemoteConfig(remoteCode);
    
        //检查remote数据库相关记录
        if (objCfgRemote == null) {
            throw new Exception("\u6839\u636eremoteCode:" + remoteCode
                    + ",\u65e0\u6cd5\u83b7\u5f97\u5bf9\u5e94\u7684cfg_remote\u8bb0\u5f55");
        }
        if (StringUtils.isEmpty(objCfgRemote.getRemoteLocator())) {
            throw new Exception("REMOTE_LOCATOR\u4e3a\u7a7a");
        }
	    
        //获取remote对应的handler
        CfgRemoteHandler[] handlers = this.handlersCache.get(remoteCode);
        
        String configPort = server.getPorts();
        // Ports arrive as a comma separated list; for example "8001,8002" starts two servers,
        // while an empty value keeps the port already written in the locator.
        if(StringUtils.isNotEmpty(configPort)) {
            //配置了端口，替换locator中的端口
            String[] ports = StringUtils.split(configPort, ",");
            for(int i=0;i<ports.length; i++) {
                String oldStr = objCfgRemote.getRemoteLocator();
                objCfgRemote.setRemoteLocator(oldStr.substring(0, oldStr.indexOf("0.0.0.0:") + 8) + ports[i] 
                        + oldStr.substring(oldStr.indexOf("?")));//每个端口启动一个remote server实例
                startByJBossRemote(objCfgRemote, handlers);
            }
        }
        else {
          //如果没配置端口，按照locator中的端口启动
          startByJBossRemote(objCfgRemote, handlers);
        }
	}

    //启动JBoss remote
    private static void startByJBossRemote(CfgRemote objCfgRemote, CfgRemoteHandler[] handlers)
            throws InstantiationException, IllegalAccessException, Exception
            
    {
        LOGGER.info("\u542f\u52a8locator:" + objCfgRemote.getRemoteLocator());

        // 注册接口，客户端将根据此接口生成对应的代理
        Class interfaceClass = null;

        Class implClass = null;
        try {
            // Both classes are loaded by name relative to this class, and a failure is logged and
            // then rethrown to start.
            interfaceClass = ClassTools.loadClass("com.ai.aif.csf.api.server.access.IAccess", RemoteServerController.class);
            implClass = ClassTools.loadClass("com.ai.aif.csf.protocol.remote.server.access.RemoteAccessImpl", RemoteServerController.class);
        }
        catch (Exception e) {
            LOGGER.error("Load class error.", e);
            throw e;
        }

        // check implClass implements interfaceClass
        if (ClassTools.checkClass(interfaceClass, implClass) == false) {
            // On a mismatch the method logs and returns without creating a server or throwing, so
            // start finishes normally.
            LOGGER.error("Class:" + implClass.getName()
                    + " is not a implemention of interface:"
                    + interfaceClass.getName());
            return ;
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.info("\u6ce8\u518chandler,\u5b9e\u73b0\u7c7b:" + implClass + ",\u63a5\u53e3\u7c7b:" + interfaceClass);
        }

        // A fresh RemoteAccessImpl is created for each call, so every port gets its own instance,
        // and the proxy interface is registered by its name.
        server =  TransporterServer.createTransporterServer(objCfgRemote.getRemoteLocator(),implClass.newInstance(),interfaceClass.getName());

        LOGGER.info("\u8fdc\u7a0b\u670d\u52a1\u542f\u52a8\u7ed3\u675f");
    }
    
    public void stop() {
    	if (server != null) {
    		server.stop();
    	}
    	// Ends the whole process with status 0, so nothing after a call to stop runs.
    	System.exit(0);
    }
}
