/*
 * Declares the operations of the flow engine's remote interface; FlowEngine.start publishes it
 * through CXF at /flowservice, with the static FlowServiceImpl instance as the service bean. Every
 * operation takes only String arguments, returns a String and declares Exception, so callers
 * exchange all data as text. Most operations identify a flow by a shared group of parameters:
 * source path, business code, record ID, flow code, flow version, creator code and flow object ID.
 * Several operations drop or reorder some of these, so calls must follow each signature exactly.
 */
package com.velvora.flow;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * 流程引擎标准接口
 *
 *
 */
@WebService(targetNamespace = "urn:www.velvora.com:flowservice")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface FlowService {
	/**
	 * 启动流程引擎
	 * @throws Exception
	 */
	@WebMethod public String startup() throws Exception;
	
	/**
	 * 停止流程引擎
	 * @throws Exception
	 */
	public String shutdown() throws Exception;

	/**
	 * Unlike most operations, this takes no srcPath and puts creatorID second, after businessCode;
	 * callers must follow this order rather than the common group.
	 */
	public String createDeployment( String businessCode, String creatorID, String recordID, 
			String flowCode, String flowVersion, String deploymentID, String deploymentName ) 
			throws Exception;
	
	/**
	 * deleteDeployment and deleteDeploymentCascade share one parameter list, so a caller chooses
	 * between them by operation name alone.
	 */
	public String deleteDeployment( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	public String deleteDeploymentCascade( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	/**
	 * Identified by process instance ID and activity name instead of record and flow codes.
	 */
	public String getActivityCoordinates( String srcPath, String businessCode,
			String processInstanceId, String activityName ) throws Exception;
	
	/**
	 * The resource comes back as a String, the same as every other operation here.
	 */
	public String getDeploymentResourceAsStream( String srcPath, String businessCode,
			String deploymentId, String resourceName ) throws Exception;
	
	public String getStartActivityNames( String srcPath, String businessCode, String processDefinitionId ) throws Exception;
	
	public String getStartFormResourceName( String srcPath, String businessCode,
			String processDefinitionId, String activityName ) throws Exception;
	
	/**
	 * resumeDeployment and suspendDeployment take the same seven parameters, in the same order, as
	 * the delete operations above.
	 */
	public String resumeDeployment( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	public String suspendDeployment( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	/**
	 * The instance operations from here through getFlowContent all use the common seven-parameter
	 * group.
	 */
	public String deleteFlowInstance( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	public String deleteFlowInstanceCascade( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	public String endFlowInstance( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	public String getFlowContent( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	/**
	 * Extends the common group with transition, actionType and comment, in that order, after
	 * flowObjectID.
	 */
	public String doFlowAction( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID, String transition, String actionType, String comment) throws Exception;
	
	/**
	 * The single getters and setters take no creatorCode or flowObjectID; each setter adds the new
	 * value as its last argument, e.g. setFlowParam ends with flowVersion and then flowParam.
	 */
	public String getFlowObject( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion ) throws Exception;
	
	public String setFlowObject( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String flowObject ) throws Exception;
	
	public String getFlowParam( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion ) throws Exception;
	
	public String setFlowParam( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String flowParam ) throws Exception;
	
	public String getFlowResult( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion ) throws Exception;
	
	public String setFlowResult( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String flowResult ) throws Exception;

	/**
	 * The plural forms drop flowVersion and are keyed by srcPath, businessCode, recordID and
	 * flowCode only.
	 */
	public String getFlowObjects( String srcPath, String businessCode, String recordID,
			String flowCode ) throws Exception;
	
	public String setFlowObjects( String srcPath, String businessCode, String recordID,
			String flowCode, String flowObjects ) throws Exception;
	
	public String getFlowParams( String srcPath, String businessCode, String recordID,
			String flowCode ) throws Exception;
	
	public String setFlowParams( String srcPath, String businessCode, String recordID,
			String flowCode, String flowParams ) throws Exception;
	
	public String getFlowResults( String srcPath, String businessCode, String recordID,
			String flowCode ) throws Exception;
	
	public String setFlowResults( String srcPath, String businessCode, String recordID,
			String flowCode, String flowResults ) throws Exception;
	
	/**
	 * Puts flowObjectID before creatorCode, the reverse of the common group, takes no flowVersion
	 * and ends with the task ID.
	 */
	public String signalExecutionById( String srcPath, String businessCode, String recordID,
			String flowCode, String flowObjectID, String creatorCode, String comment, 
			String taskID ) throws Exception;

	/**
	 * Common group plus an initiator argument at the end.
	 */
	public String startFlowInstance( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID, String initiator ) 
			throws Exception;
	
	/**
	 * The task participation operations begin with recordID and take no srcPath or creatorCode;
	 * taskID follows businessCode, and the group or user ID comes next.
	 */
	public String addTaskParticipatingGroup( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String groupID, 
			String participationType, String comment ) throws Exception;
	
	public String addTaskParticipatingUser( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID, 
			String participationType, String comment ) throws Exception;
	
	/**
	 * assignTask and takeTask share this parameter list exactly.
	 */
	public String assignTask( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID, 
			String comment ) throws Exception;
	
	/**
	 * completeTask, deleteTask and deleteTaskCascade use the common seven-parameter group rather
	 * than a task ID.
	 */
	public String completeTask( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	public String deleteTask( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	public String deleteTaskCascade( String srcPath, String businessCode, String recordID,
			String flowCode, String flowVersion, String creatorCode, String flowObjectID ) throws Exception;
	
	/**
	 * The three find operations share one eight-parameter list ending with processDefinitionId.
	 */
	public String findGroupTasks( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID, 
			String processDefinitionId ) throws Exception;
	
	public String findUserTasks( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID, 
			String processDefinitionId ) throws Exception;
	
	public String findExecutions( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID, 
			String processDefinitionId ) throws Exception;
	
	/**
	 * Only recordID, flowCode and flowVersion are passed here, with no task ID.
	 */
	public String getTaskOutcomes( String recordID, String flowCode, String flowVersion ) throws Exception;
	
	public String getTaskSubTasks( String recordID, String flowCode, String flowVersion ) throws Exception;
	
	public String getTaskParticipations( String recordID, String flowCode, String flowVersion ) throws Exception;
	
	/**
	 * Same leading parameters as the find operations, but without processDefinitionId.
	 */
	public String newTask( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID ) throws Exception;
	
	/**
	 * Same parameter lists as the matching add operations.
	 */
	public String removeTaskParticipatingGroup( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String groupID, 
			String participationType, String comment ) throws Exception;
	
	public String removeTaskParticipatingUser( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID, 
			String participationType, String comment ) throws Exception;
	
	public String takeTask( String recordID, String flowCode, String flowVersion,
			String flowObjectID, String businessCode, String taskID, String userID, 
			String comment ) throws Exception;
	
	/**
	 * The getters from here to the end share one list: recordID, flowCode, flowVersion,
	 * flowObjectID.
	 */
	public String getFlowInstance( String recordID, String flowCode, String flowVersion,
			String flowObjectID ) throws Exception;
	
	public String getFlowDefinition( String recordID, String flowCode, String flowVersion, 
	String flowObjectID ) throws Exception;

	public String getFlowTask( String recordID, String flowCode, String flowVersion, 
	String flowObjectID ) throws Exception;

	public String getFlowExecution ( String recordID, String flowCode, String flowVersion, 
	String flowObjectID ) throws Exception;

	public String getFlowDeployment ( String recordID, String flowCode, String flowVersion, 
			String flowObjectID ) throws Exception;
}
