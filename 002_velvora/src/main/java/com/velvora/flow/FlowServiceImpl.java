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

@WebService(endpointInterface = "com.velvora.flow.FlowService")
public class FlowServiceImpl implements FlowService{
	public String RootPath = "";
	public Log log = LogFactory.getLog(FlowService.class);

	/**
     * 1. 流程引擎启动
     */
	@Override
	public String startup()throws Exception {
		FlowEngine.processEngine = new Configuration().setHibernateSessionFactory(FlowEngine.sessionFactory).buildProcessEngine();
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
		    String filename = "";
		    if(rstype.equals("FileName")){
		    	filename = RootPath+"/" + rsname;
		    }else if(rstype.equals("File")){
		    	filename = RootPath+"/Temp/" + userorg+".zip";
			    FileUtil.string2File(rsname, new File(filename));
		    }
		    //2.发布流程
		    RepositoryService repositoryService = FlowEngine.processEngine.getRepositoryService();
		    String deploymentId = repositoryService.createDeployment().addResourcesFromZipInputStream(new ZipInputStream(new FileInputStream(filename))).deploy();
		    FileUtil.copyFile(new File(filename), new File(RootPath+"/Config/Deployed/Flow/"+deploymentId+".zip"));
	    	
		    //3.查询获取流程定义信息
		    List<ProcessDefinition> deployedProcessDefinitionList = repositoryService.createProcessDefinitionQuery().deploymentId(deploymentId).list();
		    for(ProcessDefinition pd : deployedProcessDefinitionList){
		    	defines = getFlowDefinition(pd);
		    	String defineName = pd.getName();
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
				String title = pdl.doc.getRootElement().valueOf("description");
				String createTime = String.valueOf(DateUtil.getNowTime());
			    String updateSql = "update aee_flow_deployment set title=?,type=?,createtime=? where dbid_=?";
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
		FlowEngine.processEngine.getRepositoryService().deleteDeploymentCascade(VERSIONNO);
		return "{STATUS:'1',MESSAGE:'删除发布成功'}";
	}

	/**
	 * 7.获取某个流程环节的坐标，格式为 x,y,width,height
	 */
	@Override
	public String getActivityCoordinates(String userid, String userorg,String VERSIONNO, String ACTIVITYNAME) throws Exception {
		ActivityCoordinates x = FlowEngine.processEngine.getRepositoryService().getActivityCoordinates(VERSIONNO, ACTIVITYNAME);
		return x.getX()+","+x.getY()+","+x.getWidth()+","+x.getHeight();
	}

	/**
	 * 8.获取某个Resource的内容，通过BASE64的方式返回到客户端
	 */
	@Override
	public String getDeploymentResourceAsStream(String userid, String userorg,String deploymentId, String RESOURCENAME) throws Exception {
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
		processEngine.getExecutionService().endProcessInstance(EXECUTIONID, exitTransition);
		return "{STATUS:'1',MESSAGE:'终止流程实例成功'}";
	}
	@Override
	public String getFlowParam(String userid,String userorg,String EXECUTIONTYPE,String EXECUTIONID,String paramName) throws Exception {
		Object value = null;
		String rtn = "";
		if(EXECUTIONTYPE.equals("Execution")){
			ExecutionService executionService = FlowEngine.processEngine.getExecutionService();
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
			ResultObject params = new ResultObject(""+executionService.getVariable(EXECUTIONID, "PARAMS"));
			params.setResult(paramName, paramValue);
			executionService.setVariable(EXECUTIONID, "PARAMS", ""+params);
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			ResultObject params = new ResultObject(""+taskService.getVariable(EXECUTIONID, "PARAMS"));
			params.setResult(paramName, paramValue);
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
		String TAGValue = "";
		for(Object obj : pdl.getNodeList("/process/" + TAGName)){
			Element node = (Element)obj;
			String name = node.valueOf("@name");
			String sTAGValue = "";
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
		String FLOWSCRIPT = "";
		XmlDocument pdl = FlowEngine.getDefine(VERSIONNO);
		
		String FLOWPROPERTY = getFlowPropertyBOM(pdl,"/process/PropertyList/Property");
		FLOWSCRIPT = "PROPERTY = {'FLOW':"+FLOWPROPERTY;
		
		String PROPERTY = "";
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
		FLOWSCRIPT += ",'STATE':{"+PROPERTY.substring(1)+"}";
		
		PROPERTY = getFlowPropertyBOM2(pdl,"*");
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
			executionService.setVariable(EXECUTIONID, "RESULTS", RESULTS);
		}else if(EXECUTIONTYPE.equals("Task")){
			TaskService taskService = FlowEngine.processEngine.getTaskService();
			Map map = new HashMap();
			map.put("RESULTS",RESULTS);
			taskService.setVariables(EXECUTIONID,map);
		}
		return "{STATUS:'1',MESSAGE:'设置流程结果成功'}";
	}

}
