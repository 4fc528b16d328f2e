/*
 * Starts a Netty socket server on the host listen port, runs the server-side warmup, optionally
 * starts the HTTP monitor, and then waits on the returned ChannelFuture. The finally block stops
 * the server and exits the process with status 0 after a normal finish, or status 1 after any
 * Throwable. The static server field is shared with stop, which relies on start having set it.
 */
package com.ai.aif.csf.server.start;

import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.executor.warmup.ServerSideWarmup;
import com.ai.aif.csf.protocol.http.server.starter.HttpServerStarter;
import com.ai.aif.csf.protocol.socket.attributes.Attributes;
import com.ai.aif.csf.protocol.socket.attributes.AttributesUtils;
import com.ai.aif.csf.protocol.socket.server.NettyServer;
import com.ai.aif.csf.servicerouter.config.HostUtils;

import io.netty.channel.ChannelFuture;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfStartSocket {
    private static transient Log LOGGER = LogFactory.getLog(CsfStartSocket.class);
    private static NettyServer server;
    
    public static void main(String[] args){
        start();
    }
    
    private static void start(){
        LOGGER.error("-------------------------------");
        LOGGER.error("\u5f00\u59cb\u542f\u52a8Socket\u670d\u52a1\u5668...");
        LOGGER.error("-------------------------------");
        server = new NettyServer();
        String listenPort = HostUtils.getHostListenPort();
        Attributes attrs = AttributesUtils.serverAttributes();
        // The listen port goes into the server attributes as the string from HostUtils, under the
        // key port.
        attrs.put("port", listenPort);
        // Stays 0 unless the catch below sets it to 1, and the finally block uses it as the exit
        // code.
        int status = 0;
        try{
            ChannelFuture f = server.start(attrs);
            // Warmup runs after the server has started, and a throw from it reaches the catch
            // below and gives exit status 1.
            ServerSideWarmup.warmup();
            LOGGER.error("-------------------------------");
            LOGGER.error("Socket\u670d\u52a1\u5668\u542f\u52a8\u6210\u529f,\u76d1\u542c\u7aef\u53e3:" + listenPort);
            LOGGER.error("-------------------------------");
            try{
                // Caught separately so that a monitor failure does not change the exit status.
                if(CommonConfig.getInstance().isMonitorTurnedOn()) {
                    HttpServerStarter.getServer().startMonitor(HostUtils.getMonitorListenPort());
                }
            }catch(Throwable t) {
                LOGGER.error("\u76d1\u63a7\u542f\u52a8\u5931\u8d25,\u4e0d\u5f71\u54cd\u5e94\u7528\u542f\u52a8", t);
            }
            // Blocks until the future completes and rethrows its cause if it failed, which the
            // catch below turns into status 1.
            f.sync();
        }
        catch(Throwable e){
            LOGGER.error("-------------------------------");
            LOGGER.error("Socket\u670d\u52a1\u5668\u542f\u52a8\u5931\u8d25", e);
            LOGGER.error("-------------------------------");
            status = 1;
            return;
        }
        finally {
            // Runs on success and failure alike, including after the return above. The server is
            // stopped and the process exits with status 1 on a failure.
            server.stop();
            System.exit(status);
        }
    }
    
    /**
     * Stops the server and ends the process with status 0.
     */
    public static void stop(){
    	server.stop();
    	System.exit(0);
    }
}
