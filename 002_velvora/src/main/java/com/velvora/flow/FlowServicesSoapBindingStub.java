/*
 * Calls the remote flow service over SOAP 1.1 through Apache Axis, with no static operation table.
 * Every public method forwards its arguments, in declared order, to invoke together with the
 * operation name. invoke builds a fresh OperationDesc whose parameters are named arg0 up to argN-1
 * and typed xsd:string. The Call is configured from state inherited from the Axis Stub: the
 * endpoint and service given to the constructor, plus any username, password, timeout, session
 * flag, port name and properties set later. Those settings must be in place before a method is
 * called. Each response comes back as a String, and failures surface as RemoteException.
 */
package com.velvora.flow;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * FlowServicePortType的Axis客户端桩：document/literal wrapped，参数按位置发送为arg0..argN（服务端 FlowEngine /flowservice）
 */
public class FlowServicesSoapBindingStub extends Stub implements FlowServicePortType {
	/**
	 * Namespace of the operation name, of every argument element and of the return element.
	 */
	private static final String NS = "flow.velvora.com";
	/**
	 * XML Schema string type given to every parameter and to the return value, since each
	 * operation here exchanges only strings.
	 */
	private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

	/**
	 * Only records the endpoint and service; nothing is sent and no operation is described until a
	 * method runs.
	 */
	public FlowServicesSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		// _createCall obtains each Call from this service.
		super.service = service;
		// Copied onto each Call as its target address inside invoke.
		super.cachedEndpoint = endpointURL;
	}

	/**
	 * 按操作名构造并执行一次调用
	 */
	private String invoke(String operation, Object... args) throws RemoteException {
		// A new description is built on every call and never cached. For getTaskSubTasks with
		// three arguments the loop adds arg0, arg1 and arg2; for startup and shutdown it adds
		// none, so the wrapper element is empty.
		OperationDesc oper = new OperationDesc();
		oper.setName(operation);
		for (int i = 0; i < args.length; i++) {
			// Position alone sets the name: args[i] becomes input element "arg" + i, typed string
			// and carried in the body, not in a SOAP header.
			ParameterDesc param = new ParameterDesc(new QName(NS, "arg" + i), ParameterDesc.IN, XSD_STRING, String.class, false, false);
			// Omittable lets a null argument be left out of the request instead of being sent as
			// an element.
			param.setOmittable(true);
			oper.addParameter(param);
		}
		oper.setReturnType(XSD_STRING);
		oper.setReturnClass(String.class);
		// The reply must carry a string element named return in the service namespace.
		oper.setReturnQName(new QName(NS, "return"));
		// Wrapped style with literal use puts all arguments inside one element named after the
		// operation, without SOAP encoding.
		oper.setStyle(Style.WRAPPED);
		oper.setUse(Use.LITERAL);

		Call call;
		try {
			call = super._createCall();
		} catch (Exception e) {
			// Any failure to obtain a Call becomes an AxisFault, which is a RemoteException, so
			// callers handle a single exception type.
			throw new AxisFault("Failure trying to get the Call object", e);
		}
		// Each inherited setting is copied only when it was set, leaving the Call's defaults
		// otherwise; the session flag is applied only after it was set explicitly.
		if (super.maintainSessionSet) call.setMaintainSession(super.maintainSession);
		if (super.cachedUsername != null) call.setUsername(super.cachedUsername);
		if (super.cachedPassword != null) call.setPassword(super.cachedPassword);
		if (super.cachedEndpoint != null) call.setTargetEndpointAddress(super.cachedEndpoint);
		if (super.cachedTimeout != null) call.setTimeout(super.cachedTimeout);
		if (super.cachedPortName != null) call.setPortName(super.cachedPortName);
		// Stub properties are copied before the fixed settings below. A property with the same key
		// as SEND_TYPE_ATTR or PROP_DOMULTIREFS is therefore overridden.
		for (Enumeration keys = super.cachedProperties.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			call.setProperty(key, super.cachedProperties.get(key));
		}
		call.setOperation(oper);
		// A SOAPAction header is sent, with an empty value.
		call.setUseSOAPAction(true);
		call.setSOAPActionURI("");
		// No encoding style, matching literal use.
		call.setEncodingStyle(null);
		// Arguments go without xsi:type attributes, and the next line turns off multi-reference
		// elements, so the body is plain literal XML.
		call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
		// This QName names the request's wrapper element, for example doFlowAction in the service
		// namespace.
		call.setOperationName(new QName(NS, operation));
		// Headers and attachments registered on the stub are added just before sending; reply
		// attachments are collected after the call returns.
		setRequestHeaders(call);
		setAttachments(call);
		// Values are passed in the same order as the parameter descriptions, which is how args[i]
		// ends up in element "arg" + i.
		Object resp = call.invoke(args);
		// A response object that is itself a RemoteException is thrown rather than converted to
		// text.
		if (resp instanceof RemoteException) throw (RemoteException) resp;
		extractAttachments(call);
		// JavaUtils.convert coerces the deserialized return value to String before the cast.
		return (String) JavaUtils.convert(resp, String.class);
	}

	public String getFlowResults(String recordID, String flowCode, String flowVersion, String flowObjectID) throws RemoteException {
		// Four arguments starting with recordID, so recordID travels as arg0 and flowObjectID as
		// arg3.
		return invoke("getFlowResults", recordID, flowCode, flowVersion, flowObjectID);
	}

	public String getFlowObjects(String recordID, String flowCode, String flowVersion, String businessCode) throws RemoteException {
		return invoke("getFlowObjects", recordID, flowCode, flowVersion, businessCode);
	}

	public String startFlowInstance(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String initiator) throws RemoteException {
		// Eight arguments, srcPath as arg0 through initiator as arg7.
		return invoke("startFlowInstance", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, initiator);
	}

	public String removeTaskParticipatingUser(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile, String inputXML) throws RemoteException {
		// Nine arguments; inputXML, the last, travels as arg8.
		return invoke("removeTaskParticipatingUser", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile, inputXML);
	}

	public String findExecutions(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile) throws RemoteException {
		return invoke("findExecutions", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile);
	}

	public String resumeDeployment(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID) throws RemoteException {
		return invoke("resumeDeployment", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID);
	}

	public String findUserTasks(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String outputFile) throws RemoteException {
		return invoke("findUserTasks", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, outputFile);
	}

	public String addTaskParticipatingUser(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile, String inputXML) throws RemoteException {
		return invoke("addTaskParticipatingUser", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile, inputXML);
	}

	public String getStartFormResourceName(String srcPath, String businessCode, String processDefinitionId, String activityName) throws RemoteException {
		// processDefinitionId and activityName go as arg2 and arg3, after srcPath and
		// businessCode.
		return invoke("getStartFormResourceName", srcPath, businessCode, processDefinitionId, activityName);
	}

	public String getFlowContent(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("getFlowContent", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String getStartActivityNames(String srcPath, String businessCode, String processDefinitionId) throws RemoteException {
		return invoke("getStartActivityNames", srcPath, businessCode, processDefinitionId);
	}

	public String getFlowInstance(String recordID, String flowCode, String flowVersion, String flowObjectID) throws RemoteException {
		return invoke("getFlowInstance", recordID, flowCode, flowVersion, flowObjectID);
	}

	public String getFlowExecution(String srcPath, String businessCode, String recordID, String flowCode) throws RemoteException {
		// Only four arguments are sent, ending with flowCode as arg3.
		return invoke("getFlowExecution", srcPath, businessCode, recordID, flowCode);
	}

	public String getFlowParams(String recordID, String flowCode, String flowVersion, String flowObjectID) throws RemoteException {
		return invoke("getFlowParams", recordID, flowCode, flowVersion, flowObjectID);
	}

	public String getTaskSubTasks(String srcPath, String businessCode, String recordID) throws RemoteException {
		return invoke("getTaskSubTasks", srcPath, businessCode, recordID);
	}

	public String suspendDeployment(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("suspendDeployment", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String newTask(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID) throws RemoteException {
		return invoke("newTask", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID);
	}

	public String getDeploymentResourceAsStream(String srcPath, String businessCode, String deploymentId, String resourceName) throws RemoteException {
		// Returns the response text as a String, converted like every other reply here.
		return invoke("getDeploymentResourceAsStream", srcPath, businessCode, deploymentId, resourceName);
	}

	public String setFlowResults(String recordID, String flowCode, String flowVersion, String flowObjectID, String newResults) throws RemoteException {
		// Five arguments; newResults travels as arg4.
		return invoke("setFlowResults", recordID, flowCode, flowVersion, flowObjectID, newResults);
	}

	public String findGroupTasks(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile) throws RemoteException {
		return invoke("findGroupTasks", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile);
	}

	public String startup() throws RemoteException {
		// No arguments, so the request is the bare operation element.
		return invoke("startup");
	}

	public String getFlowTask(String recordID, String flowCode, String flowVersion, String flowObjectID) throws RemoteException {
		return invoke("getFlowTask", recordID, flowCode, flowVersion, flowObjectID);
	}

	public String addTaskParticipatingGroup(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile, String inputXML) throws RemoteException {
		return invoke("addTaskParticipatingGroup", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile, inputXML);
	}

	public String setFlowParam(String recordID, String flowCode, String flowVersion, String flowObjectID, String name, String newParam) throws RemoteException {
		// Six arguments, with name as arg4 and newParam as arg5.
		return invoke("setFlowParam", recordID, flowCode, flowVersion, flowObjectID, name, newParam);
	}

	public String completeTask(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("completeTask", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String shutdown() throws RemoteException {
		// Also sends no arguments.
		return invoke("shutdown");
	}

	public String setFlowObjects(String recordID, String flowCode, String flowVersion, String businessCode, String newXML) throws RemoteException {
		// businessCode goes as arg3 and newXML as arg4.
		return invoke("setFlowObjects", recordID, flowCode, flowVersion, businessCode, newXML);
	}

	public String setFlowResult(String recordID, String flowCode, String flowVersion, String flowObjectID, String name, String newResult) throws RemoteException {
		return invoke("setFlowResult", recordID, flowCode, flowVersion, flowObjectID, name, newResult);
	}

	public String getFlowObject(String recordID, String flowCode, String flowVersion, String businessCode, String name) throws RemoteException {
		return invoke("getFlowObject", recordID, flowCode, flowVersion, businessCode, name);
	}

	public String deleteFlowInstanceCascade(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("deleteFlowInstanceCascade", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String deleteFlowInstance(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("deleteFlowInstance", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String deleteTaskCascade(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("deleteTaskCascade", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String deleteTask(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("deleteTask", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String getFlowDefinition(String recordID, String flowCode, String flowVersion, String flowObjectID) throws RemoteException {
		return invoke("getFlowDefinition", recordID, flowCode, flowVersion, flowObjectID);
	}

	public String deleteDeploymentCascade(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("deleteDeploymentCascade", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String createDeployment(String recordID, String flowCode, String flowVersion, String businessCode, String creatorID, String deploymentId, String deploymentName) throws RemoteException {
		// Sends its seven arguments in this method's own order, recordID as arg0 through
		// deploymentName as arg6.
		return invoke("createDeployment", recordID, flowCode, flowVersion, businessCode, creatorID, deploymentId, deploymentName);
	}

	public String getTaskParticipations(String recordID, String flowCode, String flowVersion) throws RemoteException {
		return invoke("getTaskParticipations", recordID, flowCode, flowVersion);
	}

	public String deleteDeployment(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("deleteDeployment", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String setFlowParams(String recordID, String flowCode, String flowVersion, String flowObjectID, String newParams) throws RemoteException {
		return invoke("setFlowParams", recordID, flowCode, flowVersion, flowObjectID, newParams);
	}

	public String signalExecutionById(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String taskID) throws RemoteException {
		// Eight arguments; taskID travels as arg7.
		return invoke("signalExecutionById", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, taskID);
	}

	public String removeTaskParticipatingGroup(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile, String inputXML) throws RemoteException {
		return invoke("removeTaskParticipatingGroup", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile, inputXML);
	}

	public String getTaskOutcomes(String srcPath, String businessCode, String recordID) throws RemoteException {
		return invoke("getTaskOutcomes", srcPath, businessCode, recordID);
	}

	public String getFlowResult(String recordID, String flowCode, String flowVersion, String flowObjectID, String name) throws RemoteException {
		return invoke("getFlowResult", recordID, flowCode, flowVersion, flowObjectID, name);
	}

	public String getActivityCoordinates(String srcPath, String businessCode, String processInstanceId, String activityName) throws RemoteException {
		// processInstanceId and activityName go as arg2 and arg3.
		return invoke("getActivityCoordinates", srcPath, businessCode, processInstanceId, activityName);
	}

	public String endFlowInstance(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID) throws RemoteException {
		return invoke("endFlowInstance", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID);
	}

	public String getFlowParam(String recordID, String flowCode, String flowVersion, String flowObjectID, String name) throws RemoteException {
		return invoke("getFlowParam", recordID, flowCode, flowVersion, flowObjectID, name);
	}

	public String setFlowObject(String recordID, String flowCode, String flowVersion, String businessCode, String name, String newObject) throws RemoteException {
		return invoke("setFlowObject", recordID, flowCode, flowVersion, businessCode, name, newObject);
	}

	public String doFlowAction(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorCode, String flowObjectID, String transition, String actionType, String comment) throws RemoteException {
		// Ten arguments, the most of any operation here, so comment travels as arg9.
		return invoke("doFlowAction", srcPath, businessCode, recordID, flowCode, flowVersion, creatorCode, flowObjectID, transition, actionType, comment);
	}

	public String assignTask(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile) throws RemoteException {
		return invoke("assignTask", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile);
	}

	public String takeTask(String srcPath, String businessCode, String recordID, String flowCode, String flowVersion, String creatorID, String flowObjectID, String flowFile) throws RemoteException {
		// Eight arguments, srcPath as arg0 through flowFile as arg7.
		return invoke("takeTask", srcPath, businessCode, recordID, flowCode, flowVersion, creatorID, flowObjectID, flowFile);
	}

	public String getFlowDeployment(String recordID, String flowCode, String flowVersion, String flowObjectID) throws RemoteException {
		return invoke("getFlowDeployment", recordID, flowCode, flowVersion, flowObjectID);
	}
}
