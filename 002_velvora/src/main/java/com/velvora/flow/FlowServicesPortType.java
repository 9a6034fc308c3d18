/*
 * Declares two operations, createDeployment and doFlowAction, as a JAX-WS interface. Each is
 * document/literal wrapped: JAX-WS packs the arguments into the named request wrapper class as
 * elements arg0, arg1 and so on in the service namespace, and reads the string element named
 * return from the response wrapper. The Java parameter names only document meaning; what reaches
 * the wire is the position written into each WebParam name.
 */
package com.velvora.flow;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * FlowEngine发布的流程服务(/flowservice)的JAX-WS客户端接口，参数顺序同FlowService
 */
@WebService(targetNamespace = "flow.velvora.com", name = "FlowServicePortType")
@XmlSeeAlso({ObjectFactory.class})
public interface FlowServicesPortType {

	// Sends businessCode first as arg0 and deploymentName last as arg6, carried by the seven-field
	// CreateDeployment bean.
	@WebMethod
	@WebResult(name = "return", targetNamespace = "flow.velvora.com")
	@RequestWrapper(localName = "createDeployment", targetNamespace = "flow.velvora.com", className = "com.velvora.flow.CreateDeployment")
	@ResponseWrapper(localName = "createDeploymentResponse", targetNamespace = "flow.velvora.com", className = "com.velvora.flow.CreateDeploymentResponse")
	public String createDeployment(
		@WebParam(name = "arg0", targetNamespace = "flow.velvora.com") String businessCode,
		@WebParam(name = "arg1", targetNamespace = "flow.velvora.com") String creatorID,
		@WebParam(name = "arg2", targetNamespace = "flow.velvora.com") String recordID,
		@WebParam(name = "arg3", targetNamespace = "flow.velvora.com") String flowCode,
		@WebParam(name = "arg4", targetNamespace = "flow.velvora.com") String flowVersion,
		@WebParam(name = "arg5", targetNamespace = "flow.velvora.com") String deploymentID,
		@WebParam(name = "arg6", targetNamespace = "flow.velvora.com") String deploymentName);

	// Maps ten strings onto arg0 to arg9 of DoFlowAction, ending with transition, actionType and
	// comment. Renaming a Java parameter is harmless, but reordering or renumbering changes what
	// the service receives.
	@WebMethod
	@WebResult(name = "return", targetNamespace = "flow.velvora.com")
	@RequestWrapper(localName = "doFlowAction", targetNamespace = "flow.velvora.com", className = "com.velvora.flow.DoFlowAction")
	@ResponseWrapper(localName = "doFlowActionResponse", targetNamespace = "flow.velvora.com", className = "com.velvora.flow.DoFlowActionResponse")
	public String doFlowAction(
		@WebParam(name = "arg0", targetNamespace = "flow.velvora.com") String srcPath,
		@WebParam(name = "arg1", targetNamespace = "flow.velvora.com") String businessCode,
		@WebParam(name = "arg2", targetNamespace = "flow.velvora.com") String recordID,
		@WebParam(name = "arg3", targetNamespace = "flow.velvora.com") String flowCode,
		@WebParam(name = "arg4", targetNamespace = "flow.velvora.com") String flowVersion,
		@WebParam(name = "arg5", targetNamespace = "flow.velvora.com") String creatorCode,
		@WebParam(name = "arg6", targetNamespace = "flow.velvora.com") String flowObjectID,
		@WebParam(name = "arg7", targetNamespace = "flow.velvora.com") String transition,
		@WebParam(name = "arg8", targetNamespace = "flow.velvora.com") String actionType,
		@WebParam(name = "arg9", targetNamespace = "flow.velvora.com") String comment);
}
