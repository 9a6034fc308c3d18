package com.velvora.flow;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.StringUtil;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import org.dom4j.Element;
import org.hibernate.Session;
import org.jbpm.api.Execution;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.TaskService;
import org.jbpm.api.model.Transition;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.env.EnvironmentFactory;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.model.ActivityImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.model.TransitionImpl;

@WebService(endpointInterface = "com.velvora.flow.FlowService")
public class FlowServiceImpl implements FlowService {
	
	public ActivityImpl getActivity1(String sInstanceId,String sActivityName) throws Exception{
		EnvironmentImpl e = null;
		try{
			ProcessInstance instance = FlowEngine.processEngine.getExecutionService().findProcessInstanceById(sInstanceId);
			ActivityImpl activity = ((ExecutionImpl)instance).getProcessDefinition().getActivity(sActivityName);
			return activity;
		}catch(Exception ex){
			throw ex;
		}finally{
			if (e!=null) e.close();
		}
	}

	public TransitionImpl getTransition(String sInstanceId,String sActivityName,String sTransitionName) throws Exception{
		try{
			ProcessInstance instance = FlowEngine.processEngine.getExecutionService().findProcessInstanceById(sInstanceId);
			ActivityImpl activity = ((ExecutionImpl)instance).getProcessDefinition().getActivity(sActivityName);
			TransitionImpl transition = activity.getOutgoingTransition(sTransitionName);
			return transition;
		}catch(Exception ex){
			throw ex;
		}
	}

	public void removeOutTransition(ProcessDefinitionImpl pdi,String sSourceName,String sDestinationName) throws Exception{	
		System.out.println("removeOutTransition "+sSourceName+"_"+sDestinationName);
		
		ActivityImpl activity = (ActivityImpl)pdi.findActivity(sSourceName);
		List transitions = activity.getOutgoingTransitions();
		for(int j=0;j<transitions.size();j++){
			Transition transition = (Transition)transitions.get(j);
			if(sDestinationName.equals(transition.getDestination().getName())){
				transitions.remove(transition);
				break;
			}
		}
	}

	public void findActivity(ProcessDefinitionImpl pdi,String sSourceName,String sDestinationName) throws Exception{
		ActivityImpl activity = (ActivityImpl)pdi.findActivity(sSourceName);
		System.out.println("sourceName"+activity);
		List transitions = activity.getOutgoingTransitions();
		for(int j=0;j<transitions.size();j++){
			Transition transition = (Transition)transitions.get(j);
			System.out.println("Transition="+transition.getDestination().getName());
			if(sDestinationName.equals(transition.getDestination().getName())){
				System.out.println("getOutgoingTransitions"+sDestinationName);
				transitions.remove(transition);
				break;
			}
		}	
	}

