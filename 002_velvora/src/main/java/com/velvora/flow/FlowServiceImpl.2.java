package com.velvora.flow;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;
import java.io.InputStream;
import java.sql.Connection;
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
import org.jbpm.pvm.internal.task.TaskImpl;

@WebService(endpointInterface = "com.velvora.flow.FlowService")
public class FlowServiceImpl implements FlowService{
	
	/**
	 * 取出某个环节中名称符合的出线，未指定名称时取第一条
	 */
	public Element getOutgoingTransition (String sVarLabel,String sVarValue,String sNodeType,String sNodeName,
			String sTransitionName) throws Exception
	{
		String sDeploymentId = "";
		if(sVarLabel.equalsIgnoreCase("Task"))//若是根据Task
		{
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			String sFlow = ""+taskService.getVariable(sVarValue, "FLOW");
			ResultObject foFlow = new ResultObject(sFlow);
			sDeploymentId = foFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		}else//若是根据deploymentId
		{
			sDeploymentId = sVarValue;
		}
		
		XmlDocument fxmlMeta = FlowEngine.getDefine(sDeploymentId);
		String fsNodeName = getFlowNodeName(StringUtil.matchToString(sNodeType));
		@SuppressWarnings("unchecked")
		List<Element> listRule = fxmlMeta.getNodeList("/process/"+fsNodeName+"[@name='"+sNodeName+"']/transition");
		for(Element column:listRule)
		{
			if((sTransitionName == null)||sTransitionName.equals(column.valueOf("@name"))||sTransitionName.equals(""))
			{
				return column;
			}
		
		}
		return null;
	}
	
