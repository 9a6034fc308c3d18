package com.velvora.flow;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.StringUtil;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jws.WebService;
import org.jbpm.api.Deployment;
import org.jbpm.api.Execution;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.ProcessInstanceQuery;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.task.Participation;
import org.jbpm.api.task.Task;

@WebService(endpointInterface="com.velvora.flow.FlowService")
public class FlowServiceImpl implements FlowService{
	
	public String deleteTaskCascade(String userID,String sJBO,String sObjectNo,String sTaskID,String sObjectType,String tableName,String sConditionSql) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		taskService.deleteTaskCascade(sObjectNo);
		return "{STATUS:'1',MESSAGE:'删除任务成功'}";
	}

	/**
	 * 获取角色用户任务
	 * sRole:角色代码
	 * */
	public String findGroupTasks(String userID,String sJBO,String sObjectNo,String sRole,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS) throws Exception{
		if (sRole.equals("")) return findUserTasks(userID,sJBO,sObjectNo,"",sFLOW,sOBJECTS,sPARAMS,sRESULTS); 
		else return findUserTasks(userID,sJBO,sObjectNo,"GROUP_"+sRole,sFLOW,sOBJECTS,sPARAMS,sRESULTS);
	}
	
	public String findTasks(String userID,String sJBO,String sObjectNo,String sUserID,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS,String sTASK) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		int iNum = 0;
		String sTasks = "{";
		
		Task task = null;
		
		String sFlow,sObjects,sParams,sResults,sActivityName;
		
		JSONObject JData = null,JFlowData=null,JObjectsData=null,JParamsData=null,JResultsData=null;;
		if (!sFLOW.equals("")) JFlowData = new JSONObject(sFLOW);
		if (!sOBJECTS.equals("")) JObjectsData = new JSONObject(sOBJECTS);
		if (!sPARAMS.equals("")) JParamsData = new JSONObject(sPARAMS);
		if (!sRESULTS.equals("")) JResultsData = new JSONObject(sRESULTS);
		
		TaskQuery tsq = taskService.createTaskQuery();
		ProcessInstanceQuery pro = null;
		if (!sJBO.equals("")) tsq.executionId(sJBO);
		if (!sObjectNo.equals("")) tsq.processInstanceId(sObjectNo);
		if (!sUserID.equals("")) tsq = tsq.assignee(sUserID);
		List<Task> tasks  = tsq.list();
		
		for (Task ts  : tasks) {
			sFlow = taskService.getVariable(ts.getId(), "FLOW")+"";
			if (!sFLOW.equals("")) {
				JData = new JSONObject(sFlow);
				if (CommonUtil.compareJSONObject(JData, JFlowData,"")!=1) continue;
			}
						
			sObjects = taskService.getVariable(ts.getId(), "OBJECTS")+"";
			if (!sOBJECTS.equals("")) {
				JData = new JSONObject(sObjects);
				if (CommonUtil.compareJSONObject(JData, JObjectsData,"")!=1) continue;
			}
			
			sParams = taskService.getVariable(ts.getId(), "PARAMS")+"";
			if (!sPARAMS.equals("")) {
				JData = new JSONObject(sParams);
				if (CommonUtil.compareJSONObject(JData, JParamsData,"")!=1) continue;
			}
			
			sResults = taskService.getVariable(ts.getId(), "RESULTS")+"";
			if (!sRESULTS.equals("")) {
				JData = new JSONObject(sResults);
				if (CommonUtil.compareJSONObject(JData, JResultsData,"")!=1) continue;
			}
			
			sActivityName = ts.getActivityName();
			// countersign tasks are only listed for users that are part of the vote
			if (sActivityName.indexOf("CounterSign")>-1) {
				ResultObject rs = new ResultObject(sResults);
				if (rs.getResult("VOTE.USERVOTE","").indexOf(","+sUserID+",")==-1) continue;
			}
			
			if (sTASK.equals("1")) {				
				sTasks+="TASK"+iNum+":{TASK:"+getFlowTask(ts)+",OBJECTS:"+sObjects+",PARAMS:"+sParams+",RESULTS:"+sResults+",FLOW:"+sFlow+"},";
			}else {
				sTasks+="TASK"+iNum+":{TASK:"+getFlowTask(ts)+",FLOW:"+sFlow+"},";
			}
			iNum++;
		}
		sTasks+="TASKCOUNT:"+iNum+"}";
		
		return sTasks;
	}
	/**
	 * sUserID:分配用户ID
	 * */
	public String findUserTasks(String userID,String sJBO,String sObjectNo,String sUserID,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS) throws Exception{
		return findTasks(userID, sJBO, sObjectNo,sUserID, sFLOW, sOBJECTS, sPARAMS, sRESULTS,"1");
	}		
	
	/**
	 * 查询流程实例节点
	 * */
	public String findExecutions(String userID,String sJBO,String sObjectNo,String sUserID,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS) throws Exception{
		ExecutionService exec = FlowEngine.processEngine.getExecutionService();
		List<Execution> Executions  = new ArrayList();
		Execution execution = null;
		String sExecutions = "{";
		int iNum = 0;
		ProcessInstanceQuery pro = exec.createProcessInstanceQuery();
		if (!sJBO.equals("")) pro = pro.processDefinitionId(sJBO);
		if (!sObjectNo.equals("")) pro = pro.processInstanceId(sObjectNo);
		List<ProcessInstance> processInstances  = pro.list();
		Set<String> ActiveNodes;
		
		String sFlow,sObjects,sParams,sResults;
		
		JSONObject JData = null,JFlowData=null,JObjectsData=null,JParamsData=null,JResultsData=null;;
		if (!sFLOW.equals("")) JFlowData = new JSONObject(sFLOW);
		if (!sOBJECTS.equals("")) JObjectsData = new JSONObject(sOBJECTS);
		if (!sPARAMS.equals("")) JParamsData = new JSONObject(sPARAMS);
		if (!sRESULTS.equals("")) JResultsData = new JSONObject(sRESULTS);
		
		for (ProcessInstance pr  : processInstances) {
			sFlow = exec.getVariable(pr.getId(), "FLOW")+"";
			
			if (!sFLOW.equals("")) {
				JData = new JSONObject(sFlow);
				if (CommonUtil.compareJSONObject(JData, JFlowData,"")!=1) continue;
			}
						
			sObjects = exec.getVariable(pr.getId(), "OBJECTS")+"";
			if (!sOBJECTS.equals("")) {
				JData = new JSONObject(sObjects);
				if (CommonUtil.compareJSONObject(JData, JObjectsData,"")!=1) continue;
			}
			
			sParams = exec.getVariable(pr.getId(), "PARAMS")+"";
			if (!sPARAMS.equals("")) {
				JData = new JSONObject(sParams);
				if (CommonUtil.compareJSONObject(JData, JParamsData,"")!=1) continue;
			}
			
			sResults = exec.getVariable(pr.getId(), "RESULTS")+"";
			if (!sRESULTS.equals("")) {
				JData = new JSONObject(sResults);
				if (CommonUtil.compareJSONObject(JData, JResultsData,"")!=1) continue;
			}
			
			ActiveNodes = pr.findActiveActivityNames();
			for (String sNode : ActiveNodes) {
				sExecutions += "EXECUTION"+iNum+":{EXECUTION:"+getFlowExecution(pr.findActiveExecutionIn(sNode))+",OBJECTS:"+sObjects+",PARAMS:"+sParams+",RESULTS:"+sResults+",FLOW:"+sFlow+"},";
				iNum++;
			}
		}
		sExecutions+="EXECUTIONCOUNT:"+iNum+"}";
		return sExecutions;
	}		
	
	public String getTaskOutcomes(String userID,String sJBO,String sObjectNo) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		Set<String> st = taskService.getOutcomes(sObjectNo);
		return st+"";
	}
	
	public String getTask(String userID,String sJBO,String sObjectNo) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		Task task = taskService.getTask(sObjectNo);
		return getFlowTask(task);
	}
	
	public String getTaskSubTasks(String userID,String sJBO,String sObjectNo) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		List<Task> tasks = taskService.getSubTasks(sObjectNo);
		return tasks+"";
	}
	
	public String getTaskParticipations(String userID,String sJBO,String sObjectNo) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		List<Participation> lsParticipation = taskService.getTaskParticipations(sObjectNo);
		return lsParticipation+"";
	}
	
	public String newTask(String userID,String sJBO,String sObjectNo,String sObjectType,String sFLOW,String sOBJECTS,String sPARAMS) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		Task task = taskService.newTask(sObjectNo);
		return getFlowTask(task);
	}
	
	public String removeTaskParticipatingGroup(String userID,String sJBO,String sObjectNo,String sObjectType,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS,String sActionRetriction) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		taskService.removeTaskParticipatingGroup(sObjectNo, sObjectType, sFLOW);
		return "";
	}
	
	public String removeTaskParticipatingUser(String userID,String sJBO,String sObjectNo,String sObjectType,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS,String sActionRetriction) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		taskService.removeTaskParticipatingUser(sObjectNo, sObjectType, sFLOW);
		return "";
	}
	
	public String takeTask(String userID,String sJBO,String sObjectNo,String sObjectType,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		taskService.takeTask(sObjectNo, ","+sObjectType+",");
		return "";
	}

	public Map updateVariableMap(String userID,String sJBO,String sObjectNo,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS,String sFLOW2,String sOBJECTS2,String sPARAMS2,String sRESULTS2) throws Exception{
		Map m = new HashMap();
		m.put("OBJECTS", sOBJECTS);
		m.put("PARAMS", sPARAMS);
		m.put("RESULTS", sRESULTS);
		m.put("FLOW", sFLOW);
		return updateVariableMap(m,sFLOW2,sOBJECTS2,sPARAMS2,sRESULTS2);
	}
	
	public static Map updateVariableMap(Map m,String sFLOW2,String sOBJECTS2,String sPARAMS2,String sRESULTS2) throws Exception{
		String sFLOW=m.get("FLOW")+"",sOBJECTS=m.get("OBJECTS")+"",sPARAMS=m.get("PARAMS")+"",sRESULTS=m.get("RESULTS")+"";
		sFLOW = CommonUtil.updateJSONString(sFLOW, sFLOW2);
		sOBJECTS = CommonUtil.updateJSONString(sOBJECTS, sOBJECTS2);
		sPARAMS = CommonUtil.updateJSONString(sPARAMS, sPARAMS2);
		sRESULTS = CommonUtil.updateJSONString(sRESULTS, sRESULTS2);
		if (sFLOW==null||sFLOW.equals("")) sFLOW="{}";
		if (sOBJECTS==null||sOBJECTS.equals("")) sOBJECTS="{}";
		if (sPARAMS==null||sPARAMS.equals("")) sPARAMS="{}";
		if (sRESULTS==null||sRESULTS.equals("")) sRESULTS="{}";
		m.put("OBJECTS", sOBJECTS);
		m.put("PARAMS", sPARAMS);
		m.put("RESULTS", sRESULTS);
		m.put("FLOW", sFLOW);
		return m;
	}

	public String getFlowInstance(String userID,String sJBO,String sObjectNo,String sInstanceType) throws Exception{
		ExecutionService es = FlowEngine.processEngine.getExecutionService();
		ProcessInstance pi = es.findProcessInstanceById(sObjectNo);
		return getFlowInstance(pi);
	}
	
	public static String getFlowInstance(ProcessInstance pi) throws Exception{
		return "{ID:'"+pi.getId()+"'}";
	}	
	public static String getFlowInstance1(ProcessInstance pi) throws Exception{
		return "{ID:'"+pi.getId()+"',NAME:'"+pi.getName()+
				"',DEFINITIONID:'"+pi.getProcessDefinitionId()+
				"',STATE:'"+pi.getState()+
				"',ACTIVE:'"+pi.isActive("")+
				"',ENDED:'"+pi.isEnded()+
				"',SUSPENDED:'"+pi.isSuspended()+"'}";
	}
		
	public String getFlowDeployment(String userID,String sJBO,String sObjectNo,String sInstanceType) throws Exception{
		RepositoryService rs = FlowEngine.processEngine.getRepositoryService();
		List<org.jbpm.api.Deployment> list = rs.createDeploymentQuery().deploymentId(sObjectNo).list();
		String sDeployments = "{}";
		for (org.jbpm.api.Deployment de : list) {
			sDeployments = getFlowDeployment(de);
		}
		return sDeployments;
	}
	
	public static String getFlowDeployment(org.jbpm.api.Deployment d) throws Exception{
		return "{ID:'"+d.getId()+"',NAME:'"+d.getName()+"',STATE:'"+d.getState()+"',TIMESTAMP:'"+d.getTimestamp()+"'}";
	}
	public String getFlowDefinition(String userID,String sJBO,String sObjectNo,String sInstanceType) throws Exception{
		RepositoryService rs = FlowEngine.processEngine.getRepositoryService();
		List<org.jbpm.api.ProcessDefinition> list=null;
		
		if (sInstanceType.equals("ID"))
			list = rs.createProcessDefinitionQuery().processDefinitionId(sObjectNo).list();
		else if (sInstanceType.equals("Key")) {
			// the newest deployment of the given key holds the current process definition id
			Connection con = FlowEngine.getConnection("FlowEngine");
			String sObjectNoSql = sObjectNo==null?null:sObjectNo.replace("'", "''");
			String sPdid = CommonUtil.getSQLValue("SELECT STRINGVAL_ FROM AEE_FLOW_DEPLOYPROP WHERE OBJNAME_='"+sObjectNoSql+"' AND KEY_='pdid' ORDER BY DBID_ DESC",con);
			con.close();
			list = rs.createProcessDefinitionQuery().processDefinitionId(sPdid).list();
		}
		
		String sDeployments = "{}";
		for (ProcessDefinition de : list) {
			sDeployments = getFlowDefinition(de);
		}
		
		return sDeployments;
	}
	
	public static String getFlowDefinition(ProcessDefinition pd) throws Exception{
		return "{ID:'"+pd.getId()+"',NAME:'"+pd.getName()+"',DEPLOYMENTID:'"+pd.getDeploymentId()+"',DESCRIPTION:'"+pd.getDescription()+"',VERSION:'"+pd.getVersion()+"'}";
	}
	public String getFlowTask(String userID,String sJBO,String sObjectNo,String sObjectType) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		Task task = taskService.getTask(sObjectNo);
		return getFlowTask(task);
	}
	public static String getFlowTask(Task task) throws Exception{
		return "{ID:'"+task.getId()+"',NAME:'"+task.getName()+"',DESCRIPTION:'"+task.getDescription()+"',ASSIGNEE:'"+task.getAssignee()+"'}";
	}
	public String getFlowExecution(String userID,String sJBO,String sObjectNo,String sExecutionType) throws Exception{
		ExecutionService es = FlowEngine.processEngine.getExecutionService();
		Execution exe = es.findExecutionById(sObjectNo);
		return getFlowExecution(exe);
	}
	
	public static String getFlowExecution(Execution exe) throws Exception{
		return "{ID:'"+exe.getId()+"',NAME:'"+exe.getName()+"',PROCESSDEFINITIONID:'"+exe.getProcessDefinitionId()+"',STATE:'"+exe.getState()+"',ACTIVE:'"+exe.isActive("")+
				"',ENDED:'"+exe.isEnded()+"',SUSPENDED:'"+exe.isSuspended()+"'}";
	}
	
	public String getFlowRealScript(Map m,String sScript) throws Exception{
		sScript = getFlowRealScript(new JSONObject(m.get("FLOW")+""),"FLOW.",sScript);
		sScript = getFlowRealScript(new JSONObject(m.get("PARAMS")+""),"PARAMS.",sScript);
		sScript = getFlowRealScript(new JSONObject(m.get("OBJECTS")+""),"OBJECTS.",sScript);
		sScript = getFlowRealScript(new JSONObject(m.get("RESULTS")+""),"RESULTS.",sScript);
		return sScript;
	}
	
	public String getFlowRealScript(JSONObject JData,String JKey,String sScript) throws Exception{
		String sKeyName;
		Object sKeyValue;
		for (int iKey=0;iKey<JData.length();iKey++){
			sKeyName = JData.names().get(iKey).toString();
			sKeyValue = JData.get(sKeyName);
			if (sKeyValue.getClass().getName().equals("com.velvora.core.json.JSONObject")){
				sScript = getFlowRealScript(((JSONObject)sKeyValue),JKey+sKeyName+".",sScript);
			}else{
				sScript = StringUtil.replace(sScript, JKey+sKeyName, sKeyValue+"");
			}
		}
		return sScript;
	}
	
	public String getFlowNodeName(String sNodeType){
		String sNodeName="";
		if (sNodeType.equals("SubFlow")) sNodeName = "sub-process";
		else if (sNodeType.equals("Script")||sNodeType.equals("Rule")||sNodeType.equals("JMS")||sNodeType.equals("Email")||sNodeType.equals("Message")||sNodeType.equals("WebService")) sNodeName = "custom";
		else if (sNodeType.equals("EndCancel")) sNodeName = "end-cancel";
		else if (sNodeType.equals("EndError")) sNodeName = "end-error";
		else if (sNodeType.equals("CounterSign")) sNodeName = "task";
		else sNodeName = sNodeType.toLowerCase();
		return sNodeName;
	}
	
	/**
	 *判断是否是合法的任务序列号
	 * */
	public boolean ifTask(String sTaskNo) throws Exception{
		if (sTaskNo==null||!sTaskNo.matches("-?\\d+")) return false;
		Connection con = FlowEngine.getConnection("FlowEngine");
		String sTask = CommonUtil.getSQLValue("select DBID_ from AEE_FLOW_TASK where DBID_="+sTaskNo,con);
		con.close();
		return (sTask.equals("")?false:true);
	}
}
