package com.velvora.flow.xfire;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * FlowServicesClient(XFire)所用的流程服务接口，服务端为FlowEngine发布的/flowservice；
 * 目前没有代码调用其操作，需要时按rule/xfire/RuleServicePortType的写法加入(参数名arg0..argN)
 */
@WebService(targetNamespace = "flow.velvora.com", name = "FlowServicePortType")
@SOAPBinding(use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.WRAPPED)
public interface FlowServicePortType
{
}
