/*
 * Binds XML element names in one shared namespace to the bean types of this package, so a JAXB
 * context built on it can read and write those elements, which come in pairs named for an
 * operation and for the same name with a Response suffix. Static QName constants hold the element
 * names. Each overloaded create method either builds an empty bean through its no-argument form or
 * wraps a filled bean in a JAXBElement carrying the matching constant, so a caller fills the bean
 * first and wraps it second. The @XmlElementDecl name on each wrapper must agree with the constant
 * it passes, because the context learns names from the annotation while each instance carries the
 * constant.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

    private static final QName _GetTaskOutcomes_QNAME = new QName("flow.velvora.com", "getTaskOutcomes");
    /**
     * Constants for a name and its Response counterpart are not kept next to each other, so look
     * up a constant by its local part rather than by position; the order of these static fields
     * has no effect on how JAXB maps elements.
     */
    private static final QName _GetFlowObjectResponse_QNAME = new QName("flow.velvora.com", "getFlowObjectResponse");
    private static final QName _Shutdown_QNAME = new QName("flow.velvora.com", "shutdown");
    private static final QName _DeleteDeployment_QNAME = new QName("flow.velvora.com", "deleteDeployment");
    private static final QName _SetFlowResultsResponse_QNAME = new QName("flow.velvora.com", "setFlowResultsResponse");
    private static final QName _GetFlowDeploymentResponse_QNAME = new QName("flow.velvora.com", "getFlowDeploymentResponse");
    private static final QName _GetFlowExecutionResponse_QNAME = new QName("flow.velvora.com", "getFlowExecutionResponse");
    /**
     * QName equality compares namespace and local part exactly and is case-sensitive, so changing
     * the case of this local part would make it a different element that no longer lines up with
     * its annotation.
     */
    private static final QName _DeleteFlowInstanceCascadeResponse_QNAME = new QName("flow.velvora.com", "deleteFlowInstanceCascadeResponse");
    private static final QName _CreateDeployment_QNAME = new QName("flow.velvora.com", "createDeployment");
    private static final QName _GetFlowDeployment_QNAME = new QName("flow.velvora.com", "getFlowDeployment");
    /**
     * QName is immutable, so these static final instances are shared by every wrapper call, and
     * each JAXBElement built later simply holds a reference to the same object.
     */
    private static final QName _GetDeploymentResourceAsStreamResponse_QNAME = new QName("flow.velvora.com", "getDeploymentResourceAsStreamResponse");
    private static final QName _StartFlowInstance_QNAME = new QName("flow.velvora.com", "startFlowInstance");
    private static final QName _GetFlowResult_QNAME = new QName("flow.velvora.com", "getFlowResult");
    private static final QName _SetFlowResult_QNAME = new QName("flow.velvora.com", "setFlowResult");
    private static final QName _GetFlowResultsResponse_QNAME = new QName("flow.velvora.com", "getFlowResultsResponse");
    private static final QName _GetFlowObjectsResponse_QNAME = new QName("flow.velvora.com", "getFlowObjectsResponse");
    private static final QName _EndFlowInstanceResponse_QNAME = new QName("flow.velvora.com", "endFlowInstanceResponse");
    private static final QName _CreateDeploymentResponse_QNAME = new QName("flow.velvora.com", "createDeploymentResponse");
    private static final QName _SetFlowParamsResponse_QNAME = new QName("flow.velvora.com", "setFlowParamsResponse");
    private static final QName _SignalExecutionByIdResponse_QNAME = new QName("flow.velvora.com", "signalExecutionByIdResponse");
    private static final QName _GetFlowInstance_QNAME = new QName("flow.velvora.com", "getFlowInstance");
    private static final QName _SignalExecutionById_QNAME = new QName("flow.velvora.com", "signalExecutionById");
    private static final QName _GetTaskSubTasks_QNAME = new QName("flow.velvora.com", "getTaskSubTasks");
    private static final QName _CompleteTask_QNAME = new QName("flow.velvora.com", "completeTask");
    private static final QName _DeleteTaskCascadeResponse_QNAME = new QName("flow.velvora.com", "deleteTaskCascadeResponse");
    private static final QName _GetTaskSubTasksResponse_QNAME = new QName("flow.velvora.com", "getTaskSubTasksResponse");
    private static final QName _GetDeploymentResourceAsStream_QNAME = new QName("flow.velvora.com", "getDeploymentResourceAsStream");
    private static final QName _FindGroupTasks_QNAME = new QName("flow.velvora.com", "findGroupTasks");
    private static final QName _GetStartFormResourceName_QNAME = new QName("flow.velvora.com", "getStartFormResourceName");
    /**
     * The two-argument QName constructor sets no prefix, so the marshaller picks whatever prefix
     * it writes for this namespace; only namespace and local part identify the element, both when
     * writing and when matching on read.
     */
    private static final QName _StartupResponse_QNAME = new QName("flow.velvora.com", "startupResponse");
    private static final QName _DeleteTaskResponse_QNAME = new QName("flow.velvora.com", "deleteTaskResponse");
    private static final QName _GetStartActivityNames_QNAME = new QName("flow.velvora.com", "getStartActivityNames");
    private static final QName _FindUserTasksResponse_QNAME = new QName("flow.velvora.com", "findUserTasksResponse");
    private static final QName _GetStartActivityNamesResponse_QNAME = new QName("flow.velvora.com", "getStartActivityNamesResponse");
    private static final QName _GetFlowObject_QNAME = new QName("flow.velvora.com", "getFlowObject");
    private static final QName _SetFlowParams_QNAME = new QName("flow.velvora.com", "setFlowParams");
    private static final QName _GetTaskParticipationsResponse_QNAME = new QName("flow.velvora.com", "getTaskParticipationsResponse");
    private static final QName _GetFlowContent_QNAME = new QName("flow.velvora.com", "getFlowContent");
    private static final QName _GetActivityCoordinatesResponse_QNAME = new QName("flow.velvora.com", "getActivityCoordinatesResponse");
    private static final QName _GetFlowResultResponse_QNAME = new QName("flow.velvora.com", "getFlowResultResponse");
    private static final QName _RemoveTaskParticipatingUser_QNAME = new QName("flow.velvora.com", "removeTaskParticipatingUser");
    private static final QName _NewTask_QNAME = new QName("flow.velvora.com", "newTask");
    private static final QName _NewTaskResponse_QNAME = new QName("flow.velvora.com", "newTaskResponse");
    private static final QName _GetFlowResults_QNAME = new QName("flow.velvora.com", "getFlowResults");
    private static final QName _DeleteDeploymentCascade_QNAME = new QName("flow.velvora.com", "deleteDeploymentCascade");
    private static final QName _EndFlowInstance_QNAME = new QName("flow.velvora.com", "endFlowInstance");
    private static final QName _RemoveTaskParticipatingGroupResponse_QNAME = new QName("flow.velvora.com", "removeTaskParticipatingGroupResponse");
    private static final QName _RemoveTaskParticipatingGroup_QNAME = new QName("flow.velvora.com", "removeTaskParticipatingGroup");
    private static final QName _DeleteTask_QNAME = new QName("flow.velvora.com", "deleteTask");
    private static final QName _GetFlowInstanceResponse_QNAME = new QName("flow.velvora.com", "getFlowInstanceResponse");
    private static final QName _StartFlowInstanceResponse_QNAME = new QName("flow.velvora.com", "startFlowInstanceResponse");
    private static final QName _SetFlowObjectsResponse_QNAME = new QName("flow.velvora.com", "setFlowObjectsResponse");
    private static final QName _FindUserTasks_QNAME = new QName("flow.velvora.com", "findUserTasks");
    /**
     * Local part startup, with startupResponse declared separately above; the constants differ
     * only by that suffix, and each must be passed by its own wrapper.
     */
    private static final QName _Startup_QNAME = new QName("flow.velvora.com", "startup");
    private static final QName _GetFlowContentResponse_QNAME = new QName("flow.velvora.com", "getFlowContentResponse");
    private static final QName _DeleteFlowInstanceCascade_QNAME = new QName("flow.velvora.com", "deleteFlowInstanceCascade");
    private static final QName _GetFlowTaskResponse_QNAME = new QName("flow.velvora.com", "getFlowTaskResponse");
    private static final QName _SetFlowResultResponse_QNAME = new QName("flow.velvora.com", "setFlowResultResponse");
    private static final QName _ShutdownResponse_QNAME = new QName("flow.velvora.com", "shutdownResponse");
    private static final QName _AssignTaskResponse_QNAME = new QName("flow.velvora.com", "assignTaskResponse");
    private static final QName _TakeTask_QNAME = new QName("flow.velvora.com", "takeTask");
    private static final QName _GetFlowParamResponse_QNAME = new QName("flow.velvora.com", "getFlowParamResponse");
    private static final QName _ResumeDeploymentResponse_QNAME = new QName("flow.velvora.com", "resumeDeploymentResponse");
    private static final QName _DeleteDeploymentResponse_QNAME = new QName("flow.velvora.com", "deleteDeploymentResponse");
    private static final QName _GetFlowObjects_QNAME = new QName("flow.velvora.com", "getFlowObjects");
    private static final QName _FindGroupTasksResponse_QNAME = new QName("flow.velvora.com", "findGroupTasksResponse");
    private static final QName _GetFlowExecution_QNAME = new QName("flow.velvora.com", "getFlowExecution");
    private static final QName _AssignTask_QNAME = new QName("flow.velvora.com", "assignTask");
    private static final QName _SuspendDeployment_QNAME = new QName("flow.velvora.com", "suspendDeployment");
    private static final QName _DeleteFlowInstance_QNAME = new QName("flow.velvora.com", "deleteFlowInstance");
    private static final QName _AddTaskParticipatingGroupResponse_QNAME = new QName("flow.velvora.com", "addTaskParticipatingGroupResponse");
    private static final QName _GetFlowDefinitionResponse_QNAME = new QName("flow.velvora.com", "getFlowDefinitionResponse");
    /**
     * On reading, elements are matched by namespace and local part together, so a document that
     * used findExecutionsResponse in some other namespace would not be mapped to
     * FindExecutionsResponse by this registry.
     */
    private static final QName _FindExecutionsResponse_QNAME = new QName("flow.velvora.com", "findExecutionsResponse");
    private static final QName _GetTaskParticipations_QNAME = new QName("flow.velvora.com", "getTaskParticipations");
    private static final QName _CompleteTaskResponse_QNAME = new QName("flow.velvora.com", "completeTaskResponse");
    private static final QName _TakeTaskResponse_QNAME = new QName("flow.velvora.com", "takeTaskResponse");
    private static final QName _DeleteFlowInstanceResponse_QNAME = new QName("flow.velvora.com", "deleteFlowInstanceResponse");
    private static final QName _GetFlowTask_QNAME = new QName("flow.velvora.com", "getFlowTask");
    private static final QName _SetFlowObjects_QNAME = new QName("flow.velvora.com", "setFlowObjects");
    private static final QName _ResumeDeployment_QNAME = new QName("flow.velvora.com", "resumeDeployment");
    private static final QName _AddTaskParticipatingGroup_QNAME = new QName("flow.velvora.com", "addTaskParticipatingGroup");
    private static final QName _GetStartFormResourceNameResponse_QNAME = new QName("flow.velvora.com", "getStartFormResourceNameResponse");
    private static final QName _GetFlowDefinition_QNAME = new QName("flow.velvora.com", "getFlowDefinition");
    private static final QName _SuspendDeploymentResponse_QNAME = new QName("flow.velvora.com", "suspendDeploymentResponse");
    private static final QName _SetFlowObject_QNAME = new QName("flow.velvora.com", "setFlowObject");
    private static final QName _SetFlowObjectResponse_QNAME = new QName("flow.velvora.com", "setFlowObjectResponse");
    private static final QName _AddTaskParticipatingUser_QNAME = new QName("flow.velvora.com", "addTaskParticipatingUser");
    private static final QName _GetFlowParam_QNAME = new QName("flow.velvora.com", "getFlowParam");
    private static final QName _SetFlowResults_QNAME = new QName("flow.velvora.com", "setFlowResults");
    private static final QName _DoFlowActionResponse_QNAME = new QName("flow.velvora.com", "doFlowActionResponse");
    private static final QName _GetTaskOutcomesResponse_QNAME = new QName("flow.velvora.com", "getTaskOutcomesResponse");
    private static final QName _DeleteDeploymentCascadeResponse_QNAME = new QName("flow.velvora.com", "deleteDeploymentCascadeResponse");
    private static final QName _DeleteTaskCascade_QNAME = new QName("flow.velvora.com", "deleteTaskCascade");
    private static final QName _FindExecutions_QNAME = new QName("flow.velvora.com", "findExecutions");
    private static final QName _GetActivityCoordinates_QNAME = new QName("flow.velvora.com", "getActivityCoordinates");
    private static final QName _SetFlowParam_QNAME = new QName("flow.velvora.com", "setFlowParam");
    private static final QName _GetFlowParams_QNAME = new QName("flow.velvora.com", "getFlowParams");
    private static final QName _RemoveTaskParticipatingUserResponse_QNAME = new QName("flow.velvora.com", "removeTaskParticipatingUserResponse");
    private static final QName _GetFlowParamsResponse_QNAME = new QName("flow.velvora.com", "getFlowParamsResponse");
    private static final QName _AddTaskParticipatingUserResponse_QNAME = new QName("flow.velvora.com", "addTaskParticipatingUserResponse");
    private static final QName _SetFlowParamResponse_QNAME = new QName("flow.velvora.com", "setFlowParamResponse");
    private static final QName _DoFlowAction_QNAME = new QName("flow.velvora.com", "doFlowAction");

    /**
     * Returns a new AddTaskParticipatingUserResponse from its no-argument constructor; each call
     * allocates its own object, so two callers never end up sharing one bean through this factory.
     */
    public AddTaskParticipatingUserResponse createAddTaskParticipatingUserResponse()
    {
        return new AddTaskParticipatingUserResponse();
    }

    /**
     * Gives an empty NewTask to be populated before it is handed to createNewTask(NewTask); until
     * that wrapper is applied, nothing in this class ties the bean to an element name.
     */
    public NewTask createNewTask()
    {
        return new NewTask();
    }

    /**
     * An instance method rather than a static one, yet it reads no state, so any ObjectFactory
     * instance produces the same kind of GetFlowObjects; the overload with a bean argument further
     * down gives it the getFlowObjects name.
     */
    public GetFlowObjects createGetFlowObjects()
    {
        return new GetFlowObjects();
    }

    /**
     * The order of these plain constructors follows neither the constants nor the wrappers, so
     * when changing a type, find its constant, constructor and wrapper by name rather than by
     * neighbourhood.
     */
    public GetFlowInstance createGetFlowInstance()
    {
        return new GetFlowInstance();
    }

    /**
     * Renaming or moving RemoveTaskParticipatingGroup means changing this method, its wrapper's
     * type argument and the wrapper's class literal together, since all of them name the class
     * directly.
     */
    public RemoveTaskParticipatingGroup createRemoveTaskParticipatingGroup()
    {
        return new RemoveTaskParticipatingGroup();
    }

    /**
     * GetFlowParamResponse shares its stem with GetFlowParam yet is a separate type with its own
     * constant and wrapper, and the two must not be swapped when wrapping.
     */
    public GetFlowParamResponse createGetFlowParamResponse()
    {
        return new GetFlowParamResponse();
    }

    /**
     * GetFlowObjectResponse differs from GetFlowObjectsResponse by one letter, and each maps to
     * its own element name, so choose the factory method by exact spelling.
     */
    public GetFlowObjectResponse createGetFlowObjectResponse()
    {
        return new GetFlowObjectResponse();
    }

    /**
     * GetFlowParam and GetFlowParams are distinct types mapped to the separate elements
     * getFlowParam and getFlowParams; the singular form is built here.
     */
    public GetFlowParam createGetFlowParam()
    {
        return new GetFlowParam();
    }

    public SetFlowResultResponse createSetFlowResultResponse()
    {
        return new SetFlowResultResponse();
    }

    public GetTaskParticipations createGetTaskParticipations()
    {
        return new GetTaskParticipations();
    }

    /**
     * Whatever defaults the fields of DeleteDeploymentCascadeResponse get come from that class's
     * own constructor; this method sets nothing on the new bean.
     */
    public DeleteDeploymentCascadeResponse createDeleteDeploymentCascadeResponse()
    {
        return new DeleteDeploymentCascadeResponse();
    }

    public RemoveTaskParticipatingUser createRemoveTaskParticipatingUser()
    {
        return new RemoveTaskParticipatingUser();
    }

    public GetFlowDefinition createGetFlowDefinition()
    {
        return new GetFlowDefinition();
    }

    public DeleteTaskCascade createDeleteTaskCascade()
    {
        return new DeleteTaskCascade();
    }

    public CompleteTaskResponse createCompleteTaskResponse()
    {
        return new CompleteTaskResponse();
    }

    public GetFlowResult createGetFlowResult()
    {
        return new GetFlowResult();
    }

    /**
     * No validation happens here, so a DoFlowAction returned by this method is marshalled with
     * whatever field values the caller leaves at their defaults.
     */
    public DoFlowAction createDoFlowAction()
    {
        return new DoFlowAction();
    }

    public StartFlowInstance createStartFlowInstance()
    {
        return new StartFlowInstance();
    }

    public SignalExecutionByIdResponse createSignalExecutionByIdResponse()
    {
        return new SignalExecutionByIdResponse();
    }

    public AddTaskParticipatingGroup createAddTaskParticipatingGroup()
    {
        return new AddTaskParticipatingGroup();
    }

    public GetTaskParticipationsResponse createGetTaskParticipationsResponse()
    {
        return new GetTaskParticipationsResponse();
    }

    public SuspendDeployment createSuspendDeployment()
    {
        return new SuspendDeployment();
    }

    public CompleteTask createCompleteTask()
    {
        return new CompleteTask();
    }

    public GetTaskOutcomes createGetTaskOutcomes()
    {
        return new GetTaskOutcomes();
    }

    public DeleteFlowInstance createDeleteFlowInstance()
    {
        return new DeleteFlowInstance();
    }

    public GetStartFormResourceNameResponse createGetStartFormResourceNameResponse()
    {
        return new GetStartFormResourceNameResponse();
    }

    /**
     * AddTaskParticipatingUser and its Response counterpart both have plain constructors in this
     * class, so either element of the pair can be built and then wrapped.
     */
    public AddTaskParticipatingUser createAddTaskParticipatingUser()
    {
        return new AddTaskParticipatingUser();
    }

    public SetFlowObject createSetFlowObject()
    {
        return new SetFlowObject();
    }

    public GetFlowInstanceResponse createGetFlowInstanceResponse()
    {
        return new GetFlowInstanceResponse();
    }

    public GetFlowObjectsResponse createGetFlowObjectsResponse()
    {
        return new GetFlowObjectsResponse();
    }

    public GetTaskSubTasksResponse createGetTaskSubTasksResponse()
    {
        return new GetTaskSubTasksResponse();
    }

    public AddTaskParticipatingGroupResponse createAddTaskParticipatingGroupResponse()
    {
        return new AddTaskParticipatingGroupResponse();
    }

    public SetFlowParamResponse createSetFlowParamResponse()
    {
        return new SetFlowParamResponse();
    }

    public SetFlowObjectResponse createSetFlowObjectResponse()
    {
        return new SetFlowObjectResponse();
    }

    /**
     * Takes no arguments, so like the other plain constructors it has no input that could be
     * empty, null or out of range; it just returns a fresh GetFlowResults.
     */
    public GetFlowResults createGetFlowResults()
    {
        return new GetFlowResults();
    }

    public GetFlowDeployment createGetFlowDeployment()
    {
        return new GetFlowDeployment();
    }

    public SetFlowResult createSetFlowResult()
    {
        return new SetFlowResult();
    }

    public GetTaskOutcomesResponse createGetTaskOutcomesResponse()
    {
        return new GetTaskOutcomesResponse();
    }

    public GetFlowTask createGetFlowTask()
    {
        return new GetFlowTask();
    }

    public GetStartActivityNamesResponse createGetStartActivityNamesResponse()
    {
        return new GetStartActivityNamesResponse();
    }

    public GetFlowParamsResponse createGetFlowParamsResponse()
    {
        return new GetFlowParamsResponse();
    }

    public GetFlowExecution createGetFlowExecution()
    {
        return new GetFlowExecution();
    }

    public EndFlowInstanceResponse createEndFlowInstanceResponse()
    {
        return new EndFlowInstanceResponse();
    }

    public CreateDeploymentResponse createCreateDeploymentResponse()
    {
        return new CreateDeploymentResponse();
    }

    public NewTaskResponse createNewTaskResponse()
    {
        return new NewTaskResponse();
    }

    public SetFlowParamsResponse createSetFlowParamsResponse()
    {
        return new SetFlowParamsResponse();
    }

    /**
     * TakeTask comes back empty; wrapping it later with createTakeTask(TakeTask) is what attaches
     * the takeTask element name used for marshalling.
     */
    public TakeTask createTakeTask()
    {
        return new TakeTask();
    }

    public GetFlowDeploymentResponse createGetFlowDeploymentResponse()
    {
        return new GetFlowDeploymentResponse();
    }

    /**
     * Startup names a bean type in this package; this method only invokes its no-argument
     * constructor and returns the result.
     */
    public Startup createStartup()
    {
        return new Startup();
    }

    public DeleteFlowInstanceCascadeResponse createDeleteFlowInstanceCascadeResponse()
    {
        return new DeleteFlowInstanceCascadeResponse();
    }

    public DeleteDeployment createDeleteDeployment()
    {
        return new DeleteDeployment();
    }

    public FindExecutions createFindExecutions()
    {
        return new FindExecutions();
    }

    public StartupResponse createStartupResponse()
    {
        return new StartupResponse();
    }

    public FindGroupTasksResponse createFindGroupTasksResponse()
    {
        return new FindGroupTasksResponse();
    }

    public RemoveTaskParticipatingUserResponse createRemoveTaskParticipatingUserResponse()
    {
        return new RemoveTaskParticipatingUserResponse();
    }

    public SetFlowResultsResponse createSetFlowResultsResponse()
    {
        return new SetFlowResultsResponse();
    }

    public GetFlowObject createGetFlowObject()
    {
        return new GetFlowObject();
    }

    public ShutdownResponse createShutdownResponse()
    {
        return new ShutdownResponse();
    }

    public DoFlowActionResponse createDoFlowActionResponse()
    {
        return new DoFlowActionResponse();
    }

    public AssignTaskResponse createAssignTaskResponse()
    {
        return new AssignTaskResponse();
    }

    public GetFlowContent createGetFlowContent()
    {
        return new GetFlowContent();
    }

    public GetFlowResultResponse createGetFlowResultResponse()
    {
        return new GetFlowResultResponse();
    }

    public FindExecutionsResponse createFindExecutionsResponse()
    {
        return new FindExecutionsResponse();
    }

    public DeleteDeploymentResponse createDeleteDeploymentResponse()
    {
        return new DeleteDeploymentResponse();
    }

    public ResumeDeploymentResponse createResumeDeploymentResponse()
    {
        return new ResumeDeploymentResponse();
    }

    public GetFlowResultsResponse createGetFlowResultsResponse()
    {
        return new GetFlowResultsResponse();
    }

    /**
     * SetFlowObjects and SetFlowObject are separate types bound to setFlowObjects and
     * setFlowObject respectively; this builds the plural one.
     */
    public SetFlowObjects createSetFlowObjects()
    {
        return new SetFlowObjects();
    }

    public GetStartFormResourceName createGetStartFormResourceName()
    {
        return new GetStartFormResourceName();
    }

    public SignalExecutionById createSignalExecutionById()
    {
        return new SignalExecutionById();
    }

    public SetFlowParam createSetFlowParam()
    {
        return new SetFlowParam();
    }

    public SetFlowResults createSetFlowResults()
    {
        return new SetFlowResults();
    }

    /**
     * How the content of GetDeploymentResourceAsStreamResponse appears in XML depends on that
     * class's own annotations; this method only constructs it.
     */
    public GetDeploymentResourceAsStreamResponse createGetDeploymentResourceAsStreamResponse()
    {
        return new GetDeploymentResourceAsStreamResponse();
    }

    /**
     * Shutdown here is a bean type; this call constructs one and does nothing else in this class.
     */
    public Shutdown createShutdown()
    {
        return new Shutdown();
    }

    public DeleteDeploymentCascade createDeleteDeploymentCascade()
    {
        return new DeleteDeploymentCascade();
    }

    public FindGroupTasks createFindGroupTasks()
    {
        return new FindGroupTasks();
    }

    public SuspendDeploymentResponse createSuspendDeploymentResponse()
    {
        return new SuspendDeploymentResponse();
    }

    public FindUserTasks createFindUserTasks()
    {
        return new FindUserTasks();
    }

    public EndFlowInstance createEndFlowInstance()
    {
        return new EndFlowInstance();
    }

    public GetActivityCoordinatesResponse createGetActivityCoordinatesResponse()
    {
        return new GetActivityCoordinatesResponse();
    }

    /**
     * The doubled word comes from the naming pattern in this class, where each method is create
     * followed by the type name, and this type's name already begins with Create.
     */
    public CreateDeployment createCreateDeployment()
    {
        return new CreateDeployment();
    }

    public GetFlowContentResponse createGetFlowContentResponse()
    {
        return new GetFlowContentResponse();
    }

    public ResumeDeployment createResumeDeployment()
    {
        return new ResumeDeployment();
    }

    public DeleteFlowInstanceResponse createDeleteFlowInstanceResponse()
    {
        return new DeleteFlowInstanceResponse();
    }

    public GetDeploymentResourceAsStream createGetDeploymentResourceAsStream()
    {
        return new GetDeploymentResourceAsStream();
    }

    public DeleteTaskResponse createDeleteTaskResponse()
    {
        return new DeleteTaskResponse();
    }

    public AssignTask createAssignTask()
    {
        return new AssignTask();
    }

    public FindUserTasksResponse createFindUserTasksResponse()
    {
        return new FindUserTasksResponse();
    }

    public GetStartActivityNames createGetStartActivityNames()
    {
        return new GetStartActivityNames();
    }

    public GetFlowParams createGetFlowParams()
    {
        return new GetFlowParams();
    }

    public SetFlowObjectsResponse createSetFlowObjectsResponse()
    {
        return new SetFlowObjectsResponse();
    }

    public GetFlowExecutionResponse createGetFlowExecutionResponse()
    {
        return new GetFlowExecutionResponse();
    }

    public StartFlowInstanceResponse createStartFlowInstanceResponse()
    {
        return new StartFlowInstanceResponse();
    }

    public RemoveTaskParticipatingGroupResponse createRemoveTaskParticipatingGroupResponse()
    {
        return new RemoveTaskParticipatingGroupResponse();
    }

    public GetActivityCoordinates createGetActivityCoordinates()
    {
        return new GetActivityCoordinates();
    }

    public GetFlowDefinitionResponse createGetFlowDefinitionResponse()
    {
        return new GetFlowDefinitionResponse();
    }

    public GetFlowTaskResponse createGetFlowTaskResponse()
    {
        return new GetFlowTaskResponse();
    }

    public DeleteFlowInstanceCascade createDeleteFlowInstanceCascade()
    {
        return new DeleteFlowInstanceCascade();
    }

    public DeleteTask createDeleteTask()
    {
        return new DeleteTask();
    }

    public DeleteTaskCascadeResponse createDeleteTaskCascadeResponse()
    {
        return new DeleteTaskCascadeResponse();
    }

    public GetTaskSubTasks createGetTaskSubTasks()
    {
        return new GetTaskSubTasks();
    }

    public SetFlowParams createSetFlowParams()
    {
        return new SetFlowParams();
    }

    /**
     * Last of the plain constructors; the JAXBElement wrappers follow and overload these method
     * names with a bean argument.
     */
    public TakeTaskResponse createTakeTaskResponse()
    {
        return new TakeTaskResponse();
    }

    /**
     * createGetTaskOutcomes(bean) returns a JAXBElement whose getName() is _GetTaskOutcomes_QNAME,
     * whose getDeclaredType() is GetTaskOutcomes.class and whose getValue() is the very bean
     * passed in; the annotation tells the context that an element named getTaskOutcomes in the
     * shared namespace holds a GetTaskOutcomes.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskOutcomes")
    public JAXBElement<GetTaskOutcomes> createGetTaskOutcomes(GetTaskOutcomes value)
    {
        // A null scope makes JAXBElement substitute its GlobalScope class, so isGlobalScope()
        // reports true and the element counts as top-level rather than local to some enclosing
        // type.
        return new JAXBElement<GetTaskOutcomes>(_GetTaskOutcomes_QNAME, GetTaskOutcomes.class, null, value);
    }

    /**
     * Marshalling the returned wrapper writes an element named getFlowObjectResponse around the
     * bean's content, taking the name from the JAXBElement rather than from the
     * GetFlowObjectResponse class.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObjectResponse")
    public JAXBElement<GetFlowObjectResponse> createGetFlowObjectResponse(GetFlowObjectResponse value)
    {
        return new JAXBElement<GetFlowObjectResponse>(_GetFlowObjectResponse_QNAME, GetFlowObjectResponse.class, null, value);
    }

    /**
     * Passing null for value still yields a JAXBElement: it then reports isNil() as true, and a
     * marshaller writes the shutdown element marked with xsi:nil instead of failing.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "shutdown")
    public JAXBElement<Shutdown> createShutdown(Shutdown value)
    {
        return new JAXBElement<Shutdown>(_Shutdown_QNAME, Shutdown.class, null, value);
    }

    /**
     * The name and declared type passed below are a static constant and a class literal, never
     * null, so the JAXBElement constructor's IllegalArgumentException for a null name or type
     * cannot be reached from here.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeployment")
    public JAXBElement<DeleteDeployment> createDeleteDeployment(DeleteDeployment value)
    {
        return new JAXBElement<DeleteDeployment>(_DeleteDeployment_QNAME, DeleteDeployment.class, null, value);
    }

    /**
     * The returned JAXBElement is mutable: setValue or setNil on it afterwards changes what gets
     * marshalled, and because it holds the SetFlowResultsResponse by reference, later edits to
     * that bean show up as well.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResultsResponse")
    public JAXBElement<SetFlowResultsResponse> createSetFlowResultsResponse(SetFlowResultsResponse value)
    {
        return new JAXBElement<SetFlowResultsResponse>(_SetFlowResultsResponse_QNAME, SetFlowResultsResponse.class, null, value);
    }

    /**
     * An Unmarshaller from a context built on this registry can return a document rooted at
     * getFlowDeploymentResponse as a JAXBElement of GetFlowDeploymentResponse, and getValue() on
     * that result yields the bean.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDeploymentResponse")
    public JAXBElement<GetFlowDeploymentResponse> createGetFlowDeploymentResponse(GetFlowDeploymentResponse value)
    {
        return new JAXBElement<GetFlowDeploymentResponse>(_GetFlowDeploymentResponse_QNAME, GetFlowDeploymentResponse.class, null, value);
    }

    /**
     * The type argument and the class literal both name GetFlowExecutionResponse, so getValue() on
     * the result needs no cast; making them differ would not compile, since the constructor ties
     * the class and the value to the same type parameter.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowExecutionResponse")
    public JAXBElement<GetFlowExecutionResponse> createGetFlowExecutionResponse(GetFlowExecutionResponse value)
    {
        return new JAXBElement<GetFlowExecutionResponse>(_GetFlowExecutionResponse_QNAME, GetFlowExecutionResponse.class, null, value);
    }

    /**
     * Every call allocates a new JAXBElement, so wrapping one DeleteFlowInstanceCascadeResponse
     * twice gives two distinct wrappers that share a single value object.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstanceCascadeResponse")
    public JAXBElement<DeleteFlowInstanceCascadeResponse> createDeleteFlowInstanceCascadeResponse(DeleteFlowInstanceCascadeResponse value)
    {
        return new JAXBElement<DeleteFlowInstanceCascadeResponse>(_DeleteFlowInstanceCascadeResponse_QNAME, DeleteFlowInstanceCascadeResponse.class, null, value);
    }

    /**
     * Only the annotation's name, createDeployment, and the local part of _CreateDeployment_QNAME
     * have to agree; the Java method name createCreateDeployment plays no part in the XML.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "createDeployment")
    public JAXBElement<CreateDeployment> createCreateDeployment(CreateDeployment value)
    {
        return new JAXBElement<CreateDeployment>(_CreateDeployment_QNAME, CreateDeployment.class, null, value);
    }

    /**
     * Wraps a GetFlowDeployment under getFlowDeployment; the wrapper's parameter type decides
     * which element name the bean receives, so passing it to a different wrapper is ruled out at
     * compile time.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDeployment")
    public JAXBElement<GetFlowDeployment> createGetFlowDeployment(GetFlowDeployment value)
    {
        return new JAXBElement<GetFlowDeployment>(_GetFlowDeployment_QNAME, GetFlowDeployment.class, null, value);
    }

    /**
     * No wrapper in this class passes a scope class, so this element too is global; a scoped
     * element would need a non-null class as the third constructor argument.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getDeploymentResourceAsStreamResponse")
    public JAXBElement<GetDeploymentResourceAsStreamResponse> createGetDeploymentResourceAsStreamResponse(GetDeploymentResourceAsStreamResponse value)
    {
        return new JAXBElement<GetDeploymentResourceAsStreamResponse>(_GetDeploymentResourceAsStreamResponse_QNAME, GetDeploymentResourceAsStreamResponse.class, null, value);
    }

    /**
     * The bean is not inspected, so a StartFlowInstance with unset fields is wrapped exactly as a
     * filled one would be.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "startFlowInstance")
    public JAXBElement<StartFlowInstance> createStartFlowInstance(StartFlowInstance value)
    {
        return new JAXBElement<StartFlowInstance>(_StartFlowInstance_QNAME, StartFlowInstance.class, null, value);
    }

    /**
     * GetFlowResult and SetFlowResult below are separate elements with separate constants;
     * swapping the constants between these two wrappers would write each bean under the other's
     * name.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResult")
    public JAXBElement<GetFlowResult> createGetFlowResult(GetFlowResult value)
    {
        return new JAXBElement<GetFlowResult>(_GetFlowResult_QNAME, GetFlowResult.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResult")
    public JAXBElement<SetFlowResult> createSetFlowResult(SetFlowResult value)
    {
        return new JAXBElement<SetFlowResult>(_SetFlowResult_QNAME, SetFlowResult.class, null, value);
    }

    /**
     * GetFlowResultsResponse is the plural counterpart of GetFlowResultResponse, which has its own
     * element; the two wrappers must keep their own constants.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResultsResponse")
    public JAXBElement<GetFlowResultsResponse> createGetFlowResultsResponse(GetFlowResultsResponse value)
    {
        return new JAXBElement<GetFlowResultsResponse>(_GetFlowResultsResponse_QNAME, GetFlowResultsResponse.class, null, value);
    }

    /**
     * Two objects are involved after this call, the wrapper and the GetFlowObjectsResponse it
     * holds; code that keeps only the bean loses the element name and must wrap it again before
     * marshalling it as a root.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObjectsResponse")
    public JAXBElement<GetFlowObjectsResponse> createGetFlowObjectsResponse(GetFlowObjectsResponse value)
    {
        return new JAXBElement<GetFlowObjectsResponse>(_GetFlowObjectsResponse_QNAME, GetFlowObjectsResponse.class, null, value);
    }

    /**
     * The element name travels with the JAXBElement and not with the EndFlowInstanceResponse, so
     * calling getName() on the wrapper is how code reading a result can tell which of these
     * elements it got.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "endFlowInstanceResponse")
    public JAXBElement<EndFlowInstanceResponse> createEndFlowInstanceResponse(EndFlowInstanceResponse value)
    {
        return new JAXBElement<EndFlowInstanceResponse>(_EndFlowInstanceResponse_QNAME, EndFlowInstanceResponse.class, null, value);
    }

    /**
     * Wraps CreateDeploymentResponse under createDeploymentResponse; like the others it returns a
     * fresh wrapper and leaves the passed bean unchanged.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "createDeploymentResponse")
    public JAXBElement<CreateDeploymentResponse> createCreateDeploymentResponse(CreateDeploymentResponse value)
    {
        return new JAXBElement<CreateDeploymentResponse>(_CreateDeploymentResponse_QNAME, CreateDeploymentResponse.class, null, value);
    }

    /**
     * The namespace in this annotation must equal the namespace of the constant passed below; if
     * only one of them changed, reading and writing would use different qualified names.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParamsResponse")
    public JAXBElement<SetFlowParamsResponse> createSetFlowParamsResponse(SetFlowParamsResponse value)
    {
        return new JAXBElement<SetFlowParamsResponse>(_SetFlowParamsResponse_QNAME, SetFlowParamsResponse.class, null, value);
    }

    /**
     * A JAXBElement built here can be passed directly to Marshaller.marshal, which needs either
     * such a wrapper or an object whose class declares its own root element.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "signalExecutionByIdResponse")
    public JAXBElement<SignalExecutionByIdResponse> createSignalExecutionByIdResponse(SignalExecutionByIdResponse value)
    {
        return new JAXBElement<SignalExecutionByIdResponse>(_SignalExecutionByIdResponse_QNAME, SignalExecutionByIdResponse.class, null, value);
    }

    /**
     * GetFlowInstance and GetFlowInstanceResponse have separate wrappers; each returns a
     * JAXBElement typed to its own bean class, so the compiler keeps the two apart.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowInstance")
    public JAXBElement<GetFlowInstance> createGetFlowInstance(GetFlowInstance value)
    {
        return new JAXBElement<GetFlowInstance>(_GetFlowInstance_QNAME, GetFlowInstance.class, null, value);
    }

    /**
     * SignalExecutionById is wrapped as-is; a null argument produces a nil signalExecutionById
     * element, as with every wrapper here.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "signalExecutionById")
    public JAXBElement<SignalExecutionById> createSignalExecutionById(SignalExecutionById value)
    {
        return new JAXBElement<SignalExecutionById>(_SignalExecutionById_QNAME, SignalExecutionById.class, null, value);
    }

    /**
     * The QName for getTaskSubTasks is built once when the class loads; this call only creates the
     * wrapper and reuses that constant.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskSubTasks")
    public JAXBElement<GetTaskSubTasks> createGetTaskSubTasks(GetTaskSubTasks value)
    {
        return new JAXBElement<GetTaskSubTasks>(_GetTaskSubTasks_QNAME, GetTaskSubTasks.class, null, value);
    }

    /**
     * The annotation's namespace and name are read by JAXB when the context is built, while the
     * constant below is what each instance actually carries at run time.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "completeTask")
    public JAXBElement<CompleteTask> createCompleteTask(CompleteTask value)
    {
        return new JAXBElement<CompleteTask>(_CompleteTask_QNAME, CompleteTask.class, null, value);
    }

    /**
     * Nothing is cached here; callers that marshal a DeleteTaskCascadeResponse repeatedly get a
     * new wrapper on each call, and that is the only allocation this method makes.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTaskCascadeResponse")
    public JAXBElement<DeleteTaskCascadeResponse> createDeleteTaskCascadeResponse(DeleteTaskCascadeResponse value)
    {
        return new JAXBElement<DeleteTaskCascadeResponse>(_DeleteTaskCascadeResponse_QNAME, DeleteTaskCascadeResponse.class, null, value);
    }

    /**
     * An element read as getTaskSubTasksResponse comes back with getDeclaredType() equal to
     * GetTaskSubTasksResponse.class, which lets calling code check the type before calling
     * getValue().
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskSubTasksResponse")
    public JAXBElement<GetTaskSubTasksResponse> createGetTaskSubTasksResponse(GetTaskSubTasksResponse value)
    {
        return new JAXBElement<GetTaskSubTasksResponse>(_GetTaskSubTasksResponse_QNAME, GetTaskSubTasksResponse.class, null, value);
    }

    /**
     * Wraps GetDeploymentResourceAsStream under getDeploymentResourceAsStream; the method neither
     * reads nor opens anything, it only pairs the bean with its name.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getDeploymentResourceAsStream")
    public JAXBElement<GetDeploymentResourceAsStream> createGetDeploymentResourceAsStream(GetDeploymentResourceAsStream value)
    {
        return new JAXBElement<GetDeploymentResourceAsStream>(_GetDeploymentResourceAsStream_QNAME, GetDeploymentResourceAsStream.class, null, value);
    }

    /**
     * FindGroupTasks and FindUserTasks are distinct elements bound to distinct types; the
     * parameter type here admits only FindGroupTasks.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "findGroupTasks")
    public JAXBElement<FindGroupTasks> createFindGroupTasks(FindGroupTasks value)
    {
        return new JAXBElement<FindGroupTasks>(_FindGroupTasks_QNAME, FindGroupTasks.class, null, value);
    }

    /**
     * Any change to the local part in the annotation has to be made in the
     * _GetStartFormResourceName_QNAME constant too.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getStartFormResourceName")
    public JAXBElement<GetStartFormResourceName> createGetStartFormResourceName(GetStartFormResourceName value)
    {
        return new JAXBElement<GetStartFormResourceName>(_GetStartFormResourceName_QNAME, GetStartFormResourceName.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "startupResponse")
    public JAXBElement<StartupResponse> createStartupResponse(StartupResponse value)
    {
        return new JAXBElement<StartupResponse>(_StartupResponse_QNAME, StartupResponse.class, null, value);
    }

    /**
     * The wrapper adds no content of its own: the element body comes from the DeleteTaskResponse's
     * mapped fields, and only the enclosing name and the nil flag come from the JAXBElement.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTaskResponse")
    public JAXBElement<DeleteTaskResponse> createDeleteTaskResponse(DeleteTaskResponse value)
    {
        return new JAXBElement<DeleteTaskResponse>(_DeleteTaskResponse_QNAME, DeleteTaskResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getStartActivityNames")
    public JAXBElement<GetStartActivityNames> createGetStartActivityNames(GetStartActivityNames value)
    {
        return new JAXBElement<GetStartActivityNames>(_GetStartActivityNames_QNAME, GetStartActivityNames.class, null, value);
    }

    /**
     * isNil() on this wrapper is true whenever the FindUserTasksResponse passed in is null, and
     * stays so until setValue supplies a bean or setNil(false) is called.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "findUserTasksResponse")
    public JAXBElement<FindUserTasksResponse> createFindUserTasksResponse(FindUserTasksResponse value)
    {
        return new JAXBElement<FindUserTasksResponse>(_FindUserTasksResponse_QNAME, FindUserTasksResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getStartActivityNamesResponse")
    public JAXBElement<GetStartActivityNamesResponse> createGetStartActivityNamesResponse(GetStartActivityNamesResponse value)
    {
        return new JAXBElement<GetStartActivityNamesResponse>(_GetStartActivityNamesResponse_QNAME, GetStartActivityNamesResponse.class, null, value);
    }

    /**
     * Wraps GetFlowObject, the singular counterpart of GetFlowObjects further down, under its own
     * getFlowObject element.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObject")
    public JAXBElement<GetFlowObject> createGetFlowObject(GetFlowObject value)
    {
        return new JAXBElement<GetFlowObject>(_GetFlowObject_QNAME, GetFlowObject.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParams")
    public JAXBElement<SetFlowParams> createSetFlowParams(SetFlowParams value)
    {
        return new JAXBElement<SetFlowParams>(_SetFlowParams_QNAME, SetFlowParams.class, null, value);
    }

    /**
     * Passing the same GetTaskParticipationsResponse to this wrapper twice is allowed; the bean is
     * held by reference, not owned, so neither wrapper stops the caller from changing it.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskParticipationsResponse")
    public JAXBElement<GetTaskParticipationsResponse> createGetTaskParticipationsResponse(GetTaskParticipationsResponse value)
    {
        return new JAXBElement<GetTaskParticipationsResponse>(_GetTaskParticipationsResponse_QNAME, GetTaskParticipationsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowContent")
    public JAXBElement<GetFlowContent> createGetFlowContent(GetFlowContent value)
    {
        return new JAXBElement<GetFlowContent>(_GetFlowContent_QNAME, GetFlowContent.class, null, value);
    }

    /**
     * Wraps GetActivityCoordinatesResponse; how coordinates are represented inside it is up to
     * that bean class, since this method only supplies the element name.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getActivityCoordinatesResponse")
    public JAXBElement<GetActivityCoordinatesResponse> createGetActivityCoordinatesResponse(GetActivityCoordinatesResponse value)
    {
        return new JAXBElement<GetActivityCoordinatesResponse>(_GetActivityCoordinatesResponse_QNAME, GetActivityCoordinatesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResultResponse")
    public JAXBElement<GetFlowResultResponse> createGetFlowResultResponse(GetFlowResultResponse value)
    {
        return new JAXBElement<GetFlowResultResponse>(_GetFlowResultResponse_QNAME, GetFlowResultResponse.class, null, value);
    }

    /**
     * RemoveTaskParticipatingUser pairs with RemoveTaskParticipatingUserResponse, which is wrapped
     * further down with its own constant.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingUser")
    public JAXBElement<RemoveTaskParticipatingUser> createRemoveTaskParticipatingUser(RemoveTaskParticipatingUser value)
    {
        return new JAXBElement<RemoveTaskParticipatingUser>(_RemoveTaskParticipatingUser_QNAME, RemoveTaskParticipatingUser.class, null, value);
    }

    /**
     * The three members for NewTask are the constant, the plain constructor and this wrapper;
     * calling createNewTask() and then createNewTask(task) is the usual order for producing a root
     * element.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "newTask")
    public JAXBElement<NewTask> createNewTask(NewTask value)
    {
        return new JAXBElement<NewTask>(_NewTask_QNAME, NewTask.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "newTaskResponse")
    public JAXBElement<NewTaskResponse> createNewTaskResponse(NewTaskResponse value)
    {
        return new JAXBElement<NewTaskResponse>(_NewTaskResponse_QNAME, NewTaskResponse.class, null, value);
    }

    /**
     * GetFlowResults is wrapped under getFlowResults, while GetFlowResult maps to the singular
     * getFlowResult element; one letter separates two distinct names.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowResults")
    public JAXBElement<GetFlowResults> createGetFlowResults(GetFlowResults value)
    {
        return new JAXBElement<GetFlowResults>(_GetFlowResults_QNAME, GetFlowResults.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeploymentCascade")
    public JAXBElement<DeleteDeploymentCascade> createDeleteDeploymentCascade(DeleteDeploymentCascade value)
    {
        return new JAXBElement<DeleteDeploymentCascade>(_DeleteDeploymentCascade_QNAME, DeleteDeploymentCascade.class, null, value);
    }

    /**
     * Wraps EndFlowInstance; the JAXBElement reports the declared type EndFlowInstance.class even
     * when a subclass instance is passed as the value.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "endFlowInstance")
    public JAXBElement<EndFlowInstance> createEndFlowInstance(EndFlowInstance value)
    {
        return new JAXBElement<EndFlowInstance>(_EndFlowInstance_QNAME, EndFlowInstance.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingGroupResponse")
    public JAXBElement<RemoveTaskParticipatingGroupResponse> createRemoveTaskParticipatingGroupResponse(RemoveTaskParticipatingGroupResponse value)
    {
        return new JAXBElement<RemoveTaskParticipatingGroupResponse>(_RemoveTaskParticipatingGroupResponse_QNAME, RemoveTaskParticipatingGroupResponse.class, null, value);
    }

    /**
     * The constant passed below must be the group variant; _RemoveTaskParticipatingUser_QNAME sits
     * elsewhere, and using it here would write a group bean under the user element's name.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingGroup")
    public JAXBElement<RemoveTaskParticipatingGroup> createRemoveTaskParticipatingGroup(RemoveTaskParticipatingGroup value)
    {
        return new JAXBElement<RemoveTaskParticipatingGroup>(_RemoveTaskParticipatingGroup_QNAME, RemoveTaskParticipatingGroup.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTask")
    public JAXBElement<DeleteTask> createDeleteTask(DeleteTask value)
    {
        return new JAXBElement<DeleteTask>(_DeleteTask_QNAME, DeleteTask.class, null, value);
    }

    /**
     * An instance of GetFlowInstanceResponse read back through this mapping still needs getValue()
     * to reach its fields; the JAXBElement itself exposes only name, type, scope, value and the
     * nil flag.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowInstanceResponse")
    public JAXBElement<GetFlowInstanceResponse> createGetFlowInstanceResponse(GetFlowInstanceResponse value)
    {
        return new JAXBElement<GetFlowInstanceResponse>(_GetFlowInstanceResponse_QNAME, GetFlowInstanceResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "startFlowInstanceResponse")
    public JAXBElement<StartFlowInstanceResponse> createStartFlowInstanceResponse(StartFlowInstanceResponse value)
    {
        return new JAXBElement<StartFlowInstanceResponse>(_StartFlowInstanceResponse_QNAME, StartFlowInstanceResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObjectsResponse")
    public JAXBElement<SetFlowObjectsResponse> createSetFlowObjectsResponse(SetFlowObjectsResponse value)
    {
        return new JAXBElement<SetFlowObjectsResponse>(_SetFlowObjectsResponse_QNAME, SetFlowObjectsResponse.class, null, value);
    }

    /**
     * FindUserTasks is wrapped under findUserTasks; the annotation and constant must keep the same
     * capitalisation, since element names are case-sensitive.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "findUserTasks")
    public JAXBElement<FindUserTasks> createFindUserTasks(FindUserTasks value)
    {
        return new JAXBElement<FindUserTasks>(_FindUserTasks_QNAME, FindUserTasks.class, null, value);
    }

    /**
     * Wraps Startup under startup; the plain createStartup() and this overload differ only in
     * taking the bean, so the argument list decides which one a call reaches.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "startup")
    public JAXBElement<Startup> createStartup(Startup value)
    {
        return new JAXBElement<Startup>(_Startup_QNAME, Startup.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowContentResponse")
    public JAXBElement<GetFlowContentResponse> createGetFlowContentResponse(GetFlowContentResponse value)
    {
        return new JAXBElement<GetFlowContentResponse>(_GetFlowContentResponse_QNAME, GetFlowContentResponse.class, null, value);
    }

    /**
     * Both the cascade and the plain deletion of a flow instance have their own elements; this
     * wrapper binds only the cascade form.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstanceCascade")
    public JAXBElement<DeleteFlowInstanceCascade> createDeleteFlowInstanceCascade(DeleteFlowInstanceCascade value)
    {
        return new JAXBElement<DeleteFlowInstanceCascade>(_DeleteFlowInstanceCascade_QNAME, DeleteFlowInstanceCascade.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowTaskResponse")
    public JAXBElement<GetFlowTaskResponse> createGetFlowTaskResponse(GetFlowTaskResponse value)
    {
        return new JAXBElement<GetFlowTaskResponse>(_GetFlowTaskResponse_QNAME, GetFlowTaskResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResultResponse")
    public JAXBElement<SetFlowResultResponse> createSetFlowResultResponse(SetFlowResultResponse value)
    {
        return new JAXBElement<SetFlowResultResponse>(_SetFlowResultResponse_QNAME, SetFlowResultResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "shutdownResponse")
    public JAXBElement<ShutdownResponse> createShutdownResponse(ShutdownResponse value)
    {
        return new JAXBElement<ShutdownResponse>(_ShutdownResponse_QNAME, ShutdownResponse.class, null, value);
    }

    /**
     * Wraps AssignTaskResponse; callers that need the bean back call getValue() on the result,
     * which returns the same object passed in.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "assignTaskResponse")
    public JAXBElement<AssignTaskResponse> createAssignTaskResponse(AssignTaskResponse value)
    {
        return new JAXBElement<AssignTaskResponse>(_AssignTaskResponse_QNAME, AssignTaskResponse.class, null, value);
    }

    /**
     * TakeTask is wrapped under takeTask; as with the other wrappers the bean is neither validated
     * nor copied here.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "takeTask")
    public JAXBElement<TakeTask> createTakeTask(TakeTask value)
    {
        return new JAXBElement<TakeTask>(_TakeTask_QNAME, TakeTask.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParamResponse")
    public JAXBElement<GetFlowParamResponse> createGetFlowParamResponse(GetFlowParamResponse value)
    {
        return new JAXBElement<GetFlowParamResponse>(_GetFlowParamResponse_QNAME, GetFlowParamResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "resumeDeploymentResponse")
    public JAXBElement<ResumeDeploymentResponse> createResumeDeploymentResponse(ResumeDeploymentResponse value)
    {
        return new JAXBElement<ResumeDeploymentResponse>(_ResumeDeploymentResponse_QNAME, ResumeDeploymentResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeploymentResponse")
    public JAXBElement<DeleteDeploymentResponse> createDeleteDeploymentResponse(DeleteDeploymentResponse value)
    {
        return new JAXBElement<DeleteDeploymentResponse>(_DeleteDeploymentResponse_QNAME, DeleteDeploymentResponse.class, null, value);
    }

    /**
     * Wraps GetFlowObjects under getFlowObjects; the name comes from _GetFlowObjects_QNAME, not
     * from the singular _GetFlowObject_QNAME.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowObjects")
    public JAXBElement<GetFlowObjects> createGetFlowObjects(GetFlowObjects value)
    {
        return new JAXBElement<GetFlowObjects>(_GetFlowObjects_QNAME, GetFlowObjects.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "findGroupTasksResponse")
    public JAXBElement<FindGroupTasksResponse> createFindGroupTasksResponse(FindGroupTasksResponse value)
    {
        return new JAXBElement<FindGroupTasksResponse>(_FindGroupTasksResponse_QNAME, FindGroupTasksResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowExecution")
    public JAXBElement<GetFlowExecution> createGetFlowExecution(GetFlowExecution value)
    {
        return new JAXBElement<GetFlowExecution>(_GetFlowExecution_QNAME, GetFlowExecution.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "assignTask")
    public JAXBElement<AssignTask> createAssignTask(AssignTask value)
    {
        return new JAXBElement<AssignTask>(_AssignTask_QNAME, AssignTask.class, null, value);
    }

    /**
     * SuspendDeployment and ResumeDeployment each have their own constants and wrappers, and so do
     * their Response elements; none of the four shares a name.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "suspendDeployment")
    public JAXBElement<SuspendDeployment> createSuspendDeployment(SuspendDeployment value)
    {
        return new JAXBElement<SuspendDeployment>(_SuspendDeployment_QNAME, SuspendDeployment.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstance")
    public JAXBElement<DeleteFlowInstance> createDeleteFlowInstance(DeleteFlowInstance value)
    {
        return new JAXBElement<DeleteFlowInstance>(_DeleteFlowInstance_QNAME, DeleteFlowInstance.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingGroupResponse")
    public JAXBElement<AddTaskParticipatingGroupResponse> createAddTaskParticipatingGroupResponse(AddTaskParticipatingGroupResponse value)
    {
        return new JAXBElement<AddTaskParticipatingGroupResponse>(_AddTaskParticipatingGroupResponse_QNAME, AddTaskParticipatingGroupResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDefinitionResponse")
    public JAXBElement<GetFlowDefinitionResponse> createGetFlowDefinitionResponse(GetFlowDefinitionResponse value)
    {
        return new JAXBElement<GetFlowDefinitionResponse>(_GetFlowDefinitionResponse_QNAME, GetFlowDefinitionResponse.class, null, value);
    }

    /**
     * The result's isGlobalScope() is true, as for every wrapper here, because the third
     * constructor argument is null.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "findExecutionsResponse")
    public JAXBElement<FindExecutionsResponse> createFindExecutionsResponse(FindExecutionsResponse value)
    {
        return new JAXBElement<FindExecutionsResponse>(_FindExecutionsResponse_QNAME, FindExecutionsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskParticipations")
    public JAXBElement<GetTaskParticipations> createGetTaskParticipations(GetTaskParticipations value)
    {
        return new JAXBElement<GetTaskParticipations>(_GetTaskParticipations_QNAME, GetTaskParticipations.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "completeTaskResponse")
    public JAXBElement<CompleteTaskResponse> createCompleteTaskResponse(CompleteTaskResponse value)
    {
        return new JAXBElement<CompleteTaskResponse>(_CompleteTaskResponse_QNAME, CompleteTaskResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "takeTaskResponse")
    public JAXBElement<TakeTaskResponse> createTakeTaskResponse(TakeTaskResponse value)
    {
        return new JAXBElement<TakeTaskResponse>(_TakeTaskResponse_QNAME, TakeTaskResponse.class, null, value);
    }

    /**
     * Wraps DeleteFlowInstanceResponse; the plain and cascade deletions have separate Response
     * elements, and this one belongs to the plain form.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteFlowInstanceResponse")
    public JAXBElement<DeleteFlowInstanceResponse> createDeleteFlowInstanceResponse(DeleteFlowInstanceResponse value)
    {
        return new JAXBElement<DeleteFlowInstanceResponse>(_DeleteFlowInstanceResponse_QNAME, DeleteFlowInstanceResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowTask")
    public JAXBElement<GetFlowTask> createGetFlowTask(GetFlowTask value)
    {
        return new JAXBElement<GetFlowTask>(_GetFlowTask_QNAME, GetFlowTask.class, null, value);
    }

    /**
     * Wraps the plural SetFlowObjects; the singular SetFlowObject has its own wrapper and
     * constant.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObjects")
    public JAXBElement<SetFlowObjects> createSetFlowObjects(SetFlowObjects value)
    {
        return new JAXBElement<SetFlowObjects>(_SetFlowObjects_QNAME, SetFlowObjects.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "resumeDeployment")
    public JAXBElement<ResumeDeployment> createResumeDeployment(ResumeDeployment value)
    {
        return new JAXBElement<ResumeDeployment>(_ResumeDeployment_QNAME, ResumeDeployment.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingGroup")
    public JAXBElement<AddTaskParticipatingGroup> createAddTaskParticipatingGroup(AddTaskParticipatingGroup value)
    {
        return new JAXBElement<AddTaskParticipatingGroup>(_AddTaskParticipatingGroup_QNAME, AddTaskParticipatingGroup.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getStartFormResourceNameResponse")
    public JAXBElement<GetStartFormResourceNameResponse> createGetStartFormResourceNameResponse(GetStartFormResourceNameResponse value)
    {
        return new JAXBElement<GetStartFormResourceNameResponse>(_GetStartFormResourceNameResponse_QNAME, GetStartFormResourceNameResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowDefinition")
    public JAXBElement<GetFlowDefinition> createGetFlowDefinition(GetFlowDefinition value)
    {
        return new JAXBElement<GetFlowDefinition>(_GetFlowDefinition_QNAME, GetFlowDefinition.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "suspendDeploymentResponse")
    public JAXBElement<SuspendDeploymentResponse> createSuspendDeploymentResponse(SuspendDeploymentResponse value)
    {
        return new JAXBElement<SuspendDeploymentResponse>(_SuspendDeploymentResponse_QNAME, SuspendDeploymentResponse.class, null, value);
    }

    /**
     * Wraps SetFlowObject under setFlowObject; passing null gives a nil element rather than an
     * exception.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObject")
    public JAXBElement<SetFlowObject> createSetFlowObject(SetFlowObject value)
    {
        return new JAXBElement<SetFlowObject>(_SetFlowObject_QNAME, SetFlowObject.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowObjectResponse")
    public JAXBElement<SetFlowObjectResponse> createSetFlowObjectResponse(SetFlowObjectResponse value)
    {
        return new JAXBElement<SetFlowObjectResponse>(_SetFlowObjectResponse_QNAME, SetFlowObjectResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingUser")
    public JAXBElement<AddTaskParticipatingUser> createAddTaskParticipatingUser(AddTaskParticipatingUser value)
    {
        return new JAXBElement<AddTaskParticipatingUser>(_AddTaskParticipatingUser_QNAME, AddTaskParticipatingUser.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParam")
    public JAXBElement<GetFlowParam> createGetFlowParam(GetFlowParam value)
    {
        return new JAXBElement<GetFlowParam>(_GetFlowParam_QNAME, GetFlowParam.class, null, value);
    }

    /**
     * Wraps SetFlowResults, the plural counterpart of SetFlowResult, under setFlowResults.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowResults")
    public JAXBElement<SetFlowResults> createSetFlowResults(SetFlowResults value)
    {
        return new JAXBElement<SetFlowResults>(_SetFlowResults_QNAME, SetFlowResults.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "doFlowActionResponse")
    public JAXBElement<DoFlowActionResponse> createDoFlowActionResponse(DoFlowActionResponse value)
    {
        return new JAXBElement<DoFlowActionResponse>(_DoFlowActionResponse_QNAME, DoFlowActionResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getTaskOutcomesResponse")
    public JAXBElement<GetTaskOutcomesResponse> createGetTaskOutcomesResponse(GetTaskOutcomesResponse value)
    {
        return new JAXBElement<GetTaskOutcomesResponse>(_GetTaskOutcomesResponse_QNAME, GetTaskOutcomesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteDeploymentCascadeResponse")
    public JAXBElement<DeleteDeploymentCascadeResponse> createDeleteDeploymentCascadeResponse(DeleteDeploymentCascadeResponse value)
    {
        return new JAXBElement<DeleteDeploymentCascadeResponse>(_DeleteDeploymentCascadeResponse_QNAME, DeleteDeploymentCascadeResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "deleteTaskCascade")
    public JAXBElement<DeleteTaskCascade> createDeleteTaskCascade(DeleteTaskCascade value)
    {
        return new JAXBElement<DeleteTaskCascade>(_DeleteTaskCascade_QNAME, DeleteTaskCascade.class, null, value);
    }

    /**
     * Wraps FindExecutions; its Response counterpart uses _FindExecutionsResponse_QNAME, declared
     * among the constants above.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "findExecutions")
    public JAXBElement<FindExecutions> createFindExecutions(FindExecutions value)
    {
        return new JAXBElement<FindExecutions>(_FindExecutions_QNAME, FindExecutions.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getActivityCoordinates")
    public JAXBElement<GetActivityCoordinates> createGetActivityCoordinates(GetActivityCoordinates value)
    {
        return new JAXBElement<GetActivityCoordinates>(_GetActivityCoordinates_QNAME, GetActivityCoordinates.class, null, value);
    }

    /**
     * SetFlowParam and SetFlowParams map to separate elements; this wrapper uses the singular
     * constant.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParam")
    public JAXBElement<SetFlowParam> createSetFlowParam(SetFlowParam value)
    {
        return new JAXBElement<SetFlowParam>(_SetFlowParam_QNAME, SetFlowParam.class, null, value);
    }

    /**
     * Wraps the plural GetFlowParams; the singular GetFlowParam is bound to getFlowParam by its
     * own wrapper.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParams")
    public JAXBElement<GetFlowParams> createGetFlowParams(GetFlowParams value)
    {
        return new JAXBElement<GetFlowParams>(_GetFlowParams_QNAME, GetFlowParams.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "removeTaskParticipatingUserResponse")
    public JAXBElement<RemoveTaskParticipatingUserResponse> createRemoveTaskParticipatingUserResponse(RemoveTaskParticipatingUserResponse value)
    {
        return new JAXBElement<RemoveTaskParticipatingUserResponse>(_RemoveTaskParticipatingUserResponse_QNAME, RemoveTaskParticipatingUserResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "getFlowParamsResponse")
    public JAXBElement<GetFlowParamsResponse> createGetFlowParamsResponse(GetFlowParamsResponse value)
    {
        return new JAXBElement<GetFlowParamsResponse>(_GetFlowParamsResponse_QNAME, GetFlowParamsResponse.class, null, value);
    }

    /**
     * The wrapper for addTaskParticipatingUserResponse; its plain constructor is the first factory
     * method in the class, because the plain constructors are not ordered to match these wrappers.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "addTaskParticipatingUserResponse")
    public JAXBElement<AddTaskParticipatingUserResponse> createAddTaskParticipatingUserResponse(AddTaskParticipatingUserResponse value)
    {
        return new JAXBElement<AddTaskParticipatingUserResponse>(_AddTaskParticipatingUserResponse_QNAME, AddTaskParticipatingUserResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "flow.velvora.com", name = "setFlowParamResponse")
    public JAXBElement<SetFlowParamResponse> createSetFlowParamResponse(SetFlowParamResponse value)
    {
        return new JAXBElement<SetFlowParamResponse>(_SetFlowParamResponse_QNAME, SetFlowParamResponse.class, null, value);
    }

    /**
     * Last wrapper: DoFlowAction goes under doFlowAction, and DoFlowActionResponse has its own
     * wrapper above; adding an element means following the same pattern with a matching annotation
     * and constant.
     */
    @XmlElementDecl(namespace = "flow.velvora.com", name = "doFlowAction")
    public JAXBElement<DoFlowAction> createDoFlowAction(DoFlowAction value)
    {
        return new JAXBElement<DoFlowAction>(_DoFlowAction_QNAME, DoFlowAction.class, null, value);
    }
}
