/*
 * Publishes rule models, packaged as zip archives, into an engine root directory and a relational
 * database. init must run first: it sets the shared RootPath, loads Engine.xml into doc, opens the
 * shared connection unless DBType is EVAL, and creates the working directory tree. deployModel and
 * updateModel unzip an archive into Temp and then, for each scene in its Application.xml, call
 * copyModelFile, clearModel and updateModelDefine. deployModel also calls backupModel before
 * clearing, and records a release row. getConfig and setConfig read and write Engine.xml
 * properties, while sameModelXML merges two application XML files scene by scene without touching
 * the database.
 */
package com.velvora.rule;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.util.XmlUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Stateless helper class: every member is static, and every method works on the three shared
 * fields set by init, so the class holds one engine configuration per JVM.
 */
public class RuleUtil {
	/**
	 * JDBC connection that init opens. DBUtil and CommonUtil receive it for every statement in
	 * this class. It stays null when DBType is EVAL, and auto-commit is switched off on it.
	 */
	public static Connection connection = null;
	/**
	 * Root directory holding Engine.xml and the Config, Temp, Version, Zip and Application trees.
	 * init sets it, and every path built here starts from it.
	 */
	public static String RootPath = "";
	/**
	 * Parsed Engine.xml. getConfig reads it and setConfig changes it, so either call made before
	 * init fails on the null field.
	 */
	public static XmlDocument doc = null;
	public static Log log = LogFactory.getLog(RuleUtil.class);
	
