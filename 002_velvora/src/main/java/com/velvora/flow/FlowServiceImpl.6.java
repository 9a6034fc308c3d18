package com.velvora.flow;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jws.WebService;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.task.Task;

@WebService(endpointInterface = "com.velvora.flow.FlowService")
public class FlowServiceImpl implements FlowService {
	public String RootPath = "";
	@Override
	public String doFlowAction(String userID,String orgID, 
			String action,String objectNo,String result, 
			String value,String userInfo,String orgInfo,String objectType, 
			String optionInfo) throws Exception {
		String re="";
		try{
			Task task =null;
			if(action.equalsIgnoreCase("vote")){//会签投票
				
				//判断当前是否在处理过程
				if(!FlowEngine.CurrentTask.containsKey(objectNo)){
					
					FlowEngine.CurrentTask.put(objectNo, "");
					try{
						TaskService taskService = FlowEngine.processEngine.getTaskService();
						String ResultsData = "" + taskService.getVariable(objectNo, "RESULTS");
						ResultObject ResultObj = new ResultObject(ResultsData);
						String UserVote = ResultObj.getResult("VOTE.USERVOTE","");
						if(UserVote.indexOf(","+result+",")>-1){
	
							//更新投票计数
							int nVote = Integer.parseInt(ResultObj.getResult("VOTE.VOTECOUNT", "0"));
							int nOk = Integer.parseInt(ResultObj.getResult("VOTE.OKCOUNT", "0"));
							int nNo = Integer.parseInt(ResultObj.getResult("VOTE.NOCOUNT", "0"));
							if("1".equals(value)){
								UserVote = StringUtil.replace(UserVote, ","+result+",", ",1,");
								nOk++;
							}else{
								UserVote = StringUtil.replace(UserVote, ","+result+",", ",0,");
								nNo++;
							}
							nVote++;
							
							//获取任务的变量
							Map vars = new HashMap();
							vars.put("OBJECTS", "{}");//当前流程对象的业务信息
							vars.put("FLOW", "{}");//流程信息
							vars.put("PARAMS", "{}");//多任务回退时的参数
							vars.put("RESULTS", "{}");//当前流程变量信息:如流向,会签信息（USERLIST,RESULTS),
							
							vars = updateVariableMap(taskService.getVariables(objectNo, vars.keySet()), "",userInfo, orgInfo, "{VOTE:{VOTECOUNT:"+nVote+",OKCOUNT:"+nOk+",NOCOUNT:"+nNo+",USERVOTE:'"+UserVote+"'}}");
							new ResultObject(""+taskService.getVariable(objectNo, "PARAMS"));
							
							task = taskService.getTask(objectNo);
							//执行投票之后脚本文件
							Map map = execFlowTask(userID,vars,"ActivityVote_"+task.getName()+".js");
							if(map!=null){
								vars = map;
							}
							
							taskService.setVariables(objectNo, vars);//存储结果
							
							ResultObject varsResult = new ResultObject(""+vars.get("RESULTS"));
							
							if(!"".equals(varsResult.getResult("VOTE.RESULT", ""))){//会签结果
	
								//提交任务
								re = completeTask(userID,orgID, objectNo, "","","","");
							}else{
								re="{STATUS:'1',MESSAGE:'投票成功',TASK:{TASKCOUNT:0}}";
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
						throw ex;
					}finally{
						FlowEngine.CurrentTask.remove(objectNo);
					}
				}else{
					re="{STATUS:'-1',MESSAGE:'其他人正在投票，请再试一次',TASK:{TASKCOUNT:0}}";
				}
	
			}else if(action.equalsIgnoreCase("changevote")){//会签变更
	
				TaskService taskService = FlowEngine.processEngine.getTaskService();
				
				//获取任务的变量
				Map vars = new HashMap();
				vars.put("OBJECTS", "{}");//当前流程对象的业务信息
				vars.put("FLOW", "{}");//流程信息
				vars.put("PARAMS", "{}");//多任务回退时的参数
				vars.put("RESULTS", "{}");//当前流程变量信息:如流向,会签信息（USERLIST,RESULTS),
				
				vars = taskService.getVariables(objectNo, vars.keySet());
	
				String[] UserList = StringUtil.split(value, ",");
	
				ResultObject ResultsObj = new ResultObject(""+vars.get("RESULTS"));
				String UserListStr = ResultsObj.getResult("VOTE.USERLIST","");
				String UserVoteStr = ResultsObj.getResult("VOTE.USERVOTE","");
				ResultsObj.getResult("VOTE.COUNT", "");
				int nVote = Integer.parseInt(ResultsObj.getResult("VOTE.VOTECOUNT", "0"));
				int nOk = Integer.parseInt(ResultsObj.getResult("VOTE.OKCOUNT", "0"));
				int nNo = Integer.parseInt(ResultsObj.getResult("VOTE.NOCOUNT", "0"));
				
				if(result.equals("add")){//添加用户
					for(int i=0;i<UserList.length;i++){
						UserListStr+=UserList[i]+",";
						UserVoteStr+=UserList[i]+",";
					}
				}else if(result.equals("remove")){//移除用户
					String[] olds = StringUtil.split(UserListStr, ",");
					String[] votes = StringUtil.split(UserVoteStr, ",");
					for(int i=0;i<UserList.length;i++){
						for(int j=0;j<olds.length;j++){
							if(olds[j].equals(UserList[i])){//找到
								olds[j]="";
								if("1".equals(votes[j])){
									nVote--;
									nOk--;
								}else if("0".equals(votes[j])){
									nVote--;
									nNo--;
								}
								votes[j]="";
							}
						}
					}
					
					//重新生成
					UserListStr=",";
					UserVoteStr=",";
					for(int i=0;i<olds.length;i++){
						if(!"".equals(olds[i])){
							UserListStr+=olds[i]+",";
							UserVoteStr+=votes[i]+",";
						}
					}
				}
				
				String[] dataList = StringUtil.split(UserListStr, ",");
				int nCount = dataList.length;
				
				taskService.setVariables(objectNo, updateVariableMap(vars, "", "", "{FLOW:{OWNER:'"+UserListStr+"'}}", "{VOTE:{USERLIST:'"+UserListStr+"',USERVOTE:'"+UserVoteStr+"',COUNT:"+nCount+",VOTECOUNT:"+nVote+",OKCOUNT:"+nOk+",NOCOUNT:"+nNo+"}}"));
				taskService.takeTask(objectNo, UserListStr);
				re="{STATUS:'1',MESSAGE:'变更会签成员成功'}";
			}else if(action.equalsIgnoreCase("deployPower")){//发布权限
				
				String ZIP_FILE = "temp.zip";
				File TempDir = new File(RootPath + "/Temp");
				FileUtil.cleanDirectory(TempDir);
				
				String ZipFile="";
				if("FileName".equals(result)){
					ZipFile = RootPath + "/" + objectNo;
				}else{
					ZipFile = RootPath + "/" + ZIP_FILE;
					File to = new File(ZipFile);
					FileUtil.string2File(objectNo, to);
				}
				
				
				FileUtil.unzip(ZipFile,RootPath + "/Temp");
				FileUtil.copyDirectory(new File(RootPath + "/Temp/Bin"), new File(RootPath + "/Config/"));
				re="{STATUS:'1',MESSAGE:'发布成功'}";
			}else if(action.equalsIgnoreCase("StartBatchFlow")){//批量提交任务
				
				String[] flowNos = StringUtil.split(result, "\n");
				String[] flowVers = StringUtil.split(value, "\n");
				String[] objectNos = StringUtil.split(userInfo, "\n");
				
				for(int i=0;i<flowNos.length;i++){
					if(objectNos.length>i){
						startFlowInstance(userID,orgID, objectNo, flowNos[i], "", flowVers[i], objectNos[i], "");
					}else{
						startFlowInstance(userID,orgID, objectNo, flowNos[i], "", flowVers[i], "", "");
					}
				}
				
				re="{STATUS:'1',MESSAGE:'批量提交成功'}";
			}else if(action.equalsIgnoreCase("CommitTask")){//提交任务
				
				TaskQuery pTaskQuery = FlowEngine.processEngine.getTaskService().createTaskQuery();
				
				pTaskQuery.page(0, 1);
				Iterator iTask = pTaskQuery.list().iterator();
	
				if(iTask.hasNext()){
					
					Task pTask = (Task) iTask.next();
					completeTask(userID,orgID, pTask.getId(), "","","","");
				}
	
				re="{STATUS:'1',MESSAGE:'提交成功'}";
			}else if(action.equalsIgnoreCase("SyncModel")){//同步流程模型
				
				Connection conn = FlowEngine.getConnection("FlowEngine");
				
				for(int i = 0; i < FlowEngine.DefinePool.size();i++){
					ArrayList al = (ArrayList)FlowEngine.DefinePool.get(i);
					String DBId = (String)al.get(0);
					XmlDocument XMLDocument = (XmlDocument)al.get(1);
					DBUtil.execSQL(conn, "update aee_flow_deployment set title='"+XMLDocument.doc.getRootElement().valueOf("description")+"' where dbid_="+DBId);
				}
				conn.close();
				re="{STATUS:'1',MESSAGE:'同步流程模型成功'}";
			}else if(action.equalsIgnoreCase("RestoreInstance")){//恢复流程实例
				
				Connection conn = FlowEngine.getConnection("FlowEngine"); 
				String sSql = "select STATE_,ID_ from AEE_FLOW_HIST_PROCINST where DBID_='"+objectNo+"'";
		        Statement stmt = conn.createStatement();
		        ResultSet rset = stmt.executeQuery(sSql);
		        if(rset.next()){
		        	String State = rset.getString(1);
		        	rset.getString(2);
		        	if("ended".equals(State)){
		        		
		        		String HisTaskDBID = "";
		        		String ExecutionID = "";
		        		String ProcInstDBID = "";
		        		String ExecutionDBID = "";
		        		String HisActInstID = "";
		        		
		        		Timestamp tsCreate = null;
		        		
		        		//获取当前任务信息
		        		rset = stmt.executeQuery("select DBID_,ACTIVITYNAME_,ID_ from AEE_FLOW_EXECUTION_ where INSTANCE_='"+objectNo+"'");
		        		if(rset.next()){
		        			ExecutionID = rset.getString(1);
		        			ProcInstDBID = rset.getString(2);
		        			ExecutionDBID = rset.getString(3);
		        		}
		        		rset.close();
		        		
		        		rset = stmt.executeQuery("select DBID_,HTASK_,START_ from AEE_FLOW_HIST_ACTINST where HPROCI_='"+objectNo+"' AND ACTIVITY_NAME_='"+ProcInstDBID+"' ORDER BY DBID_ DESC");
		        		if(rset.next()){
		        			HisActInstID = rset.getString(1);
		        			HisTaskDBID = rset.getString(2);
		        			tsCreate = rset.getTimestamp(3);
		        		}
		        		rset.close();
		        		
		        		//获取当前执行人
		        		String TaskOwner = "";
		        		rset = stmt.executeQuery("select STRING_VALUE_ from AEE_FLOW_VARIABLE_ where EXECUTION_='"+ExecutionID+"' AND KEY_='FLOW_OWNER'");
		        		if(rset.next()){
		        			TaskOwner = rset.getString(1);
		        		}
		        		rset.close();
		        		
		        		//获取Params参数
		        		String ParamsData = "";
		        		rset = stmt.executeQuery("select STRING_VALUE_ from AEE_FLOW_VARIABLE_ where EXECUTION_='"+ExecutionID+"' AND KEY_='PARAMS'");
		        		if(rset.next()){
		        			ParamsData = rset.getString(1);
		        		}
		        		rset.close();
		        		
		        		//解析参数
		        		ResultObject ParamsObj = new ResultObject(ParamsData);
		        		
		        		//设置流程为运行状态
		        		DBUtil.execSQL(conn, "update AEE_FLOW_HIST_PROCINST set DBVERSION_=0,END_=null,DURATION_=null,STATE_='active',ENDACTIVITY_=null where DBID_='"+objectNo+"'");
		        		//重置流程结束任务
		        		DBUtil.execSQL(conn, "update AEE_FLOW_HIST_TASK set DBVERSION_=0,OUTCOME_=null,STATE_=null,END_=null,DURATION_=0 where DBID_='"+HisTaskDBID+"'");
		        		//重置流程结束节点
		        		DBUtil.execSQL(conn, "update AEE_FLOW_HIST_ACTINST set DBVERSION_=0,END_=null,DURATION_=0,TRANSITION_=null where DBID_='"+HisActInstID+"'");
		        		//还原流程执行
		        		DBUtil.execSQL(conn, "insert into AEE_FLOW_EXECUTION select * FROM AEE_FLOW_EXECUTION_ where DBID_='"+ExecutionID+"'");
		        		DBUtil.execSQL(conn, "delete AEE_FLOW_EXECUTION_ where DBID_='"+ExecutionID+"'");
		        		//还原流程变量
		        		DBUtil.execSQL(conn, "insert into AEE_FLOW_VARIABLE select * FROM AEE_FLOW_VARIABLE_ where EXECUTION_='"+ExecutionID+"'");
		        		DBUtil.execSQL(conn, "delete AEE_FLOW_VARIABLE_ where EXECUTION_='"+ExecutionID+"'");
		        		
		        		//还原任务
		        		PreparedStatement stmtItem = conn.prepareStatement("insert into AEE_FLOW_TASK (DBID_,CLASS_,DBVERSION_,NAME_,DESCR_,STATE_,ASSIGNEE_,PRIORITY_,CREATE_,SIGNALLING_,EXECUTION_ID_,ACTIVITY_NAME_,HASVARS_,EXECUTION_,PROCINST_,TASKDEFNAME_) "
		        				+ " VALUES ("+HisTaskDBID+",'T',1,'"+ProcInstDBID+"','"+ParamsObj.get("FLOW.STATENAME", "")+"','open','"+TaskOwner+"',0,?,1,'"+ExecutionDBID+"','"+ProcInstDBID+"',0,'"+ExecutionID+"','"+objectNo+"','"+ProcInstDBID+"')");
		        		stmtItem.setTimestamp(1, tsCreate);
		        		stmtItem.execute();
		        		stmtItem.close();
		        		
		        		re="{STATUS:'1',MESSAGE:'流程实例恢复成功'}";
		        	}else{
		        		re="{STATUS:'-1',MESSAGE:'此流程实例还未结束'}";
		        	}
		        }else{
		        	re="{STATUS:'-1',MESSAGE:'此流程实例编号不存在'}";
		        }
		        stmt.close();
		        rset.close();
				conn.close();
			}else if(action.equalsIgnoreCase("RestoreTask")){//恢复任务节点
				
				Connection conn = FlowEngine.getConnection("FlowEngine");
				String sSql = "select STATE_,EXECUTION_,OUTCOME_,DBID_,DBVERSION_,ASSIGNEE_,CREATE_ from AEE_FLOW_HIST_TASK where DBID_='"+objectNo+"'";
		        Statement stmt = conn.createStatement();
		        ResultSet rset = stmt.executeQuery(sSql);
		        if(rset.next()){
		        	String State = rset.getString(1);
		        	String ExecutionID = rset.getString(2);
		        	String ProcInstID = StringUtil.split(ExecutionID, ".")[1];
		        	String taskDBID =  rset.getString(4);
		        	rset.getString(5);
		        	String Assignee = rset.getString(6);
		        	Timestamp tsCreate = rset.getTimestamp(7);
		        	if("completed".equals(State)){
		        		String ActivtyName = StringUtil.split(rset.getString(3),"_")[0];
		        		
		        		//判断流程是否已经结束，结束则恢复流程实例
		        		rset = stmt.executeQuery("select STATE_ from AEE_FLOW_HIST_PROCINST where DBID_='"+ProcInstID+"'");
		        		if(rset.next()){
		        			
		        			String ins_state = rset.getString(1);
		        			if(!"active".equals(ins_state)){//结束则恢复流程实例
		        				doFlowAction(userID,orgID, "RestoreInstance", ProcInstID, "", "","", "", "", "");
		        			}
	        				//重置Params参数
			        		String ParamsData = "";
			        		rset = stmt.executeQuery("select STRING_VALUE_ from AEE_FLOW_VARIABLE where EXECUTION_='"+ProcInstID+"' AND KEY_='PARAMS'");
			        		if(rset.next()){
			        			ParamsData = rset.getString(1);
			        		}
			        		rset.close();
			        		
			        		ResultObject ParamsObj = new ResultObject(ParamsData);
			        		ParamsObj.put("FLOW.TASKID",ParamsObj.get("LASTTASKID",""));
			        		ParamsObj.put("FLOW.MILESTONE",ParamsObj.get("FLOW.LASTMILESTONE",""));
			        		ParamsObj.put("FLOW.STATE",ParamsObj.get("FLOW.LASTSTATE",""));
			        		ParamsObj.put("FLOW.STATENAME",ParamsObj.get("FLOW.LASTSTATENAME",""));
			        		ParamsObj.put("FLOW.OWNER",ParamsObj.get("FLOW.LASTOWNER",""));
			        		ParamsObj.put("FLOW.GROUP",ParamsObj.get("FLOW.LASTGROUP",""));
			        		ParamsObj.put("FLOW.OWNERTIME",ParamsObj.get("FLOW.LASTTIME",""));
			        		DBUtil.execSQL(conn, "update AEE_FLOW_VARIABLE set STRING_VALUE_='"+ParamsObj+"'  where EXECUTION_='"+ProcInstID+"' AND KEY_='PARAMS'");
			        		
			        		//恢复任务连接
			        		DBUtil.execSQL(conn, "insert into AEE_FLOW_HIST_ACTINST_ select * from AEE_FLOW_HIST_ACTINST where EXECUTION_='"+ExecutionID+"' AND HTASK_>"+taskDBID);
			        		DBUtil.execSQL(conn, "delete AEE_FLOW_HIST_ACTINST where EXECUTION_='"+ExecutionID+"' AND HTASK_>"+taskDBID);
			        		
			        		rset = stmt.executeQuery("select DBID_ from AEE_FLOW_HIST_ACTINST where HTASK_='"+taskDBID+"'");
			        		String HisActInstID = "";
			        		if(rset.next()){
			        			HisActInstID = rset.getString(1);
			        		}
			        		rset.close();
			        		
			        		//恢复节点
			        		DBUtil.execSQL(conn, "update AEE_FLOW_HIST_ACTINST set DBVERSION_=0,END_=null,DURATION_=0,TRANSITION_=null where HTASK_='"+taskDBID+"'");
			        		
			        		//恢复任务
			        		DBUtil.execSQL(conn, "insert into AEE_FLOW_HIST_TASK_ select * from AEE_FLOW_HIST_TASK where EXECUTION_='"+ExecutionID+"' AND DBID_>"+taskDBID);
			        		DBUtil.execSQL(conn, "delete AEE_FLOW_HIST_TASK where EXECUTION_='"+ExecutionID+"' AND DBID_>"+taskDBID);
			        		
			        		DBUtil.execSQL(conn, "update AEE_FLOW_HIST_TASK set DBVERSION_=0,OUTCOME_=null,STATE_=null,END_=null,DURATION_=0 where DBID_='"+taskDBID+"'");
			        		
			        		DBUtil.execSQL(conn, "insert into AEE_FLOW_TASK_ select * from  AEE_FLOW_TASK where EXECUTION_ID_='"+ExecutionID+"'");
			        		DBUtil.execSQL(conn, "delete from AEE_FLOW_TASK where EXECUTION_ID_='"+ExecutionID+"'");
			        		
			        		PreparedStatement stmtItem = conn.prepareStatement("insert into AEE_FLOW_TASK (DBID_,CLASS_,DBVERSION_,NAME_,DESCR_,STATE_,ASSIGNEE_,PRIORITY_,CREATE_,SIGNALLING_,EXECUTION_ID_,ACTIVITY_NAME_,HASVARS_,EXECUTION_,PROCINST_,TASKDEFNAME_) "
			        				+ " VALUES ("+taskDBID+",'T',1,'"+ActivtyName+"','"+ParamsObj.get("FLOW.STATENAME", "")+"','open','"+Assignee+"',0,?,1,'"+ExecutionID+"','"+ActivtyName+"',0,'"+ProcInstID+"','"+ProcInstID+"','"+ActivtyName+"')");
			        		stmtItem.setTimestamp(1, tsCreate);
			        		stmtItem.execute();
			        		stmtItem.close();
			        		
			        		//恢复执行进度
			        		DBUtil.execSQL(conn, "update AEE_FLOW_EXECUTION set DBVERSION_=DBVERSION_-1,ACTIVITYNAME_='"+ActivtyName+"',HISACTINST_="+HisActInstID+" where DBID_='"+ProcInstID+"'");
			        		
			        		re="{STATUS:'1',MESSAGE:'流程任务回退成功'}";
		        		}else{
		        			re="{STATUS:'-1',MESSAGE:'此流程实例编号不存在'}";
		        		}
		        		rset.close();
		        	}else{
		        		re="{STATUS:'1',MESSAGE:'此流程任务还未完成'}";
		        	}
		        }else{
		        	re="{STATUS:'-1',MESSAGE:'此流程任务编号不存在'}";
		        }
		        stmt.close();
		        rset.close();
				conn.close();
			}else if(action.equalsIgnoreCase("RollbackTask")){//任务回退
				
				Connection conn = FlowEngine.getConnection("FlowEngine");
				String sSql = "select STATE_,EXECUTION_,OUTCOME_,DBID_,DBVERSION_,ASSIGNEE_,CREATE_ from AEE_FLOW_HIST_TASK where DBID_='"+objectNo+"'";
		        Statement stmt = conn.createStatement();
		        ResultSet rset = stmt.executeQuery(sSql);
		        if(rset.next()){
		        	String State = rset.getString(1);
		        	String ExecutionID = rset.getString(2);
		        	String ProcInstID = StringUtil.split(ExecutionID, ".")[1];
		        	String[] ExecutionIDStr = StringUtil.split(ExecutionID, ".");
		        	String ExecutionDBID = ExecutionIDStr[ExecutionIDStr.length-1];
		        	String taskDBID =  rset.getString(4);
		        	rset.getString(5);
		        	String Assignee = rset.getString(6);
		        	Timestamp tsCreate = rset.getTimestamp(7);
		        	if("completed".equals(State)){
		        		
		        		String PathState = "";
		        		
		        		String ParallelPathState = "";
		        		String ParallelPathState1 = "";
		        		if(ExecutionID.indexOf(".Fork")>0){//分支
		        			ParallelPathState = "Fork";
		        		}
		        		sSql = "select STATE_ from AEE_FLOW_EXECUTION where ID_='"+ExecutionID+"'";
				        Statement stmt1 = conn.createStatement();
				        ResultSet rset1 = stmt1.executeQuery(sSql);
				        if(rset1.next()){
				        	PathState = rset1.getString(1);
				        	
				        	if("active-concurrent".equals(PathState)){//并发执行
				        		ParallelPathState1 = "Fork";
				        	}else if("inactive-join".equals(PathState)){//等待聚合
				        		ParallelPathState1 = "Fork";
				        	}else if("inactive-concurrent-root".equals(PathState)){//等待聚合
				        		ParallelPathState1 = "Fork";
				        	}
				        }
						stmt1.close();
						rset1.close();
		        		
				        if(ParallelPathState.equals("Fork") && ParallelPathState1.equals("")){
				        	re="{STATUS:'-1',MESSAGE:'不允许由主线退回到分支'}";
				        }else{
				        	String ActivtyName = StringUtil.split(rset.getString(3),"_")[0];
			        		
			        		//判断流程是否已经结束，结束则恢复流程实例
			        		rset = stmt.executeQuery("select STATE_ from AEE_FLOW_HIST_PROCINST where DBID_='"+ProcInstID+"'");
			        		if(rset.next()){
			        			
			        			String ins_state = rset.getString(1);
			        			if(!"active".equals(ins_state)){//结束则恢复流程实例
			        				doFlowAction(userID,orgID, "RestoreInstance", ProcInstID, "", "","", "", "", "");
			        			}
		        				//重置Params参数
				        		String ParamsData = "";
				        		rset = stmt.executeQuery("select STRING_VALUE_ from AEE_FLOW_VARIABLE where EXECUTION_='"+ProcInstID+"' AND KEY_='PARAMS'");
				        		if(rset.next()){
				        			ParamsData = rset.getString(1);
				        		}
				        		rset.close();
				        		
				        		ResultObject ParamsObj = new ResultObject(ParamsData);
				        		ParamsObj.put("FLOW.TASKID",ParamsObj.get("LASTTASKID",""));
				        		ParamsObj.put("FLOW.MILESTONE",ParamsObj.get("FLOW.LASTMILESTONE",""));
				        		ParamsObj.put("FLOW.STATE",ParamsObj.get("FLOW.LASTSTATE",""));
				        		ParamsObj.put("FLOW.STATENAME",ParamsObj.get("FLOW.LASTSTATENAME",""));
				        		ParamsObj.put("FLOW.OWNER",ParamsObj.get("FLOW.LASTOWNER",""));
				        		ParamsObj.put("FLOW.GROUP",ParamsObj.get("FLOW.LASTGROUP",""));
				        		ParamsObj.put("FLOW.OWNERTIME",ParamsObj.get("FLOW.LASTTIME",""));
				        		DBUtil.execSQL(conn, "update AEE_FLOW_VARIABLE set STRING_VALUE_='"+ParamsObj+"'  where EXECUTION_='"+ProcInstID+"' AND KEY_='PARAMS'");
				        		
				        		//恢复任务连接
				        		DBUtil.execSQL(conn, "insert into AEE_FLOW_HIST_ACTINST_ select * from AEE_FLOW_HIST_ACTINST where EXECUTION_ LIKE '"+ExecutionID+"%' AND HTASK_>"+taskDBID);
				        		DBUtil.execSQL(conn, "delete AEE_FLOW_HIST_ACTINST where EXECUTION_ LIKE '"+ExecutionID+"%' AND HTASK_>"+taskDBID);
				        		
				        		rset = stmt.executeQuery("select DBID_ from AEE_FLOW_HIST_ACTINST where HTASK_='"+taskDBID+"'");
				        		String HisActInstID = "";
				        		if(rset.next()){
				        			HisActInstID = rset.getString(1);
				        		}
				        		rset.close();
				        		
				        		//恢复节点
				        		DBUtil.execSQL(conn, "update AEE_FLOW_HIST_ACTINST set DBVERSION_=0,END_=null,DURATION_=0,TRANSITION_=null where HTASK_='"+taskDBID+"'");
				        		
				        		//恢复任务
				        		DBUtil.execSQL(conn, "insert into AEE_FLOW_HIST_TASK_ select * from AEE_FLOW_HIST_TASK where EXECUTION_ LIKE '"+ExecutionID+"%' AND DBID_>"+taskDBID);
				        		DBUtil.execSQL(conn, "delete AEE_FLOW_HIST_TASK where EXECUTION_ LIKE '"+ExecutionID+"%' AND DBID_>"+taskDBID);
				        		
				        		DBUtil.execSQL(conn, "update AEE_FLOW_HIST_TASK set DBVERSION_=0,OUTCOME_=null,STATE_=null,END_=null,DURATION_=0 where DBID_='"+taskDBID+"'");
				        		
				        		DBUtil.execSQL(conn, "insert into AEE_FLOW_TASK_ select * from AEE_FLOW_TASK where EXECUTION_ID_ LIKE '"+ExecutionID+"%' AND DBID_>"+taskDBID);
				        		DBUtil.execSQL(conn, "delete from AEE_FLOW_TASK where EXECUTION_ID_ LIKE '"+ExecutionID+"%' AND DBID_>"+taskDBID);
				        		
				        		PreparedStatement stmtItem = conn.prepareStatement("insert into AEE_FLOW_TASK (DBID_,CLASS_,DBVERSION_,NAME_,DESCR_,STATE_,ASSIGNEE_,PRIORITY_,CREATE_,SIGNALLING_,EXECUTION_ID_,ACTIVITY_NAME_,HASVARS_,EXECUTION_,PROCINST_,TASKDEFNAME_) "
				        				+ " VALUES ("+taskDBID+",'T',1,'"+ActivtyName+"','"+ActivtyName+"','open','"+Assignee+"',0,?,1,'"+ExecutionID+"','"+ActivtyName+"',0,'"+ExecutionDBID+"','"+ProcInstID+"','"+ActivtyName+"')");
				        		stmtItem.setTimestamp(1, tsCreate);
				        		stmtItem.execute();
				        		stmtItem.close();
				        		
				        		String tempRe = "";
				        		
				        		//如果是从分支退回到主线则应删除当前路径所在位置实例数据
				        		if(ParallelPathState.equals("") && ParallelPathState1.equals("Fork")){
				        			
				        			String backupSql = "insert into AEE_FLOW_EXECUTION_ select * from AEE_FLOW_EXECUTION where ID_ LIKE '"+ExecutionID+"%' AND DBID_>"+taskDBID;
					        		DBUtil.execSQL(conn, "delete from AEE_FLOW_EXECUTION where ID_ LIKE '"+ExecutionID+"%' AND DBID_>"+taskDBID);
					        		
			        				//更新主线状态
					        		DBUtil.execSQL(conn, "update AEE_FLOW_EXECUTION set DBVERSION_=DBVERSION_-1,ACTIVITYNAME_='"+ActivtyName+"',HISACTINST_="+HisActInstID+",STATE_='active-root'"+" where ID_='"+ExecutionID+"'");
				        		}else{
				        			if(ParallelPathState.equals("Fork")){
				        				tempRe = ",STATE_='active-concurrent'";
					        		}
				        			
				        			//更新分支状态
					        		DBUtil.execSQL(conn, "update AEE_FLOW_EXECUTION set DBVERSION_=DBVERSION_-1,ACTIVITYNAME_='"+ActivtyName+"',HISACTINST_="+HisActInstID+tempRe+" where ID_='"+ExecutionID+"'");
				        		}
				        		
				        		re="{STATUS:'1',MESSAGE:'流程任务回退成功'}";
			        		}else{
			        			re="{STATUS:'-1',MESSAGE:'此流程实例编号不存在'}";
			        		}
			        		rset.close();
				        }
		        	}else{
		        		re="{STATUS:'1',MESSAGE:'此流程任务还未完成'}";
		        	}
		        }else{
		        	re="{STATUS:'-1',MESSAGE:'此流程任务编号不存在'}";
		        }
		        stmt.close();
		        rset.close();
				conn.close();
			}else if(action.equalsIgnoreCase("setFlowVerion")){
				String strSql="";
				Connection conn = FlowEngine.getConnection("FlowEngine");
				if(objectNo.equals("FlowID")){
					strSql = "update aee_flow_hist_procinst set PROCDEFID_='"+value+"' WHERE PROCDEFID_ LIKE '"+result+"-%' AND STATE_='active'";
				}else if(objectNo.equals("VersionID")){
					strSql = "update aee_flow_hist_procinst set PROCDEFID_='"+value+"' WHERE PROCDEFID_ = '"+result+"' AND STATE_='active'";
				}else if(objectNo.equals("InstanceID")){
					strSql = "update aee_flow_hist_procinst set PROCDEFID_='"+value+"' WHERE DBID_ = '"+result+"' AND STATE_='active'";
				}else if(objectNo.equals("TaskID")){
					strSql = "update aee_flow_hist_procinst set PROCDEFID_='"+value+"' WHERE DBID_ in (select procinst_ from aee_flow_task where dbid_='"+result+"') AND STATE_='active'";
				}
				DBUtil.execSQL(conn, strSql);
				conn.close();
				re="{STATUS:'1',MESSAGE:'设置成功'}";
			}else if(action.equalsIgnoreCase("UpdateVersion")){
				Connection conn = FlowEngine.getConnection("FlowEngine");
				
				for(int i = 0; i < FlowEngine.DefinePool.size();i++){
					ArrayList al = (ArrayList)FlowEngine.DefinePool.get(i);
					String DBId = (String)al.get(0);
					XmlDocument XMLDocument = (XmlDocument)al.get(1);
					DBUtil.execSQL(conn, "update aee_flow_deployment set title='"+XMLDocument.doc.getRootElement().valueOf("description")+"' where dbid_="+DBId);
				}
				conn.close();
				re="{STATUS:'1',MESSAGE:'同步流程模型成功'}";
			}
		}catch(Exception ex){
			System.out.println(orgID+","+action+","+objectNo+","+result+","+value+","+optionInfo);
			ex.printStackTrace();
			re="{STATUS:'-1',MESSAGE:'"+ex+"'}";
		}
		return re;
	}
}
