/*
 * Runs a jBPM process engine behind a web service whose methods take and return JSON-style text.
 * startup builds the engine from FlowEngine's Hibernate session factory. For each process
 * definition it then caches the parsed jPDL XML and a generated PROPERTY script under the
 * deployment id, and keeps the newest deployment id per process name in
 * FlowEngine.FlowDeploymentPool. Each instance and task carries four variables, FLOW, OBJECTS,
 * PARAMS and RESULTS, holding JSON text. Start, complete and signal calls merge caller input into
 * them with updateVariableMap and run optional per-activity JavaScript check scripts from the
 * deployment through execFlowTask. To route to a state that has no defined transition, the code
 * adds a temporary transition to the definition, moves along it, then removes it again.
 */
package com.velvora.flow;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.jws.WebService;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;
import org.dom4j.Node;
import org.jbpm.api.Configuration;
import org.jbpm.api.Deployment;
import org.jbpm.api.DeploymentQuery;
import org.jbpm.api.Execution;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessDefinitionQuery;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.ProcessInstanceQuery;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.model.ActivityCoordinates;
import org.jbpm.api.model.Transition;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.env.EnvironmentFactory;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.model.ActivityImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.model.TransitionImpl;
import org.jbpm.pvm.internal.task.TaskImpl;

/**
 * Published as a JAX-WS endpoint through the interface named in the annotation, so any change to a
 * public signature here must match that interface.
 */
@WebService(endpointInterface="com.amarosft.flow.FlowService")
public class FlowServiceImpl implements FlowService{
	/**
	 * Base directory for the Temp, Config/Deployed/Flow and Config folders used by
	 * createDeployment and deployPower. It starts empty, and while it is empty the derived paths
	 * begin with "/".
	 */
	public String RootPath="";//系统目录
	public Log log=LogFactory.getLog(FlowService.class);
	
	public FlowServiceImpl(){
	}
	/**
	 * Must run before any other method, because every other method goes through
	 * FlowEngine.processEngine, which is assigned only here. It also rebuilds the per-deployment
	 * define and script caches that getFlowContent and execFlowTask read.
	 */
	public String startup() throws Exception{
		//1.启动流程引擎
		FlowEngine.processEngine=new Configuration()
								    .setHibernateSessionFactory(FlowEngine.sessionFactory)
								    .buildProcessEngine();
		
		//2.重新加载所有流程定义
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		// The query has no filter, so every deployed version of every process is reloaded, not
		// only the latest one.
		List<ProcessDefinition> list=repositoryService.createProcessDefinitionQuery().list();
		for(ProcessDefinition definition:list){
			String sName=definition.getName();
			String sDeploymentId=definition.getDeploymentId();
			// Assumes each deployment holds its definition as a resource named after the process,
			// for example "Loan" is read from "Loan.jpdl.xml" in that deployment.
			XmlDocument xmlDocument=new XmlDocument(FlowServiceImpl.getResourceAsString(sDeploymentId,sName+".jpdl.xml"));
			FlowEngine.setDefine(sDeploymentId, xmlDocument);
			// getFlowPropertyScript reads the define stored on the previous line through
			// FlowEngine.getDefine, so setDefine has to come first.
			FlowEngine.setScript(sDeploymentId, getFlowPropertyScript(sDeploymentId));
			// Keeps the numerically highest deployment id per process name whatever order the
			// query returns. For example, ids 10 and then 25 for the same name leave 25 in the
			// pool, and 25 then 10 also leave 25.
			if(NumberUtil.toDouble(sDeploymentId)>NumberUtil.toDouble(""+FlowEngine.FlowDeploymentPool.get(sName))){
				FlowEngine.FlowDeploymentPool.put(sName, sDeploymentId);
			}
		}
		
		// Status replies are JavaScript object literals with unquoted keys and single-quoted
		// values, not strict JSON, and callers parse them as such.
		return "{STATUS:'1',MESSAGE:'启动成功'}";
	}
	public String shutdown() throws Exception{
		// After close, FlowEngine.processEngine still points at the closed engine, so startup has
		// to run again to build a new one before other calls.
		FlowEngine.processEngine.close();
		
		return "{STATUS:'1',MESSAGE:'停止成功'}";
	}
	//部署类
	public String createDeployment(String sAppID,String sFlowID,String bFile,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		// Stays "{}" when the archive holds no process definition, or when any step fails, because
		// the catch below swallows the error.
		String sResult="{}";
		try{
			String sDestFile="";
			// With "FileName", bFile is a path to an archive already on the server. With "File",
			// bFile is the archive content, which FileUtil.string2File writes out first. Any other
			// type leaves the path empty, so opening the stream fails and the caller gets "{}".
			if(sType.equals("FileName")){
				sDestFile=bFile;
			}else if(sType.equals("File")){
				// getName keeps only the last path segment of the flow id, so "a/b/Loan" becomes
				// RootPath/Temp/Loan.zip.
				sDestFile=RootPath+"/Temp/"+new File(sFlowID).getName()+".zip";
				FileUtil.string2File(bFile, new File(sDestFile));
			}
			RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
			// Every resource in the zip goes into one new deployment, and deploy returns its id,
			// which names the archive copy and the cache entries below.
			String sDeploymentId= repositoryService.createDeployment()
			  						.addResourcesFromZipInputStream(new ZipInputStream(new FileInputStream(sDestFile)))
			  						.deploy();
			// Keeps a copy of the deployed archive under Config/Deployed/Flow, named after the new
			// deployment id.
			FileUtil.copyFile(new File(sDestFile), new File(RootPath+"/Config/Deployed/Flow/"+sDeploymentId+".zip"));
			List<ProcessDefinition> list=repositoryService.createProcessDefinitionQuery().deploymentId(sDeploymentId).list();
			// sResult is overwritten on each pass, so with several definitions in one archive only
			// the last one is described in the reply.
			for(ProcessDefinition definition:list){
				//3.1 获取流程定义信息
				sResult=getFlowDefinition(definition);
				
				//3.2 解析流程属性脚本配置
				String sName=definition.getName();
				// Repeats what startup does for each definition, so a new deployment can be
				// started and queried without restarting the engine.
				XmlDocument xmlDocument=new XmlDocument(FlowServiceImpl.getResourceAsString(definition.getDeploymentId(),sName+".jpdl.xml"));
				FlowEngine.setDefine(sDeploymentId, xmlDocument);
				FlowEngine.setScript(sDeploymentId, getFlowPropertyScript(sDeploymentId));
				if(NumberUtil.toDouble(sDeploymentId)>NumberUtil.toDouble(""+FlowEngine.FlowDeploymentPool.get(sName))){
					FlowEngine.FlowDeploymentPool.put(sName, sDeploymentId);
				}
			}
		}catch(Exception e){
			// The error is only printed. The caller still gets sResult, which may describe a
			// definition that was deployed before a later step failed.
			e.printStackTrace();
		}
		
		return sResult;
	}
	public String deleteDeployment(String sAppID,String sFlowID,String sDeploymentId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		// Changes only the repository. The cached define, the script and the FlowDeploymentPool
		// entry for this deployment stay as they were.
		repositoryService.deleteDeployment(sDeploymentId);
		
		return "{STATUS:'1',MESSAGE:'删除发布成功'}";
	}
	public String deleteDeploymentCascade(String sAppID,String sFlowID,String sDeploymentId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		// Same as deleteDeployment but uses the engine's cascading delete. The local caches are
		// likewise left as they are.
		repositoryService.deleteDeploymentCascade(sDeploymentId);
		
		return "{STATUS:'1',MESSAGE:'删除发布成功'}";
	}
	public String getActivityCoordinates(String sAppID,String sFlowID,String sFlowDefinitionId,String sActivityName) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		// The result is used unchecked, so an activity the engine has no coordinates for throws
		// here.
		ActivityCoordinates ac=repositoryService.getActivityCoordinates(sFlowDefinitionId, sActivityName);
		
