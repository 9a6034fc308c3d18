/*
 * Exposes a jBPM 4 process engine, held in static FlowEngine fields, to web-service callers as
 * JSON-like strings. Deployment methods load zipped jPDL archives and cache, in FlowEngine, each
 * definition's XML, a generated PROPERTY script and the newest deployment per name; reload
 * rebuilds those caches after startup. Instances and tasks carry four JSON text variables, FLOW,
 * OBJECTS, PARAMS and RESULTS, which most methods read, merge through updateVariableMap and store
 * back. signalExecutionById and completeTask pick a target from PARAMS, run deployment scripts
 * through execFlowTask, and add a temporary transition when none exists. getFlowContent and
 * doFlowAction dispatch on a method string; startup must run first.
 */
package com.velvora.flow;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.jws.WebService;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;
import org.jbpm.api.Configuration;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.TaskService;
import org.jbpm.api.model.ActivityCoordinates;
import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.StringUtil;
import java.io.InputStream;
import org.hibernate.Session;
import org.jbpm.api.Execution;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.model.Transition;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.env.EnvironmentFactory;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.model.ActivityImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.model.TransitionImpl;
import org.jbpm.pvm.internal.task.TaskImpl;
import java.util.Iterator;
import java.util.ArrayList;
import java.util.Set;
import org.jbpm.api.Deployment;
import org.jbpm.api.ProcessInstanceQuery;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.task.Participation;
import java.sql.ResultSet;
import java.sql.Statement;
import org.dom4j.Node;
import org.jbpm.api.DeploymentQuery;
import org.jbpm.api.ProcessDefinitionQuery;
import com.velvora.core.util.DBUtil;
import java.sql.Timestamp;

@WebService(endpointInterface = "com.velvora.flow.FlowService")
public class FlowServiceImpl implements FlowService{
	/**
	 * Base directory for archive files: createDeployment writes uploads under RootPath/Temp and
	 * keeps copies under RootPath/Config/Deployed/Flow, and the deployPower action unzips into
	 * RootPath/Temp. While it stays empty, every such path starts at "/".
	 */
	public String RootPath = "";
	public Log log = LogFactory.getLog(FlowService.class);

	/**
     * 1. 流程引擎启动
     */
	@Override
	public String startup()throws Exception {
		// The engine is built on the Hibernate session factory already stored in
		// FlowEngine.sessionFactory, so that field must be set before startup. processEngine has
		// to be assigned before reload, because reload reaches the repository only through this
		// static field.
		FlowEngine.processEngine = new Configuration().setHibernateSessionFactory(FlowEngine.sessionFactory).buildProcessEngine();
		// reload fills the definition, script and latest-deployment caches from everything already
		// deployed, so deployments made before this start can be used right away.
		FlowServiceImpl.reload();
		return "{STATUS:'1',MESSAGE:'启动成功'}";
	}
	
	/**
	 * 重新装载已发布的流程定义及其属性脚本
	 */
	@SuppressWarnings("unchecked")
	public static void reload() throws Exception {
		RepositoryService repositoryService = FlowEngine.processEngine.getRepositoryService();
		List<ProcessDefinition> deployedProcessDefinitionList = repositoryService.createProcessDefinitionQuery().list();
		// Each definition is handled in three steps: parse its "<name>.jpdl.xml" resource and
		// cache it under the deployment id, build the property script, then update the
		// latest-version pool. The order matters because getFlowPropertyScript reads the XML back
		// through FlowEngine.getDefine, so setDefine must already have run for this id.
		for(ProcessDefinition pd : deployedProcessDefinitionList){
			String defineName = pd.getName();
			String deploymentId = pd.getDeploymentId();
			try{
				FlowEngine.setDefine(deploymentId, new XmlDocument(getResourceAsString(deploymentId,defineName+".jpdl.xml")));
				String VERSIONNO = deploymentId;
				String FLOWSCRIPT = getFlowPropertyScript(VERSIONNO);
				FlowEngine.setScript(VERSIONNO,FLOWSCRIPT);
				if(NumberUtil.toDouble(VERSIONNO) > NumberUtil.toDouble(""+FlowEngine.FlowDeploymentPool.get(defineName))){
					FlowEngine.FlowDeploymentPool.put(defineName, VERSIONNO);
				}
			}catch(Exception ex){
				// A definition that fails to load is printed as "deploymentId=name" with its
				// exception and skipped, so the remaining definitions still load.
				System.out.println(deploymentId+"="+defineName);
				System.out.println(ex);
			}
		}
	}

    /**
     * 2. 流程引擎停止
     */
	@Override
	public String shutdown() throws Exception {
		// Only the engine is closed; FlowEngine.processEngine keeps pointing at the closed
		// instance, so startup has to build a new engine before any other method is called again.
		FlowEngine.processEngine.close();
		return "{STATUS:'1',MESSAGE:'停止成功'}";
	}

	/**
     * 3. 部署流程，返回流程定义信息
     */
	@SuppressWarnings("unchecked")
	@Override
	public String createDeployment(String userid,String userorg,String rsname,String rstype,String rsfmt,String rsfrg,String rsdescribe)throws Exception{
		//rstype，FileName-rsname为RootPath下的文件路径，File-rsname为文件内容，写入以userorg命名的临时zip文件
		//rsfmt，写入发布记录的类型
		String defines = "{}";
	    //1.将文件内容生成文件
	    try{
		    // rstype selects the archive source: "FileName" means rsname is a path relative to
		    // RootPath, "File" means rsname is the archive content itself. For any other value
		    // filename stays empty, opening the stream fails, and the outer catch returns "{}".
		    String filename = "";
		    if(rstype.equals("FileName")){
		    	filename = RootPath+"/" + rsname;
		    }else if(rstype.equals("File")){
		    	// new File(userorg).getName() keeps only the last path segment of userorg, so the
		    	// temporary zip is always written directly inside RootPath/Temp as
		    	// "<segment>.zip"; the same name is overwritten by the next upload from that
		    	// userorg.
		    	filename = RootPath+"/Temp/" + new File(userorg).getName()+".zip";
			    FileUtil.string2File(rsname, new File(filename));
		    }
		    //2.发布流程
		    RepositoryService repositoryService = FlowEngine.processEngine.getRepositoryService();
		    // Every resource in the zip goes into one deployment; the returned deployment id names
		    // the archived copy below and is the key for the define and script caches.
		    String deploymentId = repositoryService.createDeployment().addResourcesFromZipInputStream(new ZipInputStream(new FileInputStream(filename))).deploy();
		    FileUtil.copyFile(new File(filename), new File(RootPath+"/Config/Deployed/Flow/"+deploymentId+".zip"));
	    	
		    //3.查询获取流程定义信息
		    List<ProcessDefinition> deployedProcessDefinitionList = repositoryService.createProcessDefinitionQuery().deploymentId(deploymentId).list();
		    // One archive can hold several definitions. defines is overwritten on each pass, so
		    // the caller receives the descriptor of the last definition the query returns, or "{}"
		    // when the query finds none.
		    for(ProcessDefinition pd : deployedProcessDefinitionList){
		    	defines = getFlowDefinition(pd);
		    	String defineName = pd.getName();
		    	// As in reload, the XML is cached before getFlowPropertyScript runs, because that
		    	// method reads the definition back from the cache by deployment id.
		    	XmlDocument pdl = new XmlDocument(getResourceAsString(pd.getDeploymentId(),defineName+".jpdl.xml"));
		    	FlowEngine.setDefine(deploymentId,pdl);
		    	String VERSIONNO = deploymentId;
				String FLOWSCRIPT = getFlowPropertyScript(deploymentId);
				FlowEngine.setScript(VERSIONNO,FLOWSCRIPT);
				if(NumberUtil.toDouble(VERSIONNO) > NumberUtil.toDouble(""+FlowEngine.FlowDeploymentPool.get(defineName))){
					FlowEngine.FlowDeploymentPool.put(defineName, VERSIONNO);
				}
				//4.更新发布记录的标题、类型和创建时间
				Connection conn = FlowEngine.getConnection("FlowEngine");
				// The text of the root element's description child becomes the deployment title
				// shown in the deployment table.
				String title = pdl.doc.getRootElement().valueOf("description");
				String createTime = String.valueOf(DateUtil.getNowTime());
			    // The deployment row is keyed by dbid_ = deploymentId; rsfmt is stored as its type
			    // and the current time as createtime, all as strings.
			    String updateSql = "update aee_flow_deployment set title=?,type=?,createtime=? where dbid_=?";
			    // A failed update is swallowed: the deployment and the caches stay in place and
			    // the method still returns the descriptor.
			    try{
				    PreparedStatement ps = conn.prepareStatement(updateSql);
				    ps.setString(1, title);
				    ps.setString(2, rsfmt);
				    ps.setString(3, createTime);
				    ps.setString(4, deploymentId);
				    ps.executeUpdate();
				    ps.close();
			    }catch(Exception ex){
			    	
			    }
			    conn.close();
		    }
	    }catch(Exception ex){
	    	// Any failure in reading, deploying or caching is printed and not rethrown; the caller
	    	// receives "{}" or the last descriptor built before the failure.
	    	ex.printStackTrace();
	    }
	    return defines;
	}
	
	/**
	 * 5.删除发布信息
	 */
	@Override
	public String deleteDeployment(String userid,String userorg,String VERSIONNO,String rstype,String rsname,String rsfmt,String rsfrg) throws Exception{
		FlowEngine.processEngine.getRepositoryService().deleteDeployment(VERSIONNO);
		return "{STATUS:'1',MESSAGE:'删除发布成功'}";
	}

	/**
	 * 6.级联删除发布信息，以及相关的流程实例、任务等流程信息
	 */
	@Override
	public String deleteDeploymentCascade(String userid, String userorg,String VERSIONNO, String rstype, String rsname, String rsfmt, String rsfrg)throws Exception {
		// The cascading variant passes the id to jBPM's deleteDeploymentCascade, which also
		// removes process instances and history belonging to the deployment; deleteDeployment
		// above removes only the deployment.
		FlowEngine.processEngine.getRepositoryService().deleteDeploymentCascade(VERSIONNO);
		return "{STATUS:'1',MESSAGE:'删除发布成功'}";
	}