	/**
	 * 初始化配置
	 * @param sPath
	 * @throws Exception 
	 */
	public static void init(String sPath) throws Exception {
		// sPath must not be null, because the equals("") test below would throw; an empty string
		// means the JVM working directory.
		log.info("init "+sPath);
		if (sPath.equals("")){
			RootPath = System.getProperty("user.dir") ; 
		}
		else{
			RootPath=sPath;
		}
		// The engine document has to be loaded before any getConfig call, including the DBType
		// check on the next line.
		doc = new XmlDocument(new File(RootPath+"/Engine.xml"));
		// With DBType EVAL, no driver is loaded and connection stays null, so clearModel,
		// backupModel, updateModelDefine and the version lookups in deployModel and updateModel
		// have no database to use.
		if (!getConfig("DBType", "").equals("EVAL")) {
			try {
				// Loading the driver class by name registers it with DriverManager before the
				// connection is requested on the next line.
				Class.forName(getConfig("DBDriver", "")); // 加载数据库引擎，返回给定字符串名的类
				connection = DriverManager.getConnection(getConfig("DBURL", ""), getConfig("DBUser", ""),getConfig("DBPassword", "")); // 连接数据库
				// Auto-commit is off, so every statement later run through this connection joins
				// the connection's open transaction instead of being committed one at a time.
				connection.setAutoCommit(false);
			} catch (Exception e) {
				// The error is logged and rethrown, so init aborts and none of the directories
				// below are created.
				log.error("Cann't connect Database."+e);
				throw e;
			}
			log.info("Database connected");
		}
		// File.mkdir creates a single level and returns false, without throwing, when the folder
		// already exists, so repeated init calls are harmless and each parent (Config,
		// Application) must come before its children. The empty catch only absorbs runtime
		// exceptions such as a SecurityException.
		File f = new File(RootPath+"/Config");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Temp");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Zip");
		try{f.mkdir();}catch(Exception e){}
		// Application subfolders receive source files named by item UUID, and the Config
		// subfolders further down receive compiled files named by item ID; copyModelFile fills
		// both.
		f = new File(RootPath+"/Application");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/RuleFlow");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/Rule");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/DecisionTable");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/DecisionTree");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/ScoreCard");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/Template");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/RuleSet");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Application/Power");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/RuleFlow");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/Rule");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/DecisionTable");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/DecisionTree");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/ScoreCard");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/Template");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/RuleSet");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Config/Power");
		try{f.mkdir();}catch(Exception e){}
	}
	/**
	 * 取规则引擎指定参数
	 * @param sName
	 * @param sDefaultValue
	 * @return
	 * @throws Exception
	 */
	public static String getConfig(String sName,String sDefaultValue) throws Exception {
		// Returns the value attribute of the Property whose name attribute equals sName, and turns
		// an absent node or attribute (null) into "". For example, getConfig("LastVersion", "")
		// gives whatever counter deployModel last saved.
		String sResult="";
		// sName is pasted into the XPath predicate as is, so a name containing a single quote
		// changes the expression.
		sResult=doc.getNodeProperty("/Config/PropertyList/Property[@name='"+sName+"']","value");
		if (sResult==null){
			sResult="";
		}
		return sResult;
	}	
	/**
	 * 设置规则引擎指定参数
	 * @param sName
	 * @param sDefaultValue
	 * @throws Exception
	 */
	public static void setConfig(String sName,String sDefaultValue) throws Exception {
		// The in-memory document is changed first, then the whole document is serialized over
		// Engine.xml, so a later getConfig sees the new value without the file being read again.
		doc.setNodeText("/Config/PropertyList/Property[@name='"+sName+"']","","value="+sDefaultValue);
		FileUtil.writeStringToFile(new File(RootPath+"/"+"Engine.xml"),doc.doc.asXML());		
	}	
	
	/**
	 * 清除指定模型相关所有配置
	 * @param sModel
	 * @throws Exception
	 */
	public static void clearModel(String sModel) throws Exception {
		// Escaping once at the top covers all the statements below, since each one embeds sModel
		// in a quoted literal.
		sModel = StringUtil.escapeSql(sModel);
		//清除BOM相关配置
		DBUtil.execSQL(connection,"DELETE FROM RULE_ATTRIBUTE WHERE PropertyID IN (SELECT PropertyID FROM RULE_PROPERTY WHERE BOMID "
		+"IN (SELECT BOMID FROM RULE_BOM WHERE SceneID ='"+sModel+"'))");
		// Properties are removed only after their attributes, because the attribute delete finds
		// its rows through RULE_PROPERTY; reversing the two would leave the attributes behind.
		DBUtil.execSQL(connection,"DELETE FROM RULE_PROPERTY WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+sModel+"')");
		// The BOM rows go last of the three, since both earlier subqueries select through
		// RULE_BOM; the self-subquery removes every BOM whose SceneID is the model.
		DBUtil.execSQL(connection,"DELETE FROM RULE_BOM WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+sModel+"')");

		//清除Param相关配置
		DBUtil.execSQL(connection,"DELETE FROM RULE_PARAM WHERE ParamSetID IN (SELECT ParamSetID FROM RULE_PARAMSET WHERE SceneID='"+sModel+"')");
		// The parameter set goes after its parameters for the same reason: the RULE_PARAM delete
		// finds its rows through RULE_PARAMSET.
		DBUtil.execSQL(connection,"DELETE FROM RULE_PARAMSET WHERE SceneID='"+sModel+"'");
		

		//清除RuleInfo
		DBUtil.execSQL(connection,"DELETE FROM RULE_INFO WHERE ParentID='"+sModel+"'");
		
		//清除RulePolicy
		DBUtil.execSQL(connection,"DELETE FROM RULE_POLICY WHERE SceneID='"+sModel+"'");
		
		//清除RuleScene
		DBUtil.execSQL(connection,"DELETE FROM RULE_SCENE WHERE SceneID='"+sModel+"'");
		
		// The rows are only deleted here, not committed, because the connection has auto-commit
		// off.
		log.info("Clear Old Data "+sModel);
	}
	/**
	 * 备份指定模型相关所有配置
	 * @param sModel
	 * @throws Exception
	 */
	public static void backupModel(String sModel) throws Exception {
		// Copies every database row that belongs to the model into RULE_VERSION. deployModel calls
		// it just before clearModel, because the later delete removes the rows copied here.
		log.info("backup old data begin " +sModel);
		// Each INSERT ... SELECT has no column list, so RULE_VERSION must accept, in this order:
		// the literal source table name, then ID, name, ParentID, Type, Status, XML, Source,
		// Script, Version, VersionNo, Locked, InputTime, InputUserID, UpdateTime, UpdateUserID and
		// Remark (17 values).
		sModel = StringUtil.escapeSql(sModel);
		// 开始备份数据
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_ATTRIBUTE',AttributeID,AttributeName,ParentID,"
				+"Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark "
				+"FROM RULE_ATTRIBUTE WHERE PropertyID IN (SELECT PropertyID FROM RULE_PROPERTY WHERE BOMID IN (SELECT BOMID "
				+"FROM RULE_BOM WHERE SceneID='"+sModel+"'))");
		// Properties and attributes are found through their BOM, and parameters through their
		// parameter set, the same way clearModel walks the tables.
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_PROPERTY',PropertyID,PropertyName,ParentID,Type,"
				+"Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark "
				+"FROM RULE_PROPERTY WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+sModel+"')");
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_BOM',BOMID,BOMName,ParentID,Type,Status,XML,"
				+"Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM "
				+"RULE_BOM WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+sModel+"')");
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_PARAM',ParamID,ParamName,ParentID,Type,Status,XML,"
				+"Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM "
				+"RULE_PARAM WHERE ParamSetID IN (SELECT ParamSetID FROM RULE_PARAMSET WHERE SceneID='"+sModel+"')");
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_PARAMSET',ParamSetID,ParamSetName,ParentID,Type,"
				+"Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark "
				+"FROM RULE_PARAMSET WHERE SceneID='"+sModel+"'");
		// Rule rows are found through their PolicyID, pointing at a RULE_POLICY row of the scene,
		// so this statement has to run while those policy rows still exist.
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_INFO',RuleID,RuleName,ParentID,Type,Status,XML,"
				+"Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM "
				+"RULE_INFO WHERE PolicyID IN (SELECT PolicyID FROM RULE_POLICY WHERE SceneID='"+sModel+"')");
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_POLICY',PolicyID,PolicyName,ParentID,Type,Status,"
				+"XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM "
				+"RULE_POLICY WHERE SceneID='"+sModel+"'");
		// The scene row itself is copied last, tagged RULE_SCENE.
		DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_SCENE',SceneID,SceneName,ParentID,Type,Status,"
				+"XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM "
				+"RULE_SCENE WHERE SceneID='"+sModel+"'");
		
		log.info("backup old data end "+sModel);
	}
	
	/**
	 * 更新数据库相关信息
	 * @param sModel
	 * @param sFile
	 * @throws Exception
	 */
	public static void updateModelDefine(String sModel,String sFile,String sVersionNo) throws Exception {
		// Inserts the rows of one scene, read from the application XML at sFile, with VersionNo
		// set to sVersionNo. It expects clearModel to have removed that scene's old rows first.
		log.info("update Model Define begin "+sModel);
		String sSQL="";
		// This local doc hides the static Engine.xml document; every lookup in this method reads
		// the application file.
		XmlDocument doc=new XmlDocument(new File(sFile));
		// The timestamp is taken once, so all rows inserted by one call share the same InputTime.
		String sDate=DateUtil.getNowTime()+"";

		List sceneList = doc.getNodeList("/Application/SceneList/*");
		for (Iterator sceneIter=sceneList.iterator();sceneIter.hasNext();){
		      Element scene = (Element) sceneIter.next();
		      // Only the scene whose ID element equals sModel is written; every other scene in the
		      // file is skipped, including its folders, objects and rules.
		      if (sModel.equals(scene.valueOf("ID"))){
		    	  // sVersionNo goes into the statement unquoted, so it must be numeric text; the
		    	  // scene's text fields pass through StringUtil.escapeSql.
		    	  sSQL="INSERT INTO RULE_SCENE (SceneID,SceneName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,AppID) VALUES ('" 
		    	  		+ StringUtil.escapeSql(scene.valueOf("ID")) +"','"+StringUtil.escapeSql(scene.valueOf("Title")) +"','"+StringUtil.escapeSql(scene.valueOf("OrderNo")) +"',"+sVersionNo+",'"+StringUtil.escapeSql(scene.valueOf("Kind")) +"','"+StringUtil.escapeSql(scene.valueOf("Status")) 
		    	  		+"','0','"+sDate +"','','"+StringUtil.escapeSql(scene.valueOf("Remark")) +"','')";
		    	 
		    	  DBUtil.execSQL(connection, sSQL);
		    	  List itemList = scene.selectNodes("ParameterList/*");
		    	  for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
		    	      Element item = (Element) itemIter.next();
		    	      // Keys are built by joining IDs with dots. Scene S1 with parameter set P
		    	      // gives ParamSetID "S1.P". A parameter X inside it gets ParamID "S1.P.X" and
		    	      // points back through ParamSetID "S1.P".
		    	      sSQL="INSERT INTO RULE_PARAMSET (ParamSetID,ParamSetName,Version,VersionNo,Status,Locked,InputTime,InputUserID,Remark,SceneID) VALUES ('" 
		    	  		+scene.valueOf("ID")+"."+ item.valueOf("ID") +"','"+item.valueOf("Title") +"','"+item.valueOf("OrderNo") +"',"
		    	  		+sVersionNo+",'"+item.valueOf("Status") +"','0','"+sDate +"','','"+item.valueOf("Remark") +"','"+ scene.valueOf("ID") +"')";
		    	  DBUtil.execSQL(connection, sSQL);
		    	  List subItemList = item.selectNodes("ParamList/*");
		    	  for (Iterator subItemIter=subItemList.iterator();subItemIter.hasNext();){
		    		  Element subItem = (Element) subItemIter.next();
		    		  // The parameter's Value element is stored in the Status column and its Kind
		    		  // in Type.
		    		  sSQL="INSERT INTO RULE_PARAM (ParamID,ParamName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParamSetID) VALUES ('" 
		    	  		+scene.valueOf("ID")+"."+ item.valueOf("ID")+"."+ subItem.valueOf("ID") +"','"+subItem.valueOf("Title") +"','"+subItem.valueOf("OrderNo") +"',"
		    	  		+sVersionNo+",'"+subItem.valueOf("Kind") +"','"+subItem.valueOf("Value") +"','0','"+sDate +"','','"+subItem.valueOf("Remark") +"','"+ scene.valueOf("ID")+"."+ item.valueOf("ID") +"')";
		    		  DBUtil.execSQL(connection, sSQL);
		    	  }
		      }      	
		      
		      //更新FolderList
		      itemList = doc.getNodeList("/Application/FolderList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Each folder becomes a policy keyed by its own UUID. The SceneID column
	    	    	  // gets the scene ID, which is what clearModel and backupModel filter on.
	    	    	  sSQL="INSERT INTO RULE_POLICY (PolicyID,PolicyName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,SceneID,ParentID) VALUES ('" 
	    	  	  		  +item.valueOf("@UUID")+"','"+ item.valueOf("Title") +"','"+item.valueOf("OrderNo") +"',"+sVersionNo+",'" 
	    	  	  		  +item.valueOf("Type") +"','"+item.valueOf("Status") +"','0','"+sDate +"','','"+item.valueOf("Remark") +"','"+ scene.valueOf("ID")  
	    	  	  		  +"','"+item.valueOf("ParentID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }
		    	  
		      //更新ObjectList
		      itemList = doc.getNodeList("/Application/ObjectList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // BOMID joins the scene ID and the object's Value, for example
	    	    	  // "S1.Customer". A property Age then becomes "S1.Customer.Age", and its
	    	    	  // attribute A1 becomes "S1.Customer.Age.A1".
	    	    	  sSQL="INSERT INTO RULE_BOM (BOMID,BOMName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,SceneID) VALUES ('" + 
	    	  	  		scene.valueOf("ID") + "."+ item.valueOf("Value") + "','"+item.valueOf("Title") +"','"+item.valueOf("OrderNo") +"',"
	    	  	  		+sVersionNo+",'"+item.valueOf("Kind") +"','"+item.valueOf("Status") +"','0','"+sDate +"','','"+item.valueOf("Remark") +"','" + scene.valueOf("ID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	    	    	  
	    	    	  //更新PropertyList
	    	    	  List subItemList = item.selectNodes("PropertyList/*");
			    	  for (Iterator subItemIter=subItemList.iterator();subItemIter.hasNext();){
			    		  Element subItem = (Element) subItemIter.next();
			    		  // For properties, TestValue is stored in Status, Content in Script and
			    		  // the Property element in Source.
			    		  sSQL="INSERT INTO RULE_PROPERTY (PropertyID,PropertyName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,"
			    		  		+"Remark,BOMID,Script,Source) VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("Value") +"."+ subItem.valueOf("Value") +"','"
			    		  		+subItem.valueOf("Title") +"','"+subItem.valueOf("OrderNo") +"',"+sVersionNo+",'"+subItem.valueOf("Kind") +"','"
			    		  		+subItem.valueOf("TestValue") +"','0','"+sDate +"','','"+subItem.valueOf("Remark")+"','" 
			    		  		+ scene.valueOf("ID")+"."+item.valueOf("Value")+"','"+subItem.valueOf("Content")+"','"+subItem.valueOf("Property") +"')";

			    		  DBUtil.execSQL(connection, sSQL);
			    	  
	    	    		  //更新Attribute
	    	    		  List attributeList = subItem.selectNodes("ValueList/*");
				    	  for (Iterator attributeIter=attributeList.iterator();attributeIter.hasNext();){
				    		  Element attribute = (Element) attributeIter.next();
				    		  // Attribute rows take Script and Source from their parent property
				    		  // (subItem), not from the attribute element.
				    		  sSQL="INSERT INTO RULE_ATTRIBUTE (AttributeID,AttributeName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,"
				    				  +"Remark,PropertyID,Script,Source) VALUES ('" 
				    		  		+scene.valueOf("ID")+"."+ item.valueOf("Value")+"."+subItem.valueOf("Value")+"."+attribute.valueOf("ID") +"','"
		    	  		  			+attribute.valueOf("Title") +"','"+attribute.valueOf("OrderNo") +"',"+sVersionNo+",'"+attribute.valueOf("Kind") +"','"
		    	  		  			+attribute.valueOf("Status") +"','0','"+sDate +"','','"+attribute.valueOf("Remark")+"','"
		    	  		  			+ scene.valueOf("ID")+"."+ item.valueOf("Value")+"."+ subItem.valueOf("Value")+"','"+subItem.valueOf("Content")+"','"+subItem.valueOf("Property") +"')";
				    		  DBUtil.execSQL(connection, sSQL);
				    	  }
			    		  
			    	  }		    		  
	    	      }
	    	  }
		      //更新RuleList
		      itemList = doc.getNodeList("/Application/RuleList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Every rule-like kind lands in RULE_INFO with the same row shape. Only the
	    	    	  // literal Type differs: Rule, RuleFlow, ScoreCard, DecisionTree,
	    	    	  // DecisionTable, Template or RuleSet. RuleID is sceneID.itemID, and ParentID
	    	    	  // holds the scene ID that clearModel deletes by.
	    	    	  sSQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID)" +
		    	  		" VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("ID") + "','"+item.valueOf("Title") +"','"
		    	  		+item.valueOf("OrderNo") +"',"+sVersionNo+",'Rule','"+item.valueOf("Status") +"','0','"+sDate +"','','"
		    	  		+item.valueOf("Remark")+"','" + scene.valueOf("ID")+"','"+item.valueOf("PolicyID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }

		      //更新RuleFlowList
		      itemList = doc.getNodeList("/Application/RuleFlowList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Same row as a rule, with Type 'RuleFlow'.
	    	    	  sSQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID)" +
	    	  	  		" VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("ID") + "','"+item.valueOf("Title") +"','"
	    	  	  		+item.valueOf("OrderNo") +"',"+sVersionNo+",'RuleFlow','"+item.valueOf("Status") +"','0','"+sDate +"','','"
	    	  	  		+item.valueOf("Remark")+"','" + scene.valueOf("ID")+"','"+item.valueOf("PolicyID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }
		      //更新ScoreCardList	      
		      itemList = doc.getNodeList("/Application/ScoreCardList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Same row as a rule, with Type 'ScoreCard'.
	    	    	  sSQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID)" +
	    	  	  		" VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("ID") + "','"+item.valueOf("Title") +"','"
	    	  	  		+item.valueOf("OrderNo") +"',"+sVersionNo+",'ScoreCard','"+item.valueOf("Status") +"','0','"+sDate +"','','"
	    	  	  		+item.valueOf("Remark")+"','" + scene.valueOf("ID")+"','"+item.valueOf("PolicyID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }
		      //更新DecisionTreeList
		      itemList = doc.getNodeList("/Application/DecisionTreeList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Same row as a rule, with Type 'DecisionTree'.
	    	    	  sSQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID)" +
	    	  	  		" VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("ID") + "','"+item.valueOf("Title") +"','"
	    	  	  		+item.valueOf("OrderNo") +"',"+sVersionNo+",'DecisionTree','"+item.valueOf("Status") +"','0','"+sDate +"','','"
	    	  	  		+item.valueOf("Remark")+"','" + scene.valueOf("ID")+"','"+item.valueOf("PolicyID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }
		      //更新DecisionTableList	      
		      itemList = doc.getNodeList("/Application/DecisionTableList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Same row as a rule, with Type 'DecisionTable'.
	    	    	  sSQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID)" +
	    	  	  		" VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("ID") + "','"+item.valueOf("Title") +"','"
	    	  	  		+item.valueOf("OrderNo") +"',"+sVersionNo+",'DecisionTable','"+item.valueOf("Status") +"','0','"+sDate +"','','"
	    	  	  		+item.valueOf("Remark")+"','" + scene.valueOf("ID")+"','"+item.valueOf("PolicyID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }
		      //更新TemplateList
		      itemList = doc.getNodeList("/Application/TemplateList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Same row as a rule, with Type 'Template'.
	    	    	  sSQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID)" +
	    	  	  		" VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("ID") + "','"+item.valueOf("Title") +"','"
	    	  	  		+item.valueOf("OrderNo") +"',"+sVersionNo+",'Template','"+item.valueOf("Status") +"','0','"+sDate +"','','"
	    	  	  		+item.valueOf("Remark")+"','" + scene.valueOf("ID")+"','"+item.valueOf("PolicyID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }
		      //更新RuleSetList
		      itemList = doc.getNodeList("/Application/RuleSetList/*");
		      for (Iterator itemIter=itemList.iterator();itemIter.hasNext();){
	    	      Element item = (Element) itemIter.next();
	    	      if (item.valueOf("SceneID").equals(scene.valueOf("@UUID"))){
	    	    	  // Same row as a rule, with Type 'RuleSet'.
	    	    	  sSQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID)" +
	    	  	  		" VALUES ('" + scene.valueOf("ID") + "."+ item.valueOf("ID") + "','"+item.valueOf("Title") +"','"
	    	  	  		+item.valueOf("OrderNo") +"',"+sVersionNo+",'RuleSet','"+item.valueOf("Status") +"','0','"+sDate +"','','"
	    	  	  		+item.valueOf("Remark")+"','" + scene.valueOf("ID")+"','"+item.valueOf("PolicyID") +"')";
	    	    	  DBUtil.execSQL(connection, sSQL);
	              }
		      }
		}
		      
		}

		// The inserts are left in the connection's open transaction, because auto-commit is off.
		log.info("update Model Define finish "+sModel);
	}
	
	/**
	 * 将相同模型的xml合并
	 * @param sFile1 参数文件
	 * @param sFile2 模型文件
	 * @return
	 * @throws Exception
	 */
	public static Document sameModelXML(String sFile1,String sFile2) throws Exception {
		// When the model file does not exist, the parameter file's document is returned as it is,
		// and no merge happens.
		File f = new File(sFile2);
		if (!f.exists()){
			XmlDocument doc = new XmlDocument(new File(sFile1));
			return doc.doc;
		}
		// doc2 is edited in place and returned; doc1 is only read. Items are copied into doc2 as
		// serialized text, so doc1 elements are never moved.
		Document doc1 = new XmlDocument(new File(sFile1)).doc;
		Document doc2 = new XmlDocument(new File(sFile2)).doc;
		//更新场景参数
		List list = doc1.selectNodes("/Application/SceneList/Scene");
		Element xmlRecord;
		List items;

		for (Iterator iter=list.iterator();iter.hasNext();){
		    xmlRecord = (Element) iter.next();
		    
		   //刷新规则流
		    items=doc2.selectNodes("/Application/RuleFlowList/RuleFlow[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	// The removal matches on ID, not SceneID, so any doc2 item with that ID goes, even
		    	// one listed under a different scene.
		    	XmlUtil.deleteNodes(doc2, "/Application/RuleFlowList/RuleFlow[ID='"+item.valueOf("ID")+"']");
		    }
		    items=doc1.selectNodes("/Application/RuleFlowList/RuleFlow[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	// The element is added under the list node as text re-parsed from item.asXML().
		    	XmlUtil.addElementByString(doc2,"/Application/RuleFlowList",item.asXML());
		    }
		   //刷新规则
		    items=doc2.selectNodes("/Application/RuleList/Rule[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.deleteNodes(doc2, "/Application/RuleList/Rule[ID='"+item.valueOf("ID")+"']");
		    }
		    items=doc1.selectNodes("/Application/RuleList/Rule[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/RuleList",item.asXML());
		    }
		   //刷新决策表
		    items=doc2.selectNodes("/Application/DecisionTableList/DecisionTable[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.deleteNodes(doc2, "/Application/DecisionTableList/DecisionTable[ID='"+item.valueOf("ID")+"']");
		    }
		    items=doc1.selectNodes("/Application/DecisionTableList/DecisionTable[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/DecisionTableList",item.asXML());
		    }
		   //刷新决策树
		    items=doc2.selectNodes("/Application/DecisionTreeList/DecisionTree[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.deleteNodes(doc2, "/Application/DecisionTreeList/DecisionTree[ID='"+item.valueOf("ID")+"']");
		    }
		    items=doc1.selectNodes("/Application/DecisionTreeList/DecisionTree[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/DecisionTreeList",item.asXML());
		    }
		   //刷新评分卡
		    items=doc2.selectNodes("/Application/ScoreCardList/ScoreCard[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.deleteNodes(doc2, "/Application/ScoreCardList/ScoreCard[ID='"+item.valueOf("ID")+"']");
		    }
		    items=doc1.selectNodes("/Application/ScoreCardList/ScoreCard[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/ScoreCardList",item.asXML());
		    }
		   //刷新模板
		    items=doc2.selectNodes("/Application/TemplateList/Template[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.deleteNodes(doc2, "/Application/TemplateList/Template[ID='"+item.valueOf("ID")+"']");
		    }
		    items=doc1.selectNodes("/Application/TemplateList/Template[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/TemplateList",item.asXML());
		    }
		   //刷新规则集
		    items=doc2.selectNodes("/Application/RuleSetList/RuleSet[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.deleteNodes(doc2, "/Application/RuleSetList/RuleSet[ID='"+item.valueOf("ID")+"']");
		    }
		    items=doc1.selectNodes("/Application/RuleSetList/RuleSet[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/RuleSetList",item.asXML());
		    }
		   //刷新分组定义
		    items=doc2.selectNodes("/Application/FolderList/Folder[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	// Folders are matched for removal by their UUID attribute, not by an ID element as
		    	// the rule-like kinds are.
		    	XmlUtil.deleteNodes(doc2, "/Application/FolderList/Folder[@UUID='"+item.valueOf("@UUID")+"']");
		    }
		    items=doc1.selectNodes("/Application/FolderList/Folder[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/FolderList",item.asXML());
		    }
		   //刷新模型定义
		    items=doc2.selectNodes("/Application/ObjectList/Object[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	// Objects, like folders, are removed by UUID.
		    	XmlUtil.deleteNodes(doc2, "/Application/ObjectList/Object[@UUID='"+item.valueOf("@UUID")+"']");
		    }
		    items=doc1.selectNodes("/Application/ObjectList/Object[SceneID='"+xmlRecord.valueOf("@UUID")+"']");
		    for (Iterator iter1=items.iterator();iter1.hasNext();){
		    	Element item=(Element)iter1.next();
		    	XmlUtil.addElementByString(doc2,"/Application/ObjectList",item.asXML());
		    }
		    //刷新场景
		    XmlUtil.deleteNodes(doc2, "/Application/SceneList/Scene[ID='"+xmlRecord.valueOf("ID")+"']");
		    XmlUtil.addElementByString(doc2, "/Application/SceneList",xmlRecord.asXML());		
		}
		return doc2;
	}
	/**
	 * 复制场景模型文件
	 * @throws Exception 
	 */
	public static void copyModelFile(String sFile,String sModel,String sVersion,String sPath) throws Exception{
		log.info("copyModelFile begin "+sModel + " version " +sVersion);
		// The document read from sFile is pruned in memory to the one scene named sModel and its
		// items, then saved as that version's Application.xml.
		Document doc = new XmlDocument(new File(sFile)).doc;
		// sModel becomes a directory name, so it is checked before any path is built from it.
		checkFileName(sModel);
		// Creates Version/<model>/<version> with one folder per kind plus a Bin tree. The parents
		// are created first, because mkdir makes only one level.
		File f = new File(RootPath+"/Version/"+sModel);
		String sUUID="";
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion);
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/RuleFlow");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Rule");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/DecisionTable");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/DecisionTree");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/ScoreCard");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Template");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/RuleSet");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin"+"/RuleFlow");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin"+"/Rule");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin"+"/DecisionTable");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin"+"/DecisionTree");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin"+"/ScoreCard");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin"+"/Template");
		try{f.mkdir();}catch(Exception e){}
		f = new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin"+"/RuleSet");
		try{f.mkdir();}catch(Exception e){}
		
		// Scenes with another ID are detached. sUUID ends up as the UUID of the matching scene
		// (the last one, if several match) and stays empty when none matches.
		List sceneList = doc.selectNodes("/Application/SceneList/*");
		for (Iterator sceneIter=sceneList.iterator();sceneIter.hasNext();){
		      Element scene = (Element) sceneIter.next();
		      if (!sModel.equals(scene.valueOf("ID"))){
		    	  scene.detach();
		    	  continue;
		      }
		      sUUID=scene.valueOf("@UUID");
		}
		// Every item of the scene has its ID and UUID checked before any file is copied, because
		// both become file names below; one bad name throws and no file is copied.
		List checkList = doc.selectNodes("/Application/RuleFlowList/*|/Application/RuleList/*|/Application/DecisionTableList/*|/Application/DecisionTreeList/*|/Application/ScoreCardList/*|/Application/TemplateList/*|/Application/RuleSetList/*");
		for (Iterator checkIter=checkList.iterator();checkIter.hasNext();){
		      Element item = (Element) checkIter.next();
		      if (sUUID.equals(item.valueOf("SceneID"))){
		    	  checkFileName(item.valueOf("ID"));
		    	  checkFileName(item.valueOf("@UUID"));
		      }
		}
		//更新RuleFlowList
		List list = doc.selectNodes("/Application/RuleFlowList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
		    Element item = (Element) iter.next();
		    if (sUUID.equals( item.valueOf("SceneID"))){
		  	  // A rule flow copies two compiled files named by ID from Bin (.js and .jpg) and four
		  	  // source files named by UUID (.js, .rff, _Start.rul and _Finish.rul). Each goes both
		  	  // to the live Config or Application folder and to this version's folder.
		  	  FileUtil.copyFile(new File(sPath+"/Bin/RuleFlow/"+item.valueOf("ID")+".js"),new File(RootPath+"/Config/RuleFlow/"+item.valueOf("ID")+".js"));
		  	  FileUtil.copyFile(new File(sPath+"/Bin/RuleFlow/"+item.valueOf("ID")+".jpg"),new File(RootPath+"/Config/RuleFlow/"+item.valueOf("ID")+".jpg"));
  	  		  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Application/RuleFlow/"+item.valueOf("@UUID")+".js"));
  	  		  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+".rff"),new File(RootPath+"/Application/RuleFlow/"+item.valueOf("@UUID")+".rff"));
  	  		  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+"_Start.rul"),new File(RootPath+"/Application/RuleFlow/"+item.valueOf("@UUID")+"_Start.rul"));
  	  		  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+"_Finish.rul"),new File(RootPath+"/Application/RuleFlow/"+item.valueOf("@UUID")+"_Finish.rul"));
		  	  FileUtil.copyFile(new File(sPath+"/Bin/RuleFlow/"+item.valueOf("ID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/RuleFlow/"+item.valueOf("ID")+".js"));
		  	  FileUtil.copyFile(new File(sPath+"/Bin/RuleFlow/"+item.valueOf("ID")+".jpg"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/RuleFlow/"+item.valueOf("ID")+".jpg"));
		  	  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/RuleFlow/"+item.valueOf("@UUID")+".js"));
		  	  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+".rff"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/RuleFlow/"+item.valueOf("@UUID")+".rff"));
		  	  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+"_Start.rul"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/RuleFlow/"+item.valueOf("@UUID")+"_Start.rul"));
		  	  FileUtil.copyFile(new File(sPath+"/RuleFlow/"+item.valueOf("@UUID")+"_Finish.rul"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/RuleFlow/"+item.valueOf("@UUID")+"_Finish.rul"));
		    }
		    else{
		    	// Items of other scenes are detached, so the saved Application.xml holds only this
		    	// model.
		    	item.detach();
		    }
		}
		//更新RuleList
		list= doc.selectNodes("/Application/RuleList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
		      Element item = (Element) iter.next();
		      if (sUUID.equals(item.valueOf("SceneID"))){
		    	  // A rule has one compiled .js named by ID, plus a source .js and a .rul named by
		    	  // UUID.
		    	  FileUtil.copyFile(new File(sPath+"/Bin/Rule/"+item.valueOf("ID")+".js"),new File(RootPath+"/Config/Rule/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Rule/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Application/Rule/"+item.valueOf("@UUID")+".js"));
			  	  FileUtil.copyFile(new File(sPath+"/Rule/"+item.valueOf("@UUID")+".rul"),new File(RootPath+"/Application/Rule/"+item.valueOf("@UUID")+".rul"));		    	  
			  	  FileUtil.copyFile(new File(sPath+"/Bin/Rule/"+item.valueOf("ID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/Rule/"+item.valueOf("ID")+".js"));
			  	  FileUtil.copyFile(new File(sPath+"/Rule/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Rule/"+item.valueOf("@UUID")+".js"));
			  	  FileUtil.copyFile(new File(sPath+"/Rule/"+item.valueOf("@UUID")+".rul"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Rule/"+item.valueOf("@UUID")+".rul"));		    	  
		      }
		      else{
		    	  item.detach();
		      }
		}
		//更新DecisionTableList
		list= doc.selectNodes("/Application/DecisionTableList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
			Element item = (Element) iter.next();
			if (sUUID.equals(item.valueOf("SceneID"))){
			  	  // A decision table has a compiled .js named by ID and a source .js named by
			  	  // UUID.
			  	  FileUtil.copyFile(new File(sPath+"/Bin/DecisionTable/"+item.valueOf("ID")+".js"),new File(RootPath+"/Config/DecisionTable/"+item.valueOf("ID")+".js"));
			  	  FileUtil.copyFile(new File(sPath+"/DecisionTable/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Application/DecisionTable/"+item.valueOf("@UUID")+".js"));
			  	  FileUtil.copyFile(new File(sPath+"/Bin/DecisionTable/"+item.valueOf("ID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/DecisionTable/"+item.valueOf("ID")+".js"));
			  	  FileUtil.copyFile(new File(sPath+"/DecisionTable/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/DecisionTable/"+item.valueOf("@UUID")+".js"));			
			}
			else{
		    	  item.detach();
			}
		}
		//更新DecisionTreeList
		list= doc.selectNodes("/Application/DecisionTreeList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
		      Element item = (Element) iter.next();
		      if (sUUID.equals(item.valueOf("SceneID"))){
		    	  // A decision tree adds a .jpg next to its compiled .js and a .dtf next to its
		    	  // source .js.
		    	  FileUtil.copyFile(new File(sPath+"/Bin/DecisionTree/"+item.valueOf("ID")+".js"),new File(RootPath+"/Config/DecisionTree/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/DecisionTree/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Application/DecisionTree/"+item.valueOf("@UUID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Bin/DecisionTree/"+item.valueOf("ID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/DecisionTree/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/DecisionTree/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/DecisionTree/"+item.valueOf("@UUID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Bin/DecisionTree/"+item.valueOf("ID")+".jpg"),new File(RootPath+"/Config/DecisionTree/"+item.valueOf("ID")+".jpg"));
		    	  FileUtil.copyFile(new File(sPath+"/DecisionTree/"+item.valueOf("@UUID")+".dtf"),new File(RootPath+"/Application/DecisionTree/"+item.valueOf("@UUID")+".dtf"));
		    	  FileUtil.copyFile(new File(sPath+"/Bin/DecisionTree/"+item.valueOf("ID")+".jpg"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/DecisionTree/"+item.valueOf("ID")+".jpg"));
		    	  FileUtil.copyFile(new File(sPath+"/DecisionTree/"+item.valueOf("@UUID")+".dtf"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/DecisionTree/"+item.valueOf("@UUID")+".dtf"));
		      }
		      else{
		    	  item.detach();
		      }
		}
		//更新ScoreCardList
		list= doc.selectNodes("/Application/ScoreCardList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
		      Element item = (Element) iter.next();
		      if (sUUID.equals(item.valueOf("SceneID"))){
		    	  // Score cards, templates and rule sets use the same two-file pattern as decision
		    	  // tables, under their own folder names.
		    	  FileUtil.copyFile(new File(sPath+"/Bin/ScoreCard/"+item.valueOf("ID")+".js"),new File(RootPath+"/Config/ScoreCard/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/ScoreCard/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Application/ScoreCard/"+item.valueOf("@UUID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Bin/ScoreCard/"+item.valueOf("ID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/ScoreCard/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/ScoreCard/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/ScoreCard/"+item.valueOf("@UUID")+".js"));
		      }
		      else{
		    	  item.detach();
		      }
		}
		//更新TemplateList
		list= doc.selectNodes("/Application/TemplateList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
		      Element item = (Element) iter.next();
		      if (sUUID.equals(item.valueOf("SceneID"))){
		    	  FileUtil.copyFile(new File(sPath+"/Bin/Template/"+item.valueOf("ID")+".js"),new File(RootPath+"/Config/Template/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Template/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Application/Template/"+item.valueOf("@UUID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Bin/Template/"+item.valueOf("ID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/Template/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Template/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Template/"+item.valueOf("@UUID")+".js"));
		      }
		      else{
		    	  item.detach();
		      }
		}
		//更新RuleSetList
		list= doc.selectNodes("/Application/RuleSetList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
		      Element item = (Element) iter.next();
		      if (sUUID.equals(item.valueOf("SceneID"))){
		    	  FileUtil.copyFile(new File(sPath+"/Bin/RuleSet/"+item.valueOf("ID")+".js"),new File(RootPath+"/Config/RuleSet/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/RuleSet/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Application/RuleSet/"+item.valueOf("@UUID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/Bin/RuleSet/"+item.valueOf("ID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/RuleSet/"+item.valueOf("ID")+".js"));
		    	  FileUtil.copyFile(new File(sPath+"/RuleSet/"+item.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/RuleSet/"+item.valueOf("@UUID")+".js"));
		      }
		      else{
		    	  item.detach();
		      }
		}
		
		//更新ObjectList
		list= doc.selectNodes("/Application/ObjectList/*");
		// Objects and folders have no files of their own; they are only pruned to this scene.
		for (Iterator iter=list.iterator();iter.hasNext();){
		      Element item = (Element) iter.next();
		      if (!sUUID.equals(item.valueOf("SceneID"))){
		    	  item.detach();
		      }
		}
		//更新FolderList
		list= doc.selectNodes("/Application/FolderList/*");
		for (Iterator iter=list.iterator();iter.hasNext();){
		      Element item = (Element) iter.next();
		      if (!sUUID.equals(item.valueOf("SceneID"))){
		    	  item.detach();
		      }
		}
		//Object和Param
		FileUtil.copyFile(new File(sPath+"/Bin/"+sModel+"_Object"),new File(RootPath+"/Config/"+sModel+"_Object"));
    	FileUtil.copyFile(new File(sPath+"/Bin/"+sModel+"_Param"),new File(RootPath+"/Config/"+sModel+"_Param"));
    	FileUtil.copyFile(new File(sPath+"/Bin/"+sModel+"_Object"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/"+sModel+"_Object"));
    	FileUtil.copyFile(new File(sPath+"/Bin/"+sModel+"_Param"),new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Bin/"+sModel+"_Param"));
		
    	// The pruned document is written last, after all the copies.
    	FileUtil.writeStringToFile(new File(RootPath+"/Version/"+sModel+"/"+sVersion+"/Application.xml"),doc.asXML());
		log.info("copyModelFile finish "+sModel + " version " +sVersion);
	}
	/**
	 * 场景模型发布
	 * @param sFile 模型文件路径
	 * @throws Exception
	 */
	public static String deployModel(String sFile) throws Exception{
		// Deploys every scene in the archive sFile, a path relative to RootPath, and returns a
		// result string with one Scene entry per model.
		log.info("deploy Model begin");
		ResultObject rsp=new ResultObject("{}");
		// LastVersion is one counter for all deploys: empty becomes 0, then 1 is added. With
		// LastVersion 4, the archive is kept as Zip/5.zip and the counter becomes 5. Non-numeric
		// text makes parseInt throw.
		String sVersionNo = getConfig("LastVersion", "");
		if (sVersionNo.equals("")){
			sVersionNo ="0";
		}
		sVersionNo = (Integer.parseInt(sVersionNo)+1) +"";
		
		File sourcefile = new File(RootPath+"/"+sFile);
		File newFile = new File(RootPath+"/Zip/"+sVersionNo+".zip");
		FileUtil.copyFile(sourcefile,newFile);
		
		// The counter is saved before unzipping, so a later failure still uses up the number.
		setConfig("LastVersion", sVersionNo+"");	
		// Temp is emptied first, so files left by an earlier archive are not copied for this one.
		FileUtil.cleanDirectory(new File(RootPath+"/Temp"));

		FileUtil.unzip(RootPath+"/"+sFile, RootPath+"/Temp");
		// The archive must hold Application.xml at its root.
		Document doc = new XmlDocument(new File(RootPath+"/Temp/Application.xml")).doc;
		List sceneList = doc.selectNodes("/Application/SceneList/*");
		for (Iterator sceneIter=sceneList.iterator();sceneIter.hasNext();){
		      Element scene = (Element) sceneIter.next();
		      log.info("deploy Model begin " + scene.valueOf("ID"));
		      // 获得当前的最新版本
		      sVersionNo = CommonUtil.getSQLValue("SELECT MAX(VERSIONNO) FROM RULE_RELEASE "+
						"WHERE OBJECTTYPE='MODEL' AND OBJECTID='"+StringUtil.escapeSql(scene.valueOf("ID"))+"'", connection);
			  if (sVersionNo.equals("")) sVersionNo ="0";
			  sVersionNo = (Integer.parseInt(sVersionNo)+1) +"";
			  // The order matters. Files are copied first, then backupModel saves the old rows
			  // before clearModel deletes them, and updateModelDefine inserts the new ones.
			  copyModelFile(RootPath+"/Temp/Application.xml",scene.valueOf("ID"),sVersionNo,RootPath+"/Temp");
			  backupModel(scene.valueOf("ID"));
			  clearModel(scene.valueOf("ID"));

			  updateModelDefine(scene.valueOf("ID"),RootPath+"/Temp/Application.xml",sVersionNo);
		      // The release row stores the new number as both Version text and numeric VersionNo
		      // with Status '1', so the next deploy's MAX lookup picks it up.
		      String sSQL="INSERT INTO RULE_RELEASE (ObjectID,ObjectName,ObjectType,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark)"+
		      			" VALUES ('"
					   + scene.valueOf("ID")+"','"
					   + scene.valueOf("Title")+"','"
					   + "MODEL"+"','"
					   + sVersionNo+"',"
					   + sVersionNo+","
					   + "'','1','0','"
					   + DateUtil.getNowTime()+"','','')";
			  DBUtil.execSQL(connection, sSQL);
			    
			  // Each scene's ID, Title and version are added to the response as one Scene entry.
			  ResultObject result=new ResultObject("{ID:'"+scene.valueOf("ID")+"',Title:'"+scene.valueOf("Title")+"',Version:'"+sVersionNo+"'}");	
			  rsp.addNodeObject("Scene", result);	
			  log.info("deploy Model finish " + scene.valueOf("ID"));
		}
	
		// Any exception above propagates out, so RESULT 1 is set only after every scene has been
		// processed.
		rsp.setResult("RESULT", "1");		
		log.info("deploy Model finish");
		log.info(rsp.toString());
		return rsp.toString();
	}	
	
	/**
	 * 导入模型配置
	 * @param sFile 模型文件路径
	 * @throws Exception
	 */
	public static String updateModel(String sFile) throws Exception{
		// Re-imports the archive's scenes under their current release numbers, with no backup, no
		// new release row and no LastVersion change.
		ResultObject rsp=new ResultObject("{}");
		log.info("update Model begin");
		
		File sourcefile = new File(RootPath+"/"+sFile);
		// The archive always overwrites Zip/0.zip, so only the latest import is kept there.
		File newFile = new File(RootPath+"/Zip/0.zip");
		FileUtil.copyFile(sourcefile,newFile);
		
		FileUtil.cleanDirectory(new File(RootPath+"/Temp"));
		
		FileUtil.unzip(RootPath+"/"+sFile, RootPath+"/Temp");
		String sVersionNo="";

		Document doc = new XmlDocument(new File(RootPath+"/Temp/Application.xml")).doc;
		// Unlike deployModel, only child elements named Scene are read.
		List sceneList = doc.selectNodes("/Application/SceneList/Scene");
		for (Iterator sceneIter=sceneList.iterator();sceneIter.hasNext();){
		      Element scene = (Element) sceneIter.next();
		      log.info("update Model begin " + scene.valueOf("ID"));
		      // 获得当前的最新版本
		      sVersionNo = CommonUtil.getSQLValue("SELECT MAX(VERSIONNO) FROM RULE_RELEASE "+
						"WHERE OBJECTTYPE='MODEL' AND OBJECTID='"+StringUtil.escapeSql(scene.valueOf("ID"))+"'", connection);
		      // The current highest version is reused without adding one, so the files replace the
		      // existing Version/<ID>/<n> folder; a scene never released uses 0.
		      if (sVersionNo.equals("")) sVersionNo ="0";
			  
			  // The rows are cleared without calling backupModel first, so the old definition is
			  // not copied to RULE_VERSION.
			  copyModelFile(RootPath+"/Temp/Application.xml",scene.valueOf("ID"),sVersionNo,RootPath+"/Temp");
			  clearModel(scene.valueOf("ID"));

			  updateModelDefine(scene.valueOf("ID"),RootPath+"/Temp/Application.xml",sVersionNo);
		      
			  ResultObject result=new ResultObject("{ID:'"+scene.valueOf("ID")+"',Title:'"+scene.valueOf("Title")+"',Version:'"+sVersionNo+"'}");	
			  rsp.addNodeObject("Scene", result);	
			  log.info("update Model finish " + scene.valueOf("ID"));
		}
		log.info("update Model finish");

		rsp.setResult("RESULT", "1");
		log.info(rsp.toString());
		return rsp.toString();
	}	
	/**
	 * Rejects a name containing a forward or back slash, or equal to "..", by throwing. "a..b"
	 * passes, while "../x" and "..".
	 */
	private static void checkFileName(String sName) throws Exception {
		if (sName.indexOf('/')>=0 || sName.indexOf('\\')>=0 || sName.equals("..")){
			throw new Exception("Invalid name "+sName);
		}
	}
	public static void main(String[] args) throws Exception{
		// Needs at least two arguments: a command, update or deploy, then the archive path
		// relative to RootPath. Any other command does nothing after init.
		if (args.length>1) {
			// An empty path makes the working directory the engine root, so Engine.xml must be
			// there.
			init("");
			if (args[0].equals("update")){
				updateModel(args[1]);
			}
			else if (args[0].equals("deploy")){
				deployModel(args[1]);
			}
			
		}
	}
}
