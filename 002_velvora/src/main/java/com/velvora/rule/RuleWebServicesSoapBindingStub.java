/*
 * Implements a SOAP 1.1 client on Apache Axis in which every public method forwards its arguments
 * unchanged, in declared order, to the private invoke method. invoke builds a fresh operation
 * description whose parameters are named arg0 to argN-1 by position. It copies the stub's cached
 * endpoint, credentials, timeout, session flag, port name and properties onto a new Call, sends a
 * document/literal wrapped request and converts the reply to a String. No per-operation metadata
 * is kept between calls, so the number and order of arguments passed to invoke alone define each
 * request.
 */
package com.velvora.rule;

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
 * RuleWebServicePortType的Axis客户端桩：document/literal wrapped，参数按位置发送为arg0..argN（服务端 Engine /ruleservice）
 */
public class RuleWebServicesSoapBindingStub extends Stub implements RuleWebServicePortType {
	/**
	 * Namespace for the operation element, each argN element and the return element.
	 */
	private static final String NS = "rule.velvora.com";
	/**
	 * XML Schema string type; every parameter and the return value are declared with it.
	 */
	private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

	/**
	 * Only stores the service and endpoint on the Axis Stub fields; the Call is built later in
	 * invoke, so nothing is sent here.
	 */
	public RuleWebServicesSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		super.service = service;
		super.cachedEndpoint = endpointURL;
	}

	/**
	 * 按操作名构造并执行一次调用
	 */
	private String invoke(String operation, Object... args) throws RemoteException {
		// A new OperationDesc is built on every call rather than cached; its shape depends only on
		// the operation name and args.length.
		OperationDesc oper = new OperationDesc();
		oper.setName(operation);
		for (int i = 0; i < args.length; i++) {
			// Parameter i is named argi in NS, so login's three values become arg0 to arg2 and
			// batchCallVersionObject's twelve become arg0 to arg11; the two false flags keep them
			// out of the SOAP header.
			ParameterDesc param = new ParameterDesc(new QName(NS, "arg" + i), ParameterDesc.IN, XSD_STRING, String.class, false, false);
			param.setOmittable(true);
			oper.addParameter(param);
		}
		// The reply is read from the return element in NS as an xsd:string mapped to String.
		oper.setReturnType(XSD_STRING);
		oper.setReturnClass(String.class);
		oper.setReturnQName(new QName(NS, "return"));
		// Wrapped style with literal use yields a body element named after the operation that
		// contains the argN children, the layout the JAXB request wrappers describe.
		oper.setStyle(Style.WRAPPED);
		oper.setUse(Use.LITERAL);

		Call call;
		try {
			// The checked exception from _createCall is rethrown as an AxisFault, a
			// RemoteException, which keeps invoke's throws clause.
			call = super._createCall();
		} catch (Exception e) {
			throw new AxisFault("Failure trying to get the Call object", e);
		}
		// Cached settings are copied onto each new Call, so a timeout or username set on the stub
		// after construction applies to the next invocation.
		if (super.maintainSessionSet) call.setMaintainSession(super.maintainSession);
		if (super.cachedUsername != null) call.setUsername(super.cachedUsername);
		if (super.cachedPassword != null) call.setPassword(super.cachedPassword);
		if (super.cachedEndpoint != null) call.setTargetEndpointAddress(super.cachedEndpoint);
		if (super.cachedTimeout != null) call.setTimeout(super.cachedTimeout);
		if (super.cachedPortName != null) call.setPortName(super.cachedPortName);
		for (Enumeration keys = super.cachedProperties.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			call.setProperty(key, super.cachedProperties.get(key));
		}
		call.setOperation(oper);
		call.setUseSOAPAction(true);
		call.setSOAPActionURI("");
		// No SOAP encoding style, matching literal use; xsi:type attributes and multi-ref
		// serialization are also turned off below.
		call.setEncodingStyle(null);
		call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
		call.setOperationName(new QName(NS, operation));
		// Stub headers and attachments are added before sending; response attachments are
		// extracted only after a reply that is not a RemoteException.
		setRequestHeaders(call);
		setAttachments(call);
		// args is the positional parameter array, so its order must match the argN descriptors
		// built above.
		Object resp = call.invoke(args);
		// A RemoteException returned as the response object is thrown rather than converted.
		if (resp instanceof RemoteException) throw (RemoteException) resp;
		extractAttachments(call);
		return (String) JavaUtils.convert(resp, String.class);
	}

	public String getContent(String authNo, String password, String appNo, String modelID, String type, String no, String expression, String engineID) throws RemoteException {
		return invoke("getContent", authNo, password, appNo, modelID, type, no, expression, engineID);
	}

	public String downloadVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID) throws RemoteException {
		return invoke("downloadVersionObject", authNo, password, appNo, modelID, type, no, version, label, engineID);
	}

	public String downloadBatchCallResult(String authNo, String password, String appNo, String modelID, String type, String no) throws RemoteException {
		return invoke("downloadBatchCallResult", authNo, password, appNo, modelID, type, no);
	}

	public String testObject(String authNo, String password, String appNo, String modelID, String type, String no, String expression) throws RemoteException {
		return invoke("testObject", authNo, password, appNo, modelID, type, no, expression);
	}

	public String actionVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID, String expression) throws RemoteException {
		return invoke("actionVersionObject", authNo, password, appNo, modelID, type, no, version, label, engineID, expression);
	}

	public String callVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String expression, String label) throws RemoteException {
		return invoke("callVersionObject", authNo, password, appNo, modelID, type, no, version, expression, label);
	}

	public String downloadObject(String authNo, String password, String appNo, String modelID, String type, String no, String label, String engineID) throws RemoteException {
		return invoke("downloadObject", authNo, password, appNo, modelID, type, no, label, engineID);
	}

	public String listObjectVersion(String authNo, String password, String appNo, String modelID, String type, String no, String version, String engineID) throws RemoteException {
		return invoke("listObjectVersion", authNo, password, appNo, modelID, type, no, version, engineID);
	}

	/**
	 * Twelve values, the most of any method in this class; zipFile is arg10 and batchNo is arg11.
	 */
	public String batchCallVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String expression, String engineID, String zipFile, String batchNo) throws RemoteException {
		return invoke("batchCallVersionObject", authNo, password, appNo, modelID, type, no, version, label, expression, engineID, zipFile, batchNo);
	}

	/**
	 * Three values, so the body holds login with arg0 to arg2, as in the Login wrapper.
	 */
	public String login(String authNo, String password, String appNo) throws RemoteException {
		return invoke("login", authNo, password, appNo);
	}

	public String batchCallObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String expression, String engineID, String zipFile) throws RemoteException {
		return invoke("batchCallObject", authNo, password, appNo, modelID, type, no, version, label, expression, engineID, zipFile);
	}

	public String updateVersionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID, String expression) throws RemoteException {
		return invoke("updateVersionObject", authNo, password, appNo, modelID, type, no, version, label, engineID, expression);
	}

	/**
	 * Sends authNo, password, appNo, rmw, free, modelID, type, engineID and label as arg0 through
	 * arg8.
	 */
	public String deploy(String authNo, String password, String appNo, String rmw, String free, String modelID, String type, String engineID, String label) throws RemoteException {
		return invoke("deploy", authNo, password, appNo, rmw, free, modelID, type, engineID, label);
	}

	public String actionObject(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label, String engineID) throws RemoteException {
		return invoke("actionObject", authNo, password, appNo, modelID, type, no, version, label, engineID);
	}

	public String batchCall(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label) throws RemoteException {
		return invoke("batchCall", authNo, password, appNo, modelID, type, no, version, label);
	}

	public String getObjectContent(String authNo, String password, String appNo, String modelID, String type, String no, String version, String label) throws RemoteException {
		return invoke("getObjectContent", authNo, password, appNo, modelID, type, no, version, label);
	}

	public String updateObject(String authNo, String password, String appNo, String modelID, String type, String no, String expression, String version, String label) throws RemoteException {
		return invoke("updateObject", authNo, password, appNo, modelID, type, no, expression, version, label);
	}

	public String viewBatchCallStatus(String authNo, String password, String appNo, String modelID, String type, String no) throws RemoteException {
		return invoke("viewBatchCallStatus", authNo, password, appNo, modelID, type, no);
	}

	/**
	 * Eight values; expression is sent as arg6 and label as arg7.
	 */
	public String callObject(String authNo, String password, String appNo, String modelID, String type, String no, String expression, String label) throws RemoteException {
		return invoke("callObject", authNo, password, appNo, modelID, type, no, expression, label);
	}
}
