/*
 * Serves the rule-engine service calls by working on three shared stores: the database reached
 * through Engine and RuleUtil, the model files under RootPath, and the static state in Engine
 * (config document, BatchStatus, Port). Calls, tests, deploys and batches hand work to Engine,
 * DataObject, RuleUtil or a RunBatchScript thread. Deploys also push the same zip to every engine
 * listed in the config over its web service. The Application.xml model tree is read to build SQL
 * text, XML, script source, Chinese labels or an HTML document zip. RootPath must be set before
 * any file-based method runs.
 */
package com.velvora.rule;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * RuleService Service Implement Class.
 *   
 */
public class RuleServiceImpl implements RuleService
{
	/**
	 * Base directory that every file path in this class is appended to; with the empty default,
	 * paths come out as "/Config/Application.xml", "/Temp/..." and so on, so callers set it first.
	 */
	public String RootPath = "";
	
	/**
	 * Logger named after the RuleService interface rather than this class.
	 */
	public Log log = LogFactory.getLog(RuleService.class);
	
	/**
	 * 登录
	 * @param usercode
	 * @param username  用户ID
	 * @param signature  密码
	 * @return 0:用户不存在或密码不正确,1:成功
	 */
	@Override
	public String login(String usercode,String username,String signature) throws Exception{
		// The "RuleEngine" datasource is used whatever the caller passes. When no connection is
		// returned, the method answers "1" without looking at the credentials.
		Connection con = Engine.getConnection("RuleEngine");
		if(con == null) return "1";//是否判断数据库连接成功
		
		String sUserName = "",sPassword = "",sRemark = "",sStatus = "";
		String rtValue = null;
		
		// The username argument is matched against UserID, not UserName, and only active rows
		// (Status '1') count. Single quotes are doubled so the value stays inside the SQL literal;
		// String.valueOf turns a null username into the text "null".
		String sSql = "SELECT UserName,Password FROM RULE_USER WHERE UserID='"+String.valueOf(username).replace("'", "''")+"' AND Status='1'";
		sSql = CommonUtil.getSQLValue(sSql, con);//查询结果各字段以逗号分隔
		// An empty result means no active user with that ID, which gives "0".
		if(sSql.equals("")) rtValue = "0";
		else{
			// Fields come back comma-joined, so index 0 is UserName and index 1 is Password; for
			// example "admin,pw1" splits to ["admin","pw1"] and only signature "pw1" yields "1".
			String sResult[] = StringUtil.split(sSql, ",");
			// When the split gives a single element (no password field), login succeeds only for
			// an empty signature.
			if(sResult.length==1 ? "".equals(signature) : sResult[1].equals(signature)) rtValue = "1";
			else rtValue = "0";			
		}
		con.close();
		return rtValue;
	}
	
	/**
	 * 判断用户是否有访问此对象的操作权限
	 * @param appid
	 * @param datasource
	 * @param userid
	 * @param objectType
	 * @param objectid
	 * @param action
	 * @return true:有,false:没有
	 */
	public boolean checkRight(String appid,String datasource,String userid,String objectType,String objectid,String action) throws Exception{
		// Grants every request for any input, so the no-permission answers in callVersionObject,
		// updateObject, deploy and getObjectContent are not returned while this stays as it is.
		return true;
	}
	
	/**
	 * Call Object(scene,policy,rule), 调用对象：BOM/Rule/DecisionTable/ScorecCard/RuleFlow/DecisionTree/Policy/ParamSet/Scene/Application
	 * @param datasource  数据源ID，相应数据源名称。必须登录。
	 * @param userid  包括企业代号，以"|"分割
	 * @param application  应用系统
	 * @param objecttype	对象类型
	 * @param objectid  对象的ID（例如：场景ID/Application.ParameterID，policy/RuleSet/Rule的UUID
	 * @param param1  对象的参数
	 * @param param2	null
	 * @param param3  输出参数
	 * @return result 返回结果
	 */
	@Override
	public String callObject(String datasource,String userid,String application,String objecttype	,String objectid	,String param1,String param2,String param3) throws Exception{
		// An empty version makes Engine use its default model version; param2 is passed on as the
		// kind argument.
		return callVersionObject(datasource,userid,application,objecttype	,objectid	,param1,"",param2,param3);
	}

	/**
	 * 调用对象Version
	 * @param datasource  数据源ID，如：ruleengine
	 * @param userid	
	 * @param application	
	 * @param objecttype	对象类型
	 * @param objectid	数据对象ID
	 * @param result  XML串
	 * @param version  模型版本，如果为空值，取默认的版本
	 * @param kind	null
	 * @param param3  字符串，其他输出参数
	 * @return String
	 */
	@Override
	public String callVersionObject(String datasource,String userid,String application,String objecttype	,String objectid	,String result,String version,String kind,String param3) throws Exception{
		// A denied call returns the JSON error with ERRCODE 3001 instead of running the object.
		if(!checkRight(application,datasource,userid,objectid,result,"call")) return "{\"STATUS\":-1,\"ERRCODE\":\"3001\",\"ERRMESSAGE\":\"没有权限\"}";
		String sResult = "";
		// All execution is done by Engine.execScript against the named datasource; its string
		// result is returned unchanged.
		sResult = Engine.execScript(datasource,application,objecttype,objectid,result,version,kind,param3);
		return sResult;
	}
	
	/**
	 * 调试对象
	 * @param datasource  数据源ID
	 * @param userid  不需登录
	 * @param application  null
	 * @param objecttype	对象类型，如：RuleCortext
	 * @param result  测试脚本
	 * @param param2  BOM变量
	 * @param kind 输入参数
	 * @return String
	 */
	@Override
	public String testObject(String datasource,String userid,String application,String objecttype,String result,String param2,String kind) throws Exception{
		String sResult = "";
		try {
			// The DataObject is built even when no script is given, so the output step below still
			// runs on its default BOM, Returns, Results and CallRules.
			DataObject o = new DataObject();
			if(result != null && !result.equals("")){
				// Scripts resolve includes relative to the Config folder under RootPath.
				o.ScriptPath = RootPath+"/Config/";
				Connection con = Engine.getConnection(datasource);
				// The datasource connection is optional; the script runs without one when none is
				// returned.
				if(con != null) o.setConnection(con);
				// param2 must be JSON text; a parse failure throws and ends in the ERRCODE 1000
				// reply built in the catch block.
				o.BOM = new JSONObject(param2);
				// The kind text is prepended to the test script as its own statement, so input
				// values are set before the script body runs.
				o.ParamScript = kind + ";\n";//测试字符串尾加一个回车
				sResult = o.execScript(result).toString();
				// The connection is closed only when the script returned normally.
				if(con != null) con.close();
			}
			
			String sClassName = "",sPropertyID = "",sAttributeID = "";
			JSONObject  jResult = new JSONObject();
			// Collects output values from the BOM after the run: top-level keys are classes, their
			// keys are properties. A property object whose Kind contains "Out" (so Out, InOut and
			// ImportOut all match) is copied under its class; a class with a scalar member is
			// copied whole when the class itself has such a Kind.
			for(int i=0;i<o.BOM.length();i++){
				sClassName = o.BOM.names().get(i).toString();
				Object object = o.BOM.get(sClassName);
				// The exact runtime class name is compared, so only plain JSONObject values are
				// treated as nested classes or properties.
				if(object.getClass().getName().equals("com.velvora.core.json.JSONObject")){
					JSONObject jClass = (JSONObject)object;
					for(int i1=0;i1<jClass.length();i1++){
						sPropertyID = jClass.names().get(i1).toString();
						Object object1 = jClass.get(sPropertyID);
						if(object1.getClass().getName().equals("com.velvora.core.json.JSONObject")){
							JSONObject jProperty = (JSONObject)object1;
							// Kind is removed before copying so the returned objects carry only
							// data. Example: {"Loan":{"Amt":{"Kind":"Out","Value":5}}} adds
							// {"Loan":{"Amt":{"Value":5}}} to jResult.
							if(jProperty.has("Kind") && jProperty.getString("Kind").indexOf("Out")>-1){
								jProperty.remove("Kind");
								// The merge text puts class and property names in without quotes
								// and relies on JSONObject parsing that form; updateJSONObject
								// folds each hit into jResult so several outputs of one class end
								// up together.
								jResult = CommonUtil.updateJSONObject(jResult, new JSONObject("{"+sClassName+":{"+sPropertyID+":"+jProperty+"}}"));
							}
						}else{
							// Reached when a class member is not an object; the class's own Kind
							// decides. Example: {"Loan":{"Kind":"Out","Amt":5}} adds
							// {"Loan":{"Amt":5}}.
							if(jClass.has("Kind") && jClass.getString("Kind").indexOf("Out")>-1){
								jClass.remove("Kind");
								jResult = CommonUtil.updateJSONObject(jResult, new JSONObject("{"+sClassName+":"+jClass+"}"));
							}
						}
					}
				}
			}
			
			// Final reply has OBJECTS (the collected outputs), RETURNS and RESULTS from the run,
			// with the CallRules JSON merged in by updateJSONString; this replaces the script's
			// own return value.
			sResult = CommonUtil.updateJSONString("{OBJECTS:"+jResult.toString()+",RETURNS:"+o.Returns.toString()+",RESULTS:"+o.Results.toString()+"}", o.CallRules.toString());
			// The full reply is logged at info level on every successful test.
			Engine.log.info(sResult);
		} catch (Exception e) {
			e.printStackTrace();
			// Single quotes in the exception text become double quotes and newlines are dropped so
			// the message fits inside the single-quoted ERRMESSAGE value on one line.
			sResult = "{RESULTS:{STATUS:'0',ERRCODE:'1000',ERRMESSAGE:'" + StringUtil.replace(e.toString(), "'", "\"").replaceAll("\n","") + "'}}";
		}

		return sResult;
	}
	