		// Returned as "x,y,width,height", for example "10,20,120,40".
		return ""+ac.getX()+","+ac.getY()+","+ac.getWidth()+","+ac.getHeight();
	}
	public String getDeploymentResourceAsStream(String sAppID,String sFlowID,String sFlowDefinitionId,String sResourceName) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		// The repository treats the first argument as a deployment id, so callers have to pass one
		// despite the parameter name.
		java.io.InputStream is=repositoryService.getResourceAsStream(sFlowDefinitionId, sResourceName);
		// Reads as many bytes as available() reports in a single read, then Base64-encodes them so
		// the binary resource can travel as text.
		byte[] temp=new byte[is.available()];
		is.read(temp);
		temp=Base64.encodeBase64(temp);
		
		return new String(temp);
	}
	public String getStartActivityNames(String sAppID,String sFlowID,String sFlowDefinitionId) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		
		// The list's toString is returned as is, for example "[start1]".
		return ""+repositoryService.getStartActivityNames(sFlowDefinitionId);
	}
	public String getStartFormResourceName(String sAppID,String sFlowID,String sFlowDefinitionId,String sActivityName) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		
		return repositoryService.getStartFormResourceName(sFlowDefinitionId, sActivityName);
	}
	public String resumeDeployment(String sAppID,String sFlowID,String sDeploymentId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		repositoryService.resumeDeployment(sDeploymentId);
		
		return "{STATUS:'1',MESSAGE:'开启发布成功'}";
	}
	public String suspendDeployment(String sAppID,String sFlowID,String sDeploymentId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		repositoryService.suspendDeployment(sDeploymentId);
		
		return "{STATUS:'1',MESSAGE:'暂停发布成功'}";
	}
	public String deleteFlowInstance(String sAppID,String sFlowID,String sFlowInstanceId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		// The id is the process instance id, not a task or execution id.
		executionService.deleteProcessInstance(sFlowInstanceId);
		
		return "{STATUS:'1',MESSAGE:'删除流程实例成功'}";
	}
	public String deleteFlowInstanceCascade(String sAppID,String sFlowID,String sFlowInstanceId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		executionService.deleteProcessInstanceCascade(sFlowInstanceId);
		
		return "{STATUS:'1',MESSAGE:'删除流程实例成功'}";
	}
	public String endFlowInstance(String sAppID,String sFlowID,String sFlowInstanceId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		// sType is passed to the engine as the end state recorded for the instance.
		executionService.endProcessInstance(sFlowInstanceId, sType);
		
		return "{STATUS:'1',MESSAGE:'终止流程实例成功'}";
	}
	//参数类
	public String getFlowParam(String sAppID,String sFlowID,String sType,String sExecutionId,String sVariableName) throws Exception{
		// Returns "" when sType is neither "Execution" nor "Task".
		String sResult="";
		ResultObject rObject=null;
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			// sVariableName is a path inside the PARAMS JSON, for example "FLOW.STATE", and a
			// missing path yields the default "". For a task, sExecutionId carries the task id.
			rObject=new ResultObject(""+executionService.getVariable(sExecutionId, "PARAMS"));
			sResult=rObject.getResult(sVariableName,"");
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			rObject=new ResultObject(""+taskService.getVariable(sExecutionId, "PARAMS"));
			sResult=rObject.getResult(sVariableName,"");
		}
		
		return sResult;
	}
	/**
	 * Read, change and write back of one path in PARAMS. Other paths in the variable are kept
	 * because the whole stored object is rewritten with the new value set.
	 */
	public String setFlowParam(String sAppID,String sFlowID,String sType,String sExecutionId,String sVariableName,String sValue) throws Exception{
		ResultObject rObject=null;
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			rObject=new ResultObject(""+executionService.getVariable(sExecutionId, "PARAMS"));
			rObject.setResult(sVariableName,sValue);
			// The execution branch stores the object's text, while the task branch stores the
			// ResultObject itself. Readers here always prefix with "" so they get its toString
			// form either way.
			executionService.setVariable(sExecutionId, "PARAMS", ""+rObject);
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			rObject=new ResultObject(""+taskService.getVariable(sExecutionId, "PARAMS"));
			rObject.setResult(sVariableName,sValue);
			Map map=new HashMap<String,Object>();
	        map.put("PARAMS",rObject);
	        taskService.setVariables(sExecutionId, map);
		}
		
		return "{STATUS:'1',MESSAGE:'设置流程变量成功'}";
	}
	/**
	 * Same as getFlowParam, but reads from the OBJECTS variable.
	 */
	public String getFlowObject(String sAppID,String sFlowID,String sType,String sExecutionId,String sVariableName) throws Exception{
		String sResult="";
		ResultObject rObject=null;
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			rObject=new ResultObject(""+executionService.getVariable(sExecutionId, "OBJECTS"));
			sResult=rObject.getResult(sVariableName,"");
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			rObject=new ResultObject(""+taskService.getVariable(sExecutionId, "OBJECTS"));
			sResult=rObject.getResult(sVariableName,"");
		}
		
		return sResult;
	}
	/**
	 * Same read-modify-write as setFlowParam, applied to OBJECTS.
	 */
	public String setFlowObject(String sAppID,String sFlowID,String sType,String sExecutionId,String sVariableName,String sValue) throws Exception{
		ResultObject rObject=null;
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			rObject=new ResultObject(""+executionService.getVariable(sExecutionId, "OBJECTS"));
			rObject.setResult(sVariableName,sValue);
			executionService.setVariable(sExecutionId, "OBJECTS", ""+rObject);
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			rObject=new ResultObject(""+taskService.getVariable(sExecutionId, "OBJECTS"));
			rObject.setResult(sVariableName,sValue);
			Map map=new HashMap<String,Object>();
	        map.put("OBJECTS",rObject);
	        taskService.setVariables(sExecutionId, map);
		}
		
		return "{STATUS:'1',MESSAGE:'设置流程对象成功'}";
	}
	/**
	 * Collects the ID and Value attributes of every element matched by sPath into one object
	 * literal. For example, two Property elements A=1 and B=2 give {'A':'1','B':'2'}, and no match
	 * gives {}.
	 */
	public String getFlowPropertyBOM(XmlDocument xmlDocument,String sPath) throws Exception{
		String sResult="";
		Element node;
		List aList=xmlDocument.getNodeList(sPath);
		Iterator iter=aList.iterator(); 
		while(iter.hasNext()){
			node=(Element)iter.next();
			sResult+=",'"+node.valueOf("@ID")+"':'"+node.valueOf("@Value")+"'";
		}
		if(!sResult.equals("")){
			// Each pair was added with a leading comma, so substring(1) drops the first one before
			// the braces are added.
			sResult="{"+sResult.substring(1)+"}";
		}else{
			sResult="{}";
		}
		
		return sResult;
	}
	/**
	 * Returns one fragment per activity of element type sName, each starting with a comma, for
	 * example ",'Task1':{'P':'1'},'Task2':{}", or "" when the define has none of that type. The
	 * caller concatenates these fragments and strips the first comma once.
	 */
	public String getFlowPropertyBOM1(XmlDocument xmlDocument,String sName) throws Exception{
		String sResult="",sTemp1;
		Element node,node1;
		List aList,aList1;
		
		aList=xmlDocument.getNodeList("/process/"+sName);
		Iterator iter=aList.iterator(); 
		Iterator iter1=null; 
		while(iter.hasNext()){
			sTemp1="";
			node=(Element)iter.next();
			// The property list is found again by activity name rather than from the matched node,
			// so two activities of the same type with the same name both receive the combined
			// properties.
			aList1=xmlDocument.getNodeList("/process/"+sName+"[@name='"+node.valueOf("@name")+"']"+"/PropertyList/Property");
			iter1=aList1.iterator(); 
			while(iter1.hasNext()){
				node1=(Element)iter1.next();
				sTemp1+=",'"+node1.valueOf("@ID")+"':'"+node1.valueOf("@Value")+"'";
			}
			if(!sTemp1.equals("")){
				sTemp1="{"+sTemp1.substring(1)+"}";
			}else{
				sTemp1="{}";
			}
			sResult+=",'"+node.valueOf("@name")+"':"+sTemp1;
		}
		
		return sResult;
	}
	/**
	 * Called with "*", so it covers the transitions of every top-level activity, and each
	 * transition is keyed by its own name.
	 */
	public String getFlowPropertyBOM2(XmlDocument xmlDocument,String sName) throws Exception{
		String sResult="",sTemp1;
		Element node,node1;
		List aList,aList1;
		
		aList=xmlDocument.getNodeList("/process/"+sName+"/transition");
		Iterator iter=aList.iterator(); 
		Iterator iter1=null; 
		while(iter.hasNext()){
			sTemp1="";
			node=(Element)iter.next();
			aList1=node.selectNodes("PropertyList/Property");
			iter1=aList1.iterator(); 
			while(iter1.hasNext()){
				node1=(Element)iter1.next();
				sTemp1+=",'"+node1.valueOf("@ID")+"':'"+node1.valueOf("@Value")+"'";
			}
			if(!sTemp1.equals("")){
				sTemp1="{"+sTemp1.substring(1)+"}";
			}else{
				sTemp1="{}";
			}
			sResult+=",'"+node.valueOf("@name")+"':"+sTemp1;
		}
		
		return sResult;
	}
	/**
	 * Builds the text of a JavaScript assignment, PROPERTY =
	 * {'FLOW':{...},'STATE':{...},'TRANSITION':{...}}, from the cached define of a deployment.
	 * FlowEngine.setScript stores it, and execFlowTask prepends it to every check script. For
	 * example, task "A" with property P=1 and transition "A_B" without properties gives PROPERTY =
	 * {'FLOW':{},'STATE':{'A':{'P':'1'}},'TRANSITION':{'A_B':{}}}.
	 */
	public String getFlowPropertyScript(String sObject) throws Exception{
		XmlDocument xmlDocument=FlowEngine.getDefine(sObject);
		
		String sTemp,sResult;
		
		sTemp="PROPERTY = {'FLOW':";
		sTemp+=getFlowPropertyBOM(xmlDocument,"/process/PropertyList/Property");
		
		// Only these jPDL element types contribute to STATE. An activity of any other type gets no
		// entry.
		sResult=getFlowPropertyBOM1(xmlDocument,"task");
		sResult+=getFlowPropertyBOM1(xmlDocument,"start");
		sResult+=getFlowPropertyBOM1(xmlDocument,"state");
		sResult+=getFlowPropertyBOM1(xmlDocument,"custom");
		sResult+=getFlowPropertyBOM1(xmlDocument,"sub-process");
		sResult+=getFlowPropertyBOM1(xmlDocument,"end-cancel");
		sResult+=getFlowPropertyBOM1(xmlDocument,"end-error");
		sResult+=getFlowPropertyBOM1(xmlDocument,"end");
		sResult+=getFlowPropertyBOM1(xmlDocument,"decision");
		sResult+=getFlowPropertyBOM1(xmlDocument,"fork");
		sResult+=getFlowPropertyBOM1(xmlDocument,"join");
		sResult+=getFlowPropertyBOM1(xmlDocument,"java");
		
		// substring(1) drops the leading comma of the first fragment. The code expects the define
		// to have at least one activity here and at least one transition below, since substring(1)
		// of an empty string throws.
		sTemp+=",'STATE':{"+sResult.substring(1)+"}";
		
		//传递路径的PROPERTY
		sResult=getFlowPropertyBOM2(xmlDocument,"*");
		sTemp+=",'TRANSITION':{"+sResult.substring(1)+"}";
		
		sResult=sTemp+"}";
		
		return sResult;
	}
	/**
	 * Same as getFlowParam, but reads from the RESULTS variable.
	 */
	public String getFlowResult(String sAppID,String sFlowID,String sType,String sExecutionId,String sVariableName) throws Exception{
		String sResult="";
		ResultObject rObject=null;
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			rObject=new ResultObject(""+executionService.getVariable(sExecutionId, "RESULTS"));
			sResult=rObject.getResult(sVariableName,"");
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			rObject=new ResultObject(""+taskService.getVariable(sExecutionId, "RESULTS"));
			sResult=rObject.getResult(sVariableName,"");
		}
		
		return sResult;
	}
	/**
	 * Same read-modify-write as setFlowParam, applied to RESULTS.
	 */
	public String setFlowResult(String sAppID,String sFlowID,String sType,String sExecutionId,String sVariableName,String sValue) throws Exception{
		ResultObject rObject=null;
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			rObject=new ResultObject(""+executionService.getVariable(sExecutionId, "RESULTS"));
			rObject.setResult(sVariableName,sValue);
			executionService.setVariable(sExecutionId, "RESULTS", ""+rObject);
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			rObject=new ResultObject(""+taskService.getVariable(sExecutionId, "RESULTS"));
			rObject.setResult(sVariableName,sValue);
			Map map=new HashMap<String,Object>();
	        map.put("RESULTS",rObject);
	        taskService.setVariables(sExecutionId, map);
		}
		
		return "{STATUS:'1',MESSAGE:'设置流程结果成功'}";
	}
	public String getFlowParams(String sAppID,String sFlowID,String sType,String sExecutionId) throws Exception{
		String sResult="";
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			// Returns the whole PARAMS text. When the variable is absent, the concatenation yields
			// the text "null".
			sResult=""+executionService.getVariable(sExecutionId, "PARAMS");
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			sResult=""+taskService.getVariable(sExecutionId, "PARAMS");
		}
		
		return sResult;
	}
	public String setFlowParams(String sAppID,String sFlowID,String sType,String sExecutionId,String sValue) throws Exception{
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			// Replaces the whole variable with sValue, unlike setFlowParam, which changes one
			// path.
			executionService.setVariable(sExecutionId, "PARAMS", sValue);
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			Map map=new HashMap<String,Object>();
	        map.put("PARAMS",sValue);
	        taskService.setVariables(sExecutionId, map);
		}
		
		return "{STATUS:'1',MESSAGE:'设置流程参数成功'}";
	}
	public String getFlowObjects(String sAppID,String sFlowID,String sType,String sExecutionId) throws Exception{
		String sResult="";
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			sResult=""+executionService.getVariable(sExecutionId, "OBJECTS");
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			sResult=""+taskService.getVariable(sExecutionId, "OBJECTS");
		}
		
		return sResult;
	}
	/**
	 * Replaces the whole OBJECTS variable with sValue.
	 */
	public String setFlowObjects(String sAppID,String sFlowID,String sType,String sExecutionId,String sValue) throws Exception{
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			executionService.setVariable(sExecutionId, "OBJECTS", sValue);
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			Map map=new HashMap<String,Object>();
	        map.put("OBJECTS",sValue);
	        taskService.setVariables(sExecutionId, map);
		}
		
		return "{STATUS:'1',MESSAGE:'设置流程对象成功'}";
	}
	public String getFlowResults(String sAppID,String sFlowID,String sType,String sExecutionId) throws Exception{
		String sResult="";
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			sResult=""+executionService.getVariable(sExecutionId, "RESULTS");
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			sResult=""+taskService.getVariable(sExecutionId, "RESULTS");
		}
		
		return sResult;
	}
	/**
	 * Replaces the whole RESULTS variable with sValue.
	 */
	public String setFlowResults(String sAppID,String sFlowID,String sType,String sExecutionId,String sValue) throws Exception{
		if(sType.equals("Execution")){
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
			executionService.setVariable(sExecutionId, "RESULTS", sValue);
		}else if(sType.equals("Task")){
			TaskService taskService=FlowEngine.processEngine.getTaskService();
			Map map=new HashMap<String,Object>();
	        map.put("RESULTS",sValue);
	        taskService.setVariables(sExecutionId, map);
		}
		
		return "{STATUS:'1',MESSAGE:'设置流程结果成功'}";
	}
	/**
	 * Moves a waiting execution on, using the same routing rules as completeTask, with sSignalName
	 * in place of its sType. The stored variables are the base, the caller's OBJECTS, PARAMS and
	 * RESULT are merged over them, and FLOW is passed through unchanged by the caller.
	 */
	public String signalExecutionById(String sAppID,String sFlowID,String sExecutionId,String sSignalName,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		Map map=updateVariableMap(sAppID,sFlowID,"",
				""+executionService.getVariable(sExecutionId, "FLOW"),
				""+executionService.getVariable(sExecutionId, "OBJECTS"),
				""+executionService.getVariable(sExecutionId, "PARAMS"),
				""+executionService.getVariable(sExecutionId, "RESULTS"),
				"",sOBJECTS,sPARAMS,sRESULT);
		ResultObject jFlow=new ResultObject(""+map.get("FLOW"));
		ResultObject jPARAMS=new ResultObject(""+map.get("PARAMS"));
		// The current activity comes from PARAMS FLOW.STATE, not from the engine, so PARAMS has to
		// stay in step with where the execution really is.
		String sTaskName=jPARAMS.getResult("FLOW.STATE","");
		ActivityImpl activityImpl=getActivity(jFlow.getResult("FLOWINSTANCE.ID", ""),sTaskName);
		String sNextTransition=jPARAMS.getResult("FLOW.NEXTTRANSITION","");
		String sNextState=jPARAMS.getResult("FLOW.NEXTSTATE","");
		
		String sFlowInstanceID=jFlow.getResult("FLOWINSTANCE.ID", "");
		// An explicit next state wins, and the transition name is rebuilt as STATE_NEXTSTATE. For
		// example, STATE "Task1" and NEXTSTATE "Task3" give "Task1_Task3".
		if(!sNextState.equals("")) sNextTransition=jPARAMS.getResult("FLOW.STATE","")+"_"+sNextState;
		// Going back targets FLOW.LASTSTATE along a transition named LASTSTATE_STATE. For example,
		// LASTSTATE "Task1" and STATE "Task2" give next state "Task1" and transition
		// "Task1_Task2".
		if(sSignalName.equals("0") || sSignalName.equals("-1")){//收回或退回
			sNextState=jPARAMS.get("FLOW.LASTSTATE", "");
			sNextTransition=jPARAMS.get("FLOW.LASTSTATE", "")+"_"+jPARAMS.get("FLOW.STATE","");
		}else if(!sSignalName.equals("")){
			// Only a transition name with exactly one underscore is split. For example,
			// "Task1_Task3" with signal "PASS" gives target "Task3" and transition "PASS". Names
			// with more underscores keep the transition name unchanged.
			String[] parts=StringUtil.split(sNextTransition, "_");
			if(parts.length==2){
				sNextState=parts[1];
				sNextTransition=sSignalName;//提交或者回退的PASS或NO，用sSignalName！
			}
		}
		// With neither a target nor a transition name, the engine takes the activity's default
		// outgoing transition.
		if("".equals(sNextState) && "".equals(sNextTransition)){
			executionService.signalExecutionById(sExecutionId, map);
		}else if(!sNextState.equals(jPARAMS.get("FLOW.STATE", ""))){//下一步,增加临时路径
			TransitionImpl transitionImpl=activityImpl.getOutgoingTransition(sNextTransition);
			// No defined transition of that name exists, so a temporary one named CURRENT_TARGET
			// is added from the current activity, and the PARAMS transition bookkeeping is moved
			// to the LAST* keys.
			if(transitionImpl==null){
				ProcessInstance processInstance=FlowEngine.processEngine.getExecutionService().findProcessInstanceById(sFlowInstanceID);
				sNextTransition=createNewTransition(processInstance,sTaskName,sNextState);
				jPARAMS.setResult("FLOW.LASTTRANSITION",jPARAMS.getResult("FLOW.TRANSITION",""));
				jPARAMS.setResult("FLOW.LASTTRANSITIONNAME",jPARAMS.getResult("FLOW.TRANSITIONNAME",""));
				jPARAMS.setResult("FLOW.TRANSITION",sNextTransition);
				// FLOW.TRANSITIONNAME gets one of three fixed labels: the default one, or the one
				// for "0" or for "-1".
				String sName="提交";
				if(sSignalName.equals("0")){
					sName="收回";
					// Going back hands the work to the previous owner through FLOW.OWNER, whereas
					// completeTask sets FLOW.NEXTOWNER in the same case.
					jPARAMS.setResult("FLOW.OWNER",jPARAMS.getResult("FLOW.LASTOWNER",""));
				}else if(sSignalName.equals("-1")){
					sName="退回";
					jPARAMS.setResult("FLOW.OWNER",jPARAMS.getResult("FLOW.LASTOWNER",""));
				}
				jPARAMS.setResult("FLOW.TRANSITIONNAME",sName);
				// Cleared so the routing request is not used again at the next step.
				jPARAMS.setResult("FLOW.NEXTTRANSITION","");
				
				// The updated PARAMS are put into the map before signalling, so the variables
				// stored with the move already carry the new transition data.
				map.put("PARAMS", jPARAMS.toString());
				executionService.signalExecutionById(sExecutionId,sNextTransition, map);
				// The temporary transition is removed right after use, so the definition keeps
				// only its declared transitions.
				removeTransition(processInstance,sTaskName,sNextState);
			}else{
				executionService.signalExecutionById(sExecutionId,sNextTransition, map);
			}
		}else{
			// The target equals the current state, so only the variables are saved and the
			// execution stays where it is.
			executionService.setVariables(sExecutionId, map);
		}
		
		return "{STATUS:'1',MESSAGE:'提交成功'}";
	}
	public String startFlowInstance(String sAppID,String sFlowID,String sType,String sId,String sProperty,String sOBJECTS,String sPARAMS,String sRESULT) throws Exception{
		String sResult="";
	
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		
		//初始化流程对象
		String sDef=getFlowDefinition(sAppID, sFlowID,sId,sType);
		// Seeds blank owner, group and next-step fields in PARAMS and empty STATUS/MESSAGE slots
		// in RESULTS, then merges the caller's OBJECTS, PARAMS and RESULT over them.
		Map map=updateVariableMap(sAppID,sFlowID,"","{FLOWDEFINITION:"+sDef+"}","{}",
				"{FLOW:{APPID:'"+sAppID+"',OWNER:'',GROUP:'',NEXTOWNER:'',NEXTGROUP:'',LASTOWNER:'',LASTGROUP:'',NEXTSTATE:'',NEXTTRANSITION:''}}",
				"{FLOW:{STATUS:'',MESSAGE:''},STATE:{STATUS:'',MESSAGE:''},TRANSITION:{STATUS:'',MESSAGE:''}}",
				"",sOBJECTS,sPARAMS,sRESULT);
		//进行流程前置检查
		String sID=CommonUtil.getNodeValue(new JSONObject(sDef), "Name","");
		// The start-check script file name is built from the definition's Name value. A null
		// return means no script exists, and the map is kept.
		Map map2=execFlowTask(sAppID,map,"FlowStartCheck_"+sID+".js");
		if(map2!=null) map=map2;
		JSONObject jObject=new JSONObject(""+map.get("RESULTS"));
		// A start-check script vetoes the start by setting any non-empty RESULTS FLOW.STATUS, and
		// its FLOW.MESSAGE goes back with status -1 before an instance is created.
		if(!CommonUtil.getNodeValue(jObject,"FLOW.STATUS","").equals("")){
			sResult="{STATUS:'-1',MESSAGE:'"+(CommonUtil.getNodeValue(jObject,"FLOW.MESSAGE",""))+"'}";
			return sResult;
		}
		//开启流程
		ProcessInstance processInstance=null;
		// Any sType other than "ID" or "Key" leaves processInstance null, and the next use of it
		// throws.
		if(sType.equals("ID")){
			processInstance=executionService.startProcessInstanceById(sId, map);
		}else if(sType.equals("Key")){
			processInstance=executionService.startProcessInstanceByKey(sId, map);
		}
		//更新流程变量信息
		String sFlow=""+map.get("FLOW");
		// The instance id only exists after the start, so FLOWINSTANCE:{ID:...} is merged into
		// FLOW afterwards. signalExecutionById and completeTask read FLOWINSTANCE.ID from it.
		sFlow=CommonUtil.updateJSONString(sFlow, "{FLOWINSTANCE:"+getFlowInstance(processInstance)+"}");
		String sFlowInstanceID=processInstance.getId();
		executionService.setVariable(sFlowInstanceID, "FLOW", sFlow);
		
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		int i=0;
		String sTemp="";
		// Lists the tasks the start created as TASK0, TASK1 and so on, followed by TASKCOUNT. For
		// example, two tasks give {TASK0:{TASK:...},TASK1:{TASK:...},TASKCOUNT:2}.
		List<Task> list=taskService.createTaskQuery().processInstanceId(processInstance.getId()).list();
		for (Task task:list){
			sTemp+="TASK"+i+":{TASK:"+getFlowTask(task)+"},";
			i++;
		}
		sResult="{STATUS:'1',MESSAGE:'',"
				+"TASK:{"+sTemp+"TASKCOUNT:"+i+"}"
				+",FLOW:"+sFlow
				+",PARAMS:"+executionService.getVariable(sFlowInstanceID, "PARAMS")
				+",OBJECTS:"+executionService.getVariable(sFlowInstanceID, "OBJECTS")
				+"}";
		
		return sResult;
	}
	
	//任务类
	public String addTaskParticipatingGroup(String sAppID,String sFlowID,String sTaskId,String sGroupId,String sParticipationType,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		taskService.addTaskParticipatingGroup(sTaskId, sGroupId, sParticipationType);
		
		// Returns an empty string rather than a status object, as the other participation methods
		// do.
		return "";
	}
	public String addTaskParticipatingUser(String sAppID,String sFlowID,String sTaskId,String sUserId,String sParticipationType,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		taskService.addTaskParticipatingUser(sTaskId, sUserId, sParticipationType);
		
		return "";
	}
	public String assignTask(String sAppID,String sFlowID,String sTaskId,String sUserId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		// Stores sUserId exactly as given, without the surrounding commas that takeTask adds, so
		// findTasks, which queries ",user,", does not match it.
		taskService.assignTask(sTaskId, sUserId);
		
		return "{STATUS:'1',MESSAGE:'设定任务者成功'}";
	}
	/**
	 * Runs the JavaScript resource sFile from the deployment named in
	 * FLOW.FLOWDEFINITION.DEPLOYMENTID, with OBJECTS as BOM, PARAMS as PARAM, and FLOW, RESULTS
	 * and the cached PROPERTY script defined first. It then merges the four variables read back
	 * from the script into the map and returns it. Returns null when the resource is missing or
	 * blank, and callers then keep their own map.
	 */
	public static Map execFlowTask(String sAppID,Map map,String sFile) throws Exception{
		JSONObject jFlow=new JSONObject(""+map.get("FLOW"));
		String sDeploymentId=CommonUtil.getNodeValue(jFlow, "FLOWDEFINITION.DEPLOYMENTID","");
		String sScript=StringUtil.trim(getResourceAsString(sDeploymentId,sFile));
		if(sScript==null || sScript.equals("")) return null;
		
		DataObject dataObject=new DataObject();
		// A connection is opened for the application id only so the script can reach the database,
		// and it is closed once the script has run.
		Connection connection=FlowEngine.getConnection(sAppID);
		if(connection!=null) dataObject.setConnection(connection);
		dataObject.BOM=new JSONObject(""+map.get("OBJECTS"));
		dataObject.PARAM=new JSONObject(""+map.get("PARAMS"));
		dataObject.ParamScript="FLOW="+map.get("FLOW")+";\n"+
								"RESULTS="+map.get("RESULTS")+";\n"+
								FlowEngine.getScript(sDeploymentId)+";\n";
		dataObject.execScript(sScript);
		
		if(connection!=null) connection.close();
		
		// The static updateVariableMap writes into the map it is given, so the caller's map is
		// changed even if the caller ignores the return value.
		return updateVariableMap(map,""+dataObject.getJSON("FLOW"),
				""+dataObject.getJSON("OBJECTS"),
				""+dataObject.getJSON("PARAMS"),
				""+dataObject.getJSON("RESULTS"));
	}
	/**
	 * Evaluates an inline expression instead of a deployment resource and returns its value as
	 * text. OBJECTS and PARAMS are also declared in the preamble, and no PROPERTY script is added.
	 */
	public static String execFlowScript(String sAppID,Map map,String sScript) throws Exception{
		if(sScript==null || sScript.equals("")) return null;
		
		DataObject dataObject=new DataObject();
		Connection connection=FlowEngine.getConnection(sAppID);
		if(connection!=null) dataObject.setConnection(connection);
		dataObject.BOM=new JSONObject(""+map.get("OBJECTS"));
		dataObject.ParamScript="OBJECTS = "+map.get("OBJECTS")+";"
								+"FLOW="+map.get("FLOW")+";\n"+
								"PARAMS="+map.get("PARAMS")+";\n"+
								"RESULTS="+map.get("RESULTS")+";\n";
		
		String sValue=""+dataObject.eval(sScript);
		if(connection!=null) connection.close();
		
		return sValue;
	}
	/**
	 * Returns "" when the deployment has no resource of that name. execFlowTask relies on this to
	 * treat missing check scripts as absent.
	 */
	public static String getResourceAsString(String sDeploymentId,String sFile) throws Exception{
		String sScript="";
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		java.io.InputStream is=repositoryService.getResourceAsStream(sDeploymentId, sFile);
		if(is!=null){
			sScript=CommonUtil.convertStreamToString(is);
		}
		
		return sScript;
	}
	public String createNewTransition(ProcessInstance processInstance, String startActivity, String endActivity) throws Exception {
        // The engine is cast to its environment factory because the internal model classes used
        // below need an open environment.
        EnvironmentFactory environmentFactory = (EnvironmentFactory) FlowEngine.processEngine;
        EnvironmentImpl env = null;
        try {
            // 这一句必须要加
            env = environmentFactory.openEnvironment();

            // 获取ProcessDefinitionId
            String processDefinitionId = processInstance.getProcessDefinitionId();

            // 获取带有activity信息的ProcessDefinitionImpl
            ProcessDefinitionImpl processDefinition = (ProcessDefinitionImpl) FlowEngine.processEngine.getRepositoryService()
                    .createProcessDefinitionQuery().processDefinitionId(processDefinitionId).uniqueResult();

            Execution execution = processInstance.findActiveExecutionIn(startActivity); // 可能出现空指针的地方
            if (execution == null) {
                System.out.println("在" + processDefinitionId + "中没有找到startActivity活动名称" + startActivity);
                return null;
            }
            // The execution's current activity is the source of the temporary transition, so it
            // must currently be in startActivity. Otherwise null is returned.
            ExecutionImpl executionImpl = (ExecutionImpl) execution;
            ActivityImpl activity = executionImpl.getActivity();

            ActivityImpl activityFind = processDefinition.findActivity(endActivity);
            if (activityFind == null) {
                System.out.println("在" + processDefinitionId + "中没有找endActivity活动名称" + endActivity);
                return null;
            }

            // 创建连接线对象
            TransitionImpl transition = activityFind.createOutgoingTransition();
            // The name follows the SOURCE_TARGET pattern that removeTransition looks up and that
            // the routing code in completeTask and signalExecutionById builds.
            String transitionName = startActivity + "_" + endActivity;
            System.out.println("create transitionName=" + transitionName);
            transition.setName(transitionName);

            // 设置目标活动
            transition.setDestination(activityFind);
            // 设置开始活动连接线，可以到达任意的节点
            activity.addOutgoingTransition(transition);
            
            return transitionName;
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The environment is closed in finally whether or not an error occurs, and any
            // exception from the body still reaches the caller.
            if (env != null)
                env.close();
        }
    }

	public void removeTransition(ProcessInstance processInstance, String startActivity, String endActivity) throws Exception {
        EnvironmentFactory environmentFactory = (EnvironmentFactory) FlowEngine.processEngine;
        EnvironmentImpl env = null;
        try {
            // 这一句必须要加
            env = environmentFactory.openEnvironment();

            // 获取ProcessDefinitionId
            String processDefinitionId = processInstance.getProcessDefinitionId();

            // 获取带有activity信息的ProcessDefinitionImpl
            ProcessDefinitionImpl processDefinition = (ProcessDefinitionImpl) FlowEngine.processEngine.getRepositoryService()
                    .createProcessDefinitionQuery().processDefinitionId(processDefinitionId).uniqueResult();

            Execution execution = processInstance.findActiveExecutionIn(startActivity); // 可能出现空指针的地方
            if (execution == null) {
                System.out.println("在" + processDefinitionId + "中没有找到startActivity活动名称" + startActivity);
                return;
            }
            ExecutionImpl executionImpl = (ExecutionImpl) execution;
            ActivityImpl activity = executionImpl.getActivity();

            // The target lookup only checks that it exists. The transition itself is found by its
            // SOURCE_TARGET name on the source activity, and nothing happens when none exists.
            ActivityImpl activityFind = processDefinition.findActivity(endActivity);
            if (activityFind == null) {
                System.out.println("在" + processDefinitionId + "中没有找endActivity活动名称" + endActivity);
                return;
            }

            TransitionImpl transition = activity.findOutgoingTransition(startActivity+"_"+endActivity); 
            if(transition!=null) activity.removeOutgoingTransition(transition);
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (env != null)
                env.close();
        }
    }
	/**
	 * Adds a lasting transition named SOURCE_DEST to the given definition. Unknown activity names
	 * are used unchecked and throw.
	 */
	public void addOutTransition(ProcessDefinitionImpl pd, String sourceName, String destName) throws Exception {
		EnvironmentFactory environmentFactory = (EnvironmentFactory) FlowEngine.processEngine;
        EnvironmentImpl env = null;
        try {
        	env = environmentFactory.openEnvironment();
        	
			ActivityImpl sourceActivity=pd.findActivity(sourceName);
			ActivityImpl destActivity=pd.findActivity(destName);
			
			//create new transition
			TransitionImpl transition=sourceActivity.createOutgoingTransition();
			transition.setName(sourceName+"_"+destName);
			transition.setDestination(destActivity);
			//add to sourceActivity
			sourceActivity.addOutgoingTransition(transition);
        }catch (Exception ex) {
            throw ex;
        } finally {
            if (env != null)
                env.close();
        }
	}
	/**
	 * Finds the activity before a given one. sObject selects how the start activity is found:
	 * "ProcessInstance" needs sName, while "Task" and "Execution" use the current activity when
	 * sName is "". A single incoming transition gives its source directly. Otherwise the first
	 * source whose name occurs in FLOW.LASTSTATE is chosen, and that list is only read for "Task".
	 * For example, LASTSTATE "Task2" with sources Task1 and Task2 returns Task2.
	 */
	public ActivityImpl getPreActivity(String sObject,String sId,String sName) throws Exception{
		EnvironmentFactory environmentFactory = (EnvironmentFactory) FlowEngine.processEngine;
        EnvironmentImpl env = null;
        ActivityImpl activityImpl=null;
        String sStateList="";//配置可到达的状态，兼容！如果只有一个默认执行
        try {
            // 这一句必须要加
            env = environmentFactory.openEnvironment();
            
            if("ProcessInstance".equals(sObject)){
		        ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		        ProcessInstance processInstance=executionService.findProcessInstanceById(sId);
		        ExecutionImpl executionimpl=(ExecutionImpl)processInstance;
		        ProcessDefinitionImpl processDefinitionImpl=(ProcessDefinitionImpl)executionimpl.getProcessDefinition();
		        activityImpl=processDefinitionImpl.getActivity(sName);
            }else if("Task".equals(sObject)){
		        TaskService taskService=FlowEngine.processEngine.getTaskService();
		        TaskImpl taskimpl = (TaskImpl) taskService.getTask(sId);
		        String sPARAMS=""+taskService.getVariable(sId, "PARAMS");
		        ResultObject oPARAMS=new ResultObject(sPARAMS);
		        sStateList=oPARAMS.getResult("FLOW.LASTSTATE","");
		        ExecutionImpl executionimpl = (ExecutionImpl) taskimpl.getExecution();
		        ProcessDefinitionImpl processDefinitionImpl=(ProcessDefinitionImpl)executionimpl.getProcessDefinition();
		        if("".equals(sName)){
		        	activityImpl=executionimpl.getActivity();
		        }else{
		        	activityImpl=processDefinitionImpl.getActivity(sName);
		        }
            }else if("Execution".equals(sObject)){
            	ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
                ExecutionImpl executionimpl=(ExecutionImpl)executionService.findExecutionById(sId);
                ProcessDefinitionImpl processDefinitionImpl=(ProcessDefinitionImpl)executionimpl.getProcessDefinition();
                if("".equals(sName)){
	            	activityImpl=executionimpl.getActivity();
	            }else{
	            	activityImpl=processDefinitionImpl.getActivity(sName);
	            }
            }
	        List trans=activityImpl.getIncomingTransitions();
	        if(trans.size()==1){
	        	Transition tran=(Transition)trans.get(0);
				return (ActivityImpl)tran.getSource();
	        }else{
	        	for(int i=0;i<trans.size();i++){
					Transition tran=(Transition)trans.get(i);
					ActivityImpl sourceActivity=(ActivityImpl)tran.getSource();
					// The match uses indexOf on the text, so a source named "Task1" also matches
					// LASTSTATE "Task12".
					if(sStateList.indexOf(sourceActivity.getName())>-1) return sourceActivity;
				}
	        }
	        
	        return null;
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (env != null)
                env.close();
        }
	}
	/**
	 * Resolves an activity by name in the definition of the given instance. Returns null when the
	 * definition has no activity of that name.
	 */
	public ActivityImpl getActivity(String sProcessInstanceId,String sName) throws Exception{
		EnvironmentFactory environmentFactory = (EnvironmentFactory) FlowEngine.processEngine;
        EnvironmentImpl env = null;
        try {
            // 这一句必须要加
            env = environmentFactory.openEnvironment();
            
	        ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
	        ProcessInstance processInstance=executionService.findProcessInstanceById(sProcessInstanceId);
	        ExecutionImpl executionimpl=(ExecutionImpl)processInstance;
	        ProcessDefinitionImpl processDefinitionImpl=(ProcessDefinitionImpl)executionimpl.getProcessDefinition();
	        ActivityImpl activityImpl=processDefinitionImpl.getActivity(sName);
	        
	        return activityImpl;
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (env != null)
                env.close();
        }
	}
	/**
	 * Returns the named outgoing transition of an activity, or null when the activity has none of
	 * that name.
	 */
	public TransitionImpl getTransition(String sProcessInstanceId,String sActivityName,String sName) throws Exception{
		try {
			ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
	        ProcessInstance processInstance=executionService.findProcessInstanceById(sProcessInstanceId);
	        ExecutionImpl executionimpl=(ExecutionImpl)processInstance;
	        ProcessDefinitionImpl processDefinitionImpl=(ProcessDefinitionImpl)executionimpl.getProcessDefinition();
	        ActivityImpl activityImpl=processDefinitionImpl.getActivity(sActivityName);
	        TransitionImpl transitionImpl=activityImpl.getOutgoingTransition(sName);
			return transitionImpl;
	    } catch (Exception ex) {
	        throw ex;
	    }
	}
	
	/**
	 * Removes only the first outgoing transition whose destination has the given name, taking it
	 * directly out of the list returned by getOutgoingTransitions.
	 */
	public void removeOutTransition(ProcessDefinitionImpl pd, String sourceName, String destName) throws Exception {
		EnvironmentFactory environmentFactory = (EnvironmentFactory) FlowEngine.processEngine;
        EnvironmentImpl env = null;
        try {
        	env = environmentFactory.openEnvironment();
			
			ActivityImpl sourceActivity=pd.findActivity(sourceName);
			List trans=sourceActivity.getOutgoingTransitions();
			for(int i=0;i<trans.size();i++){
				Transition tran=(Transition)trans.get(i);
				if(destName.equals(tran.getDestination().getName())){
					trans.remove(tran);
					return;
				}
			}
        }catch (Exception ex) {
            throw ex;
        } finally {
            if (env != null)
                env.close();
        }
	}	
	/**
	 * Runs one check script chosen by sType, "End", "Start" or "Transition", and returns the map
	 * unchanged when there is none. For "End" whose script leaves FLOW.NEXTSTATE empty or equal to
	 * sNextState, it continues with the start check of that next state. For example, End on
	 * "Task1" toward "Task2" runs ActivityStartCheck_Task2.js next. Otherwise the same script runs
	 * a second time on the already merged map.
	 */
	public Map allowNext(String sAppID,String sNextState,String sType,String sName,HashMap map) throws Exception{
		Map map2=null;
		String[] aResult=new String[2];
        //验证任务
        if(sType.equals("End")){
        	map2=execFlowTask(sAppID,map,"ActivityEndCheck_"+sName+".js");
        }else if(sType.equals("Start")){
        	map2=execFlowTask(sAppID,map,"ActivityStartCheck_"+sName+".js");
        }else if(sType.equals("Transition")){
        	map2=execFlowTask(sAppID,map,"TransitionCheck_"+sName+".js");
        }
        if(map2==null) return map;
        
        ResultObject jParam=new ResultObject(""+map2.get("PARAMS"));
        String sNextState2=jParam.getResult("FLOW.NEXTSTATE","");
        if(sType.equals("End")){
        	if(sNextState2.equals("") || sNextState2.equals(sNextState)){//next is same or none!
		        return allowNext(sAppID,sNextState,"Start",sNextState,map);
        	}
        	map2=execFlowTask(sAppID,map,"ActivityEndCheck_"+sName+".js");
        }else if(sType.equals("Start")){
        	map2=execFlowTask(sAppID,map,"ActivityStartCheck_"+sName+".js");
        }else if(sType.equals("Transition")){
        	map2=execFlowTask(sAppID,map,"TransitionCheck_"+sName+".js");
        }
        
        String sNextTransition2=jParam.getResult("FLOW.NEXTTRANSITION","");
        
        return map2;
	}
	/**
	 * Works out where a task would go without completing it. It merges the caller's input over the
	 * task variables, then runs the leave check of the current state, the transition check and the
	 * entry check of the target. Each later check can change FLOW.NEXTSTATE and
	 * FLOW.NEXTTRANSITION, and the resulting values are written back into PARAMS. sType "" follows
	 * the default transition. Otherwise it names the outgoing transition.
	 */
	public Map getNextTaskInfo(String sAppID,String sFlowID,String sTaskId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		
		//1.获取变量
        Map map=new HashMap<String,Object>();
        map.put("OBJECTS","{}");
        map.put("FLOW","{}");
        map.put("PARAMS","{}");
        map.put("RESULTS","{}");
        map.put("FLOW_OWNER","");
        Map map2=taskService.getVariables(sTaskId, map.keySet());
		map2=updateVariableMap(map2,"",sOBJECTS,sPARAMS,sRESULT);
		ResultObject jParam=new ResultObject(""+map2.get("PARAMS"));
		ResultObject jFlow=new ResultObject(""+map2.get("FLOW"));
		// sTaskName, and sState and the next-step values below, come from jParam as it stood
		// before the leave check, so PARAMS changes the leave script makes are not seen in step 3.
		String sTaskName=jParam.getResult("FLOW.STATE","");

		//2.进行任务离开检查
		//清空设定状态下，验证离开路径,兼容触发器中无前置检查的功能
		map2=updateVariableMap(map2,"{}",sOBJECTS,sPARAMS,sRESULT);
		map=execFlowTask(sAppID,map2,"ActivityEndCheck_"+sTaskName+".js");
		if(map!=null) map2=map;
		
		//3.确定流转路径
		String sFlowInstanceID=jFlow.getResult("FLOWINSTANCE.ID","");
		String sState=jParam.getResult("FLOW.STATE","");
		String sNextState=jParam.getResult("FLOW.NEXTSTATE","");
		String sNextTransition=jParam.getResult("FLOW.NEXTTRANSITION","");
		// With nothing requested, the target comes from the definition. For example, Task1's
		// default transition "Task1_Task2" gives NEXTSTATE "Task2". A missing transition throws
		// here.
		if(sNextState.equals("")&&sNextTransition.equals("")){//for taskLeavePath
			ActivityImpl activityImpl=getActivity(sFlowInstanceID,sTaskName);
			if(sType.equals("")){
				sNextState=activityImpl.getDefaultOutgoingTransition().getDestination().getName();
				sNextTransition=activityImpl.getDefaultOutgoingTransition().getName();
			}else{
				sNextState=activityImpl.getOutgoingTransition(sType).getDestination().getName();
				sNextTransition=activityImpl.getOutgoingTransition(sType).getName();
			}
			map2=updateVariableMap(map2,"","","{FLOW:{NEXTSTATE:'"+sNextState+"',NEXTTRANSITION:'"+sNextTransition+"'}}","");
		}else{
			// Fills in the missing half. "Task1_Task3" gives NEXTSTATE "Task3", and NEXTSTATE
			// "Task3" with STATE "Task1" gives "Task1_Task3". A transition name without an
			// underscore throws when index 1 is read.
			if(sNextState.equals("")) sNextState=StringUtil.split(sNextTransition, "_")[1];
			if(sNextTransition.equals("")) sNextTransition=sState+"_"+sNextState;
		}
		
		//4.进行流转检查
		if(!sNextTransition.equals("")){
			// A transition check script may redirect the step, so both values are read back from
			// its PARAMS and stored again. A script that blanks them leaves them "".
			map=execFlowTask(sAppID,map2,"TransitionCheck_"+sNextTransition+".js");
			if(map!=null){
				map2=map;
				//增加检查下一步!
				jParam=new ResultObject(""+map2.get("PARAMS"));
				sNextState=jParam.getResult("FLOW.NEXTSTATE","");
				sNextTransition=jParam.getResult("FLOW.NEXTTRANSITION","");
				map2=updateVariableMap(map2,"","","{FLOW:{NEXTSTATE:'"+sNextState+"',NEXTTRANSITION:'"+sNextTransition+"'}}","");
			}
		}
		
		//5.进行流程进入检查
		if(!sNextState.equals("")){
			// The entry check of the target may also redirect, using the same read-back as the
			// transition check.
			map=execFlowTask(sAppID,map2,"ActivityStartCheck_"+sNextState+".js");
			if(map!=null){
				map2=map;
				//增加检查下一步!
				jParam=new ResultObject(""+map2.get("PARAMS"));
				sNextState=jParam.getResult("FLOW.NEXTSTATE","");
				sNextTransition=jParam.getResult("FLOW.NEXTTRANSITION","");
				map2=updateVariableMap(map2,"","","{FLOW:{NEXTSTATE:'"+sNextState+"',NEXTTRANSITION:'"+sNextTransition+"'}}","");
			}
		}
		
		return map2;
	}
	public String completeTask(String sAppID,String sFlowID,String sTaskId,
			String sType,//0=收回,-1=退回,否则=流转路径名称
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();

		//1.获取变量
        Map map2=getNextTaskInfo(sAppID,sFlowID,sTaskId,"",sOBJECTS,sPARAMS,sRESULT);
		JSONObject jObject=new JSONObject(""+map2.get("RESULTS"));
		// Any check script that sets RESULTS FLOW.STATUS stops the step, and the task is left open
		// with its variables unchanged.
		if(!CommonUtil.getNodeValue(jObject,"FLOW.STATUS","").equals("")){
			return "{STATUS:'-1',MESSAGE:'"+(CommonUtil.getNodeValue(jObject,"FLOW.MESSAGE",""))+"'}";
		}
		//2.确定流转路径
		JSONObject jTask=new JSONObject(getFlowTask(sAppID,sFlowID,sTaskId,""));
		// The task name comes from the engine's task, while the transition names below are built
		// from PARAMS FLOW.STATE, so the two are expected to agree.
		String sTaskName=CommonUtil.getNodeValue(jTask, "NAME","");
		ResultObject jFlow=new ResultObject(""+map2.get("FLOW"));
		ResultObject jPARAMS=new ResultObject(""+map2.get("PARAMS"));
		ActivityImpl activityImpl=getActivity(jFlow.getResult("FLOWINSTANCE.ID", ""),sTaskName);
		String sNextState,sNextTransition;
		sNextTransition=jPARAMS.getResult("FLOW.NEXTTRANSITION","");
		sNextState=jPARAMS.getResult("FLOW.NEXTSTATE","");
		
		String sFlowInstanceID=jFlow.getResult("FLOWINSTANCE.ID", "");
		if(!sNextState.equals("")) sNextTransition=jPARAMS.getResult("FLOW.STATE","")+"_"+sNextState;
		if(sType.equals("0") || sType.equals("-1")){//收回或退回
			sNextState=jPARAMS.get("FLOW.LASTSTATE", "");
			sNextTransition=jPARAMS.get("FLOW.LASTSTATE", "")+"_"+jPARAMS.get("FLOW.STATE","");
		}else if(!sType.equals("")){
			String[] parts=StringUtil.split(sNextTransition, "_");
			if(parts.length==2){
				sNextState=parts[1];
				sNextTransition=sType;//提交或者回退的PASS或NO，用sType！
			}
		}
		// getNextTaskInfo normally fills both values, so this default path is taken when check
		// scripts have cleared them.
		if("".equals(sNextState) && "".equals(sNextTransition)){
			taskService.setVariables(sTaskId, map2);
			
			taskService.completeTask(sTaskId);//默认路径
		}else if(!sNextState.equals(jPARAMS.get("FLOW.STATE", ""))){//下一步,增加临时路径
			// A transition declared in the definition is used directly. Otherwise a one-time
			// transition is added, as the existing comment notes.
			TransitionImpl transitionImpl=activityImpl.getOutgoingTransition(sNextTransition);
			if(transitionImpl==null){
				ProcessInstance processInstance=FlowEngine.processEngine.getExecutionService().findProcessInstanceById(sFlowInstanceID);
				sNextTransition=createNewTransition(processInstance,sTaskName,sNextState);
				jPARAMS.setResult("FLOW.LASTTRANSITION",jPARAMS.getResult("FLOW.TRANSITION",""));
				jPARAMS.setResult("FLOW.LASTTRANSITIONNAME",jPARAMS.getResult("FLOW.TRANSITIONNAME",""));
				jPARAMS.setResult("FLOW.TRANSITION",sNextTransition);
				String sName="提交";
				if(sType.equals("0")){
					sName="收回";
					// For "0" or "-1", the next owner becomes the previous owner recorded in
					// FLOW.LASTOWNER.
					jPARAMS.setResult("FLOW.NEXTOWNER",jPARAMS.getResult("FLOW.LASTOWNER",""));
				}else if(sType.equals("-1")){
					sName="退回";
					jPARAMS.setResult("FLOW.NEXTOWNER",jPARAMS.getResult("FLOW.LASTOWNER",""));
				}
				jPARAMS.setResult("FLOW.TRANSITIONNAME",sName);
				jPARAMS.setResult("FLOW.NEXTTRANSITION","");
				
				map2.put("PARAMS", jPARAMS.toString());
				//临时路径只使用一次，提交后即删除
				taskService.setVariables(sTaskId, map2);
				taskService.completeTask(sTaskId, sNextTransition);
				removeTransition(processInstance,sTaskName,sNextState);
			}else{
				taskService.setVariables(sTaskId, map2);
				taskService.completeTask(sTaskId, sNextTransition);
			}
		}else{
			// The target is the current state, so the task is not completed. It is handed to
			// FLOW.NEXTOWNER, and NEXTSTATE is cleared.
			String sNextOwner=jPARAMS.getResult("FLOW.NEXTOWNER","");
			jPARAMS.setResult("FLOW.NEXTOWNER",sNextOwner);
			jPARAMS.setResult("FLOW.NEXTSTATE", "");
			
			String sOWNERLIST=jPARAMS.getResult("FLOW.OWNERLIST","");
			// OWNERLIST collects each handler between commas. For example, "" with owner u1
			// becomes ",u1,", and then u2 makes it ",u1,u2,". getHistoryTaskList searches this
			// list.
			if(sOWNERLIST.equals("")){
				jPARAMS.setResult("FLOW.OWNERLIST",","+sNextOwner+",");
			}else{
				jPARAMS.setResult("FLOW.OWNERLIST",sOWNERLIST+sNextOwner+",");
			}
			
			map2.put("PARAMS", jPARAMS.toString());
			taskService.setVariables(sTaskId, map2);
			// The assignee is stored wrapped in commas, the form findTasks queries with.
			taskService.takeTask(sTaskId,","+sNextOwner+",");
		}
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		
		int i=0;
		String sTemp="";
		// Lists the instance's tasks open after the step. When none remain, FLOW, PARAMS and
		// OBJECTS are left out of the reply.
		List<Task> list=taskService.createTaskQuery().processInstanceId(sFlowInstanceID).list();
		for (Task task:list){
			sTemp+="TASK"+i+":{TASK:"+getFlowTask(task)+"},";
			i++;
		}
		if(i!=0){
			return "{STATUS:\"1\",MESSAGE:\"提交成功\","
					+"TASK:{"+sTemp+"TASKCOUNT:"+i+"}"
					+",FLOW:"+executionService.getVariable(sFlowInstanceID, "FLOW")
					+",PARAMS:"+executionService.getVariable(sFlowInstanceID, "PARAMS")
					+",OBJECTS:"+executionService.getVariable(sFlowInstanceID, "OBJECTS")
					+"}";
		}else{
			return "{STATUS:\"1\",MESSAGE:\"提交成功\","
					+"TASK:{"+sTemp+"TASKCOUNT:"+i+"}"
					+"}";
		}
	}
	public String deleteTask(String sAppID,String sFlowID,String sTaskId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		// sType is passed to the engine as the reason for the deletion.
		taskService.deleteTask(sTaskId, sType);
		
		return "{STATUS:'1',MESSAGE:'删除任务成功'}";
	}
	public String deleteTaskCascade(String sAppID,String sFlowID,String sTaskId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		taskService.deleteTaskCascade(sTaskId);
		
		return "{STATUS:'1',MESSAGE:'删除任务成功'}";
	}
	public String findGroupTasks(String sAppID,String sFlowID,String sTaskId,String sGroupId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		// The parameters shift when forwarded: sFlowID is used as the definition id, sTaskId as
		// the instance id, "GROUP_"+id as the assignee, and sType as the FLOW filter. An empty
		// group drops the assignee filter, so every task is listed.
		if(sGroupId.equals("")) return findUserTasks(sAppID,sFlowID,sTaskId,"",sType,sOBJECTS,sPARAMS,sRESULT);
		return findUserTasks(sAppID,sFlowID,sTaskId,"GROUP_"+sGroupId,sType,sOBJECTS,sPARAMS,sRESULT);
	}
	/**
	 * Lists tasks filtered by definition id, instance id and, optionally, a comma-separated list
	 * of users. Each task's four variables are then checked against the given JSON filters, and a
	 * task is kept only where CommonUtil.compareJSONObject returns 1. sType "1" returns all four
	 * variables per task. Any other value returns only TASK and FLOW. Output is TASK0 and so on,
	 * ending with TASKCOUNT.
	 */
	public String findTasks(String sAppID,String sDefinitionId,String sInstanceId,String sUserId,
				String sFLOW,
		         String sOBJECTS,
		         String sPARAMS,
		         String sRESULT,
		         String sType) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		int i=0;
		String sResult="{";
		String[] aUser=null;
		JSONObject jFlow=null,jObject=null,jParam=null,jResult=null;
		JSONObject compareFlow=null,compareObject=null,compareParam=null,compareResult=null;
		if(!sFLOW.equals("")){
			jFlow=new JSONObject(sFLOW);
			compareFlow=jFlow;
		}
		if(!sOBJECTS.equals("")){
			jObject=new JSONObject(sOBJECTS);
			compareObject=jObject;
		}
		if(!sPARAMS.equals("")){
			jParam=new JSONObject(sPARAMS);
			compareParam=jParam;
		}
		if(!sRESULT.equals("")){
			jResult=new JSONObject(sRESULT);
			compareResult=jResult;
		}
		if(!sUserId.equals("")){
			aUser=StringUtil.split(sUserId, ",");
			// Each user is queried separately, and matches are numbered on from one shared counter
			// i.
			for(int j=0;j<aUser.length;j++){
				TaskQuery taskQuery=taskService.createTaskQuery();
				List<Task> list=null;
				if(!sDefinitionId.equals("")) taskQuery.processDefinitionId(sDefinitionId);
				if(!sInstanceId.equals("")) taskQuery.processInstanceId(sInstanceId);
				// Wrapped in commas to match the form takeTask and completeTask store as the
				// assignee.
				if(!sUserId.equals("")) taskQuery=taskQuery.assignee((","+aUser[j]+","));
				list=taskQuery.list();
				int iCompareType=1;
				for (Task task:list){
					iCompareType=1;
					String FLOW=(""+taskService.getVariable(task.getId(), "FLOW"));
					if(!sFLOW.equals("")){
						iCompareType=CommonUtil.compareJSONObject(new JSONObject(FLOW),compareFlow,"");
						if(iCompareType!=1) continue;
					}
					String OBJECTS=(""+taskService.getVariable(task.getId(), "OBJECTS"));
					if(!sOBJECTS.equals("")){
						iCompareType=CommonUtil.compareJSONObject(new JSONObject(OBJECTS),compareObject,"");
						if(iCompareType!=1) continue;
					}
					String PARAMS=(""+taskService.getVariable(task.getId(), "PARAMS"));
					if(!sPARAMS.equals("")){
						iCompareType=CommonUtil.compareJSONObject(new JSONObject(PARAMS),compareParam,"");
						if(iCompareType!=1) continue;
					}
					String RESULTS=(""+taskService.getVariable(task.getId(), "RESULTS"));
					if(!sRESULT.equals("")){
						iCompareType=CommonUtil.compareJSONObject(new JSONObject(RESULTS),compareResult,"");
						if(iCompareType!=1) continue;
					}
					//会签任务只列出尚未投票的用户
					if(task.getActivityName().indexOf("CounterSign")>-1){
						ResultObject oResult=new ResultObject(RESULTS);
						if(oResult.getResult("VOTE.USERVOTE","").indexOf(","+aUser[j]+",")==-1) continue;
					}
					if(sType.equals("1")){
						sResult+="TASK"+i+":{"
						+"TASK:"+getFlowTask(task)
						+",OBJECTS:"+OBJECTS
						+",PARAMS:"+PARAMS
						+",RESULTS:"+RESULTS
						+",FLOW:"+FLOW
						+"},";
					}else{
						sResult+="TASK"+i+":{"
						+"TASK:"+getFlowTask(task)
						+",FLOW:"+FLOW
						+"},";
					}
					i++;
				}
			}
		}else{
			// Without users, every task of the definition or instance is considered, and the
			// counter-sign filter does not apply.
			TaskQuery taskQuery=taskService.createTaskQuery();
			List<Task> list=null;
			if(!sDefinitionId.equals("")) taskQuery.processDefinitionId(sDefinitionId);
			if(!sInstanceId.equals("")) taskQuery.processInstanceId(sInstanceId);
			list=taskQuery.list();
			int iCompareType=1;
			for (Task task:list){
				iCompareType=1;
				String FLOW=(""+taskService.getVariable(task.getId(), "FLOW"));
				if(!sFLOW.equals("")){
					iCompareType=CommonUtil.compareJSONObject(new JSONObject(FLOW),compareFlow,"");
					if(iCompareType!=1) continue;
				}
				String OBJECTS=(""+taskService.getVariable(task.getId(), "OBJECTS"));
				if(!sOBJECTS.equals("")){
					iCompareType=CommonUtil.compareJSONObject(new JSONObject(OBJECTS),compareObject,"");
					if(iCompareType!=1) continue;
				}
				String PARAMS=(""+taskService.getVariable(task.getId(), "PARAMS"));
				if(!sPARAMS.equals("")){
					iCompareType=CommonUtil.compareJSONObject(new JSONObject(PARAMS),compareParam,"");
					if(iCompareType!=1) continue;
				}
				String RESULTS=(""+taskService.getVariable(task.getId(), "RESULTS"));
				if(!sRESULT.equals("")){
					iCompareType=CommonUtil.compareJSONObject(new JSONObject(RESULTS),compareResult,"");
					if(iCompareType!=1) continue;
				}
				if(sType.equals("1")){
					sResult+="TASK"+i+":{"
						+"TASK:"+getFlowTask(task)
						+",OBJECTS:"+OBJECTS
						+",PARAMS:"+PARAMS
						+",RESULTS:"+RESULTS
						+",FLOW:"+FLOW
						+"},";
				}else{
					sResult+="TASK"+i+":{"
					+"TASK:"+getFlowTask(task)
					+",FLOW:"+FLOW
					+"},";
				}
				i++;
			}
		}
		sResult+="TASKCOUNT:"+i
				+"}";
		
		return sResult;
	}
	public String findUserTasks(String sAppID,String sDefinitionId,String sInstanceId,String sUserId,
				String sFLOW,
		         String sOBJECTS,
		         String sPARAMS,
		         String sRESULT) throws Exception{
		// Same as findTasks, and returns all four variables per task.
		return findTasks(sAppID,sDefinitionId,sInstanceId,sUserId,sFLOW,sOBJECTS,sPARAMS,sRESULT,"1");
	}
	public String findExecutions(String sAppID,String sFlowID,String sProcessInstanceId,String sUserId,
			String sFLOW,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		List<Execution> ex=new ArrayList<Execution>();
		List<ProcessInstance> list1=null;
		String sResult="{";
		int i=0;
		ProcessInstanceQuery instanceQuery=executionService.createProcessInstanceQuery();
		// sFlowID is used as a process definition id in this query.
		if(!sFlowID.equals("")) instanceQuery=instanceQuery.processDefinitionId(sFlowID);
		if(!sProcessInstanceId.equals("")) instanceQuery=instanceQuery.processInstanceId(sProcessInstanceId);
		list1=instanceQuery.list();
		JSONObject jFlow=null,jObject=null,jParam=null,jResult=null;
		JSONObject compareFlow=null,compareObject=null,compareParam=null,compareResult=null;
		if(!sFLOW.equals("")){
			jFlow=new JSONObject(sFLOW);
			compareFlow=jFlow;
		}
		if(!sOBJECTS.equals("")){
			jObject=new JSONObject(sOBJECTS);
			compareObject=jObject;
		}
		if(!sPARAMS.equals("")){
			jParam=new JSONObject(sPARAMS);
			compareParam=jParam;
		}
		if(!sRESULT.equals("")){
			jResult=new JSONObject(sRESULT);
			compareResult=jResult;
		}
		int iCompareType=1;
		for (ProcessInstance pi:list1){
			iCompareType=1;
			String FLOW=(""+executionService.getVariable(pi.getId(), "FLOW"));
			if(!sFLOW.equals("")){
				iCompareType=CommonUtil.compareJSONObject(new JSONObject(FLOW),compareFlow,"");
				if(iCompareType!=1) continue;
			}
			String OBJECTS=(""+executionService.getVariable(pi.getId(), "OBJECTS"));
			if(!sOBJECTS.equals("")){
				iCompareType=CommonUtil.compareJSONObject(new JSONObject(OBJECTS),compareObject,"");
				if(iCompareType!=1) continue;
			}
			String PARAMS=(""+executionService.getVariable(pi.getId(), "PARAMS"));
			if(!sPARAMS.equals("")){
				iCompareType=CommonUtil.compareJSONObject(new JSONObject(PARAMS),compareParam,"");
				if(iCompareType!=1) continue;
			}
			String RESULTS=(""+executionService.getVariable(pi.getId(), "RESULTS"));
			if(!sRESULT.equals("")){
				iCompareType=CommonUtil.compareJSONObject(new JSONObject(RESULTS),compareResult,"");
				if(iCompareType!=1) continue;
			}
			// One entry per active activity of each matching instance. An instance waiting in two
			// forked branches gives two EXECUTION entries that share its variables.
			for(String sName:pi.findActiveActivityNames()){
				sResult+="EXECUTION"+i+":{"
				+"EXECUTION:"+getFlowExecution(pi.findActiveExecutionIn(sName))
				+",OBJECTS:"+OBJECTS
				+",PARAMS:"+PARAMS
				+",RESULTS:"+RESULTS
				+",FLOW:"+FLOW
				+"},";
				i++;
			}
		}
		sResult+="EXECUTIONCOUNT:"+i
				+"}";
		
		return sResult;
	}
	
	//获得属性类
	public String getTaskOutcomes(String sAppID,String sFlowID,String sTaskId) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		
		return ""+taskService.getOutcomes(sTaskId);
	}
	public String getTask(String sAppID,String sFlowID,String sTaskId) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		
		return getFlowTask(taskService.getTask(sTaskId));
	}
	public String getTaskSubTasks(String sAppID,String sFlowID,String sTaskId) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		
		return taskService.getSubTasks(sTaskId)+"";
	}
	public String getTaskParticipations(String sAppID,String sFlowID,String sTaskId) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		
		return taskService.getTaskParticipations(sTaskId)+"";
	}
	public String newTask(String sAppID,String sFlowID,String sParentTaskId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		
		return getFlowTask(taskService.newTask(sParentTaskId));
	}
	public String removeTaskParticipatingGroup(String sAppID,String sFlowID,String sTaskId,String sGroupId,String sParticipationType,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		taskService.removeTaskParticipatingGroup(sTaskId, sGroupId, sParticipationType);
		
		return "";
	}
	public String removeTaskParticipatingUser(String sAppID,String sFlowID,String sTaskId,String sUserId,String sParticipationType,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		taskService.removeTaskParticipatingUser(sTaskId, sUserId, sParticipationType);
		
		return "";
	}
	public String takeTask(String sAppID,String sFlowID,String sTaskId,String sUserId,
			String sType,
	         String sOBJECTS,
	         String sPARAMS,
	         String sRESULT) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		// Wraps the user id in commas, the form findTasks queries with.
		taskService.takeTask(sTaskId,","+sUserId+",");
		
		return "";
	}
	/**
	 * Builds a new map from the first four strings, then merges the second four over it with the
	 * static overload.
	 */
	public Map updateVariableMap(String sAppID,String sFlowID,String sType,
			String sFLOW1,
			String sOBJECTS1,
			String sPARAMS1,
			String sRESULTS1,
			String sFLOW2,
			String sOBJECTS2,
			String sPARAMS2,
			String sRESULTS2) throws Exception{

		Map map1=new HashMap<String,Object>();
		map1.put("OBJECTS",sOBJECTS1);
		map1.put("PARAMS",sPARAMS1);
		map1.put("RESULTS",sRESULTS1);
		map1.put("FLOW",sFLOW1);
		
		return updateVariableMap(map1,sFLOW2,sOBJECTS2,sPARAMS2,sRESULTS2);
	}
	/**
	 * Merges each update into the stored text with CommonUtil.updateJSONString, and a null or
	 * empty result becomes "{}". Keys other than these four, such as FLOW_OWNER, pass through
	 * untouched, and the same map is returned.
	 */
	public static Map updateVariableMap(Map map,String sFLOW2,String sOBJECTS2,String sPARAMS2,String sRESULTS2) throws Exception{
		String sFLOW=CommonUtil.updateJSONString(""+map.get("FLOW"), sFLOW2);
		String sOBJECTS=CommonUtil.updateJSONString(""+map.get("OBJECTS"), sOBJECTS2);
		String sPARAMS=CommonUtil.updateJSONString(""+map.get("PARAMS"), sPARAMS2);
		String sRESULTS=CommonUtil.updateJSONString(""+map.get("RESULTS"), sRESULTS2);
		if(sFLOW==null || sFLOW.equals("")) sFLOW="{}";
		if(sOBJECTS==null || sOBJECTS.equals("")) sOBJECTS="{}";
		if(sPARAMS==null || sPARAMS.equals("")) sPARAMS="{}";
		if(sRESULTS==null || sRESULTS.equals("")) sRESULTS="{}";
		
		map.put("OBJECTS",sOBJECTS);
		map.put("PARAMS",sPARAMS);
		map.put("RESULTS",sRESULTS);
		map.put("FLOW",sFLOW);
		
		return map;
	}
	
	//获取流程及操作类
	public String getFlowInstance(String sAppID,String sFlowID,String sFlowInstanceId,String sType) throws Exception{
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		ProcessInstance pi=executionService.findProcessInstanceById(sFlowInstanceId);
		
		return getFlowInstance(pi);
	}
	public static String getFlowInstance(ProcessInstance processInstance) throws Exception{
		// Only the id is included, because this text is what goes into FLOW.FLOWINSTANCE.
		String sResult="{"
						+"ID:'"+processInstance.getId()+"'"
						+"}";
		return sResult;
	}
	public static String getFlowInstance1(ProcessInstance processInstance) throws Exception{
		String sResult="{ID:'"+processInstance.getId()+"'"
								+",NAME:'"+processInstance.getName()+"'"
								+",DEFINITIONID:'"+processInstance.getProcessDefinitionId()+"'"
								+",STATE:'"+processInstance.getState()+"'"
								+",ACTIVE:'"+processInstance.isActive("")+"'"
								+",ENDED:'"+processInstance.isEnded()+"'"
								+",SUSPENDED:'"+processInstance.isSuspended()+"'"
								+"}";
		return sResult;
	}
	public String getFlowDeployment(String sAppID,String sFlowID,String sFlowDeploymentId,String sType) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		List<Deployment> list=repositoryService.createDeploymentQuery().deploymentId(sFlowDeploymentId).list();
		String sResult="{}";
		// The last deployment in the list wins, and "{}" is returned when none match.
		for(Deployment deployment:list){
			sResult=getFlowDeployment(deployment);
		}
		
		return sResult;
	}
	public static String getFlowDeployment(Deployment deployment) throws Exception{
		String sResult="{ID:'"+deployment.getId()+"'"
				+",NAME:'"+deployment.getName()+"'"
				+",STATE:'"+deployment.getState()+"'"
				+",TIMESTAMP:'"+deployment.getTimestamp()+"'"
				+"}";
		
		return sResult;
	}
	public String getFlowDefinition(String sAppID,String sFlowID,String sFlowDefinitionId,String sType) throws Exception{
		RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
		List<ProcessDefinition> list=null;
		if(sType.equals("ID")){
			list=repositoryService.createProcessDefinitionQuery().processDefinitionId(sFlowDefinitionId).list();
		}else if(sType.equals("Key")){
			// A key is resolved through the deployment property table to the newest definition id,
			// with rows ordered by DBID_ descending, and then queried like an id. Any other sType
			// leaves list null, and the loop throws.
			Connection conn=FlowEngine.getConnection("FlowEngine");
			//转义单引号，防止SQL注入
			String sKey=(sFlowDefinitionId==null)?null:sFlowDefinitionId.replace("'", "''");
			String sSQL="SELECT STRINGVAL_ FROM AEE_FLOW_DEPLOYPROP WHERE OBJNAME_='"+sKey+"' AND KEY_='pdid' ORDER BY DBID_ DESC";
			String sId=CommonUtil.getSQLValue(sSQL, conn);
			conn.close();
			list=repositoryService.createProcessDefinitionQuery().processDefinitionId(sId).list();
		}
		String sResult="{}";
		for(ProcessDefinition definition:list){
			sResult=getFlowDefinition(definition);
		}
		
		return sResult;
	}
	public static String getFlowDefinition(ProcessDefinition definition) throws Exception{
		String sResult="{"+"ID:'"+definition.getId()+"'"
				+",NAME:'"+definition.getName()+"'"
				+",DEPLOYMENTID:'"+definition.getDeploymentId()+"'"
				+",DESCRIPTION:'"+definition.getDescription()+"'"
				+",VERSION:'"+definition.getVersion()+"'"
				+"}";
		
		return sResult;
	}
	public String getFlowTask(String sAppID,String sFlowID,String sFlowTaskId,String sType) throws Exception{
		TaskService taskService=FlowEngine.processEngine.getTaskService();
		Task task=taskService.getTask(sFlowTaskId);

		return getFlowTask(task);
	}
	/**
	 * ASSIGNEE is returned as stored, including surrounding commas when the task was taken through
	 * takeTask.
	 */
	public static String getFlowTask(Task task) throws Exception{
		String sResult="{ID:'"+task.getId()+"'"
				+",NAME:'"+task.getName()+"'"
				+",DESCRIPTION:'"+task.getDescription()+"'"
				+",ASSIGNEE:'"+task.getAssignee()+"'"
				+"}";
		
		return sResult;
	}
	public String getFlowExecution(String sAppID,String sFlowID,String sFlowExecutionId,String sType) throws Exception{
		ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
		Execution execution=executionService.findExecutionById(sFlowExecutionId);
		
		return getFlowExecution(execution);
	}
	public static String getFlowExecution(Execution execution) throws Exception{
		String sResult="{ID:'"+execution.getId()+"'"
								+",NAME:'"+execution.getName()+"'"
								+",PROCESSDEFINITIONID:'"+execution.getProcessDefinitionId()+"'"
								+",STATE:'"+execution.getState()+"'"
								+",ACTIVE:'"+execution.isActive("")+"'"
								+",ENDED:'"+execution.isEnded()+"'"
								+",SUSPENDED:'"+execution.isSuspended()+"'"
								+"}";
		
		return sResult;
	}
	/**
	 * Replaces dotted paths in a script with literal values from the four variables. For example,
	 * "PARAMS.FLOW.OWNER" becomes u1 when PARAMS is {FLOW:{OWNER:'u1'}}.
	 */
	public String getFlowRealScript(Map map,String sScript) throws Exception{
		JSONObject jObject=new JSONObject(""+map.get("FLOW"));
		String sFlow=getFlowRealScript(jObject,"FLOW.",sScript);
		jObject=new JSONObject(""+map.get("PARAMS"));
		sFlow=getFlowRealScript(jObject,"PARAMS.",sFlow);
		jObject=new JSONObject(""+map.get("OBJECTS"));
		sFlow=getFlowRealScript(jObject,"OBJECTS.",sFlow);
		jObject=new JSONObject(""+map.get("RESULTS"));
		sFlow=getFlowRealScript(jObject,"RESULTS.",sFlow);
		
		return sFlow;
	}
	public String getFlowRealScript(JSONObject jObject,String sPath,String sScript) throws Exception{
		String sName,sResult=sScript;
		
		for(int i=0;i<jObject.length();i++){
			sName=jObject.names().get(i).toString();
			Object value=jObject.get(sName);
			// Nested objects are detected by their exact class name and recursed with the longer
			// prefix. Any other value, such as an array, is inserted as its text.
			if(value.getClass().getName().equals("com.velvora.core.json.JSONObject")){
				sResult=getFlowRealScript((JSONObject)value,sPath+sName+".",sResult);
			}else{
				sResult=StringUtil.replace(sResult, sPath+sName, value+"");
			}
		}
		
		return sResult;
	}
	/**
	 * Maps an activity type word to its jPDL element name. For example, "SubFlow" becomes
	 * "sub-process", "Email" becomes "custom", "CounterSign" becomes "task", and "Task" falls
	 * through to "task". Callers pass the output of StringUtil.matchToString on an activity name.
	 */
	public String getFlowNodeName(String sName){
		String result="";
		
		if(sName.equals("SubFlow")){
			result="sub-process";
		}else if(sName.equals("Script") || sName.equals("Rule") 
			|| sName.equals("JMS") || sName.equals("Email") 
			|| sName.equals("Message") || sName.equals("WebService") ){
			result="custom";
		}else if(sName.equals("EndCancel")){
			result="end-cancel";
		}else if(sName.equals("EndError")){
			result="end-error";
		}else if(sName.equals("CounterSign")){
			result="task";
		}else{
			result=sName.toLowerCase();
		}
		
		return result;
	}
	/**
	 * Dispatches read queries by sType, and the meaning of sObject, sId, sVariable and sProperties
	 * changes with each branch. Errors are printed and swallowed, so a failing query returns
	 * whatever sResult held, often "" or a partial object.
	 */
	public String getFlowContent(String sAppID,String sFlowID,String sType,String sObject,String sId,String sVariable,String sProperties) throws Exception{
		String sResult="";
		try{
			ResultObject rObject=null;

			// sObject is the deployment id, and sId is the resource name.
			if(sType.equalsIgnoreCase("getResource")){
				sResult=FlowServiceImpl.getResourceAsString(sObject,sId);
			}else	if(sType.equalsIgnoreCase("queryDeployment")){
				sResult="{";
				RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
				DeploymentQuery query=repositoryService.createDeploymentQuery();
				List<Deployment> list=null;
				if(!sId.equals("")) query.deploymentId(sId);
				list=query.list();
				int i=0;
				// The counter rises for every deployment fetched, including ones the name filter
				// skips. For example, three deployments with only the second matching give
				// {DEPLOYMENT1:{...},DEPLOYMENTCOUNT:3}.
				for(Deployment deployment:list){
					if(!sObject.equals("")){
						if(sObject.equals(deployment.getName())){
							sResult+="DEPLOYMENT"+i+":"+getFlowDeployment(deployment)+",";
						}
					}else{
						sResult+="DEPLOYMENT"+i+":"+getFlowDeployment(deployment)+",";
					}
					i++;
				}
				sResult+="DEPLOYMENTCOUNT:"+i+"}";
			}else if(sType.equalsIgnoreCase("queryDefinition")){
				sResult="{";
				RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
				ProcessDefinitionQuery query=repositoryService.createProcessDefinitionQuery();
				List<ProcessDefinition> list=null;
				// sObject filters by name, sId by definition id and sVariable by deployment id.
				// Empty values add no filter.
				if(!sObject.equals("")) query.processDefinitionName(sObject);
				if(!sId.equals("")) query.processDefinitionId(sId);
				if(!sVariable.equals("")) query.deploymentId(sVariable);
				list=query.list();
				int i=0;
				for(ProcessDefinition definition:list){
					sResult+="DEFINITION"+i+":"+getFlowDefinition(definition)+",";
					i++;
				}
				sResult+="DEFINITIONCOUNT:"+i+"}";
			}else if(sType.equalsIgnoreCase("queryInstance")){
				sResult="{";
				ProcessInstanceQuery query=FlowEngine.processEngine.getExecutionService().createProcessInstanceQuery();
				List<ProcessInstance> list=null;
				if(!sObject.equals("")) query.processDefinitionId(sObject);
				if(!sId.equals("")) query.processInstanceId(sId);
				list=query.list();
				int i=0;
				for(ProcessInstance processInstance:list){
					sResult+="INSTANCE"+i+":"+getFlowInstance1(processInstance)+",";
					i++;
				}
				sResult+="INSTANCECOUNT:"+i+"}";
			}else if(sType.equalsIgnoreCase("getNextTask")){
				// Parameters are remapped: sObject is the task id, sId the transition choice,
				// sVariable the OBJECTS input and sProperties the PARAMS input.
				Map map=getNextTaskInfo(sAppID,sFlowID,sObject,sId,sVariable,sProperties,"");
	
				rObject=new ResultObject(""+map.get("FLOW"));
				XmlDocument xmlDocument=FlowEngine.getDefine(rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", ""));		
				rObject=new ResultObject((""+map.get("PARAMS")));
				String sName=rObject.getResult("FLOW.NEXTSTATE", "");
				String sKind=getFlowNodeName(StringUtil.matchToString(sName));
				// The node is found in the cached define by the kind derived from its name and by
				// its name. It is missing when the target is of a kind getFlowNodeName does not
				// map to its element.
				Node node=xmlDocument.doc.selectSingleNode("/process/"+sKind+"[@name='"+sName+"']");
				if(node!=null){
					//获取角色列表
					String sRole=node.valueOf("@role");
					String sRoleType=node.valueOf("@roletype");
					// Role type "Script" substitutes variable values and then evaluates the role
					// as an expression. "AmarScript" only substitutes values, and any other type
					// uses the attribute as written.
					if("Script".equals(sRoleType)){
						sRole=getFlowRealScript(map, sRole);
						sRole=execFlowScript(sAppID,map,sRole);
					}else if("AmarScript".equals(sRoleType)){
						sRole=getFlowRealScript(map, sRole);
					}
					// Single quotes are escaped because the role is placed inside a single-quoted
					// value of the reply.
					sRole=StringUtil.replace(sRole, "'", "\\'");
					sResult="{NAME:'"+node.valueOf("@name")+"'"
							+",TITLE:'"+node.valueOf("description")+"'"
							+",COMMITTO:'"+node.valueOf("@committo")+"'"
							+",COMMITTONAME:'"+node.valueOf("@committoname")+"'"
							+",ROLE:'"+sRole+"'"
							+",ROLENAME:'"+node.valueOf("@rolename")+"'"
							+",ROLETYPE:'"+sRoleType+"'"
							+"}";
				}else{
					sResult="{}";
				}
			}else if(sType.equalsIgnoreCase("getOutTransition")){
				String sInstID="",sActivity="",sName="",sAllow="";
				// For a task, the define comes from the deployment in its FLOW, and the node comes
				// from the task name. Otherwise sId is the deployment id and sProperties the
				// activity name.
				if(sObject.equalsIgnoreCase("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sInstID=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
					sActivity="task";
					sName=taskService.getTask(sId).getName();
					sAllow=sProperties;
				}else{
					sInstID=sId;
					sActivity=sVariable;
					sName=sProperties;
				}
				XmlDocument xmlDocument=FlowEngine.getDefine(sInstID);
	
				String sKind=getFlowNodeName(StringUtil.matchToString(sName));
				List aList=xmlDocument.getNodeList("/process/"+sKind+"[@name='"+sName+"']/transition");
				int i=0;
				sResult="{";
				Iterator iter=aList.iterator(); 
				while(iter.hasNext()){
					Element node=(Element)iter.next();
					// Transitions are listed only when no allowed-state list is given. With a
					// list, getOutState lists the allowed states instead.
					if(sAllow.equals("")){
						// Each transition is expected to carry Title, Remark and Type listener
						// fields. A missing one makes selectSingleNode return null, and the query
						// ends in the catch.
						sResult+="TRANSITION"+i+":{NAME:'"+node.valueOf("@name")+"'"
								+",TO:'"+node.valueOf("@to")+"'"
								+",TITLE:'"+node.selectSingleNode("event-listener/field[@name='Title']/string").valueOf("@value")+"'"
								+",REMARK:'"+node.selectSingleNode("event-listener/field[@name='Remark']/string").valueOf("@value")+"'"
								+",TYPE:'"+node.selectSingleNode("event-listener/field[@name='Type']/string").valueOf("@value")+"'"
								+"},";
						i++;
					}
				}
				sResult+="TRANSITIONCOUNT:"+i+"}";
			}else if(sType.equalsIgnoreCase("getInTransition")){
				String sInstID="",sActivity="",sName="";
				if(sObject.equalsIgnoreCase("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sInstID=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
					sActivity="task";
					sName=taskService.getTask(sId).getName();
				}else{
					sInstID=sId;
					sActivity=sVariable;
					sName=sProperties;
				}
				XmlDocument xmlDocument=FlowEngine.getDefine(sInstID);
	
				String sKind=getFlowNodeName(StringUtil.matchToString(sName));
				// The element kind comes from the target's name, so only transitions leaving
				// activities of the same kind as the target are found.
				List aList=xmlDocument.getNodeList("/process/"+sKind+"/transition[@to='"+sName+"']");
				int i=0;
				sResult="{";
				Iterator iter=aList.iterator(); 
				while(iter.hasNext()){
					Element node=(Element)iter.next();
					sResult+="INTRANSITION"+i+":{NAME:'"+node.valueOf("@name")+"'"
							+",TO:'"+node.valueOf("@to")+"'"
							+",TITLE:'"+node.selectSingleNode("event-listener/field[@name='Title']/string").valueOf("@value")+"'"
							+",REMARK:'"+node.selectSingleNode("event-listener/field[@name='Remark']/string").valueOf("@value")+"'"
							+",TYPE:'"+node.selectSingleNode("event-listener/field[@name='Type']/string").valueOf("@value")+"'"
							+"},";
					i++;
				}
				sResult+="INTRANSITIONCOUNT:"+i+"}";
			}else if(sType.equalsIgnoreCase("getInState")){
				String sInstID="",sActivity="",sName="";
				if(sObject.equalsIgnoreCase("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sInstID=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
					sActivity="task";
					sName=taskService.getTask(sId).getName();
				}else{
					sInstID=sId;
					sActivity=sVariable;
					sName=sProperties;
				}
				XmlDocument xmlDocument=FlowEngine.getDefine(sInstID);
	
				String sKind=getFlowNodeName(StringUtil.matchToString(sName));
				List aList=xmlDocument.getNodeList("/process/"+sKind+"/transition[@to='"+sName+"']");
				int i=0;
				sResult="{";
				Iterator iter=aList.iterator(); 
				while(iter.hasNext()){
					Element node=(Element)iter.next();
					// Reports the source activity of each incoming transition, using its
					// attributes and its start-event listener fields.
					node=node.getParent();
					sResult+="INSTATE"+i+":{NAME:'"+node.valueOf("@name")+"'"
							+",ROLE:'\""+node.valueOf("@role")+"\""+"'"
							+",ROLETYPE:'"+node.valueOf("@roletype")+"'"
							+",ROLENAME:'"+node.valueOf("@rolename")+"'"
							+",COMMITTO:'"+node.valueOf("@committo")+"'"
							+",COMMITTONAME:'"+node.valueOf("@committoname")+"'"
							+",TITLE:'"+node.selectSingleNode("on[@event='start']/event-listener/field[@name='Title']/string").valueOf("@value")+"'"
							+",REMARK:'"+node.selectSingleNode("on[@event='start']/event-listener/field[@name='Remark']/string").valueOf("@value")+"'"
							+",MESSAGE:'"+node.selectSingleNode("on[@event='start']/event-listener/field[@name='Message']/string").valueOf("@value")+"'"
							+",MILESTONE:'"+node.selectSingleNode("on[@event='start']/event-listener/field[@name='MileStone']/string").valueOf("@value")+"'"
							+"},";
					i++;
				}
				sResult+="INSTATECOUNT:"+i+"}";
			}else if(sType.equalsIgnoreCase("getOutState")){
				String sInstID="",sActivity="",sName="",sAllow="";
				if(sObject.equalsIgnoreCase("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sInstID=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
					sActivity="task";
					sName=taskService.getTask(sId).getName();
					sAllow=sProperties;
				}else{
					sInstID=sId;
					sActivity=sVariable;
					sName=sProperties;
				}
				sResult="{";
				int iCount=0;
				XmlDocument xmlDocument=FlowEngine.getDefine(sInstID);
	
				String sKind=getFlowNodeName(StringUtil.matchToString(sName));
				Node node=xmlDocument.doc.selectSingleNode("/process/"+sKind+"[@name='"+sName+"']");
				if(node!=null){
					// Each name in the allowed list is reported with its kind, and its description
					// as title when the define has the node.
					if(!sAllow.equals("")){//sAllow为允许到达的节点列表
						String[] aNodes=StringUtil.split(sAllow, ",");
						for(int i=0;i<aNodes.length;i++){
							Node node1=xmlDocument.doc.selectSingleNode("/process/"+getFlowNodeName(StringUtil.matchToString(aNodes[i]))+"[@name='"+aNodes[i]+"']");
							if(node1!=null){
								sResult+="STATE"+iCount+":{NAME:'"+aNodes[i]+"',TYPE:'"+getFlowNodeName(StringUtil.matchToString(aNodes[i]))+"',TITLE:'"+node1.valueOf("description")+"'},";
							}else{
								sResult+="STATE"+iCount+":{NAME:'"+aNodes[i]+"',TYPE:'"+getFlowNodeName(StringUtil.matchToString(aNodes[i]))+"',TITLE:''},";
							}
							iCount++;
						}
					}else{
						// committo lists targets as KIND_NAME, paired by position with
						// committoname. For example, "task_Task2,end_End1" with "Review,Finish"
						// gives STATE0 {NAME:'Task2',TYPE:'task',TITLE:'Review'}.
						String sNode=node.valueOf("@committo");
						String sNodeName=node.valueOf("@committoname");
						if(sNode!=null && !sNode.equals("")){
							String[] aNodes=StringUtil.split(sNode, ",");
							String[] aNodeNames=StringUtil.split(sNodeName, ",");
							for(int i=0;i<aNodes.length;i++){
								String[] aNode=StringUtil.split(aNodes[i], "_");
								sResult+="STATE"+iCount+":{NAME:'"+aNode[1]+"',TYPE:'"+aNode[0]+"',TITLE:'"+aNodeNames[i]+"'},";
								iCount++;
							}
						}
					}
				}
				sResult+="STATECOUNT:"+iCount+"}";
			}else if(sType.equalsIgnoreCase("getOutObject")){//根据流程定义确定下个节点
				if(sObject.equalsIgnoreCase("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					Map map=new HashMap<String,Object>();
					map.put("OBJECTS","{}");
					map.put("FLOW","{}");
					map.put("PARAMS","{}");
					map.put("RESULTS","{}");
					map.put("FLOW_OWNER","");
					Map map2=taskService.getVariables(sId, map.keySet());
					
					// The task's leave-path script can limit the targets through
					// FLOW.ALLOWNEXTSTATE. Without the script, the list is empty, and the defined
					// transitions and committo targets are used.
					map2=execFlowTask(sAppID,map2, "ActivityLeavePath_"+taskService.getTask(sId).getName()+".js");
					if(map2!=null){
						ResultObject jParam=new ResultObject(""+map2.get("PARAMS"));
						sProperties=jParam.get("FLOW.ALLOWNEXTSTATE", "");
					}else{
						sProperties="";
					}
				}
				String sTransition=getFlowContent(sAppID, sFlowID, "getOutTransition", sObject, sId, sVariable, sProperties);
				String sState=getFlowContent(sAppID, sFlowID, "getOutState", sObject, sId, sVariable, sProperties);
				// Joins the two objects by dropping the closing brace of the first and the opening
				// brace of the second, giving
				// {TRANSITION0:...,TRANSITIONCOUNT:n,STATE0:...,STATECOUNT:m}.
				sResult=sTransition.substring(0,sTransition.length()-1)+","+sState.substring(1);
			}else if(sType.equalsIgnoreCase("getFlowScript")){
				String sDeploymentId="";
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					ResultObject oFlow=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=oFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}else if(sObject.equals("Flow")){
					// For "Flow", sId is a process name, resolved to its newest deployment id as
					// recorded by startup and createDeployment.
					sDeploymentId=FlowEngine.FlowDeploymentPool.getProperty(sId);
				}
				sResult=FlowEngine.getScript(sDeploymentId);
			}else if(sType.equalsIgnoreCase("getTransitionProperty")){
				String sDeploymentId="";
				// sVariable is a transition name of the form SOURCE_TARGET. For example,
				// "Task1_Task2" reads the properties of that transition under activity Task1.
				String[] parts=StringUtil.split(sVariable, "_");
				String sActivity=parts[0];
				sActivity=getFlowNodeName(StringUtil.matchToString(sActivity));
		
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					ResultObject oFlow=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=oFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}else if(sObject.equals("Flow")){
					sDeploymentId=FlowEngine.FlowDeploymentPool.getProperty(sId);
				}
				XmlDocument xmlDocument=FlowEngine.getDefine(sDeploymentId);
				sResult=getFlowPropertyBOM(xmlDocument,"/process/"+sActivity+"[@name='"+parts[0]+"']"+"/transition[@name='"+sVariable+"']"+"/PropertyList/Property");
			}else if(sType.equalsIgnoreCase("getStateProperty")){
				String sDeploymentId="";
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					ResultObject oFlow=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=oFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}else if(sObject.equals("Flow")){
					sDeploymentId=FlowEngine.FlowDeploymentPool.getProperty(sId);
				}
				// sProperties names the activity, and its kind is derived from that name.
				String sKind=getFlowNodeName(StringUtil.matchToString(sProperties));
				
				XmlDocument xmlDocument=FlowEngine.getDefine(sDeploymentId);
				sResult=getFlowPropertyBOM(xmlDocument,"/process/"+sKind+"[@name='"+sProperties+"']"+"/PropertyList/Property");
			}else if(sType.equalsIgnoreCase("getFlowProperty")){
				String sDeploymentId="";
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					ResultObject oFlow=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=oFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}else if(sObject.equals("Flow")){
					sDeploymentId=FlowEngine.FlowDeploymentPool.getProperty(sId);
				}
				
				XmlDocument xmlDocument=FlowEngine.getDefine(sDeploymentId);
				sResult=getFlowPropertyBOM(xmlDocument,"/process/PropertyList/Property");
			}else if(sType.equalsIgnoreCase("getFlowRole")){
				String sDeploymentId="";
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					ResultObject oFlow=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=oFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}else if(sObject.equals("Flow")){
					sDeploymentId=FlowEngine.FlowDeploymentPool.getProperty(sId);
				}
				
				XmlDocument xmlDocument=FlowEngine.getDefine(sDeploymentId);
				// Roles use the same ID and Value attribute pairs as properties.
				sResult=getFlowPropertyBOM(xmlDocument,"/process/RoleList/Role");
			}else if(sType.equalsIgnoreCase("getFlowMileStone")){
				String sDeploymentId="";
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					ResultObject oFlow=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=oFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}else if(sObject.equals("Flow")){
					sDeploymentId=FlowEngine.FlowDeploymentPool.getProperty(sId);
				}
				
				XmlDocument xmlDocument=FlowEngine.getDefine(sDeploymentId);
				sResult=getFlowPropertyBOM(xmlDocument,"/process/MileStoneList/MileStone");
			}else if(sType.equalsIgnoreCase("getFlowImage")){
				String sDeploymentId="";
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					rObject=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}
				
				RepositoryService repositoryService=FlowEngine.processEngine.getRepositoryService();
				// The image is read from the deployment as <definition name>.png, and the name
				// comes from the FLOW variable. With "Deployment", rObject is still null here.
				java.io.InputStream inputStream=repositoryService.getResourceAsStream(sDeploymentId, rObject.getResult("FLOWDEFINITION.NAME","")+".png");
				sResult=StringUtil.stream2String(inputStream);
			}else if(sType.equalsIgnoreCase("getTask")){
				TaskService taskService=FlowEngine.processEngine.getTaskService();
				if(sObject.equals("")){
					sResult="{TASK:"+getFlowTask(taskService.getTask(sId))+"";
					sResult+=",OBJECTS:"+taskService.getVariable(sId, "OBJECTS");
					sResult+=",PARAMS:"+taskService.getVariable(sId, "PARAMS");
					sResult+=",RESULTS:"+taskService.getVariable(sId, "RESULTS");
					sResult+=",FLOW:"+taskService.getVariable(sId, "FLOW")+"}";
				}else{
					sResult="";
					// Each part is included when its name occurs anywhere in sObject. For example,
					// "PARAMS,TASK" returns {PARAMS:...,TASK:...}.
					if(sObject.indexOf("OBJECTS")!=-1){
						sResult+=",OBJECTS:"+taskService.getVariable(sId, "OBJECTS");
					}
					if(sObject.indexOf("PARAMS")!=-1){
						sResult+=",PARAMS:"+taskService.getVariable(sId, "PARAMS");
					}
					if(sObject.indexOf("RESULTS")!=-1){
						sResult+=","+"RESULTS:"+taskService.getVariable(sId, "RESULTS");
					}
					if(sObject.indexOf("FLOW")!=-1){
						sResult+=","+"FLOW:"+taskService.getVariable(sId, "FLOW");
					}
					if(sObject.indexOf("TASK")!=-1){
						sResult+=","+"TASK:"+getFlowTask(taskService.getTask(sId))+"";
					}
					if(sResult.equals("")){
						sResult="{}";
					}else{
						sResult="{"+sResult.substring(1)+"}";
					}
				}
				
				// A non-empty sVariable returns only that path from the assembled object, for
				// example "PARAMS.FLOW.STATE".
				if(!sVariable.equals("")){
					rObject=new ResultObject(sResult);
					sResult=rObject.getResult(sVariable,"");
				}
			}else if(sType.equalsIgnoreCase("getExecution")){
				ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
				if(sObject.equals("")){
					sResult="{EXECUTION:"+getFlowExecution(executionService.findExecutionById(sId))+"";
					sResult+=",OBJECTS:"+executionService.getVariable(sId, "OBJECTS");
					sResult+=",PARAMS:"+executionService.getVariable(sId, "PARAMS");
					sResult+=",RESULTS:"+executionService.getVariable(sId, "RESULTS");
					sResult+=",FLOW:"+executionService.getVariable(sId, "FLOW")+"}";
				}else{
					sResult="";
					if(sObject.indexOf("OBJECTS")!=-1){
						sResult+=",OBJECTS:"+executionService.getVariable(sId, "OBJECTS");
					}
					if(sObject.indexOf("PARAMS")!=-1){
						sResult+=",PARAMS:"+executionService.getVariable(sId, "PARAMS");
					}
					if(sObject.indexOf("RESULTS")!=-1){
						sResult+=","+"RESULTS:"+executionService.getVariable(sId, "RESULTS");
					}
					if(sObject.indexOf("FLOW")!=-1){
						sResult+=","+"FLOW:"+executionService.getVariable(sId, "FLOW");
					}
					if(sObject.indexOf("EXECUTION")!=-1){
						sResult+=","+"EXECUTION:"+getFlowExecution(executionService.findExecutionById(sId));
					}
					if(sResult.equals("")){
						sResult="{}";
					}else{
						sResult="{"+sResult.substring(1)+"}";
					}
				}
				
				if(!sVariable.equals("")){
					rObject=new ResultObject(sResult);
					sResult=rObject.getResult(sVariable,"");
				}
			}else if(sType.equalsIgnoreCase("getPreActivity")){
				// The name of the activity before the current one. A null activity throws into the
				// catch, and "" is returned.
				ActivityImpl activityImpl=getPreActivity(sObject,sId,"");
				sResult=activityImpl.getName();
			}else if(sType.equalsIgnoreCase("getDefineObject")){
				String sDeploymentId="";
				if(sObject.equals("Execution")){
					ExecutionService executionService=FlowEngine.processEngine.getExecutionService();
					ResultObject oFlow=new ResultObject(""+executionService.getVariable(sId, "FLOW"));
					sDeploymentId=oFlow.getResult("FLOWDEFINITION.DEPLOYMENTID","");
				}else if(sObject.equals("Task")){
					TaskService taskService=FlowEngine.processEngine.getTaskService();
					rObject=new ResultObject(""+taskService.getVariable(sId, "FLOW"));
					sDeploymentId=rObject.getResult("FLOWDEFINITION.DEPLOYMENTID", "");
					// With no activity named, a task's current state from PARAMS FLOW.STATE is
					// used.
					if("".equals(sVariable)){
						rObject=new ResultObject(""+taskService.getVariable(sId, "PARAMS"));
						sVariable=rObject.getResult("FLOW.STATE","");
					}
				}else if(sObject.equals("Deployment")){
					sDeploymentId=sId;
				}
	
				String sKind=getFlowNodeName(StringUtil.matchToString(sVariable));
	
				XmlDocument xmlDocument=FlowEngine.getDefine(sDeploymentId);
				Node node=xmlDocument.doc.selectSingleNode("/process/"+sKind+"[@name='"+sVariable+"']");
				// "Title" and "MileStone" read start-event listener fields, "" returns the node's
				// XML, and any other value reads the attribute of that name.
				if(sProperties.equals("Title")){
					sResult=node.selectSingleNode("on[@event='start']/event-listener/field[@name='Title']/string").valueOf("@value");
				}else if(sProperties.equals("MileStone")){
					sResult=node.selectSingleNode("on[@event='start']/event-listener/field[@name='MileStone']/string").valueOf("@value");
				}else if("".equals(sProperties)){
					sResult=node.asXML();
				}else{
					sResult=node.valueOf("@"+sProperties);
				}
			}else if(sType.equalsIgnoreCase("getActionList")){
				Connection conn=FlowEngine.getConnection("FlowEngine");
				if("Instance".equals(sObject)){
					// Only the last dot-separated segment of the id is used. For example,
					// "flow.42" gives 42.
					String[] aID=StringUtil.split(sId,".");
					String sID=aID[aID.length-1];
					//实例ID须为数字，防止SQL注入
					sID=String.valueOf(Long.parseLong(sID));
					String sSQL="SELECT PROCDEFID_ FROM AEE_FLOW_HIST_PROCINST WHERE DBID_="+sID;
					String sProcessDefID=CommonUtil.getSQLValue(sSQL, conn);
					//获取流程定义ID
					String sProcessDef="";
					FlowEngine.processEngine.getRepositoryService();
					List<ProcessDefinition> list=FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionId(sProcessDefID).list();
					for(ProcessDefinition definition:list){
						sProcessDef=definition.getDeploymentId();
					}
					// The join with task history keeps only activities that had a task, in start
					// order.
					sSQL="SELECT A.HTASK_,T.ASSIGNEE_,A.ACTIVITY_NAME_,A.START_,A.END_,A.DURATION_,A.TRANSITION_,A.EXECUTION_ FROM AEE_FLOW_HIST_ACTINST A,AEE_FLOW_HIST_TASK T WHERE A.HTASK_=T.DBID_ AND A.HPROCI_="+sID+" ORDER BY A.START_";
					Statement statement=conn.createStatement();
					ResultSet rs=statement.executeQuery(sSQL);
					int i=0;
					sResult="";
					String s="";
					while(rs.next()) {
						s=rs.getString(2);
						// Drops the surrounding commas of the stored assignee, so ",u1," becomes
						// "u1".
						s=(s!=null && !s.equals(""))?s.substring(1,s.length()-1):"";
						sResult+=",ACTION"+i+":{ID:"+rs.getString(1)+",OWNER:'"+s+"'"
								+",NAME:'"+rs.getString(3)+"'"
								+",TITLE:'"+FlowEngine.getTaskDefine(sProcessDef,rs.getString(3)).valueOf("description")+"'"
								+",START:'"+rs.getString(4)+"'"
								+",END:'"+((rs.getString(5)==null)?"":rs.getString(5))+"'"
								+",DURATION:"+rs.getString(6)
								+",TRANSITION:'"+((rs.getString(7)==null)?"":rs.getString(7))+"'"
								+"}";
						i++;
					}
					statement.close();
					rs.close();
					// ACTIONCOUNT comes first, and the collected entries already begin with
					// commas.
					sResult="{ACTIONCOUNT:"+i+sResult+"}";
				}
				// For any sObject other than "Instance", nothing is queried, and sResult stays "".
				conn.close();
			}else if(sType.equalsIgnoreCase("getHistoryTaskList")){
				sResult="{";
				TaskService taskService=FlowEngine.processEngine.getTaskService();
				TaskQuery taskQuery=taskService.createTaskQuery();
				List<Task> list=null;
				// The query has no filter, so every open task is read. Only tasks whose OWNERLIST
				// contains ",user," are kept, the list completeTask fills when a task is handed on
				// within the same state.
				list=taskQuery.list();
				int i=0;
				for (Task task:list){
					//只列出经手人列表中包含该用户的任务
					String PARAMS=(""+taskService.getVariable(task.getId(), "PARAMS"));
					ResultObject jPARAMS=new ResultObject(PARAMS);
					String sOWNERLIST=jPARAMS.getResult("FLOW.OWNERLIST","");
					if(sOWNERLIST.indexOf(","+sObject+",")==-1) continue;
					sResult+="TASK"+i+":{"
						+"TASK:"+getFlowTask(task)
						+",OBJECTS:"+taskService.getVariable(task.getId(), "OBJECTS")
						+",PARAMS:"+PARAMS
						+",RESULTS:"+taskService.getVariable(task.getId(), "RESULTS")
						+",FLOW:"+taskService.getVariable(task.getId(), "FLOW")
						+"},";
					i++;
				}
				sResult+="TASKCOUNT:"+i+"}";
			}else if(sType.equalsIgnoreCase("getTaskList")){
				// sFlowID is the definition id, sObject the instance id, sId the users, sVariable
				// the OBJECTS filter and sProperties the PARAMS filter. Type "0" returns only TASK
				// and FLOW per task.
				sResult=findTasks(sAppID,sFlowID,sObject,sId,"",sVariable,sProperties,"","0");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return sResult;
	}
	/**
	 * Performs actions chosen by sType. Unlike getFlowContent, any error is returned as a status
	 * -1 object carrying the exception text.
	 */
	public String doFlowAction(String sAppID,String sFlowID,
			String sType,
			String sObject,
			String sId,
			String sVariable,
			String sOBJECTS,
	         String sPARAMS,
	         String sRESULT,String sProperties) throws Exception{
		String sResult="";
		
		try{
			ResultObject rObject=null;
			
			if(sType.equalsIgnoreCase("vote")){//sObject:任务ID sId:投票人 sVariable:1=同意
				TaskService taskService=FlowEngine.processEngine.getTaskService();
			
				ResultObject oRESULTS=new ResultObject(""+taskService.getVariable(sObject, "RESULTS"));
				String sUSERVOTE=oRESULTS.getResult("VOTE.USERVOTE","");
				// A vote counts only while ",voter," is still in USERVOTE. Replacing it with ",1,"
				// or ",0," ignores a second vote by the same user. For example, ",u1,u2," becomes
				// ",1,u2," once u1 agrees, giving VOTECOUNT 1 and OKCOUNT 1. A voter not in the
				// list leaves the reply "".
				if(sUSERVOTE.indexOf(","+sId+",")>-1){
					// A non-numeric count makes parseInt throw, and the catch turns that into a -1
					// reply.
					int VOTECOUNT=Integer.parseInt(oRESULTS.getResult("VOTE.VOTECOUNT","0"));
					int OKCOUNT=Integer.parseInt(oRESULTS.getResult("VOTE.OKCOUNT","0"));
					int NOCOUNT=Integer.parseInt(oRESULTS.getResult("VOTE.NOCOUNT","0"));
					if("1".equals(sVariable)){//同意
						sUSERVOTE=StringUtil.replace(sUSERVOTE, ","+sId+",", ",1,");
						OKCOUNT+=1;
					}else{
						sUSERVOTE=StringUtil.replace(sUSERVOTE, ","+sId+",", ",0,");
						NOCOUNT+=1;
					}
					VOTECOUNT+=1;
					
					//更新RESULTS
					Map map=new HashMap<String,Object>();
					map.put("OBJECTS","{}");
					map.put("FLOW","{}");
					map.put("PARAMS","{}");
					map.put("RESULTS","{}");
					Map map2=taskService.getVariables(sObject, map.keySet());
					map2=updateVariableMap(map2,"",sOBJECTS,sPARAMS,"{VOTE:{VOTECOUNT:"+VOTECOUNT+",OKCOUNT:"+OKCOUNT+",NOCOUNT:"+NOCOUNT+",USERVOTE:'"+sUSERVOTE+"'}}");
					
					//vote
					ResultObject oPARAMS=new ResultObject(""+taskService.getVariable(sObject, "PARAMS"));
					String sTaskName=oPARAMS.getResult("FLOW.STATE","");
	
					// The vote script decides the outcome by setting RESULTS VOTE.RESULT. Until it
					// does, the task stays open after each vote.
					map=execFlowTask(sAppID,map2,"ActivityVote_"+sTaskName+".js");
					if(map!=null) map2=map;
					
					taskService.setVariables(sObject, map2);
					
					//根据结果，complete!
					oRESULTS=new ResultObject(""+map2.get("RESULTS"));
					String sResult1=oRESULTS.getResult("VOTE.RESULT","");
					if("".equals(sResult1)){
						sResult="{STATUS:'1',MESSAGE:'投票成功',TASK:{TASKCOUNT:0}}";
					}else{
						// Once a result is set, the task is completed through completeTask with
						// empty inputs, so routing follows the stored PARAMS and the check
						// scripts.
						sResult=completeTask(sAppID, sFlowID, sObject, "", "", "", "");
					}
				}
			}else if(sType.equalsIgnoreCase("changevote")){
				TaskService taskService=FlowEngine.processEngine.getTaskService();
				
				//更新RESULTS
				Map map=new HashMap<String,Object>();
				map.put("OBJECTS","{}");
				map.put("FLOW","{}");
				map.put("PARAMS","{}");
				map.put("RESULTS","{}");
				Map map2=taskService.getVariables(sObject, map.keySet());
				String[] aUser=StringUtil.split(sVariable, ",");
				ResultObject oRESULTS=new ResultObject(""+map2.get("RESULTS"));
				String sUSERLIST=oRESULTS.getResult("VOTE.USERLIST","");
				String sUSERVOTE=oRESULTS.getResult("VOTE.USERVOTE","");
				String sCOUNT=oRESULTS.getResult("VOTE.COUNT","");

				// "add" appends "id," to both lists, which assumes they already end with a comma.
				// For example, ",u1," plus u2 becomes ",u1,u2,". "remove" replaces ",id," with
				// ",".
				if(sId.equals("add")){
					for(int i=0;i<aUser.length;i++){
						sUSERLIST+=aUser[i]+",";
						sUSERVOTE+=aUser[i]+",";
					}
				}else if(sId.equals("remove")){
					for(int i=0;i<aUser.length;i++){
						sUSERLIST=StringUtil.replace(sUSERLIST, ","+aUser[i]+",", ",");
						sUSERVOTE=StringUtil.replace(sUSERVOTE, ","+aUser[i]+",", ",");
					}
				}
				aUser=StringUtil.split(sUSERLIST,",");
				// COUNT is recomputed as the number of pieces StringUtil.split gives for the new
				// USERLIST.
				sCOUNT=""+aUser.length;
				
				map2=updateVariableMap(map2,"","","{FLOW:{OWNER:'"+sUSERLIST+"'}}","{VOTE:{USERLIST:'"+sUSERLIST+"',USERVOTE:'"+sUSERVOTE+"',COUNT:"+sCOUNT+"}}");
				taskService.setVariables(sObject, map2);
				
				// The whole member list becomes the task's assignee and FLOW.OWNER, for example
				// ",u1,u2,".
				taskService.takeTask(sObject,sUSERLIST);
				
				sResult="{STATUS:'1',MESSAGE:'变更会签成员成功'}";
			}else if(sType.equalsIgnoreCase("deployPower")){
				//保存上传的压缩包，解压后复制到配置目录
				String sFileName="temp.zip";
				// The archive text is written to RootPath/temp.zip. Temp is emptied first, and it
				// is the same folder createDeployment uses for uploaded archives.
				FileUtil.string2File(sObject, new File(RootPath+"/"+sFileName));
				FileUtil.cleanDirectory(new File(RootPath+"/Temp"));
				FileUtil.unzip(RootPath+"/"+sFileName, RootPath+"/Temp");
				// Only the Bin folder of the archive is copied, into Config, and the rest of the
				// unpacked content stays in Temp.
				FileUtil.copyDirectory(new File(RootPath+"/Temp/Bin"), new File(RootPath+"/Config/"));
				sResult="{STATUS:'1',MESSAGE:'发布成功'}";
			}
		}catch(Exception e){
			sResult="{STATUS:'-1',MESSAGE:'"+e+"'}";
		}
		
		return sResult;
	}
}
