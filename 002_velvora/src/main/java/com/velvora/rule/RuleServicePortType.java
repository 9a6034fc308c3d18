package com.velvora.rule;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Engine发布的规则服务(/ruleservice)的JAX-WS客户端接口：重新声明RuleService的方法，按服务端的报文(arg0..argN)收发
 */
@WebService(targetNamespace = "rule.velvora.com", name = "RuleServicePortType")
@XmlSeeAlso({ObjectFactory.class})
public interface RuleServicePortType extends RuleService {

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "login", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.Login")
	@ResponseWrapper(localName = "loginResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.LoginResponse")
	public String login(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO);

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
	@RequestWrapper(localName = "callVersionObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.CallVersionObject")
	@ResponseWrapper(localName = "callVersionObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.CallVersionObjectResponse")
	public String callVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String VERSION,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String PARAMS);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "testObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.TestObject")
	@ResponseWrapper(localName = "testObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.TestObjectResponse")
	public String testObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String OBJECTS);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "batchCallObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.BatchCallObject")
	@ResponseWrapper(localName = "batchCallObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.BatchCallObjectResponse")
	public String batchCallObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String PARAMS,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String BATCHNO,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com") String THREADCOUNT,
		@WebParam(name = "arg10", targetNamespace = "rule.velvora.com") String CALLBACKURL);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "batchCallVersionObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.BatchCallVersionObject")
	@ResponseWrapper(localName = "batchCallVersionObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.BatchCallVersionObjectResponse")
	public String batchCallVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String VERSION,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String PARAMS,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com") String BATCHNO,
		@WebParam(name = "arg10", targetNamespace = "rule.velvora.com") String THREADCOUNT,
		@WebParam(name = "arg11", targetNamespace = "rule.velvora.com") String CALLBACKURL);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "batchCall", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.BatchCall")
	@ResponseWrapper(localName = "batchCallResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.BatchCallResponse")
	public String batchCall(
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
	@RequestWrapper(localName = "viewBatchCallStatus", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ViewBatchCallStatus")
	@ResponseWrapper(localName = "viewBatchCallStatusResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ViewBatchCallStatusResponse")
	public String viewBatchCallStatus(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String BATCHNO);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "downloadBatchCallResult", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.DownloadBatchCallResult")
	@ResponseWrapper(localName = "downloadBatchCallResultResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.DownloadBatchCallResultResponse")
	public String downloadBatchCallResult(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String BATCHNO);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "updateObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.UpdateObject")
	@ResponseWrapper(localName = "updateObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.UpdateObjectResponse")
	public String updateObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String CONTENTTYPE,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String CONTENT);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "updateVersionObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.UpdateVersionObject")
	@ResponseWrapper(localName = "updateVersionObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.UpdateVersionObjectResponse")
	public String updateVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String VERSION,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String CONTENTTYPE,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com") String CONTENT);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "downloadObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.DownloadObject")
	@ResponseWrapper(localName = "downloadObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.DownloadObjectResponse")
	public String downloadObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String CONTENTIDS);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "downloadVersionObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.DownloadVersionObject")
	@ResponseWrapper(localName = "downloadVersionObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.DownloadVersionObjectResponse")
	public String downloadVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String VERSION,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String OBJECTS,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String CONTENTIDS);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "listObjectVersion", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ListObjectVersion")
	@ResponseWrapper(localName = "listObjectVersionResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ListObjectVersionResponse")
	public String listObjectVersion(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String STATUS,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String PARAM);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "actionVersionObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ActionVersionObject")
	@ResponseWrapper(localName = "actionVersionObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ActionVersionObjectResponse")
	public String actionVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String VERSION,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String OBJECT,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String PARAMS,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com") String INSTANCEID);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "actionObject", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ActionObject")
	@ResponseWrapper(localName = "actionObjectResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.ActionObjectResponse")
	public String actionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String OBJECT,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String PARAMS,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com") String INSTANCEID);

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

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "getObjectContent", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.GetObjectContent")
	@ResponseWrapper(localName = "getObjectContentResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.GetObjectContentResponse")
	public String getObjectContent(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String RCMD_BUSINESS_NUM,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String INSTANCE_ID);

	@WebMethod
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	@RequestWrapper(localName = "getContent", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.GetContent")
	@ResponseWrapper(localName = "getContentResponse", targetNamespace = "rule.velvora.com", className = "com.velvora.rule.GetContentResponse")
	public String getContent(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com") String AUTHNO,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com") String PASSWORD,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com") String APPNO,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com") String MODEL,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com") String TYPE,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com") String RULE,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com") String OBJECT,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com") String CONTENTID);
}
