/*
 * Deploys zipped rule packages into a folder tree under RootPath and, unless the DBType setting is
 * EVAL, into the RULE_* database tables. Every method uses static state that init sets up:
 * RootPath, the parsed Engine.xml in doc, and the JDBC connection. init must therefore run first,
 * as main does. A deploy call unzips the package into Temp and handles each scene in its
 * Application.xml in turn: it copies files into Config, Application and a per-version folder, then
 * archives, clears and rewrites the scene's rows. Finally it merges the package's Application.xml
 * into the deployed one. The deploy mode starts a new version and writes a release row, while
 * update reuses the current version.
 */
package com.velvora.rule;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.DesUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.util.XmlUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 规则后台部署工具
 * <p> 
 *  1.解压zip包，读出 Application.xml
 *  2.更新数据库相关表：
 *  RULE_PROPERTY,
 *  RULE_ATTRIBUTE,
 *  RULE_RELEASE,
 *  RULE_VERSION,
 *  RULE_BOM,
 *  RULE_PARAMSET,
 *  RULE_PARAM,
 *  RULE_INFO,
 *  RULE_POLICY,
 *  RULE_SCENE
 *  3.将文件复制到部署目录
 *  /Version/modelid/version目录，和当前目录/Config
 *  4.zip包备份到/Zip/目录
 * </p>
 */
public class RuleUtil {
	/**
	 * JDBC connection shared by every database step and opened once in init. It stays null when
	 * DBType is EVAL, so get, which queries it with no EVAL check, needs a database configuration.
	 */
	public static Connection connection =null;
	/**
	 * Root of all deployed folders, set by init. Every path in this class is RootPath followed by
	 * a slash-prefixed suffix such as /Temp or /Version/S1/3.
	 */
	public static String RootPath="";//部署文件根目录
	/**
	 * In-memory Engine.xml. getConfig reads settings from it, and setConfig changes it and writes
	 * the whole document back to disk.
	 */
	public static XmlDocument doc=null;
	public static Log log = LogFactory.getLog(RuleUtil.class);
	
	/**
	 * 初始化
	 * @param rootPath
	 * 		根目录
	 * @throws Exception
	 */
	public static void init(String rootPath) throws Exception {
		log.info("init "+rootPath);
		// main always passes an empty string, so the working directory becomes the root. A null
		// argument would throw here before anything else is set.
		if (rootPath.equals("")){
			RootPath=System.getProperty("user.dir");
		}else{
			RootPath=rootPath;
		}
		// Engine.xml must already exist under the root. Every later getConfig call, including the
		// DBType check just below, reads only from this parsed document.
		doc=new XmlDocument(new File(RootPath+"/Engine.xml"));
		
		// With DBType EVAL no driver is loaded and connection stays null. Each database step in
		// the other methods checks the same setting and is skipped too, so an EVAL run only moves
		// files and XML.
		if (!getConfig("DBType","").equals("EVAL")){
			try {
				// Loads the driver class named by DBDriver so DriverManager can resolve the URL.
				// An unknown class name throws, and the catch below logs and rethrows it.
				Class.forName(getConfig("DBDriver",""));
				DesUtil ds1 = new DesUtil("des-key-placeholder");
	
				String DBUser = getConfig("DBUser", "");
				String DBPassword = getConfig("DBPassword", "");
				// Decryption happens only when Encode is exactly the string true. Any other value,
				// or a missing one, uses DBUser and DBPassword as written in Engine.xml.
				if (getConfig("Encode","").equals("true")){
					DBUser = ds1.decrypt(DBUser);
					DBPassword = ds1.decrypt(DBPassword);
				}
	
				// The URL, user and password all come from Engine.xml. An unreachable database
				// throws here and stops init before any folder is created.
				connection = DriverManager.getConnection(getConfig("DBURL",""),
						DBUser, DBPassword);
				log.info("Database connected");
			} catch (Exception ex) {
				log.error("Cann't connect Database."+ex);
				// The exception is rethrown after logging, so a caller never gets a
				// half-initialised state with a null connection while a database is configured.
				throw ex;
			}
		}
		
		//创建文件路径
		File fd = new File(RootPath+"/Config");
		// File.mkdir creates only one level and returns false without error when the folder
		// already exists. Because of this, parents come before children, for example Config before
		// Config/RuleFlow, and a repeated init changes nothing. The empty catch swallows any
		// runtime exception, such as a security check.
		try {fd.mkdir();} catch (Exception e) {}
		fd = new File(RootPath+"/Temp");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Version");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Zip");
		try {fd.mkdir();} catch (Exception e) {}

		// Application receives the source files named by UUID and the merged Application.xml
		// written by deploy. Its subfolders below must come after it for mkdir to succeed.
		fd = new File(RootPath+"/Application");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Application/RuleFlow");
		try {fd.mkdir();} catch (Exception e) {}
		
		
		fd = new File(RootPath+"/Application/Rule");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Application/DecisionTable");
		try {fd.mkdir();} catch (Exception e) {}