	/**
	 * 取出某个环节的全部出线
	 */
	public List getOutgoingTransitions (String sVarLabel,String sVarValue,String sNodeType,String sNodeName) throws Exception
	{
		String sDeploymentId = "";
		if(sVarLabel.equalsIgnoreCase("Task"))//若是根据Task
		{
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			String sFlow = ""+taskService.getVariable(sVarValue, "FLOW");
			ResultObject foFlow = new ResultObject(sFlow);
			sDeploymentId = foFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		}else//若是根据deploymentId
		{
			sDeploymentId = sVarValue;
		}
		
		XmlDocument fxmlMeta = FlowEngine.getDefine(sDeploymentId);
		String fsNodeName = getFlowNodeName(StringUtil.matchToString(sNodeType));
		@SuppressWarnings("unchecked")
		List<Element> listRule = fxmlMeta.getNodeList("/process/"+fsNodeName+"[@name='"+sNodeName+"']/transition");
		return listRule;
	}
	
	
	/**
	 * 推动某个执行流转到下一节点 <br/>
	 * nodeName为"0"(收回)或"-1"(退回)时转回上一状态；为其它非空值时作为指定的连线名称
	 */
	public String signalExecutionById(String userId,String userName,String executionId,
			String nodeName,String TransitionName,String assignees,String nextOwner,
			String nextGroup) throws Exception
	{
		EnvironmentFactory environmentFactory=(EnvironmentFactory) FlowEngine.processEngine;  
        EnvironmentImpl environmentImpl=null;  
		try{
			environmentImpl=environmentFactory.openEnvironment();
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			Map mFlow = updateVariableMap(userId,userName,"",
					""+executionService.getVariable(executionId,"FLOW"),
					""+executionService.getVariable(executionId,"OBJECTS"),
					""+executionService.getVariable(executionId,"PARAMS"),
					""+executionService.getVariable(executionId,"RESULTS"),
					"", assignees, nextOwner, nextGroup
					);
			ResultObject foFlow = new ResultObject(""+mFlow.get("FLOW"));
			ResultObject foPrm = new ResultObject(""+mFlow.get("PARAMS"));
			
			String fsActivityName = executionService.findExecutionById(executionId).getName();
			
			
			String fsNextTransition = foPrm.getResult("FLOW.NEXTTRANSITION","");
			String fsNextState = foPrm.getResult("FLOW.NEXTSTATE","");
			String fsFlowId = foFlow.getResult("FLOWINSTANCE.ID","");	
						
			//若存在传导的状态信息，则转化为transition
			if(!fsNextState.equals("")){fsNextTransition = fsActivityName+"_"+fsNextState;}

			//若 nodeName= "0" 或 "-1" 说明是回收或者退回(即状态节点[nodeName]到->本节点[当前])
			if(nodeName.equals("0")||nodeName.equals("-1"))
			{
				fsNextState = foPrm.get("FLOW.LASTSTATE","");
				fsNextTransition = foPrm.get("FLOW.LASTSTATE","")+"_"+fsActivityName;
				
			}else if(!(nodeName.equals("")))//若传入自定义的transition,则寻找对方的状态
			{
				String[] as = StringUtil.split(fsNextTransition,"_");
				if(as.length==2){fsNextState = as[1];fsNextTransition = nodeName;}		
			}

			//若无指定状态与连线则按默认出线提交；否则若找不到出线，则创建新线后再提交
			if("".equals(fsNextState) && "".equals(fsNextTransition))
			{
				executionService.signalExecutionById(executionId, mFlow);
			}else if(!fsNextState.equals(fsActivityName))
			{
				Element rs = getOutgoingTransition("DEPLOYMENTID",foFlow.getResult("FLOWDEFINITION.DEPLOYMENTID",""), "task", fsActivityName, fsNextTransition);
				if(rs==null)
				{
					ProcessInstance pi = FlowEngine.processEngine.getExecutionService().findProcessInstanceById(fsFlowId);
					String fsTransitionName;
					try {  
						//打开Environment,相当于打开了Session
						environmentImpl=environmentFactory.openEnvironment();   
						fsTransitionName = createNewTransition(pi,fsActivityName,fsNextState);
					} catch (Exception e) {  
			            throw e;  
					} finally {    
					    //关闭Session
						environmentImpl.getFromCurrent(Session.class).connection().commit(); 
						environmentImpl.getFromCurrent(Session.class).connection().close(); 
						environmentImpl.getFromCurrent(Session.class).close(); 
			            if (environmentImpl!=null) {  
			                environmentImpl.close() ;  
			            }  
			        }				
					foPrm.setResult("FLOW.LASTTRANSITION",foPrm.getResult("FLOW.TRANSITION",""));
					foPrm.setResult("FLOW.LASTTRANSITIONNAME",foPrm.getResult("FLOW.TRANSITIONNAME",""));
					foPrm.setResult("FLOW.TRANSITION",fsTransitionName);
					String sTransitionName = "提交";
					if(nodeName.equals("0")){sTransitionName = "收回";foPrm.setResult("FLOW.OWNER",foPrm.getResult("FLOW.LASTOWNER",""));}
					else if(nodeName.equals("-1")){sTransitionName = "退回";foPrm.setResult("FLOW.OWNER",foPrm.getResult("FLOW.LASTOWNER",""));}
					
					foPrm.setResult("FLOW.TRANSITIONNAME",sTransitionName);
					foPrm.setResult("FLOW.NEXTTRANSITION","");
					
					mFlow.put("PARAMS", foPrm.toString());
					executionService.signalExecutionById(executionId,fsTransitionName, mFlow);	
					try {  
						//打开Environment,相当于打开了Session
						environmentImpl=environmentFactory.openEnvironment();   
						removeTransition(pi,fsActivityName,fsNextState);
					} catch (Exception e) {  
			            throw e;  
					} finally {    
					    //关闭Session
						environmentImpl.getFromCurrent(Session.class).connection().commit(); 
						environmentImpl.getFromCurrent(Session.class).connection().close(); 
						environmentImpl.getFromCurrent(Session.class).close(); 
			            if (environmentImpl!=null) {  
			                environmentImpl.close() ;  
			            }  
			        }				
					
				}else
				{
					executionService.signalExecutionById(executionId,fsNextTransition, mFlow);
				}
				
			}
			//若目标状态即当前节点，则仅更新流程变量
			else 
			{
				executionService.setVariables(executionId, mFlow);
			}
			
		}catch (Exception e) {  
			throw e;  
		} finally {   
			//关闭Session
			environmentImpl.getFromCurrent(Session.class).connection().commit(); 
			environmentImpl.getFromCurrent(Session.class).connection().close(); 
			environmentImpl.getFromCurrent(Session.class).close(); 
            environmentImpl.close() ;  
        }
		return "{STATUS:'1',MESSAGE:'提交成功'}";
	}
	