	public Map allowNext(String sFlowDeploymentId,String sTaskDefinitionName, String sCheckType,String sActivity,HashMap objects) throws Exception{
		Map variables = null;
		String nextTransition[] = new String[2];
		if (sCheckType.equals("End")) {
			variables = execFlowTask(sFlowDeploymentId, objects,
					"ActivityEndCheck_" + sActivity + ".js");
		} else if (sCheckType.equals("Start")) {
			variables = execFlowTask(sFlowDeploymentId,objects, "ActivityStartCheck_" + sActivity + ".js");
		} else if (sCheckType.equals("Transition")) {
			variables = execFlowTask(sFlowDeploymentId,objects, "TransitionCheck_" + sActivity + ".js");
		}
		if (variables == null) return objects;
		ResultObject ro = new ResultObject(variables.get("PARAMS")+"");
		String newActivity = ro.getResult("FLOW.NEXTSTATE", "");
		if (sCheckType.equals("End")) {
			if(newActivity.equals("")||newActivity.equals(sTaskDefinitionName))
				return allowNext(sFlowDeploymentId,sTaskDefinitionName, "Start", sTaskDefinitionName, objects);
			else variables = execFlowTask(sFlowDeploymentId, objects,	"ActivityEndCheck_" + sActivity + ".js");
		} else if (sCheckType.equals("Start")) {
			variables = execFlowTask(sFlowDeploymentId,objects, "ActivityStartCheck_" + sActivity + ".js");
		} else if (sCheckType.equals("Transition")) {
			variables = execFlowTask(sFlowDeploymentId,objects, "TransitionCheck_" + sActivity + ".js");
		}
		
		newActivity = ro.getResult("FLOW.NEXTTRANSITION", "");
		
		return variables;
	}

	
	public Map getNextTaskInfo(String sFlowDeploymentId,String sLoginUser,String sTaskId,String sNextTransition,String sParams,String sFlow,String sObjects) throws Exception{
		TaskService ts = FlowEngine.processEngine.getTaskService();
		
		Map objects = new HashMap();
		objects.put("OBJECTS", "{}");
		objects.put("FLOW", "{}");
		objects.put("PARAMS", "{}");
		objects.put("RESULTS", "{}");
		objects.put("FLOW_OWNER", "");
		objects = ts.getVariables(sTaskId, objects.keySet());
		
		objects = updateVariableMap(objects, "", sParams, sFlow, sObjects);
		ResultObject ro = new ResultObject(objects.get("PARAMS")+"");
		ResultObject fo = new ResultObject(objects.get("FLOW")+"");
		
		Task task = ts.getTask(sTaskId);
		String sTaskName = task.getName();		
		objects = updateVariableMap(objects, "{}", sParams, sFlow, sObjects);
		
		Map tmp = execFlowTask(sFlowDeploymentId, objects,"ActivityEndCheck_" + sTaskName + ".js");	
		if(tmp!=null) objects = tmp;
		
		String sNextState = ro.getResult("FLOW.NEXTSTATE", "");
		String sNextTransition1 = ro.getResult("FLOW.NEXTTRANSITION", "");
		//若用户没有指定下一步骤，取自定义的流程信息中的下一步骤
		if(sNextState.equals("")&&sNextTransition1.equals("")){
			if(sNextTransition.equals("")){
				Element eleTmp = getOutgoingTransition("DEPLOYMENTID",fo.getResult("FLOWDEFINITION.DEPLOYMENTID", ""), "task", sTaskName, sNextTransition);
				if(eleTmp!=null){
					sNextState = eleTmp.valueOf("@to");
					sNextTransition1 = eleTmp.valueOf("@name");
				}else{
					sNextState = "";
					sNextTransition1 = "";
				}
				
			}else{
				if(sNextTransition.indexOf("_")>0){
					sNextState = sNextTransition.split("_")[1];
					sNextTransition1 = sNextTransition;
				}else{	
					sNextState = sNextTransition;
					sNextTransition1 = sTaskName+"_"+sNextTransition;
				
				}
			}
			objects = updateVariableMap(objects, "", "", "{FLOW:{NEXTSTATE:'"+sNextState+"',NEXTTRANSITION:'"+sNextTransition1+"'}}", "");
		}else{
			//若用户给了目标流程，则以用户为准
			//否则目标流程取下一步骤
			if(sNextState.equals("")) sNextState = StringUtil.split(sNextTransition1, "_")[1];
			if(sNextTransition1.equals("")) sNextTransition1 = sTaskName+"_"+sNextState;
		}
		
		//transition check
		if(!sNextTransition1.equals("")){
			Map tmp1 = execFlowTask(sFlowDeploymentId, objects,"TransitionCheck_" + sNextTransition1 + ".js");	
			if(tmp1!=null){
				Map trResults = tmp1;
				ro = new ResultObject(trResults.get("PARAMS")+"");
				sNextState = ro.getResult("FLOW.NEXTSTATE", "");
				sNextTransition1 = ro.getResult("FLOW.NEXTTRANSITION", "");
				objects = updateVariableMap(trResults, "", "", "{FLOW:{NEXTSTATE:'"+sNextState+"',NEXTTRANSITION:'"+sNextTransition1+"'}}", "");
			}
		}
		//checking next task type
		if(!sNextState.equals("")){
			Map tmp1 = execFlowTask(sFlowDeploymentId, objects,"ActivityStartCheck_" + sNextState + ".js");	
			if(tmp1!=null){
				Map trResults = tmp1;
				ro = new ResultObject(trResults.get("PARAMS")+"");
				sNextState = ro.getResult("FLOW.NEXTSTATE", "");
				sNextTransition1 = ro.getResult("FLOW.NEXTTRANSITION", "");
				objects = updateVariableMap(trResults, "", "", "{FLOW:{NEXTSTATE:'"+sNextState+"',NEXTTRANSITION:'"+sNextTransition1+"'}}", "");
			}
		}
		return objects;
	}
	
