package com.ai.aif.csf.server.remote.controller;

import org.jboss.remoting.InvokerLocator;
import org.jboss.remoting.transporter.TransporterServer;

public class RemoteTransportServer extends TransporterServer {
	private RemoteTransportServer(String locator, Object target, String subsystem) throws Exception {
		super(new InvokerLocator(locator), target, subsystem);
	}

	public static RemoteTransportServer createTransporterServer(String locator, Object target, String subsystem)
			throws Exception {
		RemoteTransportServer server = new RemoteTransportServer(locator, target, subsystem);
		server.start();
		return server;
	}
}
