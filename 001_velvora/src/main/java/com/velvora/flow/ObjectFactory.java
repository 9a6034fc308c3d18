package com.velvora.flow;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.velvora.flow package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private static final QName _GetFlowContent_QNAME = new QName(
			"flow.velvora.com", "getFlowContent");
	/**
	 * "shutdown" and "startup" each have their own constant. All constants share the type QName,
	 * so using one in place of the other compiles, and only the string tells them apart.
	 */
	private static final QName _Shutdown_QNAME = new QName("flow.velvora.com",
			"shutdown");
	private static final QName _DeleteTaskCascade_QNAME = new QName(
			"flow.velvora.com", "deleteTaskCascade");
	/**
	 * setFlowParams differs from setFlowParam only in its last letter. Both constants exist, and
	 * QName equality compares namespace and local part character by character, so one letter picks
	 * a different element.
	 */
	private static final QName _SetFlowParams_QNAME = new QName(
			"flow.velvora.com", "setFlowParams");
	private static final QName _CreateDeployment_QNAME = new QName(
			"flow.velvora.com", "createDeployment");
	/**
	 * Every element name here has a matching name ending in "Response". The two are unrelated
	 * QNames, so renaming a request leaves its response constant and annotation unchanged.
	 */
	private static final QName _DeleteTaskResponse_QNAME = new QName(
			"flow.velvora.com", "deleteTaskResponse");
	private static final QName _EndFlowInstance_QNAME = new QName(
			"flow.velvora.com", "endFlowInstance");
	private static final QName _DeleteTask_QNAME = new QName(
			"flow.velvora.com", "deleteTask");
	/**
	 * findUserTasks and findGroupTasks are separate elements with separate request and response
	 * types. Swapping their constants would compile and silently rename the element on the wire.
	 */
	private static final QName _FindUserTasks_QNAME = new QName(
			"flow.velvora.com", "findUserTasks");
	private static final QName _CompleteTask_QNAME = new QName(
			"flow.velvora.com", "completeTask");
	private static final QName _GetTaskSubTasks_QNAME = new QName(
			"flow.velvora.com", "getTaskSubTasks");
	/**
	 * The order of these constants has no effect. Each is reached by its field name from one
	 * factory method, not by position.
	 */
	private static final QName _GetFlowExecutionResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowExecutionResponse");
	private static final QName _StartFlowInstanceResponse_QNAME = new QName(
			"flow.velvora.com", "startFlowInstanceResponse");
	private static final QName _CompleteTaskResponse_QNAME = new QName(
			"flow.velvora.com", "completeTaskResponse");
	private static final QName _GetFlowObject_QNAME = new QName(
			"flow.velvora.com", "getFlowObject");
	private static final QName _Startup_QNAME = new QName("flow.velvora.com",
			"startup");
	private static final QName _TakeTask_QNAME = new QName("flow.velvora.com",
			"takeTask");
	private static final QName _RemoveTaskParticipatingGroup_QNAME = new QName(
			"flow.velvora.com", "removeTaskParticipatingGroup");
	private static final QName _SetFlowObjects_QNAME = new QName(
			"flow.velvora.com", "setFlowObjects");
	private static final QName _DeleteFlowInstanceResponse_QNAME = new QName(
			"flow.velvora.com", "deleteFlowInstanceResponse");
	private static final QName _FindGroupTasksResponse_QNAME = new QName(
			"flow.velvora.com", "findGroupTasksResponse");
	private static final QName _GetTaskParticipations_QNAME = new QName(
			"flow.velvora.com", "getTaskParticipations");
	private static final QName _SuspendDeploymentResponse_QNAME = new QName(
			"flow.velvora.com", "suspendDeploymentResponse");
	private static final QName _GetFlowTaskResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowTaskResponse");
	private static final QName _GetFlowInstance_QNAME = new QName(
			"flow.velvora.com", "getFlowInstance");
	private static final QName _RemoveTaskParticipatingUser_QNAME = new QName(
			"flow.velvora.com", "removeTaskParticipatingUser");
	private static final QName _NewTask_QNAME = new QName("flow.velvora.com",
			"newTask");
	private static final QName _SetFlowParamResponse_QNAME = new QName(
			"flow.velvora.com", "setFlowParamResponse");
	private static final QName _GetFlowObjects_QNAME = new QName(
			"flow.velvora.com", "getFlowObjects");
	private static final QName _DeleteDeployment_QNAME = new QName(
			"flow.velvora.com", "deleteDeployment");
	private static final QName _RemoveTaskParticipatingGroupResponse_QNAME = new QName(
			"flow.velvora.com", "removeTaskParticipatingGroupResponse");
	private static final QName _GetStartActivityNamesResponse_QNAME = new QName(
			"flow.velvora.com", "getStartActivityNamesResponse");
	private static final QName _GetTaskOutcomesResponse_QNAME = new QName(
			"flow.velvora.com", "getTaskOutcomesResponse");
	private static final QName _AddTaskParticipatingUserResponse_QNAME = new QName(
			"flow.velvora.com", "addTaskParticipatingUserResponse");
	/**
	 * getFlowResult and getFlowResults are two elements. Choosing the wrong constant marshals
	 * under the other name while the value's class stays the same.
	 */
	private static final QName _GetFlowResult_QNAME = new QName(
			"flow.velvora.com", "getFlowResult");
	private static final QName _AssignTaskResponse_QNAME = new QName(
			"flow.velvora.com", "assignTaskResponse");
	private static final QName _ResumeDeploymentResponse_QNAME = new QName(
			"flow.velvora.com", "resumeDeploymentResponse");
	private static final QName _GetFlowExecution_QNAME = new QName(
			"flow.velvora.com", "getFlowExecution");
	private static final QName _GetFlowObjectResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowObjectResponse");
	private static final QName _ResumeDeployment_QNAME = new QName(
			"flow.velvora.com", "resumeDeployment");
	private static final QName _StartupResponse_QNAME = new QName(
			"flow.velvora.com", "startupResponse");
	private static final QName _SetFlowResultsResponse_QNAME = new QName(
			"flow.velvora.com", "setFlowResultsResponse");
	private static final QName _GetDeploymentResourceAsStreamResponse_QNAME = new QName(
			"flow.velvora.com", "getDeploymentResourceAsStreamResponse");
	private static final QName _GetTaskParticipationsResponse_QNAME = new QName(
			"flow.velvora.com", "getTaskParticipationsResponse");
	private static final QName _DeleteTaskCascadeResponse_QNAME = new QName(
			"flow.velvora.com", "deleteTaskCascadeResponse");
	private static final QName _SuspendDeployment_QNAME = new QName(
			"flow.velvora.com", "suspendDeployment");
	/**
	 * The Cascade variants of deleteDeployment, deleteFlowInstance and deleteTask each have their
	 * own element name and response name.
	 */
	private static final QName _DeleteDeploymentCascade_QNAME = new QName(
			"flow.velvora.com", "deleteDeploymentCascade");
	private static final QName _DeleteDeploymentCascadeResponse_QNAME = new QName(
			"flow.velvora.com", "deleteDeploymentCascadeResponse");
	private static final QName _GetFlowDefinitionResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowDefinitionResponse");
	private static final QName _DeleteFlowInstanceCascadeResponse_QNAME = new QName(
			"flow.velvora.com", "deleteFlowInstanceCascadeResponse");
	private static final QName _GetFlowContentResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowContentResponse");
	/**
	 * getFlowParams, the plural, is matched by getFlowParamsResponse, not getFlowParamResponse.
	 */
	private static final QName _GetFlowParams_QNAME = new QName(
			"flow.velvora.com", "getFlowParams");
	private static final QName _GetStartFormResourceNameResponse_QNAME = new QName(
			"flow.velvora.com", "getStartFormResourceNameResponse");
	private static final QName _SetFlowObjectsResponse_QNAME = new QName(
			"flow.velvora.com", "setFlowObjectsResponse");
	private static final QName _StartFlowInstance_QNAME = new QName(
			"flow.velvora.com", "startFlowInstance");
	private static final QName _DoFlowAction_QNAME = new QName(
			"flow.velvora.com", "doFlowAction");
	private static final QName _GetFlowDefinition_QNAME = new QName(
			"flow.velvora.com", "getFlowDefinition");
	private static final QName _AddTaskParticipatingGroupResponse_QNAME = new QName(
			"flow.velvora.com", "addTaskParticipatingGroupResponse");
	private static final QName _AddTaskParticipatingGroup_QNAME = new QName(
			"flow.velvora.com", "addTaskParticipatingGroup");
	private static final QName _SetFlowResult_QNAME = new QName(
			"flow.velvora.com", "setFlowResult");
	private static final QName _GetFlowResultResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowResultResponse");
	private static final QName _GetFlowParam_QNAME = new QName(
			"flow.velvora.com", "getFlowParam");
	private static final QName _NewTaskResponse_QNAME = new QName(
			"flow.velvora.com", "newTaskResponse");
	private static final QName _AssignTask_QNAME = new QName(
			"flow.velvora.com", "assignTask");
	private static final QName _GetFlowResultsResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowResultsResponse");
	private static final QName _GetStartFormResourceName_QNAME = new QName(
			"flow.velvora.com", "getStartFormResourceName");
	private static final QName _GetActivityCoordinates_QNAME = new QName(
			"flow.velvora.com", "getActivityCoordinates");
	private static final QName _SetFlowObject_QNAME = new QName(
			"flow.velvora.com", "setFlowObject");
	private static final QName _SetFlowResultResponse_QNAME = new QName(
			"flow.velvora.com", "setFlowResultResponse");
	private static final QName _EndFlowInstanceResponse_QNAME = new QName(
			"flow.velvora.com", "endFlowInstanceResponse");
	/**
	 * The local part keeps the capital "B" and "I" of "signalExecutionById". QName matching is
	 * case-sensitive.
	 */
	private static final QName _SignalExecutionById_QNAME = new QName(
			"flow.velvora.com", "signalExecutionById");
	private static final QName _SetFlowParam_QNAME = new QName(
			"flow.velvora.com", "setFlowParam");
	private static final QName _GetFlowObjectsResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowObjectsResponse");
	private static final QName _SetFlowResults_QNAME = new QName(
			"flow.velvora.com", "setFlowResults");
	private static final QName _SetFlowObjectResponse_QNAME = new QName(
			"flow.velvora.com", "setFlowObjectResponse");
	private static final QName _FindExecutionsResponse_QNAME = new QName(
			"flow.velvora.com", "findExecutionsResponse");
	private static final QName _ShutdownResponse_QNAME = new QName(
			"flow.velvora.com", "shutdownResponse");
	private static final QName _GetDeploymentResourceAsStream_QNAME = new QName(
			"flow.velvora.com", "getDeploymentResourceAsStream");
	private static final QName _DeleteFlowInstanceCascade_QNAME = new QName(
			"flow.velvora.com", "deleteFlowInstanceCascade");
	private static final QName _SetFlowParamsResponse_QNAME = new QName(
			"flow.velvora.com", "setFlowParamsResponse");
	private static final QName _GetFlowParamsResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowParamsResponse");
	private static final QName _FindExecutions_QNAME = new QName(
			"flow.velvora.com", "findExecutions");
	private static final QName _GetActivityCoordinatesResponse_QNAME = new QName(
			"flow.velvora.com", "getActivityCoordinatesResponse");
	private static final QName _GetStartActivityNames_QNAME = new QName(
			"flow.velvora.com", "getStartActivityNames");
	private static final QName _GetTaskOutcomes_QNAME = new QName(
			"flow.velvora.com", "getTaskOutcomes");
	private static final QName _GetFlowInstanceResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowInstanceResponse");
	private static final QName _GetFlowResults_QNAME = new QName(
			"flow.velvora.com", "getFlowResults");
	private static final QName _GetFlowDeployment_QNAME = new QName(
			"flow.velvora.com", "getFlowDeployment");
	private static final QName _SignalExecutionByIdResponse_QNAME = new QName(
			"flow.velvora.com", "signalExecutionByIdResponse");
	private static final QName _DoFlowActionResponse_QNAME = new QName(
			"flow.velvora.com", "doFlowActionResponse");
	private static final QName _RemoveTaskParticipatingUserResponse_QNAME = new QName(
			"flow.velvora.com", "removeTaskParticipatingUserResponse");
	private static final QName _FindGroupTasks_QNAME = new QName(
			"flow.velvora.com", "findGroupTasks");
	private static final QName _GetTaskSubTasksResponse_QNAME = new QName(
			"flow.velvora.com", "getTaskSubTasksResponse");
	/**
	 * addTaskParticipatingUser and addTaskParticipatingGroup differ only in the last word. The
	 * same holds for the remove pair.
	 */
	private static final QName _AddTaskParticipatingUser_QNAME = new QName(
			"flow.velvora.com", "addTaskParticipatingUser");
	private static final QName _GetFlowTask_QNAME = new QName(
			"flow.velvora.com", "getFlowTask");
	private static final QName _FindUserTasksResponse_QNAME = new QName(
			"flow.velvora.com", "findUserTasksResponse");
	private static final QName _GetFlowParamResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowParamResponse");
	private static final QName _CreateDeploymentResponse_QNAME = new QName(
			"flow.velvora.com", "createDeploymentResponse");
	private static final QName _DeleteFlowInstance_QNAME = new QName(
			"flow.velvora.com", "deleteFlowInstance");
	private static final QName _TakeTaskResponse_QNAME = new QName(
			"flow.velvora.com", "takeTaskResponse");
	private static final QName _DeleteDeploymentResponse_QNAME = new QName(
			"flow.velvora.com", "deleteDeploymentResponse");
	/**
	 * Static finals are initialised in textual order when the class loads, so every constant is
	 * set before any factory method can run.
	 */
	private static final QName _GetFlowDeploymentResponse_QNAME = new QName(
			"flow.velvora.com", "getFlowDeploymentResponse");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.velvora.flow
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link SignalExecutionByIdResponse }
	 * 
	 */
	public SignalExecutionByIdResponse createSignalExecutionByIdResponse() {
		// Each call returns a new instance, and the factory itself holds no state. A JAXBContext
		// built from the package name loads this @XmlRegistry and binds the classes found through
		// its methods. Deleting a create method can therefore leave its class out of that context.
		return new SignalExecutionByIdResponse();
	}

	/**
	 * Create an instance of {@link RemoveTaskParticipatingUserResponse }
	 * 
	 */
	public RemoveTaskParticipatingUserResponse createRemoveTaskParticipatingUserResponse() {
		return new RemoveTaskParticipatingUserResponse();
	}

	/**
	 * Create an instance of {@link CompleteTaskResponse }
	 * 
	 */
	public CompleteTaskResponse createCompleteTaskResponse() {
		return new CompleteTaskResponse();
	}

	/**
	 * Create an instance of {@link SetFlowResultsResponse }
	 * 
	 */
	public SetFlowResultsResponse createSetFlowResultsResponse() {
		return new SetFlowResultsResponse();
	}

	/**
	 * Create an instance of {@link GetFlowResult }
	 * 
	 */
	public GetFlowResult createGetFlowResult() {
		return new GetFlowResult();
	}

	/**
	 * Create an instance of {@link SetFlowObjectsResponse }
	 * 
	 */
	public SetFlowObjectsResponse createSetFlowObjectsResponse() {
		return new SetFlowObjectsResponse();
	}

	/**
	 * Create an instance of {@link DoFlowActionResponse }
	 * 
	 */
	public DoFlowActionResponse createDoFlowActionResponse() {
		return new DoFlowActionResponse();
	}

	/**
	 * Create an instance of {@link StartupResponse }
	 * 
	 */
	public StartupResponse createStartupResponse() {
		return new StartupResponse();
	}

	/**
	 * Create an instance of {@link DeleteDeployment }
	 * 
	 */
	public DeleteDeployment createDeleteDeployment() {
		// The bare DeleteDeployment receives no element name from this factory. To marshal it as a
		// document root, pass it to the overload that wraps it with _DeleteDeployment_QNAME.
		return new DeleteDeployment();
	}

	/**
	 * Create an instance of {@link GetFlowObjects }
	 * 
	 */
	public GetFlowObjects createGetFlowObjects() {
		return new GetFlowObjects();
	}

	/**
	 * Create an instance of {@link GetFlowDeploymentResponse }
	 * 
	 */
	public GetFlowDeploymentResponse createGetFlowDeploymentResponse() {
		return new GetFlowDeploymentResponse();
	}

	/**
	 * Create an instance of {@link GetFlowObject }
	 * 
	 */
	public GetFlowObject createGetFlowObject() {
		return new GetFlowObject();
	}

	/**
	 * Create an instance of {@link GetActivityCoordinates }
	 * 
	 */
	public GetActivityCoordinates createGetActivityCoordinates() {
		return new GetActivityCoordinates();
	}

	/**
	 * Create an instance of {@link DeleteDeploymentCascade }
	 * 
	 */
	public DeleteDeploymentCascade createDeleteDeploymentCascade() {
		return new DeleteDeploymentCascade();
	}

	/**
	 * Create an instance of {@link SignalExecutionById }
	 * 
	 */
	public SignalExecutionById createSignalExecutionById() {
		return new SignalExecutionById();
	}

	/**
	 * Create an instance of {@link TakeTaskResponse }
	 * 
	 */
	public TakeTaskResponse createTakeTaskResponse() {
		return new TakeTaskResponse();
	}

	/**
	 * Create an instance of {@link SetFlowObjectResponse }
	 * 
	 */
	public SetFlowObjectResponse createSetFlowObjectResponse() {
		return new SetFlowObjectResponse();
	}

	/**
	 * Create an instance of {@link AssignTask }
	 * 
	 */
	public AssignTask createAssignTask() {
		return new AssignTask();
	}

	/**
	 * Create an instance of {@link TakeTask }
	 * 
	 */
	public TakeTask createTakeTask() {
		// TakeTask and TakeTaskResponse come from separate methods. Creating one never creates the
		// other.
		return new TakeTask();
	}

	/**
	 * Create an instance of {@link CompleteTask }
	 * 
	 */
	public CompleteTask createCompleteTask() {
		return new CompleteTask();
	}

	/**
	 * Create an instance of {@link GetFlowParamResponse }
	 * 
	 */
	public GetFlowParamResponse createGetFlowParamResponse() {
		return new GetFlowParamResponse();
	}

	/**
	 * Create an instance of {@link GetDeploymentResourceAsStreamResponse }
	 * 
	 */
	public GetDeploymentResourceAsStreamResponse createGetDeploymentResourceAsStreamResponse() {
		return new GetDeploymentResourceAsStreamResponse();
	}

	/**
	 * Create an instance of {@link SetFlowParamResponse }
	 * 
	 */
	public SetFlowParamResponse createSetFlowParamResponse() {
		return new SetFlowParamResponse();
	}

	/**
	 * Create an instance of {@link DeleteDeploymentCascadeResponse }
	 * 
	 */
	public DeleteDeploymentCascadeResponse createDeleteDeploymentCascadeResponse() {
		return new DeleteDeploymentCascadeResponse();
	}

	/**
	 * Create an instance of {@link FindExecutions }
	 * 
	 */
	public FindExecutions createFindExecutions() {
		// FindExecutions is returned unpopulated. Any content is set by the caller after this
		// call.
		return new FindExecutions();
	}

	/**
	 * Create an instance of {@link ShutdownResponse }
	 * 
	 */
	public ShutdownResponse createShutdownResponse() {
		return new ShutdownResponse();
	}

	/**
	 * Create an instance of {@link DeleteTaskCascadeResponse }
	 * 
	 */
	public DeleteTaskCascadeResponse createDeleteTaskCascadeResponse() {
		return new DeleteTaskCascadeResponse();
	}

	/**
	 * Create an instance of {@link SetFlowParam }
	 * 
	 */
	public SetFlowParam createSetFlowParam() {
		return new SetFlowParam();
	}

	/**
	 * Create an instance of {@link RemoveTaskParticipatingGroup }
	 * 
	 */
	public RemoveTaskParticipatingGroup createRemoveTaskParticipatingGroup() {
		return new RemoveTaskParticipatingGroup();
	}

	/**
	 * Create an instance of {@link EndFlowInstance }
	 * 
	 */
	public EndFlowInstance createEndFlowInstance() {
		return new EndFlowInstance();
	}

	/**
	 * Create an instance of {@link RemoveTaskParticipatingGroupResponse }
	 * 
	 */
	public RemoveTaskParticipatingGroupResponse createRemoveTaskParticipatingGroupResponse() {
		return new RemoveTaskParticipatingGroupResponse();
	}

	/**
	 * Create an instance of {@link DeleteFlowInstance }
	 * 
	 */
	public DeleteFlowInstance createDeleteFlowInstance() {
		return new DeleteFlowInstance();
	}

	/**
	 * Create an instance of {@link NewTask }
	 * 
	 */
	public NewTask createNewTask() {
		// Each call yields a distinct NewTask, so two callers never share one object through this
		// factory.
		return new NewTask();
	}

	/**
	 * Create an instance of {@link GetStartFormResourceName }
	 * 
	 */
	public GetStartFormResourceName createGetStartFormResourceName() {
		return new GetStartFormResourceName();
	}

	/**
	 * Create an instance of {@link GetFlowContentResponse }
	 * 
	 */
	public GetFlowContentResponse createGetFlowContentResponse() {
		return new GetFlowContentResponse();
	}

	/**
	 * Create an instance of {@link DeleteDeploymentResponse }
	 * 
	 */
	public DeleteDeploymentResponse createDeleteDeploymentResponse() {
		return new DeleteDeploymentResponse();
	}

	/**
	 * Create an instance of {@link GetTaskParticipations }
	 * 
	 */
	public GetTaskParticipations createGetTaskParticipations() {
		return new GetTaskParticipations();
	}

	/**
	 * Create an instance of {@link GetActivityCoordinatesResponse }
	 * 
	 */
	public GetActivityCoordinatesResponse createGetActivityCoordinatesResponse() {
		return new GetActivityCoordinatesResponse();
	}

	/**
	 * Create an instance of {@link SetFlowResultResponse }
	 * 
	 */
	public SetFlowResultResponse createSetFlowResultResponse() {
		return new SetFlowResultResponse();
	}

	/**
	 * Create an instance of {@link DeleteTaskCascade }
	 * 
	 */
	public DeleteTaskCascade createDeleteTaskCascade() {
		return new DeleteTaskCascade();
	}

	/**
	 * Create an instance of {@link AddTaskParticipatingGroupResponse }
	 * 
	 */
	public AddTaskParticipatingGroupResponse createAddTaskParticipatingGroupResponse() {
		return new AddTaskParticipatingGroupResponse();
	}

	/**
	 * Create an instance of {@link GetFlowContent }
	 * 
	 */
	public GetFlowContent createGetFlowContent() {
		// This overload and the one taking a GetFlowContent share a name and differ by parameter.
		// The no-argument form gives a bare object with no element name. The other wraps a
		// caller's object in a JAXBElement for marshalling.
		return new GetFlowContent();
	}

	/**
	 * Create an instance of {@link GetFlowDeployment }
	 * 
	 */
	public GetFlowDeployment createGetFlowDeployment() {
		return new GetFlowDeployment();
	}

	/**
	 * Create an instance of {@link ResumeDeploymentResponse }
	 * 
	 */
	public ResumeDeploymentResponse createResumeDeploymentResponse() {
		return new ResumeDeploymentResponse();
	}

	/**
	 * Create an instance of {@link FindUserTasks }
	 * 
	 */
	public FindUserTasks createFindUserTasks() {
		return new FindUserTasks();
	}

	/**
	 * Create an instance of {@link SuspendDeployment }
	 * 
	 */
	public SuspendDeployment createSuspendDeployment() {
		return new SuspendDeployment();
	}

	/**
	 * Create an instance of {@link GetFlowTaskResponse }
	 * 
	 */
	public GetFlowTaskResponse createGetFlowTaskResponse() {
		return new GetFlowTaskResponse();
	}

	/**
	 * Create an instance of {@link GetFlowInstanceResponse }
	 * 
	 */
	public GetFlowInstanceResponse createGetFlowInstanceResponse() {
		return new GetFlowInstanceResponse();
	}

	/**
	 * Create an instance of {@link SetFlowParams }
	 * 
	 */
	public SetFlowParams createSetFlowParams() {
		// SetFlowParams has its own creator, apart from SetFlowParam. Both return types must stay
		// listed for the package-based context to bind both classes.
		return new SetFlowParams();
	}

	/**
	 * Create an instance of {@link FindGroupTasksResponse }
	 * 
	 */
	public FindGroupTasksResponse createFindGroupTasksResponse() {
		return new FindGroupTasksResponse();
	}

	/**
	 * Create an instance of {@link FindGroupTasks }
	 * 
	 */
	public FindGroupTasks createFindGroupTasks() {
		return new FindGroupTasks();
	}

	/**
	 * Create an instance of {@link AssignTaskResponse }
	 * 
	 */
	public AssignTaskResponse createAssignTaskResponse() {
		return new AssignTaskResponse();
	}

	/**
	 * Create an instance of {@link GetFlowParamsResponse }
	 * 
	 */
	public GetFlowParamsResponse createGetFlowParamsResponse() {
		return new GetFlowParamsResponse();
	}

	/**
	 * Create an instance of {@link CreateDeploymentResponse }
	 * 
	 */
	public CreateDeploymentResponse createCreateDeploymentResponse() {
		return new CreateDeploymentResponse();
	}

	/**
	 * Create an instance of {@link GetStartFormResourceNameResponse }
	 * 
	 */
	public GetStartFormResourceNameResponse createGetStartFormResourceNameResponse() {
		return new GetStartFormResourceNameResponse();
	}

	/**
	 * Create an instance of {@link GetFlowResults }
	 * 
	 */
	public GetFlowResults createGetFlowResults() {
		return new GetFlowResults();
	}

	/**
	 * Create an instance of {@link DeleteTaskResponse }
	 * 
	 */
	public DeleteTaskResponse createDeleteTaskResponse() {
		return new DeleteTaskResponse();
	}

	/**
	 * Create an instance of {@link DeleteFlowInstanceResponse }
	 * 
	 */
	public DeleteFlowInstanceResponse createDeleteFlowInstanceResponse() {
		return new DeleteFlowInstanceResponse();
	}

	/**
	 * Create an instance of {@link GetFlowDefinition }
	 * 
	 */
	public GetFlowDefinition createGetFlowDefinition() {
		return new GetFlowDefinition();
	}

	/**
	 * Create an instance of {@link SetFlowObjects }
	 * 
	 */
	public SetFlowObjects createSetFlowObjects() {
		return new SetFlowObjects();
	}

	/**
	 * Create an instance of {@link FindUserTasksResponse }
	 * 
	 */
	public FindUserTasksResponse createFindUserTasksResponse() {
		return new FindUserTasksResponse();
	}

	/**
	 * Create an instance of {@link GetFlowObjectResponse }
	 * 
	 */
	public GetFlowObjectResponse createGetFlowObjectResponse() {
		return new GetFlowObjectResponse();
	}

	/**
	 * Create an instance of {@link GetDeploymentResourceAsStream }
	 * 
	 */
	public GetDeploymentResourceAsStream createGetDeploymentResourceAsStream() {
		// The response type for this request is created by
		// createGetDeploymentResourceAsStreamResponse, not by this method.
		return new GetDeploymentResourceAsStream();
	}

	/**
	 * Create an instance of {@link ResumeDeployment }
	 * 
	 */
	public ResumeDeployment createResumeDeployment() {
		return new ResumeDeployment();
	}

	/**
	 * Create an instance of {@link EndFlowInstanceResponse }
	 * 
	 */
	public EndFlowInstanceResponse createEndFlowInstanceResponse() {
		return new EndFlowInstanceResponse();
	}

	/**
	 * Create an instance of {@link SetFlowObject }
	 * 
	 */
	public SetFlowObject createSetFlowObject() {
		return new SetFlowObject();
	}

	/**
	 * Create an instance of {@link SetFlowParamsResponse }
	 * 
	 */
	public SetFlowParamsResponse createSetFlowParamsResponse() {
		return new SetFlowParamsResponse();
	}

	/**
	 * Create an instance of {@link NewTaskResponse }
	 * 
	 */
	public NewTaskResponse createNewTaskResponse() {
		return new NewTaskResponse();
	}

	/**
	 * Create an instance of {@link DeleteFlowInstanceCascadeResponse }
	 * 
	 */
	public DeleteFlowInstanceCascadeResponse createDeleteFlowInstanceCascadeResponse() {
		return new DeleteFlowInstanceCascadeResponse();
	}

	/**
	 * Create an instance of {@link GetTaskOutcomesResponse }
	 * 
	 */
	public GetTaskOutcomesResponse createGetTaskOutcomesResponse() {
		return new GetTaskOutcomesResponse();
	}

	/**
	 * Create an instance of {@link CreateDeployment }
	 * 
	 */
	public CreateDeployment createCreateDeployment() {
		return new CreateDeployment();
	}

	/**
	 * Create an instance of {@link StartFlowInstance }
	 * 
	 */
	public StartFlowInstance createStartFlowInstance() {
		// StartFlowInstance and StartFlowInstanceResponse are bound only if a method here names
		// them as a return type or they are reachable from another bound class.
		return new StartFlowInstance();
	}

	/**
	 * Create an instance of {@link GetFlowParams }
	 * 
	 */
	public GetFlowParams createGetFlowParams() {
		return new GetFlowParams();
	}

	/**
	 * Create an instance of {@link AddTaskParticipatingUserResponse }
	 * 
	 */
	public AddTaskParticipatingUserResponse createAddTaskParticipatingUserResponse() {
		return new AddTaskParticipatingUserResponse();
	}

	/**
	 * Create an instance of {@link GetFlowExecutionResponse }
	 * 
	 */
	public GetFlowExecutionResponse createGetFlowExecutionResponse() {
		return new GetFlowExecutionResponse();
	}

	/**
	 * Create an instance of {@link DoFlowAction }
	 * 
	 */
	public DoFlowAction createDoFlowAction() {
		return new DoFlowAction();
	}

	/**
	 * Create an instance of {@link SetFlowResult }
	 * 
	 */
	public SetFlowResult createSetFlowResult() {
		return new SetFlowResult();
	}

	/**
	 * Create an instance of {@link StartFlowInstanceResponse }
	 * 
	 */
	public StartFlowInstanceResponse createStartFlowInstanceResponse() {
		return new StartFlowInstanceResponse();
	}

	/**
	 * Create an instance of {@link GetFlowDefinitionResponse }
	 * 
	 */
	public GetFlowDefinitionResponse createGetFlowDefinitionResponse() {
		return new GetFlowDefinitionResponse();
	}

	/**
	 * Create an instance of {@link GetFlowResultsResponse }
	 * 
	 */
	public GetFlowResultsResponse createGetFlowResultsResponse() {
		return new GetFlowResultsResponse();
	}

	/**
	 * Create an instance of {@link GetFlowObjectsResponse }
	 * 
	 */
	public GetFlowObjectsResponse createGetFlowObjectsResponse() {
		return new GetFlowObjectsResponse();
	}

	/**
	 * Create an instance of {@link SetFlowResults }
	 * 
	 */
	public SetFlowResults createSetFlowResults() {
		return new SetFlowResults();
	}

	/**
	 * Create an instance of {@link Startup }
	 * 
	 */
	public Startup createStartup() {
		// Startup takes no arguments here. Any content is set on the returned object.
		return new Startup();
	}

	/**
	 * Create an instance of {@link GetFlowParam }
	 * 
	 */
	public GetFlowParam createGetFlowParam() {
		return new GetFlowParam();
	}

	/**
	 * Create an instance of {@link FindExecutionsResponse }
	 * 
	 */
	public FindExecutionsResponse createFindExecutionsResponse() {
		return new FindExecutionsResponse();
	}

	/**
	 * Create an instance of {@link GetTaskSubTasks }
	 * 
	 */
	public GetTaskSubTasks createGetTaskSubTasks() {
		return new GetTaskSubTasks();
	}

	/**
	 * Create an instance of {@link GetTaskOutcomes }
	 * 
	 */
	public GetTaskOutcomes createGetTaskOutcomes() {
		return new GetTaskOutcomes();
	}

	/**
	 * Create an instance of {@link AddTaskParticipatingGroup }
	 * 
	 */
	public AddTaskParticipatingGroup createAddTaskParticipatingGroup() {
		return new AddTaskParticipatingGroup();
	}

	/**
	 * Create an instance of {@link GetTaskSubTasksResponse }
	 * 
	 */
	public GetTaskSubTasksResponse createGetTaskSubTasksResponse() {
		return new GetTaskSubTasksResponse();
	}

	/**
	 * Create an instance of {@link GetFlowExecution }
	 * 
	 */
	public GetFlowExecution createGetFlowExecution() {
		return new GetFlowExecution();
	}

	/**
	 * Create an instance of {@link GetFlowTask }
	 * 
	 */
	public GetFlowTask createGetFlowTask() {
		return new GetFlowTask();
	}

	/**
	 * Create an instance of {@link GetStartActivityNames }
	 * 
	 */
	public GetStartActivityNames createGetStartActivityNames() {
		return new GetStartActivityNames();
	}

	/**
	 * Create an instance of {@link SuspendDeploymentResponse }
	 * 
	 */
	public SuspendDeploymentResponse createSuspendDeploymentResponse() {
		return new SuspendDeploymentResponse();
	}

	/**
	 * Create an instance of {@link DeleteTask }
	 * 
	 */
	public DeleteTask createDeleteTask() {
		return new DeleteTask();
	}

	/**
	 * Create an instance of {@link RemoveTaskParticipatingUser }
	 * 
	 */
	public RemoveTaskParticipatingUser createRemoveTaskParticipatingUser() {
		return new RemoveTaskParticipatingUser();
	}

	/**
	 * Create an instance of {@link Shutdown }
	 * 
	 */
	public Shutdown createShutdown() {
		// Shutdown is created the same way as every other type here: a plain constructor call with
		// no registry bookkeeping.
		return new Shutdown();
	}

	/**
	 * Create an instance of {@link GetTaskParticipationsResponse }
	 * 
	 */
	public GetTaskParticipationsResponse createGetTaskParticipationsResponse() {
		return new GetTaskParticipationsResponse();
	}

	/**
	 * Create an instance of {@link GetFlowInstance }
	 * 
	 */
	public GetFlowInstance createGetFlowInstance() {
		return new GetFlowInstance();
	}

	/**
	 * Create an instance of {@link AddTaskParticipatingUser }
	 * 
	 */
	public AddTaskParticipatingUser createAddTaskParticipatingUser() {
		return new AddTaskParticipatingUser();
	}

	/**
	 * Create an instance of {@link GetFlowResultResponse }
	 * 
	 */
	public GetFlowResultResponse createGetFlowResultResponse() {
		return new GetFlowResultResponse();
	}

	/**
	 * Create an instance of {@link GetStartActivityNamesResponse }
	 * 
	 */
	public GetStartActivityNamesResponse createGetStartActivityNamesResponse() {
		return new GetStartActivityNamesResponse();
	}

	/**
	 * Create an instance of {@link DeleteFlowInstanceCascade }
	 * 
	 */
	public DeleteFlowInstanceCascade createDeleteFlowInstanceCascade() {
		// This is the last plain creator. The JAXBElement factories that follow each reuse one of
		// the QName constants above.
		return new DeleteFlowInstanceCascade();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowContent }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowContent")
	public JAXBElement<GetFlowContent> createGetFlowContent(GetFlowContent value) {
		// A null scope is replaced by JAXBElement.GlobalScope, which is also the default scope of
		// @XmlElementDecl, so the element counts as global. The declared type GetFlowContent.class
		// decides whether xsi:type is written: a value whose class is a subclass is marshalled
		// with it. A null value makes isNil() report true, so the element is written as nil rather
		// than left out.
		return new JAXBElement<GetFlowContent>(_GetFlowContent_QNAME,
				GetFlowContent.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Shutdown }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "shutdown")
	public JAXBElement<Shutdown> createShutdown(Shutdown value) {
		// Only the QName decides which element name is written. The compiler ties the class
		// argument to the generic type, so Shutdown.class cannot drift, but it cannot check the
		// name. When copying this line for another operation, change the constant too.
		return new JAXBElement<Shutdown>(_Shutdown_QNAME, Shutdown.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteTaskCascade }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTaskCascade")
	public JAXBElement<DeleteTaskCascade> createDeleteTaskCascade(
			DeleteTaskCascade value) {
		// The JAXBElement holds the given DeleteTaskCascade object itself. Changes made to it
		// after wrapping appear when it is marshalled.
		return new JAXBElement<DeleteTaskCascade>(_DeleteTaskCascade_QNAME,
				DeleteTaskCascade.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowParams }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParams")
	public JAXBElement<SetFlowParams> createSetFlowParams(SetFlowParams value) {
		// SetFlowParams is paired with _SetFlowParams_QNAME, the plural. Pairing it with the
		// singular constant would write a setFlowParam element containing SetFlowParams content.
		return new JAXBElement<SetFlowParams>(_SetFlowParams_QNAME,
				SetFlowParams.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CreateDeployment }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "createDeployment")
	public JAXBElement<CreateDeployment> createCreateDeployment(
			CreateDeployment value) {
		// The declared type CreateDeployment.class is also the type JAXB expects when reading a
		// createDeployment element through the annotation above.
		return new JAXBElement<CreateDeployment>(_CreateDeployment_QNAME,
				CreateDeployment.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteTaskResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTaskResponse")
	public JAXBElement<DeleteTaskResponse> createDeleteTaskResponse(
			DeleteTaskResponse value) {
		// A response element is wrapped exactly like a request. JAXBElement records no direction,
		// only name, type and scope.
		return new JAXBElement<DeleteTaskResponse>(_DeleteTaskResponse_QNAME,
				DeleteTaskResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link EndFlowInstance }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "endFlowInstance")
	public JAXBElement<EndFlowInstance> createEndFlowInstance(
			EndFlowInstance value) {
		return new JAXBElement<EndFlowInstance>(_EndFlowInstance_QNAME,
				EndFlowInstance.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DeleteTask }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTask")
	public JAXBElement<DeleteTask> createDeleteTask(DeleteTask value) {
		// Wrapping a null DeleteTask is allowed. The element is then reported as nil.
		return new JAXBElement<DeleteTask>(_DeleteTask_QNAME, DeleteTask.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindUserTasks }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "findUserTasks")
	public JAXBElement<FindUserTasks> createFindUserTasks(FindUserTasks value) {
		// FindUserTasks is wrapped under findUserTasks. Its group counterpart uses
		// _FindGroupTasks_QNAME with FindGroupTasks.class.
		return new JAXBElement<FindUserTasks>(_FindUserTasks_QNAME,
				FindUserTasks.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CompleteTask }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "completeTask")
	public JAXBElement<CompleteTask> createCompleteTask(CompleteTask value) {
		// A new wrapper is built on every call, so setting nil or a new value on one JAXBElement
		// does not affect another.
		return new JAXBElement<CompleteTask>(_CompleteTask_QNAME,
				CompleteTask.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetTaskSubTasks }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskSubTasks")
	public JAXBElement<GetTaskSubTasks> createGetTaskSubTasks(
			GetTaskSubTasks value) {
		return new JAXBElement<GetTaskSubTasks>(_GetTaskSubTasks_QNAME,
				GetTaskSubTasks.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowExecutionResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowExecutionResponse")
	public JAXBElement<GetFlowExecutionResponse> createGetFlowExecutionResponse(
			GetFlowExecutionResponse value) {
		return new JAXBElement<GetFlowExecutionResponse>(
				_GetFlowExecutionResponse_QNAME, GetFlowExecutionResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link StartFlowInstanceResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "startFlowInstanceResponse")
	public JAXBElement<StartFlowInstanceResponse> createStartFlowInstanceResponse(
			StartFlowInstanceResponse value) {
		// The long generic types are spelled out on both sides. Changing the type parameter
		// without changing the class argument fails to compile.
		return new JAXBElement<StartFlowInstanceResponse>(
				_StartFlowInstanceResponse_QNAME,
				StartFlowInstanceResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CompleteTaskResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "completeTaskResponse")
	public JAXBElement<CompleteTaskResponse> createCompleteTaskResponse(
			CompleteTaskResponse value) {
		return new JAXBElement<CompleteTaskResponse>(_CompleteTaskResponse_QNAME,
				CompleteTaskResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowObject }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObject")
	public JAXBElement<GetFlowObject> createGetFlowObject(GetFlowObject value) {
		return new JAXBElement<GetFlowObject>(_GetFlowObject_QNAME,
				GetFlowObject.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Startup }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "startup")
	public JAXBElement<Startup> createStartup(Startup value) {
		// Startup is wrapped with a null scope like every element in this registry. None is
		// declared local to an enclosing type.
		return new JAXBElement<Startup>(_Startup_QNAME, Startup.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link TakeTask }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "takeTask")
	public JAXBElement<TakeTask> createTakeTask(TakeTask value) {
		// The QName is a shared static constant. QName is immutable, so one instance serves every
		// call.
		return new JAXBElement<TakeTask>(_TakeTask_QNAME, TakeTask.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RemoveTaskParticipatingGroup }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingGroup")
	public JAXBElement<RemoveTaskParticipatingGroup> createRemoveTaskParticipatingGroup(
			RemoveTaskParticipatingGroup value) {
		// Group and user participation elements use separate constants. Only the final word of
		// each name tells them apart.
		return new JAXBElement<RemoveTaskParticipatingGroup>(
				_RemoveTaskParticipatingGroup_QNAME,
				RemoveTaskParticipatingGroup.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowObjects }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObjects")
	public JAXBElement<SetFlowObjects> createSetFlowObjects(SetFlowObjects value) {
		return new JAXBElement<SetFlowObjects>(_SetFlowObjects_QNAME,
				SetFlowObjects.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteFlowInstanceResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstanceResponse")
	public JAXBElement<DeleteFlowInstanceResponse> createDeleteFlowInstanceResponse(
			DeleteFlowInstanceResponse value) {
		return new JAXBElement<DeleteFlowInstanceResponse>(
				_DeleteFlowInstanceResponse_QNAME, DeleteFlowInstanceResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindGroupTasksResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "findGroupTasksResponse")
	public JAXBElement<FindGroupTasksResponse> createFindGroupTasksResponse(
			FindGroupTasksResponse value) {
		return new JAXBElement<FindGroupTasksResponse>(
				_FindGroupTasksResponse_QNAME, FindGroupTasksResponse.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetTaskParticipations }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskParticipations")
	public JAXBElement<GetTaskParticipations> createGetTaskParticipations(
			GetTaskParticipations value) {
		// GetTaskParticipations goes out under getTaskParticipations. The reply type is wrapped
		// separately under getTaskParticipationsResponse.
		return new JAXBElement<GetTaskParticipations>(_GetTaskParticipations_QNAME,
				GetTaskParticipations.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SuspendDeploymentResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "suspendDeploymentResponse")
	public JAXBElement<SuspendDeploymentResponse> createSuspendDeploymentResponse(
			SuspendDeploymentResponse value) {
		return new JAXBElement<SuspendDeploymentResponse>(
				_SuspendDeploymentResponse_QNAME, SuspendDeploymentResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowTaskResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowTaskResponse")
	public JAXBElement<GetFlowTaskResponse> createGetFlowTaskResponse(
			GetFlowTaskResponse value) {
		return new JAXBElement<GetFlowTaskResponse>(_GetFlowTaskResponse_QNAME,
				GetFlowTaskResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowInstance }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowInstance")
	public JAXBElement<GetFlowInstance> createGetFlowInstance(
			GetFlowInstance value) {
		return new JAXBElement<GetFlowInstance>(_GetFlowInstance_QNAME,
				GetFlowInstance.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RemoveTaskParticipatingUser }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingUser")
	public JAXBElement<RemoveTaskParticipatingUser> createRemoveTaskParticipatingUser(
			RemoveTaskParticipatingUser value) {
		return new JAXBElement<RemoveTaskParticipatingUser>(
				_RemoveTaskParticipatingUser_QNAME, RemoveTaskParticipatingUser.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NewTask }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "newTask")
	public JAXBElement<NewTask> createNewTask(NewTask value) {
		// NewTask is wrapped with its own class as the declared type, so an exact NewTask instance
		// is written without xsi:type.
		return new JAXBElement<NewTask>(_NewTask_QNAME, NewTask.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowParamResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParamResponse")
	public JAXBElement<SetFlowParamResponse> createSetFlowParamResponse(
			SetFlowParamResponse value) {
		return new JAXBElement<SetFlowParamResponse>(_SetFlowParamResponse_QNAME,
				SetFlowParamResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowObjects }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObjects")
	public JAXBElement<GetFlowObjects> createGetFlowObjects(GetFlowObjects value) {
		// GetFlowObjects, the plural, must use _GetFlowObjects_QNAME. The singular constant
		// belongs to GetFlowObject.
		return new JAXBElement<GetFlowObjects>(_GetFlowObjects_QNAME,
				GetFlowObjects.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteDeployment }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeployment")
	public JAXBElement<DeleteDeployment> createDeleteDeployment(
			DeleteDeployment value) {
		// DeleteDeployment and DeleteDeploymentCascade are wrapped under separate names.
		// Unmarshalling tells them apart only by element name.
		return new JAXBElement<DeleteDeployment>(_DeleteDeployment_QNAME,
				DeleteDeployment.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RemoveTaskParticipatingGroupResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingGroupResponse")
	public JAXBElement<RemoveTaskParticipatingGroupResponse> createRemoveTaskParticipatingGroupResponse(
			RemoveTaskParticipatingGroupResponse value) {
		return new JAXBElement<RemoveTaskParticipatingGroupResponse>(
				_RemoveTaskParticipatingGroupResponse_QNAME,
				RemoveTaskParticipatingGroupResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetStartActivityNamesResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getStartActivityNamesResponse")
	public JAXBElement<GetStartActivityNamesResponse> createGetStartActivityNamesResponse(
			GetStartActivityNamesResponse value) {
		return new JAXBElement<GetStartActivityNamesResponse>(
				_GetStartActivityNamesResponse_QNAME,
				GetStartActivityNamesResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetTaskOutcomesResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskOutcomesResponse")
	public JAXBElement<GetTaskOutcomesResponse> createGetTaskOutcomesResponse(
			GetTaskOutcomesResponse value) {
		return new JAXBElement<GetTaskOutcomesResponse>(
				_GetTaskOutcomesResponse_QNAME, GetTaskOutcomesResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AddTaskParticipatingUserResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingUserResponse")
	public JAXBElement<AddTaskParticipatingUserResponse> createAddTaskParticipatingUserResponse(
			AddTaskParticipatingUserResponse value) {
		return new JAXBElement<AddTaskParticipatingUserResponse>(
				_AddTaskParticipatingUserResponse_QNAME,
				AddTaskParticipatingUserResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetFlowResult }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResult")
	public JAXBElement<GetFlowResult> createGetFlowResult(GetFlowResult value) {
		// GetFlowResult uses the singular constant. Mixing it up with _GetFlowResults_QNAME would
		// still compile.
		return new JAXBElement<GetFlowResult>(_GetFlowResult_QNAME,
				GetFlowResult.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AssignTaskResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "assignTaskResponse")
	public JAXBElement<AssignTaskResponse> createAssignTaskResponse(
			AssignTaskResponse value) {
		return new JAXBElement<AssignTaskResponse>(_AssignTaskResponse_QNAME,
				AssignTaskResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ResumeDeploymentResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "resumeDeploymentResponse")
	public JAXBElement<ResumeDeploymentResponse> createResumeDeploymentResponse(
			ResumeDeploymentResponse value) {
		return new JAXBElement<ResumeDeploymentResponse>(
				_ResumeDeploymentResponse_QNAME, ResumeDeploymentResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowExecution }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowExecution")
	public JAXBElement<GetFlowExecution> createGetFlowExecution(
			GetFlowExecution value) {
		return new JAXBElement<GetFlowExecution>(_GetFlowExecution_QNAME,
				GetFlowExecution.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowObjectResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObjectResponse")
	public JAXBElement<GetFlowObjectResponse> createGetFlowObjectResponse(
			GetFlowObjectResponse value) {
		return new JAXBElement<GetFlowObjectResponse>(_GetFlowObjectResponse_QNAME,
				GetFlowObjectResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ResumeDeployment }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "resumeDeployment")
	public JAXBElement<ResumeDeployment> createResumeDeployment(
			ResumeDeployment value) {
		// Resume and suspend deployment each have their own name, type and response.
		return new JAXBElement<ResumeDeployment>(_ResumeDeployment_QNAME,
				ResumeDeployment.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link StartupResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "startupResponse")
	public JAXBElement<StartupResponse> createStartupResponse(
			StartupResponse value) {
		return new JAXBElement<StartupResponse>(_StartupResponse_QNAME,
				StartupResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowResultsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResultsResponse")
	public JAXBElement<SetFlowResultsResponse> createSetFlowResultsResponse(
			SetFlowResultsResponse value) {
		return new JAXBElement<SetFlowResultsResponse>(_SetFlowResultsResponse_QNAME,
				SetFlowResultsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetDeploymentResourceAsStreamResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getDeploymentResourceAsStreamResponse")
	public JAXBElement<GetDeploymentResourceAsStreamResponse> createGetDeploymentResourceAsStreamResponse(
			GetDeploymentResourceAsStreamResponse value) {
		// The value argument may be any GetDeploymentResourceAsStreamResponse. A subclass is
		// written with xsi:type because the declared class is fixed here.
		return new JAXBElement<GetDeploymentResourceAsStreamResponse>(
				_GetDeploymentResourceAsStreamResponse_QNAME,
				GetDeploymentResourceAsStreamResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetTaskParticipationsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskParticipationsResponse")
	public JAXBElement<GetTaskParticipationsResponse> createGetTaskParticipationsResponse(
			GetTaskParticipationsResponse value) {
		return new JAXBElement<GetTaskParticipationsResponse>(
				_GetTaskParticipationsResponse_QNAME,
				GetTaskParticipationsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteTaskCascadeResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTaskCascadeResponse")
	public JAXBElement<DeleteTaskCascadeResponse> createDeleteTaskCascadeResponse(
			DeleteTaskCascadeResponse value) {
		return new JAXBElement<DeleteTaskCascadeResponse>(
				_DeleteTaskCascadeResponse_QNAME, DeleteTaskCascadeResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SuspendDeployment }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "suspendDeployment")
	public JAXBElement<SuspendDeployment> createSuspendDeployment(
			SuspendDeployment value) {
		// SuspendDeployment is wrapped under suspendDeployment, and its reply is wrapped under
		// suspendDeploymentResponse.
		return new JAXBElement<SuspendDeployment>(_SuspendDeployment_QNAME,
				SuspendDeployment.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteDeploymentCascade }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeploymentCascade")
	public JAXBElement<DeleteDeploymentCascade> createDeleteDeploymentCascade(
			DeleteDeploymentCascade value) {
		return new JAXBElement<DeleteDeploymentCascade>(
				_DeleteDeploymentCascade_QNAME, DeleteDeploymentCascade.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteDeploymentCascadeResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeploymentCascadeResponse")
	public JAXBElement<DeleteDeploymentCascadeResponse> createDeleteDeploymentCascadeResponse(
			DeleteDeploymentCascadeResponse value) {
		return new JAXBElement<DeleteDeploymentCascadeResponse>(
				_DeleteDeploymentCascadeResponse_QNAME,
				DeleteDeploymentCascadeResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowDefinitionResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDefinitionResponse")
	public JAXBElement<GetFlowDefinitionResponse> createGetFlowDefinitionResponse(
			GetFlowDefinitionResponse value) {
		return new JAXBElement<GetFlowDefinitionResponse>(
				_GetFlowDefinitionResponse_QNAME, GetFlowDefinitionResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteFlowInstanceCascadeResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstanceCascadeResponse")
	public JAXBElement<DeleteFlowInstanceCascadeResponse> createDeleteFlowInstanceCascadeResponse(
			DeleteFlowInstanceCascadeResponse value) {
		return new JAXBElement<DeleteFlowInstanceCascadeResponse>(
				_DeleteFlowInstanceCascadeResponse_QNAME,
				DeleteFlowInstanceCascadeResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowContentResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowContentResponse")
	public JAXBElement<GetFlowContentResponse> createGetFlowContentResponse(
			GetFlowContentResponse value) {
		return new JAXBElement<GetFlowContentResponse>(_GetFlowContentResponse_QNAME,
				GetFlowContentResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowParams }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParams")
	public JAXBElement<GetFlowParams> createGetFlowParams(GetFlowParams value) {
		// GetFlowParams is paired with _GetFlowParams_QNAME, not with the singular getFlowParam
		// constant.
		return new JAXBElement<GetFlowParams>(_GetFlowParams_QNAME,
				GetFlowParams.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetStartFormResourceNameResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getStartFormResourceNameResponse")
	public JAXBElement<GetStartFormResourceNameResponse> createGetStartFormResourceNameResponse(
			GetStartFormResourceNameResponse value) {
		return new JAXBElement<GetStartFormResourceNameResponse>(
				_GetStartFormResourceNameResponse_QNAME,
				GetStartFormResourceNameResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowObjectsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObjectsResponse")
	public JAXBElement<SetFlowObjectsResponse> createSetFlowObjectsResponse(
			SetFlowObjectsResponse value) {
		return new JAXBElement<SetFlowObjectsResponse>(_SetFlowObjectsResponse_QNAME,
				SetFlowObjectsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link StartFlowInstance }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "startFlowInstance")
	public JAXBElement<StartFlowInstance> createStartFlowInstance(
			StartFlowInstance value) {
		return new JAXBElement<StartFlowInstance>(_StartFlowInstance_QNAME,
				StartFlowInstance.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DoFlowAction }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "doFlowAction")
	public JAXBElement<DoFlowAction> createDoFlowAction(DoFlowAction value) {
		// DoFlowAction uses the same three-part pattern as the rest: name, declared class and null
		// scope.
		return new JAXBElement<DoFlowAction>(_DoFlowAction_QNAME, DoFlowAction.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowDefinition }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDefinition")
	public JAXBElement<GetFlowDefinition> createGetFlowDefinition(
			GetFlowDefinition value) {
		return new JAXBElement<GetFlowDefinition>(_GetFlowDefinition_QNAME,
				GetFlowDefinition.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AddTaskParticipatingGroupResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingGroupResponse")
	public JAXBElement<AddTaskParticipatingGroupResponse> createAddTaskParticipatingGroupResponse(
			AddTaskParticipatingGroupResponse value) {
		return new JAXBElement<AddTaskParticipatingGroupResponse>(
				_AddTaskParticipatingGroupResponse_QNAME,
				AddTaskParticipatingGroupResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AddTaskParticipatingGroup }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingGroup")
	public JAXBElement<AddTaskParticipatingGroup> createAddTaskParticipatingGroup(
			AddTaskParticipatingGroup value) {
		return new JAXBElement<AddTaskParticipatingGroup>(
				_AddTaskParticipatingGroup_QNAME, AddTaskParticipatingGroup.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SetFlowResult }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResult")
	public JAXBElement<SetFlowResult> createSetFlowResult(SetFlowResult value) {
		// SetFlowResult is singular. SetFlowResults has its own factory and constant.
		return new JAXBElement<SetFlowResult>(_SetFlowResult_QNAME, SetFlowResult.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowResultResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResultResponse")
	public JAXBElement<GetFlowResultResponse> createGetFlowResultResponse(
			GetFlowResultResponse value) {
		return new JAXBElement<GetFlowResultResponse>(_GetFlowResultResponse_QNAME,
				GetFlowResultResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetFlowParam }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParam")
	public JAXBElement<GetFlowParam> createGetFlowParam(GetFlowParam value) {
		// GetFlowParam is singular and paired with _GetFlowParam_QNAME.
		return new JAXBElement<GetFlowParam>(_GetFlowParam_QNAME, GetFlowParam.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link NewTaskResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "newTaskResponse")
	public JAXBElement<NewTaskResponse> createNewTaskResponse(NewTaskResponse value) {
		return new JAXBElement<NewTaskResponse>(_NewTaskResponse_QNAME,
				NewTaskResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link AssignTask }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "assignTask")
	public JAXBElement<AssignTask> createAssignTask(AssignTask value) {
		// AssignTask and TakeTask are separate elements, each with its own constant and declared
		// class.
		return new JAXBElement<AssignTask>(_AssignTask_QNAME, AssignTask.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowResultsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResultsResponse")
	public JAXBElement<GetFlowResultsResponse> createGetFlowResultsResponse(
			GetFlowResultsResponse value) {
		return new JAXBElement<GetFlowResultsResponse>(_GetFlowResultsResponse_QNAME,
				GetFlowResultsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetStartFormResourceName }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getStartFormResourceName")
	public JAXBElement<GetStartFormResourceName> createGetStartFormResourceName(
			GetStartFormResourceName value) {
		return new JAXBElement<GetStartFormResourceName>(
				_GetStartFormResourceName_QNAME, GetStartFormResourceName.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetActivityCoordinates }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getActivityCoordinates")
	public JAXBElement<GetActivityCoordinates> createGetActivityCoordinates(
			GetActivityCoordinates value) {
		return new JAXBElement<GetActivityCoordinates>(_GetActivityCoordinates_QNAME,
				GetActivityCoordinates.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SetFlowObject }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObject")
	public JAXBElement<SetFlowObject> createSetFlowObject(SetFlowObject value) {
		// SetFlowObject is singular, and setFlowObjects is a different element.
		return new JAXBElement<SetFlowObject>(_SetFlowObject_QNAME, SetFlowObject.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowResultResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResultResponse")
	public JAXBElement<SetFlowResultResponse> createSetFlowResultResponse(
			SetFlowResultResponse value) {
		return new JAXBElement<SetFlowResultResponse>(_SetFlowResultResponse_QNAME,
				SetFlowResultResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link EndFlowInstanceResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "endFlowInstanceResponse")
	public JAXBElement<EndFlowInstanceResponse> createEndFlowInstanceResponse(
			EndFlowInstanceResponse value) {
		return new JAXBElement<EndFlowInstanceResponse>(_EndFlowInstanceResponse_QNAME,
				EndFlowInstanceResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SignalExecutionById }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "signalExecutionById")
	public JAXBElement<SignalExecutionById> createSignalExecutionById(
			SignalExecutionById value) {
		// The element name keeps the casing of "signalExecutionById", matching both the constant
		// and the annotation.
		return new JAXBElement<SignalExecutionById>(_SignalExecutionById_QNAME,
				SignalExecutionById.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SetFlowParam }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParam")
	public JAXBElement<SetFlowParam> createSetFlowParam(SetFlowParam value) {
		// SetFlowParam is singular, and its response is setFlowParamResponse.
		return new JAXBElement<SetFlowParam>(_SetFlowParam_QNAME, SetFlowParam.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowObjectsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObjectsResponse")
	public JAXBElement<GetFlowObjectsResponse> createGetFlowObjectsResponse(
			GetFlowObjectsResponse value) {
		return new JAXBElement<GetFlowObjectsResponse>(_GetFlowObjectsResponse_QNAME,
				GetFlowObjectsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SetFlowResults }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResults")
	public JAXBElement<SetFlowResults> createSetFlowResults(SetFlowResults value) {
		// SetFlowResults is plural and paired with _SetFlowResults_QNAME.
		return new JAXBElement<SetFlowResults>(_SetFlowResults_QNAME, SetFlowResults.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowObjectResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObjectResponse")
	public JAXBElement<SetFlowObjectResponse> createSetFlowObjectResponse(
			SetFlowObjectResponse value) {
		return new JAXBElement<SetFlowObjectResponse>(_SetFlowObjectResponse_QNAME,
				SetFlowObjectResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindExecutionsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "findExecutionsResponse")
	public JAXBElement<FindExecutionsResponse> createFindExecutionsResponse(
			FindExecutionsResponse value) {
		return new JAXBElement<FindExecutionsResponse>(_FindExecutionsResponse_QNAME,
				FindExecutionsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ShutdownResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "shutdownResponse")
	public JAXBElement<ShutdownResponse> createShutdownResponse(
			ShutdownResponse value) {
		return new JAXBElement<ShutdownResponse>(_ShutdownResponse_QNAME,
				ShutdownResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetDeploymentResourceAsStream }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getDeploymentResourceAsStream")
	public JAXBElement<GetDeploymentResourceAsStream> createGetDeploymentResourceAsStream(
			GetDeploymentResourceAsStream value) {
		return new JAXBElement<GetDeploymentResourceAsStream>(
				_GetDeploymentResourceAsStream_QNAME,
				GetDeploymentResourceAsStream.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteFlowInstanceCascade }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstanceCascade")
	public JAXBElement<DeleteFlowInstanceCascade> createDeleteFlowInstanceCascade(
			DeleteFlowInstanceCascade value) {
		// DeleteFlowInstanceCascade keeps its own name, separate from deleteFlowInstance.
		return new JAXBElement<DeleteFlowInstanceCascade>(
				_DeleteFlowInstanceCascade_QNAME, DeleteFlowInstanceCascade.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SetFlowParamsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParamsResponse")
	public JAXBElement<SetFlowParamsResponse> createSetFlowParamsResponse(
			SetFlowParamsResponse value) {
		return new JAXBElement<SetFlowParamsResponse>(_SetFlowParamsResponse_QNAME,
				SetFlowParamsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowParamsResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParamsResponse")
	public JAXBElement<GetFlowParamsResponse> createGetFlowParamsResponse(
			GetFlowParamsResponse value) {
		return new JAXBElement<GetFlowParamsResponse>(_GetFlowParamsResponse_QNAME,
				GetFlowParamsResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindExecutions }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "findExecutions")
	public JAXBElement<FindExecutions> createFindExecutions(FindExecutions value) {
		// FindExecutions is wrapped under findExecutions, and its reply uses
		// findExecutionsResponse.
		return new JAXBElement<FindExecutions>(_FindExecutions_QNAME,
				FindExecutions.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetActivityCoordinatesResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getActivityCoordinatesResponse")
	public JAXBElement<GetActivityCoordinatesResponse> createGetActivityCoordinatesResponse(
			GetActivityCoordinatesResponse value) {
		return new JAXBElement<GetActivityCoordinatesResponse>(
				_GetActivityCoordinatesResponse_QNAME,
				GetActivityCoordinatesResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetStartActivityNames }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getStartActivityNames")
	public JAXBElement<GetStartActivityNames> createGetStartActivityNames(
			GetStartActivityNames value) {
		return new JAXBElement<GetStartActivityNames>(_GetStartActivityNames_QNAME,
				GetStartActivityNames.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetTaskOutcomes }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskOutcomes")
	public JAXBElement<GetTaskOutcomes> createGetTaskOutcomes(
			GetTaskOutcomes value) {
		return new JAXBElement<GetTaskOutcomes>(_GetTaskOutcomes_QNAME,
				GetTaskOutcomes.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowInstanceResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowInstanceResponse")
	public JAXBElement<GetFlowInstanceResponse> createGetFlowInstanceResponse(
			GetFlowInstanceResponse value) {
		return new JAXBElement<GetFlowInstanceResponse>(_GetFlowInstanceResponse_QNAME,
				GetFlowInstanceResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowResults }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResults")
	public JAXBElement<GetFlowResults> createGetFlowResults(GetFlowResults value) {
		// GetFlowResults is plural and paired with _GetFlowResults_QNAME.
		return new JAXBElement<GetFlowResults>(_GetFlowResults_QNAME,
				GetFlowResults.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowDeployment }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDeployment")
	public JAXBElement<GetFlowDeployment> createGetFlowDeployment(
			GetFlowDeployment value) {
		return new JAXBElement<GetFlowDeployment>(_GetFlowDeployment_QNAME,
				GetFlowDeployment.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SignalExecutionByIdResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "signalExecutionByIdResponse")
	public JAXBElement<SignalExecutionByIdResponse> createSignalExecutionByIdResponse(
			SignalExecutionByIdResponse value) {
		return new JAXBElement<SignalExecutionByIdResponse>(
				_SignalExecutionByIdResponse_QNAME, SignalExecutionByIdResponse.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DoFlowActionResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "doFlowActionResponse")
	public JAXBElement<DoFlowActionResponse> createDoFlowActionResponse(
			DoFlowActionResponse value) {
		return new JAXBElement<DoFlowActionResponse>(_DoFlowActionResponse_QNAME,
				DoFlowActionResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RemoveTaskParticipatingUserResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingUserResponse")
	public JAXBElement<RemoveTaskParticipatingUserResponse> createRemoveTaskParticipatingUserResponse(
			RemoveTaskParticipatingUserResponse value) {
		return new JAXBElement<RemoveTaskParticipatingUserResponse>(
				_RemoveTaskParticipatingUserResponse_QNAME,
				RemoveTaskParticipatingUserResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindGroupTasks }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "findGroupTasks")
	public JAXBElement<FindGroupTasks> createFindGroupTasks(FindGroupTasks value) {
		// FindGroupTasks uses _FindGroupTasks_QNAME. The user variant must not share it.
		return new JAXBElement<FindGroupTasks>(_FindGroupTasks_QNAME,
				FindGroupTasks.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetTaskSubTasksResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskSubTasksResponse")
	public JAXBElement<GetTaskSubTasksResponse> createGetTaskSubTasksResponse(
			GetTaskSubTasksResponse value) {
		return new JAXBElement<GetTaskSubTasksResponse>(_GetTaskSubTasksResponse_QNAME,
				GetTaskSubTasksResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AddTaskParticipatingUser }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingUser")
	public JAXBElement<AddTaskParticipatingUser> createAddTaskParticipatingUser(
			AddTaskParticipatingUser value) {
		// AddTaskParticipatingUser uses the user constant. The group variant has its own.
		return new JAXBElement<AddTaskParticipatingUser>(
				_AddTaskParticipatingUser_QNAME, AddTaskParticipatingUser.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetFlowTask }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowTask")
	public JAXBElement<GetFlowTask> createGetFlowTask(GetFlowTask value) {
		// GetFlowTask is wrapped under getFlowTask with its own class as the declared type.
		return new JAXBElement<GetFlowTask>(_GetFlowTask_QNAME, GetFlowTask.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindUserTasksResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "findUserTasksResponse")
	public JAXBElement<FindUserTasksResponse> createFindUserTasksResponse(
			FindUserTasksResponse value) {
		return new JAXBElement<FindUserTasksResponse>(_FindUserTasksResponse_QNAME,
				FindUserTasksResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowParamResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParamResponse")
	public JAXBElement<GetFlowParamResponse> createGetFlowParamResponse(
			GetFlowParamResponse value) {
		return new JAXBElement<GetFlowParamResponse>(_GetFlowParamResponse_QNAME,
				GetFlowParamResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CreateDeploymentResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "createDeploymentResponse")
	public JAXBElement<CreateDeploymentResponse> createCreateDeploymentResponse(
			CreateDeploymentResponse value) {
		return new JAXBElement<CreateDeploymentResponse>(
				_CreateDeploymentResponse_QNAME, CreateDeploymentResponse.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteFlowInstance }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstance")
	public JAXBElement<DeleteFlowInstance> createDeleteFlowInstance(
			DeleteFlowInstance value) {
		// DeleteFlowInstance is the non-cascade element and has its own QName.
		return new JAXBElement<DeleteFlowInstance>(_DeleteFlowInstance_QNAME,
				DeleteFlowInstance.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link TakeTaskResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "takeTaskResponse")
	public JAXBElement<TakeTaskResponse> createTakeTaskResponse(
			TakeTaskResponse value) {
		return new JAXBElement<TakeTaskResponse>(_TakeTaskResponse_QNAME,
				TakeTaskResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteDeploymentResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeploymentResponse")
	public JAXBElement<DeleteDeploymentResponse> createDeleteDeploymentResponse(
			DeleteDeploymentResponse value) {
		return new JAXBElement<DeleteDeploymentResponse>(
				_DeleteDeploymentResponse_QNAME, DeleteDeploymentResponse.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetFlowDeploymentResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDeploymentResponse")
	public JAXBElement<GetFlowDeploymentResponse> createGetFlowDeploymentResponse(
			GetFlowDeploymentResponse value) {
		// This is the last element factory. Each element here is declared once, so adding a name
		// already used would conflict when the context is built.
		return new JAXBElement<GetFlowDeploymentResponse>(
				_GetFlowDeploymentResponse_QNAME, GetFlowDeploymentResponse.class,
				null, value);
	}

}