	@Override
	public String completeTask(String sFlowDeploymentId,String sLoginUser,String sTaskId,String sNextTransition,String sParams,String sFlow,String sObjects) throws Exception{
		//为防止流程重复提交，采用缓存机制
		if (FlowEngine.CurrentTask.containsKey(sTaskId)) return "{STATUS:\"-1\",MESSAGE:\"提交不成功，流程正在处理中\"}";
		else FlowEngine.CurrentTask.put(sTaskId, "");
		
		try{
			String sCurrentTransition = "";
			EnvironmentFactory environmentFactory = (EnvironmentFactory) FlowEngine.processEngine;
			EnvironmentImpl e = null;
			TaskService ts = FlowEngine.processEngine.getTaskService();
			Task task = ts.getTask(sTaskId);
			ExecutionService es = FlowEngine.processEngine.getExecutionService();
			Execution exec1 = es.findExecutionById(task.getExecutionId());
			Map map = getNextTaskInfo(sFlowDeploymentId, sLoginUser, sTaskId, "", sParams, sFlow, "");
			JSONObject results = new JSONObject(map.get("RESULTS")+"");
			ResultObject params = new ResultObject(sObjects);
			
			if(!CommonUtil.getNodeValue(results,"FLOW.STATUS", "").equals("")) return "{STATUS:'-1',MESSAGE:'"+CommonUtil.getNodeValue(results,"FLOW.MESSAGE", "")+"'}";
		
			JSONObject jTask = new JSONObject(getFlowTask(sFlowDeploymentId, sLoginUser, sTaskId, ""));
			sCurrentTransition = CommonUtil.getNodeValue(jTask,"NAME","");
			ResultObject fo = new ResultObject(map.get("FLOW")+"");
			fo.update(params);
			map.put("FLOW", fo.toString());
			ResultObject ro = new ResultObject(map.get("PARAMS")+"");
			String nextTransition = ro.getResult("FLOW.NEXTTRANSITION", "");
			String nextState = ro.getResult("FLOW.NEXTSTATE", "");
			String engineInstanceId = fo.getResult("FLOWINSTANCE.ID","");
			
			if(!nextState.equals(""))
				nextTransition = sCurrentTransition+"_"+nextState;
			if(sNextTransition.equals("-1")){
				nextState = ro.get("FLOW.LASTSTATE","");
				nextTransition = ro.get("FLOW.LASTSTATE","") + "_"+sCurrentTransition;
			}else if(sNextTransition.equals("0")){
					//search the last execute
					Connection conn = FlowEngine.getConnection("FlowEngine");
					try{
						String sLastTransitionName = CommonUtil.getSQLValue("SELECT OUTCOME_ FROM aee_flow_HIST_TASK WHERE EXECUTION_='"+engineInstanceId.replace("'", "''")+"' AND OUTCOME_ LIKE '%_"+sCurrentTransition.replace("'", "''")+"' ORDER BY DBID_ DESC", conn);
						if(sLastTransitionName.equals("")){
							String sql = "SELECT ACTIVITY_NAME_ FROM aee_flow_HIST_ACTINST WHERE EXECUTION_='"+engineInstanceId.replace("'", "''")+"' ORDER BY DBID_ DESC";
							sLastTransitionName = CommonUtil.getSQLValue(sql, conn)+"_S";
						}
						
						String sFlows[] = StringUtil.split(sLastTransitionName, "_");
						nextState = sFlows[0];
						nextTransition = sCurrentTransition + "_" + sFlows[0];
					}catch(Exception ex){
						throw ex;
					}finally{
						conn.close();
					}
					
				}else if(!sNextTransition.equals("")){
					String sFlows[] = StringUtil.split(nextTransition, "_");
					if(sFlows.length==2){
						 nextState = sFlows[1];
						 nextTransition = sNextTransition;
					}
				}
			
			if("".equals(nextState)&&!"".equals(nextTransition)){
				String sFlows[] = StringUtil.split(nextTransition, "_");
				if(sFlows.length==2)
					 nextState = sFlows[1];
			}
			
			if("".equals(nextState)&&"".equals(nextTransition)){
				ts.setVariables(sTaskId, map);
				ts.completeTask(sTaskId);
			}else if(!nextState.equals(sCurrentTransition)){
				    String sAllowList = "";
				    String sRemList = "";
					//处理fork节流
				    if(nextState.indexOf("Fork")>-1){
				    	Map leaveResults = execFlowTask(sFlowDeploymentId, map, "ActivityLeavePath_" + nextState + ".js");
						if(leaveResults!=null){
							Map trResults =leaveResults;
							ResultObject tmp = new ResultObject(trResults.get("PARAMS")+"");
							sAllowList = (String)tmp.get("FLOW.ALLOWNEXTSTATE", "");
						}
						
						if (!sAllowList.equals("")) { //只走其中sAllowList中设定的步骤
							sAllowList = "," + sAllowList + ",";
							List transitions = getOutgoingTransitions("DEPLOYMENTID",fo.getResult("FLOWDEFINITION.DEPLOYMENTID", ""), "fork", nextState);
							ProcessDefinitionImpl pdi = (ProcessDefinitionImpl) FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().deploymentId(fo.getResult("FLOWDEFINITION.DEPLOYMENTID", "")).uniqueResult();
							for (Iterator iter = transitions.iterator(); iter.hasNext();) {
								Element transition = (Element) iter.next();
								String[] tmpStr = StringUtil.split(transition.valueOf("@name"), "_");
								if (sAllowList.indexOf("," + tmpStr[1] + ",") == -1) {
									removeOutTransition(pdi, nextState,tmpStr[1]);
									sRemList += "," + tmpStr[1];
								}
							}
					
						}		
				}
				
				if(getOutgoingTransition("DEPLOYMENTID",fo.getResult("FLOWDEFINITION.DEPLOYMENTID", ""),"task", sCurrentTransition, nextTransition)==null){
					//dynamical create transition
					ProcessInstance instance = FlowEngine.processEngine.getExecutionService().findProcessInstanceById(engineInstanceId);
					String newTransition = sCurrentTransition+"_"+nextState;
					try {
						e = environmentFactory.openEnvironment();
						createNewTransition(instance,sCurrentTransition,nextState);
					} catch (Exception ex) {
						throw ex;
					} finally {
						EnvironmentImpl.getFromCurrent(Session.class).connection().commit();
						EnvironmentImpl.getFromCurrent(Session.class).connection().close();
						EnvironmentImpl.getFromCurrent(Session.class).close();
						if (e!=null) e.close();
					}
					
					ro.setResult("FLOW.LASTTRANSITION", ro.getResult("FLOW.TRANSITION", ""));
					ro.setResult("FLOW.LASTTRANSITIONNAME", ro.getResult("FLOW.TRANSITIONNAME", ""));
					ro.setResult("FLOW.TRANSITION", newTransition);
					String transitionName = "提交";
					if(sNextTransition.equals("0")){
						transitionName = "收回";
						ro.setResult("FLOW.NEXTOWNER", ro.getResult("FLOW.LASTOWNER", ""));
					}else if(sNextTransition.equals("-1")){
						transitionName = "退回";
						ro.setResult("FLOW.NEXTOWNER", ro.getResult("FLOW.LASTOWNER", ""));
					}
					ro.setResult("FLOW.TRANSITIONNAME", transitionName);
					ro.setResult("FLOW.NEXTTRANSITION", "");
					map.put("PARAMS", ro.toString());
					ts.setVariables(sTaskId, map);
					ts.completeTask(sTaskId,newTransition);
					try {
						e = environmentFactory.openEnvironment();
						removeTransition(instance,sCurrentTransition,nextState);
					} catch (Exception ex) {
						throw ex;
					} finally {
						EnvironmentImpl.getFromCurrent(Session.class).connection().commit();
						EnvironmentImpl.getFromCurrent(Session.class).connection().close();
						EnvironmentImpl.getFromCurrent(Session.class).close();
						if (e!=null) e.close();
					}
					
				}else{
					ts.setVariables(sTaskId, map);
					ts.completeTask(sTaskId,nextTransition);
				}
				//恢复fork模版已经被修改过的流程信息
				if(!sRemList.equals("")){
					ProcessDefinitionImpl pdi = (ProcessDefinitionImpl) FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().deploymentId(fo.getResult("FLOWDEFINITION.DEPLOYMENTID", "")).uniqueResult();
					String tmpStr[] = StringUtil.split(sRemList, ",");
					for(int n=0;n<tmpStr.length;n++)
						addOutTransition(pdi, nextState, tmpStr[n]);
				}
			}else{
				String sAuthors = ro.getResult("FLOW.NEXTOWNER", "");
				ro.setResult("FLOW.NEXTOWNER", sAuthors);
				ro.setResult("FLOW.NEXTSTATE", "");
				map.put("PARAMS", ro.toString());
				ts.setVariables(sTaskId, map);
				ts.takeTask(sTaskId, ","+sAuthors+",");
			}
			
			Task task1 = null;
			List tasks = null;
			int j=0;
			
			exec1 = es.findExecutionById(task.getExecutionId());
			String sConcurrentFlag = "";
			if(exec1==null)
				tasks = ts.createTaskQuery().processInstanceId(engineInstanceId).list();
			else if("active-concurrent".equals(exec1.getState())||"inactive-join".equals(exec1.getState())){
				sConcurrentFlag = ",FORK:'1'";
				tasks = ts.createTaskQuery().executionId(exec1.getId()).list();
			}else tasks = ts.createTaskQuery().processInstanceId(engineInstanceId).list();
			
			String messages = "";
			String newTaskId = "";
			for(Iterator iter=tasks.listIterator();iter.hasNext();  ) {
				task1= (Task)iter.next();
				newTaskId = task1.getId();
			    messages += "TASK"+j+":{TASK:"+getFlowTask(task1)+"},";
			    j++;
			}
			if(j==0&&sConcurrentFlag.equals("")){
				String sFlowText = "{}";
				String sParamsText = "{}";
				String sObjectsText = "{}";
				String sExecutionId = engineInstanceId.substring(engineInstanceId.indexOf(".")+1);
				//read the stored variables of the finished instance
				Connection conn = FlowEngine.getConnection("FlowEngine");
				
				try{
					sFlowText = CommonUtil.getSQLValue("SELECT STRING_VALUE_ FROM AEE_FLOW_VARIABLE_ where EXECUTION_='"+sExecutionId.replace("'", "''")+"' AND KEY_='FLOW'", conn);
					sParamsText = CommonUtil.getSQLValue("SELECT STRING_VALUE_ FROM AEE_FLOW_VARIABLE_ where EXECUTION_='"+sExecutionId.replace("'", "''")+"' AND KEY_='PARAMS'", conn);
					sObjectsText = CommonUtil.getSQLValue("SELECT STRING_VALUE_ FROM AEE_FLOW_VARIABLE_ where EXECUTION_='"+sExecutionId.replace("'", "''")+"' AND KEY_='OBJECTS'", conn);
				}catch(Exception ex){
					ex.printStackTrace();
				}finally{
					conn.close();
				}
				
				return "{STATUS:\"1\",MESSAGE:\"提交成功\",TASK:{"+messages+"TASKCOUNT:"+j+"}" +
				",FLOW:"+sFlowText+",PARAMS:"+sParamsText +",OBJECTS:"+sObjectsText+sConcurrentFlag+"}";
			}else{
				ResultObject tmps = new ResultObject(es.getVariable(engineInstanceId, "PARAMS")+"");
				//如果ENDNOW设为1的话，直接结束
				if("1".equals(tmps.getResult("FLOW.ENDNOW",""))){
					return completeTask(sFlowDeploymentId, sLoginUser,newTaskId,"","","{FLOW:{NEXTSTATE:'End0'}}","");
				}else
					return "{STATUS:\"1\",MESSAGE:\"提交成功\",TASK:{"+messages+"TASKCOUNT:"+j+"}" +
					",FLOW:"+es.getVariable(engineInstanceId, "FLOW") +
					",PARAMS:"+tmps +",OBJECTS:"+
					es.getVariable(engineInstanceId, "OBJECTS")+sConcurrentFlag+"}";
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			//释放缓存
			FlowEngine.CurrentTask.remove(sTaskId);
		}
		
	}

	@Override
	public String deleteTask(String sFlowDeploymentId,String sLoginUser,String sTaskId,String sReason,String sParams,String sFlow,String sObjects) throws Exception{
		TaskService ts = FlowEngine.processEngine.getTaskService();
		ts.deleteTask(sTaskId, sReason);
		return "{STATUS:'1',MESSAGE:'删除任务成功'}";
	}

}