	/**
	 * 启动一个流程实例：type为"ID"时objName即部署ID，否则按流程名与版本定位(版本为空时取最新版本) <br/>
	 * 返回含任务列表、FLOW、PARAMS、OBJECTS的JSON
	 */
	public String startFlowInstance(String userId,String userName,String type,String objName,String version,String assignees,
			String nextOwner,String nextGroup) throws Exception
	{
    	String Message = "";
    	//取得JBPM的ExecutionService对象
    	ExecutionService executionService = FlowEngine.processEngine.getExecutionService();

		String fsDeploymentId="";
		if(type.equals("ID"))
		{fsDeploymentId = objName;		
		}else 
		{
    		if(version.equals(""))
    		{
    			Connection conn = FlowEngine.getConnection("FlowEngine");
    			//流程名作为SQL字符串常量时转义单引号
    			String sObjName = objName==null?null:objName.replace("'","''");
    			version = CommonUtil.getSQLValue("SELECT LONGVAL_ FROM AEE_FLOW_DEPLOYPROP WHERE KEY_='pdversion' and OBJNAME_='"+sObjName+"' ORDER BY LONGVAL_ DESC",conn);
    			conn.close();
    			fsDeploymentId=objName+"-"+version;
    		}else{
    			fsDeploymentId=objName+"-"+version;
    		}
		}
		String sFlowDef = getFlowDefinition(userId,userName,fsDeploymentId,"ID");
		String sFlowIns = "{FLOWDEFINITION:"+sFlowDef+"}";
		String sFlowPrm = "{FLOW:{APPID:'"+userId+"',OWNER:'',GROUP:'',NEXTOWNER:'',NEXTGROUP:'',LASTOWNER:'',LASTGROUP:'',NEXTSTATE:'',NEXTTRANSITION:''}}";
		String sFlowRes = "{FLOW:{STATUS:'',MESSAGE:''},STATE:{STATUS:'',MESSAGE:''},TRANSITION:{STATUS:'',MESSAGE:''}}";
				
		Map mStartFlowVar=null;
		mStartFlowVar = updateVariableMap(userId,userName,"",sFlowIns,"{}",sFlowPrm,sFlowRes,"",assignees,nextOwner,nextGroup);
				
		//启动前先执行流程的启动检查脚本 FlowStartCheck_流程名.js
		String sFlowNo = CommonUtil.getNodeValue(new JSONObject(sFlowDef),"Name","");
		Map m1 = execFlowTask(userId,mStartFlowVar,"FlowStartCheck_"+sFlowNo+".js");
		if(m1!=null){mStartFlowVar = m1;}
		JSONObject o1 = new JSONObject(""+mStartFlowVar.get("RESULTS"));
	    if(!CommonUtil.getNodeValue(o1,"FLOW.STATUS","").equals(""))
	    {	return "{STATUS:'-1',MESSAGE:'"+CommonUtil.getNodeValue(o1,"FLOW.MESSAGE","")+"'}";
	    }
		ProcessInstance pi = null;
		pi = executionService.startProcessInstanceById(fsDeploymentId,mStartFlowVar);
		String fsFlowVar = CommonUtil.updateJSONString(""+mStartFlowVar.get("FLOW"),"{FLOWINSTANCE:"+getFlowInstance(pi)+"}");
		String processInstanceId = pi.getId();
		executionService.setVariable(processInstanceId,"FLOW", fsFlowVar);
		
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(pi.getId()).list();
    	
		int k = 0;
		String sTask = "";
		for (Task task : tasks) {
			sTask+="TASK"+k+":{TASK:"+getFlowTask(task)+"},";
			k++;
		}
    	Message = "{STATUS:'1',MESSAGE:'',TASK:{"+sTask+"TASKCOUNT:"+k+"}"
    			+",FLOW:"+executionService.getVariable(processInstanceId,"FLOW")
    			+",PARAMS:"+executionService.getVariable(processInstanceId,"PARAMS")
    			+",OBJECTS:"+executionService.getVariable(processInstanceId,"OBJECTS")+"}";
		return Message;
    }  
	
	
	/**
     * 为流程中的任务节点设置参与组,如果为先前没有分配组，则为新建；若原来已订属组，则增加新组  <br/>
     * 返回空字符串
     */
	public String addTaskParticipatingGroup(String UserID,String UserName,String taskId,String CodeNo,String CodeName,String nextOwner,String nextGroup,String nextState,String TaskOpinion) throws Exception
    {
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		taskService.addTaskParticipatingGroup(taskId,CodeNo,CodeName);
		return "";
    }  
	