	/**
	 * 7.获取某个流程环节的坐标，格式为 x,y,width,height
	 */
	@Override
	public String getActivityCoordinates(String userid, String userorg,String VERSIONNO, String ACTIVITYNAME) throws Exception {
		// Coordinates come from the graphical layout that jBPM keeps for the named activity; the
		// result is four numbers joined with commas, for example "10,20,80,40".
		ActivityCoordinates x = FlowEngine.processEngine.getRepositoryService().getActivityCoordinates(VERSIONNO, ACTIVITYNAME);
		return x.getX()+","+x.getY()+","+x.getWidth()+","+x.getHeight();
	}

	/**
	 * 8.获取某个Resource的内容，通过BASE64的方式返回到客户端
	 */
	@Override
	public String getDeploymentResourceAsStream(String userid, String userorg,String deploymentId, String RESOURCENAME) throws Exception {
		// The buffer is sized from available() and filled by a single read; the bytes are then
		// Base64 encoded so binary resources such as images travel as plain text.
		java.io.InputStream stream = FlowEngine.processEngine.getRepositoryService().getResourceAsStream(deploymentId,RESOURCENAME);
		byte bytes[] = new byte[stream.available()];
		stream.read(bytes);
		byte base64[] = Base64.encodeBase64(bytes);
		return (new String(base64));
	}

