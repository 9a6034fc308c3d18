/*
 * Declares a JAX-WS service endpoint interface with two operations, callObject and deploy, each
 * taking positional string parameters and returning one string. The RequestWrapper and
 * ResponseWrapper annotations point at the JAXB classes CallObject, CallObjectResponse, Deploy and
 * DeployResponse. A JAX-WS runtime therefore marshals the parameters into those wrappers' argN
 * fields and reads the result from their _return field.
 */
package com.velvora.rule;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Engine发布的规则服务(/ruleservice)的JAX-WS客户端接口：声明客户端所调的RuleService方法(callObject、deploy)，按服务端的报文(arg0..argN)收发
 */
@WebService(targetNamespace = "rule.velvora.com", name = "RuleServicePortType")
public interface RuleServicePortType {

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "callObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.CallObject")
	@ResponseWrapper(localName = "callObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.CallObjectResponse")
	public String callObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String PARAMS);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "deploy", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.Deploy")
	@ResponseWrapper(localName = "deployResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.DeployResponse")
	public String deploy(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String VERSION,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String OBJECT,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String PARAMS);
}
