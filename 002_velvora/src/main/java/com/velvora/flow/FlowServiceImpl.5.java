package com.velvora.flow;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import org.dom4j.Element;
import org.dom4j.Node;
import org.jbpm.api.Deployment;
import org.jbpm.api.DeploymentQuery;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessDefinitionQuery;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.ProcessInstanceQuery;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;

@WebService(endpointInterface = "com.velvora.flow.FlowService")
public class FlowServiceImpl implements FlowService{

	@Override
	public String getFlowContent(String sFlowKey,String sUserID,String sMethod,String sType,String sParam1,String sParam2,String sParam3) 
	throws Exception
	{
		String sContent="";
		try{
			if(sMethod.equalsIgnoreCase("getResource"))//取资源文件
		    {
				return getResourceAsString(sType,sParam1);
		    }else if(sMethod.equalsIgnoreCase("getFlowDefine"))//取流程定义的XML,只有Deploymentid存在时才能取到.
		    {
		    	String sDeploymentID="";
		    	if(sType.equalsIgnoreCase("DeploymentID")) sDeploymentID=sParam1;
		    	return FlowEngine.getDefine(sDeploymentID).doc.asXML();
		    }else if(sMethod.equalsIgnoreCase("findActivity")){
		    	ProcessDefinitionImpl $Def =(ProcessDefinitionImpl)FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionId(sType).uniqueResult();
		    	findActivity($Def,sParam1,sParam2);
		    	return sContent;
		    }else if(sMethod.equalsIgnoreCase("getReport"))//取报表数据
		    {
		    	//获得该类型的驱动所需要的数据库连接
				java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
				try{
					if ("Report1".equals(sType)){//汇总所有参与者的耗用时间
						String sSql = "select c.assignee_,b.procdefid_,avg(c.duration_),sum(c.duration_) from "+
						  "aee_flow_hist_actinst a,aee_flow_hist_procinst b,aee_flow_hist_task c "+
						  "where a.hproci_=b.dbid_ and a.htask_=c.dbid_ group by c.assignee_,b.procdefid_ order by 1";
						Statement stmt = tempConn.createStatement();
						ResultSet rs = stmt.executeQuery(sSql);
						sContent = "<table width='100%' border='1' cellpadding='2' cellspacing='1'><tr><td>参与者</td><td>流程定义</td><td>平均时间</td><td>总时间</td></tr>";
						String sAssignee="",sAssignee2="",sRows="",sProcDef="",sAvg="",sSum="";
						int n=0;
						while(rs.next()){
							sAssignee = rs.getString(1);//取参与者
							if (sAssignee!=null && !"".equals(sAssignee) && sAssignee.length()>2){
								sAssignee = sAssignee.substring(1,sAssignee.length()-1);
							}
							sProcDef = rs.getString(2);//流程定义
							sAvg = NumberUtil.format(rs.getFloat(3)/(60*1000));//取得平均时间
							sSum = NumberUtil.format(rs.getFloat(4)/(60*1000));//取得总计时间
							if (!sAssignee2.equals(sAssignee)) {//如果循环到另外一个参与者
								if (sAssignee2.equals("")) {//第1次循环
									sRows="<td>"+sProcDef+"</td><td>"+sAvg+"</td><td>"+sSum+"</td></tr>";
								}else{
									sContent+="<tr><td rowspan='"+n+"'>"+sAssignee2+"</td>"+sRows;
									sRows="<td>"+sProcDef+"</td><td>"+sAvg+"</td><td>"+sSum+"</td></tr>";
								}
								n=0;
								sAssignee2 = sAssignee;
							}else{//同一个参与者多次累加
								sRows+="<tr><td>"+sProcDef+"</td><td>"+sAvg+"</td><td>"+sSum+"</td></tr>";
							}		
							n++;
						}				
						if (n>0){
							sContent+="<tr><td rowspan='"+n+"'>"+sAssignee2+"</td>"+sRows;
						}
						stmt.close();
						rs.close();
						sContent += "</table>";
					}else if ("Report3".equals(sType)){//汇总所有参与者的耗用时间
						String sSql = "select c.assignee_,avg(c.duration_),sum(c.duration_) from "+
						  "aee_flow_hist_actinst a,aee_flow_hist_procinst b,aee_flow_hist_task c "+
						  "where a.hproci_=b.dbid_ and a.htask_=c.dbid_ group by c.assignee_ order by 1";
						Statement stmt = tempConn.createStatement();
						ResultSet rs = stmt.executeQuery(sSql);
						sContent = "<table width='100%' border='1' cellpadding='2' cellspacing='1'><tr><td>参与者</td><td>平均时间</td><td>总时间</td></tr>";
						String sAssignee="",sAvg="",sSum="";
						while(rs.next()){
							sAssignee = rs.getString(1);//取参与者
							if (sAssignee!=null && !"".equals(sAssignee) && sAssignee.length()>2){
								sAssignee = sAssignee.substring(1,sAssignee.length()-1);
							}
							sAvg = NumberUtil.format(rs.getFloat(2)/(60*1000));//取得平均时间
							sSum = NumberUtil.format(rs.getFloat(3)/(60*1000));//取得总计时间
							sContent+="<tr><td>"+sAssignee+"</td><td>"+sAvg+"</td><td>"+sSum+"</td></tr>";
						}
						stmt.close();
						rs.close();
						sContent += "</table>";
					}	
					else if ("Report2".equals(sType)){//统计各个流程的平均运行时间
						String sSql = "select procdefid_,avg(duration_) from aee_flow_hist_procinst  group by procdefid_ order by 1";
						Statement stmt = tempConn.createStatement();
						ResultSet rs = stmt.executeQuery(sSql);
						sContent = "<table width='100%' border='1' cellpadding='2' cellspacing='1'><tr><td>流程定义</td><td>平均时间</td></tr>";
						String sProcDef="",sSum="";
						while(rs.next()){
							sProcDef = rs.getString(1);//流程定义
							sSum = NumberUtil.format(rs.getFloat(2)/(60*1000));//取得平均时间
							sContent+="<tr><td>"+sProcDef+"</td><td>"+sSum+"</td></tr>";
						}
						stmt.close();
						rs.close();
						sContent += "</table>";
					}				
				}catch(Exception e){
					throw e;
				}finally{
					tempConn.close();
				}
				return sContent;
			}else if(sMethod.equalsIgnoreCase("getChart"))//取图表数据
		    {
		    	//获得该类型的驱动所需要的数据库连接
				java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
			    try{
			    	if ("Chart1".equals(sType)){//汇总所有参与者的耗用时间
						String sSql = "select c.assignee_,sum(c.duration_) from "+
								  "aee_flow_hist_actinst a,aee_flow_hist_procinst b,aee_flow_hist_task c "+
								  "where a.hproci_=b.dbid_ and a.htask_=c.dbid_ group by c.assignee_ order by 1";
								Statement stmt = tempConn.createStatement();
								ResultSet rs = stmt.executeQuery(sSql);
								sContent = "";
								while(rs.next()){
									String sAssignee = rs.getString(1);//取参与者
									if (sAssignee!=null && !"".equals(sAssignee) && sAssignee.length()>2){
										sAssignee = sAssignee.substring(1,sAssignee.length()-1);
									}
									sContent+="<set label='"+sAssignee+"' value='"+NumberUtil.format(Float.valueOf(rs.getFloat(2)/(60*1000)))+"'/>";
								}
								stmt.close();
								rs.close();
					}else if ("Chart2".equals(sType)){//统计各个流程的平均运行时间
						String sSql = "select procdefid_,avg(duration_) from aee_flow_hist_procinst  group by procdefid_ order by 1";
						Statement stmt = tempConn.createStatement();
						ResultSet rs = stmt.executeQuery(sSql);
						sContent = "";
						while(rs.next()){
							String sProcDef = rs.getString(1);//流程定义
							String sSum = NumberUtil.format(rs.getFloat(2)/(60*1000));//取得平均时间
							sContent += "<set label='"+sProcDef+"' value='"+sSum+"'/>";
						}
						stmt.close();
						rs.close();
					}else if ("Chart3".equals(sType)){//统计各个参与用户的累计运行时间
						String sSql = "select c.assignee_,sum(c.duration_) from "+
						  "aee_flow_hist_actinst a,aee_flow_hist_procinst b,aee_flow_hist_task c "+
						  "where a.hproci_=b.dbid_ and a.htask_=c.dbid_ group by c.assignee_ order by 1";
						Statement stmt = tempConn.createStatement();
						ResultSet rs = stmt.executeQuery(sSql);
						sContent = "";
						while(rs.next()){
							String sAssignee = rs.getString(1);//取参与者
							if (sAssignee!=null && !"".equals(sAssignee) && sAssignee.length()>2){
								sAssignee = sAssignee.substring(1,sAssignee.length()-1);
							}
							String sSum = NumberUtil.format(rs.getFloat(2)/(60*1000));//取得总计时间
							sContent += "<set label='"+sAssignee+"' value='"+sSum+"'/>";
						}
						stmt.close();
						rs.close();
					}					
			    }catch(Exception e){
					throw e;
				}finally{
					tempConn.close();
				}
				return sContent;
		    }else if(sMethod.equalsIgnoreCase("queryDeployment"))
		    {
		    	String sResult = "{";
		    	DeploymentQuery $Query = FlowEngine.processEngine.getRepositoryService().createDeploymentQuery();
		    	ProcessDefinition $TempDefinition=null;
			    if(!sParam1.equals("")) $Query.deploymentId(sParam1);	   
				int p=0;
				List<Deployment> deployments = $Query.list();
			    for (Iterator<Deployment> iterator = deployments.iterator(); iterator.hasNext();) {
			      Deployment $Deployment=(Deployment) iterator.next();
			      if(!sType.equals(""))
			      {
			    	  if(sType.equals($Deployment.getName()))
			    	  {
			    		  sResult+="DEPLOYMENT"+p+":"+getFlowDeployment($Deployment)+",";
			    	  }
			      }else{
			    	  sResult+="DEPLOYMENT"+p+":"+getFlowDeployment($Deployment)+",";
			      }
			      p++; 
			    }
		    	sResult+="DEPLOYMENTCOUNT:"+p+"}";
		    	return sResult;
		    }else if(sMethod.equalsIgnoreCase("queryDefinition"))
		    {
		    	String sResult = "{";
		    	ProcessDefinitionQuery $Query = FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery();
			      
			    if(!sParam1.equals("")) $Query.processDefinitionName(sParam1);
			    if(!sParam2.equals("")) $Query.processDefinitionId(sParam2);
			    if(!sParam3.equals("")) $Query.deploymentId(sParam3);	   
				int p=0;
				List<ProcessDefinition> definitions = $Query.list();
			    for (Iterator<ProcessDefinition> iterator = definitions.iterator(); iterator.hasNext();) {
			      ProcessDefinition $Definition=(ProcessDefinition) iterator.next();
			      sResult+="DEFINITION"+p+":"+getFlowDefinition($Definition)+",";
			      p++;
			    }
				
		    	sResult+="DEFINITIONCOUNT:"+p+"}";
		    	return sResult;
		    }else if(sMethod.equalsIgnoreCase("queryInstance"))
		    {
		    	String sResult = "{";
		    	ProcessInstanceQuery $Query = FlowEngine.processEngine.getExecutionService().createProcessInstanceQuery();
		      
			    if(!sParam1.equals("")) $Query.processDefinitionId(sParam1);
			    if(!sParam2.equals("")) $Query.processInstanceId(sParam2);	     
				int p=0;
				List<ProcessInstance> instances = $Query.list();
			    for (Iterator<ProcessInstance> iterator = instances.iterator(); iterator.hasNext();) {
			      ProcessInstance $Instance=(ProcessInstance) iterator.next();
			      sResult+="INSTANCE"+p+":"+getFlowInstance1($Instance)+",";
			      p++;
			    }
		    	sResult+="INSTANCECOUNT:"+p+"}";
		    	return sResult;
		    }else if(sMethod.equalsIgnoreCase("getNextTask"))/*获得某活动的下一个活动信息*/
		    {
		    	Map $Map = getNextTaskInfo(sFlowKey,sUserID,sType,sParam1,sParam2,sParam3,"");
		    	ResultObject $TempRO = new ResultObject(""+$Map.get("FLOW"));
		    	String sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	
		    	String sNextTaskName = new ResultObject(""+$Map.get("PARAMS")).getResult("FLOW.NEXTSTATE","");
		    	String sNodeType = StringUtil.matchToString(sNextTaskName);		    	
		    	sNodeType = getFlowNodeName(sNodeType);
		    	
		    	String sJoin=",JOIN:'0'";
		    	if(sNextTaskName.indexOf("Join")>-1)
		    	{
		    		sNextTaskName=getOutgoingTransition("DEPLOYMENTID",sDeploymentID,"join",sNextTaskName,"").valueOf("@to");
		    		sNodeType = StringUtil.matchToString(sNextTaskName);		    	
			    	sNodeType = getFlowNodeName(sNodeType);
		    		sJoin=",JOIN:'1'";
		    	}
		    	
		    	
		    	Node $Node = $Doc.doc.selectSingleNode("/process/"+sNodeType+"[@name='"+sNextTaskName+"']");
		    	if($Node!=null){
		    		String sRole=$Node.valueOf("@role");
		    		String sCommitTo=$Node.valueOf("@committo");
		    		String sRoleType=$Node.valueOf("@roletype");
		    		
		    		//按角色类型解析角色
		    		if("Script".equals(sRoleType))
		    		{
		    			sRole = execFlowScript(sFlowKey,$Map,getFlowRealScript($Map,sRole));
		    		}else if("AmarScript".equals(sRoleType))
		    		{
		    			sRole = getFlowRealScript($Map,sRole);
		    		}
		    		
		    		sRole = StringUtil.replace(sRole, "'", "\\'");
		    		return "{NAME:'"+$Node.valueOf("@name")+"',TITLE:'"+$Node.valueOf("description")+"',COMMITTO:'"+sCommitTo+"',COMMITTONAME:'"+$Node.valueOf("@committoname")+
					"',ROLE:'"+sRole+"',ROLENAME:'"+$Node.valueOf("@rolename")+"',ROLETYPE:'"+sRoleType+"'"+sJoin+"}";
		    	}else{
		    		return "{}";
		    	}	
		    }else if(sMethod.equalsIgnoreCase("getInTransition"))/*根据节点名取得流入该节点的所有转出简要信息*/
		    {
		    	String sResult = "";
		    	String sDeploymentID = "";
		    	String sName = "";
		    	String sState = "";
		    	String sTransitionName = "";
		    	//判断取值来源
		    	if(sType.equalsIgnoreCase("Task"))
		    	{
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
					sType = "task";
					sName = taskService.getTask(sParam1).getName();
		    	}else{
		    		sDeploymentID = sParam1;
		    		sType = sParam2;
		    		sName = sParam3;
		    	}
		    	
		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
				
		    	String sNodeType = StringUtil.matchToString(sName);		    	
		    	sNodeType = getFlowNodeName(sNodeType);
		    	
		    	String sXPath = "/process/"+sNodeType+"/transition[@to='"+sName+"']";
		    	List $Nodes =  $Doc.getNodeList(sXPath);
				
		    	int i=0;
		    	sResult = "{";
		    	Element $Node=null;
		    	for(Iterator $It=$Nodes.iterator();$It.hasNext();)
				{
		    		$Node=(Element)$It.next();
		    		sResult += "INTRANSITION"+i+":{NAME:'"+ $Node.valueOf("@name")+"',TO:'"+ $Node.valueOf("@to") +"',TITLE:'"+$Node.selectSingleNode("event-listener/field[@name='Title']/string").valueOf("@value")+"',REMARK:'"+
		    			$Node.selectSingleNode("event-listener/field[@name='Remark']/string").valueOf("@value")+"',TYPE:'"+$Node.selectSingleNode("event-listener/field[@name='Type']/string").valueOf("@value")+"'},";
					i++;
				}
				sResult+="INTRANSITIONCOUNT:"+i+"}";
				return sResult;
		    }else if(sMethod.equalsIgnoreCase("getInState"))/*根据节点名取得流入该节点的所有前驱节点简要信息*/
		    {
		    	String sResult = "";
		    	String sDeploymentID = "";
		    	String sName = "";
		    	String sState = "";
		    	String sTransitionName = "";
		    	//判断取值来源
		    	if(sType.equalsIgnoreCase("Task"))
		    	{
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
					sType = "task";
					sName = taskService.getTask(sParam1).getName();
		    	}else{
		    		sDeploymentID = sParam1;
		    		sType = sParam2;
		    		sName = sParam3;
		    	}
		    	
		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
				
		    	String sNodeType = StringUtil.matchToString(sName);		    	
		    	sNodeType = getFlowNodeName(sNodeType);
		    	
		    	String sXPath = "/process/"+sNodeType+"/transition[@to='"+sName+"']";
		    	List $Nodes =  $Doc.getNodeList(sXPath);
				
		    	int i=0;
		    	sResult = "{";
		    	Element $Node=null;
		    	Node $NodeParent=null;
		    	for(Iterator $It=$Nodes.iterator();$It.hasNext();)
				{
		    		$Node=(Element)$It.next();
		    		$NodeParent = $Node.getParent();
		    		sResult += "INSTATE"+i+":{NAME:'"+  $NodeParent.valueOf("@name") +"',ROLE:'\""+  $NodeParent.valueOf("@role") +
		    			"\",ROLETYPE:'"+  $NodeParent.valueOf("@roletype") +"'ROLENAME:'"+   $NodeParent.valueOf("@rolename") +"',COMMITTO:'"+   $NodeParent.valueOf("@committo") +
		    			"',COMMITTONAME:'"+   $NodeParent.valueOf("@committoname") +"',TITLE:'"+$NodeParent.selectSingleNode("on[@event='start']/event-listener/field[@name='Title']/string").valueOf("@value")+"',REMARK:'"+
		    			$NodeParent.selectSingleNode("on[@event='start']/event-listener/field[@name='Remark']/string").valueOf("@value")+"',MESSAGE:'"+$NodeParent.selectSingleNode("on[@event='start']/event-listener/field[@name='Message']/string").valueOf("@value")+
		    			"',MILESTONE:'"+$NodeParent.selectSingleNode("on[@event='start']/event-listener/field[@name='MileStone']/string").valueOf("@value")+"'},";
					i++;
				}
				sResult+="INSTATECOUNT:"+i+"}";
				return sResult;
		    }else if(sMethod.equalsIgnoreCase("getOutTransition"))/*根据节点名取得从该节点流出的所有转出简要信息( TaskName  [,OutStateName] )*/
		    {
		    	String sResult = "";
		    	String sDeploymentID = "";
		    	String sName = "";
		    	String sState = "";
		    	String sTransitionName = "";
		    	//判断取值来源
		    	if(sType.equalsIgnoreCase("Task"))
		    	{
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
					if(sParam2==null || sParam2.equals("")){
						sName=taskService.getTask(sParam1).getName();
					}else{
						sName = sParam2;
					}
					sState = sParam3;
		    	}else{
		    		sDeploymentID = sParam1;
		    		sName = sParam2;
		    	}
		    	
		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
				
		    	String sNodeType = StringUtil.matchToString(sName);		    	
		    	sNodeType = getFlowNodeName(sNodeType);
		    	
		    	String sXPath = "/process/"+sNodeType+"[@name='"+sName+"']/transition";
		    	List $Nodes =  $Doc.getNodeList(sXPath);
				
		    	int i=0;
		    	sResult = "{";
		    	Element $Node=null;
		    	
		    	//特别处理并行节点
		    	if(sName.indexOf("Fork")>-1)
		    	{
		    		//取得允许流转的下一个活动
		    		Map $MapForNextTask = execFlowTask(sFlowKey,getNextTaskInfo(sFlowKey,sUserID,sParam1,"","","",""),"ActivityLeavePath_"+sName+".js");
		    		String sAllowNextStates = "";
		    		if($MapForNextTask!=null) sAllowNextStates=  new ResultObject(""+$MapForNextTask.get("PARAMS")).get("FLOW.ALLOWNEXTSTATE","");
		    		if(!sAllowNextStates.equals("")) sAllowNextStates = ","+sAllowNextStates+",";
		    		for(Iterator $It=$Nodes.iterator();$It.hasNext();)
					{
			    		$Node=(Element)$It.next();
			    		
			    		if(sAllowNextStates.equals("") || sAllowNextStates.indexOf(","+$Node.valueOf("@to")+",")>-1)
			    		{
			    			sResult += "TRANSITION"+i+":{NAME:'"+ $Node.valueOf("@name")+"',TO:'"+ $Node.valueOf("@to") +"',TITLE:'"+$Node.selectSingleNode("event-listener/field[@name='Title']/string").valueOf("@value")+"',REMARK:'"+
				    			$Node.selectSingleNode("event-listener/field[@name='Remark']/string").valueOf("@value")+"',TYPE:'"+$Node.selectSingleNode("event-listener/field[@name='Type']/string").valueOf("@value")+"'},";
							i++;	
			    		}
			    		
					}	
		    	}else{
		    		for(Iterator $It=$Nodes.iterator();$It.hasNext();)
					{
			    		$Node=(Element)$It.next();
						if(sState.equals("") ){
							sResult += "TRANSITION"+i+":{NAME:'"+ $Node.valueOf("@name")+"',TO:'"+ $Node.valueOf("@to") +"',TITLE:'"+$Node.selectSingleNode("event-listener/field[@name='Title']/string").valueOf("@value")+"',REMARK:'"+
				    			$Node.selectSingleNode("event-listener/field[@name='Remark']/string").valueOf("@value")+"',TYPE:'"+$Node.selectSingleNode("event-listener/field[@name='Type']/string").valueOf("@value")+"'},";
							i++;	
						}
					}			
		    	}
				
				sResult+="TRANSITIONCOUNT:"+i+"}";
				return sResult;
		    }else if(sMethod.equalsIgnoreCase("getOutState"))/*业务执行完毕后可调用此方法取得从该节点流出的所有下一节点 ( TaskName  [,OutStateName] )*/
		    {
		    	String sResult = "";
		    	String sDeploymentID = "";
		    	String sName = "";
		    	String sState = "";
		    	String sTransitionName = "";
		    	//判断取值来源
		    	if(sType.equalsIgnoreCase("Task"))
		    	{
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
					if(sParam2==null || sParam2.equals("")){
						sName=taskService.getTask(sParam1).getName();
					}else{
						sName = sParam2;
					}
					sState = sParam3;
		    	}else{
		    		sDeploymentID = sParam1;
		    		sName = sParam2;
		    	}
				
				sResult = "{";
				int i=0;
				
				XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	
		    	String sNodeType = StringUtil.matchToString(sName);		    	
		    	sNodeType = getFlowNodeName(sNodeType);

		    	Node $Node = $Doc.doc.selectSingleNode("/process/"+sNodeType+"[@name='"+sName+"']");
		    	if($Node!=null && sName.indexOf("Fork")==-1){
		    		if(!sState.equals("")){//如果传入了State值
	    				String[] sStates=StringUtil.split(sState, ",");
	    				for(int k=0;k<sStates.length;k++)
	    				{
	    					Node $NodeState = $Doc.doc.selectSingleNode("/process/"+getFlowNodeName(StringUtil.matchToString(sStates[k]))+"[@name='"+sStates[k]+"']");
	    					if($NodeState!=null)
	    					{
	    						sResult += "STATE"+i+":{NAME:'"+   $NodeState.valueOf("@name") +
				    				"',TYPE:'"+getFlowNodeName(StringUtil.matchToString($NodeState.valueOf("@name")))+"',TITLE:'"+$NodeState.valueOf("description")+"'},";
				    			i++;	
	    					}else{
	    						sResult += "STATE"+i+":{NAME:'"+ sStates[k]+"',TYPE:'"+getFlowNodeName(StringUtil.matchToString(sStates[k]))+"',TITLE:''},";
				    			i++;
	    					}
	    				}
		    		}else{
		    			String sCommitTo=$Node.valueOf("@committo");
		    			String sCommitToName=$Node.valueOf("@committoname");
		    			if(sCommitTo!=null && !sCommitTo.equals(""))
		    			{
		    				String[] sCommitTos=StringUtil.split(sCommitTo, ",");
		    				String[] sCommitToNames=StringUtil.split(sCommitToName, ",");
		    				
		    				for(int j=0;j<sCommitTos.length;j++)
		    				{
		    					String[] sCommitToIts=StringUtil.split(sCommitTos[j], "_");
		    		    		sResult += "STATE"+i+":{NAME:'"+ sCommitToIts[1]+"',TYPE:'"+sCommitToIts[0]+"',TITLE:'"+sCommitToNames[j]+"'},";
				    			i++;
		    				}
		    			}
		    		}
		    	}		    	
		    	sResult+="STATECOUNT:"+i+"}";
		    	return sResult;
		    }else if(sMethod.equalsIgnoreCase("getOutObject"))/*业务执行完毕后可调用此方法取得从该节点流出的所有下一转出对象的简要信息( TaskID [,OutStateName] )*/
		    {
		    	if(sType.equalsIgnoreCase("Task"))
		    	{
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					if(true){
						sParam3 = "";
						
						Map<String,Object> $Map = new HashMap<String,Object>();
						$Map.put("OBJECTS", "{}");
						$Map.put("FLOW", "{}");
						$Map.put("PARAMS", "{}");
						$Map.put("RESULTS", "{}");
						$Map.put("FLOW_OWNER", "");
						
						Map $MapForNextTask = execFlowTask(sFlowKey,taskService.getVariables(sParam1,$Map.keySet()),"ActivityLeavePath_"+taskService.getTask(sParam1).getName()+".js");
						if($MapForNextTask!=null) sParam3=  new ResultObject(""+$MapForNextTask.get("PARAMS")).get("FLOW.ALLOWNEXTSTATE","");
					}
		    	}
				String sResultTransitions=getFlowContent(sFlowKey,sUserID,"getOutTransition",sType,sParam1,sParam2,sParam3);
				String sResultStates=getFlowContent(sFlowKey,sUserID,"getOutState",sType,sParam1,sParam2,sParam3);
				//合并两个结果
				return sResultTransitions.substring(0,sResultTransitions.length()-1)+","+sResultStates.substring(1);
		    }else if(sMethod.equalsIgnoreCase("getFlowScript"))
		    {
		    	String sDeploymentID = "";
		    	
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("Flow")){
		    		sDeploymentID = FlowEngine.FlowDeploymentPool.getProperty(sParam1);
		    	}
		    	
		    	return FlowEngine.getScript(sDeploymentID);
		    }else if(sMethod.equalsIgnoreCase("getTransitionProperty"))
		    {
		    	String sDeploymentID = "";
		    	String sXPath="";
		    	
		    	String[] sTemps=StringUtil.split(sParam2, "_");
		    	String sNodeType = getFlowNodeName(StringUtil.matchToString(sTemps[0]));
		    	
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("Flow")){
		    		sDeploymentID = FlowEngine.FlowDeploymentPool.getProperty(sParam1);
		    	}
				XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
				
		    	sXPath="/process/"+sNodeType+"[@name='"+sTemps[0]+"']/transition[@name='"+sParam2+"']/PropertyList/Property";
		    	return getFlowPropertyBOM($Doc,sXPath);
		    }else if(sMethod.equalsIgnoreCase("getStateProperty"))
		    {
		    	String sDeploymentID = "";
		    	String sXPath="";
		    	
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("Flow")){
		    		sDeploymentID = FlowEngine.FlowDeploymentPool.getProperty(sParam1);
		    	}
				XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
				