	/**
     * 为流程中的任务节点设置参与者,如果为先前没有分组，则为新建；若原来已订属组，则增加新参与者  <br/>
     * 返回空字符串
     */
	public String addTaskParticipatingUser(String UserID,String UserName,String taskId,String CodeNo,String CodeName,String nextOwner,String nextGroup,String nextState,String TaskOpinion) throws Exception
    {
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		taskService.addTaskParticipatingUser(taskId,CodeNo,CodeName);
		return "";
    }  
	
	/**
     * 为流程中的任务节点设置责任人  <br/>
     * 返回表示成功的JSON状态
     */
	public String assignTask(String UserID,String UserName,String taskId,String CodeNo,String CodeName,String nextOwner,String nextGroup,String nextState) throws Exception
    {
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		taskService.assignTask(taskId, CodeNo);
		return "{STATUS:'1',MESSAGE:'设定任务者成功'}";
    }
	
 
	/**
	 * 执行流程部署中的某个脚本文件，并用脚本执行后的FLOW、OBJECTS、PARAMS、RESULTS更新流程变量<br/>
	 * 无此脚本时返回null
	 */
	public static Map execFlowTask(String sUserId,Map mVariable,String sScriptName) throws Exception
	{
		String sDeploymentId = CommonUtil.getNodeValue(new JSONObject(""+mVariable.get("FLOW")),"FLOWDEFINITION.DEPLOYMENTID","");
		String sScriptText = StringUtil.trim(getResourceAsString(sDeploymentId,sScriptName));
		if(sScriptText==null||sScriptText.equals("")){return null;}
		Connection conn=null;
		DataObject o = new DataObject();
		try {
			conn = FlowEngine.getConnection(sUserId);
			if(conn!=null){o.setConnection(conn);}
			o.BOM = new JSONObject(""+mVariable.get("OBJECTS"));
			o.PARAM = new JSONObject(""+mVariable.get("PARAMS"));
			o.ParamScript = "FLOW="+mVariable.get("FLOW")+";\nRESULTS="+mVariable.get("RESULTS")+";\n"+FlowEngine.getScript(sDeploymentId)+";\n";
			o.execScript(sScriptText);
		}finally{
			if(conn!=null){conn.close();}
		}
		updateVariableMap(mVariable,""+o.getJSON("FLOW"), ""+o.getJSON("OBJECTS"), ""+o.getJSON("PARAMS"),""+o.getJSON("RESULTS"));
		return mVariable;
	}


