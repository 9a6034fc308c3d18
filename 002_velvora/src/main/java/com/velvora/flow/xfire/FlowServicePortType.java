/*
 * Client-side view of the published flow service, using a literal wrapped binding with parameters
 * named arg0 onward in the flow.velvora.com namespace, which is also the namespace
 * FlowEngine.start gives the service name.
 */
package com.velvora.flow.xfire;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * FlowServicesClient(XFire)所用的流程服务接口，服务端为FlowEngine发布的/flowservice；
 * 只列出客户端调用的操作，其余需要时按rule/xfire/RuleServicePortType的写法加入(参数名arg0..argN)
 */
@WebService(targetNamespace = "flow.velvora.com", name = "FlowServicePortType")
@SOAPBinding(use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.WRAPPED)
public interface FlowServicePortType
{

	/**
	 * By position, arg0 to arg3 carry recordID, flowCode, flowVersion and flowObjectID, as in
	 * FlowService.getFlowDefinition.
	 */
	@WebMethod(operationName = "getFlowDefinition", action = "")
	@WebResult(name = "return", targetNamespace = "flow.velvora.com")
	public String getFlowDefinition(
		@WebParam(name = "arg0", targetNamespace = "flow.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "flow.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "flow.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "flow.velvora.com")String arg3
	);
}
