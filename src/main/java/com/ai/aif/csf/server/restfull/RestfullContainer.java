/*
 * HTTP front end on csf.restful.port that maps URLs of the form /service/method?arg&arg onto
 * RemoteAccessImpl. It answers the result as text with status 200, or the exception message with
 * status 500.
 */
package com.ai.aif.csf.server.restfull;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;

import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.protocol.http.server.starter.HttpServerStarter;
import com.ai.aif.csf.protocol.remote.server.access.RemoteAccessImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RestfullContainer {
	public void startup() throws Exception {
		int port = Integer.parseInt(CommonConfig.getInstance().get("csf.restful.port"));
		HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				try {
					// The leading slash gives an empty first element, so "/a.IX/hello" yields
					// service path[1] and method path[2]; a shorter path throws and answers 500.
					String[] path = uri.getPath().split("/");
					// The raw query is split before decoding, so an encoded & stays inside one
					// argument; "a%20b" becomes the single string "a b".
					String[] args = uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&");
					for (int i = 0; i < args.length; i++) {
						args[i] = URLDecoder.decode(args[i], "UTF-8");
					}
					Object result = new RemoteAccessImpl().access(path[1], path[2], args);
					HttpServerStarter.reply(exchange, 200, String.valueOf(result));
				} catch (Exception e) {
					// A null message is sent as the text "null".
					HttpServerStarter.reply(exchange, 500, String.valueOf(e.getMessage()));
				}
			}
		});
		http.start();
	}
}
