/*
 * Reflection helpers: load and initialize a class through the caller's class loader, and test
 * assignability.
 */
package com.ai.aif.csf.common.utils;

public class ClassTools {
	public static Class loadClass(String name, Class caller) throws ClassNotFoundException {
		return Class.forName(name, true, caller.getClassLoader());
	}

	public static boolean checkClass(Class interfaceClass, Class implClass) {
		return interfaceClass.isAssignableFrom(implClass);
	}
}
