/*
 * Declares the SOAP contract of a rule service as a Java interface, in which each method is one
 * document/literal wrapped operation taking only strings and returning one string.
 * RuleServicesClient passes this interface to an annotation service factory, which reads the
 * annotations here to build the service model, and proxies that implement it turn each call into a
 * request message. Every parameter is positional and named argN in one shared namespace, so the
 * names on the wire come only from the annotations and the argument order, never from the Java
 * parameter names. Each string result travels in a child element called return, the element the
 * response classes such as TestObjectResponse bind.
 */
package com.velvora.rule.xfire;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * The namespace set here is repeated in every WebParam and WebResult below and in the QNames that
 * RuleServicesClient builds, so changing it in one place alone puts the service model out of step
 * with the endpoint and binding names. With WRAPPED style, each request body is one element named
 * after the operation, and it holds arg0 to argN as children in declaration order.
 */
@WebService(targetNamespace = "rule.velvora.com", name = "RuleServicePortType")
@SOAPBinding(use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.WRAPPED)
public interface RuleServicePortType
{

	/**
	 * Takes nine strings, one more than downloadObject, and the other Version operations show the
	 * same one-extra-argument pattern against their counterparts. The action is empty, so the
	 * SOAPAction header carries nothing and only the wrapper element name downloadVersionObject
	 * tells this operation apart in the message.
	 */
	@WebMethod(operationName = "downloadVersionObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String downloadVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8
	);

	/**
	 * Takes six string arguments, the same count as downloadBatchCallResult, and neither takes the
	 * extra argument that the Version operations add. Adding or removing a parameter changes the
	 * wrapper's child elements, so a peer built from the old contract will no longer match.
	 */
	@WebMethod(operationName = "viewBatchCallStatus", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String viewBatchCallStatus(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5
	);

	/**
	 * The widest operation, with twelve strings from arg0 to arg11. Because parameters map by
	 * position, swapping two arguments at a call site still compiles but sends each value under
	 * the other's element name.
	 */
	@WebMethod(operationName = "batchCallVersionObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String batchCallVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com")String arg9,
		@WebParam(name = "arg10", targetNamespace = "rule.velvora.com")String arg10,
		@WebParam(name = "arg11", targetNamespace = "rule.velvora.com")String arg11
	) ;

	/**
	 * Takes eight strings, the same shape as getObjectContent. The two differ on the wire only by
	 * operation name, so calling one in place of the other still type-checks.
	 */
	@WebMethod(operationName = "getContent", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String getContent(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7
	) ;

	/**
	 * Takes seven strings. The reply element is testObjectResponse with a single return child,
	 * which is the shape TestObjectResponse maps through its _return field.
	 */
	@WebMethod(operationName = "testObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String testObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6
	) ;

	/**
	 * Takes ten strings, one more than updateObject. Like every operation here, its result is a
	 * single string, so any structure in the reply is carried inside that text.
	 */
	@WebMethod(operationName = "updateVersionObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String updateVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com")String arg9
	) ;

	/**
	 * Takes eleven strings, three more than batchCall and one fewer than batchCallVersionObject.
	 * Each argN name is written by hand, so when editing, keep the numbering contiguous and
	 * unique, because a duplicate or a gap changes the child elements of the message.
	 */
	@WebMethod(operationName = "batchCallObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String batchCallObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com")String arg9,
		@WebParam(name = "arg10", targetNamespace = "rule.velvora.com")String arg10
	) ;

	/**
	 * Takes eight strings and returns one string. The wire name is fixed by operationName rather
	 * than by the Java method name, so renaming the method alone leaves the operation in the
	 * message unchanged.
	 */
	@WebMethod(operationName = "listObjectVersion", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String listObjectVersion(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7
	);

	/**
	 * Takes nine strings, the same count as updateObject, actionObject and callVersionObject, yet
	 * none of them can stand in for another on the wire because the wrapper element names differ.
	 */
	@WebMethod(operationName = "deploy", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String deploy(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8
	) ;

	/**
	 * Takes eight strings, one fewer than callVersionObject. A proxy from RuleServicesClient sends
	 * it over whichever binding its endpoint uses, either SOAP 1.1 over HTTP or the local
	 * transport.
	 */
	@WebMethod(operationName = "callObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String callObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7
	);

	/**
	 * Takes eight strings, the same shape as getContent, so the compiler cannot catch a call made
	 * to the wrong one of the two.
	 */
	@WebMethod(operationName = "getObjectContent", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String getObjectContent(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7
	);

	/**
	 * Takes eight strings and returns one string. It shares its argument count with callObject,
	 * getContent, getObjectContent, listObjectVersion and downloadObject.
	 */
	@WebMethod(operationName = "batchCall", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String batchCall(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7
	);

	/**
	 * Takes nine strings, one fewer than actionVersionObject.
	 */
	@WebMethod(operationName = "actionObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String actionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8
	) ;

	/**
	 * Takes eight strings, one fewer than downloadVersionObject. Its result, like every other
	 * result here, comes back as a single string element rather than a separate attachment.
	 */
	@WebMethod(operationName = "downloadObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String downloadObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7
	) ;

	/**
	 * The smallest operation, with three strings. RuleServicesClient.main calls it through the
	 * HTTP endpoint proxy and prints the string it returns.
	 */
	@WebMethod(operationName = "login", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String login(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2
	);

	/**
	 * Takes ten strings, the same count as updateVersionObject and one more than actionObject.
	 */
	@WebMethod(operationName = "actionVersionObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String actionVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8,
		@WebParam(name = "arg9", targetNamespace = "rule.velvora.com")String arg9
	) ;

	/**
	 * Takes six strings, sharing its shape with viewBatchCallStatus.
	 */
	@WebMethod(operationName = "downloadBatchCallResult", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String downloadBatchCallResult(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5
	) ;

	/**
	 * Takes nine strings. The reply maps to UpdateObjectResponse, whose _return field is bound to
	 * the return element named in WebResult.
	 */
	@WebMethod(operationName = "updateObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String updateObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8
	);

	/**
	 * Takes nine strings, one more than callObject.
	 */
	@WebMethod(operationName = "callVersionObject", action = "")
	@WebResult(name = "return", targetNamespace = "rule.velvora.com")
	public String callVersionObject(
		@WebParam(name = "arg0", targetNamespace = "rule.velvora.com")String arg0,
		@WebParam(name = "arg1", targetNamespace = "rule.velvora.com")String arg1,
		@WebParam(name = "arg2", targetNamespace = "rule.velvora.com")String arg2,
		@WebParam(name = "arg3", targetNamespace = "rule.velvora.com")String arg3,
		@WebParam(name = "arg4", targetNamespace = "rule.velvora.com")String arg4,
		@WebParam(name = "arg5", targetNamespace = "rule.velvora.com")String arg5,
		@WebParam(name = "arg6", targetNamespace = "rule.velvora.com")String arg6,
		@WebParam(name = "arg7", targetNamespace = "rule.velvora.com")String arg7,
		@WebParam(name = "arg8", targetNamespace = "rule.velvora.com")String arg8
	);
}