	//获取开始节点名称
	@Override
	public String getStartActivityNames(String userid,String userorg,String VERSIONNO)  throws Exception{
		RepositoryService repositoryService = FlowEngine.processEngine.getRepositoryService();
		// The set of start activity names is returned through its toString form, for example
		// "[start1]", not as JSON.
		return "" + repositoryService.getStartActivityNames(VERSIONNO);
	}
	@Override
	public String getStartFormResourceName(String userid,String userorg,String VERSIONNO,String StartPointName)  throws Exception{
		return FlowEngine.processEngine.getRepositoryService().getStartFormResourceName(VERSIONNO, StartPointName);
	}
	@Override
	public String resumeDeployment(String userid,String userorg,String VERSIONNO,String rstype,String rsname,String rsfmt,String rsfrg)  throws Exception{
		ProcessEngine processEngine = FlowEngine.processEngine;
		processEngine.getRepositoryService().resumeDeployment(VERSIONNO);
		return "{STATUS:'1',MESSAGE:'开启发布成功'}";
	}
	@Override
	public String suspendDeployment(String userid,String userorg,String VERSIONNO,String rstype,String rsname,String rsfmt,String rsfrg)  throws Exception{
		ProcessEngine processEngine = FlowEngine.processEngine;
		processEngine.getRepositoryService().suspendDeployment(VERSIONNO);
		return "{STATUS:'1',MESSAGE:'暂停发布成功'}";
	}
	@Override
	public String deleteFlowInstance(String userid,String userorg,String EXECUTIONID,String rsfmt,String rsname,String rstype,String rsfrg) throws Exception {
		ProcessEngine processEngine = FlowEngine.processEngine;
		// deleteProcessInstance removes the instance; deleteFlowInstanceCascade below uses the
		// cascading form, which also removes its history records.
		processEngine.getExecutionService().deleteProcessInstance(EXECUTIONID);
		return "{STATUS:'1',MESSAGE:'删除流程实例成功'}";
	}
	@Override
	public String deleteFlowInstanceCascade(String userid,String userorg,String EXECUTIONID,String rsfmt,String rsname,String rstype,	String rsfrg) throws Exception {
		ProcessEngine processEngine = FlowEngine.processEngine;
		processEngine.getExecutionService().deleteProcessInstanceCascade(EXECUTIONID);
		return "{STATUS:'1',MESSAGE:'删除流程实例成功'}";
	}
	@Override
	public String endFlowInstance(String userid,String userorg,String EXECUTIONID,String exitTransition,String rsname,String rstype,String rsfrg) throws Exception {
		ProcessEngine processEngine = FlowEngine.processEngine;
		// The second argument of endProcessInstance is the end state recorded for the instance;
		// exitTransition is passed through unchanged.
		processEngine.getExecutionService().endProcessInstance(EXECUTIONID, exitTransition);
		return "{STATUS:'1',MESSAGE:'终止流程实例成功'}";
	}
	@Override
	public String getFlowParam(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String paramName) throws Exception {
		Object value = null;
		String rtn = "";
		// EXECUTIONTYPE selects the service: "Execution" treats EXECUTIONID as an execution id,
		// "Task" treats it as a task id; any other value returns "". paramName is a dotted path
		// into the PARAMS JSON, for example "FLOW.OWNER".
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// ""+ turns an absent variable into the text "null" before ResultObject parses it;
			// getResult then falls back to the default "".
			rtn = new ResultObject(""+executionService.getVariable(EXECUTIONID, "PARAMS")).getResult(paramName, "");
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			rtn = new ResultObject(""+taskService.getVariable(EXECUTIONID, "PARAMS")).getResult(paramName, "");
		}
		return rtn;
	}
	@Override
	public String setFlowParam(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String paramName,String paramValue)  throws Exception{
		Object value = null;
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// The whole PARAMS text is read, changed at one path and written back as one string,
			// so the other entries of PARAMS are kept.
			ResultObject params = new ResultObject(""+executionService.getVariable(EXECUTIONID, "PARAMS"));
			params.setResult(paramName, paramValue);
			executionService.setVariable(EXECUTIONID, "PARAMS", ""+params);
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			ResultObject params = new ResultObject(""+taskService.getVariable(EXECUTIONID, "PARAMS"));
			params.setResult(paramName, paramValue);
			// TaskService sets task variables through a map, so a one-entry map carries the
			// updated PARAMS text.
			Map map = new HashMap();
			map.put("PARAMS",params.toString());
			taskService.setVariables(EXECUTIONID,map);
		}
		return "{STATUS:'1',MESSAGE:'设置流程变量成功'}";
	}
	@Override
	public String getFlowObject(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String paramName)  throws Exception{
		Object value = null;
		String rtn = "";
		// Same lookup as getFlowParam, but against the OBJECTS variable that holds business object
		// data.
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			rtn = new ResultObject(""+executionService.getVariable(EXECUTIONID, "OBJECTS")).getResult(paramName, "");
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			rtn = new ResultObject(""+taskService.getVariable(EXECUTIONID, "OBJECTS")).getResult(paramName, "");
		}
		return rtn;
	}
	@Override
	public String setFlowObject(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String paramName,String paramValue) throws Exception{
		// Unlike the other setters, failures here are caught and returned as STATUS '-1' with the
		// exception text instead of being thrown.
		try{
			Object value = null;
			if(EXECUTIONTYPE.equals("Execution")){
				ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
				ResultObject params = new ResultObject(""+executionService.getVariable(EXECUTIONID, "OBJECTS"));
				params.setResult(paramName, paramValue);
				executionService.setVariable(EXECUTIONID, "OBJECTS", ""+params);
			}else if(EXECUTIONTYPE.equals("Task")){
				TaskService taskService = FlowEngine.processEngine.getTaskService();
				ResultObject params = new ResultObject(""+taskService.getVariable(EXECUTIONID, "OBJECTS"));
				params.setResult(paramName, paramValue);
				Map map = new HashMap();
				map.put("OBJECTS",params.toString());
				taskService.setVariables(EXECUTIONID,map);
			}
			return "{STATUS:'1',MESSAGE:'设置流程对象成功'}";
		}catch(Exception ex){
			ex.printStackTrace();
			return "{STATUS:'-1',MESSAGE:'"+ex+"'}";
		}
	}
	
	/**
	 * 获取流程配置属性，拼装为 {'ID':'Value',...}
	 */
	public static String getFlowPropertyBOM(XmlDocument pdl,String TAGName)  throws Exception{
		String TAGValue = "";
		// TAGName is a full XPath. Each matching element adds "'ID':'Value'"; for two Property
		// elements A=1 and B=2 the text becomes ",'A':'1','B':'2'", substring(1) drops the leading
		// comma and the result is "{'A':'1','B':'2'}". No match, or a null list, gives "{}".
		// Values are inserted without escaping.
		List nl = pdl.getNodeList(TAGName);
		if (nl != null){
			for(Object obj : nl){
				Element node = (Element)obj;
				String ID = node.valueOf("@ID");
				String Value = node.valueOf("@Value");
				TAGValue += ",'" + ID + "':'" + Value+"'";
			}
			if (!TAGValue.equals("")){ 
				TAGValue = "{" + TAGValue.substring(1) + "}";
			}else{
				TAGValue = "{}";
			}
		}else{
			TAGValue = "{}";
		}
		return TAGValue;
	}
	public static String getFlowPropertyBOM1(XmlDocument pdl,String TAGName)  throws Exception{
		// For every /process/<TAGName> element, adds ",'<name>':{...}" built from its
		// PropertyList. A task named Task1 with property X=1 yields ",'Task1':{'X':'1'}". The
		// result keeps its leading comma and has no outer braces, so getFlowPropertyScript can
		// concatenate several node types; no node gives "".
		String TAGValue = "";
		for(Object obj : pdl.getNodeList("/process/" + TAGName)){
			Element node = (Element)obj;
			String name = node.valueOf("@name");
			String sTAGValue = "";
			// Properties are re-selected by node name, so two nodes of the same type with the same
			// name each receive the properties of both.
			for(Object obj1 : pdl.getNodeList("/process/" + TAGName + "[@name='" + name +"']" + "/PropertyList/Property")){
				Element node1 = (Element)obj1;
				String ID = node1.valueOf("@ID");
				String Value = node1.valueOf("@Value");
				sTAGValue += ",'" + ID + "':'" + Value+"'";
			}
			if (!sTAGValue.equals("")){ 
				sTAGValue = "{" + sTAGValue.substring(1) + "}";
			}else{
				sTAGValue = "{}";
			}
			TAGValue += ",'" + name + "':" + sTAGValue;
		}
		return TAGValue;
	}
	public static String getFlowPropertyBOM2(XmlDocument pdl,String TAGName)  throws Exception{
		// Called with "*", so transitions of every node type are collected and keyed by transition
		// name, for example ",'Task1_Task2':{'K':'v'}". Unlike getFlowPropertyBOM1, properties are
		// selected relative to each transition, so no name lookup is needed.
		String TAGValue = "";
		for(Object obj : pdl.getNodeList("/process/"+TAGName+"/transition")){
			Element node = (Element)obj;
			String name = node.valueOf("@name");
			String sTAGValue = "";
			for(Object obj1 : node.selectNodes("PropertyList/Property")){
				Element node1 = (Element)obj1;
				String ID = node1.valueOf("@ID");
				String Value = node1.valueOf("@Value");
				sTAGValue += ",'" + ID + "':'" + Value+"'";
			}
			if (!sTAGValue.equals("")){ 
				sTAGValue = "{" + sTAGValue.substring(1) + "}";
			}else{
				sTAGValue = "{}";
			}
			TAGValue += ",'" + name + "':" + sTAGValue;
		}
		return TAGValue;
	}
	public static String getFlowPropertyScript(String VERSIONNO)  throws Exception{
		// Builds JavaScript text of the form "PROPERTY =
		// {'FLOW':{...},'STATE':{...},'TRANSITION':{...}}"; execFlowTask prepends it to every flow
		// script, so scripts can read definition properties as PROPERTY.STATE.Task1.X.
		String FLOWSCRIPT = "";
		XmlDocument pdl = FlowEngine.getDefine(VERSIONNO);
		
		String FLOWPROPERTY = getFlowPropertyBOM(pdl,"/process/PropertyList/Property");
		FLOWSCRIPT = "PROPERTY = {'FLOW':"+FLOWPROPERTY;
		
		String PROPERTY = "";
		// The node types are listed explicitly; nodes of any jPDL element not in this list get no
		// entry under STATE.
		PROPERTY = getFlowPropertyBOM1(pdl,"task");
		PROPERTY += getFlowPropertyBOM1(pdl,"start");
		PROPERTY += getFlowPropertyBOM1(pdl,"state");
		PROPERTY += getFlowPropertyBOM1(pdl,"custom");
		PROPERTY += getFlowPropertyBOM1(pdl,"sub-process");
		PROPERTY += getFlowPropertyBOM1(pdl,"end-cancel");
		PROPERTY += getFlowPropertyBOM1(pdl,"end-error");
		PROPERTY += getFlowPropertyBOM1(pdl,"end");
		PROPERTY += getFlowPropertyBOM1(pdl,"decision");
		PROPERTY += getFlowPropertyBOM1(pdl,"fork");
		PROPERTY += getFlowPropertyBOM1(pdl,"join");
		PROPERTY += getFlowPropertyBOM1(pdl,"java");
		// substring(1) removes the leading comma of the first fragment; it needs at least one node
		// of the listed types, because on an empty string it throws
		// StringIndexOutOfBoundsException.
		FLOWSCRIPT += ",'STATE':{"+PROPERTY.substring(1)+"}";
		
		PROPERTY = getFlowPropertyBOM2(pdl,"*");
		// The same rule holds for transitions: a definition without any transition makes
		// substring(1) throw.
		FLOWSCRIPT += ",'TRANSITION':{"+PROPERTY.substring(1)+"}";
		
		FLOWSCRIPT += "}";
		return FLOWSCRIPT;
	}
	@Override
	public String getFlowResult(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String paramName) throws Exception {
		Object value = null;
		String rtn = "";
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// RESULTS holds outcomes written by scripts, such as FLOW.STATUS and VOTE counters;
			// paramName is a dotted path into it.
			rtn = new ResultObject(""+executionService.getVariable(EXECUTIONID, "RESULTS")).getResult(paramName, "");
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			rtn = new ResultObject(""+taskService.getVariable(EXECUTIONID, "RESULTS")).getResult(paramName, "");
		}
		return rtn;
	}
	@Override
	public String setFlowResult(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String paramName,String paramValue)  throws Exception{
		Object value = null;
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// Read-modify-write of RESULTS, as in setFlowParam; only the given path changes.
			ResultObject params = new ResultObject(""+executionService.getVariable(EXECUTIONID, "RESULTS"));
			params.setResult(paramName, paramValue);
			executionService.setVariable(EXECUTIONID, "RESULTS", ""+params);
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			ResultObject params = new ResultObject(""+taskService.getVariable(EXECUTIONID, "RESULTS"));
			params.setResult(paramName, paramValue);
			Map map = new HashMap();
			map.put("RESULTS",params.toString());
			taskService.setVariables(EXECUTIONID,map);
		}
		return "{STATUS:'1',MESSAGE:'设置流程结果成功'}";
	}
	@Override
	public String getFlowParams(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID)  throws Exception{
		// A null or empty id returns "{}" before the engine is touched; getFlowObjects and
		// getFlowResults below have no such guard.
		if(EXECUTIONID == null || EXECUTIONID.equals("")) return "{}" ;
		String PARAMS = "";
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			PARAMS = ""+executionService.getVariable(EXECUTIONID, "PARAMS");
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			PARAMS = ""+taskService.getVariable(EXECUTIONID, "PARAMS");
		}
		return  PARAMS;
	}
	@Override
	public String setFlowParams(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String PARAMS) throws Exception {
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// Replaces PARAMS with the caller's text as given, without merging; setFlowParam
			// changes a single path instead.
			executionService.setVariable(EXECUTIONID, "PARAMS", PARAMS);
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			Map map = new HashMap();
			map.put("PARAMS",PARAMS);
			taskService.setVariables(EXECUTIONID,map);
		}
		return "{STATUS:'1',MESSAGE:'设置流程参数成功'}";
	}
	@Override
	public String getFlowObjects(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID) throws Exception {
		String OBJECTS = "";
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			OBJECTS = ""+executionService.getVariable(EXECUTIONID, "OBJECTS");
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			OBJECTS = ""+taskService.getVariable(EXECUTIONID, "OBJECTS");
		}
		return OBJECTS;
	}
	@Override
	public String setFlowObjects(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String OBJECTS) throws Exception {
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// Replaces OBJECTS with the caller's text as given, without merging.
			executionService.setVariable(EXECUTIONID, "OBJECTS", OBJECTS);
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			Map map = new HashMap();
			map.put("OBJECTS",OBJECTS);
			taskService.setVariables(EXECUTIONID,map);
		}
		return "{STATUS:'1',MESSAGE:'设置流程对象成功'}";
	}
	@Override
	public String getFlowResults(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID) throws Exception {
		String RESULTS = "";
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			RESULTS = ""+executionService.getVariable(EXECUTIONID, "RESULTS");
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			RESULTS = ""+taskService.getVariable(EXECUTIONID, "RESULTS");
		}
		return RESULTS;
	}
	@Override
	public String setFlowResults(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID, String RESULTS)throws Exception {
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// Replaces RESULTS with the caller's text as given, without merging.
			executionService.setVariable(EXECUTIONID, "RESULTS", RESULTS);
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			Map map = new HashMap();
			map.put("RESULTS",RESULTS);
			taskService.setVariables(EXECUTIONID,map);
		}
		return "{STATUS:'1',MESSAGE:'设置流程结果成功'}";
	}


	
	/**
	 * 取出某个环节中名称符合的出线，未指定名称时取第一条
	 */
	public Element getOutgoingTransition (String sVarLabel,String sVarValue,String sNodeType,String sNodeName,
			String sTransitionName) throws Exception
	{
		String sDeploymentId = "";
		// sVarLabel "Task" (any case) means sVarValue is a task id and the deployment id comes
		// from that task's FLOW.FLOWDEFINITION.DEPLOYMENTID; any other label means sVarValue is
		// already the deployment id.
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
		// The node type is passed through StringUtil.matchToString and then getFlowNodeName, which
		// maps names such as "SubFlow" to jPDL elements such as "sub-process" and lower-cases
		// plain names like "Task".
		String fsNodeName = getFlowNodeName(StringUtil.matchToString(sNodeType));
		@SuppressWarnings("unchecked")
		List<Element> listRule = fxmlMeta.getNodeList("/process/"+fsNodeName+"[@name='"+sNodeName+"']/transition");
		// The search runs on the cached jPDL XML, not on the live process model, so transitions
		// added at runtime by createNewTransition are never found here.
		for(Element column:listRule)
		{
			// A null or empty sTransitionName takes the first transition in document order;
			// otherwise the name must match exactly. null is returned when nothing matches, and
			// completeTask and signalExecutionById treat that as the signal to create a transition
			// on the fly.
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
		// Returns every transition element of the named node in document order, read from the
		// cached XML; completeTask uses it to enumerate fork branches.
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
		// The jBPM process engine also implements EnvironmentFactory; opening an environment binds
		// a Hibernate session to the thread so internal model objects can be read and changed.
		EnvironmentFactory environmentFactory=(EnvironmentFactory) FlowEngine.processEngine;  
        EnvironmentImpl environmentImpl=null;  
		try{
			environmentImpl=environmentFactory.openEnvironment();
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
			// Merges the execution's four variables with the caller's values; by position,
			// assignees is merged into OBJECTS, nextOwner into PARAMS and nextGroup into RESULTS,
			// and FLOW gets no override.
			Map mFlow = updateVariableMap(userId,userName,"",
					""+executionService.getVariable(executionId,"FLOW"),
					""+executionService.getVariable(executionId,"OBJECTS"),
					""+executionService.getVariable(executionId,"PARAMS"),
					""+executionService.getVariable(executionId,"RESULTS"),
					"", assignees, nextOwner, nextGroup
					);
			ResultObject foFlow = new ResultObject(""+mFlow.get("FLOW"));
			ResultObject foPrm = new ResultObject(""+mFlow.get("PARAMS"));
			
			// The current activity name is the source of every transition name built below,
			// following the "<source>_<destination>" convention.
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
				// For any other non-empty nodeName, the current transition name is split on "_";
				// only with exactly two parts does the second part become the target state and
				// nodeName the transition to take. Otherwise nodeName has no effect.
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
				// No such transition in the definition: one is added to the in-memory definition,
				// the execution is signalled through it, and it is removed again so other
				// instances of the definition do not see it.
				if(rs==null)
				{
					ProcessInstance pi = FlowEngine.processEngine.getExecutionService().findProcessInstanceById(fsFlowId);
					String fsTransitionName;
					// Each inner block opens its own environment, and its finally commits and
					// closes the current session's connection, closes the session, then closes the
					// environment, so the new transition is visible before the signal.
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
					// Before the signal, the previous TRANSITION and TRANSITIONNAME move into
					// LASTTRANSITION and LASTTRANSITIONNAME, and the new name is recorded.
					foPrm.setResult("FLOW.LASTTRANSITION",foPrm.getResult("FLOW.TRANSITION",""));
					foPrm.setResult("FLOW.LASTTRANSITIONNAME",foPrm.getResult("FLOW.TRANSITIONNAME",""));
					foPrm.setResult("FLOW.TRANSITION",fsTransitionName);
					String sTransitionName = "提交";
					// The display name is "提交" (submit) by default, "收回" (recall) for "0" and "退回"
					// (send back) for "-1"; both special cases also set FLOW.OWNER back to
					// FLOW.LASTOWNER.
					if(nodeName.equals("0")){sTransitionName = "收回";foPrm.setResult("FLOW.OWNER",foPrm.getResult("FLOW.LASTOWNER",""));}
					else if(nodeName.equals("-1")){sTransitionName = "退回";foPrm.setResult("FLOW.OWNER",foPrm.getResult("FLOW.LASTOWNER",""));}
					
					foPrm.setResult("FLOW.TRANSITIONNAME",sTransitionName);
					// NEXTTRANSITION is cleared so a later call does not reuse the one just taken.
					foPrm.setResult("FLOW.NEXTTRANSITION","");
					
					// The updated PARAMS must be put into mFlow before signalling, because the
					// signal stores mFlow as the execution's variables.
					mFlow.put("PARAMS", foPrm.toString());
					executionService.signalExecutionById(executionId,fsTransitionName, mFlow);	
					try {  
						//打开Environment,相当于打开了Session
						environmentImpl=environmentFactory.openEnvironment();   
						// Removing the temporary transition after the signal leaves the shared
						// definition as it was before this call.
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
				// When the target equals the current activity the execution stays where it is;
				// only the merged variables are stored.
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
		// fsDeploymentId is passed to getFlowDefinition with "ID" and to startProcessInstanceById,
		// so it is used as a process definition id; those have the form "<key>-<version>", which
		// is why the other branch joins objName and version with "-".
		if(type.equals("ID"))
		{fsDeploymentId = objName;		
		}else 
		{
    		// An empty version selects the newest one: pdversion rows for objName are read in
    		// descending LONGVAL_ order and getSQLValue's value becomes the version, so versions
    		// 1, 2 and 3 of "Order" give "Order-3".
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
		// The definition descriptor becomes FLOW.FLOWDEFINITION; later calls read
		// FLOWDEFINITION.DEPLOYMENTID from it to find the XML, scripts and resources of this
		// instance.
		String sFlowDef = getFlowDefinition(userId,userName,fsDeploymentId,"ID");
		String sFlowIns = "{FLOWDEFINITION:"+sFlowDef+"}";
		// Initial PARAMS hold a FLOW block with APPID set to the starting user and empty owner,
		// group and next-step fields; initial RESULTS hold empty STATUS and MESSAGE at the FLOW,
		// STATE and TRANSITION levels.
		String sFlowPrm = "{FLOW:{APPID:'"+userId+"',OWNER:'',GROUP:'',NEXTOWNER:'',NEXTGROUP:'',LASTOWNER:'',LASTGROUP:'',NEXTSTATE:'',NEXTTRANSITION:''}}";
		String sFlowRes = "{FLOW:{STATUS:'',MESSAGE:''},STATE:{STATUS:'',MESSAGE:''},TRANSITION:{STATUS:'',MESSAGE:''}}";
				
		Map mStartFlowVar=null;
		// By position, assignees is merged into OBJECTS, nextOwner into PARAMS and nextGroup into
		// RESULTS.
		mStartFlowVar = updateVariableMap(userId,userName,"",sFlowIns,"{}",sFlowPrm,sFlowRes,"",assignees,nextOwner,nextGroup);
				
		//启动前先执行流程的启动检查脚本 FlowStartCheck_流程名.js
		String sFlowNo = CommonUtil.getNodeValue(new JSONObject(sFlowDef),"NAME","");
		// The definition NAME selects the deployment script "FlowStartCheck_<name>.js"; with no
		// such resource execFlowTask returns null and the variables stay as built.
		Map m1 = execFlowTask(userId,mStartFlowVar,"FlowStartCheck_"+sFlowNo+".js");
		if(m1!=null){mStartFlowVar = m1;}
		JSONObject o1 = new JSONObject(""+mStartFlowVar.get("RESULTS"));
	    // A start-check script vetoes the start by writing a non-empty RESULTS FLOW.STATUS; its
	    // FLOW.MESSAGE is returned with STATUS '-1' and no instance is created.
	    if(!CommonUtil.getNodeValue(o1,"FLOW.STATUS","").equals(""))
	    {	return "{STATUS:'-1',MESSAGE:'"+CommonUtil.getNodeValue(o1,"FLOW.MESSAGE","")+"'}";
	    }
		ProcessInstance pi = null;
		pi = executionService.startProcessInstanceById(fsDeploymentId,mStartFlowVar);
		// FLOWINSTANCE.ID can only be added once the instance exists; signalExecutionById and
		// completeTask read it later to find the instance.
		String fsFlowVar = CommonUtil.updateJSONString(""+mStartFlowVar.get("FLOW"),"{FLOWINSTANCE:"+getFlowInstance(pi)+"}");
		String processInstanceId = pi.getId();
		executionService.setVariable(processInstanceId,"FLOW", fsFlowVar);
		
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		// Tasks created by the start are listed as TASK0, TASK1 and so on, followed by TASKCOUNT;
		// two tasks give "TASK0:{...},TASK1:{...},TASKCOUNT:2".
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
		// CodeNo is passed as the group id and CodeName as the participation type.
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
		// CodeNo is passed as the user id and CodeName as the participation type.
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
		// CodeNo becomes the task's assignee.
		taskService.assignTask(taskId, CodeNo);
		return "{STATUS:'1',MESSAGE:'设定任务者成功'}";
    }
	
 
	/**
	 * 执行流程部署中的某个脚本文件，并用脚本执行后的FLOW、OBJECTS、PARAMS、RESULTS更新流程变量<br/>
	 * 无此脚本时返回null
	 */
	public static Map execFlowTask(String sUserId,Map mVariable,String sScriptName) throws Exception
	{
		// The deployment id comes from FLOW.FLOWDEFINITION.DEPLOYMENTID, so mVariable must already
		// carry a FLOW with that entry; otherwise no script is found and null is returned.
		String sDeploymentId = CommonUtil.getNodeValue(new JSONObject(""+mVariable.get("FLOW")),"FLOWDEFINITION.DEPLOYMENTID","");
		String sScriptText = StringUtil.trim(getResourceAsString(sDeploymentId,sScriptName));
		// A missing or blank script returns null; callers then keep their own map.
		if(sScriptText==null||sScriptText.equals("")){return null;}
		Connection conn=null;
		DataObject o = new DataObject();
		try {
			// sUserId is passed directly to FlowEngine.getConnection as its key; some callers pass
			// a deployment id or a user id here.
			conn = FlowEngine.getConnection(sUserId);
			if(conn!=null){o.setConnection(conn);}
			// OBJECTS becomes the object's BOM and PARAMS its PARAM, while FLOW, RESULTS and the
			// deployment's PROPERTY script are handed over as script text run before sScriptText.
			o.BOM = new JSONObject(""+mVariable.get("OBJECTS"));
			o.PARAM = new JSONObject(""+mVariable.get("PARAMS"));
			o.ParamScript = "FLOW="+mVariable.get("FLOW")+";\nRESULTS="+mVariable.get("RESULTS")+";\n"+FlowEngine.getScript(sDeploymentId)+";\n";
			o.execScript(sScriptText);
		}finally{
			// The connection is closed even when the script throws; the exception still reaches
			// the caller.
			if(conn!=null){conn.close();}
		}
		// The four values the script leaves are merged into mVariable in place and the same map is
		// returned, so the caller's map is changed even if it ignores the result.
		updateVariableMap(mVariable,""+o.getJSON("FLOW"), ""+o.getJSON("OBJECTS"), ""+o.getJSON("PARAMS"),""+o.getJSON("RESULTS"));
		return mVariable;
	}


	/**
	 * 以流程变量为环境计算一个表达式，返回计算结果；表达式为空时返回null
	 */
	public static String execFlowScript(String sUserId,Map mVariable,String sExpression)throws Exception
	{
		// An empty expression returns null without opening a connection. Otherwise the expression
		// is evaluated with OBJECTS, FLOW, PARAMS and RESULTS defined as globals, and a null
		// result comes back as the text "null".
		if(sExpression==null||sExpression.equals("")){return null;}
		DataObject o = new DataObject();
		Connection conn=null;
		try{
			conn = FlowEngine.getConnection(sUserId);
			if(conn!=null){o.setConnection(conn);}
			o.BOM = new JSONObject(""+mVariable.get("OBJECTS"));
			o.ParamScript = "OBJECTS = "+mVariable.get("OBJECTS")+";FLOW="+mVariable.get("FLOW")+";\nPARAMS="+mVariable.get("PARAMS")+";\nRESULTS="+mVariable.get("RESULTS")+";\n";
			return ""+o.eval(sExpression);
		}finally{
			if(conn!=null){conn.close();}
		}
	}

	
	/**
     * 取流程部署中某个资源文件的内容，资源不存在时返回空字符串
     */
	public static String getResourceAsString(String sDeploymentId,String FsaName)throws Exception
    {
        String sResourceName = "";
		// A resource that is not in the deployment gives a null stream, and the method returns "".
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
        // The source activity is the one holding an active execution of this instance; when the
        // instance is not in startActivityName, null is returned and nothing changes.
        Execution flowExecudtion = pi.findActiveExecutionIn(startActivityName);  
        if(flowExecudtion == null){
            System.out.println("在"+processDefinitionId+"中没有找到startActivity活动名称"+startActivityName);  
            return null;  
        }
        startActivity = ((ExecutionImpl) flowExecudtion).getActivity();     
        // The destination is looked up by name in the instance's definition; an unknown name also
        // returns null.
        endActivity = definitionImpl.findActivity(endActivityName);  
        if (endActivity == null) {
            System.out.println("在"+processDefinitionId+"中没有找endActivity活动名称"+endActivityName);  
            return null;
        }
        // The transition is created through endActivity.createOutgoingTransition, given
        // endActivity as its destination and added to startActivity's outgoing list; this changes
        // the in-memory definition shared by every instance of it.
        TransitionImpl newOutgoingTransition = endActivity.createOutgoingTransition();  
        // The name "<start>_<end>" follows the convention the callers use to find and later remove
        // the same transition.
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
        // The transition is found by its "<start>_<end>" name; if it is not there, nothing is
        // removed.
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
		
		// Re-adds a "<src>_<dest>" transition to the definition; completeTask uses it to restore
		// fork branches it removed before completing.
		EnvironmentFactory environmentFactory=(EnvironmentFactory) FlowEngine.processEngine;  
        EnvironmentImpl environmentImpl=null;  
        try {  
          //打开Environment,相当于打开了Session
          environmentImpl=environmentFactory.openEnvironment();   
          
          // Both activities must exist in the definition; a null source makes
          // createOutgoingTransition throw.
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
			// ActivityType selects the start point: "ProcessInstance" takes TransitionName as an
			// activity of the instance's definition, "Task" and "Execution" take the current
			// activity when TransitionName is empty. Only "Task" fills DestName, from PARAMS
			// FLOW.LASTSTATE.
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
				DestName = foFlow.get("FLOW.LASTSTATE","");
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
				
			// One incoming transition gives its source directly. With several, the first source
			// whose name occurs as a substring of DestName is returned, so DestName "Task12" also
			// matches a source named "Task1". Outside the "Task" case DestName is "", which
			// matches no named source, and null is returned.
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


	
	public ActivityImpl getActivity1(String sInstanceId,String sActivityName) throws Exception{
		EnvironmentImpl e = null;
		try{
			ProcessInstance instance = FlowEngine.processEngine.getExecutionService().findProcessInstanceById(sInstanceId);
			// The activity is looked up by name in the definition of the given process instance,
			// without opening an environment.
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
			// getOutgoingTransition looks the transition up by name on the activity found in the
			// instance's definition.
			TransitionImpl transition = activity.getOutgoingTransition(sTransitionName);
			return transition;
		}catch(Exception ex){
			throw ex;
		}
	}

	public void removeOutTransition(ProcessDefinitionImpl pdi,String sSourceName,String sDestinationName) throws Exception{	
		System.out.println("removeOutTransition "+sSourceName+"_"+sDestinationName);
		
		// Removes the first outgoing transition of sSourceName whose destination name equals
		// sDestinationName, editing the list held by the in-memory definition; further matches are
		// left in place.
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

	/**
	 * Despite its name, this prints the outgoing transitions and removes the first one leading to
	 * sDestinationName, like removeOutTransition; getFlowContent's "findActivity" method calls it.
	 */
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
		// sCheckType chooses the script: "End" runs ActivityEndCheck_<activity>.js, "Start"
		// ActivityStartCheck, "Transition" TransitionCheck. With no script the input map is
		// returned unchanged.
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
		// After an end check that leaves FLOW.NEXTSTATE empty or equal to the task itself, the
		// method recurses as a start check on that task. In the "Start" case the same start-check
		// script runs a second time on the map the first run already changed.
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
		
		// The template's key set names the five task variables to fetch; getVariables then
		// replaces the map with the stored values.
		Map objects = new HashMap();
		objects.put("OBJECTS", "{}");
		objects.put("FLOW", "{}");
		objects.put("PARAMS", "{}");
		objects.put("RESULTS", "{}");
		objects.put("FLOW_OWNER", "");
		objects = ts.getVariables(sTaskId, objects.keySet());
		
		// By position, sParams is merged into OBJECTS, sFlow into PARAMS and sObjects into
		// RESULTS; completeTask relies on this by passing text such as "{FLOW:{NEXTSTATE:'End0'}}"
		// as sFlow so it lands in PARAMS.
		objects = updateVariableMap(objects, "", sParams, sFlow, sObjects);
		// ro and fo are parsed before the end-check script runs, so the NEXTSTATE and
		// NEXTTRANSITION read below come from the merged task variables, not from changes the
		// ActivityEndCheck script makes.
		ResultObject ro = new ResultObject(objects.get("PARAMS")+"");
		ResultObject fo = new ResultObject(objects.get("FLOW")+"");
		
		Task task = ts.getTask(sTaskId);
		String sTaskName = task.getName();		
		objects = updateVariableMap(objects, "{}", sParams, sFlow, sObjects);
		
		// The end-check script of the current task runs before the next step is chosen; it can
		// write RESULTS FLOW.STATUS, which completeTask treats as a veto.
		Map tmp = execFlowTask(sFlowDeploymentId, objects,"ActivityEndCheck_" + sTaskName + ".js");	
		if(tmp!=null) objects = tmp;
		
		String sNextState = ro.getResult("FLOW.NEXTSTATE", "");
		String sNextTransition1 = ro.getResult("FLOW.NEXTTRANSITION", "");
		//若用户没有指定下一步骤，取自定义的流程信息中的下一步骤
		if(sNextState.equals("")&&sNextTransition1.equals("")){
			// With no step chosen anywhere, the task's first transition in the XML decides:
			// <transition name="Task1_Task2" to="Task2"> gives state Task2 and transition
			// Task1_Task2.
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
				// A caller transition containing "_" after position 0 gives its second part as the
				// state: "Task1_Task3" gives Task3. Without it the value is the state itself and
				// the transition becomes "<task>_<value>", so "Task3" gives "Task1_Task3".
				if(sNextTransition.indexOf("_")>0){
					sNextState = sNextTransition.split("_")[1];
					sNextTransition1 = sNextTransition;
				}else{	
					sNextState = sNextTransition;
					sNextTransition1 = sTaskName+"_"+sNextTransition;
				
				}
			}
			// The chosen pair is stored into PARAMS (the fourth argument) as FLOW.NEXTSTATE and
			// FLOW.NEXTTRANSITION.
			objects = updateVariableMap(objects, "", "", "{FLOW:{NEXTSTATE:'"+sNextState+"',NEXTTRANSITION:'"+sNextTransition1+"'}}", "");
		}else{
			//若用户给了目标流程，则以用户为准
			//否则目标流程取下一步骤
			if(sNextState.equals("")) sNextState = StringUtil.split(sNextTransition1, "_")[1];
			if(sNextTransition1.equals("")) sNextTransition1 = sTaskName+"_"+sNextState;
		}
		
		//transition check
		if(!sNextTransition1.equals("")){
			// The transition's own check script may redirect the move; both values are then taken
			// from its PARAMS, even if it cleared them.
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
			// The start check of the target runs last, so it sees any redirect the transition
			// check made and can redirect again.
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
			// sObjects is not passed to getNextTaskInfo; it is applied below to FLOW through
			// fo.update.
			Map map = getNextTaskInfo(sFlowDeploymentId, sLoginUser, sTaskId, "", sParams, sFlow, "");
			JSONObject results = new JSONObject(map.get("RESULTS")+"");
			ResultObject params = new ResultObject(sObjects);
			
			// Any check script that wrote a non-empty RESULTS FLOW.STATUS stops the completion,
			// and its FLOW.MESSAGE is returned.
			if(!CommonUtil.getNodeValue(results,"FLOW.STATUS", "").equals("")) return "{STATUS:'-1',MESSAGE:'"+CommonUtil.getNodeValue(results,"FLOW.MESSAGE", "")+"'}";
		
			JSONObject jTask = new JSONObject(getFlowTask(sFlowDeploymentId, sLoginUser, sTaskId, ""));
			// Despite its name, sCurrentTransition holds the current task's NAME, used as the
			// source state in every "<source>_<destination>" name below.
			sCurrentTransition = CommonUtil.getNodeValue(jTask,"NAME","");
			ResultObject fo = new ResultObject(map.get("FLOW")+"");
			fo.update(params);
			map.put("FLOW", fo.toString());
			ResultObject ro = new ResultObject(map.get("PARAMS")+"");
			String nextTransition = ro.getResult("FLOW.NEXTTRANSITION", "");
			String nextState = ro.getResult("FLOW.NEXTSTATE", "");
			String engineInstanceId = fo.getResult("FLOWINSTANCE.ID","");
			
			// A known NEXTSTATE always rebuilds the transition as "<current>_<next>", replacing
			// any NEXTTRANSITION.
			if(!nextState.equals(""))
				nextTransition = sCurrentTransition+"_"+nextState;
			// "-1" sends the task back to FLOW.LASTSTATE through "<last>_<current>", which usually
			// triggers the dynamic transition branch below.
			if(sNextTransition.equals("-1")){
				nextState = ro.get("FLOW.LASTSTATE","");
				nextTransition = ro.get("FLOW.LASTSTATE","") + "_"+sCurrentTransition;
			}else if(sNextTransition.equals("0")){
					//search the last execute
					Connection conn = FlowEngine.getConnection("FlowEngine");
					try{
						// For "0" (recall), the latest history outcome of this instance ending in
						// "_<current>" names the previous step: outcome "Task1_Task2" with current
						// Task2 gives target Task1 and transition "Task2_Task1". In LIKE, "_"
						// matches any single character.
						String sLastTransitionName = CommonUtil.getSQLValue("SELECT OUTCOME_ FROM aee_flow_HIST_TASK WHERE EXECUTION_='"+engineInstanceId.replace("'", "''")+"' AND OUTCOME_ LIKE '%_"+sCurrentTransition.replace("'", "''")+"' ORDER BY DBID_ DESC", conn);
						if(sLastTransitionName.equals("")){
							// Without such an outcome, the latest history activity name plus "_S"
							// is split, so its first part, for example "Task1" from "Task1_S",
							// becomes the target.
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
					// Another caller transition is used only when the current transition name
					// splits into exactly two parts; the second part becomes the state and the
					// caller's value the transition.
					String sFlows[] = StringUtil.split(nextTransition, "_");
					if(sFlows.length==2){
						 nextState = sFlows[1];
						 nextTransition = sNextTransition;
					}
				}
			
			// With only a transition known, its second part becomes the state when the name has
			// exactly two parts.
			if("".equals(nextState)&&!"".equals(nextTransition)){
				String sFlows[] = StringUtil.split(nextTransition, "_");
				if(sFlows.length==2)
					 nextState = sFlows[1];
			}
			
			// No target at all: variables are stored and the task completes along its default
			// transition.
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
							// Wrapping in commas gives exact matches: ",Task2,Task3," contains
							// ",Task2," but not ",Task,".
							sAllowList = "," + sAllowList + ",";
							List transitions = getOutgoingTransitions("DEPLOYMENTID",fo.getResult("FLOWDEFINITION.DEPLOYMENTID", ""), "fork", nextState);
							ProcessDefinitionImpl pdi = (ProcessDefinitionImpl) FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().deploymentId(fo.getResult("FLOWDEFINITION.DEPLOYMENTID", "")).uniqueResult();
							for (Iterator iter = transitions.iterator(); iter.hasNext();) {
								Element transition = (Element) iter.next();
								// The branch destination is the second part of each transition
								// name, for example "Task3" from "Fork1_Task3"; removed
								// destinations are remembered in sRemList for restoring.
								String[] tmpStr = StringUtil.split(transition.valueOf("@name"), "_");
								if (sAllowList.indexOf("," + tmpStr[1] + ",") == -1) {
									removeOutTransition(pdi, nextState,tmpStr[1]);
									sRemList += "," + tmpStr[1];
								}
							}
					
						}		
				}
				
				// The lookup uses the cached XML; when the transition is absent, one is created,
				// used and removed again, as in signalExecutionById.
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
						// The static EnvironmentImpl.getFromCurrent uses the environment opened on
						// this thread; it is committed and closed so the new transition exists
						// before completeTask runs.
						EnvironmentImpl.getFromCurrent(Session.class).connection().commit();
						EnvironmentImpl.getFromCurrent(Session.class).connection().close();
						EnvironmentImpl.getFromCurrent(Session.class).close();
						if (e!=null) e.close();
					}
					
					// The same bookkeeping as in signalExecutionById, except that recall and
					// send-back set FLOW.NEXTOWNER, not FLOW.OWNER, from FLOW.LASTOWNER.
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
					// The task completes along the temporary transition, and then the transition
					// is removed so the shared definition returns to its deployed shape.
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
				// When the target equals the current task, nothing completes; NEXTSTATE is cleared
				// and the task is retaken by ",<owners>,", the comma-wrapped form the reports
				// strip again.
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
			
			// The execution is looked up again after completion; it is null when that execution
			// has ended.
			exec1 = es.findExecutionById(task.getExecutionId());
			String sConcurrentFlag = "";
			// For a branch in the "active-concurrent" or "inactive-join" state only that
			// execution's tasks are listed and FORK:'1' is added; otherwise all tasks of the
			// instance are listed.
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
			// With no task left outside a fork, FLOW, PARAMS and OBJECTS are read with SQL from
			// AEE_FLOW_VARIABLE_, using the part of the instance id after its first dot, so
			// "Order.7" gives "7".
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
		// The reason is handed to jBPM along with the deletion.
		ts.deleteTask(sTaskId, sReason);
		return "{STATUS:'1',MESSAGE:'删除任务成功'}";
	}


	
	public String deleteTaskCascade(String userID,String sJBO,String sObjectNo,String sTaskID,String sObjectType,String tableName,String sConditionSql) throws Exception{
		TaskService taskService = FlowEngine.processEngine.getTaskService();
		// sObjectNo is the task id deleted with jBPM's cascading delete.
		taskService.deleteTaskCascade(sObjectNo);
		return "{STATUS:'1',MESSAGE:'删除任务成功'}";
	}

	/**
	 * 获取角色用户任务
	 * sRole:角色代码
	 * */
	public String findGroupTasks(String userID,String sJBO,String sObjectNo,String sRole,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS) throws Exception{
		// A role becomes the assignee filter "GROUP_<role>"; an empty role lists tasks without an
		// assignee filter.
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
		// Each filter is parsed once; an empty filter string means that variable is not checked.
		if (!sFLOW.equals("")) JFlowData = new JSONObject(sFLOW);
		if (!sOBJECTS.equals("")) JObjectsData = new JSONObject(sOBJECTS);
		if (!sPARAMS.equals("")) JParamsData = new JSONObject(sPARAMS);
		if (!sRESULTS.equals("")) JResultsData = new JSONObject(sRESULTS);
		
		TaskQuery tsq = taskService.createTaskQuery();
		ProcessInstanceQuery pro = null;
		// sJBO filters by execution id, sObjectNo by process instance id and sUserID by exact
		// assignee.
		if (!sJBO.equals("")) tsq.executionId(sJBO);
		if (!sObjectNo.equals("")) tsq.processInstanceId(sObjectNo);
		if (!sUserID.equals("")) tsq = tsq.assignee(sUserID);
		List<Task> tasks  = tsq.list();
		
		for (Task ts  : tasks) {
			sFlow = taskService.getVariable(ts.getId(), "FLOW")+"";
			if (!sFLOW.equals("")) {
				JData = new JSONObject(sFlow);
				// A task is kept only when CommonUtil.compareJSONObject returns 1 for every
				// non-empty filter; other return values skip it.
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
			
			// sTASK "1" adds all four variables to each entry; any other value adds only FLOW.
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
		// User task lists always include OBJECTS, PARAMS and RESULTS.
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
		// Here sJBO filters by process definition id, unlike findTasks where it is an execution
		// id.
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
			
			// Every active activity of a matching instance becomes its own EXECUTIONn entry, so an
			// instance waiting in two forked branches produces two entries with the same
			// variables.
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
		// The outcome set is returned in its toString form, for example "[Task1_Task2]".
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
		// By position, sObjectType is the group id and sFLOW the participation type.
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
		// The assignee is stored wrapped in commas, the same form completeTask uses when it
		// retakes a task.
		taskService.takeTask(sObjectNo, ","+sObjectType+",");
		return "";
	}

	public Map updateVariableMap(String userID,String sJBO,String sObjectNo,String sFLOW,String sOBJECTS,String sPARAMS,String sRESULTS,String sFLOW2,String sOBJECTS2,String sPARAMS2,String sRESULTS2) throws Exception{
		// Builds the map from four JSON strings and merges the second set into it; FLOW, OBJECTS,
		// PARAMS and RESULTS line up by parameter position.
		Map m = new HashMap();
		m.put("OBJECTS", sOBJECTS);
		m.put("PARAMS", sPARAMS);
		m.put("RESULTS", sRESULTS);
		m.put("FLOW", sFLOW);
		return updateVariableMap(m,sFLOW2,sOBJECTS2,sPARAMS2,sRESULTS2);
	}
	
	public static Map updateVariableMap(Map m,String sFLOW2,String sOBJECTS2,String sPARAMS2,String sRESULTS2) throws Exception{
		// ""+ turns absent entries into "null" before merging. Afterwards, an empty or null result
		// becomes "{}", so none of the four entries is left empty; the same map is changed and
		// returned.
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
		// Only the id is put into FLOW.FLOWINSTANCE; completeTask and signalExecutionById read
		// FLOWINSTANCE.ID back.
		return "{ID:'"+pi.getId()+"'}";
	}	
	public static String getFlowInstance1(ProcessInstance pi) throws Exception{
		// isActive("") asks whether the instance is active in an activity named "".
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
			// Deployment ids are unique, so the loop runs at most once; with no match "{}" is
			// returned.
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
		
		// "ID" looks up a process definition id; "Key" reads the newest pdid row (highest DBID_)
		// for the name sObjectNo. Any other type leaves list null and the loop throws
		// NullPointerException.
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
		// DEPLOYMENTID in this descriptor is what execFlowTask and most lookups later read from
		// FLOW.FLOWDEFINITION.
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
		// Replaces references such as "PARAMS.FLOW.OWNER" in the script with the stored value;
		// with PARAMS {FLOW:{OWNER:'u1'}} that reference becomes u1.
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
			// Nested objects are detected by class name and walked with a longer prefix; other
			// values replace their full dotted key as plain text, so with keys A and AB, replacing
			// FLOW.A first also changes the start of FLOW.AB.
			if (sKeyValue.getClass().getName().equals("com.velvora.core.json.JSONObject")){
				sScript = getFlowRealScript(((JSONObject)sKeyValue),JKey+sKeyName+".",sScript);
			}else{
				sScript = StringUtil.replace(sScript, JKey+sKeyName, sKeyValue+"");
			}
		}
		return sScript;
	}
	
	public String getFlowNodeName(String sNodeType){
		// Maps node type names to jPDL element names: "SubFlow" to sub-process, the six
		// service-like types to custom, "EndCancel" and "EndError" to end-cancel and end-error,
		// "CounterSign" to task, and anything else lower-cased, so "Fork" gives fork.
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
		// Only strings of optional minus sign and digits reach the SQL; for others, or when no
		// task row exists, false is returned.
		if (sTaskNo==null||!sTaskNo.matches("-?\\d+")) return false;
		Connection con = FlowEngine.getConnection("FlowEngine");
		String sTask = CommonUtil.getSQLValue("select DBID_ from AEE_FLOW_TASK where DBID_="+sTaskNo,con);
		con.close();
		return (sTask.equals("")?false:true);
	}


	@Override
	public String getFlowContent(String sFlowKey,String sUserID,String sMethod,String sType,String sParam1,String sParam2,String sParam3) 
	throws Exception
	{
		String sContent="";
		try{
			// sMethod is compared without case. Branches that return nothing directly leave their
			// result in sContent, which the final return delivers.
			if(sMethod.equalsIgnoreCase("getResource"))//取资源文件
		    {
				// sType is the deployment id and sParam1 the resource name.
				return getResourceAsString(sType,sParam1);
		    }else if(sMethod.equalsIgnoreCase("getFlowDefine"))//取流程定义的XML,只有Deploymentid存在时才能取到.
		    {
		    	String sDeploymentID="";
		    	// Only sType "DeploymentID" sets the id; any other type looks up the definition
		    	// cached under "".
		    	if(sType.equalsIgnoreCase("DeploymentID")) sDeploymentID=sParam1;
		    	return FlowEngine.getDefine(sDeploymentID).doc.asXML();
		    }else if(sMethod.equalsIgnoreCase("findActivity")){
		    	// sType is a process definition id; findActivity removes a transition from it, and
		    	// "" is returned.
		    	ProcessDefinitionImpl $Def =(ProcessDefinitionImpl)FlowEngine.processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionId(sType).uniqueResult();
		    	findActivity($Def,sParam1,sParam2);
		    	return sContent;
		    }else if(sMethod.equalsIgnoreCase("getReport"))//取报表数据
		    {
		    	//获得该类型的驱动所需要的数据库连接
				java.sql.Connection tempConn = FlowEngine.getConnection("FlowEngine");
				try{
					// Durations are stored in milliseconds, so each is divided by 60*1000 to give
					// minutes, for example 90000 to 1.5 before formatting.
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
							// Assignees are stored wrapped in commas, so substring(1, length-1)
							// strips them: ",u1," becomes "u1".
							if (sAssignee!=null && !"".equals(sAssignee) && sAssignee.length()>2){
								sAssignee = sAssignee.substring(1,sAssignee.length()-1);
							}
							sProcDef = rs.getString(2);//流程定义
							sAvg = NumberUtil.format(rs.getFloat(3)/(60*1000));//取得平均时间
							sSum = NumberUtil.format(rs.getFloat(4)/(60*1000));//取得总计时间
							// Rows arrive ordered by assignee. Rows (u1,P1),(u1,P2),(u2,P1) build
							// sRows for u1 with n=2, and at u2 emit "<tr><td rowspan='2'>u1</td>"
							// followed by both rows; the check after the loop emits the last
							// group.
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
						// Report3 sums and averages per assignee only, one table row each.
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
						// Report2 averages whole instance durations per process definition.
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
			    	// Chart methods return bare "<set label value/>" elements without an enclosing
			    	// root element.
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
			    // sParam1 filters by deployment id in the query and sType by deployment name in
			    // Java; p counts every deployment read, so skipped ones leave gaps in the
			    // numbering and DEPLOYMENTCOUNT counts all of them.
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
			      
			    // Each of sParam1 (definition name), sParam2 (definition id) and sParam3
			    // (deployment id) filters only when non-empty.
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
		      
			    // sParam1 filters by definition id and sParam2 by instance id.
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
		    	// sType is the task id and sParam1 the requested transition; sParam2 and sParam3
		    	// go to getNextTaskInfo's sParams and sFlow, which it merges into OBJECTS and
		    	// PARAMS.
		    	Map $Map = getNextTaskInfo(sFlowKey,sUserID,sType,sParam1,sParam2,sParam3,"");
		    	ResultObject $TempRO = new ResultObject(""+$Map.get("FLOW"));
		    	String sDeploymentID = $TempRO.getResult("FLOWDEFINITION.DEPLOYMENTID","");
		    	XmlDocument $Doc = FlowEngine.getDefine(sDeploymentID);
		    	
		    	String sNextTaskName = new ResultObject(""+$Map.get("PARAMS")).getResult("FLOW.NEXTSTATE","");
		    	String sNodeType = StringUtil.matchToString(sNextTaskName);		    	
		    	sNodeType = getFlowNodeName(sNodeType);
		    	
		    	String sJoin=",JOIN:'0'";
		    	// A target whose name contains "Join" is replaced by the destination of the join's
		    	// first transition, and JOIN:'1' tells the caller a join was crossed.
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
		    		
		    		// Single quotes in the role are escaped because the value is written into a
		    		// single-quoted field.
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
		    	
		    	// The element type in the XPath comes from the target's name, so only incoming
		    	// transitions from nodes of that same type are listed; for Task2, only task nodes'
		    	// transitions.
		    	String sXPath = "/process/"+sNodeType+"/transition[@to='"+sName+"']";
		    	List $Nodes =  $Doc.getNodeList(sXPath);
				
		    	int i=0;
		    	sResult = "{";
		    	Element $Node=null;
		    	for(Iterator $It=$Nodes.iterator();$It.hasNext();)
				{
		    		$Node=(Element)$It.next();
		    		// Title, Remark and Type are read from the transition's event-listener fields.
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
		    		// The parent of each incoming transition is its source node, whose role,
		    		// commit and start-listener fields describe the predecessor.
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
						// For non-fork nodes, transitions are listed only while sState is empty; a
						// non-empty sState leaves TRANSITIONCOUNT at 0.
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
		    		// A state list given by the caller is reported by name, with its type derived
		    		// from the name and its title from the node's description, or '' when no such
		    		// node exists.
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
		    				// Without a state list, the committo attribute holds "type_name" pairs
		    				// aligned by position with committoname: "task_Task3,end_End0" and
		    				// "Review,Finish" give STATE0 Task3/task/Review and STATE1
		    				// End0/end/Finish.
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
		    	// Fork nodes and unknown nodes produce no states, only STATECOUNT:0.
		    	sResult+="STATECOUNT:"+i+"}";
		    	return sResult;
		    }else if(sMethod.equalsIgnoreCase("getOutObject"))/*业务执行完毕后可调用此方法取得从该节点流出的所有下一转出对象的简要信息( TaskID [,OutStateName] )*/
		    {
		    	if(sType.equalsIgnoreCase("Task"))
		    	{
		    		TaskService taskService = FlowEngine.processEngine.getTaskService();
		    		ResultObject $TempRO = new ResultObject(""+taskService.getVariable(sParam1, "FLOW"));
					if(true){
						// For a task, sParam3 is replaced by the ALLOWNEXTSTATE list from the
						// current task's leave-path script, or "" when there is none, and both
						// lookups below use it.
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
				// The two objects are joined by dropping the first's closing and the second's
				// opening brace: "{TRANSITION0:{...},TRANSITIONCOUNT:1}" and "{STATECOUNT:0}" give
				// "{TRANSITION0:{...},TRANSITIONCOUNT:1,STATECOUNT:0}".
				String sResultTransitions=getFlowContent(sFlowKey,sUserID,"getOutTransition",sType,sParam1,sParam2,sParam3);
				String sResultStates=getFlowContent(sFlowKey,sUserID,"getOutState",sType,sParam1,sParam2,sParam3);
				//合并两个结果
				return sResultTransitions.substring(0,sResultTransitions.length()-1)+","+sResultStates.substring(1);
		    }else if(sMethod.equalsIgnoreCase("getFlowScript"))
		    {
		    	String sDeploymentID = "";
		    	
		    	// The deployment comes from an execution's or task's FLOW, directly from sParam1
		    	// for "Deployment", or for "Flow" from the newest deployment of the definition
		    	// name in FlowDeploymentPool.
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
		    	
		    	// sParam2 is a transition name "<source>_<destination>"; its source part selects
		    	// the node type and node that own the transition.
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
				
		    	// sParam3 is the node name, which also decides its element type.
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
		    	// Flow-level properties, roles and milestones share the same ID/Value format.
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
		    	// The image is "<definition name>.png" from the deployment; only the Execution and
		    	// Task branches set $TempRO, which supplies that name.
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
						// For "Task", sParam1 is a history task id; its history activity row gives
						// the instance, whose FLOW is read from AEE_FLOW_VARIABLE.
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
		    	
		    	// An empty sType returns TASK plus all four variables; otherwise each part named
		    	// anywhere in sType, for example "PARAMS,FLOW", is included in a fixed order.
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
		    	// A non-empty sParam2 narrows the result to one dotted path, for example
		    	// "PARAMS.FLOW.OWNER".
		    	if(!sParam2.equals("")) sContent=new ResultObject(sContent).getResult(sParam2,"");
		    }
		    //取执行信息
		    else if(sMethod.equalsIgnoreCase("getExecution"))
		    {
		    	ExecutionService executionService = FlowEngine.processEngine.getExecutionService();		    	
		    	// Same layout as getTask, with EXECUTION in place of TASK.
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
		    	// sType is the kind of id for getPreActivity and sParam1 the id; a null
		    	// predecessor makes getName throw, and the catch returns the exception text.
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
		    	
		    	// "Title" and "MileStone" read fields of the node's start event-listener, ""
		    	// returns the node's whole XML, and any other value names an attribute.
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
			    		// The last dot-separated part of the instance id is its history DBID, so
			    		// "Order.7" gives "7"; the instance's definition supplies the deployment
			    		// used to look up task titles.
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
			    		
			    		// Only history activities linked to a history task are listed, in start
			    		// order.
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
				// The task query has no filter, so every current task is listed with all its
				// variables.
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
		    	// Arguments are passed by position into findTasks: sUserID as execution id, sType
		    	// as instance id, sParam1 as assignee, sParam2 and sParam3 as OBJECTS and PARAMS
		    	// filters; sTASK "0" returns only FLOW.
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
					// "ID" picks the deployment of the highest pdversion for the name in sParam1;
					// "Key" picks the deployment whose pdid equals sParam1.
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
					// Task nodes are matched on the MileStone field of their start event-listener
					// against sParam2.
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
		    	// The start node's first transition gives the first step; it is returned only when
		    	// that step is a task node, otherwise "{}".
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
					// getSQLValue supplies the task DBID_ for the instance; sType other than
					// "InstanceID" returns "".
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
		    		// Versions are looked up with a bound parameter; the count key is
		    		// "DEPLOYMENT", not "DEPLOYMENTCOUNT".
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
		    	// sParam2 names the task from which the next join is searched.
		    	sContent = getNextJoin($Doc,$Doc.doc.selectSingleNode("/process/task[@name='"+sParam2+"']"));
		    }
		}catch(Exception e){
			// Errors are printed with the call's arguments and returned as the exception text
			// instead of being thrown.
			System.out.println(sUserID+","+sMethod+","+sType+","+sParam1+","+sParam2+","+sParam3);
			e.printStackTrace();
			return e.toString();
		}
		return sContent;
	}

	//递归查找下一个Join节点
	public String getNextJoin(XmlDocument $Doc,Node $Node) throws Exception
	{
		// Follows only the first transition of each node: a target containing "Join" is returned,
		// a target containing "Task" or "CounterSign" is searched further, and anything else gives
		// "". Task1 to Task2 to Join1 returns "Join1"; Task1 to Decision1 returns "".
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

	@Override
	public String doFlowAction(String userID,String orgID, 
			String action,String objectNo,String result, 
			String value,String userInfo,String orgInfo,String objectType, 
			String optionInfo) throws Exception {
		String re="";
		try{
			Task task =null;
			// For "vote", objectNo is the task id, result the voter id and value "1" for yes,
			// anything else for no; the CurrentTask mark keeps two votes on one task from
			// overlapping.
			if(action.equalsIgnoreCase("vote")){//会签投票
				
				//判断当前是否在处理过程
				if(!FlowEngine.CurrentTask.containsKey(objectNo)){
					
					FlowEngine.CurrentTask.put(objectNo, "");
					try{
						TaskService taskService = FlowEngine.processEngine.getTaskService();
						String ResultsData = "" + taskService.getVariable(objectNo, "RESULTS");
						ResultObject ResultObj = new ResultObject(ResultsData);
						String UserVote = ResultObj.getResult("VOTE.USERVOTE","");
						// The voter must still appear comma-wrapped in VOTE.USERVOTE; the entry is
						// replaced by 1 or 0, so ",u1,u2," becomes ",1,u2," after a yes from u1,
						// and a second vote by u1 changes nothing and returns "".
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
							
							// By position, userInfo is merged into OBJECTS, orgInfo into PARAMS
							// and the new counters into RESULTS VOTE.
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
							
							// A non-empty VOTE.RESULT completes the task. The mark is removed
							// first because completeTask refuses task ids already in CurrentTask;
							// userID and orgID fill completeTask's first two parameters.
							if(!"".equals(varsResult.getResult("VOTE.RESULT", ""))){//会签结果
	
								//提交任务
								FlowEngine.CurrentTask.remove(objectNo);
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
	
				// value holds the comma-separated users to add or remove; result chooses "add" or
				// "remove".
				String[] UserList = StringUtil.split(value, ",");
	
				ResultObject ResultsObj = new ResultObject(""+vars.get("RESULTS"));
				String UserListStr = ResultsObj.getResult("VOTE.USERLIST","");
				String UserVoteStr = ResultsObj.getResult("VOTE.USERVOTE","");
				ResultsObj.getResult("VOTE.COUNT", "");
				int nVote = Integer.parseInt(ResultsObj.getResult("VOTE.VOTECOUNT", "0"));
				int nOk = Integer.parseInt(ResultsObj.getResult("VOTE.OKCOUNT", "0"));
				int nNo = Integer.parseInt(ResultsObj.getResult("VOTE.NOCOUNT", "0"));
				
				// New users are appended to both lists with their own id as the vote slot, meaning
				// not yet voted: ",u1,u2," and ",1,u2," plus u3 give ",u1,u2,u3," and ",1,u2,u3,".
				if(result.equals("add")){//添加用户
					for(int i=0;i<UserList.length;i++){
						UserListStr+=UserList[i]+",";
						UserVoteStr+=UserList[i]+",";
					}
				}else if(result.equals("remove")){//移除用户
					String[] olds = StringUtil.split(UserListStr, ",");
					String[] votes = StringUtil.split(UserVoteStr, ",");
					// The two lists are aligned by position; removing a user who voted 1 or 0
					// lowers VOTECOUNT and OKCOUNT or NOCOUNT, and both lists are rebuilt from the
					// remaining entries with a leading comma.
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
				
				// The member list becomes PARAMS FLOW.OWNER and RESULTS VOTE.USERLIST, and the
				// task is retaken by the whole list as its assignee.
				taskService.setVariables(objectNo, updateVariableMap(vars, "", "", "{FLOW:{OWNER:'"+UserListStr+"'}}", "{VOTE:{USERLIST:'"+UserListStr+"',USERVOTE:'"+UserVoteStr+"',COUNT:"+nCount+",VOTECOUNT:"+nVote+",OKCOUNT:"+nOk+",NOCOUNT:"+nNo+"}}"));
				taskService.takeTask(objectNo, UserListStr);
				re="{STATUS:'1',MESSAGE:'变更会签成员成功'}";
			}else if(action.equalsIgnoreCase("deployPower")){//发布权限
				
				String ZIP_FILE = "temp.zip";
				File TempDir = new File(RootPath + "/Temp");
				// RootPath/Temp is emptied first so files from an earlier package are not copied
				// again.
				FileUtil.cleanDirectory(TempDir);
				
				String ZipFile="";
				if("FileName".equals(result)){
					ZipFile = RootPath + "/" + objectNo;
				}else{
					ZipFile = RootPath + "/" + ZIP_FILE;
					File to = new File(ZipFile);
					FileUtil.string2File(objectNo, to);
				}
				
				
				// The archive is unzipped into Temp and its Bin folder copied over
				// RootPath/Config.
				FileUtil.unzip(ZipFile,RootPath + "/Temp");
				FileUtil.copyDirectory(new File(RootPath + "/Temp/Bin"), new File(RootPath + "/Config/"));
				re="{STATUS:'1',MESSAGE:'发布成功'}";
			}else if(action.equalsIgnoreCase("StartBatchFlow")){//批量提交任务
				
				// result, value and userInfo are newline-separated lists read by position; value
				// needs at least as many lines as result.
				String[] flowNos = StringUtil.split(result, "\n");
				String[] flowVers = StringUtil.split(value, "\n");
				String[] objectNos = StringUtil.split(userInfo, "\n");
				
				for(int i=0;i<flowNos.length;i++){
					if(objectNos.length>i){
						// By position, objectNo is the start type, each flow name is objName with
						// an empty version so the newest is used, the value line is passed as
						// assignees and the userInfo line as nextOwner.
						startFlowInstance(userID,orgID, objectNo, flowNos[i], "", flowVers[i], objectNos[i], "");
					}else{
						startFlowInstance(userID,orgID, objectNo, flowNos[i], "", flowVers[i], "", "");
					}
				}
				
				re="{STATUS:'1',MESSAGE:'批量提交成功'}";
			}else if(action.equalsIgnoreCase("CommitTask")){//提交任务
				
				TaskQuery pTaskQuery = FlowEngine.processEngine.getTaskService().createTaskQuery();
				
				// Only the first task of an unfiltered query is completed along its default route;
				// success is reported even when no task exists.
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
					// Each DefinePool entry is a list holding the deployment id and its parsed
					// XML; the deployment title is rewritten from the XML's description.
					ArrayList al = (ArrayList)FlowEngine.DefinePool.get(i);
					String DBId = (String)al.get(0);
					XmlDocument XMLDocument = (XmlDocument)al.get(1);
					DBUtil.execSQL(conn, "update aee_flow_deployment set title='"+XMLDocument.doc.getRootElement().valueOf("description")+"' where dbid_="+DBId);
				}
				conn.close();
				re="{STATUS:'1',MESSAGE:'同步流程模型成功'}";
			}else if(action.equalsIgnoreCase("RestoreInstance")){//恢复流程实例
				
				Connection conn = FlowEngine.getConnection("FlowEngine"); 
				// Reopens an ended instance by editing engine tables: its history row becomes
				// active, the last task and activity history rows are reset, execution and
				// variable rows move from the underscore archive tables back, and an open task row
				// is inserted.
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
		        		// By position, DBID_ goes into ExecutionID, ACTIVITYNAME_ into
		        		// ProcInstDBID and ID_ into ExecutionDBID; the statements below use the
		        		// values under those names, so ProcInstDBID serves as the activity name.
		        		if(rset.next()){
		        			ExecutionID = rset.getString(1);
		        			ProcInstDBID = rset.getString(2);
		        			ExecutionDBID = rset.getString(3);
		        		}
		        		rset.close();
		        		
		        		// The latest history activity of that activity name gives the history task
		        		// id and its start time, reused for the new task.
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
		        	// objectNo is a history task id; the instance id is the second dot-separated
		        	// part of its execution id, so "Order.7" gives "7".
		        	String ProcInstID = StringUtil.split(ExecutionID, ".")[1];
		        	String taskDBID =  rset.getString(4);
		        	rset.getString(5);
		        	String Assignee = rset.getString(6);
		        	Timestamp tsCreate = rset.getTimestamp(7);
		        	if("completed".equals(State)){
		        		// A completed task's outcome starts with its own activity name, so
		        		// "Task1_Task2" gives Task1.
		        		String ActivtyName = StringUtil.split(rset.getString(3),"_")[0];
		        		
		        		//判断流程是否已经结束，结束则恢复流程实例
		        		rset = stmt.executeQuery("select STATE_ from AEE_FLOW_HIST_PROCINST where DBID_='"+ProcInstID+"'");
		        		if(rset.next()){
		        			
		        			String ins_state = rset.getString(1);
		        			// An ended instance is first reopened through RestoreInstance so the
		        			// task can be reactivated.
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
			        		// The FLOW entries describing the current step are set from their LAST
			        		// counterparts, returning PARAMS to the previous step; TASKID is taken
			        		// from a top-level LASTTASKID.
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
			        		
			        		// Current tasks of the execution are archived and replaced by the
			        		// reopened task, and the execution row is pointed back to that
			        		// activity with DBVERSION_ lowered by one.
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
		        	// ExecutionDBID is the last dot-separated part of the execution id.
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
		        		// An execution id containing ".Fork" marks a branch; the live execution
		        		// state tells whether that branch still runs concurrently or waits at a
		        		// join.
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
		        		
				        // A branch task whose execution is no longer in a concurrent or join state
				        // is refused with the message that returning from the main line into a
				        // branch is not allowed.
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
				        			// Otherwise the execution is moved back to the activity, and a
				        			// fork branch is also set to active-concurrent.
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
				// Moves active instances to definition id value: "FlowID" covers every version of
				// key result through "result-%", "VersionID" one definition id, "InstanceID" one
				// instance, "TaskID" the instance owning a task.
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
				
				// Same title update as "SyncModel".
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
			// Errors are printed with the call's arguments and returned as STATUS '-1' with the
			// exception text.
			System.out.println(orgID+","+action+","+objectNo+","+result+","+value+","+optionInfo);
			ex.printStackTrace();
			re="{STATUS:'-1',MESSAGE:'"+ex+"'}";
		}
		return re;
	}
}
