/*
 * Handles jBPM execution events for one process node, described by the public fields, and keeps
 * two JSON-string process variables in step: FLOW holds a snapshot of the definition and instance
 * plus per-node data, and PARAMS holds routing state such as owner, group, state and transition.
 * For each event it loads or creates FLOW, and on Flow start or end it also writes FLOW straight
 * into AEE_FLOW_VARIABLE. If the deployment holds a matching script, it runs that script through a
 * DataObject and reads OBJECTS, RESULTS and PARAMS back from it. It then shifts the routing fields
 * according to Kind and Type, and finally stores PARAMS and FLOW on the execution.
 */
package com.velvora.flow.listener;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.flow.FlowEngine;
import com.velvora.flow.FlowServiceImpl;

import java.io.InputStream;
import java.sql.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.listener.EventListener;
import org.jbpm.api.listener.EventListenerExecution;

public class FlowEventListener implements EventListener{
	public String ID;
	public String Title;
	/**
	 * Selects the branch taken: Flow, Transition, Task, CounterSign, Decision or Join; with Kind
	 * "End" and Type "Start" the script results are also written to the table.
	 */
	public String Kind;
	/**
	 * Compared against "Start" and "End", and also used in the script resource name.
	 */
	public String Type;
	public String Message;
	/**
	 * Copied into FLOW.MILESTONE when a Task or CounterSign starts.
	 */
	public String MileStone;
	public String Remark;

	protected final Log log = LogFactory.getLog(getClass());