	/**
	 * Update Object(scene)
	 * @param datasource
	 * @param userid
	 * @param application
	 * @param objecttype	对象类型
	 * @param objectid	数据对象ID
	 * @param writeoff  是否勾稽，可以为空
	 * @param param2  null
	 * @param param3  null
	 * @param content  需要更新的内容
	 * @return String 返回结果
	 */
	@Override
	public String updateObject(String datasource,String userid,String application,String objecttype,String objectid,String writeoff,String param2,String param3,String content) throws Exception{
		// Only the permission check is done; any permitted request returns an empty string.
		if(!checkRight(application,datasource,userid,objectid,writeoff,"upload")) return "{\"STATUS\":-1,\"ERRCODE\":\"3001\",\"ERRMESSAGE\":\"没有权限\"}";
		return "";
	}
	
	/**
	 * Update Object(scene)
	 * @param datasource
	 * @param userid
	 * @param appid
	 * @param objecttype	对象类型
	 * @param objID	数据对象ID
	 * @param writeoff  是否勾稽，可以为空
	 * @param version
	 * @param param2  null
	 * @param param3  null
	 * @param content  需要更新的内容
	 * @return String 返回结果
	 */
	@Override
	public String updateVersionObject(String datasource,String userid,String appid,String objecttype, String objID, String writeoff,String version,String param2,String param3,String content) throws Exception{
		// The version argument is not passed on, so this behaves exactly like updateObject.
		return updateObject(datasource,userid,appid,objecttype,objID,writeoff,param2,param3,content);
	}
	
	/**
	 * Download Object(Rule/DecisionTable/ScoreCard/RuleFlow/DecisionTree/Policy/ParamSet/Scene/BOM/Application)
	 * @param datasource  数据源ID，规则：RuleEngine
	 * @param userid  包括企业代号，以"|"分割
	 * @param application  应用系统
	 * @param objecttype	对象类型
	 * @param objectid  对象的ID（场景ID，policy/RuleSet/Rule的UUID）
	 * @param param1  字符串，其他输入参数
	 * @param param2	null
	 * @param param3  null
	 * @return content
	 */
	@Override
	public String downloadObject(String datasource,String userid,String application,String objecttype	,String objectid	,String param1,String param2,String param3) throws Exception{
		// Passing an empty version makes downloadVersionObject fall back to the newest release.
		return downloadVersionObject(datasource,userid,application,objecttype	,objectid,param1,"",param2,param3);
	}
	
	/**
	 * Download Object(Rule/DecisionTable/ScoreCard/RuleFlow/DecisionTree/Policy/ParamSet/Scene/BOM/Application)
	 * @param datasource  数据源ID，规则：RuleEngine
	 * @param userid  包括企业代号，以"|"分割
	 * @param application  应用系统
	 * @param objecttype	对象类型
	 * @param objectid  对象的ID（场景ID，policy/RuleSet/Rule的UUID）
	 * @param param1  字符串，其他输入参数
	 * @param version  版本号，为空时取最新发布的版本
	 * @param param2	null
	 * @param param3  null
	 * @return content
	 */
	@Override
	public String downloadVersionObject(String datasource,String userid,String application,String objecttype	,String objectid	,String param1,String version,String param2,String param3) throws Exception{
		// Rows are ordered newest first; getSQLValue then yields the most recent VersionNo.
		// version must be non-null because equals is called on it.
		String sql = "SELECT VersionNo FROM RULE_RELEASE ORDER BY InputTime DESC";
		if(version.equals("")){
			Connection con = Engine.getConnection("RuleEngine");
			// The release lookup always uses the "RuleEngine" datasource, whatever datasource was
			// passed in.
			version = CommonUtil.getSQLValue(sql,con);
			if(con != null) con.close();
		}
		// A release is stored as RootPath/Zip/<version>.zip, e.g. version "12" reads
		// "/Zip/12.zip"; the file content is returned as a string by FileUtil.file2String.
		String fileStr = RootPath+"/Zip/"+version+".zip";
		return FileUtil.file2String(new File(fileStr));
	}
	
	/**
	 * @param datasource
	 * @param userid
	 * @param application
	 * @param objecttype
	 * @param objectid
	 * @param param
	 * @param kind
	 * @param writeoff
	 * @return
	 * @throws Exception
	 */
	@Override
	public String listObjectVersion(String datasource,String userid,String application,String objecttype	,String objectid	,String param,String kind,String writeoff) throws Exception{
		// Lists every release regardless of the arguments, newest first.
		String sql = "SELECT ObjectID,ObjectName,Version,VersionNo,Remark FROM RULE_RELEASE ORDER BY InputTime Desc";
		Connection con = Engine.getConnection("RuleEngine");
		String list[] = CommonUtil.getSQLArray(sql,con);
		if(con != null) con.close();
		
		String rtValue = "";
		// Rows are joined with "@": rows "A" and "B" give "@A@B", and substring(1) drops the
		// leading separator to return "A@B"; no rows return "".
		for(int i=0;i<list.length;i++){rtValue += "@"+list[i];}//转成指定风格格式
		if(rtValue.equals("")) return rtValue;
		else return rtValue.substring(1);
	}
	
	/**
	 * Action Object(approve/disapprove/notify)
	 * @param datasource
	 * @param userid
	 * @param application
	 * @param objecttype	对象类型
	 * @param objectid		对象ID
	 * @param action		操作，如：approve
	 * @param param1
	 * @param param2
	 * @param param3
	 * @return
	 * @throws Exception
	 */
	@Override
	public String actionObject(String datasource,String userid,String application,String objecttype	,String objectid	,String action,String param1,String param2,String param3) throws Exception{
		// Returns an empty string for any input.
		return "";
	}
	
	/**
	 * Action Version Object(approve/disapprove/notify)
	 * @param datasource
	 * @param userid
	 * @param application
	 * @param objecttype	对象类型
	 * @param objectid		对象ID
	 * @param action		操作，如：approve
	 * @param version		版本号
	 * @param param2
	 * @param param3
	 * @param param4
	 * @return
	 * @throws Exception
	 */
	@Override
	public String actionVersionObject(String datasource,String userid,String application,String objecttype,String objectid,String action,String version,String param2,String param3,String param4) throws Exception{
		// Returns an empty string for any input.
		return "";
	}
	
