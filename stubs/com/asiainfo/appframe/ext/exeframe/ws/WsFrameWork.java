package com.asiainfo.appframe.ext.exeframe.ws;

import java.util.Properties;

import javax.xml.ws.Endpoint;

import com.asiainfo.appframe.ext.exeframe.remote.query.impl.service.impl.RemoteSVImpl;

/** Stand-in for the framework's web services: publishes each code's row with JAX-WS. */
public class WsFrameWork {
	public static void main(String[] codes) throws Exception {
		Properties rows = RemoteSVImpl.rows();
		for (String code : codes) {
			String impl = rows.getProperty(code + ".ws.impl");
			if (impl == null) {
				throw new Exception("no web service row for " + code);
			}
			Endpoint.publish(rows.getProperty(code + ".ws.address"), Class.forName(impl).newInstance());
		}
	}
}