	/**
	 * 以流程变量为环境计算一个表达式，返回计算结果；表达式为空时返回null
	 */
	public static String execFlowScript(String sUserId,Map mVariable,String sExpression)throws Exception
	{
		if(sExpression==null||sExpression.equals("")){return null;}
		DataObject o = new DataObject();
		Connection conn=null;
		try{
			conn = FlowEngine.getConnection(sUserId);
			if(conn!=null){o.setConnection(conn);}
			o.BOM = new JSONObject(""+mVariable.get("OBJECTS"));
			o.ParamScript = "OBJECTS = "+mVariable.get("OBJECTS")+";FLOW="+mVariable.get("FLOW")+";\nPARAMS="+mVariable.get("PARAMS")+";\nRESULTS="+mVariable.get("RESULTS")+";\n";
		}finally{
			if(conn!=null){conn.close();}
		}
		return ""+o.eval(sExpression);
	}

	
	/**
     * 取流程部署中某个资源文件的内容，资源不存在时返回空字符串
     */
	public static String getResourceAsString(String sDeploymentId,String FsaName)throws Exception
    {
        String sResourceName = "";
		InputStream stream = FlowEngine.processEngine.getRepositoryService().getResourceAsStream(sDeploymentId,FsaName);
		if(stream!=null)
		{
			 sResourceName = CommonUtil.convertStreamToString(stream);
		}
		return sResourceName;        
    }
	
	/**
	 * 在流程中根据源节点与目的节点在某一指定的节点上增加一个新的出线 <br/>
	 * 返回：新的transition名称
	 */	
	public String createNewTransition(ProcessInstance pi, String startActivityName, String endActivityName) throws Exception{  
		System.out.println("createNewTransition "+startActivityName+"_"+endActivityName);
		
        ActivityImpl startActivity = null;  
        ActivityImpl endActivity = null;  
        //获取流程定义ID
        String processDefinitionId = pi.getProcessDefinitionId();  
        ProcessDefinitionImpl definitionImpl = (ProcessDefinitionImpl) FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionId(processDefinitionId).uniqueResult();  
        Execution flowExecudtion = pi.findActiveExecutionIn(startActivityName);  
        if(flowExecudtion == null){
            System.out.println("在"+processDefinitionId+"中没有找到startActivity活动名称"+startActivityName);  
            return null;  
        }
        startActivity = ((ExecutionImpl) flowExecudtion).getActivity();     
        endActivity = definitionImpl.findActivity(endActivityName);  
        if (endActivity == null) {
            System.out.println("在"+processDefinitionId+"中没有找endActivity活动名称"+endActivityName);  
            return null;
        }
        TransitionImpl newOutgoingTransition = endActivity.createOutgoingTransition();  
        String transName = startActivityName+"_"+endActivityName;
        newOutgoingTransition.setName(transName);  
        newOutgoingTransition.setDestination(endActivity);  
        startActivity.addOutgoingTransition(newOutgoingTransition);  
        return transName;
	}

	
	/**
	 * 在流程中删除start与end之间的连线.<br/>
	 */	
	public void removeTransition(ProcessInstance pi, String startActivityName, String endActivityName) throws Exception{  
		System.out.println("removeTransition "+startActivityName+"_"+endActivityName);
		
        ActivityImpl startActivity = null;  
        //获取流程定义ID
        String processDefinitionId = pi.getProcessDefinitionId();  
        ProcessDefinitionImpl definitionImpl = (ProcessDefinitionImpl) FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionId(processDefinitionId).uniqueResult();  
        Execution flowExecudtion = pi.findActiveExecutionIn(startActivityName);  
        if(flowExecudtion == null){
            System.out.println("在"+processDefinitionId+"中没有找到startActivity活动名称"+startActivityName);  
            return;  
        }
        startActivity = ((ExecutionImpl) flowExecudtion).getActivity();     
        ActivityImpl endActivity = definitionImpl.findActivity(endActivityName);  
        if (endActivity == null) {
            System.out.println("在"+processDefinitionId+"中没有找endActivity活动名称"+endActivityName);  
            return;
        }
        TransitionImpl outFlow = startActivity.findOutgoingTransition(startActivityName+"_"+endActivityName);
        if(outFlow!=null)
        {	startActivity.removeOutgoingTransition(outFlow);
        }
	}
	
