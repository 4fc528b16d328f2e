/*
 * Command-line entry that starts the web service server; arguments are ignored.
 */
package com.ai.aif.csf.server.start;

public class CsfStartWs {
	public static void main(String[] args) {
		CsfServerAloneStarter.startWebServiceServer();
	}
}