	//单引号转义，用于拼接到SQL字符串常量中
	private static String escapeSql(Object value) {
		// String.valueOf turns null into "null"; for example O'Brien becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}

	public void notify(EventListenerExecution execution) throws Exception {
		try{
			System.out.println(Title+"["+ID+"] "+Kind+" "+Type+" ID="+execution.getId());
	
			RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
			ProcessInstance processInstance=execution.getProcessInstance();
			String DefinitionId=processInstance.getProcessDefinitionId();
			ProcessDefinition processDefinition=repositoryService.createProcessDefinitionQuery().processDefinitionId(DefinitionId).uniqueResult();
	
			String NowTime = DateUtil.getNowTime();
			String ExecutionId=execution.getId();
			// Drops everything up to the first dot, so "proc.123" becomes "123"; with no dot,
			// indexOf returns -1 and the whole id is kept.
			ExecutionId=ExecutionId.substring(ExecutionId.indexOf(".")+1);
			// For Type "Start" and ID "task1" this looks up "ActivityStart_task1.js"; if the
			// resource is absent, the script step below is skipped.
			InputStream is=repositoryService.getResourceAsStream(processDefinition.getDeploymentId(), "Activity"+Type+"_"+ID+".js");
			ResultObject obj = new ResultObject(""+execution.getVariable("PARAMS")); //存放流程业务相关数据
			ResultObject flow = null;
			String Script = null;
			
			/** 检查流程对象存在情况 **/
			Object var =execution.getVariable("FLOW");
			// The first event builds the FLOW snapshot and stores it, so later events parse the
			// stored copy and do not rebuild it.
			if(var==null){
				flow = new ResultObject("{FLOWDEFINITION:"+FlowServiceImpl.getFlowDefinition(processDefinition)+",FLOWINSTANCE:"+FlowServiceImpl.getFlowInstance(processInstance)+"}");
				execution.setVariable("FLOW",""+flow);
			}else{
				flow = new ResultObject((String)var);
			}
			
			/** 在触发开始/结束时记录流程环境 **/
			String sSql = null;
			if("Flow".equals(Kind)) 
			{
				Connection conn = FlowEngine.getConnection("FlowEngine");
				// For a Type other than Start or End this stays empty and is still passed to
				// execSQL.
				sSql="";
				if("Start".equals(Type))
				{ 
					flow.setResult("CREATER", obj.getResult("FLOW.NEXTOWNER",""));
					flow.setResult("CREATETIME",NowTime);
					sSql="update AEE_FLOW_VARIABLE set STRING_VALUE_='"+escapeSql(flow)+"'  where EXECUTION_='"+escapeSql(ExecutionId)+"' AND KEY_='FLOW'";
				}
				else if("End".equals(Type)) 
				{
					flow.setResult("CLOSER",obj.getResult("FLOW.OWNER",""));
					flow.setResult("CLOSETIME",NowTime);
					sSql="update AEE_FLOW_VARIABLE set STRING_VALUE_='"+escapeSql(flow)+"'  where EXECUTION_='"+escapeSql(ExecutionId)+"' AND KEY_='FLOW'";
				}
				// Any exception from the update is discarded, so the listener carries on and the
				// connection is closed.
				try{
					DBUtil.execSQL(conn, sSql);
				}catch(Exception ex){
				}
				conn.close();
			}
				
			/** 执行Script **/
			if(is != null)
			{
				Script = CommonUtil.convertStreamToString(is);
				if(Script != null && !Script.equals(""))
				{
					//初始化dataobject并注册数据库连接、流程基本属性，供脚本化方法调用
					DataObject dataobject = new DataObject();
					// Uses the business database named by FLOW.APPID; when this is null the script
					// runs without a connection.
					Connection conn = FlowEngine.getConnection(obj.getResult("FLOW.APPID",""));// 用业务性数据库
					try {
						if (conn!=null) dataobject.setConnection(conn);
	
						dataobject.BOM = new JSONObject(""+execution.getVariable("OBJECTS")); //必须
						// Prepended to the script so that it sees FLOW, PARAMS and RESULTS as
						// variables holding the current JSON.
						dataobject.ParamScript = "FLOW="+flow+";\n"+
						                         "PARAMS="+obj+";\n"+
						                         "RESULTS="+execution.getVariable("RESULTS")+";\n";
						dataobject.execScript(Script).toString();//执行流程引擎的脚本(Optional)
						execution.setVariable("OBJECTS", ""+dataobject.getJSON("OBJECTS"));
						execution.setVariable("RESULTS", ""+dataobject.getJSON("RESULTS"));
						// PARAMS is replaced by the script's version, so the branches below work
						// on data the script changed.
						obj = new ResultObject(""+dataobject.getJSON("PARAMS"));
						if("End".equals(Kind) && "Start".equals(Type))
						{//流程发起脚本写到对象
							Connection conn2 = FlowEngine.getConnection("FlowEngine");
							DBUtil.execSQL(conn2,"update AEE_FLOW_VARIABLE set STRING_VALUE_='"+escapeSql(dataobject.getJSON("OBJECTS"))+"'  where EXECUTION_='"+escapeSql(ExecutionId)+"' AND KEY_='OBJECTS'");
							DBUtil.execSQL(conn2,"update AEE_FLOW_VARIABLE set STRING_VALUE_='"+escapeSql(dataobject.getJSON("RESULTS"))+"'  where EXECUTION_='"+escapeSql(ExecutionId)+"' AND KEY_='RESULTS'");
							conn2.close();
						}
					} finally {
						// Closes the business connection even if the script throws.
						if (conn!=null) conn.close();
					}
				}//end if script
			}//end if js
	
			// Moves the current transition into the LAST fields, records this one, and clears
			// NEXTTRANSITION.
			if("Transition".equals(Kind)) {
				obj.setResult("FLOW.LASTTRANSITION",obj.getResult("FLOW.TRANSITION",""));
				obj.setResult("FLOW.LASTTRANSITIONNAME",obj.getResult("FLOW.TRANSITIONNAME",""));
				obj.setResult("FLOW.TRANSITION",ID);
				obj.setResult("FLOW.TRANSITIONNAME",Title);
				obj.setResult("FLOW.NEXTTRANSITION","");
			}
			else if("Task".equals(Kind) || "CounterSign".equals(Kind)) 
			{//CounterSign直接在Result中进行票决数据操作!
				if("Start".equals(Type)) 
				{
					String sOwner = obj.getResult("FLOW.NEXTOWNER","");
					String sGroup = obj.getResult("FLOW.NEXTGROUP","");
					
					// The current state, owner, group and times move into the LAST fields, the
					// NEXT owner and group become current, and all NEXT fields are cleared.
					obj.setResult("FLOW.LASTSTATE",obj.getResult("FLOW.STATE",""));
					obj.setResult("FLOW.LASTSTATENAME",obj.getResult("FLOW.STATENAME",""));
					obj.setResult("FLOW.LASTMILESTONE",obj.getResult("FLOW.MILESTONE",""));
					obj.setResult("FLOW.LASTOWNER",obj.getResult("FLOW.OWNER",""));  //任务执行从NextOwner里面找人，但原Owner保留，从下一节点回退时可以继续在原节点生成任务
					obj.setResult("FLOW.LASTTIME",obj.getResult("FLOW.OWNERTIME",""));
					obj.setResult("FLOW.LASTGROUP",obj.getResult("FLOW.GROUP",""));
					
					obj.setResult("FLOW.ALLOWNEXTSTATE","");
					obj.setResult("FLOW.OWNER",sOwner);
					obj.setResult("FLOW.GROUP",sGroup);

					obj.setResult("FLOW.NEXTOWNER","");
					obj.setResult("FLOW.NEXTGROUP","");
					obj.setResult("FLOW.NEXTSTATE","");
					obj.setResult("FLOW.NEXTTRANSITION","");
	
					obj.setResult("FLOW.STATE",ID);
					obj.setResult("FLOW.STATENAME",Title);
					obj.setResult("FLOW.OWNERTIME",NowTime);
					obj.setResult("FLOW.MILESTONE",MileStone);
					
					//确定流程当前环节作业人
					String sCurOwner = obj.getResult("FLOW.OWNER",""); //当前环节"领取"人(启动时为设置，退回时为上一节点的执行人)
					String sCurGroup = obj.getResult("FLOW.GROUP","");
					String sNodeOwner = flow.getResult(ID+".OWNER",""); //本节点指定的执行人
					// sCurOwner is the former NEXTOWNER. FLOW_OWNER is wrapped in commas, so
					// "u1,u2" becomes ",u1,u2,". With no owner here and none on the node, the
					// group is used instead, giving "GROUP_,g1,".
					if(sCurOwner.equals("")) //未在分支流程、退回流程中指定当前执行人，本节点可能指定了执行人
					{
						if(sNodeOwner.equals("")) //本节点未指定执行人
						{
							execution.setVariable("FLOW_OWNER", "GROUP_,"+sCurGroup+",");
							flow.setResult(ID+".GROUP",sCurGroup);
						}
						else //本节点指定了任务执行人
						{
							execution.setVariable("FLOW_OWNER", ","+sNodeOwner+",");
						}
					}
					else //在分支流程、退回流程中指定了当前执行人(不再依赖节点指定的OWNER)
					{ //流程退回到本节点时，本节点未指定执行人也会自动分配到退回指定人;避免了流程退回到本节点后得重新指定执行人的问题
						execution.setVariable("FLOW_OWNER", ","+sCurOwner+",");
					}
					
					if("CounterSign".equals(Kind)) 
					{//初始化会签节点参数
						ResultObject r = new ResultObject(""+execution.getVariable("RESULTS"));
						r.setResult("VOTE.USERLIST",","+sCurOwner+","); //从OWNER中获得参与会签的用户列表
						r.setResult("VOTE.USERVOTE",","+sCurOwner+","); //还须投票的用户列表
						// The voter count is the number of split pieces, so "u1,u2" gives 2.
						String[] vUsers = StringUtil.split(sCurOwner, ",");
						r.setResult("VOTE.COUNT",""+vUsers.length);//总人数
						r.setResult("VOTE.VOTECOUNT","0");
						r.setResult("VOTE.OKCOUNT","0");
						r.setResult("VOTE.NOCOUNT","0");
						r.setResult("VOTE.RESULT","");
						execution.setVariable("RESULTS", ""+r);
					}
				}
				else if("End".equals(Type))
				{//任务结束时清空当前执行人
					obj.setResult("FLOW.OWNER","");
					obj.setResult("FLOW.GROUP","");
				}
			}
			else if("Decision".equals(Kind))
			{
				if("Start".equals(Type)){
					// Exposes the chosen next transition to the decision as FLOW_PATH.
					execution.setVariable("FLOW_PATH", obj.getResult("FLOW.NEXTTRANSITION",""));
				}
			}
			else 
			{
				if("Join".equals(Kind))
				{
					if("Start".equals(Type))
					{
						// Clears the NEXT fields so that values set on an incoming branch do not
						// carry past the join.
						obj.setResult("FLOW.NEXTOWNER","");
						obj.setResult("FLOW.NEXTGROUP","");
						obj.setResult("FLOW.NEXTSTATE","");
						obj.setResult("FLOW.NEXTTRANSITION","");
					}
				}
			}
	
			// Runs for every event, so the branch updates above persist; an exception thrown
			// earlier skips it.
			execution.setVariable("PARAMS", ""+obj);
			execution.setVariable("FLOW", ""+flow);
		}catch(Exception ex){
			// Prints the trace and rethrows the exception so the engine sees the failure.
			ex.printStackTrace();
			throw ex;
		}
	}

}