		    	String sNodeType = getFlowNodeName(StringUtil.matchToString(sParam3));
		    	sXPath="/process/"+sNodeType+"[@name='"+sParam3+"']/PropertyList/Property";
		    	return getFlowPropertyBOM($Doc,sXPath);
		    }else if(sMethod.equalsIgnoreCase("getFlowProperty"))
		    {
		    	String sDeploymentID = "";
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("Flow")){
		    		sDeploymentID = FlowEngine.FlowDeploymentPool.getProperty(sParam1);
		    	}
				XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	return getFlowPropertyBOM($Doc,"/process/PropertyList/Property");
		    }else if(sMethod.equalsIgnoreCase("getFlowRole"))
		    {
		    	String sDeploymentID = "";
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("Flow")){
		    		sDeploymentID = FlowEngine.FlowDeploymentPool.getProperty(sParam1);
		    	}
				XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	return getFlowPropertyBOM($Doc,"/process/RoleList/Role");
		    }else if(sMethod.equalsIgnoreCase("getFlowMileStone"))
		    {
		    	String sDeploymentID = "";
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.Deploymentid","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("Flow")){
		    		sDeploymentID = FlowEngine.FlowDeploymentPool.getProperty(sParam1);
		    	}
				XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	return getFlowPropertyBOM($Doc,"/process/MileStoneList/MileStone");
		    }
		    //取流程图,资源名为流程定义名加.png
		    else if(sMethod.equalsIgnoreCase("getFlowImage"))
		    {
		    	String sDeploymentID = "";
		    	ResultObject $TempRO=null;
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		$TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
		    		ExecutionService executionService = null;
		    		String sExecution = "";
					try{
						sExecution = CommonUtil.getSQLValue("SELECT HPROCI_ FROM AEE_FLOW_HIST_ACTINST WHERE HTASK_="+sParam1,tempConn);
						executionService = FlowEngine.processEngine.getExecutionService();
						$TempRO = new ResultObject(CommonUtil.getSQLValue("SELECT STRING_VALUE_ FROM AEE_FLOW_VARIABLE WHERE EXECUTION_="+sExecution+" AND KEY_='FLOW'",tempConn));
			    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
					}catch(Exception e){
						throw e;
					}finally{
						tempConn.close();
					}
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}
		    	java.io.InputStream inputStream = FlowEngine.processEngine.getRepositoryService().getResourceAsStream(sDeploymentID,$TempRO.getResult("FLOWDEFINITION.NAME","")+".png");
		    	return StringUtil.stream2String(inputStream);
		    }
		    //取任务信息
		    else if(sMethod.equalsIgnoreCase("getTask"))
		    {
		    	TaskService taskService = FlowEngine.processEngine.getTaskService();
		    	
		    	if(sType.equals(""))//如果没指定类型
		    	{
		    		sContent = "{TASK:"+getFlowTask(taskService.getTask(sParam1));
		    		//对象/参数/结果
		    		sContent += ",OBJECTS:"+taskService.getVariable(sParam1, "OBJECTS");
		    		sContent += ",PARAMS:"+taskService.getVariable(sParam1, "PARAMS");
		    		sContent += ",RESULTS:"+taskService.getVariable(sParam1, "RESULTS");
		    		sContent += ",FLOW:"+taskService.getVariable(sParam1, "FLOW")+"}";
		    	}else{
		    		String sResult="";
		    		if(sType.indexOf("OBJECTS")!=-1) sResult+=",OBJECTS:"+taskService.getVariable(sParam1, "OBJECTS");
		    		if(sType.indexOf("PARAMS")!=-1) sResult+=",PARAMS:"+taskService.getVariable(sParam1, "PARAMS");
		    		if(sType.indexOf("RESULTS")!=-1) sResult+=",RESULTS:"+taskService.getVariable(sParam1, "RESULTS");
		    		if(sType.indexOf("FLOW")!=-1) sResult+=",FLOW:"+taskService.getVariable(sParam1, "FLOW");
		    		if(sType.indexOf("TASK")!=-1) sResult+=",TASK:"+getFlowTask(taskService.getTask(sParam1));
		    		if(sResult.equals(""))  sContent="{}";
		    		else sContent = "{"+sResult.substring(1)+"}";
		    	}
		    	if(!sParam2.equals("")) sContent=new ResultObject(sContent).getResult(sParam2,"");
		    }
		    //取执行信息
		    else if(sMethod.equalsIgnoreCase("getExecution"))
		    {
		    	ExecutionService executionService = FlowEngine.processEngine.getExecutionService();		    	
		    	if(sType.equals(""))//如果没指定类型
		    	{
		    		sContent = "{EXECUTION:"+getFlowExecution(executionService.findExecutionById(sParam1));
		    		//对象/参数/结果
		    		sContent += ",OBJECTS:"+executionService.getVariable(sParam1, "OBJECTS");
		    		sContent += ",PARAMS:"+executionService.getVariable(sParam1, "PARAMS");
		    		sContent += ",RESULTS:"+executionService.getVariable(sParam1, "RESULTS");
		    		sContent += ",FLOW:"+executionService.getVariable(sParam1, "FLOW")+"}";
		    	}else{
		    		String sResult="";
		    		if(sType.indexOf("OBJECTS")!=-1) sResult+=",OBJECTS:"+executionService.getVariable(sParam1, "OBJECTS");
		    		if(sType.indexOf("PARAMS")!=-1) sResult+=",PARAMS:"+executionService.getVariable(sParam1, "PARAMS");
		    		if(sType.indexOf("RESULTS")!=-1) sResult+=",RESULTS:"+executionService.getVariable(sParam1, "RESULTS");
		    		if(sType.indexOf("FLOW")!=-1) sResult+=",FLOW:"+executionService.getVariable(sParam1, "FLOW");
		    		if(sType.indexOf("EXECUTION")!=-1) sResult+=",EXECUTION:"+getFlowExecution(executionService.findExecutionById(sParam1));
		    		if(sResult.equals(""))  sContent="{}";
		    		else sContent = "{"+sResult.substring(1)+"}";
		    	}
		    	if(!sParam2.equals("")) sContent=new ResultObject(sContent).getResult(sParam2,"");
		    }else if(sMethod.equalsIgnoreCase("getPreActivity"))/*获得前一个节点*/
		    {
		    	return getPreActivity(sType,sParam1,"").getName();
		    }else if(sMethod.equalsIgnoreCase("getDefineObject"))/*获得PDL流程定义中的任意元素/属性*/
		    {
		    	String sDeploymentID = "";
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
					if("".equals(sParam2)) sParam2 = taskService.getTask(sParam1).getName();
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}
		    	
		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	String sNodeType = getFlowNodeName(StringUtil.matchToString(sParam2));//根据节点名取得节点类型
		    	String sXPath="/process/"+sNodeType+"[@name='"+sParam2+"']";
		    	Node $Node = $Doc.doc.selectSingleNode(sXPath);
		    	
		    	if(sParam3.equals("Title")) return $Node.selectSingleNode("on[@event='start']/event-listener/field[@name='Title']/string").valueOf("@value");
		    	else if(sParam3.equals("MileStone")) return $Node.selectSingleNode("on[@event='start']/event-listener/field[@name='MileStone']/string").valueOf("@value");
		    	else if("".equals(sParam3)) return $Node.asXML();
	    		else return $Node.valueOf("@"+sParam3);
		    }
		    else if(sMethod.equalsIgnoreCase("getActionList"))/*获得ALL Action信息*/
		    {
		    	java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
		    	ResultSet rs;
				Statement stmt;
		    	try{
			    	if("Instance".equals(sType)){
			    		String sID=StringUtil.split(sParam1, ".")[StringUtil.split(sParam1, ".").length-1];
			    		String sSql = CommonUtil.getSQLValue("SELECT PROCDEFID_ FROM AEE_FLOW_HIST_PROCINST WHERE DBID_=" +sID,tempConn);
			    		
			    		int p=0;
						String sDeploymentID="";
						FlowEngine.processEngine.getRepositoryService();
						List<ProcessDefinition> definitions = FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionId(sSql).list();
					    for (Iterator<ProcessDefinition> iterator = definitions.iterator(); iterator.hasNext();) {
					      ProcessDefinition $P=(ProcessDefinition) iterator.next();
					      sDeploymentID=$P.getDeploymentId();
					    }
			    		
			    		sSql = "SELECT A.HTASK_,T.ASSIGNEE_,A.ACTIVITY_NAME_,A.START_,A.END_,A.DURATION_,A.TRANSITION_,A.EXECUTION_ FROM AEE_FLOW_HIST_ACTINST A,AEE_FLOW_HIST_TASK T WHERE A.HTASK_=T.DBID_ AND A.HPROCI_="+sID+" ORDER BY A.START_";
			    		stmt = tempConn.createStatement();
			    		rs = stmt.executeQuery(sSql);
			    		p = 0;
			    		String sResult="";
			    		while(rs.next()){
			    			String sAssignee = rs.getString(2);//取参与者
			    			String sOwner = sAssignee!=null && !sAssignee.equals("") ? sAssignee.substring(1,sAssignee.length()-1) : "";
			    			sResult += ",ACTION"+p+":{ID:"+rs.getString(1)+",OWNER:'"+sOwner+"',NAME:'"+rs.getString(3)+"',TITLE:'"+FlowEngine.getTaskDefine(sDeploymentID, rs.getString(3)).valueOf("description")+"',START:'"+rs.getString(4)+"',END:'"+(rs.getString(5)==null?"":rs.getString(5))+"',DURATION:"+rs.getString(6)+
			    			",TRANSITION:'"+(rs.getString(7)==null?"":rs.getString(7))+"'}";
			    			p++;
			    		}
			    		stmt.close();
						rs.close();
						sContent="{ACTIONCOUNT:"+p+sResult+"}";
			    	}
			    }catch(Exception e){
					throw e;
				}finally{
					tempConn.close();
				}				
		    }
		    else if(sMethod.equalsIgnoreCase("getHistoryTaskList"))//取所有任务清单
		    {
		    	String sResult = "{";
		    	TaskService taskService = FlowEngine.processEngine.getTaskService();
		    	TaskQuery $Query = taskService.createTaskQuery();
				int p=0;
				List<Task> tasks = $Query.list();
			    for (Iterator<Task> iterator = tasks.iterator(); iterator.hasNext();) {
			      Task $T=(Task) iterator.next();
			      String sTempParams= ""+taskService.getVariable($T.getId(), "PARAMS");
			      ResultObject $PO_Params =  new ResultObject(sTempParams);
			      
			      sResult+="TASK"+p+":{TASK:"+getFlowTask($T)+",OBJECTS:"+taskService.getVariable($T.getId(), "OBJECTS")+",PARAMS:"+sTempParams+",RESULTS:"+taskService.getVariable($T.getId(), "RESULTS")+
			      ",FLOW:"+taskService.getVariable($T.getId(), "FLOW")+"},";
			      p++;
			    }		    	
		    	sResult+="TASKCOUNT:"+p+"}";
		    	return sResult;
		    }
		    //根据类型取当前待办任务清单
		    else if(sMethod.equalsIgnoreCase("getTaskList"))
		    {
		    	return findTasks(sFlowKey, sUserID, sType, sParam1, "", sParam2, sParam3, "", "0");
		    }else if(sMethod.equalsIgnoreCase("getMileStoneState"))//取该流程中该里程碑下的所有活动节点
		    {
		    	String sDeploymentID = "";
		    	String sResult = "{";
		    	
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("ID")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
					sDeploymentID = CommonUtil.getSQLValue("SELECT DEPLOYMENT_ FROM AEE_FLOW_DEPLOYPROP WHERE KEY_='pdversion' and OBJNAME_='"+String.valueOf(sParam1).replace("'", "''")+"' ORDER BY LONGVAL_ DESC",tempConn);
					tempConn.close();
		    	}else if(sType.equals("Key")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
					sDeploymentID = CommonUtil.getSQLValue("SELECT DEPLOYMENT_ FROM AEE_FLOW_DEPLOYPROP WHERE KEY_='pdid' and STRINGVAL_='"+String.valueOf(sParam1).replace("'", "''")+"'",tempConn);
					tempConn.close();
		    	}

		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	List $TempNodes = $Doc.getNodeList("/process/task");
		    	
		    	int p = 0;
		    	Element $TempNode = null;
		    	for(Iterator $It = $TempNodes.iterator();$It.hasNext();)
		    	{
		    		$TempNode=(Element)$It.next();
					if(sParam2.equals($TempNode.selectSingleNode("on[@event='start']/event-listener/field[@name='MileStone']/string").valueOf("@value")))	
					{
						sResult+="STATE"+p+":{ID:'"+$TempNode.valueOf("@name")+"',Title:'"+$TempNode.valueOf("description")+"'},";
						p++;
					}
				}
				sResult+="STATECOUNT:"+p+"}";
				return sResult;
		    }
		    else if(sMethod.equalsIgnoreCase("getStartState"))//取该流程中第一个活动节点名称
		    {
		    	String sDeploymentID = "";
		    	String sResult = "{";
		    	
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("ID")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
					sDeploymentID = CommonUtil.getSQLValue("SELECT DEPLOYMENT_ FROM AEE_FLOW_DEPLOYPROP WHERE KEY_='pdversion' and OBJNAME_='"+String.valueOf(sParam1).replace("'", "''")+"' ORDER BY LONGVAL_ DESC",tempConn);
					tempConn.close();
		    	}else if(sType.equals("Key")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
					sDeploymentID = CommonUtil.getSQLValue("SELECT DEPLOYMENT_ FROM AEE_FLOW_DEPLOYPROP WHERE KEY_='pdid' and STRINGVAL_='"+String.valueOf(sParam1).replace("'", "''")+"'",tempConn);
					tempConn.close();
		    	}

		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	sResult="/process/start/transition";
		    	String sState = $Doc.doc.selectSingleNode(sResult).valueOf("@to");
		    	sResult="/process/task[@name='"+sState+"']";
		    	Node $TempNode = $Doc.doc.selectSingleNode(sResult);
		    	if($TempNode==null) sResult="{}";
		    	else sResult="{ID:'"+$TempNode.valueOf("@name")+"',Title:'"+$TempNode.valueOf("description")+"'}";
		    	return sResult;
		    }else if(sMethod.equalsIgnoreCase("getCurrentTaskID"))//取当前实例的当前活动ID
		    {
		    	String sResult = "";
		    	if(sType.equals("InstanceID")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
					sResult = CommonUtil.getSQLValue("SELECT DBID_ FROM AEE_FLOW_TASK WHERE PROCINST_='"+String.valueOf(sParam1).replace("'", "''")+"'",tempConn);
					tempConn.close();
		    	}
		    	return sResult;
		    }else if(sMethod.equalsIgnoreCase("getDeploymentVersion"))//取该流程的所有版本信息
		    {
		    	String sResult = "";
		    	sResult="{";
		    	int p=0;
		    	
		    	if(sType.equals("FlowID")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
		    		String sSql = "select DEPLOYMENT_,STRINGVAL_ from AEE_FLOW_DEPLOYPROP where OBJNAME_=? AND KEY_='pdid'";
		    		PreparedStatement pstmt = tempConn.prepareStatement(sSql);
		    		pstmt.setString(1, sParam1);
					ResultSet rs = pstmt.executeQuery();
					while(rs.next())
					{
						sResult += "DEPLOYMENT"+p+":{ID:'"+rs.getString(1)+"',VERSION:'"+rs.getString(2)+"'},";
						p++;
					}
					rs.getStatement().close();
					rs.close();	
					tempConn.close();
		    	}
				sResult+="DEPLOYMENT:"+p+"}";
				return sResult;
		    }else if(sMethod.equalsIgnoreCase("getNextJoin"))//取该流程中指定活动节点之后的下一个Join节点
		    {
		    	String sDeploymentID = "";
		    	String sResult = "{";
		    	
		    	//判断取值来源
		    	if(sType.equals("Execution")){
		    		ExecutionService $ExecutionService = FlowEngine.processEngine.getExecutionService();
		    		ResultObject $TempRO = new ResultObject(""+$ExecutionService.getVariable(sParam1, "FLOW"));
		    		sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");	    		
		    	}else if(sType.equals("Task")){
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	}else if(sType.equals("Deployment")){
		    		sDeploymentID = sParam1;
		    	}else if(sType.equals("ID")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
					sDeploymentID = CommonUtil.getSQLValue("SELECT DEPLOYMENT_ FROM AEE_FLOW_DEPLOYPROP WHERE KEY_='pdversion' and OBJNAME_='"+String.valueOf(sParam1).replace("'", "''")+"' ORDER BY LONGVAL_ DESC",tempConn);
					tempConn.close();
		    	}else if(sType.equals("Key")){
		    		java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
					sDeploymentID = CommonUtil.getSQLValue("SELECT DEPLOYMENT_ FROM AEE_FLOW_DEPLOYPROP WHERE KEY_='pdid' and STRINGVAL_='"+String.valueOf(sParam1).replace("'", "''")+"'",tempConn);
					tempConn.close();
		    	}

		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	sContent = getNextJoin($Doc,$Doc.doc.selectSingleNode("/process/task[@name='"+sParam2+"']"));
		    }
		}catch(Exception e){
			System.out.println(sUserID+","+sMethod+","+sType+","+sParam1+","+sParam2+","+sParam3);
			e.printStackTrace();
			return e.toString();
		}
		return sContent;
	}

	//递归查找下一个Join节点
	public String getNextJoin(XmlDocument $Doc,Node $Node) throws Exception
	{
		if($Node==null) return "";
		Node $TempNode = $Node.selectSingleNode("transition");
		if($TempNode!=null){
			String sState = $TempNode.valueOf("@to");
			if(sState.indexOf("Join")>-1) return sState;
			else if(sState.indexOf("Task")>-1 || sState.indexOf("CounterSign")>-1)
			{
				Node $TempNextNode = $Doc.doc.selectSingleNode("/process/task[@name='"+sState+"']");
				return getNextJoin($Doc,$TempNextNode);
			}else return "";
		}else return "";
	}
}
