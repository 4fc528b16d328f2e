/*
 * Dispatches a call by name. It gets the service object for the named type from ServiceFactory,
 * then invokes the first public method with the matching name and argument count; parameter types
 * are not compared.
 */
package com.ai.aif.csf.protocol.remote.server.access;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.jws.WebService;

import com.ai.aif.csf.api.server.access.IAccess;
import com.ai.appframe2.service.ServiceFactory;

@WebService(endpointInterface = "com.ai.aif.csf.api.server.access.IAccess")
public class RemoteAccessImpl implements IAccess {
	public Object access(String serviceName, String methodName, Object[] args) throws Exception {
		Object service = ServiceFactory.getService(Class.forName(serviceName));
		// Null args count as zero, e.g. hello with {"remote"} matches hello(String).
		int count = args == null ? 0 : args.length;
		for (Method method : service.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
				try {
					return method.invoke(service, args);
				} catch (InvocationTargetException e) {
					// The service's own Exception is unwrapped so callers see it directly; an
					// Error stays wrapped.
					throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
				}
			}
		}
		throw new NoSuchMethodException(serviceName + "." + methodName);
	}
}
