/*
 * Serves a plain-text JVM status page, and offers a shared helper that writes a whole text reply
 * to an HTTP exchange. The monitor is reached through the single instance returned by getServer.
 */
package com.ai.aif.csf.protocol.http.server.starter;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpServerStarter {
	private static final HttpServerStarter SERVER = new HttpServerStarter();

	public static HttpServerStarter getServer() {
		return SERVER;
	}

	public void startMonitor(int port) throws IOException {
		// Backlog 0 lets the system choose; no executor is set, so requests run on the server's
		// own thread.
		HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
		// The root context matches every path, so any URL gets three lines: uptime in ms, used
		// heap bytes and live thread count.
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 200, "uptime=" + ManagementFactory.getRuntimeMXBean().getUptime()
						+ "\nheapUsed=" + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed()
						+ "\nthreads=" + ManagementFactory.getThreadMXBean().getThreadCount() + "\n");
			}
		});
		http.start();
	}

	public static void reply(HttpExchange exchange, int code, String text) throws IOException {
		// The length header must count encoded bytes, not chars, and closing the body stream ends
		// the exchange.
		byte[] body = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
