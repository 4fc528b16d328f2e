/*
 * Integration tests that start each server front end in this JVM and call the echo service through
 * it, and also cover the monitor page, controller checks and ZooKeeper registration. Settings go
 * in as system properties, which CommonConfig reads ahead of csf.properties. Servers are never
 * stopped, so each test sets its own ports.
 */
package com.ai.aif.csf.server.remote.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import com.ai.aif.csf.api.server.access.IAccess;
import com.ai.aif.csf.executor.warmup.ServerSideWarmup;
import com.ai.aif.csf.protocol.http.server.starter.HttpServerStarter;
import com.ai.aif.csf.server.remote.config.ServerConfig;
import com.ai.aif.csf.server.start.CsfServerAloneStarter;
import com.ai.aif.csf.server.start.CsfStartSocket;

import io.netty.handler.codec.serialization.ObjectDecoderInputStream;
import io.netty.handler.codec.serialization.ObjectEncoderOutputStream;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.jboss.remoting.transporter.TransporterClient;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerStartTest {
	private static final String ECHO_SV = "com.ai.aif.csf.test.service.interfaces.IEchoSV";

	private static ZooKeeperServer zookeeper;

	@BeforeClass
	public static void startZooKeeper() throws Exception {
		// Embedded ZooKeeper on a system-chosen loopback port; its address becomes the setting
		// warmup reads.
		File dir = Files.createTempDirectory("zk").toFile();
		zookeeper = new ZooKeeperServer(dir, dir, 2000);
		ServerCnxnFactory factory = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 10);
		factory.startup(zookeeper);
		System.setProperty("csf.zookeeper.address", "127.0.0.1:" + factory.getLocalPort());
		System.setProperty("csf.monitor.turnon", "false");
	}

	/**
	 * Asks the system for a free port, then releases it so a server under test can bind it.
	 */
	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	@Test
	public void remoteServerAnswersOnEachPortAndRegisters() throws Exception {
		// Two ports joined as one comma list, e.g. "5001,5002"; each port must answer.
		String ports = freePort() + "," + freePort();
		System.setProperty("csf.server.port", ports);
		CsfServerAloneStarter.startRemoteServer();
		for (String port : ports.split(",")) {
			IAccess access = (IAccess) TransporterClient.createTransporterClient("socket://127.0.0.1:" + port + "/?timeout=0",
					IAccess.class);
			assertEquals("hello remote", access.access(ECHO_SV, "hello", new Object[] { "remote" }));
		}
		// A second start on the same ports must throw a RuntimeException.
		try {
			CsfServerAloneStarter.startRemoteServer();
			fail("ports taken");
		} catch (RuntimeException e) {
		}
		String node = "/csf/servers/" + InetAddress.getLocalHost().getHostAddress() + ":" + ports;
		assertNotNull(zookeeper.getZKDatabase().getNode(node));
	}

	@Test(timeout = 30000)
	public void socketServerAnswersCallsAndErrors() throws Exception {
		int port = freePort();
		System.setProperty("csf.server.port", "" + port);
		// The starter runs on a daemon thread, so the test goes on and the JVM can still exit.
		Thread main = new Thread(new Runnable() {
			public void run() {
				CsfStartSocket.main(new String[0]);
			}
		});
		main.setDaemon(true);
		main.start();
		Socket socket = null;
		// Retries every 100 ms until the server accepts; the 30 s timeout bounds the loop.
		while (socket == null) {
			try {
				socket = new Socket("127.0.0.1", port);
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		ObjectEncoderOutputStream out = new ObjectEncoderOutputStream(socket.getOutputStream());
		ObjectDecoderInputStream in = new ObjectDecoderInputStream(socket.getInputStream());
		// An unknown method must come back as a NoSuchMethodException object, and the same
		// connection must then still answer a good call.
		out.writeObject(new Object[] { ECHO_SV, "noSuchMethod", new Object[0] });
		out.flush();
		assertTrue(in.readObject() instanceof NoSuchMethodException);
		out.writeObject(new Object[] { ECHO_SV, "hello", new Object[] { "socket" } });
		out.flush();
		assertEquals("hello socket", in.readObject());
	}

	@Test
	public void webServiceServerAnswers() throws Exception {
		CsfServerAloneStarter.startWebServiceServer();
		// The QName follows JAX-WS default naming: the reversed package of RemoteAccessImpl, and
		// the class name plus Service.
		IAccess access = Service.create(new URL("http://127.0.0.1:17003/CSF_WS?wsdl"),
				new QName("http://access.server.remote.protocol.csf.aif.ai.com/", "RemoteAccessImplService")).getPort(IAccess.class);
		assertEquals("hello ws", access.access(ECHO_SV, "hello", new Object[] { "ws" }));
	}

	/**
	 * Asserts the status and returns the whole body. Error statuses are read from the error
	 * stream, since getInputStream throws for them.
	 */
	static String get(String url, int status) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(status, connection.getResponseCode());
		InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void restfulServerAnswersAndErrors() throws Exception {
		int port = freePort();
		System.setProperty("csf.restful.port", "" + port);
		CsfServerAloneStarter.startRestfulServer();
		String base = "http://127.0.0.1:" + port + "/";
		assertEquals("hello a b", get(base + ECHO_SV + "/hello?a%20b", 200));
		// An unknown class fails with its name as the message.
		assertEquals("no.Such", get(base + "no.Such/hello?x", 500));
	}

	@Test
	public void monitorAnswersJvmFigures() throws Exception {
		int port = freePort();
		HttpServerStarter.getServer().startMonitor(port);
		assertTrue(get("http://127.0.0.1:" + port + "/", 200).matches("uptime=\\d+\nheapUsed=\\d+\nthreads=\\d+\n"));
	}

	private static void start(String code) throws Exception {
		ServerConfig config = new ServerConfig();
		config.setCode(code);
		RemoteServerController.getInstance().start(config);
	}

	@Test
	public void startChecksCodeAndLocator() throws Exception {
		start(null);
		// Each pair is a code that must fail and a text its error message must contain.
		String[][] cases = { { "NO_SUCH", "cfg_remote" }, { "CSF_EMPTY", "REMOTE_LOCATOR" } };
		for (String[] c : cases) {
			try {
				start(c[0]);
				fail(c[0]);
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
			}
		}
	}

	@Test
	public void handlersOfUnknownCodeAreEmpty() {
		// An unknown code must give an empty handler array.
		assertEquals(0, RemoteServerController.getInstance().handlersCache.get("NO_SUCH").length);
	}

	@Test(expected = RuntimeException.class)
	public void warmupThrowsWithoutZooKeeper() throws Exception {
		String address = System.getProperty("csf.zookeeper.address");
		// Nothing listens on a just-freed port; finally restores the address so later tests still
		// reach the embedded server.
		System.setProperty("csf.zookeeper.address", "127.0.0.1:" + freePort());
		try {
			ServerSideWarmup.warmup();
		} finally {
			System.setProperty("csf.zookeeper.address", address);
		}
	}
}
