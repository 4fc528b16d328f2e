/*
 * Command-line entry that starts the RESTful server; arguments are ignored.
 */
package com.ai.aif.csf.server.start;

public class CsfStartRestful {
	public static void main(String[] args) {
		CsfServerAloneStarter.startRestfulServer();
	}
}
