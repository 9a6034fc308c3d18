/*
 * Declares a SOAP web-service contract with one bare-style operation taking a request string and
 * returning a string.
 */
package com.velvora.socket;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = "urn:www.velvora.com:service")
@SOAPBinding(parameterStyle=SOAPBinding.ParameterStyle.BARE)
public interface TradeService {

    @WebMethod
	String trade(String request) throws Exception ;

}
