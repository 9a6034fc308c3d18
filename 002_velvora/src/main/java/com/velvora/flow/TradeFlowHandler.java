/*
 * Routes a flow-engine request to one operation of FlowServiceImpl, chosen by the request's
 * TradeCode field. tradeAction overrides the TradeProtocolHandler hook. It reads the code, builds
 * a fresh FlowServiceImpl for the call and compares the code case-insensitively against each
 * supported operation name. It then unpacks that operation's string fields from the same
 * ResultObject and returns the service's string reply unchanged. No state is kept between calls. A
 * code that names no operation yields null, and any exception is printed to standard output
 * together with the request before being thrown on to the caller.
 */
package com.velvora.flow;

import com.velvora.core.object.ResultObject;
import com.velvora.trade.TradeProtocolHandler;

/**
 * Holds no fields; all of its behavior lives in tradeAction, its override of the parent class's
 * request hook.
 */
public class TradeFlowHandler extends TradeProtocolHandler{
	/**
	 * Takes a parsed request and returns the selected service's reply string. Every field is read
	 * from the request with an empty-string default, so an absent AppID, FlowID or ID reaches the
	 * service as "" rather than null.
	 */
	@Override
	public String tradeAction(ResultObject requestMessage) throws Exception {		
		//要处理的交易
		String tradeCode = requestMessage.get("TradeCode","");	
		// Stays null unless a branch assigns it. The branches are independent ifs, not else-if, so
		// every comparison is evaluated on each call. The operation names differ from each other
		// even when case is ignored, so at most one branch runs.
		String responseMessage = null;

		// The try covers both the service construction and the dispatched call, so a failure in
		// either reaches the catch below.
		try{
			//Service 扩展服务
			FlowServiceImpl flowServiceIpml = new FlowServiceImpl();
			// startup and shutdown read no request fields; the service call alone decides the
			// reply.
			if (tradeCode.equalsIgnoreCase("startup")){
				responseMessage = flowServiceIpml.startup();
			}
			if (tradeCode.equalsIgnoreCase("shutdown")){
				responseMessage = flowServiceIpml.shutdown();
			}
			// Deployment operations pass AppID and FlowID first, then the target key (File here,
			// DeploymentId below), then Type and the OBJECTS, PARAMS and RESULT fields in that
			// fixed order. Every argument is a String, so the order must match FlowServiceImpl's
			// parameter order exactly; a swap would still compile.
			if (tradeCode.equalsIgnoreCase("createDeployment")){
				responseMessage = flowServiceIpml.createDeployment(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("File", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("deleteDeployment")){
				responseMessage = flowServiceIpml.deleteDeployment(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("DeploymentId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("deleteDeploymentCascade")){
				responseMessage = flowServiceIpml.deleteDeploymentCascade(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("DeploymentId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// Definition queries read FlowDefinitionId rather than DeploymentId and send neither
			// Type nor the OBJECTS, PARAMS and RESULT fields.
			if (tradeCode.equalsIgnoreCase("getActivityCoordinates")){
				responseMessage = flowServiceIpml.getActivityCoordinates(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowDefinitionId", ""),requestMessage.get("ActivityName", ""));
			}
			// Built from FlowDefinitionId and ResourceName; the reply is a String here, as in
			// every other branch, since it is stored in responseMessage.
			if (tradeCode.equalsIgnoreCase("getDeploymentResourceAsStream")){
				responseMessage = flowServiceIpml.getDeploymentResourceAsStream(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowDefinitionId", ""),requestMessage.get("ResourceName", ""));
			}
			// getStartActivityNames needs only the definition id, while getStartFormResourceName
			// below also takes ActivityName.
			if (tradeCode.equalsIgnoreCase("getStartActivityNames")){
				responseMessage = flowServiceIpml.getStartActivityNames(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowDefinitionId", ""));
			}
			if (tradeCode.equalsIgnoreCase("getStartFormResourceName")){
				responseMessage = flowServiceIpml.getStartFormResourceName(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowDefinitionId", ""),requestMessage.get("ActivityName", ""));
			}
			// resumeDeployment and suspendDeployment use the same seven-argument DeploymentId
			// shape as deleteDeployment.
			if (tradeCode.equalsIgnoreCase("resumeDeployment")){
				responseMessage = flowServiceIpml.resumeDeployment(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("DeploymentId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("suspendDeployment")){
				responseMessage = flowServiceIpml.suspendDeployment(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("DeploymentId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// Instance operations key on FlowInstanceId; the cascade and end variants take the
			// same seven arguments as the plain delete.
			if (tradeCode.equalsIgnoreCase("deleteFlowInstance")){
				responseMessage = flowServiceIpml.deleteFlowInstance(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowInstanceId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("deleteFlowInstanceCascade")){
				responseMessage = flowServiceIpml.deleteFlowInstanceCascade(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowInstanceId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("endFlowInstance")){
				responseMessage = flowServiceIpml.endFlowInstance (requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowInstanceId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}

			// Content access uses the mixed-case keys Object, ID, Variable and Properties, which
			// are separate from the upper-case OBJECTS, PARAMS and RESULT keys; doFlowAction below
			// reads both sets, ten fields in all.
			if (tradeCode.equalsIgnoreCase("getFlowContent")){
				responseMessage = flowServiceIpml.getFlowContent(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("Object", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""),requestMessage.get("Properties", ""));
			}
			if (tradeCode.equalsIgnoreCase("doFlowAction")){
				responseMessage = flowServiceIpml.doFlowAction(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("Object", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""),requestMessage.get("Properties", ""));
			}
			// The get/set pairs for objects, params and results share one shape: each setter adds
			// Value after its getter's arguments. For example, setFlowParam receives AppID,
			// FlowID, Type, ID, Variable and Value.
			if (tradeCode.equalsIgnoreCase("getFlowObject")){
				responseMessage = flowServiceIpml.getFlowObject(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""));
			}
			if (tradeCode.equalsIgnoreCase("setFlowObject")){
				responseMessage = flowServiceIpml.setFlowObject(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""),requestMessage.get("Value", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowParam")){
				responseMessage = flowServiceIpml.getFlowParam(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""));
			}
			if (tradeCode.equalsIgnoreCase("setFlowParam")){
				responseMessage = flowServiceIpml.setFlowParam(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""),requestMessage.get("Value", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowResult")){
				responseMessage = flowServiceIpml.getFlowResult(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""));
			}
			if (tradeCode.equalsIgnoreCase("setFlowResult")){
				responseMessage = flowServiceIpml.setFlowResult(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Variable", ""),requestMessage.get("Value", ""));
			}
			// Plural forms omit Variable: getters receive only AppID, FlowID, Type and ID, and
			// setters receive those four plus Value.
			if (tradeCode.equalsIgnoreCase("getFlowObjects")){
				responseMessage = flowServiceIpml.getFlowObjects(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""));
			}
			if (tradeCode.equalsIgnoreCase("setFlowObjects")){
				responseMessage = flowServiceIpml.setFlowObjects(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Value", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowParams")){
				responseMessage = flowServiceIpml.getFlowParams(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""));
			}
			if (tradeCode.equalsIgnoreCase("setFlowParams")){
				responseMessage = flowServiceIpml.setFlowParams(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Value", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowResults")){
				responseMessage = flowServiceIpml.getFlowResults(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""));
			}
			if (tradeCode.equalsIgnoreCase("setFlowResults")){
				responseMessage = flowServiceIpml.setFlowResults(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Value", ""));
			}
			// Type comes after ExecutionId and SignalName here, making it the fifth argument
			// rather than following FlowID.
			if (tradeCode.equalsIgnoreCase("signalExecutionById")){
				responseMessage = flowServiceIpml.signalExecutionById(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("ExecutionId", ""),requestMessage.get("SignalName", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// Reads the singular key Property, whereas getFlowContent and doFlowAction read
			// Properties, so a client must send the spelling each operation expects.
			if (tradeCode.equalsIgnoreCase("startFlowInstance")){
				responseMessage = flowServiceIpml.startFlowInstance(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("Type", ""),requestMessage.get("ID", ""),requestMessage.get("Property", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// Participation changes pass TaskId, the group or user id and ParticipationType, then
			// Type and the three upper-case fields, nine arguments in all; the remove branches
			// below use the same layout.
			if (tradeCode.equalsIgnoreCase("addTaskParticipatingGroup")){
				responseMessage = flowServiceIpml.addTaskParticipatingGroup(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("GroupId", ""),requestMessage.get("ParticipationType", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("addTaskParticipatingUser")){
				responseMessage = flowServiceIpml.addTaskParticipatingUser(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("UserId", ""),requestMessage.get("ParticipationType", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// assignTask and takeTask send the same eight fields in the same order and differ only
			// in the service method they call.
			if (tradeCode.equalsIgnoreCase("assignTask")){
				responseMessage = flowServiceIpml.assignTask(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("UserId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// completeTask, deleteTask and deleteTaskCascade take TaskId, then Type and the three
			// upper-case fields.
			if (tradeCode.equalsIgnoreCase("completeTask")){
				responseMessage = flowServiceIpml.completeTask(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("deleteTask")){
				responseMessage = flowServiceIpml.deleteTask(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("deleteTaskCascade")){
				responseMessage = flowServiceIpml.deleteTaskCascade(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// findGroupTasks reads TaskId alongside GroupId, while findUserTasks and
			// findExecutions read ProcessInstanceId and UserId instead.
			if (tradeCode.equalsIgnoreCase("findGroupTasks")){
				responseMessage = flowServiceIpml.findGroupTasks(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("GroupId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// Both finders here read the key FLOW in the slot where most other branches read Type.
			if (tradeCode.equalsIgnoreCase("findUserTasks")){
				responseMessage = flowServiceIpml.findUserTasks(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("ProcessInstanceId", ""),requestMessage.get("UserId", ""),requestMessage.get("FLOW", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("findExecutions")){
				responseMessage = flowServiceIpml.findExecutions(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("ProcessInstanceId", ""),requestMessage.get("UserId", ""),requestMessage.get("FLOW", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			// These task lookups send only AppID, FlowID and TaskId.
			if (tradeCode.equalsIgnoreCase("getTaskOutcomes")){
				responseMessage = flowServiceIpml.getTaskOutcomes(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""));
			}
			if (tradeCode.equalsIgnoreCase("getTaskSubTasks")){
				responseMessage = flowServiceIpml.getTaskSubTasks(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""));
			}
			if (tradeCode.equalsIgnoreCase("getTaskParticipations")){
				responseMessage = flowServiceIpml.getTaskParticipations(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""));
			}
			// newTask reads ParentTaskId in place of TaskId.
			if (tradeCode.equalsIgnoreCase("newTask")){
				responseMessage = flowServiceIpml.newTask(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("ParentTaskId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("removeTaskParticipatingGroup")){
				responseMessage = flowServiceIpml.removeTaskParticipatingGroup(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("GroupId", ""),requestMessage.get("ParticipationType", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("removeTaskParticipatingUser")){
				responseMessage = flowServiceIpml.removeTaskParticipatingUser(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("UserId", ""),requestMessage.get("ParticipationType", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}
			if (tradeCode.equalsIgnoreCase("takeTask")){
				responseMessage = flowServiceIpml.takeTask(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("TaskId", ""),requestMessage.get("UserId", ""),requestMessage.get("Type", ""),requestMessage.get("OBJECTS", ""),requestMessage.get("PARAMS", ""),requestMessage.get("RESULT", ""));
			}

			// Each single-object getter reads its own id key (FlowInstanceId, FlowDefinitionId,
			// FlowTaskId, FlowExecutionId or FlowDeploymentId), followed by Type.
			if (tradeCode.equalsIgnoreCase("getFlowInstance")){
				responseMessage = flowServiceIpml.getFlowInstance(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowInstanceId", ""),requestMessage.get("Type", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowDefinition")){
				responseMessage = flowServiceIpml.getFlowDefinition(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowDefinitionId", ""),requestMessage.get("Type", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowTask")){
				responseMessage = flowServiceIpml.getFlowTask(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowTaskId", ""),requestMessage.get("Type", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowExecution")){
				responseMessage = flowServiceIpml.getFlowExecution(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowExecutionId", ""),requestMessage.get("Type", ""));
			}
			if (tradeCode.equalsIgnoreCase("getFlowDeployment")){
				responseMessage = flowServiceIpml.getFlowDeployment(requestMessage.get("AppID", ""),requestMessage.get("FlowID", ""),requestMessage.get("FlowDeploymentId", ""),requestMessage.get("Type", ""));
			}
		}catch(Exception ex){
			// Prints the request through its string form, then the exception, to standard output.
			System.out.println(requestMessage);
			System.out.println(ex);
			// Rethrows the same exception so the caller still sees the failure; nothing is
			// returned in that case.
			throw ex;
		}

		// Reached only when no exception occurred; the value is null when TradeCode matched no
		// branch.
		return responseMessage;
	}

}
