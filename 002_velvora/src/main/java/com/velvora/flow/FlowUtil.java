/*
 * Static helpers that back a command-line tool for a flow engine, with all state kept in shared
 * static fields. init must run first. It fixes RootPath, ensures the Config and Temp folders
 * exist, loads FlowEngine.xml into doc, takes IP and Port from it, and opens a JDBC connection
 * unless DBType is EVAL. getConfig and setConfig read and write that document. The deploy helpers
 * build a WSDL URL from IP and Port and call the remote port, while get queries the connection and
 * copies archives. main dispatches to one of these by its first argument.
 */
package com.velvora.flow;

import com.velvora.core.util.DesUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * flow引擎工具类
 *
 */
public class FlowUtil 
{
    public static String RootPath=""; //路径
    /**
     * 数据库连接
     */
    public static Connection connection=null; 
    /**
     * xml配置对象
     */
    public static XmlDocument doc=null;
    /**
     * port
     */
    public static String Port="8000"; //默认8000
    /**
     * ip
     */
    public static String IP="localhost"; //默认localhost
    /**
     * 日志对象
     */
    public static Log log = LogFactory.getLog(FlowUtil.class);
    /**
     * 初始化
     * @param Path
     * @throws Exception
     */
    public static void init(String Path)throws Exception
    {
	// An empty path means the process working directory becomes the root.
	if(Path.equals(""))
	    RootPath=System.getProperty("user.dir");
	else
	    RootPath=Path;
	File dir=new File(RootPath+"/Config");
	try
	{
	    // mkdir creates only the last folder level and returns false if it already exists; any
	    // exception is swallowed.
	    dir.mkdir();
	}
	catch(Exception ex){}
	dir=new File(RootPath+"/Temp");
	try
	{
	    dir.mkdir();
	}
	catch(Exception ex){}
	File ft=new File(RootPath+"/FlowEngine.xml");
	// doc must be loaded here, before the getConfig calls below read from it.
	doc=new XmlDocument(ft);
	//connect to db
        Port=getConfig("Port","8000");
        IP=getConfig("IP","localhost");
	// With DBType EVAL, no driver is loaded and connection keeps its previous value (null on first
	// run), so get cannot run.
	if(!getConfig("DBType","").equals("EVAL"))
	{
	    try
	    {
		Class.forName(getConfig("DBDriver",""));
		//Connection
		String user="";
		String password="";
		DesUtil des = new DesUtil("des-key-placeholder");
		// When Encode is true, DBUser and DBPassword hold encrypted text and are decrypted with
		// DesUtil; otherwise they are used as stored.
		if(getConfig("Encode","").equals("true"))
		{
		    user=des.decrypt(getConfig("DBUser",""));
		    password=des.decrypt(getConfig("DBPassword",""));
		}
		else
		{
		    user=getConfig("DBUser","");
		    password=getConfig("DBPassword","");
		}
		connection=DriverManager.getConnection(getConfig("DBURL",""),user,password);
		// With auto-commit off, any write through this shared connection needs an explicit commit.
		connection.setAutoCommit(false);
		log.info("Database connected");
	    }
	    catch(Exception ex)
	    {
		log.error("Cann't connect Database." + ex);
		// The exception is rethrown after logging, so main aborts before running any command.
		throw ex;
	    }
	}
    }
    /**
     * 读取配置函数
     * @param name
     * @param def
     * @return
     * @throws Exception
     */
    public static String getConfig(String name,String def) throws Exception
    {
	String v="";
	// For example, getConfig("Port","8000") reads the value attribute of Property[@name='Port']
	// and returns "8000" when getNodeProperty gives null.
	String node="/Config/PropertyList/Property[@name='"+name+"']";
	v=doc.getNodeProperty(node,"value");
	if(v==null) v=def;
	return v;
    }
    /**
     * 设置配置函数
     * @param name
     * @param value
     * @throws Exception
     */
    public static void setConfig(String name,String value)throws Exception
    {
	String node="/Config/PropertyList/Property[@name='"+name+"']";
	doc.setNodeText(node,"","value="+value);
	// The whole document is rewritten to FlowEngine.xml under RootPath, so the change persists for
	// the next init.
	FileUtil.writeStringToFile(new File(RootPath+"/FlowEngine.xml"),doc.doc.asXML() );
    }
    /**
     * 部署 函数
     * @param File
     * @throws Exception
     */
    public static void createDeployment(String File) throws Exception
    {
	log.info("createDeployment " + File);
	FlowServices service=new FlowServices(new URL("http://"+IP+":"+Port+"/flowservice?wsdl"));
	FlowServicesPortType flowPort=null;
	flowPort = service.getFlowServicePort();
	String ReturnMessage=flowPort.createDeployment("","",File,"FileName","","","");
	System.out.println(ReturnMessage);
    }
    public static void deployDir(String Dir) throws Exception
    {
	log.info("deployDir " + Dir);
	FlowServices service=new FlowServices(new URL("http://"+IP+":"+Port+"/flowservice?wsdl"));
	String ReturnMessage;
	String[] filter={"zip"};
	
	// Only .zip files directly inside RootPath/Dir are listed (the false flag means no
	// subfolders). Each one is sent as the relative path Dir/name.
	File[] files=FileUtil.convertFileCollectionToFileArray( FileUtil.listFiles(new File(RootPath+"/"+Dir+"/"),filter,false));
	for(int fi=0;fi<files.length;fi++)
	{
	    // A fresh port proxy is obtained for each file, and each reply is printed in turn.
	    ReturnMessage=service.getFlowServicePort().createDeployment("","",Dir+"/"+files[fi].getName(),"FileName","","","");
	    System.out.println(ReturnMessage);
	}
    }
    /**
     * 导出最新版本 函数
     * @param Dir
     * @throws Exception
     */
    public static void get(String Dir) throws Exception
    {
	log.info("get " + Dir);
	String SourcePath=RootPath+"/Config/Deployed/Flow/";
	String TargetPath=RootPath+"/"+Dir+"/";
	File ft=new File(TargetPath);
	try
	{
	    ft.mkdir();
	}
	catch(Exception ex){}
	// For each objname_, the highest deployment_ is chosen. For example, objname_ Leave with max
	// deployment 7 copies Config/Deployed/Flow/7.zip to Dir/Leave.zip.
	ResultSet rs=connection.createStatement().executeQuery("select max(deployment_),objname_ from Aee_Flow_Deployprop group by objname_ order by objname_");
	while(rs.next())
	{
	    File rsf=new File(SourcePath+rs.getString(1)+".zip");
	    if(rsf.exists())
	    {
		FileUtil.copyFile(new File(SourcePath+rs.getString(1)+".zip"),new File(TargetPath+rs.getString(2)+".zip"));
	    }
	    else
	    {
		// A missing archive is only reported, and the loop goes on to the next row.
		System.out.println("the file "+SourcePath+rs.getString(1)+".zip is not exists");
	    }
	}
	// The statement was created inline, so it is closed through the result set.
	rs.getStatement().close();
	rs.close();
	System.out.println("get finished.");
    }
    /**
     * 发布权限函数
     * @param File
     * @throws Exception
     */
    public static void deployPower(String File) throws Exception
    {
	log.info("deployPower " + File);
	
	FlowServices service=new FlowServices(new URL("http://"+IP+":"+Port+"/flowservice?wsdl"));
	FlowServicesPortType flowPort=null;
	flowPort = service.getFlowServicePort();
	// The same endpoint is used, but through doFlowAction with the action name deployPower instead
	// of createDeployment.
	String ReturnMessage=flowPort.doFlowAction("","","deployPower",File,"FileName","","","","","");
	System.out.println(ReturnMessage);
    }
    /**
     * 执行函数
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception
    {
	// At least two arguments are needed, or nothing runs. For example, "deploy x.zip" calls
	// init("") and then createDeployment("x.zip"). An unknown command still runs init but does
	// nothing else.
	if(args.length>1)
	{
	    init("");
	    if(args[0].equals("deploy"))
			createDeployment(args[1]);
		    else if(args[0].equals("power"))
			deployPower(args[1]);
		    else if(args[0].equals("get"))
			get(args[1]);
		    else if(args[0].equals("deploydir"))
			deployDir(args[1]);
	}
    }
}