		fd = new File(RootPath+"/Application/DecisionTree");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Application/ScoreCard");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Application/Template");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Application/RuleSet");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Application/Power");
		try {fd.mkdir();} catch (Exception e) {}
		// Config subfolders receive the compiled files named by ID, copied from the package Bin
		// folder. Config itself was created above, so these single-level mkdir calls can succeed.
		fd = new File(RootPath+"/Config/RuleFlow");
		try {fd.mkdir();} catch (Exception e) {}
		
		
		fd = new File(RootPath+"/Config/Rule");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Config/DecisionTable");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Config/DecisionTree");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Config/ScoreCard");
		try {fd.mkdir();} catch (Exception e) {}
		
		fd = new File(RootPath+"/Config/Template");
		try {fd.mkdir();} catch (Exception e) {}
		
		
		fd = new File(RootPath+"/Config/RuleSet");
		try {fd.mkdir();} catch (Exception e) {}
		

		fd = new File(RootPath+"/Config/Power");
		try {fd.mkdir();} catch (Exception e) {}

	}
	/**
	 * 获取配置信息
	 * @param ConfigName
	 * 		属性名
	 * @param DefaultValue
	 * 		默认值(未使用，未配置时返回空串)
	 * @return String
	 * @throws Exception
	 */
	public static String getConfig(String ConfigName,String DefaultValue) throws Exception{
		// Requires init to have loaded doc; before that, doc is null and the lookup throws.
		String s="";
		// Reads the value attribute of the Property whose name attribute equals ConfigName.
		// ConfigName is placed between single quotes in the XPath.
		s=doc.getNodeProperty("/Config/PropertyList/Property[@name='"+ConfigName+"']", "value");
		// A missing Property or attribute comes back as null and is returned as an empty string,
		// so DefaultValue is never used. Callers test for an empty string, as deployModel does
		// with LastVersion.
		if (s==null) s="";
		return s;
	}
	/**
	 * 设置配置信息
	 * @param ConfigName
	 * 		属性名
	 * @param Value
	 * 		属性值
	 * @throws Exception 
	 */
	public static void setConfig(String ConfigName,String Value) throws Exception{
		// Updates the named Property through XmlDocument.setNodeText with a value=… argument.
		doc.setNodeText("/Config/PropertyList/Property[@name='"+ConfigName+"']", "", "value="+Value);
		// The whole document is serialized over Engine.xml on every call, so each change persists
		// at once. deployModel relies on this to keep LastVersion across runs.
		FileUtil.writeStringToFile(new File(RootPath+"/Engine.xml"),doc.doc.asXML());
	}
	/**
	 * 清除老版本数据库数据
	 * @param SceneID
	 * 		场景ID
	 * @throws Exception 
	 */
	public static void clearModel(String SceneID) throws Exception{

		// Under EVAL every delete is skipped and only the log line runs.
		if (!getConfig("DBType","").equals("EVAL")){
			// The scene ID is escaped once here and then reused in all eight statements.
			SceneID=StringUtil.escapeSql(SceneID);
			// Rows are removed child first: attributes are found through the properties of the
			// scene's BOMs. Each nested subquery still finds its parent rows because those parents
			// are deleted only by later statements.
			DBUtil.execSQL(connection,"DELETE FROM RULE_ATTRIBUTE WHERE PropertyID IN (SELECT PropertyID FROM RULE_PROPERTY WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID ='"+SceneID+"'))");
			DBUtil.execSQL(connection,"DELETE FROM RULE_PROPERTY WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+SceneID+"')");
			// Selects BOM rows by the IDs of the scene's BOMs, which has the same effect as
			// matching SceneID directly.
			DBUtil.execSQL(connection,"DELETE FROM RULE_BOM WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+SceneID+"')");
			// Parameters go before their parameter sets, for the same reason as attributes before
			// properties.
			DBUtil.execSQL(connection,"DELETE FROM RULE_PARAM WHERE ParamSetID IN (SELECT ParamSetID FROM RULE_PARAMSET WHERE SceneID='"+SceneID+"')");
			DBUtil.execSQL(connection,"DELETE FROM RULE_PARAMSET WHERE SceneID='"+SceneID+"'");
			// RULE_INFO rows are matched by ParentID, which updateModelDefine fills with the scene
			// ID for every rule kind.
			DBUtil.execSQL(connection,"DELETE FROM RULE_INFO WHERE ParentID='"+SceneID+"'");
			DBUtil.execSQL(connection,"DELETE FROM RULE_POLICY WHERE SceneID='"+SceneID+"'");
			// The scene row is removed last, after everything that refers to it.
			DBUtil.execSQL(connection,"DELETE FROM RULE_SCENE WHERE SceneID='"+SceneID+"'");
		}
		log.info("Clear Old Data "+SceneID);
	}
	/**
	 * 备份版本到RULE_VERSION表
	 * @param SceneID
	 * 		场景ID
	 * @throws Exception 
	 */
	public static void backupModel(String SceneID) throws Exception{
		
		// Must run before clearModel, as deployModel orders it, because it reads the very rows
		// that clearModel removes.
		log.info("backup old data begin "+SceneID);
		
		// Under EVAL nothing is copied and only the two log lines run.
		if (!getConfig("DBType","").equals("EVAL")){
			SceneID=StringUtil.escapeSql(SceneID);
			// Each insert copies the live rows into RULE_VERSION, with the source table name as
			// the first column. This lets rows from eight different tables share one history table
			// in the same column layout.
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_ATTRIBUTE',AttributeID,AttributeName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_ATTRIBUTE WHERE PropertyID IN (SELECT PropertyID FROM RULE_PROPERTY WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+SceneID+"'))");
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_PROPERTY',PropertyID,PropertyName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_PROPERTY WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+SceneID+"')");
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_BOM',BOMID,BOMName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_BOM WHERE BOMID IN (SELECT BOMID FROM RULE_BOM WHERE SceneID='"+SceneID+"')");
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_PARAM',ParamID,ParamName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_PARAM WHERE ParamSetID IN (SELECT ParamSetID FROM RULE_PARAMSET WHERE SceneID='"+SceneID+"')");
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_PARAMSET',ParamSetID,ParamSetName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_PARAMSET WHERE SceneID='"+SceneID+"'");
			// RULE_INFO rows are picked here through the scene's policies by PolicyID, while
			// clearModel picks them by ParentID.
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_INFO',RuleID,RuleName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_INFO WHERE PolicyID IN (SELECT PolicyID FROM RULE_POLICY WHERE SceneID='"+SceneID+"')");
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_POLICY',PolicyID,PolicyName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_POLICY WHERE SceneID='"+SceneID+"'");
			// The scene row itself is archived last, in the same column layout as the rows above.
			DBUtil.execSQL(connection,"INSERT INTO RULE_VERSION SELECT 'RULE_SCENE',SceneID,SceneName,ParentID,Type,Status,XML,Source,Script,Version,VersionNo,Locked,InputTime,InputUserID,UpdateTime,UpdateUserID,Remark FROM RULE_SCENE WHERE SceneID='"+SceneID+"'");
		}
		log.info("backup old data end "+SceneID);
	}
	/**
	 * 复制文件到部署目录
	 * 规则文件(/Application目录)
	 * 规则配置文件
	 * 规则对象参数文件
	 * 规则包文件
	 * @param ApplicationFile
	 * @param SceneID
	 * @param SceneVersion
	 * @param zipDir
	 * @throws Exception
	 */
	public static void copyModelFile (String ApplicationFile,String SceneID,String SceneVersion,String zipDir) throws Exception{
		// Copies the scene's files from the unzipped package into three places. Compiled files
		// named by ID go to Config, source files named by UUID go to Application, and both go to
		// Version/SceneID/SceneVersion. A filtered Application.xml is also written into that
		// version folder.
		log.info("copyModelFile begin "+SceneID+" version "+SceneVersion);
		// The file is parsed anew here, so the detach calls below change only this in-memory copy
		// and never the unzipped file. deploy and updateModelDefine read that unzipped file again
		// later.
		Document appConfig=(new XmlDocument(new File(ApplicationFile))).doc;
		// Stays empty if no scene in the file has the requested ID. In that case only elements
		// whose SceneID child is empty or absent match the filters below.
		String SceneUUID="";
		// Comma-delimited list of the UUIDs the scene references, seeded with a leading comma.
		// Each entry therefore sits between two commas: with A1 and B2 it becomes ,A1,B2, and a
		// search for ,A, cannot match A1.
		String Objects=",";
				
		// SceneID becomes a folder name under Version, so it is checked before makeModelDir
		// creates anything.
		checkFileName(SceneID);
		//制作情景目录
		makeModelDir(SceneID,SceneVersion);
		//过滤SceneID
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/SceneList/*")){
			// Only the scene whose ID child equals SceneID is kept, and its UUID and referenced
			// objects are recorded. Every other scene is detached from the copy.
			if (SceneID.equals(e.valueOf("ID"))){
				SceneUUID=e.valueOf("@UUID");
				//获取引用对象
				for (Element e2 : (List<Element>)(List)e.selectNodes("ObjectList/Object")){
					Objects=Objects+e2.valueOf("@UUID")+",";
				}
			}else{
				e.detach();
			}
		}
		//规则对象的ID、UUID用作文件名，不能含路径
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/RuleFlowList/*|/Application/RuleList/*|/Application/DecisionTableList/*|/Application/DecisionTreeList/*|/Application/ScoreCardList/*|/Application/TemplateList/*|/Application/RuleSetList/*")){
			// Every kept rule object's ID and UUID is checked in one pass before the copy loops
			// run. A bad name therefore throws before any rule file is copied, though the version
			// folders already exist.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				checkFileName(e.valueOf("ID"));
				checkFileName(e.valueOf("@UUID"));
			}
		}
		
		//过滤规则流文件
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/RuleFlowList/*")){
			// For a flow with ID F1 and UUID U9, F1.js and F1.jpg go from Bin/RuleFlow to
			// Config/RuleFlow. U9.js, U9.rff, U9_Start.rul and U9_Finish.rul go to
			// Application/RuleFlow. All of these are also copied into the version folder. Flows of
			// other scenes are detached.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				//复制规则流编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/RuleFlow/"+e.valueOf("ID")+".js"),new File(RootPath+"/Config/RuleFlow/"+e.valueOf("ID")+".js"));
				//复制规则流图片文件
				FileUtil.copyFile(new File(zipDir+"/Bin/RuleFlow/"+e.valueOf("ID")+".jpg"),new File(RootPath+"/Config/RuleFlow/"+e.valueOf("ID")+".jpg"));
				//复制规则流解译文件
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Application/RuleFlow/"+e.valueOf("@UUID")+".js"));
				// The .rff and the two .rul files exist only for flows and are named by UUID with
				// fixed suffixes.
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+".rff"),new File(RootPath+"/Application/RuleFlow/"+e.valueOf("@UUID")+".rff"));
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+"_Start.rul"),new File(RootPath+"/Application/RuleFlow/"+e.valueOf("@UUID")+"_Start.rul"));
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+"_Finish.rul"),new File(RootPath+"/Application/RuleFlow/"+e.valueOf("@UUID")+"_Finish.rul"));
				
				//复制文件
				FileUtil.copyFile(new File(zipDir+"/Bin/RuleFlow/"+e.valueOf("ID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/RuleFlow/"+e.valueOf("ID")+".js"));
				// The version folder keeps the package layout, with compiled files under Bin and
				// source files under a folder named after the kind. This is why makeModelDir
				// creates both trees.
				FileUtil.copyFile(new File(zipDir+"/Bin/RuleFlow/"+e.valueOf("ID")+".jpg"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/RuleFlow/"+e.valueOf("ID")+".jpg"));
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/RuleFlow/"+e.valueOf("@UUID")+".js"));
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+".rff"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/RuleFlow/"+e.valueOf("@UUID")+".rff"));
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+"_Start.rul"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/RuleFlow/"+e.valueOf("@UUID")+"_Start.rul"));
				FileUtil.copyFile(new File(zipDir+"/RuleFlow/"+e.valueOf("@UUID")+"_Finish.rul"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/RuleFlow/"+e.valueOf("@UUID")+"_Finish.rul"));
			}else{
				e.detach();
			}			
		}
		//过滤规则程序包文件
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/RuleList/*")){
			// A rule has one compiled .js named by ID, plus a source .js and a .rul named by UUID.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/Rule/"+e.valueOf("ID")+".js"),new File(RootPath+"/Config/Rule/"+e.valueOf("ID")+".js"));
				//复制规则解译文件
				FileUtil.copyFile(new File(zipDir+"/Rule/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Application/Rule/"+e.valueOf("@UUID")+".js"));
				FileUtil.copyFile(new File(zipDir+"/Rule/"+e.valueOf("@UUID")+".rul"),new File(RootPath+"/Application/Rule/"+e.valueOf("@UUID")+".rul"));
				
				//复制文件
				FileUtil.copyFile(new File(zipDir+"/Bin/Rule/"+e.valueOf("ID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/Rule/"+e.valueOf("ID")+".js"));
				FileUtil.copyFile(new File(zipDir+"/Rule/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Rule/"+e.valueOf("@UUID")+".js"));
				FileUtil.copyFile(new File(zipDir+"/Rule/"+e.valueOf("@UUID")+".rul"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Rule/"+e.valueOf("@UUID")+".rul"));
			}else{
				e.detach();
			}			
		}
		//滤过规则表文件
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/DecisionTableList/*")){
			// A decision table has just one compiled .js and one source .js, copied to the same
			// three places.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/DecisionTable/"+e.valueOf("ID")+".js"),new File(RootPath+"/Config/DecisionTable/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/DecisionTable/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Application/DecisionTable/"+e.valueOf("@UUID")+".js"));
				
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/DecisionTable/"+e.valueOf("ID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/DecisionTable/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/DecisionTable/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/DecisionTable/"+e.valueOf("@UUID")+".js"));
			}else{
				e.detach();
			}			
		}
		//滤过规则决策树,这里没有制作解译文件
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/DecisionTreeList/*")){
			// A decision tree also carries a .jpg named by ID, which goes to Config and to the
			// version Bin, and a .dtf named by UUID, which goes to Application and the version
			// folder.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/DecisionTree/"+e.valueOf("ID")+".js"),new File(RootPath+"/Config/DecisionTree/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/DecisionTree/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Application/DecisionTree/"+e.valueOf("@UUID")+".js"));
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/DecisionTree/"+e.valueOf("ID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/DecisionTree/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/DecisionTree/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/DecisionTree/"+e.valueOf("@UUID")+".js"));
				//复制规则图片文件
				FileUtil.copyFile(new File(zipDir+"/Bin/DecisionTree/"+e.valueOf("ID")+".jpg"),new File(RootPath+"/Config/DecisionTree/"+e.valueOf("ID")+".jpg"));
				//复制规则决策树文件
				FileUtil.copyFile(new File(zipDir+"/DecisionTree/"+e.valueOf("@UUID")+".dtf"),new File(RootPath+"/Application/DecisionTree/"+e.valueOf("@UUID")+".dtf"));

				//复制规则图片文件
				FileUtil.copyFile(new File(zipDir+"/Bin/DecisionTree/"+e.valueOf("ID")+".jpg"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/DecisionTree/"+e.valueOf("ID")+".jpg"));
				//复制规则决策树文件
				FileUtil.copyFile(new File(zipDir+"/DecisionTree/"+e.valueOf("@UUID")+".dtf"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/DecisionTree/"+e.valueOf("@UUID")+".dtf"));
			}else{
				e.detach();
			}			
		}
		//过滤规则评分卡文件,这里文件没有制作解译文件
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/ScoreCardList/*")){
			// A score card is copied like a decision table: one .js by ID and one .js by UUID.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/ScoreCard/"+e.valueOf("ID")+".js"),new File(RootPath+"/Config/ScoreCard/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/ScoreCard/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Application/ScoreCard/"+e.valueOf("@UUID")+".js"));

				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/ScoreCard/"+e.valueOf("ID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/ScoreCard/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/ScoreCard/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/ScoreCard/"+e.valueOf("@UUID")+".js"));
			}else{
				e.detach();
			}			
		}
		//过滤规则模板文件,这里文件没有制作解译文件
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/TemplateList/*")){
			// A template is copied like a decision table: one .js by ID and one .js by UUID.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/Template/"+e.valueOf("ID")+".js"),new File(RootPath+"/Config/Template/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/Template/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Application/Template/"+e.valueOf("@UUID")+".js"));

				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/Template/"+e.valueOf("ID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/Template/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/Template/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Template/"+e.valueOf("@UUID")+".js"));
			}else{
				e.detach();
			}			
		}
		//过滤规则集文件,这里文件没有制作解译文件
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/RuleSetList/*")){
			// A rule set is copied like a decision table: one .js by ID and one .js by UUID.
			if (SceneUUID.equals(e.valueOf("SceneID"))){
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/RuleSet/"+e.valueOf("ID")+".js"),new File(RootPath+"/Config/RuleSet/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/RuleSet/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Application/RuleSet/"+e.valueOf("@UUID")+".js"));
				
				//复制规则编译文件
				FileUtil.copyFile(new File(zipDir+"/Bin/RuleSet/"+e.valueOf("ID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/RuleSet/"+e.valueOf("ID")+".js"));
				//复制规则解译文件，这里没有制作解译文件
				FileUtil.copyFile(new File(zipDir+"/RuleSet/"+e.valueOf("@UUID")+".js"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/RuleSet/"+e.valueOf("@UUID")+".js"));
			}else{
				e.detach();
			}			
		}
		
		//过滤对象
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/ObjectList/*")){
			// An object survives if it belongs to the scene or if its UUID appears in Objects, so
			// shared objects owned by another scene stay in this version's copy.
			if (!(SceneUUID.equals(e.valueOf("SceneID"))) && Objects.indexOf (","+e.valueOf("@UUID")+",")==-1){
				e.detach();
			}			
		}
		//过滤文件夹
		for (Element e : (List<Element>)(List)appConfig.selectNodes("/Application/FolderList/*")){
			// A folder is kept only when its SceneID is the scene's UUID; referenced objects have
			// no folder counterpart.
			if (!(SceneUUID.equals(e.valueOf("SceneID")))){
				e.detach();
			}			
		}
		//复制Config文件
		FileUtil.copyFile(new File(zipDir+"/Bin/"+SceneID+"_Object"),new File(RootPath+"/Config/"+SceneID+"_Object"));
		FileUtil.copyFile(new File(zipDir+"/Bin/"+SceneID+"_Param"),new File(RootPath+"/Config/"+SceneID+"_Param"));

		//复制文件
		FileUtil.copyFile(new File(zipDir+"/Bin/"+SceneID+"_Object"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/"+SceneID+"_Object"));
		// The same pair is kept in the version Bin, so the version folder holds a complete set for
		// that scene.
		FileUtil.copyFile(new File(zipDir+"/Bin/"+SceneID+"_Param"),new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin/"+SceneID+"_Param"));
		// The filtered document now holds only this scene, its rule objects, its folders and the
		// objects it owns or references. It becomes the version's own Application.xml, which get
		// later zips.
		FileUtil.writeStringToFile(new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Application.xml"),appConfig.asXML());
		log.info("copyModelFile finish "+SceneID+" version "+SceneVersion);
	}
	/**
	 * Throws for any name containing a forward slash or a backslash, or equal to exactly two dots.
	 * Names such as a/b, a\b or .. throw, while others, including the empty string and ..x, pass
	 * unchanged.
	 */
	private static void checkFileName(String sName) throws Exception{
		if (sName.indexOf('/')>=0 || sName.indexOf('\\')>=0 || sName.equals("..")){
			throw new Exception("Invalid name "+sName);
		}
	}
	/**
	 * 更新模型定义文件到数据库
	 * 数据库数据需要提前清空
	 * @param SceneID
	 * 		场景ID
	 * @param ApplicationFile
	 * 		场景定义文件名称
	 * @param SceneVersion
	 * 		场景版本号
	 * @throws Exception
	 */
	public static void updateModelDefine(String SceneID,String ApplicationFile,String SceneVersion) throws Exception{
		// Expects clearModel to have removed the scene's rows first; it only inserts and never
		// updates.
		String SQL="";
		log.info("update Model Define begin "+SceneID);
		// Under EVAL the file is not even parsed, and only the two log lines run.
		if (!getConfig("DBType","").equals("EVAL")){
			//Model内容
			XmlDocument ModDoc = new XmlDocument( new File(ApplicationFile));
		    // One timestamp for the whole call, so every row inserted here shares the same
		    // InputTime.
		    String nt=""+DateUtil.getNowTime();
			for (Element e : (List<Element>)ModDoc.getNodeList("/Application/SceneList/*")){
				//数据版本处理
				if (SceneID.equals(e.valueOf("ID"))){
					// VersionNo takes SceneVersion without quotes, so SceneVersion must be numeric
					// text. The Version column gets the scene's OrderNo, and Type gets its Kind.
					SQL="INSERT INTO RULE_SCENE (SceneID,SceneName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,AppID) " +
					"VALUES ('"+StringUtil.escapeSql(e.valueOf("ID"))+"','"+StringUtil.escapeSql(e.valueOf("Title"))+"','"+StringUtil.escapeSql(e.valueOf("OrderNo"))+"',"+SceneVersion+",'"+StringUtil.escapeSql(e.valueOf("Kind"))+"','"+StringUtil.escapeSql(e.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e.valueOf("Remark"))+"','')";
					DBUtil.execSQL(connection,SQL);
					//参数集变量
					SceneID=StringUtil.escapeSql(e.valueOf("ID"));
					// Parameter sets are nested inside the scene element, unlike folders and
					// objects, which live in global lists below.
					for(Element e2 : (List<Element>)(List)e.selectNodes("ParameterList/*")){
						SQL="INSERT INTO RULE_PARAMSET (ParamSetID,ParamSetName,Version,VersionNo,Status,Locked,InputTime,InputUserID,Remark,SceneID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"')";
						DBUtil.execSQL(connection,SQL);
					
						for(Element e3 : (List<Element>)(List)e2.selectNodes("ParamList/*")){
					
							// A parameter's Value child is stored in the Status column, and its
							// ParamSetID repeats the S1.P prefix so clearModel can find it through
							// RULE_PARAMSET.
							SQL="INSERT INTO RULE_PARAM (ParamID,ParamName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParamSetID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"."+StringUtil.escapeSql(e3.valueOf("ID"))+"','"+StringUtil.escapeSql(e3.valueOf("Title"))+"','"+StringUtil.escapeSql(e3.valueOf("OrderNo"))+"',"+SceneVersion+",'"+StringUtil.escapeSql(e3.valueOf("Kind"))+"','"+StringUtil.escapeSql(e3.valueOf("Value"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e3.valueOf("Remark"))+"','"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//规则文件夹
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/FolderList/*")){
						// Folders and the other global lists are tied to the scene by a SceneID
						// child equal to the scene's UUID, not its ID.
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// The folder UUID itself becomes PolicyID with no scene prefix, and
							// ParentID comes from the folder element.
							SQL="INSERT INTO RULE_POLICY (PolicyID,PolicyName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,SceneID,ParentID) " +
							"VALUES ('"+StringUtil.escapeSql(e2.valueOf("@UUID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'"+StringUtil.escapeSql(e2.valueOf("Type"))+"','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("ParentID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//加载对象信息
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/ObjectList/*")){
						// Only objects owned by the scene are written. Objects it merely
						// references keep the rows written under their own scene.
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// BOMID is SceneID.Value, for example S1.Customer. Properties extend
							// it to S1.Customer.age, and attributes to S1.Customer.age plus the
							// value's ID.
							SQL="INSERT INTO RULE_BOM (BOMID,BOMName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,SceneID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("Value"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'"+StringUtil.escapeSql(e2.valueOf("Kind"))+"','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"')";
							DBUtil.execSQL(connection,SQL);
						
							//加载属性
							for(Element e3 : (List<Element>)(List)e2.selectNodes("PropertyList/*")){								
								// A property stores its TestValue in Status, its Content in Script
								// and its Property child in Source. Its BOMID repeats the object
								// key so clearModel can reach it.
								SQL="INSERT INTO RULE_PROPERTY (PropertyID,PropertyName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,BOMID,Script,Source) " +
								"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("Value"))+"."+StringUtil.escapeSql(e3.valueOf("Value"))+"','"+StringUtil.escapeSql(e3.valueOf("Title"))+"','"+StringUtil.escapeSql(e3.valueOf("OrderNo"))+"',"+SceneVersion+",'"+StringUtil.escapeSql(e3.valueOf("Kind"))+"','"+StringUtil.escapeSql(e3.valueOf("TestValue"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e3.valueOf("Remark"))+"','"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("Value"))+"','"+StringUtil.escapeSql(e3.valueOf("Content"))+"','"+StringUtil.escapeSql(e3.valueOf("Property"))+"')";
								DBUtil.execSQL(connection,SQL);
								//加载属性值
								for(Element e4 : (List<Element>)(List)e3.selectNodes("ValueList/*")){
									// Attribute rows take Script and Source from the parent
									// property element, not from the value element. Their
									// PropertyID is the three-part property key.
									SQL="INSERT INTO RULE_ATTRIBUTE (AttributeID,AttributeName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,PropertyID,Script,Source) " +
									"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("Value"))+"."+StringUtil.escapeSql(e3.valueOf("Value"))+"."+StringUtil.escapeSql(e4.valueOf("ID"))+"','"+StringUtil.escapeSql(e4.valueOf("Title"))+"','"+StringUtil.escapeSql(e4.valueOf("OrderNo"))+"',"+SceneVersion+",'"+StringUtil.escapeSql(e4.valueOf("Kind"))+"','"+StringUtil.escapeSql(e4.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e4.valueOf("Remark"))+"','"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("Value"))+"."+StringUtil.escapeSql(e3.valueOf("Value"))+"','"+StringUtil.escapeSql(e3.valueOf("Content"))+"','"+StringUtil.escapeSql(e3.valueOf("Property"))+"')";
									DBUtil.execSQL(connection,SQL);
								}
							}
						}
					}
					//加载规则信息
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/RuleList/*")){
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// Every rule kind goes into RULE_INFO with key SceneID.ID, a fixed
							// Type literal naming the kind, and ParentID set to the scene ID. A
							// rule and a flow sharing an ID within one scene therefore produce the
							// same RuleID.
							SQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'Rule','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("PolicyID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//加载流程信息
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/RuleFlowList/*")){
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// Same row shape as rules, with Type RuleFlow.
							SQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'RuleFlow','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("PolicyID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//加载评分卡信息
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/ScoreCardList/*")){
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// Same row shape, with Type ScoreCard.
							SQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'ScoreCard','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("PolicyID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//加载决策树
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/DecisionTreeList/*")){
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// Same row shape, with Type DecisionTree.
							SQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'DecisionTree','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("PolicyID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//加载决策表
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/DecisionTableList/*")){
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// Same row shape, with Type DecisionTable.
							SQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'DecisionTable','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("PolicyID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//加载规则模板
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/TemplateList/*")){
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// Same row shape, with Type Template.
							SQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'Template','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("PolicyID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
					//加载规则集
					for(Element e2 : (List<Element>)ModDoc.getNodeList("/Application/RuleSetList/*")){
						if (e2.valueOf("SceneID").equals(e.valueOf("@UUID"))){
							// Same row shape, with Type RuleSet, the last of the six kinds.
							SQL="INSERT INTO RULE_INFO (RuleID,RuleName,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark,ParentID,PolicyID) " +
							"VALUES ('"+SceneID+"."+StringUtil.escapeSql(e2.valueOf("ID"))+"','"+StringUtil.escapeSql(e2.valueOf("Title"))+"','"+StringUtil.escapeSql(e2.valueOf("OrderNo"))+"',"+SceneVersion+",'RuleSet','"+StringUtil.escapeSql(e2.valueOf("Status"))+"','0','"+nt+"','','"+StringUtil.escapeSql(e2.valueOf("Remark"))+"','"+SceneID+"','"+StringUtil.escapeSql(e2.valueOf("PolicyID"))+"')";
							DBUtil.execSQL(connection,SQL);
						}
					}
				}
			}
		}
		log.info("update Model Define finish "+SceneID);
	}
	/**
	 * 将zip包内的场景内容合并到已部署的Application.xml
	 * @param zipDir
	 * 		zip包内的Application.xml文件
	 * @param EngineDir
	 * 		已部署的Application.xml文件
	 * @return Document
	 * @throws Exception
	 */
	public static Document sameModelXML (String zipDir,String EngineDir) throws Exception{
		// When nothing has been deployed yet, the package document is returned as it is, including
		// every scene and object in it.
		if (!(new File(EngineDir).exists())){
			return new XmlDocument (new File(zipDir)).doc;
		}
		Document docZip=new XmlDocument(new File(zipDir)).doc;
		Document docEngine=new XmlDocument(new File(EngineDir)).doc;
		// For each package scene, the deployed entries of that scene are removed and the package's
		// entries appended. Re-deploying a scene therefore replaces its entries rather than adding
		// a second copy. Scenes absent from the package are left untouched.
		for (Element e : (List<Element>)(List)docZip.selectNodes("/Application/SceneList/Scene")){
			//删除原来的RuleFlow记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/RuleFlowList/RuleFlow[SceneID='"+e.valueOf("@UUID")+"']")){
				// Removal is by ID across the whole list, so an entry of another scene that shares
				// the ID is removed too.
				XmlUtil.deleteNodes(docEngine,"/Application/RuleFlowList/RuleFlow[ID='"+e2.valueOf("ID")+"']");
			}
			//增加规则流
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/RuleFlowList/RuleFlow[SceneID='"+e.valueOf("@UUID")+"']")){
				// Appends the package element as serialized XML under the list named in the path.
				XmlUtil.addElementByString(docEngine,"/Application/RuleFlowList",e2.asXML());
			}
			//删除原来的Rule记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/RuleList/Rule[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.deleteNodes(docEngine,"/Application/RuleList/Rule[ID='"+e2.valueOf("ID")+"']");
			}
			//增加规则
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/RuleList/Rule[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/RuleList",e2.asXML());
			}
			//删除原来的决策表记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/DecisionTableList/DecisionTable[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.deleteNodes(docEngine,"/Application/DecisionTableList/DecisionTable[ID='"+e2.valueOf("ID")+"']");
			}
			//增加决策表
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/DecisionTableList/DecisionTable[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/DecisionTableList",e2.asXML());
			}
			//删除原来的决策树记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/DecisionTreeList/DecisionTree[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.deleteNodes(docEngine,"/Application/DecisionTreeList/DecisionTree[ID='"+e2.valueOf("ID")+"']");
			}
			//增加决策树
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/DecisionTreeList/DecisionTree[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/DecisionTreeList",e2.asXML());
			}
			//删除原来的评分卡记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/ScoreCardList/ScoreCard[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.deleteNodes(docEngine,"/Application/ScoreCardList/ScoreCard[ID='"+e2.valueOf("ID")+"']");
			}
			//增加评分卡
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/ScoreCardList/ScoreCard[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/ScoreCardList",e2.asXML());
			}
			//删除原来的模板记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/TemplateList/Template[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.deleteNodes(docEngine,"/Application/TemplateList/Template[ID='"+e2.valueOf("ID")+"']");
			}
			//增加模板
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/TemplateList/Template[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/TemplateList",e2.asXML());
			}
			//删除原来的RuleSet记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/RuleSetList/RuleSet[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.deleteNodes(docEngine,"/Application/RuleSetList/RuleSet[ID='"+e2.valueOf("ID")+"']");
			}
			//增加规则集
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/RuleSetList/RuleSet[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/RuleSetList",e2.asXML());
			}
			//删除原来的Folder记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/FolderList/Folder[SceneID='"+e.valueOf("@UUID")+"']")){
				// Folders are matched by UUID rather than ID when removed.
				XmlUtil.deleteNodes(docEngine,"/Application/FolderList/Folder[@UUID='"+e2.valueOf("@UUID")+"']");
			}
			//增加Folder
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/FolderList/Folder[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/FolderList",e2.asXML());
			}
			//删除原来的Object记录
			for (Element e2 : (List<Element>)(List)docEngine.selectNodes("/Application/ObjectList/Object[SceneID='"+e.valueOf("@UUID")+"']")){
				// Objects are also matched by UUID when removed.
				XmlUtil.deleteNodes(docEngine,"/Application/ObjectList/Object[@UUID='"+e2.valueOf("@UUID")+"']");
			}
			//增加Object
			for (Element e2 : (List<Element>)(List)docZip.selectNodes("/Application/ObjectList/Object[SceneID='"+e.valueOf("@UUID")+"']")){
				XmlUtil.addElementByString(docEngine,"/Application/ObjectList",e2.asXML());
			}
			//增加对象
			for (Element e2 : (List<Element>)(List)e.selectNodes("ObjectList/Object")){
				// Referenced objects, possibly owned by other scenes, are replaced one at a time
				// by UUID. If the package has no Object with that UUID, selectSingleNode returns
				// null and the asXML call throws.
				XmlUtil.deleteNodes(docEngine,"/Application/ObjectList/Object[@UUID='"+e2.valueOf("@UUID")+"']");
				XmlUtil.addElementByString(docEngine,"/Application/ObjectList",docZip.selectSingleNode("/Application/ObjectList/Object[@UUID='"+e2.valueOf("@UUID")+"']").asXML());
			}
			//删除规则Scene记录
			XmlUtil.deleteNodes(docEngine,"/Application/SceneList/Scene[ID='"+e.valueOf("ID")+"']");
			// The scene element is replaced last, matched by ID.
			XmlUtil.addElementByString(docEngine,"/Application/SceneList",e.asXML());
		}
		// The merged document is only returned; deploy writes it to Config and Application.
		return docEngine;
	}
	
	/**
	 * 制作情景目录
	 * @param SceneID
	 * 		场景ID
	 * @param SceneVersion
	 * 		场景版本号
	 */
	public static void makeModelDir(String SceneID,String SceneVersion) throws Exception{
		//制作情景目录
		File fd = new File(RootPath+"/Version/"+SceneID);
		// mkdir creates one level at a time, so the scene folder comes first, then the version
		// folder, then each kind folder. Existing folders are kept, and an update into the same
		// version leaves them in place.
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作版本目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion);
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则流目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/RuleFlow");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作判断规则目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Rule");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则表目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/DecisionTable");
		try {fd.mkdir();} catch (Exception e) {}

		//制作决策树目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/DecisionTree");
		try {fd.mkdir();} catch (Exception e) {}

		//制作评分卡目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/ScoreCard");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作模板目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Template");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则集目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/RuleSet");
		try {fd.mkdir();} catch (Exception e) {}		
		
		//制作Bin目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin");
		// Bin must exist before its kind subfolders below are created.
		try {fd.mkdir();} catch (Exception e) {}		
		
		//制作规则流目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin"+"/RuleFlow");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作判断规则目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin"+ "/Rule");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则表目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin"+"/DecisionTable");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则决策树目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin"+ "/DecisionTree");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则评分卡目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin"+ "/ScoreCard");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则模板目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin"+ "/Template");
		try {fd.mkdir();} catch (Exception e) {}
		
		//制作规则集目录
		fd = new File(RootPath+"/Version/"+SceneID+"/"+SceneVersion+"/Bin"+ "/RuleSet");
		try {fd.mkdir();} catch (Exception e) {}		
		
	}
	/**
	 * 在文档dir中只保留sceneID场景的内容
	 * @param dir
	 * 		场景定义文档
	 * @param sceneID
	 * 		场景ID
	 * @return 过滤后的Document对象
	 * @throws Exception 
	 */
	public static Document getModelXML(Document dir,String sceneID) throws Exception{
		// Applies the same filtering as copyModelFile, without name checks or file copies. The
		// passed document is changed in place and the same instance is returned.
		String sceneUUID="";
		// Same comma-delimited format as in copyModelFile: ,A1,B2, for two references.
		String objects = ",";
		
		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/SceneList/*")) {
			// Every scene except the one with the given ID is detached. If none matches, sceneUUID
			// stays empty.
			if (!sceneID.equals(element.valueOf("ID"))) {
				element.detach();
			}else{
				sceneUUID = element.valueOf("@UUID");
				for (Element e2 : (List<Element>)(List)element.selectNodes("ObjectList/Object")) {
					objects = objects + e2.valueOf("@UUID") + ",";
				}
			}
		}

		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/RuleFlowList/*")) {
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}
		
		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/RuleList/*")) {
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}

		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/DecisionTableList/*")) {
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}
		
		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/DecisionTreeList/*")) {
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}

		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/ScoreCardList/*")) {
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}
		
		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/TemplateList/*")) {
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}
		
		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/RuleSetList/*")) {
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}
		
		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/ObjectList/*")) {
			// Objects owned by the scene or referenced by it stay; any other object is detached.
			if (!sceneUUID.equals(element.valueOf("SceneID")) && objects.indexOf(","+element.valueOf("@UUID")+",")==-1) {
				element.detach();
			}
		}
		
		for(Element element : (List<Element>)(List)dir.selectNodes("/Application/FolderList/*")) {
			// Folders stay only when owned by the scene.
			if (!sceneUUID.equals(element.valueOf("SceneID"))) {
				element.detach();
			}
		}	
		return dir;
	}
	
	/**
	 * 部署zip包
	 * @param zipDir
	 * 		要部署的zip文件名
	 * @return
	 * 		返回部署结果
	 * @throws Exception
	 */
	public static String deployModel(String zipDir) throws Exception{
		// Archives the package under a new global number, unzips it into Temp and gives each scene
		// its own next version, taken from RULE_RELEASE.
		log.info("deploy Model begin");
		// Collects one Scene node per deployed scene; the string form of this object is the
		// method's result.
		ResultObject outPut =new ResultObject("{}");
		
		// LastVersion numbers the archived zip. If it is 7, the package is copied to Zip/8.zip and
		// 8 is saved through setConfig before unzipping. A non-numeric value makes parseInt throw.
		String lastVersion=getConfig("LastVersion","");
		if (lastVersion.equals("")) lastVersion="0";
		//定义版本号
		String SceneVersion=""+(Integer.parseInt(lastVersion)+1);
		//复制文件到zip目录
		FileUtil.copyFile(new File(RootPath+"/"+zipDir), new File(RootPath+"/Zip/"+SceneVersion+".zip"));
		//设置最后一次版本配置文件
		setConfig("LastVersion",SceneVersion);
		//清空临时文件夹
		FileUtil.cleanDirectory(new File(RootPath+"/Temp"));
		
		//解压临时文件
		FileUtil.unzip(RootPath+"/"+zipDir, RootPath+"/Temp");
		
		//解析xml文件
		XmlDocument appXml = new XmlDocument(new File(RootPath+"/Temp/Application.xml"));
		// Temp is cleared and refilled before this loop, so the scenes come only from this
		// package. Every scene child is handled, whatever its element name.
		for (Element element : (List<Element>)(List)appXml.doc.selectNodes("/Application/SceneList/*")) {			
			log.info("deploy Model begin "+element.valueOf("ID"));
			// The next version comes from the highest VERSIONNO released for this scene, so each
			// scene counts on its own. For example, a max of 4 gives 5, and an empty result gives
			// 1.
			if (!getConfig("DBType","").equals("EVAL")){
				//获取对象的版本号
				SceneVersion=CommonUtil.getSQLValue("SELECT MAX(VERSIONNO) FROM RULE_RELEASE WHERE OBJECTTYPE='MODEL' AND OBJECTID='"+StringUtil.escapeSql(element.valueOf("ID"))+"'",connection);
			}
			// Under EVAL, SceneVersion is not reset per scene. With Zip/8.zip, the first scene
			// gets 9, the next 10, and so on.
			if (SceneVersion.equals("")){
				SceneVersion="0";
			}
			// Integer arithmetic, so the value must be numeric text.
			SceneVersion=""+(Integer.parseInt(SceneVersion)+1);
			
			//复制文件
			copyModelFile(RootPath+"/Temp/Application.xml",element.valueOf("ID"),SceneVersion,RootPath+"/Temp");
			//备份数据
			backupModel(element.valueOf("ID"));
			//清除旧数据
			clearModel(element.valueOf("ID"));
			//更新数据库
			updateModelDefine(element.valueOf("ID"),RootPath+"/Temp/Application.xml",SceneVersion);
			//更新版本表
			if (!getConfig("DBType","").equals("EVAL")){
				// The release row stores the new number both quoted in Version and unquoted in
				// VersionNo. The VersionNo value is what the query above reads back on the next
				// deploy.
				String SQL="INSERT INTO RULE_RELEASE (ObjectID,ObjectName,ObjectType,Version,VersionNo,Type,Status,Locked,InputTime,InputUserID,Remark) " +
				"VALUES ('"+StringUtil.escapeSql(element.valueOf("ID"))+"','"+StringUtil.escapeSql(element.valueOf("Title"))+"','MODEL','"+SceneVersion+"',"+SceneVersion+",'','1','0','"+DateUtil.getNowTime()+"','','')";
				DBUtil.execSQL(connection,SQL);
			}
			// ID and Title are escaped for a JavaScript string because they sit inside single
			// quotes in the result text.
			outPut.addNodeObject("Scene",new ResultObject("{ID:'"+StringUtil.escapeJavaScript(element.valueOf("ID"))+"',Title:'"+StringUtil.escapeJavaScript(element.valueOf("Title"))+"',Version:'"+SceneVersion+"'}"));
			log.info("deploy Model finish "+element.valueOf("ID"));
		}
		// RESULT 1 is set only after every scene has gone through; any exception above leaves the
		// method without a result.
		outPut.setResult("RESULT", "1");
		log.info("deploy Model finish");
		log.info(outPut.toString());
		return outPut.toString();
	}
	/**
	 * 部署文件
	 * @param zipDir
	 * 		要部署的文件名称
	 * @return
	 * 		返回部署结果
	 * @throws Exception
	 */
	public static String updateModel(String zipDir) throws Exception{
		// Reinstalls a package into each scene's current version. It does not archive rows, change
		// LastVersion or add a release row.
		ResultObject outPut =new ResultObject("{}");
		// The package is always archived as Zip/0.zip, so each update overwrites the previous
		// copy, and then Temp is refilled from it.
		log.info("update Model begin");

		//复制文件到zip目录
		FileUtil.copyFile(new File(RootPath+"/"+zipDir), new File(RootPath+"/Zip/"+"0.zip"));
		//清空临时文件夹
		FileUtil.cleanDirectory(new File(RootPath+"/Temp"));
		//解压临时文件
		FileUtil.unzip(RootPath+"/"+zipDir, RootPath+"/Temp");

		// Declared outside the loop. Under EVAL it keeps its value between scenes, so every scene
		// in an EVAL run gets 1.
		String SceneVersion="";
		
		//解析xml文件
		XmlDocument appXml = new XmlDocument(new File(RootPath+"/Temp/Application.xml"));
		// Only elements named Scene are handled here, while deployModel takes every child of
		// SceneList.
		for (Element element : (List<Element>)(List)appXml.doc.selectNodes("/Application/SceneList/Scene")) {
			log.info("update Model begin "+element.valueOf("ID"));
			
			if (!getConfig("DBType","").equals("EVAL")){
				//获取对象的版本号
				SceneVersion=CommonUtil.getSQLValue("SELECT MAX(VERSIONNO) FROM RULE_RELEASE WHERE OBJECTTYPE='MODEL' AND OBJECTID='"+StringUtil.escapeSql(element.valueOf("ID"))+"'",connection);
			}
			// A scene with no release yet is treated as version 1.
			if (SceneVersion.equals("")){
				SceneVersion="1";
			}
			
			//复制文件
			copyModelFile(RootPath+"/Temp/Application.xml",element.valueOf("ID"),SceneVersion,RootPath+"/Temp");
			//清除旧数据
			clearModel(element.valueOf("ID"));
			//更新数据库
			updateModelDefine(element.valueOf("ID"),RootPath+"/Temp/Application.xml",SceneVersion);
			// Same result shape as deployModel, with the reused version number.
			outPut.addNodeObject("Scene",new ResultObject("{ID:'"+StringUtil.escapeJavaScript(element.valueOf("ID"))+"',Title:'"+StringUtil.escapeJavaScript(element.valueOf("Title"))+"',Version:'"+SceneVersion+"'}"));
	
			log.info("update Model finish "+element.valueOf("ID"));
		}
		log.info("update Model finish");
		// Set only when every scene has gone through without an exception.
		outPut.setResult("RESULT", "1");
		
		log.info(outPut.toString());
		return outPut.toString();
	}
	/**
	 * 发布目录dir下的zip包
	 * @param dir
	 * 		发布目录
	 * @throws Exception
	 */
	public static void deployDir(String dir) throws Exception{
		
		log.info("deployDir "+dir);
		// Only files ending in zip are taken, and the false flag keeps the listing to this one
		// folder.
		String[] extname={"zip"};
		
		// The folder is resolved under RootPath, as are the names passed on to deploy.
		File[] files = FileUtil.convertFileCollectionToFileArray(FileUtil.listFiles(new File(RootPath+"/"+dir+"/"), extname, false));
		//重新部署
		for (int i=0;i<files.length;i++){
			System.out.println("deploy "+files[i].getName());
			// Packages run one after another because each deploy clears and reuses the single Temp
			// folder. An exception stops the remaining files.
			deploy("deploy",dir+"/"+files[i].getName());
		}
		System.out.println("deployDir finished.");
	}
	/**
	 * 更新目录dir下的zip包
	 * @param dir
	 * 		文件所在目录
	 * @throws Exception 
	 */
	public static void updateDir(String dir) throws Exception{
		log.info("updateDir "+dir);
		// Only files ending in zip are taken, and the false flag keeps the listing to this one
		// folder.
		String[] extname={"zip"};
		
		File[] files = FileUtil.convertFileCollectionToFileArray(FileUtil.listFiles(new File(RootPath+"/"+dir+"/"), extname, false));
		//重新部署
		for (int i=0;i<files.length;i++){
			System.out.println("update "+files[i].getName());
			// Each package goes through update mode, so no new versions are created.
			deploy("update",dir+"/"+files[i].getName());
		}
		
		System.out.println("updateDir finished.");
	}
	/**
	 * 将各模型的最新版本目录打包为zip放到dir目录下
	 * @param dir
	 * 		输出目录
	 * @throws Exception 
	 */
	public static void get(String dir) throws Exception{
		// Needs an open connection, so it does not work under EVAL.
		log.info("get "+dir);
		String verDir=RootPath+"/Version/";
		
		String writeDir=RootPath+"/"+dir+"/";

		//制作目录
		File fd = new File(writeDir);
		// Only one level is created, so the parent of dir must already exist under RootPath.
		try {fd.mkdir();} catch (Exception e) {}

		// One row per released object: the highest Version value and the object ID.
		ResultSet rs=connection.createStatement().executeQuery("select max(version),objectid from RULE_RELEASE group by objectid order by objectid");
		while(rs.next()){
			// For an object S1 whose max version is 3, Version/S1/3 is zipped into dir/S1.zip.
			// Folders that are not on disk are only reported.
			if ((new File(verDir+rs.getString(2)+"/"+rs.getString(1))).exists()){
				FileUtil.zip(writeDir+rs.getString(2)+".zip",verDir+rs.getString(2)+"/"+rs.getString(1));
			}else{
				System.out.println("the model "+verDir+rs.getString(2)+"/"+rs.getString(1)+" is not exists");
			}
		}
		// The statement is taken from the result set and closed along with it.
		rs.getStatement().close();
		rs.close();
		
		System.out.println("get finished.");
	}
	/**
	 * 主函数
	 * @param args
	 * 		参数
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// With fewer than two arguments nothing runs, not even init. An unknown command runs init
		// and then does nothing.
		if (args.length>1){
			// An empty root makes init use the working directory.
			init("");
			if (args[0].equals("update")){
				deploy("update",args[1]);
			}else if (args[0].equals("deploy")){
				deploy("deploy",args[1]);
			}else if (args[0].equals("get")){
				get(args[1]);
			}else if (args[0].equals("deploydir")){
				// deploydir deploys every zip in a folder under the root.
				deployDir(args[1]);
			}else if (args[0].equals("updatedir")){
				updateDir(args[1]);
			}
		}
	}
	/**
	 * 部署文件
	 * @param mode
	 * 		模式(deploy:新增版本，update:当前版本更新)
	 * @param zipDir
	 * 		zip包文件名(相对根目录)
	 */
	public static void deploy(String mode,String zipDir)throws Exception{
		// Any mode other than deploy or update skips both handlers but still publishes from
		// whatever Temp holds.
		if (mode.equals("deploy")){
			deployModel(zipDir);
		}else if(mode.equals("update")){
			updateModel(zipDir);
		}
		//发布二进制文件
		FileUtil.copyDirectory(new File(RootPath+"/Temp/Bin"),new File(RootPath+"/Config/"));
		// Temp still holds the package unzipped by the handler. Its whole Bin folder is copied
		// into Config, not just the filtered scenes, and its Application.xml is merged into the
		// one in Config.
		String appPath = sameModelXML(RootPath+"/Temp/Application.xml", RootPath+"/Config/Application.xml").asXML();
		//发布Application文件
		FileUtil.writeStringToFile(new File(RootPath+"/Config/Application.xml"),appPath);
		// Both the Config and the Application folders receive the same merged text.
		FileUtil.writeStringToFile(new File(RootPath+"/Application/Application.xml"),appPath);
		
	}
}
