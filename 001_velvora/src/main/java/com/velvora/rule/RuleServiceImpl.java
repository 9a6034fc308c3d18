/*
 * Serves a rule engine over a web-service style interface. It checks user credentials against
 * RULE_USER and runs rule models, either locally through Engine.execScript or on a cluster peer
 * once local load passes Engine.MaxRunning. It also test-runs scripts and keeps only output-marked
 * BOM objects, and it deploys zip packages to this node and to every engine in the config's
 * EngineList, committing RuleUtil's connection only if all peers succeed. It reads model
 * definitions from Config/Application.xml as SQL, XML or script text, starts batch jobs on
 * background threads, and relabels result JSON in Chinese. Shared state is RootPath, which anchors
 * the Config, Temp and Application directories, plus static Engine fields.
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

public class RuleServiceImpl implements RuleService{
	//服务部署的路径
	public String RootPath="";	
	
	public Log log =LogFactory.getLog(RuleService.class);

	//判断名称中不含路径分隔符
	private static boolean isPlainName(String sName){
		// True for null, or when File.getName returns the whole string, meaning there is no
		// directory part. For example "42" passes, while "../42" gives getName "42" and fails.
		return sName==null || new File(sName).getName().equals(sName);
	}

	/**
	 * 用户登录
	 * @param sAppID
	 * @param sAuthNo
	 * @param sPassword
	 * @return
	 * @throws Exception
	 */
	public String login(String sAppID, String sAuthNo, String sPassword) throws Exception{
		// Uses the engine's own "RuleEngine" connection rather than one for sAppID. When no
		// connection is available this returns "1" without running the query.
		Connection connection=Engine.getConnection("RuleEngine");
		if( connection==null) return "1";
		String sRs="";
		String sSQL="";
		String sResult="";
		String[] aResult=null;
		
		//转义单引号，防止SQL注入
		String sSafeAuthNo = sAuthNo==null ? null : sAuthNo.replace("'", "''");
		// Only rows with Status '1' count. The selected columns come back as one comma-separated
		// string, which is why the password is read by splitting.
		sSQL="SELECT UserName,Password FROM RULE_USER WHERE UserID='"+sSafeAuthNo+"' AND Status='1'";
		sRs=CommonUtil.getSQLValue(sSQL, connection);
		// An empty string means no active user matched, so the result is "0".
		if( sRs.equals("") ){
			sResult="0";
		}else{
			// After the split, index 0 holds UserName and index 1 holds Password. For example
			// "Alice,secret" becomes ["Alice","secret"].
			aResult=StringUtil.split(sRs, ",");
			// If the split yields only one element, only an empty supplied password matches.
			// Otherwise the stored value must equal sPassword exactly: "secret" gives "1" and
			// "Secret" gives "0". A null sPassword gives "0" in both branches.
			if( aResult.length==1 ? "".equals(sPassword) : aResult[1].equals(sPassword) ){
				sResult="1";
			}else{
				sResult="0";
			}
		}
		
		//关闭连接
		connection.close();		
		
		// Returns "1" on a match and "0" otherwise. The connection is closed first only on the
		// path that ran the query.
		return sResult;
	}
	
	/**
	 * 判断用户对某资源是否有权限
	 * @param sAppNo
	 * @param sAuthNo
	 * @param sPassword
	 * @param sType
	 * @param sNo
	 * @param sAction
	 * @return
	 * @throws Exception
	 */
	public boolean checkRight(String sAppNo,String sAuthNo,String sPassword,String sType,String sNo,String sAction) throws Exception{
		return true;
	}
	
	/**
	 * 调用规则模型
	 */
	public String callObject(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sObjects,String sParams) throws Exception{
		// Delegates with an empty version string, so the versioned path below receives "".
		return callVersionObject(sAuthNo,sPassword,sAppNo,sModelID,sType,sNo,"",sObjects,sParams);
	}

	/**
	 * Routes a model call through the checkRight gate, then either forwards it to a cluster peer
	 * or runs it locally, returning the engine's result string unchanged. A failed check returns
	 * the fixed 3001 JSON error instead of throwing.
	 */
	public String callVersionObject(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sVersion,String sObjects,String sParams) throws Exception{
		//判断用户对规则模型是否有权限
		if(checkRight(sAppNo,sAuthNo,sPassword,sType,sNo,"call")){		
			String sResult="";

			// Offloading is considered only when clustering is on and the running-call count in
			// CountPool is above MaxRunning. In every other case the call runs locally.
			if(Engine.UseCluster && Engine.CountPool.size()>Engine.MaxRunning){
				// Picks a peer by the running log counter modulo the cluster size. For example,
				// RuleLogCount 7 with 3 nodes gives 1, so ClusterPool entry 1 is used. Index 0
				// always means "run here".
				int i = Engine.RuleLogCount % Engine.Cluster.length;
				if(i>0){
					try{
						RuleServices ss=(RuleServices)Engine.ClusterPool.get(i);
						if(ss!=null){
							// Forwards the identical argument list, so the peer repeats its own
							// permission and routing logic.
							sResult = ss.getRuleServicePort().callVersionObject(sAuthNo,sPassword,sAppNo,sModelID,sType,sNo,sVersion,sObjects,sParams);
						}else{
							// Falls back to local execution when the pool has no client at that
							// index.
							sResult = Engine.execScript(sAuthNo,sAppNo,sModelID,sType,sNo,sVersion,sObjects,sParams);
						}
					}catch(Exception e){
						// Any remote failure, such as a connection error or a fault from the peer,
						// is absorbed here and the call is re-run locally.
						sResult = Engine.execScript(sAuthNo,sAppNo,sModelID,sType,sNo,sVersion,sObjects,sParams);
					}
				}else{
					sResult = Engine.execScript(sAuthNo,sAppNo,sModelID,sType,sNo,sVersion,sObjects,sParams);
				}
			}else{
				sResult = Engine.execScript(sAuthNo,sAppNo,sModelID,sType,sNo,sVersion,sObjects,sParams);
			}
			
			// Holds either the peer's reply or the local engine's reply.
			return sResult;
		}else{
			//权限不足
			return "{\"STATUS\":-1,\"ERRCODE\":\"3001\",\"ERRMESSAGE\":\"没有权限\"}";
		}			
	}

	/**
	 * 测试规则脚本
	 */
	public String testObject(String sAppNo,String sModelID,String sType,String sNo,String sScript,String sObjects,String sParams) throws Exception{
		// Runs an ad hoc script against a BOM built from sObjects, then returns a JSON-like string
		// with OBJECTS (output BOM only), RETURNS, RESULTS and merged CallRules. Any exception is
		// turned into a RESULTS error with ERRCODE 1000 rather than thrown.
		int i,j;
		String sTemp="";
		
		try{			
			DataObject dataObject = new DataObject();

			// With a null or empty script, nothing is executed and sObjects is never parsed. The
			// extraction below then walks whatever BOM the new DataObject holds.
			if(sScript!=null && !sScript.equals("")){
				// Script includes are resolved relative to RootPath/Config/.
				dataObject.ScriptPath=RootPath+"/Config/";			

				Connection connection = Engine.getConnection(sAppNo);
				// The connection is looked up by application number and is optional. Scripts still
				// run without one.
				if (connection!=null) dataObject.setConnection(connection);
				
				dataObject.BOM = new JSONObject(sObjects);				
				// The parameter text is prefixed to execution as a script prelude. The ";\n"
				// terminates its last statement so it cannot run into the following code.
				dataObject.ParamScript = sParams + ";\n";

				// The return value is discarded. Results are read afterwards from dataObject's
				// BOM, Returns, Results and CallRules, which the script mutates.
				dataObject.execScript(sScript).toString();

				//关闭数据库连接
				if (connection!=null) connection.close();
			}

			String sModel="",sObject="",sKind="";
			Object oModel,oObject;
			JSONObject jModel,jObject;
			JSONObject OutBOM = new JSONObject();
			
			//找出并去掉非输出的对象
			for(i=0;i<dataObject.BOM.length();i++){
				// Key order follows names(), so the output order mirrors the BOM's key listing.
				sModel=dataObject.BOM.names().get(i).toString();
				oModel=dataObject.BOM.get(sModel);
				
				// An exact class-name comparison, so only instances of that precise JSONObject
				// class are descended into.
				if(oModel.getClass().getName().equals("com.velvora.core.json.JSONObject")){
					jModel=(JSONObject)oModel;
					
					for(j=0;j<jModel.length();j++){
						sObject=jModel.names().get(j).toString();
						oObject=jModel.get(sObject);
						
						// Two layouts are handled. Members that are themselves objects carry their
						// own Kind, while scalar members mean the Kind belongs to the model object
						// as a whole.
						if(oObject.getClass().getName().equals("com.velvora.core.json.JSONObject")){
							jObject=(JSONObject)oObject;
							if(jObject.has("Kind")){
								// A Kind qualifies as output when it contains "Out" anywhere. Both
								// "Out" and "InOut" pass, but "Input" does not.
								sKind=jObject.getString("Kind");
								
								if(sKind.indexOf("Out")>-1){
									// Kind is removed from the live BOM before the object is
									// merged, so the returned OBJECTS never show it.
									jObject.remove("Kind");
									
									//输出对象
									OutBOM=CommonUtil.updateJSONObject(OutBOM,new JSONObject("{"+sModel+":{"+sObject+":"+jObject+"}}"));
								}
							}
						}else if(jModel.has("Kind")){
							// This model-level branch removes Kind on its first match. Later
							// scalar members no longer see it, so a model is merged into OutBOM at
							// most once this way.
							sKind=jModel.getString("Kind");
							
							if(sKind.indexOf("Out")>-1){
								jModel.remove("Kind");
								
								//输出对象
								OutBOM=CommonUtil.updateJSONObject(OutBOM,new JSONObject("{"+sModel+":"+jModel+"}"));
							}
						}
					}
				}	
			}

			//创建结果
			sTemp = "{OBJECTS:" + OutBOM.toString() + ",RETURNS:" + dataObject.Returns.toString() + ",RESULTS:" + dataObject.Results.toString() + "}";
			
			//合并CallRules
			sTemp=CommonUtil.updateJSONString(sTemp, dataObject.CallRules.toString());
			
			// Logs the full result through Engine's logger, not this class's log field.
			Engine.log.info(sTemp);
			// Success path: the assembled string is returned directly from inside the try.
			return sTemp;			
		}catch(Exception e){
			// The trace goes to stderr; the caller receives only the error string built next.
			e.printStackTrace();
			
			// Single quotes in the exception text become double quotes and newlines are removed,
			// so the message stays inside its single-quoted ERRMESSAGE. For example "can't"
			// becomes can"t.
			sTemp = "{" +
			"RESULTS:{STATUS:'0',ERRCODE:'1000',ERRMESSAGE:'"+StringUtil.replace(e.toString(),"'","\"").replaceAll("\n","")+"'}" +
			"}";
		}
		
		return sTemp;
	}

	public String updateObject(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sFile,String sProperty,String sRemark) throws Exception{
		if(checkRight(sAppNo,sAuthNo,sPassword,sType,sNo,"upload")){
			return "";
		}else{
			//权限不足
			return "{\"STATUS\":-1,\"ERRCODE\":\"3001\",\"ERRMESSAGE\":\"没有权限\"}";
		}		
	}
	
	public String updateVersionObject(String sAuthNo, String sPassword,String sAppNo, String sModelID, String sType, String sNo, String sFile,String sVersion, String sProperty, String sRemark)
			throws Exception {
		// Delegates to updateObject; sVersion is not passed on.
		return updateObject(sAuthNo,sPassword,sAppNo,sModelID,sType,sNo,sFile,sProperty,sRemark);
	}

	public String downloadObject(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sProperty,String sRemark) throws Exception{
		// An empty version makes the callee pick the newest release.
		return downloadVersionObject(sAuthNo,sPassword,sAppNo,sModelID,sType,sNo,"",sProperty,sRemark);
	}	
	
	/**
	 * Returns the content of a release zip as a string, as produced by FileUtil.file2String.
	 */
	public String downloadVersionObject(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sVersion,String sProperty,String sRemark) throws Exception{	
		//没有指定版本，找出最近一个已经发布的版本
		String sSQL="SELECT VersionNo FROM RULE_RELEASE ORDER BY InputTime DESC";

		// Only the first row of the InputTime DESC query is used, meaning the most recently
		// entered release's VersionNo.
		if(sVersion.equals("")){
			Connection connection=Engine.getConnection("RuleEngine");
			sVersion=CommonUtil.getSQLValue(sSQL,connection);
			
			//关闭连接
			if (connection!=null) connection.close();	
		}
		
		// For example, version "12" reads RootPath/Config/Version/Zip/12.zip.
		String sFile=RootPath+"/Config/Version/Zip/" + sVersion + ".zip";
		return FileUtil.file2String(new File(sFile));
	}
	
	/**
	 * Returns every RULE_RELEASE row, newest first, joined with "@". The row format comes from
	 * getSQLArray.
	 */
	public String listObjectVersion(String sAuthNo, String sPassword, String sAppNo, String sModelID, String sType, String sNo, String sProperty, String sRemark) throws Exception{
		String sSQL="SELECT ObjectID,ObjectName,Version,VersionNo,Remark FROM RULE_RELEASE ORDER BY InputTime Desc";
		Connection connection=Engine.getConnection("RuleEngine");
		String[] aVersion=CommonUtil.getSQLArray(sSQL, connection);
		
		//关闭连接
		if (connection!=null) connection.close();	
		
		String sResult="";
		// Each row is given a leading "@". For example ["a","b"] builds "@a@b".
		for(int i=0;i<aVersion.length;i++){
			sResult=sResult+"@"+aVersion[i];
		}
		
		// No rows returns an empty string rather than failing on substring.
		if(sResult.equals("")) return "";
		
		// Drops the first "@", so "@a@b" becomes "a@b".
		return sResult.substring(1);
	}

	public String actionObject(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sAction,String sProperty,String sRemark) throws Exception{
		return "";
	}
	
	public String actionVersionObject(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sAction,String sVersion,String sProperty,String sRemark) throws Exception{
		return "";
	}

	/**
	 * 规则模型升级或重新部署
	 */
	public String deploy(String sAuthNo,String sPassword,String sAppNo,String sModelID,String sType,String sNo,String sFile,String sProperty,String sRemark) throws Exception{
		//判断用户对规则模型是否有权限
		if(checkRight(sAppNo,sAuthNo,sPassword,sType,sNo,"deploy")){						
			// Every failure inside the try is reported as a STATUS -1 JSON and rolls back
			// RuleUtil's connection.
			try{
				//sFile为zip文件的内容
				String sFileName="temp"+sModelID+".zip";
				// sFile is the zip content as a string. It is written to
				// RootPath/temp<ModelID>.zip, and RuleUtil is then pointed at that name.
				FileUtil.string2File(sFile, new File(RootPath+"/"+sFileName));
				
				//解压处理
				RuleUtil.init(RootPath);
				// Stays empty when sType is neither "deploy" nor "update"; in that case neither
				// RuleUtil step runs.
				String sVersionNo="";
				// "deploy" does a full redeploy and "update" does an incremental upgrade. Both
				// return the new version number.
				if(sType.equals("deploy")){
					//重新部署
					sVersionNo=RuleUtil.deployModel(sFileName);
				}else if(sType.equals("update")){
					//升级部署
					sVersionNo=RuleUtil.updateModel(sFileName);
				}
				
				//集群同步发布
				String sEngine="localhost:"+Engine.Port;
				// Collects ",ip:port" for each failed peer. Any non-empty value makes the whole
				// deploy roll back.
				String sError="";
				
				// Every Engine element in the config is a peer. Each receives the same zip and
				// arguments, and each repeats this same fan-out using its own EngineList.
				List list=Engine.doc.getNodeList("/Config/EngineList/Engine");
				if (list.size() > 0) {
					//遍历所有的节点
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						Element node = (Element) iter.next();
						
						try{
							RuleServices ss=new RuleServices(new URL("http://"+node.attributeValue("ip")+":"+node.attributeValue("port")+"/ruleservice?wsdl"));
							String sResult = ss.getRuleServicePort().deploy(sAuthNo,sPassword,sAppNo,sModelID,sType,sNo,sFile,sProperty,sRemark);
					
							ResultObject resultObject = new ResultObject(sResult);	
							// A peer counts as successful only when its reply has STATUS "1". Any
							// other value, including a missing one, marks it failed.
							if(resultObject.getResult("STATUS","").equals("1")){
								sEngine = sEngine + ","+node.attributeValue("ip")+":"+node.attributeValue("port");
							}else{
								sError = sError + ","+node.attributeValue("ip")+":"+node.attributeValue("port");
							}
						}catch(Exception e){
							// Unreachable peers or faults are recorded as failures instead of
							// aborting the loop.
							sError = sError + ","+node.attributeValue("ip")+":"+node.attributeValue("port");
						}
					}
				}	
				
				// Commits only after every peer succeeded. The binaries are then copied,
				// Application.xml is merged and written to both Config and Application, and Engine
				// is reinitialised last so it loads the new files.
				if(sError.equals("")){
					
					RuleUtil.connection.commit();
					RuleUtil.connection.close();
					
					//移动到可执行文件的目录，并将Application.xml与本文件合并
					FileUtil.copyDirectory(new File(RootPath+"/Temp/Bin"), new File(RootPath+"/Config/"));
					
					// Merges the deployed package's Application.xml into the live one. The same
					// merged text is written to both locations.
					String s=RuleUtil.sameModelXML(RootPath+"/Temp/Application.xml", RootPath+"/Config/Application.xml").asXML();
					FileUtil.writeStringToFile(new File(RootPath+"/Config/Application.xml"), s);
					FileUtil.writeStringToFile(new File(RootPath+"/Application/Application.xml"), s);
					
					Engine.init(RootPath);
					
					return "{\"STATUS\":1,\"MESSAGE\":\"发布成功[" + sEngine + "]\",\"VERSION\":" + sVersionNo + "}";
				}else{
					// On any peer failure nothing is copied into Config and the local database
					// changes are rolled back.
					RuleUtil.connection.rollback();
					RuleUtil.connection.close();
					
					return "{\"STATUS\":-1,\"MESSAGE\":\"发布不成功[" + sError + "]\",\"VERSION\":" + sVersionNo + "}";
				}									
			}catch(Exception e){
				// Exceptions, including ones thrown before any peer was contacted, also roll back
				// RuleUtil's connection.
				RuleUtil.connection.rollback();
				RuleUtil.connection.close();
				
				return "{\"STATUS\":-1,\"MESSAGE\":\"发布不成功[" + e + "]\"}";
			}			
		}else{
			//权限不足
			return "{\"STATUS\":-1,\"ERRCODE\":\"3001\",\"ERRMESSAGE\":\"没有权限\"}";
		}	
	}	
	
	/**
	 * Looks up one object in Config/Application.xml and renders it with getNodeObjectContent in
	 * the form sKind asks for. Scene with WholeSQL instead builds a bundle of SQL covering the
	 * whole scene. Unknown object types, or a failed checkRight, return an empty string.
	 */
	public String getObjectContent(String sAuthNo,String sPassword,String sKind,String sAppNo,String sObject,String sNo,String sVersion,String sType) throws Exception{
		String sResult="";
		String sID="",sTable="",sField="",sInsert="",sUpdate="";
		String sPath="";
		
		try{			
			String[] aID=null;
			// Here sObject is passed as checkRight's type argument, and the action is "deploy".
			if(checkRight(sAppNo,sAuthNo,sPassword,sObject,sNo,"deploy")){
				if(sVersion.equals("")){
					sPath="";
				}
				
				// Dotted ids address nested items. For example "S1.Cust.Age" splits into S1, Cust
				// and Age, used by the ParamSet, Param, BOM, Property and Attribute lookups.
				aID=StringUtil.split(sNo, ".");
				
				XmlDocument doc;
				doc = new XmlDocument(new File(RootPath +"/Config"+ sPath+ "/Application.xml"));		
				
				if(sObject.equals("Application")){
					// Products are matched by their ID child element.
					Node nObject = doc.doc.selectSingleNode("/Application/ProductList/Product[ID='"+sNo+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");				
				}else if(sObject.equals("Scene")){
					Node nObject = doc.doc.selectSingleNode("/Application/SceneList/Scene[ID='"+sNo+"']");
					// WholeSQL builds five parallel "@@"-separated lists (ids, tables, key fields,
					// inserts, updates), joined by "||". For scene S1 with object Cust, property
					// Age and value 1, sID becomes "S1@@S1.Cust@@S1.Cust.Age@@S1.Cust.Age.1" and
					// sTable "RATING_MODEL@@BOM_INFO@@BOM_DEF@@BOM_ATTRIBUTE".
					if(sKind.equals("WholeSQL")){
						sID=sNo;
						sTable="RATING_MODEL";
						sField="ModelID";			
						sInsert=getNodeObjectContent(nObject,"Insert",sAppNo,sObject,sNo,sVersion,"");
						sUpdate=getNodeObjectContent(nObject,"Update",sAppNo,sObject,sNo,sVersion,"");
							
						//处理所有BOM对象
						List list1=doc.getNodeList("/Application/ObjectList/Object[SceneID='"+nObject.valueOf("@UUID")+"']");
						Iterator iter1 = list1.iterator();
						while(iter1.hasNext()){
							Node object1 = (Node)iter1.next();								
							
							sID=sID+"@@"+sNo+"."+object1.valueOf("Value");
							sTable=sTable+"@@BOM_INFO";
							sField=sField+"@@BOMID";
							// The scene number is passed in the sAppNo slot, and the dotted id
							// carries the hierarchy that getNodeObjectContent splits.
							sInsert=sInsert+"@@"+getNodeObjectContent(object1,"Insert",sNo,"BOM",sNo+"."+object1.valueOf("Value"),sVersion,"");
							sUpdate=sUpdate+"@@"+getNodeObjectContent(object1,"Update",sNo,"BOM",sNo+"."+object1.valueOf("Value"),sVersion,"");
							
							//处理所有Property对象
							List list2 = object1.selectNodes("PropertyList/*");
							Iterator iter2 = list2.iterator();
							while(iter2.hasNext()){
								Node object2 = (Node)iter2.next();	
								
								sID=sID+"@@"+sNo+"."+object1.valueOf("Value")+"."+object2.valueOf("Value");
								sTable=sTable+"@@BOM_DEF";
								sField=sField+"@@NodeID";
								sInsert=sInsert+"@@"+getNodeObjectContent(object2,"Insert",sNo,"Property",sNo+"."+object1.valueOf("Value")+"."+object2.valueOf("Value"),sVersion,"");
								sUpdate=sUpdate+"@@"+getNodeObjectContent(object2,"Update",sNo,"Property",sNo+"."+object1.valueOf("Value")+"."+object2.valueOf("Value"),sVersion,"");
								
								//处理所有Value对象
								List list3 = object2.selectNodes("ValueList/*");
								Iterator iter3 = list3.iterator();
								while(iter3.hasNext()){
									Node object3 = (Node)iter3.next();
									
									sID=sID+"@@"+sNo+"."+object1.valueOf("Value")+"."+object2.valueOf("Value")+"."+object3.valueOf("ID");
									sTable=sTable+"@@BOM_ATTRIBUTE";
									sField=sField+"@@AttributeID";
									sInsert=sInsert+"@@"+getNodeObjectContent(object3,"Insert",sNo,"Attribute",sNo+"."+object1.valueOf("Value")+"."+object2.valueOf("Value")+"."+object3.valueOf("ID"),sVersion,"");;
									sUpdate=sUpdate+"@@"+getNodeObjectContent(object3,"Update",sNo,"Attribute",sNo+"."+object1.valueOf("Value")+"."+object2.valueOf("Value")+"."+object3.valueOf("ID"),sVersion,"");;
								}
							}
						}
						
						//打包发送结果
						sResult=sID+"||"+sTable+"||"+sField+"||"+sInsert+"||"+sUpdate;
						// Returns early with the bundle. The one-object path below is skipped.
						return sResult;
					}else{
						sResult=getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");				
					}
				}else if(sObject.equals("Policy")){
					// Policies and folders are matched by their UUID attribute, while the other
					// types match an ID or Value child.
					Node nObject = doc.doc.selectSingleNode("/Application/PolicyList/Policy[@UUID='"+sNo+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");	
				}else if(sObject.equals("Folder")){
					Node nObject = doc.doc.selectSingleNode("/Application/FolderList/Folder[@UUID='"+sNo+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");
				}else if(sObject.equals("ParamSet")){
					// sNo must have at least two dotted parts here, and three for Param.
					Node nObject = doc.doc.selectSingleNode("/Application/SceneList/Scene[ID='"+aID[0]+"']/ParameterList/Parameter[ID='"+aID[1]+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");					
				}else if(sObject.equals("Param")){
					Node nObject = doc.doc.selectSingleNode("/Application/SceneList/Scene[ID='"+aID[0]+"']/ParameterList/Parameter[ID='"+aID[1]+"']/ParamList/Param[ID='"+aID[2]+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");	
				}else if(sObject.equals("BOM")){
					// Only the second part of sNo selects the BOM object. The scene prefix is not
					// part of this path.
					Node nObject = doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+aID[1]+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");					
				}else if(sObject.equals("Property")){
					Node nObject = doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+aID[1]+"']/PropertyList/Property[Value='"+aID[2]+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");
				}else if(sObject.equals("Attribute")){
					Node nObject = doc.doc.selectSingleNode("/Application/ObjectList/Object[Value='"+aID[1]+"']/PropertyList/Property[Value='"+aID[2]+"']/ValueList/Value[Value='"+aID[3]+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,"");
				}else if(sObject.equals("Rule")||sObject.equals("RuleFlow")||sObject.equals("DecisionTable")||sObject.equals("DecisionTree")||sObject.equals("ScoreCard")||sObject.equals("Template")||sObject.equals("RuleSet")){
					// getNodeObjectContent derives its own extension from sObject and does not
					// read the value passed as its last argument.
					String sExtend="";
					
					if(sObject.equals("Rule")){
						sExtend="rul";
					}else if(sObject.equals("RuleFlow")){
						sExtend="xml";
					}else if(sObject.equals("DecisionTree")){
						sExtend="xml";
					}
					
					//Rule
					Node nObject = doc.doc.selectSingleNode("/Application/"+sObject+"List/"+sObject+"[ID='"+sNo+"']");
					sResult = getNodeObjectContent(nObject,sKind,sAppNo,sObject,sNo,sVersion,sExtend);
				}
			}
			
			// Empty when the type matched no branch, the sKind matched no branch, or the
			// permission check failed.
			return sResult;		
		}catch(Exception e){
			// The trace is printed and the same exception is rethrown to the caller.
			e.printStackTrace();
			
			throw e;
		}	
	}	
	
	/*
	 * 获取指定节点的对象内容
	 */
	public String getNodeObjectContent(Node nObject,String sKind,String sAppNo,String sObject,String sNo,String sVersion,String sType) throws Exception{
		String sResult="";
		// Parent keys are taken from prefixes of sNo. For example "S1.P1.X" gives parent "S1.P1"
		// for Param.
		String[] aID=StringUtil.split(sNo, ".");
		
		if(sObject.equals("Application")){
			if(sKind.equals("InsertSQL")){
				sResult="INSERT INTO RULE_APP (AppID,AppName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("ParentID")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_APP SET AppName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+nObject.valueOf("ParentID")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE AppID='"+sNo+"'";
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();
			}			
		}else if(sObject.equals("Scene")){
			if(sKind.equals("InsertSQL")){
				sResult="INSERT INTO RULE_SCENE (AppID,SceneID,SceneName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+sAppNo+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("ParentID")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_SCENE SET AppID='"+sAppNo+"',SceneName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+nObject.valueOf("ParentID")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE SceneID='"+sNo+"'";
			}else if(sKind.equals("Insert")){
				sResult="INSERT INTO RATING_MODEL (ModelID,ModelName,Status) VALUES ('"+sNo+"','"+nObject.valueOf("Title")+"','1')";
			}else if(sKind.equals("Update")){
				// Update also stamps UpdateDate with the current time from DateUtil.
				sResult="UPDATE RATING_MODEL SET ModelName='"+nObject.valueOf("Title")+"',Status='1',UpdateDate='"+DateUtil.getNowTime()+"' WHERE ModelID='"+sNo+"'";
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("Policy")){
			if(sKind.equals("InsertSQL")){
				// Policy and Folder produce the same statements, both against RULE_POLICY. sAppNo
				// fills SceneID and the node's SceneID fills ParentID.
				sResult="INSERT INTO RULE_POLICY (SceneID,PolicyID,PolicyName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+sAppNo+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("SceneID")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_POLICY SET SceneID='"+sAppNo+"',PolicyName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+nObject.valueOf("SceneID")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE PolicyID='"+sNo+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("Folder")){
			if(sKind.equals("InsertSQL")){
				sResult="INSERT INTO RULE_POLICY (SceneID,PolicyID,PolicyName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+sAppNo+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("SceneID")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_POLICY SET SceneID='"+sAppNo+"',PolicyName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+nObject.valueOf("SceneID")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE PolicyID='"+sNo+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("ParamSet")){
			if(sKind.equals("InsertSQL")){
				sResult="INSERT INTO RULE_PARAMSET (SceneID,ParamSetID,ParamSetName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+aID[0]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("SceneID")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_PARAMSET SET SceneID='"+aID[0]+"',ParamSetName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+nObject.valueOf("SceneID")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE ParamSetID='"+sNo+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("Param")){
			if(sKind.equals("InsertSQL")){
				// Param rows store their ParamSetID as the first two dotted parts of sNo.
				sResult="INSERT INTO RULE_PARAM (ParamSetID,ParamID,ParamName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+aID[0]+"."+aID[1]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("ParamSetID")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_PARAM SET ParamSetID='"+aID[0]+"."+aID[1]+"',ParamName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+nObject.valueOf("ParamSetID")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE ParamID='"+sNo+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("BOM")){
			if(sKind.equals("InsertSQL")){
				sResult="INSERT INTO RULE_BOM (SceneID,BOMID,BOMName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+aID[0]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("SceneID")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_BOM SET SceneID='"+aID[0]+"',BOMName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+nObject.valueOf("SceneID")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE BOMID='"+sNo+"'";				
			}else if(sKind.equals("Insert")){
				sResult="INSERT INTO BOM_INFO (ModelID,BOMID,BOMName,Memo,BOMType,Status) VALUES ('"+aID[0]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+nObject.valueOf("Title")+"','"+nObject.valueOf("Kind")+"','1')";
			}else if(sKind.equals("Update")){
				sResult="UPDATE BOM_INFO SET BOMName='"+nObject.valueOf("Title")+"',BOMType='"+nObject.valueOf("Kind")+"',ModelID='"+aID[0]+"',Status='1' WHERE BOMID='"+sNo+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("Property")){
			if(sKind.equals("InsertSQL")){
				// Property rows always get an empty ParentID. BOMID is the first two dotted parts,
				// for example "S1.Cust".
				sResult="INSERT INTO RULE_PROPERTY (BOMID,PropertyID,PropertyName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+aID[0]+"."+aID[1]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_PROPERTY SET BOMID='"+aID[0]+"."+aID[1]+"',PropertyName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='',Remark='"+nObject.valueOf("Remark")+"' WHERE PropertyID='"+sNo+"'";				
			}else if(sKind.equals("Insert")){
				sResult="INSERT INTO BOM_DEF (BOMID,NodeID,NodeName,Memo,NodeType,Status) VALUES ('"+aID[0]+"."+aID[1]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+nObject.valueOf("Title")+"','"+nObject.valueOf("Kind")+"','1')";
			}else if(sKind.equals("Update")){
				sResult="UPDATE BOM_DEF SET NodeName='"+nObject.valueOf("Title")+"',NodeType='"+nObject.valueOf("Kind")+"',BOMID='"+aID[0]+"."+aID[1]+"',Status='1' WHERE NodeID='"+sNo+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("Attribute")){
			if(sKind.equals("InsertSQL")){
				// Attribute rows use the first three parts as PropertyID and the first part alone
				// as ParentID.
				sResult="INSERT INTO RULE_ATTRIBUTE (PropertyID,AttributeID,AttributeName,VersionNo,Type,Status,ParentID,Remark) VALUES ('"+aID[0]+"."+aID[1]+"."+aID[2]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+sVersion+"','"+nObject.valueOf("Kind")+"','"+nObject.valueOf("Status")+"','"+aID[0]+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_ATTRIBUTE SET PropertyID='"+aID[0]+"."+aID[1]+"."+aID[2]+"',AttributeName='"+nObject.valueOf("Title")+"',VersionNo='"+sVersion+"',Type='"+nObject.valueOf("Kind")+"',Status='"+nObject.valueOf("Status")+"',ParentID='"+aID[0]+"',Remark='"+nObject.valueOf("Remark")+"' WHERE AttributeID='"+sNo+"'";				
			}else if(sKind.equals("Insert")){
				// The node's Value text goes to Att01 and its ID text to Att05.
				sResult="INSERT INTO BOM_ATTRIBUTE (NodeID,AttributeID,AttributeName,Memo,Att01,Att05,Status) VALUES ('"+aID[0]+"."+aID[1]+"."+aID[2]+"','"+sNo+"','"+nObject.valueOf("Title")+"','"+nObject.valueOf("Title")+"','"+nObject.valueOf("Value")+"','"+nObject.valueOf("ID")+"','1')";
			}else if(sKind.equals("Update")){
				sResult="UPDATE BOM_ATTRIBUTE SET AttributeName='"+nObject.valueOf("Title")+"',Att01='"+nObject.valueOf("Value")+"',Att05='"+nObject.valueOf("ID")+"',NodeID='"+aID[0]+"."+aID[1]+"."+aID[2]+"',Status='1' WHERE AttributeID='"+sNo+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}
		}else if(sObject.equals("Rule")||sObject.equals("RuleFlow")||sObject.equals("DecisionTable")||sObject.equals("DecisionTree")||sObject.equals("ScoreCard")||sObject.equals("Template")||sObject.equals("RuleSet")){
			String sExtend="";
			
			if(sObject.equals("Rule")){
				sExtend="rul";
			}else if(sObject.equals("RuleFlow")){
				sExtend="xml";
			}else if(sObject.equals("DecisionTree")){
				sExtend="xml";
			}
			
			
			if(sKind.equals("InsertSQL")){
				// The Type column stores the object type name itself, for example "DecisionTable".
				// The update below matches on both RuleID and Type.
				sResult="INSERT INTO RULE_INFO (RuleID,PolicyID,RuleName,ParentID,Type,Status,Remark) VALUES ('"+nObject.valueOf("ID")+"','"+nObject.valueOf("PolicyID")+"','"+nObject.valueOf("Title")+"','"+nObject.valueOf("SceneID")+"','"+sObject+"','"+nObject.valueOf("Status")+"','"+nObject.valueOf("Remark")+"')";
			}else if(sKind.equals("UpdateSQL")){
				sResult="UPDATE RULE_INFO SET PolicyID='"+nObject.valueOf("PolicyID")+"',RuleName='"+nObject.valueOf("Title")+"',ParentID='"+nObject.valueOf("SceneID")+"',Status='"+nObject.valueOf("Status")+"',Remark='"+nObject.valueOf("Remark")+"' WHERE RuleID='"+nObject.valueOf("ID")+"' AND Type='"+sObject+"'";				
			}else if(sKind.equals("XML")){
				sResult=nObject.asXML();					
			}else if(sKind.equals("Script")){
				// Compiled scripts are read from Config/Version/<version>/<type>/<UUID>.js. With
				// an empty version the path contains "Version//".
				String sFile=RootPath+"/Config/Version/"+sVersion+"/"+sObject+"/"+nObject.valueOf("@UUID")+".js";
				sResult =FileUtil.readFileToString(sFile);
			}else if(sKind.equals("Source") && !sExtend.equals("")){
				String sFile=RootPath+"/Config/Version/"+sVersion+"/"+sObject+"/"+nObject.valueOf("@UUID")+"."+sExtend;
				sResult =FileUtil.readFileToString(sFile);
			}
		}
		
		return sResult;
	}

	public String batchCallObject(String sAuthNo, String sPassword, String sAppNo, String sBatchNo, String sModelID,
			String sType, String sNo, String sFile, String sParam, String sProperty, String sRemark) throws Exception {
		// Delegates with an empty version.
		return batchCallVersionObject(sAuthNo, sPassword, sAppNo, sBatchNo, sModelID, sType, sNo, "", sFile, sParam, sProperty, sRemark) ;
	}

	/**
	 * Starts a batch asynchronously. A "Status"+batch entry of "0" (running), "1" (done) or "-1"
	 * (error) refuses a rerun; any other value, including none, allows one if the batch is not
	 * listed in "Current". That list is wrapped in commas before searching, so with Current
	 * "3,12", batch "2" looks for ",2," in ",3,12," and is not mistaken for part of 12.
	 */
	public String batchCallVersionObject(String sAuthNo, String sPassword, String sAppNo, String sBatchNo, String sModelID, String sType, String sNo, String sVersion, String sFile, String sParam, String sProperty, String sRemark) throws Exception {
		//判断是否存在此批量
		String sStatus=Engine.BatchStatus.getResult("Status"+sBatchNo,"");
		if(sStatus.equals("0")){
			return "{\"STATUS\":-1,\"ERRCODE\":\"2001\",\"ERRMESSAGE\":\"此批量正在处理中，请等待处理后下载结果\"}";
		}else if(sStatus.equals("1")){
			return "{\"STATUS\":-1,\"ERRCODE\":\"2002\",\"ERRMESSAGE\":\"批量已经处理完，请下载结果\"}";
		}else if(sStatus.equals("-1")){
			return "{\"STATUS\":-1,\"ERRCODE\":\"2003\",\"ERRMESSAGE\":\"批量处理出错，请查看批量处理信息\"}";
		}else{		
			//判断是否已有批量在处理中
			if(("," + Engine.BatchStatus.getResult("Current","") +",").indexOf(","+sBatchNo+",")==-1){
				//0、将zip文件解压
				if(!isPlainName(sBatchNo)) throw new IllegalArgumentException("Invalid batch: " + sBatchNo);
				// The zip text is written to Temp/batch<no>.zip and unpacked into the
				// Temp/batch<no> directory.
				String sFileName=RootPath+"/Temp/batch"+sBatchNo+".zip";
				FileUtil.string2File(sFile, new File(sFileName));
				
				try{
					File f=new File(RootPath+"/Temp/batch"+sBatchNo);
					// File.mkdir returns false when the directory already exists; the catch only
					// covers thrown errors such as a SecurityException.
					f.mkdir();
				}catch(Exception e){};
				
				// The extracted file list is handed to the worker thread.
				String sFileList = FileUtil.unzip(sFileName, RootPath+"/Temp/batch"+sBatchNo);
					
				//1、批量处理
				Thread t = new Thread(new RunBatchScript(sAuthNo, sPassword, sAppNo, sBatchNo, sModelID, sType, sNo, sVersion, sFileList, sParam, sProperty, sRemark));
				// The reply is returned right after the thread starts. Progress is observed
				// through viewBatchCallStatus and downloadBatchCallResult.
				t.start();
					
				return "{\"STATUS\":1,\"MESSAGE\":\"调用成功，开始时间 "+ DateUtil.getNowTime() +"\"}";
			}else{
				return "{\"STATUS\":-1,\"ERRCODE\":\"2004\",\"ERRMESSAGE\":\"已有批量在处理中，请过一会后再进行尝试\"}";
			}
		}	
	}

	public String batchCall(String sAuthNo, String sPassword, String sAppNo, String sBatchNo, String sFile, String sParam, String sProperty, String sRemark) throws Exception {
		String b="";
		
		for(int i=0;i<450;i++){
			b = b + i;
		}
		
		return "";

	}
	
	public String viewBatchCallStatus(String sAuthNo,String sPassword,String sAppNo,String sBatchNo,String sProperty,String sRemark) throws Exception{
		// Returns the whole BatchStatus object through its string form, whatever sBatchNo is.
		return "{\"STATUS\":1,\"BATCH\":" + Engine.BatchStatus + "}";
	}
	
	public String downloadBatchCallResult(String sAuthNo, String sPassword, String sAppNo, String sBatchNo, String sProperty, String sRemark) throws Exception{
		String sStatus=Engine.BatchStatus.getResult("Status"+sBatchNo,"");
		// A result is served only for status "1". It is read from Temp/batchresult<no>.zip; any
		// other status gives an empty string.
		if(sStatus.equals("1")){
			return FileUtil.file2String(new File(RootPath+"/Temp/batchresult"+sBatchNo+".zip"));
		}else{
			return "";
		}			
	}
	
	/**
	 * Relabels a result string for display. For sType "Chinese" it swaps English keys and status
	 * codes for Chinese, then replaces scene, BOM and property keys and rule references with their
	 * titles from Config/Application.xml. Any other sType returns sContent unchanged.
	 */
	public String getContent(String sAuthNo, String sPassword,String sKind,String sAppNo, String sType,String sContent,String sVersion,String sProperty) throws Exception{
		String sResult="";
		String sID="",sTable="",sField="",sInsert="",sUpdate="";
		String sPath="";
		String[] aID=null;
		
		sResult=sContent;
		
		if(sType.equals("Chinese")){
			sResult=StringUtil.replace(sResult,"OBJECTS","对象");
			sResult=StringUtil.replace(sResult,"RESULTS","结果");
			sResult=StringUtil.replace(sResult,"CALLRULES","调用规则");
			sResult=StringUtil.replace(sResult,"RETURNS","返回");
			// Matches exact text with no spaces, so "STATUS":1 becomes "状态":"成功". "STATUS":-1 is
			// not caught by this pattern because of the minus sign.
			sResult=StringUtil.replace(sResult,"\"STATUS\":1","\"状态\":\"成功\"");
			sResult=StringUtil.replace(sResult,"\"STATUS\":-1","\"状态\":\"失败\"");
			sResult=StringUtil.replace(sResult,"\"STATUS\":0","\"状态\":\"正常中断\"");
			sResult=StringUtil.replace(sResult,"ERRCODE","错误代码");
			sResult=StringUtil.replace(sResult,"ERRMESSAGE","错误信息");
			sResult=StringUtil.replace(sResult,"RETURNVALUE","返回值");
			sResult=StringUtil.replace(sResult,"RETURNMESSAGE","返回信息");
			sResult=StringUtil.replace(sResult,"RETURNWEIGHT","权重和");
			sResult=StringUtil.replace(sResult,"RETURNFLOWSTEP","步骤编号");
			sResult=StringUtil.replace(sResult,"RETURNTREESTEP","步骤编号");
			
			if(sVersion.equals("")){
				sPath="";
			}
			
			//找出所有的对象名称，并替换掉
			XmlDocument doc;
			doc = new XmlDocument(new File(RootPath +"/Config"+ sPath+ "/Application.xml"));
			
			//Scene
			List aList = doc.doc.selectNodes("/Application/SceneList/Scene");
			Iterator iter = aList.iterator();
			while(iter.hasNext()){
				Element node = (Element)iter.next();
				// Only quoted keys are replaced. For example "S1": becomes "Title":, with double
				// quotes in titles turned into single quotes so the key stays quoted.
				sResult=StringUtil.replace(sResult,"\""+node.valueOf("ID")+"\":","\""+node.valueOf("Title").replace("\"","'")+"\":");
			}
			
			//BOM
			aList = doc.doc.selectNodes("/Application/ObjectList/Object");
			Iterator iter1 = aList.iterator();
			while(iter1.hasNext()){
				Element node = (Element)iter1.next();
				
				sResult=StringUtil.replace(sResult,"\""+node.valueOf("Value")+"\":","\""+node.valueOf("Title").replace("\"","'")+"\":");
					
				List aList1 = node.selectNodes("PropertyList/Property");
				Iterator iter11 = aList1.iterator();
				while(iter11.hasNext()){
					Element node1 = (Element)iter11.next();
					
					// Property keys are replaced across the whole string, not only inside their
					// parent object.
					sResult=StringUtil.replace(sResult,"\""+node1.valueOf("Value")+"\":","\""+node1.valueOf("Title").replace("\"","'")+"\":");
				}
			}
			
			//Rule
			aList = doc.doc.selectNodes("/Application/RuleList/Rule");
			Iterator iter2 = aList.iterator();
			while(iter2.hasNext()){
				Element node = (Element)iter2.next();
				// Rule references are matched by their "[Rule]"+ID prefix. For example "[Rule]R01"
				// becomes "[脚本]" followed by the rule's title.
				sResult=StringUtil.replace(sResult,"[Rule]"+node.valueOf("ID"),"[脚本]"+node.valueOf("Title").replace("\"","'"));
			}
			
			//DecisionTable
			aList = doc.doc.selectNodes("/Application/DecisionTableList/DecisionTable");
			Iterator iter3 = aList.iterator();
			while(iter3.hasNext()){
				Element node = (Element)iter3.next();
				sResult=StringUtil.replace(sResult,"[DecisionTable]"+node.valueOf("ID"),"[决策表]"+node.valueOf("Title").replace("\"","'"));
			}
			
			//DecisionTree
			aList = doc.doc.selectNodes("/Application/DecisionTreeList/DecisionTree");
			Iterator iter4 = aList.iterator();
			while(iter4.hasNext()){
				Element node = (Element)iter4.next();
				sResult=StringUtil.replace(sResult,"[DecisionTree]"+node.valueOf("ID"),"[决策树]"+node.valueOf("Title").replace("\"","'"));
			}
			
			//RuleFlow
			aList = doc.doc.selectNodes("/Application/RuleFlowList/RuleFlow");
			Iterator iter5 = aList.iterator();
			while(iter5.hasNext()){
				Element node = (Element)iter5.next();
				sResult=StringUtil.replace(sResult,"[RuleFlow]"+node.valueOf("ID"),"[规则流]"+node.valueOf("Title").replace("\"","'"));
			}
			
			//ScoreCard
			aList = doc.doc.selectNodes("/Application/ScoreCardList/ScoreCard");
			Iterator iter6 = aList.iterator();
			while(iter6.hasNext()){
				Element node = (Element)iter6.next();
				sResult=StringUtil.replace(sResult,"[ScoreCard]"+node.valueOf("ID"),"[评分卡]"+node.valueOf("Title").replace("\"","'"));
			}
			
			//Template
			aList = doc.doc.selectNodes("/Application/TemplateList/Template");
			Iterator iter7 = aList.iterator();
			while(iter7.hasNext()){
				Element node = (Element)iter7.next();
				sResult=StringUtil.replace(sResult,"[Template]"+node.valueOf("ID"),"[模板]"+node.valueOf("Title").replace("\"","'"));
			}
			
			//RuleSet
			aList = doc.doc.selectNodes("/Application/RuleSetList/RuleSet");
			Iterator iter8 = aList.iterator();
			while(iter8.hasNext()){
				Element node = (Element)iter8.next();
				sResult=StringUtil.replace(sResult,"[RuleSet]"+node.valueOf("ID"),"[规则组]"+node.valueOf("Title").replace("\"","'"));
			}
			
			// Returns the relabelled text once every type has been processed.
			return sResult;
		}else{
			// Non-Chinese requests get the input back unchanged.
			return sResult;
		}
	}
	
}