	/**
	 * Deploy Application
	 * @param datasource
	 * @param userid
	 * @param application
	 * @param objecttype	对象类型
	 * @param action		部署动作，如：deploy/update
	 * @param comment		部署描述
	 * @param sZipContent	zip文件内容
	 * @param param2
	 * @param param3
	 * @return
	 * @throws Exception
	 */
	@Override
	public String deploy(String datasource,String userid,String application,String objecttype,String action,String comment,String sZipContent,String param2,String param3) throws Exception{
		// A denied deploy returns the ERRCODE 3001 JSON before any file is written.
		if(!checkRight(application,datasource,userid,action,comment,"deploy")) return "{\"STATUS\":-1,\"ERRCODE\":\"3001\",\"ERRMESSAGE\":\"没有权限\"}";
		
		// objecttype becomes part of a file name, so values containing "..", "/" or "\" are
		// refused before anything is written.
		if(!isSafeName(objecttype)) return "{\"STATUS\":-1,\"MESSAGE\":\"发布不成功[objecttype]\"}";
		try {
			// Example: objecttype "Scene" gives "tempScene.zip", written directly under RootPath
			// from the zip content string.
			String zipName = "temp" +"" + objecttype  + ".zip";
			//生成zip文件
			FileUtil.string2File(sZipContent, new File(RootPath+"/"+zipName));
			//初始化规则数据库
			RuleUtil.init(RootPath);
			// sVersion is filled only by the deploy or update action; any other action skips the
			// model step but still sends the zip to the listed engines.
			String sVersion = "";
			//发布或更新单个模型
			if(action.equals("deploy")) sVersion = RuleUtil.deployModel(zipName);
			else if(action.equals("update")) sVersion = RuleUtil.updateModel(zipName);
			
			// The local engine is counted as the first success; remote results are appended with a
			// leading comma, so sFailed stays empty only when every remote engine succeeded.
			String sSuccess = "localhost:"+Engine.Port,sFailed = "";
			//更新引擎
			List list = Engine.doc.getNodeList("/Config/EngineList/Engine");
			if(list.size()>0){
				for(Iterator i=list.iterator();i.hasNext();){
					Element e = (Element)i.next();
					try{
						//urlname
						String urlName = "http://"+e.attributeValue("ip")+":"+e.attributeValue("port")+"/ruleservice?wsdl";
						URL url = new URL(urlName);
						//wsdl
						com.velvora.rule.RuleServices ss = new com.velvora.rule.RuleServices(url);
						com.velvora.rule.RuleServicePortType service = ss.getRuleServicePort();
						
						String sResult = service.deploy(datasource,userid,application,objecttype,action,comment,sZipContent,param2,param3);
						
						ResultObject result = new ResultObject(sResult);
						// Only a reply whose STATUS reads "1" counts as success. Example: engines
						// hostA:80 ok and hostB:80 failing give sSuccess
						// "localhost:<Port>,hostA:80" and sFailed ",hostB:80".
						if(result.getResult("STATUS","").equals("1")) sSuccess += ","+e.attributeValue("ip")+":"+e.attributeValue("port");
						else sFailed += ","+e.attributeValue("ip")+":"+e.attributeValue("port");
					}catch(Exception ex){
						// A connection or parsing error is recorded as a failure for that engine
						// and the loop moves on to the next one.
						sFailed += ","+e.attributeValue("ip")+":"+e.attributeValue("port");
					}
				}
			}
			
			// The database changes from deployModel/updateModel are committed only when no remote
			// engine failed, keeping all engines on the same model.
			if(sFailed.equals("")){
				//提交数据库
				if(!Engine.getConfig("DBType","").equals("EVAL")){
					RuleUtil.connection.commit();
					RuleUtil.connection.close();
				}	
				//覆盖本地文件
				FileUtil.copyDirectory(new File(RootPath+"/Temp/Bin"), new File(RootPath+"/Config/"));	
				//加载本地Application.xml
				String appStr = RuleUtil.sameModelXML(RootPath+"/Temp/Application.xml", RootPath+"/Config/Application.xml").asXML();			
				FileUtil.writeStringToFile(new File(RootPath+"/Config/Application.xml"), appStr);
				FileUtil.writeStringToFile(new File(RootPath+"/Application/Application.xml"), appStr);
								
				//更新引擎
				Engine.init(RootPath);
				
				// VERSION is written without quotes, so sVersion is expected to be numeric text
				// from RuleUtil.
				return "{\"STATUS\":1,\"MESSAGE\":\"发布成功["+sSuccess+"]\",\"VERSION\":"+sVersion+"}";
			}else {
				//回滚数据库
				RuleUtil.connection.rollback();
				RuleUtil.connection.close();
				return "{\"STATUS\":-1,\"MESSAGE\":\"发布不成功["+sFailed+"]\",\"VERSION\":"+sVersion+"}";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Errors anywhere in the deploy roll back the database except in EVAL mode, and the
			// exception text is returned in MESSAGE.
			if(!Engine.getConfig("DBType","").equals("EVAL")){
				RuleUtil.connection.rollback();
				RuleUtil.connection.close();
			}
			return "{\"STATUS\":-1,\"MESSAGE\":\"发布不成功["+e+"]\"}";
		}
	}
	
	/**
	 * @param datasource
	 * @param userid
	 * @param OPER_TYPE
	 * @param application
	 * @param objecttype
	 * @param objectid
	 * @param version
	 * @param switchs
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getObjectContent(String datasource,String userid,String OPER_TYPE,String application,String objecttype	,String objectid	,String version,String switchs) throws Exception{
		String result = "";
		String appID = "",sceneID = "",ruleID = "",ruleName = "";
		String nodeIDs = "", tableNames = "", idFields = "",insertSqls = "",updateSqls = "";
		Element e,p,v;
		Node n,n1;
		XmlDocument doc = null;
		// subFix is empty on every path, so reads come from RootPath/Config/Application.xml.
		String subFix = "";//Config File SubFix
		try{		
			String[] strResults = null; 
			// A denied request returns an empty string rather than an error JSON.
			if(!checkRight(application,datasource,userid,objecttype,objectid,"deploy")) return result;
			
			if(version.equals("")){
				subFix = "";
			}		
			// Dotted IDs carry their parents: "S1.PS1.P1" splits to scene S1, parameter set PS1
			// and param P1 for the ParamSet, Param, BOM, Property and Attribute lookups below.
			strResults = StringUtil.split(objectid, ".");
			doc = new XmlDocument(new File(RootPath+"/Config"+subFix+"/Application.xml"));
			if(objecttype.equals("Application")){
				// Applications and scenes are found by their ID child element; policies and
				// folders further down are found by their UUID attribute instead.
				e=(Element)doc.doc.selectSingleNode("/Application/ProductList/Product[ID='"+objectid+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}
			else if(objecttype.equals("Model")){
				// Without a version the current model is loaded and handed to
				// RuleUtil.getModelXML; with one, the stored
				// Version/<objectid>/<version>/Application.xml is read. The whole document is
				// returned as XML in both cases.
				if(version.equals("")){
					doc = new XmlDocument(new File(RootPath+"/Config"+subFix+"/Application.xml"));
					RuleUtil.getModelXML(doc.doc, objectid);
				}else{
					doc = new XmlDocument(new File(RootPath+"/Version/"+objectid+"/"+version+"/Application.xml"));
				}			
				return doc.doc.asXML();
			}else if(objecttype.equals("Scene")){
				e=(Element)doc.doc.selectSingleNode("/Application/SceneList/Scene[ID='"+objectid+"']");
				// WholeSQL builds five lists joined by "@@" whose positions line up: node ID,
				// table, ID column, insert SQL and update SQL. The scene itself comes first as a
				// RATING_MODEL row keyed by ModelID.
				if(OPER_TYPE.equals("WholeSQL")){
					nodeIDs = objectid;tableNames = "RATING_MODEL";idFields = "ModelID";//场景，模型
					insertSqls = getNodeObjectContent(e, "Insert", application, objecttype, objectid, version, "");
					updateSqls = getNodeObjectContent(e, "Update", application, objecttype, objectid, version, "");
					
					// First pass: objects whose SceneID is the scene's UUID, each followed by its
					// properties and their values. IDs are prefixed with the scene ID, e.g. scene
					// S1, object Loan, property Amt, value ID 01 give S1.Loan, S1.Loan.Amt and
					// S1.Loan.Amt.01 for BOM_INFO, BOM_DEF and BOM_ATTRIBUTE.
					List list0 = doc.getNodeList("/Application/ObjectList/Object[SceneID='" + e.valueOf("@UUID") + "']");
					for(Iterator i0=list0.iterator();i0.hasNext();){
						n = (Node)i0.next();
						
						nodeIDs += "@@" + objectid+"."+n.valueOf("Value");tableNames += "@@BOM_INFO";idFields += "@@BOMID";
						// The scene ID is passed as the application argument, and the dotted node
						// ID lets getNodeObjectContent derive parent IDs from its leading parts.
						insertSqls += "@@" + getNodeObjectContent(n, "Insert", objectid, "BOM", objectid+"."+n.valueOf("Value"), version, "");
						updateSqls += "@@" + getNodeObjectContent(n, "Update", objectid, "BOM", objectid+"."+n.valueOf("Value"), version, "");

						List list1 = n.selectNodes("PropertyList/*");
						for(Iterator i1=list1.iterator();i1.hasNext();){
							p = (Element)i1.next();
							nodeIDs += "@@" + objectid+"."+n.valueOf("Value")+"."+p.valueOf("Value");
							tableNames += "@@BOM_DEF";
							idFields += "@@NodeID";
							insertSqls += "@@" + getNodeObjectContent(p, "Insert", objectid, "Property", objectid+"."+n.valueOf("Value")+"."+p.valueOf("Value"), version, "");
							updateSqls += "@@" + getNodeObjectContent(p, "Update", objectid, "Property", objectid+"."+n.valueOf("Value")+"."+p.valueOf("Value"), version, "");

							List list2 = p.selectNodes("ValueList/*");
							for(Iterator i2=list2.iterator();i2.hasNext();){
								v = (Element)i2.next();
								nodeIDs += "@@" + objectid+"."+n.valueOf("Value")+"."+p.valueOf("Value")+"."+v.valueOf("ID");
								tableNames += "@@BOM_ATTRIBUTE";
								idFields += "@@AttributeID";
								insertSqls += "@@" + getNodeObjectContent(v, "Insert", objectid, "Attribute", objectid+"."+n.valueOf("Value")+"."+p.valueOf("Value")+"."+v.valueOf("ID"), version, "");
								updateSqls += "@@" + getNodeObjectContent(v, "Update", objectid, "Attribute", objectid+"."+n.valueOf("Value")+"."+p.valueOf("Value")+"."+v.valueOf("ID"), version, "");
							}
						}
					}
					
					// Second pass: objects listed inside the scene's own ObjectList are resolved
					// by UUID against the global object list, and their IDs start with the object
					// Value without the scene prefix, e.g. Loan, Loan.Amt, Loan.Amt.01.
					list0 = e.selectNodes("ObjectList/Object");
					for(Iterator i0=list0.iterator();i0.hasNext();){
						n = (Element)i0.next();
						
						n1 = doc.doc.selectSingleNode("/Application/ObjectList/Object[@UUID='" + n.valueOf("@UUID") + "']");//或者使用@Value
						nodeIDs += "@@" + n1.valueOf("Value");tableNames += "@@BOM_INFO";idFields += "@@BOMID";
						insertSqls += "@@" + getNodeObjectContent(n1, "Insert", objectid, "BOM", n1.valueOf("Value"), version, "");
						updateSqls += "@@" + getNodeObjectContent(n1, "Update", objectid, "BOM", n1.valueOf("Value"), version, "");

						List list1 = n1.selectNodes("PropertyList/*");
						for(Iterator i1=list1.iterator();i1.hasNext();){
							p = (Element)i1.next();
							nodeIDs += "@@" + n1.valueOf("Value")+"."+p.valueOf("Value");
							tableNames += "@@BOM_DEF";
							idFields += "@@NodeID";
							insertSqls += "@@" + getNodeObjectContent(p, "Insert", objectid, "Property", n1.valueOf("Value")+"."+p.valueOf("Value"), version, "");
							updateSqls += "@@" + getNodeObjectContent(p, "Update", objectid, "Property", n1.valueOf("Value")+"."+p.valueOf("Value"), version, "");

							List list2 = p.selectNodes("ValueList/*");
							for(Iterator i2=list2.iterator();i2.hasNext();){
								v = (Element)i2.next();
								nodeIDs += "@@" + n1.valueOf("Value")+"."+p.valueOf("Value")+"."+v.valueOf("ID");
								tableNames += "@@BOM_ATTRIBUTE";
								idFields += "@@AttributeID";
								insertSqls += "@@" + getNodeObjectContent(v, "Insert", objectid, "Attribute", n1.valueOf("Value")+"."+p.valueOf("Value")+"."+v.valueOf("ID"), version, "");
								updateSqls += "@@" + getNodeObjectContent(v, "Update", objectid, "Attribute", n1.valueOf("Value")+"."+p.valueOf("Value")+"."+v.valueOf("ID"), version, "");
							}
						}
					}
					
					// The five lists are joined with "||", so a reader splits on "||" first and
					// then on "@@" to get matching entries by index.
					return nodeIDs+"||"+tableNames+"||"+idFields+"||"+insertSqls+"||"+updateSqls;
				}else{
					// Any other operation for a scene, such as InsertSQL or XML, is handled by
					// getNodeObjectContent for the scene element.
					result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
				}
			}else if(objecttype.equals("Policy")){
				e=( Element)doc.doc.selectSingleNode("/Application/PolicyList/Policy[@UUID='"+objectid+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}else if(objecttype.equals("Folder")){
				e=( Element)doc.doc.selectSingleNode("/Application/FolderList/Folder[@UUID='"+objectid+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}else if(objecttype.equals("ParamSet")){
				// ParamSet IDs need at least two dotted parts (scene ID, parameter ID); Param IDs
				// need three.
				e=( Element)doc.doc.selectSingleNode("/Application/SceneList/Scene[ID='"+strResults[0]+"']/ParameterList/Parameter[ID='"+strResults[1]+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}else if(objecttype.equals("Param")){
				e=( Element)doc.doc.selectSingleNode("/Application/SceneList/Scene[ID='"+strResults[0]+"']/ParameterList/Parameter[ID='"+strResults[1]+"']/ParamList/Param[ID='"+strResults[2]+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}else if(objecttype.equals("BOM")){
				// BOM IDs use part 1 as the object Value, e.g. "S1.Loan" finds the object whose
				// Value is Loan; Property needs three parts and Attribute four.
				e=( Element)doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+strResults[1]+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}else if(objecttype.equals("Property")){
				e=( Element)doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+strResults[1]+"']/PropertyList/Property[Value='"+strResults[2]+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}else if(objecttype.equals("Attribute")){
				e=( Element)doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+strResults[1]+"']/PropertyList/Property[Value='"+strResults[2]+"']/ValueList/Value[Value='"+strResults[3]+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, "");
			}else if(objecttype.equals("Rule") || objecttype.equals("RuleFlow") || objecttype.equals("DecisionTable") || objecttype.equals("DecisionTree") || objecttype.equals("ScoreCard") || objecttype.equals("Template") || objecttype.equals("RuleSet")){
				String fileSubfix = "";
				if(objecttype.equals("Rule")) fileSubfix = "rul";
				else if(objecttype.equals("RuleFlow")) fileSubfix = "xml";
				else if(objecttype.equals("DecisionTree")) fileSubfix = "xml";
				
				e=( Element)doc.doc.selectSingleNode("/Application/"+objecttype+"List/"+objecttype+"[ID='"+objectid+"']");
				result = getNodeObjectContent(e, OPER_TYPE, application, objecttype, objectid, version, fileSubfix);
			}
		}catch(Exception ex){
			// The error is printed and rethrown, so callers see the original exception.
			ex.printStackTrace();throw ex;
		}		
		return result;
	}
	
	/**
	 * Turns one model node into text chosen by objecttype and OPER_TYPE: InsertSQL/UpdateSQL for
	 * RULE_* tables, Insert/Update for RATING_MODEL and BOM_* tables (only Scene, BOM, Property
	 * and Attribute), XML for the node itself, and Script/Source for rule types. Any other
	 * combination returns "". Missing child elements read as empty strings through dom4j valueOf.
	 */
	public String getNodeObjectContent(Node e,String OPER_TYPE,String application,String objecttype,String objectid,String version,String fileSubfix) throws Exception{
		String result = "";
		// Parent IDs are rebuilt from the dotted objectid, e.g. Param "S1.PS1.P1" gets ParamSetID
		// "S1.PS1" and Attribute "S1.Loan.Amt.01" gets PropertyID "S1.Loan.Amt".
		String[] strResults = StringUtil.split(objectid, ".");
		if(objecttype.equals("Application")){
			if(OPER_TYPE.equals("InsertSQL")){
				result = "INSERT INTO RULE_APP (" +
						"AppID," +
						"AppName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("ParentID") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_APP SET " +
						"AppName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+e.valueOf("ParentID")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE AppID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("Scene")){
			if(OPER_TYPE.equals("InsertSQL")){
				// The application argument fills AppID, and the version argument fills VersionNo
				// as given.
				result = "INSERT INTO RULE_SCENE (" +
						"AppID," +
						"SceneID," +
						"SceneName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						application + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("ParentID") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_SCENE SET " +
						"AppID='"+application+"'," +
						"SceneName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+e.valueOf("ParentID")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE SceneID='"+objectid+"'";
			}
			else if(OPER_TYPE.equals("Insert")){
				// Rating-model rows are always created and updated with Status '1'; the update
				// also stamps UpdateDate with DateUtil.getNowTime().
				result = "INSERT INTO RATING_MODEL (" +
						"ModelID," +
						"ModelName," +
						"Status" +
						") VALUES ('" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						"1" + "')";
			}else if(OPER_TYPE.equals("Update")){
				result = "UPDATE RATING_MODEL SET " +
						"ModelName='"+e.valueOf("Title")+"'," +
						"Status='1',"+
						"UpdateDate='"+DateUtil.getNowTime()+"' " +
						"WHERE ModelID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("Policy")){
			if(OPER_TYPE.equals("InsertSQL")){
				// For policies the application argument goes into SceneID, while ParentID takes
				// the element's own SceneID child.
				result = "INSERT INTO RULE_POLICY (" +
						"SceneID," +
						"PolicyID," +
						"PolicyName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						application + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("SceneID") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_POLICY SET " +
						"SceneID='"+application+"'," +
						"PolicyName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+e.valueOf("SceneID")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE PolicyID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("Folder")){
			if(OPER_TYPE.equals("InsertSQL")){
				// Folders are written to RULE_POLICY with the same columns as policies, so both
				// share that table and the PolicyID key.
				result = "INSERT INTO RULE_POLICY (" +
						"SceneID," +
						"PolicyID," +
						"PolicyName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						application + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("SceneID") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_POLICY SET " +
						"SceneID='"+application+"'," +
						"PolicyName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+e.valueOf("SceneID")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE PolicyID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}	
		else if(objecttype.equals("ParamSet")){
			if(OPER_TYPE.equals("InsertSQL")){
				result = "INSERT INTO RULE_PARAMSET (" + 
						"SceneID," + 
						"ParamSetID," +
						"ParamSetName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						strResults[0] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("SceneID") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_PARAMSET SET " +
						"SceneID='"+strResults[0]+"'," +
						"ParamSetName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+e.valueOf("SceneID")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE ParamSetID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("Param")){
			if(OPER_TYPE.equals("InsertSQL")){
				result = "INSERT INTO RULE_PARAM (" + 
						"ParamSetID," + 
						"ParamID," +
						"ParamName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						strResults[0]+"."+strResults[1] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("ParamSetID") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_PARAM SET " +
						"ParamSetID='"+strResults[0]+"."+strResults[1]+"'," +
						"ParamName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+e.valueOf("ParamSetID")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE ParamID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("BOM")){
			if(OPER_TYPE.equals("InsertSQL")){
				result = "INSERT INTO RULE_BOM (" +
						"SceneID," +
						"BOMID," +
						"BOMName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						strResults[0] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("SceneID") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_BOM SET " +
						"SceneID='"+strResults[0]+"'," +
						"BOMName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+e.valueOf("SceneID")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE BOMID='"+objectid+"'";
			}
			else if(OPER_TYPE.equals("Insert")){
				// Title fills both BOMName and Memo; strResults[0], the scene ID in WholeSQL's
				// first pass, becomes ModelID.
				result = "INSERT INTO BOM_INFO (" +
						"ModelID," +						
						"BOMID," +
						"BOMName," +
						"Memo," +
						"BOMType," +
						"Status" +
						") VALUES ('" +
						strResults[0] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						e.valueOf("Title") + "','" +
						e.valueOf("Kind") + "','" +
						"1" + "')";
			}else if(OPER_TYPE.equals("Update")){
				result = "UPDATE BOM_INFO SET " +
						"BOMName='"+e.valueOf("Title")+"'," +
						"BOMType='"+e.valueOf("Kind")+"'," +
						"ModelID='"+strResults[0]+"'," +
						"Status='1'"+
						" WHERE BOMID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("Property")){
			if(OPER_TYPE.equals("InsertSQL")){
				// Property rows get an empty ParentID and take the first two dotted parts as
				// BOMID.
				result = "INSERT INTO RULE_PROPERTY (" +
						"BOMID," +
						"PropertyID," +
						"PropertyName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						strResults[0]+"."+strResults[1] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						"','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_PROPERTY SET " +
						"BOMID='"+strResults[0]+"."+strResults[1]+"'," +
						"PropertyName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE PropertyID='"+objectid+"'";
			}
			else if(OPER_TYPE.equals("Insert")){
				// BOM_DEF rows key on the full dotted property ID as NodeID and store Kind as
				// NodeType.
				result = "INSERT INTO BOM_DEF (" +
						"BOMID," +						
						"NodeID," +
						"NodeName," +
						"Memo," +
						"NodeType," +
						"Status" +
						") VALUES ('" +
						strResults[0]+"."+strResults[1] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						e.valueOf("Title") + "','" +
						e.valueOf("Kind") + "','" +
						"1" + "')";
				}else if(OPER_TYPE.equals("Update")){
					result = "UPDATE BOM_DEF SET " +
							"NodeName='"+e.valueOf("Title")+"'," +
							"NodeType='"+e.valueOf("Kind")+"'," +
							"BOMID='"+strResults[0]+"."+strResults[1]+"'," +
							"Status='1'"+
							" WHERE NodeID='"+objectid+"'";			
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("Attribute")){
			if(OPER_TYPE.equals("InsertSQL")){
				result = "INSERT INTO RULE_ATTRIBUTE (" +
						"PropertyID," +
						"AttributeID," +
						"AttributeName," +
						"VersionNo," +
						"Type," +
						"Status," +
						"ParentID," +
						"Remark" +
						") VALUES ('" +
						strResults[0]+"."+strResults[1]+"."+strResults[2] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						version + "','" +
						e.valueOf("Kind") + "','" +
						e.valueOf("Status") + "','" +
						strResults[0] + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				result = "UPDATE RULE_ATTRIBUTE SET " +
						"PropertyID='"+strResults[0]+"."+strResults[1]+"."+strResults[2]+"'," +
						"AttributeName='"+e.valueOf("Title")+"'," +
						"VersionNo='"+version+"'," +
						"Type='"+e.valueOf("Kind")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"ParentID='"+strResults[0]+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE AttributeID='"+objectid+"'";
			}
			else if(OPER_TYPE.equals("Insert")){
				// Att01 stores the value's Value child and Att05 its ID child, with Status fixed
				// at '1'.
				result = "INSERT INTO BOM_ATTRIBUTE (" +
						"NodeID," +						
						"AttributeID," +
						"AttributeName," +
						"Memo," +
						"Att01," +
						"Att05," +
						"Status" +
						") VALUES ('" +
						strResults[0]+"."+strResults[1]+"."+strResults[2] + "','" +
						objectid + "','" +
						e.valueOf("Title") + "','" +
						e.valueOf("Title") + "','" +
						e.valueOf("Value") + "','" +
						e.valueOf("ID") + "','" +
						"1" + "')";
				}else if(OPER_TYPE.equals("Update")){
					result = "UPDATE BOM_ATTRIBUTE SET " +
							"AttributeName='"+e.valueOf("Title")+"'," +
							"Att01='"+e.valueOf("Value")+"'," +
							"Att05='"+e.valueOf("ID")+"'," +
							"NodeID='"+strResults[0]+"."+strResults[1]+"."+strResults[2]+"'," +
							"Status='1'"+
							" WHERE AttributeID='"+objectid+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}
		}
		else if(objecttype.equals("Rule") || objecttype.equals("RuleFlow") || objecttype.equals("DecisionTable") || objecttype.equals("DecisionTree") || objecttype.equals("ScoreCard") || objecttype.equals("Template") || objecttype.equals("RuleSet")){
			// Only Rule (.rul), RuleFlow and DecisionTree (.xml) have source files; other rule
			// types give an empty Source result.
			String sourceSubfix = "";
			if(objecttype.equals("Rule")) sourceSubfix = "rul";
			else if(objecttype.equals("RuleFlow")) sourceSubfix = "xml";
			else if(objecttype.equals("DecisionTree")) sourceSubfix = "xml";
			
			if(OPER_TYPE.equals("InsertSQL")){
				// Rule rows take RuleID from the element's ID child rather than objectid; the type
				// name goes into Type.
				result = "INSERT INTO RULE_INFO (" +
						"RuleID," +
						"PolicyID," +
						"RuleName," +
						"ParentID," +
						"Type," +
						"Status," +
						"Remark" +
						") VALUES ('" +
						e.valueOf("ID") + "','" +
						e.valueOf("PolicyID") + "','" +
						e.valueOf("Title") + "','" +
						e.valueOf("SceneID") + "','" +
						objecttype + "','" +
						e.valueOf("Status") + "','" +
						e.valueOf("Remark") + "')";
			}else if(OPER_TYPE.equals("UpdateSQL")){
				// Rows are matched on both RuleID and Type, so rules of different types may share
				// an ID.
				result = "UPDATE RULE_INFO SET " +
						"PolicyID='"+e.valueOf("PolicyID")+"'," +
						"RuleName='"+e.valueOf("Title")+"'," +
						"ParentID='"+e.valueOf("SceneID")+"'," +
						"Status='"+e.valueOf("Status")+"'," +
						"Remark='"+e.valueOf("Remark")+"'" +
						" WHERE RuleID='"+e.valueOf("ID")+"' AND Type='"+objecttype+"'";
			}else if(OPER_TYPE.equals("XML")){
				result = e.asXML();
			}else if(OPER_TYPE.equals("Script")){
				// The scene folder is the ID of the scene whose UUID equals the rule's SceneID,
				// found by an absolute path from the rule's document. Example: scene S1, version
				// 3, Rule with UUID u1 reads Version/S1/3/Rule/u1.js.
				result = FileUtil.readFileToString(RootPath+"/Version/"+e.valueOf("/Application/SceneList/Scene[@UUID='"+e.valueOf("SceneID")+"']/ID")+"/"+version+"/"+objecttype+"/"+e.valueOf("@UUID")+".js");
			}else if(OPER_TYPE.equals("Source")){
				if(!sourceSubfix.equals("")) result = FileUtil.readFileToString(RootPath+"/Version/"+e.valueOf("/Application/SceneList/Scene[@UUID='"+e.valueOf("SceneID")+"']/ID")+"/"+version+"/"+objecttype+"/"+e.valueOf("@UUID")+"."+sourceSubfix);
			}
		}
		
		return result;
	}
	
	/**
	 * 批量调用对象
	 * @param datasource  数据源ID，如：ruleengine
	 * @param userid	
	 * @param appid	
	 * @param batchid  批量编号
	 * @param batchname
	 * @param objecttype	对象类型
	 * @param objectid	数据对象ID
	 * @param sZipContent  zip文件内容
	 * @param kind  对象的输入参数
	 * @param eoParam  要输出的对象参数
	 * @param bInput
	 * @return String
	 */
	@Override
	public String batchCallObject(String datasource,String userid,String appid,String batchid,String batchname,String objecttype	,String objectid	,String sZipContent,String kind,String eoParam,String bInput) throws Exception{
		// An empty version lets the batch run use the default model version.
		return batchCallVersionObject(datasource, userid, appid, batchid, batchname, objecttype, objectid, "", sZipContent, kind, eoParam, bInput);
	}
	/**
	 * Batch Call Version Object
	 * @param datasource
	 * @param userid
	 * @param appid
	 * @param batchid  批量编号
	 * @param batchname
	 * @param sObjectType
	 * @param eiParam  调用对象的参数，如：策略ID
	 * @param version
	 * @param zipContent  zip文件内容
	 * @param kind  对象的输入参数，如：日期
	 * @param eoParam  要输出的对象参数，例如：*[RuleCortext]
	 * @param bInput
	 * @return String
	 * @throws Exception
	 */
	@Override
	public String batchCallVersionObject(final String datasource,final String userid,final String appid,final String batchid,final String batchname, String sObjectType	,String eiParam	,String version,final String zipContent,final String kind,final String eoParam,final String bInput) throws Exception{
		// Status<batchid> in Engine.BatchStatus holds "0" while running, "1" when finished and
		// "-1" after an error; any of these stops a rerun of the same batch ID.
		String result = Engine.BatchStatus.getResult("Status"+batchid,"");
		if(result.equals("0")){
			return "{\"STATUS\":-1,\"ERRCODE\":\"2001\",\"ERRMESSAGE\":\"此批量正在处理中，请等待处理后下载结果\"}";
		}
		else if(result.equals("1")){
			return "{\"STATUS\":-1,\"ERRCODE\":\"2002\",\"ERRMESSAGE\":\"批量已经处理完，请下载结果\"}";
		}
		else if(result.equals("-1")){
			return "{\"STATUS\":-1,\"ERRCODE\":\"2003\",\"ERRMESSAGE\":\"批量处理出错，请查看批量处理信息\"}";
		}
		else if(("," + Engine.BatchStatus.getResult("Current","") + ",").indexOf("," + batchid + ",") != -1){
			return "{\"STATUS\":-1,\"ERRCODE\":\"2004\",\"ERRMESSAGE\":\"已有批量在处理中，请过一会后再进行尝试\"}";
		}
		else{
			// batchid goes into file and folder names, so values with "..", "/" or "\" are
			// refused.
			if(!isSafeName(batchid)) return "{\"STATUS\":-1,\"ERRMESSAGE\":\"批量编号无效\"}";
			String sZipFile = RootPath + "/Temp/batch" + batchid + ".zip";
			// The uploaded zip is saved as Temp/batch<id>.zip and unpacked into Temp/batch<id>; a
			// failed mkdir is ignored and left to unzip.
			FileUtil.string2File(zipContent, new File(sZipFile));
			try{new File(RootPath+"/Temp/batch" + batchid).mkdir();}catch(Exception e){}
			final String sDir = FileUtil.unzip(sZipFile, RootPath+"/Temp/batch" + batchid);
			// The batch runs on its own thread and this call returns at once with the start time;
			// callers poll viewBatchCallStatus and fetch output with downloadBatchCallResult.
			Thread thread = new Thread(new RunBatchScript(datasource, userid, appid, batchid, batchname, sObjectType, eiParam, version, sDir, kind, eoParam, bInput));
			thread.start();
			return "{\"STATUS\":1,\"MESSAGE\":\"调用成功，开始时间 " + DateUtil.getNowTime() + "\"}";
		}
	}
	
	/**
	 * 
	 * @param datasource
	 * @param userid
	 * @param application
	 * @param objectname
	 * @param filter
	 * @param orderby
	 * @param indexs
	 * @param commit
	 * @return
	 * @throws Exception
	 */
	@Override
	public String batchCall(String datasource,String userid,String application,String objectname	,String filter	,String orderby	,String indexs,String commit) throws Exception{
		String s = "";
		for(int i=0;i<450;i++){
			s += i;
		}
		// Returns an empty string for any input.
		return "";
	}
	
	/**
	 * Returns the whole Engine.BatchStatus text for all batches under BATCH, whatever batch ID is
	 * asked for.
	 */
	@Override
	public String viewBatchCallStatus(String datasource,String userid,String application,String batchid	,String STATUS	,String param2) throws Exception{
		return "{\"STATUS\":1,\"BATCH\":"+Engine.BatchStatus+"}";
	}
	
	/**
	 * Returns the zip content of Temp/batchresult<id>.zip only once Status<batchid> is "1";
	 * otherwise an empty string.
	 */
	@Override
	public String downloadBatchCallResult(String datasource,String userid,String application,String batchid	,String param1	,String param2) throws Exception{
		String result = "";
		if(Engine.BatchStatus.getResult("Status"+batchid,"").equals("1")){
			result = FileUtil.file2String(new File(RootPath+"/Temp/batchresult" + batchid + ".zip"));
		}
		return result;
	}
	
	/**
	 * Two modes chosen case-insensitively by swichs: "Chinese" relabels a result JSON text for
	 * display, and "GenHTML" builds a zipped HTML description of one scene. Any other value
	 * returns an empty string.
	 */
	@Override
	public String getContent(String datasource,String userid,String application,String objecttype,String swichs,String contents,String strTitle,String isPlain) throws Exception{
		String result = "";
		String contentNew = "";
		String subFix = "";//Config File SubFix
		try{
			if(swichs.equalsIgnoreCase("Chinese")){
				// Plain substring replacement of result keys; STATUS values are only matched in
				// the exact form "STATUS":1 with no space, e.g. "STATUS":-1 becomes "状态":"失败".
				result = StringUtil.replace(contents,"OBJECTS","对象");
				result = StringUtil.replace(result,"RESULTS","结果");
				result = StringUtil.replace(result,"CALLRULES","调用规则");
				result = StringUtil.replace(result,"RETURNS","返回");
				result = StringUtil.replace(result,"\"STATUS\":1","\"状态\":\"成功\"");
				result = StringUtil.replace(result,"\"STATUS\":-1","\"状态\":\"失败\"");
				result = StringUtil.replace(result,"\"STATUS\":0","\"状态\":\"正常中断\"");
				result = StringUtil.replace(result,"ERRCODE","错误代码");
				result = StringUtil.replace(result,"ERRMESSAGE","错误信息");
				result = StringUtil.replace(result,"RETURNVALUE","返回值");
				result = StringUtil.replace(result,"RETURNMESSAGE","返回信息");
				result = StringUtil.replace(result,"RETURNWEIGHT","权重和");
				result = StringUtil.replace(result,"RETURNFLOWSTEP","步骤编号");
				result = StringUtil.replace(result,"RETURNTREESTEP","步骤编号");
				
				if(strTitle.equals("")){
					subFix = "";
				}
				XmlDocument doc = null;
				Element e = null,p = null;
				doc = new XmlDocument(new File(RootPath+"/Config"+subFix+"/Application.xml"));
				List list = doc.doc.selectNodes("/Application/SceneList/Scene");
				for(Iterator i=list.iterator();i.hasNext();){
					e = (Element)i.next();
					// Scene IDs used as JSON keys are swapped for titles; only text followed by a
					// colon is replaced, and double quotes in titles become single quotes so the
					// JSON stays well formed. Example: "S1": becomes "Loan scene":.
					result = StringUtil.replace(result,"\""+e.valueOf("ID")+"\":","\""+e.valueOf("Title").replace("\"", "'")+"\":");
				}
				list = doc.doc.selectNodes("/Application/ObjectList/Object");
				for(Iterator i=list.iterator();i.hasNext();){
					e = (Element)i.next();
					// Object and property Value keys are replaced the same way, objects before
					// their properties.
					result = StringUtil.replace(result,"\""+e.valueOf("Value")+"\":","\""+e.valueOf("Title").replace("\"", "'")+"\":");
					List list1 = e.selectNodes("PropertyList/Property");
					for(Iterator i1=list1.iterator();i1.hasNext();){
						p = (Element)i1.next();
						result = StringUtil.replace(result,"\""+p.valueOf("Value")+"\":","\""+p.valueOf("Title").replace("\"", "'")+"\":");
					}
				}
				list = doc.doc.selectNodes("/Application/RuleList/Rule");
				for(Iterator i=list.iterator();i.hasNext();){
					p = (Element)i.next();
					// Rule markers in the text, e.g. "[Rule]R1", become the Chinese type label
					// plus the rule's title; the following loops do the same for the other rule
					// types.
					result = StringUtil.replace(result,"[Rule]"+p.valueOf("ID"),"[脚本]"+p.valueOf("Title").replace("\"", "'"));
				}
				list = doc.doc.selectNodes("/Application/DecisionTableList/DecisionTable");
				for(Iterator i=list.iterator();i.hasNext();){
					p = (Element)i.next();
					result = StringUtil.replace(result,"[DecisionTable]"+p.valueOf("ID"),"[决策表]"+p.valueOf("Title").replace("\"", "'"));
				}
				list = doc.doc.selectNodes("/Application/DecisionTreeList/DecisionTree");
				for(Iterator i=list.iterator();i.hasNext();){
					p = (Element)i.next();
					result = StringUtil.replace(result,"[DecisionTree]"+p.valueOf("ID"),"[决策树]"+p.valueOf("Title").replace("\"", "'"));
				}
				list = doc.doc.selectNodes("/Application/RuleFlowList/RuleFlow");
				for(Iterator i=list.iterator();i.hasNext();){
					p = (Element)i.next();
					result = StringUtil.replace(result,"[RuleFlow]"+p.valueOf("ID"),"[规则流]"+p.valueOf("Title").replace("\"", "'"));
				}
				list = doc.doc.selectNodes("/Application/ScoreCardList/ScoreCard");
				for(Iterator i=list.iterator();i.hasNext();){
					p = (Element)i.next();
					result = StringUtil.replace(result,"[ScoreCard]"+p.valueOf("ID"),"[评分卡]"+p.valueOf("Title").replace("\"", "'"));
				}
				list = doc.doc.selectNodes("/Application/TemplateList/Template");
				for(Iterator i=list.iterator();i.hasNext();){
					p = (Element)i.next();
					result = StringUtil.replace(result,"[Template]"+p.valueOf("ID"),"[模板]"+p.valueOf("Title").replace("\"", "'"));
				}
				list = doc.doc.selectNodes("/Application/RuleSetList/RuleSet");
				for(Iterator i=list.iterator();i.hasNext();){
					p = (Element)i.next();
					result = StringUtil.replace(result,"[RuleSet]"+p.valueOf("ID"),"[规则组]"+p.valueOf("Title").replace("\"", "'"));
				}
			}
			else if(swichs.equalsIgnoreCase("GenHTML")){
				// contents is the scene ID and becomes part of output file names, so a value with
				// "..", "/" or "\" returns an empty result.
				if(!isSafeName(contents)) return result;
				File f = new File(RootPath+"/Temp/GenHTML");
				//Make Dir
				try{f.mkdirs();}catch(Exception e){}
				// The output folder is emptied first so the zip holds only this run's page and
				// images.
				FileUtil.cleanDirectory(f);

				f = new File(RootPath+"/Temp/GenHTML/images");
				try{f.mkdir();}catch(Exception e){}
				
				StringBuffer sb = new StringBuffer();
			
				String appPath = "",binPath = "",sceneID = "";

				// An empty strTitle documents the current model (Application folder, images from
				// Config); otherwise it names a stored version under Version/<scene>/<strTitle>,
				// with images from its Bin folder.
				if(strTitle.equals("")){
					appPath = "/Application";
					binPath = "/Config";
				}else{
					appPath = "/Version/"+contents+"/"+strTitle;
					binPath = "/Version/"+contents+"/"+strTitle+"/Bin";
				}
				
				Element e = null,pe = null,ve = null;
				XmlDocument doc = null;
				
				List list = null,list1 = null,list2 = null;
				
				sb.append("<HTML><HEAD><TITLE>模型定义描述</TITLE></HEAD><BODY><TABLE border='0' cellspacing=2 cellpadding=0>\n");
				
				doc = new XmlDocument(new File(RootPath+appPath+"/Application.xml"));
				// The second argument sorts the matched nodes by their OrderNo child.
				list = doc.doc.selectNodes("/Application/SceneList/Scene[ID='"+contents+"']","OrderNo");
				for(Iterator i=list.iterator();i.hasNext();){
					e = (Element)i.next();
					// The scene UUID selects the objects and folders below; if no scene matches it
					// stays empty and those sections come out empty.
					sceneID = e.valueOf("@UUID");
					sb.append("<TR><TD><TABLE><TR><TD><font color='blue'>场景：</font></TD><TD>"+e.valueOf("Title")+" &nbsp;["+e.valueOf("ID")+"]</TD></TR></TABLE></TD></TR>\n");
				}
				
				//Scene Parameter
				sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;<font color='blue'>场景参数</font>：</TD><TD>&nbsp;</TD></TR></TABLE></TD></TR>\n");
				list = doc.doc.selectNodes("/Application/SceneList/Scene[ID='"+contents+"']/ParameterList/Parameter","OrderNo");
				for(Iterator i=list.iterator();i.hasNext();){
					e = (Element)i.next();
					sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='blue'>"+e.valueOf("Title")+"&nbsp;["+e.valueOf("ID")+"]：</font></TD><TD>&nbsp;</TD></TR></TABLE></TD></TR>\n");
					sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD><TD><TABLE border='1' cellspacing=2 cellpadding=2>\n");
					sb.append("<TR><TD><font color='blue'>名称</font></TD><TD><font color='blue'>编号</font></TD><TD><font color='blue'>类型</font></TD><TD><font color='blue'>值</font></TD></TR>\n");
					list1 = e.selectNodes("ParamList/Param");
					for(Iterator i1=list1.iterator();i1.hasNext();){
						pe = (Element)i1.next();
						sb.append("<TR><TD>"+pe.valueOf("Title")+"</TD><TD>"+pe.valueOf("ID")+"</TD><TD>"+pe.valueOf("Kind")+"</TD><TD>"+pe.valueOf("Value")+"&nbsp;</TD></TR>\n");
					}
					sb.append("</TABLE></TD></TR></TABLE></TD></TR>\n");						
				}			

				//Scene Object
				sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;</TD><TD><font color='blue'>场景对象</font>：</TD></TR></TABLE></TD></TR>\n");
				list = doc.doc.selectNodes("/Application/ObjectList/Object[SceneID='"+sceneID+"']","OrderNo");
				for(Iterator i=list.iterator();i.hasNext();){
					e = (Element)i.next();
					sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD><TD><font color='blue'>对象</font>："+e.valueOf("Title")+"&nbsp;["+e.valueOf("Value")+"]&nbsp;&nbsp;&nbsp;&nbsp;类型:"+getBOMKind(e.valueOf("Kind"))+"</TD></TR></TABLE></TD></TR>\n");
					sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD><TD><font color='blue'>属性</font></TD></TR></TABLE></TD></TR>\n");
					sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD><TD><TABLE border='1' cellspacing=2 cellpadding=2>\n");
					sb.append("<TR><TD><font color='blue'>名称</font></TD><TD><font color='blue'>编号</font></TD><TD><font color='blue'>测试值</font></TD><TD><font color='blue'>内容</font></TD><TD><font color='blue'>类型</font></TD></TR>\n");
					list1 = e.selectNodes("PropertyList/Property","OrderNo");
					for(Iterator i1=list1.iterator();i1.hasNext();){
						pe = (Element)i1.next();
						// A property with listed values gets a nested table of them; otherwise its
						// Content text is shown.
						sb.append("<TR><TD>"+pe.valueOf("Title")+"</TD><TD>"+pe.valueOf("Value")+"&nbsp;</TD><TD>"+pe.valueOf("TestValue")+"&nbsp;</TD><TD>");
						list2 = pe.selectNodes("ValueList/Value");
						if(list2.size()>0){
							sb.append("<TABLE width='100%' border='1' cellspacing=2 cellpadding=2><TR><TD><font color='blue'>名称</font></TD><TD><font color='blue'>编号</font></TD><TD><font color='blue'>值</font></TD></TR>\n");
							for(Iterator i2=list2.iterator();i2.hasNext();){
								ve = (Element)i2.next();
								sb.append("<TR><TD>"+ve.valueOf("Title")+"</TD><TD>"+ve.valueOf("ID")+"</TD><TD>"+ve.valueOf("Value")+"</TD><TD></TR>");
							}
							sb.append("</TABLE>");
						}
						else{
							sb.append(pe.valueOf("Content")+"&nbsp;</TD>");
						}
						sb.append("<TD>"+getFieldKind(pe.valueOf("Kind"))+"&nbsp;</TD></TR>\n");
					}
					sb.append("</TABLE></TD></TR></TABLE></TD></TR>\n");						
				}
				
				sb.append("<TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;<font color='blue'>规则</font>：</TD></TR>");
				
				// Top folders have ParentID "Policy"+sceneUUID; passing "Policy" as items makes
				// the first level list folders only, and item tables start from the next level.
				list = doc.doc.selectNodes("/Application/FolderList/Folder[SceneID='"+sceneID+"']","OrderNo");
				sb.append(getFolderHTML(RootPath, appPath, binPath, doc, list, "Policy"+sceneID, 1, "Policy"));
				
				sb.append("</TABLE></BODY></HTML>");
				
				// The page is written as <scene>.htm, then the whole folder including copied
				// images is zipped into <scene>_export.zip inside it, and that zip's content is
				// returned.
				FileUtil.writeStringToFile(new File(RootPath+"/Temp/GenHTML/"+contents+".htm"), sb.toString());
				FileUtil.createZip(RootPath+"/Temp/GenHTML", RootPath+"/Temp/GenHTML/"+contents+"_export.zip");
				
				result = FileUtil.file2String(new File(RootPath+"/Temp/GenHTML/"+contents+"_export.zip"));
				
			}
		}catch(Exception e){
			e.printStackTrace();throw e;
		}
		
		return result;
	}
	
	/**
	 * Recursively renders the folder tree: for every folder in list whose ParentID equals parentID
	 * it writes a row and recurses with that folder's UUID at one level deeper. When items is
	 * empty it then writes a table of all model items whose FolderID is parentID. Recursion ends
	 * only if ParentID links form no cycle.
	 */
	public String getFolderHTML(String rootPath, String app, String bom, XmlDocument doc, List list, String parentID, int folderLevel, String items) throws Exception{
		StringBuffer sb = new StringBuffer();
		Element e = null,pe = null,ve = null;
		Node n = null;
		List list1 = null;
		String folderSpace = "", strTitle = "", ruleContent = "";
		List tempLines = null;
		
		// Four non-breaking spaces per level, so level 2 indents by eight.
		for(int i=0;i<folderLevel;i++){folderSpace+="&nbsp;&nbsp;&nbsp;&nbsp;";}
		
		for(Iterator i=list.iterator();i.hasNext();){
			e = (Element) i.next();
			if(e.valueOf("ParentID").equals(parentID)){
				//Child Folders
				sb.append("<TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;"+folderSpace+"<font color='blue'>目录</font>："+e.valueOf("Title")+"</TD></TR>");
				sb.append(getFolderHTML(rootPath,app,bom,doc,list,e.valueOf("@UUID"),folderLevel+1,""));
			}
		}
		
		if(items.equals("")){
			sb.append("<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+folderSpace+"</TD><TD>\n");
			sb.append("<TABLE border='1' cellspacing=2 cellpadding=2><TR><TD><font color='blue'>名称</font></TD><TD><font color='blue'>编号</font></TD><TD><font color='blue'>类型</font></TD><TD><font color='blue'>内容</font></TD></TR>\n");
				
			//Rule
			list1 = doc.doc.selectNodes("/Application/RuleList/Rule[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				e = (Element)i1.next();
				// Rule source is read line by line from <app>/Rule/<UUID>.rul and joined with <br>
				// tags.
				tempLines = FileUtil.readLines(new File(rootPath+app+"/Rule/"+e.valueOf("@UUID")+".rul"));
				ruleContent = "";
				for(Iterator its=tempLines.iterator();its.hasNext();){ruleContent += its.next()+"<br>";}
				sb.append("<TR><TD>"+e.valueOf("Title")+"</TD><TD>"+e.valueOf("ID")+"</TD><TD>脚本</TD><TD>"+ruleContent+"</TD></TR>");
			}			
			
			//Decision Table
			list1 = doc.doc.selectNodes("/Application/DecisionTableList/DecisionTable[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				n = (Node)i1.next();
				//SetHead
				strTitle = "<Table width='100%' border='1' cellspacing=2 cellpadding=2><tr>";
				// Column titles form the header row; each RowList/Row then gives one table row
				// from its Col texts.
				List list2 = n.selectNodes("ColList/Col");
				for(Iterator i2=list2.iterator();i2.hasNext();){
					pe = (Element)i2.next();
					strTitle += "<td>"+pe.valueOf("Title")+"</td>";
				}
				strTitle += "</tr>";
				//Decison Row
				list2 = n.selectNodes("RowList/Row");
				for(Iterator i2=list2.iterator();i2.hasNext();){
					pe = (Element)i2.next();
					strTitle += "<tr>";
					List list3 = pe.selectNodes("Col");
					for(Iterator i3=list3.iterator();i3.hasNext();){
						ve =(Element)i3.next();
						strTitle += "<td>"+ve.getText()+"</td>";
					}
					strTitle += "</tr>";
				}
				strTitle += "</Table>";
				sb.append("<TR><TD>"+n.valueOf("Title")+"</TD><TD>"+n.valueOf("ID")+"</TD><TD>决策表</TD><TD>"+strTitle+"</TD></TR>");	
			}
			
			//Decision Tree
			list1 = doc.doc.selectNodes("/Application/DecisionTreeList/DecisionTree[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				e = (Element)i1.next();
				// Tree and flow images are named by ID, copied from the bin path into the images
				// folder that the img tags point to.
				FileUtil.copyFileToDirectory(new File(rootPath+bom+"/DecisionTree/"+e.valueOf("ID")+".jpg"), new File(rootPath+"/Temp/GenHTML/images"));
				sb.append("<TR><TD>"+e.valueOf("Title")+"</TD><TD>"+e.valueOf("ID")+"</TD><TD>决策树</TD><TD><image src='images/"+e.valueOf("ID")+".jpg'></TD></TR>");	
			}
			
			//RuleFlow image:RuleFlow/ID.jpg
			list1 = doc.doc.selectNodes("/Application/RuleFlowList/RuleFlow[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				e = (Element)i1.next();
				FileUtil.copyFileToDirectory(new File(rootPath+bom+"/RuleFlow/"+e.valueOf("ID")+".jpg"), new File(rootPath+"/Temp/GenHTML/images"));
				sb.append("<TR><TD>"+e.valueOf("Title")+"</TD><TD>"+e.valueOf("ID")+"</TD><TD>规则流</TD><TD><image src='images/"+e.valueOf("ID")+".jpg'></TD></TR>");	
			}
			
			//ScoreCard:TR Level - TD Level:text TD weigh:text,TABLE:Condition,Field,Value&Score
			list1 = doc.doc.selectNodes("/Application/ScoreCardList/ScoreCard[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				e = (Element)i1.next();
				int iLevel = 0;
				// A missing or non-numeric Level counts as 0, which lists score items directly; a
				// positive Level renders nested score levels first.
				try{iLevel = Integer.parseInt(e.valueOf("Level"));}catch(Exception ex){}
				if(iLevel==0){
					strTitle = genScoreItem(doc, e, "", "");
				}else{
					strTitle = genScoreLevel(doc, e, "", iLevel, 0);
				}
				sb.append("<TR><TD>"+e.valueOf("Title")+"</TD><TD>"+e.valueOf("ID")+"</TD><TD>评分卡</TD><TD><Table width='100%' border='1' cellspacing=2 cellpadding=2><TR><TD>名称</TD><TD>权重</TD></tr>"+strTitle+"</table></TD></TR>");	
			}
			
			//Template
			list1 = doc.doc.selectNodes("/Application/TemplateList/Template[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				e = (Element)i1.next();
				strTitle = "";
				List list2 = e.selectNodes("ItemList/Item");
				for(Iterator i2=list2.iterator();i2.hasNext();){
					pe = (Element)i2.next();
					// BR "-1" breaks the line before an item's title and "1" after it.
					if("-1".equals(pe.valueOf("BR"))){
						strTitle += "<br>";
					}
					strTitle += pe.valueOf("Title")+"&nbsp;";
					if("1".equals(pe.valueOf("BR"))){
						strTitle += "<br>";
					}
				}
				sb.append("<TR><TD>"+e.valueOf("Title")+"</TD><TD>"+e.valueOf("ID")+"</TD><TD>模板</TD><TD>"+strTitle+"</TD></TR>");
			}
			
			//RuleSet:allpass,anypass,allnopass,anynopass
			list1 = doc.doc.selectNodes("/Application/RuleSetList/RuleSet[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				e = (Element)i1.next();
				strTitle = "当前规则组类型：";
				// The rule-set Type code picks the description; an unknown type leaves only the
				// label prefix.
				if("allpass".equals(e.valueOf("Type"))){
					strTitle += "全部条件满足则通过";
				}else if("anypass".equals(e.valueOf("Type"))){
					strTitle += "任意条件满足则通过";
				}else if("allnopass".equals(e.valueOf("Type"))){
					strTitle += "全部条件满足则不通过";
				}else if("anynopass".equals(e.valueOf("Type"))){
					strTitle += "任意条件满足则不通过";
				}
				strTitle += "<br>";
				List list2 = e.selectNodes("ItemList/Item");
				for(Iterator i2=list2.iterator();i2.hasNext();){
					pe = (Element)i2.next();
					if("-1".equals(pe.valueOf("BR"))){
						strTitle += "<br>";
					}
					strTitle += pe.valueOf("Title")+"&nbsp;";
					if("1".equals(pe.valueOf("BR"))){
						strTitle += "<br>";
					}
				}
				sb.append("<TR><TD>"+e.valueOf("Title")+"</TD><TD>"+e.valueOf("ID")+"</TD><TD>规则组</TD><TD>"+strTitle+"</TD></TR>");
			}
			
			//Function
			list1 = doc.doc.selectNodes("/Application/FunctionList/Function[FolderID='"+parentID+"']","OrderNo");
			for(Iterator i1=list1.iterator();i1.hasNext();){
				e = (Element)i1.next();
				// Functions are read from <app>/Function/<UUID>.rul and shown like rules.
				tempLines = FileUtil.readLines(new File(rootPath+app+"/Function/"+e.valueOf("@UUID")+".rul"));
				ruleContent = "";
				for(Iterator its=tempLines.iterator();its.hasNext();){ruleContent += its.next()+"<br>";}
				sb.append("<TR><TD>"+e.valueOf("Title")+"</TD><TD>"+e.valueOf("ID")+"</TD><TD>函数</TD><TD>"+ruleContent+"</TD></TR>");
			}
			
			sb.append("</TABLE></TD></TR></TABLE></TD></TR>");
		}
		
		return sb.toString();
	}
	
	/**
	 * 字段类型：1字段,2公式,3常量
	 * @param s
	 * @return
	 */
	public String getFieldKind(String s){
		// Codes 1, 2 and 3 get labels; any other value, including null, is returned unchanged.
		if("1".equals(s)) return "字段";
		else if("2".equals(s)) return "公式";
		else if("3".equals(s)) return "常量";
		else return s;
	}
	
	private static boolean isSafeName(String s){
		// Accepts a name with no "..", "/" or "\" in it; null is accepted too. Example: "batch_01"
		// passes, "a..b" and "x/y" do not.
		return s == null || (s.indexOf("..") < 0 && s.indexOf('/') < 0 && s.indexOf('\\') < 0);
	}
	
	public String getBOMKind(String s){
		// Known Kind codes get Chinese labels; unknown values pass through unchanged.
		if("In".equals(s)) return "输入";
		else if("Import".equals(s)) return "传入";
		else if("Out".equals(s)) return "输出";
		else if("InOut".equals(s)) return "输入/输出";
		else if("ImportOut".equals(s)) return "传入/输出";
		else if("ImportIn".equals(s)) return "传入/输入";
		else if("Middle".equals(s)) return "中间结果";
		else return s;
	}
	
	public String getCondition(String s){
		// ">,<=" stands for a range condition; unlisted operators are returned as given.
		if("==".equals(s)) return "等于";
		else if("!=".equals(s)) return "不等于";
		else if(">".equals(s)) return "大于";
		else if("<".equals(s)) return "小于";	
		else if("<=".equals(s)) return "小于等于";	
		else if(">=".equals(s)) return "大于等于";	
		else if(">,<=".equals(s)) return "在..之间";
		else return s;
	}
	
	public String getBOMOption(Node pn,String sOption){
		// Without a property node, or without a ValueList/Value whose ID matches, the raw option
		// is shown instead of a title; e.g. option "01" with title "Yes" shows "Yes".
		if(pn == null) return sOption;
		Element ve = (Element)pn.selectSingleNode("ValueList/Value[ID='"+sOption+"']");
		if(ve == null) return sOption;
		return ve.valueOf("Title");
	}
	
	//ScoreItem - Score
	public String genScoreItem(XmlDocument doc,Element e,String scoreLevel, String strSpace){
		StringBuffer sb = new StringBuffer();
		Node n,pn,p;
		// Lists the items of one score level (an empty level for flat cards) with their Rate, then
		// each matching Score row with its condition, option title and score, indented four more
		// spaces.
		List list = e.selectNodes("ScoreItemList/ScoreItem[ScoreLevel='"+scoreLevel+"']");
		for(Iterator i=list.iterator();i.hasNext();){
			n = (Node)i.next();
			pn = null;
			if("Property".equals(n.valueOf("Type"))){
				// Property-type items point to a property by dotted path: three parts use parts 1
				// and 2 (object, property), four parts use parts 2 and 3; other lengths leave pn
				// null so raw values are shown.
				String[] ids = StringUtil.split(n.valueOf("Object"), ".");
				if(ids.length==3){
					pn = doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+ids[1]+"']/PropertyList/Property[Value='"+ids[2]+"']");
				}else if(ids.length==4){
					pn = doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+ids[2]+"']/PropertyList/Property[Value='"+ids[3]+"']");
				}
			}
			sb.append("<tr><td>"+strSpace+"&nbsp;&nbsp;&nbsp;&nbsp;"+n.valueOf("Title")+"</td><td>"+n.valueOf("Rate")+"</td></tr>");
			List list0 =e.selectNodes("ScoreList/Score[ScoreItem='"+n.valueOf("ScoreItem")+"']");
			for(Iterator i0=list0.iterator();i0.hasNext();){
				p = (Node)i0.next();
				sb.append("<tr><td>"+strSpace+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+getCondition(p.valueOf("Condition"))+"&nbsp;"+getBOMOption(pn,p.valueOf("Value"))+"</td><td>"+p.valueOf("Score")+"</td></tr>");
			}
		}
		return sb.toString();
	}
	
	//ScoreLevel - ScoreLevel - ScoreItem - Score
	public String genScoreLevel(XmlDocument doc,Element e,String scoreLevel, int level,int scaleNum){
		StringBuffer sb = new StringBuffer();
		Node n;
		// Level n reads ScoreLevel(n-1)List. Example for Level 2: all entries of ScoreLevel1List
		// are listed, each followed by its children in ScoreLevel0List whose ParentLevel matches,
		// and those children list their score items through genScoreItem.
		List list = e.selectNodes("ScoreLevel"+(level-1)+"List/ScoreLevel");
		String strSpace = "";
		// scaleNum sets indentation at four spaces per step and grows by one per nesting.
		for(int i=0;i<scaleNum;i++){strSpace +="&nbsp;&nbsp;&nbsp;&nbsp;";}
		for(Iterator i=list.iterator();i.hasNext();){
			n = (Node)i.next();
			// An empty scoreLevel is only passed on the first call, so the top level lists every
			// entry and deeper levels keep only the children of the current parent.
			if(scoreLevel.equals("") || scoreLevel.equals(n.valueOf("ParentLevel"))){
				sb.append("<tr><td>"+strSpace+n.valueOf("Title")+"</td><td>"+n.valueOf("Rate")+"</td></tr>");
				if(level>1){
					sb.append(genScoreLevel(doc, e, n.valueOf("ScoreLevel"), level-1, scaleNum+1));
				}else{
					sb.append(genScoreItem(doc, e, n.valueOf("ScoreLevel"),strSpace));
				}				
			}
		}
		return sb.toString();
	}
}
