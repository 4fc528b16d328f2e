/*
 * Socket front end over Netty. Each connection decodes serialized objects and treats an Object[]
 * of service name, method name and arguments as a call to RemoteAccessImpl. It writes back either
 * the result or the exception raised. A single event loop group both accepts and serves
 * connections. start binds the port, and stop closes the channel and shuts the group down.
 */
package com.ai.aif.csf.protocol.socket.server;

import com.ai.aif.csf.protocol.remote.server.access.RemoteAccessImpl;
import com.ai.aif.csf.protocol.socket.attributes.Attributes;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

public class NettyServer {
	private final EventLoopGroup group = new NioEventLoopGroup();

	private Channel channel;

	public ChannelFuture start(Attributes attrs) throws Exception {
		ServerBootstrap bootstrap = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					protected void initChannel(SocketChannel ch) {
						// A null loader makes Netty fall back to its default class loader. A
						// message that is not an Object[] passes this handler unanswered.
						ch.pipeline().addLast(new ObjectDecoder(ClassResolvers.cacheDisabled(null)), new ObjectEncoder(),
								new SimpleChannelInboundHandler<Object[]>() {
									protected void channelRead0(ChannelHandlerContext ctx, Object[] request) {
										Object reply;
										// A short array or a wrong element type also throws inside
										// this try, so that exception is sent back as the reply.
										try {
											reply = new RemoteAccessImpl().access((String) request[0], (String) request[1],
													(Object[]) request[2]);
										} catch (Exception e) {
											reply = e;
										}
										ctx.writeAndFlush(reply);
									}
								});
					}
				});
		// The port must be stored as a String entry; sync blocks until the port is bound and
		// throws if it is taken.
		channel = bootstrap.bind(Integer.parseInt((String) attrs.get("port"))).sync().channel();
		// The returned future completes when the channel closes, letting a caller wait until stop.
		return channel.closeFuture();
	}

	public void stop() {
		if (channel != null) {
			channel.close();
		}
		group.shutdownGracefully();
	}
}
