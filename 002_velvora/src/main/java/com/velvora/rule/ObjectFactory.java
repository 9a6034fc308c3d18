package com.velvora.rule;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.velvora.rule package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _GetObjectContentResponse_QNAME = new QName("rule.velvora.com", "getObjectContentResponse");
    private final static QName _DownloadVersionObjectResponse_QNAME = new QName("rule.velvora.com", "downloadVersionObjectResponse");
    private final static QName _ActionObjectResponse_QNAME = new QName("rule.velvora.com", "actionObjectResponse");
    private final static QName _GetObjectContent_QNAME = new QName("rule.velvora.com", "getObjectContent");
    private final static QName _DownloadObjectResponse_QNAME = new QName("rule.velvora.com", "downloadObjectResponse");
    private final static QName _DownloadBatchCallResult_QNAME = new QName("rule.velvora.com", "downloadBatchCallResult");
    private final static QName _BatchCallVersionObjectResponse_QNAME = new QName("rule.velvora.com", "batchCallVersionObjectResponse");
    private final static QName _CallVersionObject_QNAME = new QName("rule.velvora.com", "callVersionObject");
    private final static QName _UpdateObject_QNAME = new QName("rule.velvora.com", "updateObject");
    private final static QName _BatchCall_QNAME = new QName("rule.velvora.com", "batchCall");
    private final static QName _ActionObject_QNAME = new QName("rule.velvora.com", "actionObject");
    private final static QName _TestObjectResponse_QNAME = new QName("rule.velvora.com", "testObjectResponse");
    private final static QName _ActionVersionObject_QNAME = new QName("rule.velvora.com", "actionVersionObject");
    private final static QName _Login_QNAME = new QName("rule.velvora.com", "login");
    private final static QName _BatchCallObjectResponse_QNAME = new QName("rule.velvora.com", "batchCallObjectResponse");
    private final static QName _UpdateVersionObject_QNAME = new QName("rule.velvora.com", "updateVersionObject");
    private final static QName _UpdateVersionObjectResponse_QNAME = new QName("rule.velvora.com", "updateVersionObjectResponse");
    private final static QName _GetContentResponse_QNAME = new QName("rule.velvora.com", "getContentResponse");
    private final static QName _ActionVersionObjectResponse_QNAME = new QName("rule.velvora.com", "actionVersionObjectResponse");
    private final static QName _CallObject_QNAME = new QName("rule.velvora.com", "callObject");
    private final static QName _ListObjectVersion_QNAME = new QName("rule.velvora.com", "listObjectVersion");
    private final static QName _Deploy_QNAME = new QName("rule.velvora.com", "deploy");
    private final static QName _CallObjectResponse_QNAME = new QName("rule.velvora.com", "callObjectResponse");
    private final static QName _ViewBatchCallStatusResponse_QNAME = new QName("rule.velvora.com", "viewBatchCallStatusResponse");
    private final static QName _CallVersionObjectResponse_QNAME = new QName("rule.velvora.com", "callVersionObjectResponse");
    private final static QName _DeployResponse_QNAME = new QName("rule.velvora.com", "deployResponse");
    private final static QName _DownloadObject_QNAME = new QName("rule.velvora.com", "downloadObject");
    private final static QName _ListObjectVersionResponse_QNAME = new QName("rule.velvora.com", "listObjectVersionResponse");
    private final static QName _LoginResponse_QNAME = new QName("rule.velvora.com", "loginResponse");
    private final static QName _GetContent_QNAME = new QName("rule.velvora.com", "getContent");
    private final static QName _TestObject_QNAME = new QName("rule.velvora.com", "testObject");
    private final static QName _ViewBatchCallStatus_QNAME = new QName("rule.velvora.com", "viewBatchCallStatus");
    private final static QName _DownloadVersionObject_QNAME = new QName("rule.velvora.com", "downloadVersionObject");
    private final static QName _BatchCallVersionObject_QNAME = new QName("rule.velvora.com", "batchCallVersionObject");
    private final static QName _BatchCallResponse_QNAME = new QName("rule.velvora.com", "batchCallResponse");
    private final static QName _UpdateObjectResponse_QNAME = new QName("rule.velvora.com", "updateObjectResponse");
    private final static QName _BatchCallObject_QNAME = new QName("rule.velvora.com", "batchCallObject");
    private final static QName _DownloadBatchCallResultResponse_QNAME = new QName("rule.velvora.com", "downloadBatchCallResultResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.velvora.rule
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DownloadObject }
     *
     */
    public DownloadObject createDownloadObject() {
        // The no-argument creators return a new, empty bean on every call, and nothing is cached.
        // Each one has an overload of the same name that takes the bean and wraps it as a named
        // element.
        return new DownloadObject();
    }

    /**
     * Create an instance of {@link BatchCallVersionObjectResponse }
     *
     */
    public BatchCallVersionObjectResponse createBatchCallVersionObjectResponse() {
        return new BatchCallVersionObjectResponse();
    }

    /**
     * Create an instance of {@link BatchCallObject }
     *
     */
    public BatchCallObject createBatchCallObject() {
        return new BatchCallObject();
    }

    /**
     * Create an instance of {@link ViewBatchCallStatus }
     *
     */
    public ViewBatchCallStatus createViewBatchCallStatus() {
        return new ViewBatchCallStatus();
    }

    /**
     * Create an instance of {@link BatchCallVersionObject }
     *
     */
    public BatchCallVersionObject createBatchCallVersionObject() {
        return new BatchCallVersionObject();
    }

    /**
     * Create an instance of {@link UpdateObjectResponse }
     *
     */
    public UpdateObjectResponse createUpdateObjectResponse() {
        return new UpdateObjectResponse();
    }

    /**
     * Create an instance of {@link ViewBatchCallStatusResponse }
     *
     */
    public ViewBatchCallStatusResponse createViewBatchCallStatusResponse() {
        return new ViewBatchCallStatusResponse();
    }

    /**
     * Create an instance of {@link ActionObjectResponse }
     *
     */
    public ActionObjectResponse createActionObjectResponse() {
        return new ActionObjectResponse();
    }

    /**
     * Create an instance of {@link CallVersionObject }
     *
     */
    public CallVersionObject createCallVersionObject() {
        return new CallVersionObject();
    }

    /**
     * Create an instance of {@link DownloadVersionObjectResponse }
     *
     */
    public DownloadVersionObjectResponse createDownloadVersionObjectResponse() {
        return new DownloadVersionObjectResponse();
    }

    /**
     * Create an instance of {@link UpdateVersionObjectResponse }
     *
     */
    public UpdateVersionObjectResponse createUpdateVersionObjectResponse() {
        return new UpdateVersionObjectResponse();
    }

    /**
     * Create an instance of {@link GetContentResponse }
     *
     */
    public GetContentResponse createGetContentResponse() {
        return new GetContentResponse();
    }

    /**
     * Create an instance of {@link ActionVersionObject }
     *
     */
    public ActionVersionObject createActionVersionObject() {
        return new ActionVersionObject();
    }

    /**
     * Create an instance of {@link CallObject }
     *
     */
    public CallObject createCallObject() {
        return new CallObject();
    }

    /**
     * Create an instance of {@link TestObjectResponse }
     *
     */
    public TestObjectResponse createTestObjectResponse() {
        return new TestObjectResponse();
    }

    /**
     * Create an instance of {@link ListObjectVersionResponse }
     *
     */
    public ListObjectVersionResponse createListObjectVersionResponse() {
        return new ListObjectVersionResponse();
    }

    /**
     * Create an instance of {@link GetObjectContentResponse }
     *
     */
    public GetObjectContentResponse createGetObjectContentResponse() {
        return new GetObjectContentResponse();
    }

    /**
     * Create an instance of {@link DeployResponse }
     *
     */
    public DeployResponse createDeployResponse() {
        return new DeployResponse();
    }

    /**
     * Create an instance of {@link ActionVersionObjectResponse }
     *
     */
    public ActionVersionObjectResponse createActionVersionObjectResponse() {
        return new ActionVersionObjectResponse();
    }

    /**
     * Create an instance of {@link BatchCallResponse }
     *
     */
    public BatchCallResponse createBatchCallResponse() {
        return new BatchCallResponse();
    }

    /**
     * Create an instance of {@link ActionObject }
     *
     */
    public ActionObject createActionObject() {
        return new ActionObject();
    }

    /**
     * Create an instance of {@link TestObject }
     *
     */
    public TestObject createTestObject() {
        return new TestObject();
    }

    /**
     * Create an instance of {@link DownloadObjectResponse }
     *
     */
    public DownloadObjectResponse createDownloadObjectResponse() {
        return new DownloadObjectResponse();
    }

    /**
     * Create an instance of {@link CallVersionObjectResponse }
     *
     */
    public CallVersionObjectResponse createCallVersionObjectResponse() {
        return new CallVersionObjectResponse();
    }

    /**
     * Create an instance of {@link DownloadVersionObject }
     *
     */
    public DownloadVersionObject createDownloadVersionObject() {
        return new DownloadVersionObject();
    }

    /**
     * Create an instance of {@link BatchCallObjectResponse }
     *
     */
    public BatchCallObjectResponse createBatchCallObjectResponse() {
        return new BatchCallObjectResponse();
    }

    /**
     * Create an instance of {@link UpdateVersionObject }
     *
     */
    public UpdateVersionObject createUpdateVersionObject() {
        return new UpdateVersionObject();
    }

    /**
     * Create an instance of {@link GetObjectContent }
     *
     */
    public GetObjectContent createGetObjectContent() {
        return new GetObjectContent();
    }

    /**
     * Create an instance of {@link CallObjectResponse }
     *
     */
    public CallObjectResponse createCallObjectResponse() {
        return new CallObjectResponse();
    }

    /**
     * Create an instance of {@link BatchCall }
     *
     */
    public BatchCall createBatchCall() {
        return new BatchCall();
    }

    /**
     * Create an instance of {@link UpdateObject }
     *
     */
    public UpdateObject createUpdateObject() {
        return new UpdateObject();
    }

    /**
     * Create an instance of {@link DownloadBatchCallResult }
     *
     */
    public DownloadBatchCallResult createDownloadBatchCallResult() {
        return new DownloadBatchCallResult();
    }

    /**
     * Create an instance of {@link ListObjectVersion }
     *
     */
    public ListObjectVersion createListObjectVersion() {
        return new ListObjectVersion();
    }

    /**
     * Create an instance of {@link GetContent }
     *
     */
    public GetContent createGetContent() {
        return new GetContent();
    }

    /**
     * Create an instance of {@link LoginResponse }
     *
     */
    public LoginResponse createLoginResponse() {
        return new LoginResponse();
    }

    /**
     * Create an instance of {@link Deploy }
     *
     */
    public Deploy createDeploy() {
        return new Deploy();
    }

    /**
     * Create an instance of {@link DownloadBatchCallResultResponse }
     *
     */
    public DownloadBatchCallResultResponse createDownloadBatchCallResultResponse() {
        return new DownloadBatchCallResultResponse();
    }

    /**
     * Create an instance of {@link Login }
     *
     */
    public Login createLogin() {
        return new Login();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetObjectContentResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "getObjectContentResponse")
    public JAXBElement<GetObjectContentResponse> createGetObjectContentResponse(GetObjectContentResponse value) {
        // A null scope makes JAXBElement treat this as a global element, so it may be the root of
        // a document. A null value is accepted, and the resulting element reports isNil() as true.
        // The annotation's name is what the context uses to map an incoming element to this type,
        // while the QName constant is what marshalling writes. If the two differ, a written value
        // no longer reads back as the same type. This is the reply element for getObjectContent,
        // and its request element is built by createGetObjectContent(GetObjectContent).
        return new JAXBElement<GetObjectContentResponse>(_GetObjectContentResponse_QNAME, GetObjectContentResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DownloadVersionObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "downloadVersionObjectResponse")
    public JAXBElement<DownloadVersionObjectResponse> createDownloadVersionObjectResponse(DownloadVersionObjectResponse value) {
        // Reply element for downloadVersionObject, the versioned form of downloadObject. Its
        // request element uses the same name without the suffix.
        return new JAXBElement<DownloadVersionObjectResponse>(_DownloadVersionObjectResponse_QNAME, DownloadVersionObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "actionObjectResponse")
    public JAXBElement<ActionObjectResponse> createActionObjectResponse(ActionObjectResponse value) {
        // Reply element for actionObject, the unversioned counterpart of actionVersionObject.
        return new JAXBElement<ActionObjectResponse>(_ActionObjectResponse_QNAME, ActionObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetObjectContent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "getObjectContent")
    public JAXBElement<GetObjectContent> createGetObjectContent(GetObjectContent value) {
        // Request element for getObjectContent. It is a separate operation from getContent and has
        // its own element pair.
        return new JAXBElement<GetObjectContent>(_GetObjectContent_QNAME, GetObjectContent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DownloadObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "downloadObjectResponse")
    public JAXBElement<DownloadObjectResponse> createDownloadObjectResponse(DownloadObjectResponse value) {
        // Reply element for downloadObject. Its request element is created by
        // createDownloadObject(DownloadObject).
        return new JAXBElement<DownloadObjectResponse>(_DownloadObjectResponse_QNAME, DownloadObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DownloadBatchCallResult }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "downloadBatchCallResult")
    public JAXBElement<DownloadBatchCallResult> createDownloadBatchCallResult(DownloadBatchCallResult value) {
        // Request element for downloadBatchCallResult. The reply element adds the Response suffix
        // to this whole name.
        return new JAXBElement<DownloadBatchCallResult>(_DownloadBatchCallResult_QNAME, DownloadBatchCallResult.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BatchCallVersionObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "batchCallVersionObjectResponse")
    public JAXBElement<BatchCallVersionObjectResponse> createBatchCallVersionObjectResponse(BatchCallVersionObjectResponse value) {
        // Reply element for batchCallVersionObject. It pairs with the request element of the same
        // name without the suffix.
        return new JAXBElement<BatchCallVersionObjectResponse>(_BatchCallVersionObjectResponse_QNAME, BatchCallVersionObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CallVersionObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "callVersionObject")
    public JAXBElement<CallVersionObject> createCallVersionObject(CallVersionObject value) {
        // Request element for callVersionObject, the versioned form of callObject.
        return new JAXBElement<CallVersionObject>(_CallVersionObject_QNAME, CallVersionObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "updateObject")
    public JAXBElement<UpdateObject> createUpdateObject(UpdateObject value) {
        // Request element for updateObject. updateVersionObject has its own separate pair.
        return new JAXBElement<UpdateObject>(_UpdateObject_QNAME, UpdateObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BatchCall }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "batchCall")
    public JAXBElement<BatchCall> createBatchCall(BatchCall value) {
        // Request element for batchCall. Despite the shared prefix, it is a different operation
        // from batchCallObject and batchCallVersionObject.
        return new JAXBElement<BatchCall>(_BatchCall_QNAME, BatchCall.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "actionObject")
    public JAXBElement<ActionObject> createActionObject(ActionObject value) {
        // Request element for actionObject. The versioned variant uses actionVersionObject.
        return new JAXBElement<ActionObject>(_ActionObject_QNAME, ActionObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TestObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "testObjectResponse")
    public JAXBElement<TestObjectResponse> createTestObjectResponse(TestObjectResponse value) {
        // Reply element for testObject.
        return new JAXBElement<TestObjectResponse>(_TestObjectResponse_QNAME, TestObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionVersionObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "actionVersionObject")
    public JAXBElement<ActionVersionObject> createActionVersionObject(ActionVersionObject value) {
        // Request element for actionVersionObject.
        return new JAXBElement<ActionVersionObject>(_ActionVersionObject_QNAME, ActionVersionObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Login }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "login")
    public JAXBElement<Login> createLogin(Login value) {
        // Request element for login. In RuleService, login is the only operation that takes no
        // model, type or rule arguments.
        return new JAXBElement<Login>(_Login_QNAME, Login.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BatchCallObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "batchCallObjectResponse")
    public JAXBElement<BatchCallObjectResponse> createBatchCallObjectResponse(BatchCallObjectResponse value) {
        // Reply element for batchCallObject.
        return new JAXBElement<BatchCallObjectResponse>(_BatchCallObjectResponse_QNAME, BatchCallObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateVersionObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "updateVersionObject")
    public JAXBElement<UpdateVersionObject> createUpdateVersionObject(UpdateVersionObject value) {
        // Request element for updateVersionObject.
        return new JAXBElement<UpdateVersionObject>(_UpdateVersionObject_QNAME, UpdateVersionObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateVersionObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "updateVersionObjectResponse")
    public JAXBElement<UpdateVersionObjectResponse> createUpdateVersionObjectResponse(UpdateVersionObjectResponse value) {
        // Reply element for updateVersionObject.
        return new JAXBElement<UpdateVersionObjectResponse>(_UpdateVersionObjectResponse_QNAME, UpdateVersionObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetContentResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "getContentResponse")
    public JAXBElement<GetContentResponse> createGetContentResponse(GetContentResponse value) {
        // Reply element for getContent, not for getObjectContent.
        return new JAXBElement<GetContentResponse>(_GetContentResponse_QNAME, GetContentResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionVersionObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "actionVersionObjectResponse")
    public JAXBElement<ActionVersionObjectResponse> createActionVersionObjectResponse(ActionVersionObjectResponse value) {
        // Reply element for actionVersionObject.
        return new JAXBElement<ActionVersionObjectResponse>(_ActionVersionObjectResponse_QNAME, ActionVersionObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CallObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "callObject")
    public JAXBElement<CallObject> createCallObject(CallObject value) {
        // Request element for callObject. The versioned form has the callVersionObject pair.
        return new JAXBElement<CallObject>(_CallObject_QNAME, CallObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListObjectVersion }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "listObjectVersion")
    public JAXBElement<ListObjectVersion> createListObjectVersion(ListObjectVersion value) {
        // Request element for listObjectVersion.
        return new JAXBElement<ListObjectVersion>(_ListObjectVersion_QNAME, ListObjectVersion.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Deploy }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "deploy")
    public JAXBElement<Deploy> createDeploy(Deploy value) {
        // Request element for deploy.
        return new JAXBElement<Deploy>(_Deploy_QNAME, Deploy.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CallObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "callObjectResponse")
    public JAXBElement<CallObjectResponse> createCallObjectResponse(CallObjectResponse value) {
        // Reply element for callObject.
        return new JAXBElement<CallObjectResponse>(_CallObjectResponse_QNAME, CallObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ViewBatchCallStatusResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "viewBatchCallStatusResponse")
    public JAXBElement<ViewBatchCallStatusResponse> createViewBatchCallStatusResponse(ViewBatchCallStatusResponse value) {
        // Reply element for viewBatchCallStatus.
        return new JAXBElement<ViewBatchCallStatusResponse>(_ViewBatchCallStatusResponse_QNAME, ViewBatchCallStatusResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CallVersionObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "callVersionObjectResponse")
    public JAXBElement<CallVersionObjectResponse> createCallVersionObjectResponse(CallVersionObjectResponse value) {
        // Reply element for callVersionObject.
        return new JAXBElement<CallVersionObjectResponse>(_CallVersionObjectResponse_QNAME, CallVersionObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeployResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "deployResponse")
    public JAXBElement<DeployResponse> createDeployResponse(DeployResponse value) {
        // Reply element for deploy.
        return new JAXBElement<DeployResponse>(_DeployResponse_QNAME, DeployResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DownloadObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "downloadObject")
    public JAXBElement<DownloadObject> createDownloadObject(DownloadObject value) {
        // Request element for downloadObject.
        return new JAXBElement<DownloadObject>(_DownloadObject_QNAME, DownloadObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListObjectVersionResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "listObjectVersionResponse")
    public JAXBElement<ListObjectVersionResponse> createListObjectVersionResponse(ListObjectVersionResponse value) {
        // Reply element for listObjectVersion.
        return new JAXBElement<ListObjectVersionResponse>(_ListObjectVersionResponse_QNAME, ListObjectVersionResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoginResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "loginResponse")
    public JAXBElement<LoginResponse> createLoginResponse(LoginResponse value) {
        // Reply element for login.
        return new JAXBElement<LoginResponse>(_LoginResponse_QNAME, LoginResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetContent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "getContent")
    public JAXBElement<GetContent> createGetContent(GetContent value) {
        // Request element for getContent, which is separate from getObjectContent.
        return new JAXBElement<GetContent>(_GetContent_QNAME, GetContent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TestObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "testObject")
    public JAXBElement<TestObject> createTestObject(TestObject value) {
        // Request element for testObject.
        return new JAXBElement<TestObject>(_TestObject_QNAME, TestObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ViewBatchCallStatus }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "viewBatchCallStatus")
    public JAXBElement<ViewBatchCallStatus> createViewBatchCallStatus(ViewBatchCallStatus value) {
        // Request element for viewBatchCallStatus.
        return new JAXBElement<ViewBatchCallStatus>(_ViewBatchCallStatus_QNAME, ViewBatchCallStatus.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DownloadVersionObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "downloadVersionObject")
    public JAXBElement<DownloadVersionObject> createDownloadVersionObject(DownloadVersionObject value) {
        // Request element for downloadVersionObject.
        return new JAXBElement<DownloadVersionObject>(_DownloadVersionObject_QNAME, DownloadVersionObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BatchCallVersionObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "batchCallVersionObject")
    public JAXBElement<BatchCallVersionObject> createBatchCallVersionObject(BatchCallVersionObject value) {
        // Request element for batchCallVersionObject.
        return new JAXBElement<BatchCallVersionObject>(_BatchCallVersionObject_QNAME, BatchCallVersionObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BatchCallResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "batchCallResponse")
    public JAXBElement<BatchCallResponse> createBatchCallResponse(BatchCallResponse value) {
        // Reply element for batchCall.
        return new JAXBElement<BatchCallResponse>(_BatchCallResponse_QNAME, BatchCallResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateObjectResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "updateObjectResponse")
    public JAXBElement<UpdateObjectResponse> createUpdateObjectResponse(UpdateObjectResponse value) {
        // Reply element for updateObject.
        return new JAXBElement<UpdateObjectResponse>(_UpdateObjectResponse_QNAME, UpdateObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BatchCallObject }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "batchCallObject")
    public JAXBElement<BatchCallObject> createBatchCallObject(BatchCallObject value) {
        // Request element for batchCallObject.
        return new JAXBElement<BatchCallObject>(_BatchCallObject_QNAME, BatchCallObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DownloadBatchCallResultResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "rule.velvora.com", name = "downloadBatchCallResultResponse")
    public JAXBElement<DownloadBatchCallResultResponse> createDownloadBatchCallResultResponse(DownloadBatchCallResultResponse value) {
        // Reply element for downloadBatchCallResult.
        return new JAXBElement<DownloadBatchCallResultResponse>(_DownloadBatchCallResultResponse_QNAME, DownloadBatchCallResultResponse.class, null, value);
    }

}
