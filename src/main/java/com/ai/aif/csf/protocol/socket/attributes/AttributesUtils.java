/*
 * Returns a new empty settings map on each call.
 */
package com.ai.aif.csf.protocol.socket.attributes;

public class AttributesUtils {
	public static Attributes serverAttributes() {
		return new Attributes();
	}
}
