package com.ai.appframe2.service;

/** Stand-in, the framework is not served: IXxxSV in a.b.service.interfaces gives a new a.b.service.impl.XxxSVImpl. */
public class ServiceFactory {
	public static Object getService(Class type) {
		try {
			return Class.forName(type.getName().replace(".service.interfaces.I", ".service.impl.") + "Impl").newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("no service implementation of " + type.getName(), e);
		}
	}
}
