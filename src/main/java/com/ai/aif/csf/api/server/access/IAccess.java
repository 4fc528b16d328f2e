/*
 * Generic call contract and JAX-WS endpoint: service name, method name and arguments in, result
 * out.
 */
package com.ai.aif.csf.api.server.access;

import javax.jws.WebService;

@WebService
public interface IAccess {
	Object access(String serviceName, String methodName, Object[] args) throws Exception;
}
