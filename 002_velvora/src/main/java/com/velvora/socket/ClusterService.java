/*
 * SOAP contract with one bare-style operation, trade, taking and returning a string;
 * ClusterServer.startService publishes it.
 */
package com.velvora.socket;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = "urn:www.velvora.com:service")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface ClusterService {
	@WebMethod
	public String trade(String xmlData) throws Exception;
}
