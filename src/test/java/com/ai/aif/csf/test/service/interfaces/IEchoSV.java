/*
 * Contract the tests call by name through each server front end.
 */
package com.ai.aif.csf.test.service.interfaces;

public interface IEchoSV {
	String hello(String name);
}