	/**
	 * 在流程定义中增加一条从src到dest的出线
	 */		
	public void addOutTransition(ProcessDefinitionImpl pd,String src,String dest)throws Exception
	{        
		System.out.println("addOutTransition="+src+"_"+dest);
		
		EnvironmentFactory environmentFactory=(EnvironmentFactory) FlowEngine.processEngine;  
        EnvironmentImpl environmentImpl=null;  
        try {  
          //打开Environment,相当于打开了Session
          environmentImpl=environmentFactory.openEnvironment();   
          
          ActivityImpl source = pd.findActivity(src);
          ActivityImpl desdest= pd.findActivity(dest);
          TransitionImpl modelTask2TransitionImpl1 = source.createOutgoingTransition();  
          modelTask2TransitionImpl1.setName(src+"_"+dest);  
          modelTask2TransitionImpl1.setDestination(desdest);     
          source.addOutgoingTransition(modelTask2TransitionImpl1);  
        } catch (Exception e) {  
            throw e;  
        } finally {    
            //关闭Session
          environmentImpl.getFromCurrent(Session.class).connection().commit(); 
          environmentImpl.getFromCurrent(Session.class).connection().close(); 
          environmentImpl.getFromCurrent(Session.class).close(); 
          environmentImpl.close() ;
        }
	}
	
	/**
	 * 获得某个节点的前一活动：只有一条进线时取其源活动，否则取名称包含在DestName中的源活动.<br/>
	 */
	public ActivityImpl getPreActivity(String ActivityType, String ActivityId, String TransitionName) throws Exception
	{
		EnvironmentFactory environmentFactory=(EnvironmentFactory) FlowEngine.processEngine;  
        EnvironmentImpl environmentImpl=null;  
        ActivityImpl src = null;
        String DestName = "";
        try 
        {  
	        environmentImpl=environmentFactory.openEnvironment();   
			if("ProcessInstance".equals(ActivityType))
			{
				ExecutionImpl exeImpl = (ExecutionImpl) FlowEngine.processEngine.getExecutionService().
				findProcessInstanceById(ActivityId);
				src = exeImpl.getProcessDefinition().getActivity(TransitionName);
			}
			else if("Task".equals(ActivityType))
			{
				TaskService taskService = FlowEngine.processEngine.getTaskService();
				TaskImpl task = (TaskImpl) taskService.getTask(ActivityId);	
				String sFlow = ""+taskService.getVariable(ActivityId, "PARAMS");
				ResultObject foFlow = new ResultObject(sFlow);
				ExecutionImpl execImpl = task.getExecution();
				ProcessDefinitionImpl process = execImpl.getProcessDefinition();
				if("".equals(TransitionName)) src = execImpl.getActivity();
				else src = process.getActivity(TransitionName);
			}
			else if("Execution".equals(ActivityType))
			{
				ExecutionImpl execImpl = (ExecutionImpl) FlowEngine.processEngine.getExecutionService().
				findExecutionById(ActivityId);
				ProcessDefinitionImpl process = execImpl.getProcessDefinition();
				if("".equals(TransitionName)) src = execImpl.getActivity();
				else src = process.getActivity(TransitionName);
			}
				
			List ls = src.getIncomingTransitions();
			if(ls.size()==1)
			{
				src = (ActivityImpl) ((Transition) ls.get(0)).getSource();
				return src;
			}
			else
			{
				for(int k=0;k<ls.size();k++)
				{
					Transition ti = (Transition)ls.get(k);		
					ActivityImpl ai = (ActivityImpl)ti.getSource();
					if(DestName.indexOf(ai.getName())>-1)
					{
						return ai;
					}
				}
			}
			
        }catch (Exception e) {  
			throw e;  
        } finally {    
            //关闭Session
        	environmentImpl.getFromCurrent(Session.class).connection().commit(); 
        	environmentImpl.getFromCurrent(Session.class).connection().close(); 
        	environmentImpl.getFromCurrent(Session.class).close(); 
        	environmentImpl.close() ;
        }
		return null;
	}

}
