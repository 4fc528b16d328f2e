/*
 * Test echo service: "ws" gives "hello ws".
 */
package com.ai.aif.csf.test.service.impl;

import com.ai.aif.csf.test.service.interfaces.IEchoSV;

public class EchoSVImpl implements IEchoSV {
	public String hello(String name) {
		return "hello " + name;
	}
}
