/*
 * Runs a rule-engine server. main calls init, which reads Engine.xml under the root directory,
 * registers Proxool connection pools, seeds the log counters and each model's latest release
 * version from the RuleEngine database, and caches or precompiles with Rhino the JavaScript listed
 * in Config/Application.xml. main then publishes one or more CXF web services and, if configured,
 * a socket server. Each request reaches execScript, which runs either a precompiled entry or
 * script text in a fresh DataObject, keeps only BOM entries whose Kind contains "Out", and writes
 * a RULE_LOG row. All state is static and shared by every call, so init must finish before
 * getConfig, getConnection or execScript can work.
 */
package com.velvora.rule;

import com.velvora.core.biz.RSCONFIG;
import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.ArrayListUtil;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.dom4j.Element;
import org.dom4j.Node;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.mozilla.javascript.Script;

/**
 * Holds only static state and static methods apart from the instance method log. The constructor
 * does nothing, so the instance main creates has no effect.
 */
public class Engine
{
    //启动时的数据源列表
    public static String CONNECTIONS = ",";

    //规则相关参数
    public static String RootPath = "";
    /**
     * Replaced in init by the Port property. main binds its services to Port, Port+1 and onward,
     * one port per configured service.
     */
    public static int Port = 9000;
    /**
     * When true, getScriptContent and getScriptParam read files from disk on every call. When
     * false, they look text up in VersionPool.
     */
    public static boolean ReadFile = false;
    /**
     * Set true only at the end of init, after every Scene and Power script has compiled.
     * execScript then uses the compiled scripts for requests aimed at the current version.
     */
    public static boolean UseScripter = false;
    /**
     * Set by init from the UseCluster property. Cluster and ClusterPool are filled only when it is
     * true.
     */
    public static boolean UseCluster = false;

    //规则池
    public static ArrayList VersionPool = new ArrayList();
    /**
     * Maps a Scene or Power ID, through ArrayListUtil, to the Rhino Script compiled for it in
     * init.
     */
    public static ArrayList ScripterPool = new ArrayList();
    /**
     * Slot 0 holds null for the local machine, so each index matches the same row of Cluster.
     */
    public static ArrayList ClusterPool = new ArrayList();

    //工作标识
    public static RuleServiceImpl service = null;
    /**
     * Parsed Engine.xml. getConfig and setConfig read and write it, and it stays null until init
     * loads it.
     */
    public static XmlDocument doc = null;
    /**
     * init sets this to max(LogID)+1, and execScript pre-increments it before use. For example, a
     * stored maximum of 41 gives 42 after init, and the first request logs id 43.
     */
    public static int RuleLogCount = 0;
    /**
     * log post-increments this. A stored maximum of 41 gives the first RULE_USER_LOG row id 42.
     */
    public static int UserLogCount = 0;
    public static int MaxRunning = 0; //最大同时运行数
    /**
     * Read in init from the MaxClusterRunning property, defaulting to 10.
     */
    public static int MaxClusterRunning = 0;
    public static int RunningCount = 0; //当前正在运行数
    public static int ClusterRunningCount = 0;

    //最新发布版本
    public static Properties ModelVersion = new Properties();

    //任务服务器相关参数
    public static ResultObject BatchStatus;
    public static String BatchResult = "";

    //集群地址，每行为 ip、port
    public static String[][] Cluster = null;

    //正在执行的调用计数
    public static ArrayList CountPool = new ArrayList();

    public static Log log = LogFactory.getLog(Engine.class);

    //获取数据源
    public static Connection getConnection(String sName) throws Exception
    {
        // CONNECTIONS starts and ends with a comma, and the name is wrapped in commas before the
        // test. With ",RuleEngine,Sales," the name Sales matches, but Sale does not.
        if (CONNECTIONS.indexOf("," + sName + ",") > -1)
        {
            // The "proxool." prefix plus the alias registered in loadDataSources selects the pool.
            // Each call hands out a pooled connection that the caller has to close.
            return DriverManager.getConnection("proxool." + sName);
        }
        else
        {
            // A name that was never registered yields null instead of an exception. Callers test
            // for null: execScript then runs without a connection and skips logging.
            return null;
        }
    }

    //获取预编译脚本
    public static Script getScripter(String sName) throws Exception
    {
        // Looks up the compiled script stored under the model ID. The null default means an
        // unknown ID gives null.
        return (Script) ArrayListUtil.getObject(ScripterPool, sName, null);
    }

    //建立RuleEngine数据库
    public static void buildDatabase() throws Exception
    {
        // Runs only when RuleEngine.sql exists in the root directory. loadDataSources calls it for
        // DBType hsqldb, after the RuleEngine pool has been registered.
        File file = new File(RootPath +"/RuleEngine.sql");
        if( file.exists()) {
        	List aList = FileUtil.readLines(file);
        	Connection conn = getConnection("RuleEngine");
        	// Each line of the file is sent as one separate statement, so the file must hold one
        	// complete statement per line.
        	for( int i=0;i < aList.size();i++) {
        		try {
        			// A line whose statement fails, for instance because its table already exists,
        			// is ignored and the loop goes on with the next line.
        			DBUtil.execSQL(conn,aList.get(i)+"");
        		}catch(Exception e) {
        		}
        	}
        }
    }

    //启动时根据Engine.xml中的属性加载数据源
    public static void loadDataSources() throws Exception
    {
        // Acts as a load-once guard. After any name has been appended to CONNECTIONS, later calls
        // return at once without registering pools again.
        if (CONNECTIONS.equals("") || CONNECTIONS.equals(","))
        {

            // With DBType EVAL no RuleEngine pool exists. getConnection("RuleEngine") then returns
            // null, so init skips the counters and release versions, and execScript writes no log
            // rows.
            if (!getConfig("DBType", "").equals("EVAL"))
            {
                CONNECTIONS += "RuleEngine,";

                // Loading the Proxool driver class lets DriverManager resolve the "proxool." URLs
                // that getConnection builds.
                Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
                Properties info = new Properties();
                info.setProperty("proxool.maximum-connection-count", "100");
                info.setProperty("user", getConfig("DBUser", ""));
                info.setProperty("password", getConfig("DBPassword", ""));
                // Proxool takes a URL of the form proxool.alias:driverClass:jdbcUrl. The alias
                // RuleEngine is the name getConnection later looks up, and this pool allows up to
                // 100 connections.
                ProxoolFacade.registerConnectionPool("proxool.RuleEngine:" + getConfig("DBDriver", "") + ":" + getConfig("DBURL", ""), info);

                //记录连接成功
                log.info("Database RuleEngine connected.");

                //记录连接成功
                System.out.println("Database RuleEngine connected.");
            }
            // For an embedded hsqldb database, the schema comes from RuleEngine.sql on every
            // start.
            if (getConfig("DBType", "").equals("hsqldb")) {
            	buildDatabase();
            }
        }
        else
        {
            return;
        }


        // Each ConnectionList/Connection element becomes a pool named by its name attribute.
        // execScript selects these pools by the application number of a request.
        List list = doc.getNodeList("/Config/ConnectionList/Connection");
        if (list.size() > 0)
        {
            for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Element node = (Element) iter.next();
                // A Connection element whose registration throws is logged and skipped, so the
                // remaining data sources and init still go ahead.
                try
                {
                    CONNECTIONS += node.attributeValue("name") + ",";
                    Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
                    Properties info = new Properties();
                    info.setProperty("proxool.maximum-connection-count", "30");
                    info.setProperty("user", node.attributeValue("DBUser"));
                    info.setProperty("password", node.attributeValue("DBPassword"));
                    // Extra data sources get at most 30 connections each. Their user, password,
                    // driver and URL all come from attributes of the same element.
                    ProxoolFacade.registerConnectionPool("proxool." + node.attributeValue("name") + ":" + node.attributeValue("DBDriver") + ":" + node.attributeValue("DBURL"), info);

                    //记录连接成功
                    log.info("Database " + node.attributeValue("name") + " connected.");
                }
                catch (Exception e)
                {
                    //记录连接失败
                    log.error("Cann't connect Database " + node.attributeValue("name") + "." + e);
                }
            }
        }
    }

    //初始化规则参数,参数sPath为引擎根目录
    public static void init(String sPath) throws Exception
    {
    	//记录初始化路径
    	log.info("init path "+sPath);
    	
        //设置根目录
        if(!sPath.equals("")) {
        	// The root is set before Engine.xml is opened, so the file is read from the directory
        	// passed in. main always passes a non-empty directory.
        	setRootPath(sPath);
        }

        //初始化XML对象
        doc = new XmlDocument(new File(RootPath + "/Engine.xml"));

        // Applies only when init gets an empty path. The root then comes from the RootPath
        // property, or from the working directory when that property is empty or absent.
        if(sPath.equals("")) {
            if (getConfig("RootPath", "").equals("")) {
            	setRootPath(System.getProperty("user.dir"));
            }
            else {
            	setRootPath(getConfig("RootPath", ""));
            }
        }

        if (getConfig("ReadFile", "").equals("true")) {
            ReadFile = true;
        }

        //集群配置，第0位为本机占位
        if (getConfig("UseCluster", "").equals("true")) {
            UseCluster = true;
            List list = doc.getNodeList("/Config/EngineList/Engine");
            // One row per Engine element plus row 0 for the local machine. With two Engine
            // elements, Cluster has 3 rows and the remote engines sit at indexes 1 and 2, like
            // their ClusterPool clients.
            Cluster = new String[list.size() + 1][2];
            Cluster[0][0] = "";
            Cluster[0][1] = "";
            ClusterPool.add(null);
            int i = 0;
            for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
            {
                i++;
                Element node = (Element) iter.next();
                Cluster[i][0] = node.attributeValue("ip");
                Cluster[i][1] = node.attributeValue("port");
                ClusterPool.add(new RuleServices(new URL("http://" + node.attributeValue("ip") + ":" + node.attributeValue("port") + "/ruleservice?wsdl")));
            }
        }

        // parseInt throws NumberFormatException on a non-numeric Port, MaxRunning or
        // MaxClusterRunning value, and init then stops with that exception.
        Port = Integer.parseInt(getConfig("Port", "9000"));
        MaxRunning = Integer.parseInt(getConfig("MaxRunning", "10"));
        MaxClusterRunning = Integer.parseInt(getConfig("MaxClusterRunning", "10"));
        BatchStatus = new ResultObject("{Current:','}");


        //加载数据源
        loadDataSources();

        //获取RuleLogCount
        Connection conn = getConnection("RuleEngine");
        if (conn != null)
        {          
            // An empty result leaves RuleLogCount at 0. Otherwise the counter starts one above the
            // highest stored LogID.
            String sCount = CommonUtil.getSQLValue("select max(LogID) from RULE_LOG", conn);
            if (!sCount.equals(""))
            {
                RuleLogCount = Integer.parseInt(sCount) + 1;
            }

            String sCount2 = CommonUtil.getSQLValue("select max(LogID) from RULE_USER_LOG", conn);
            if (!sCount2.equals(""))
            {
                UserLogCount = Integer.parseInt(sCount2) + 1;
            }

            //获取规则引擎最新版本
            ResultSet rs = conn.createStatement().executeQuery("select objectid,max(version) from rule_release group by objectid");
            while( rs.next() ) {
            	ModelVersion.put(rs.getString(1),rs.getString(2));
            }
            // The statement is closed through the result set, because this code holds no other
            // reference to it.
            rs.getStatement().close();
            rs.close();

            //关闭数据库
            conn.close();
        }

        //规则GV、脚本放到本地
        Properties ParamPool = new Properties();
        // Eight per-kind caches map an ID to its file text. They are filled and published only
        // when Config/Application.xml exists; otherwise VersionPool gets no entry.
        Properties RulePool = new Properties();
        Properties DecisionTablePool = new Properties();
        Properties DecisionTreePool = new Properties();
        Properties RuleFlowPool = new Properties();
        Properties ScoreCardPool = new Properties();
        Properties TemplatePool = new Properties();
        Properties RuleSetPool = new Properties();


        File f = new File(RootPath + "/Config/Application.xml");
        if (f.exists())
        {
            XmlDocument docApp = new XmlDocument(f);

            // Each child of SceneList contributes the text of Config/<ID>_Param, keyed by its ID
            // element.
            List list = docApp.getNodeList("/Application/SceneList/*");
            java.util.Iterator iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                ParamPool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/" + item.valueOf("ID") + "_Param"));
            }
            // Each remaining kind is read from Config/<Kind>/<ID>.js. The pool names used below
            // match the sType values that getScriptContent looks up.
            list = docApp.getNodeList("/Application/DecisionTableList/*");
            iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                DecisionTablePool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/DecisionTable/" + item.valueOf("ID") + ".js"));
            }
            list = docApp.getNodeList("/Application/DecisionTreeList/*");
            iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                DecisionTreePool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/DecisionTree/" + item.valueOf("ID") + ".js"));
            }
            list = docApp.getNodeList("/Application/RuleList/*");
            iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                RulePool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/Rule/" + item.valueOf("ID") + ".js"));
            }
            list = docApp.getNodeList("/Application/RuleFlowList/*");
            iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                RuleFlowPool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/RuleFlow/" + item.valueOf("ID") + ".js"));
            }
            list = docApp.getNodeList("/Application/ScoreCardList/*");
            iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                ScoreCardPool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/ScoreCard/" + item.valueOf("ID") + ".js"));
            }
            list = docApp.getNodeList("/Application/TemplateList/*");
            iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                TemplatePool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/Template/" + item.valueOf("ID") + ".js"));
            }
            list = docApp.getNodeList("/Application/RuleSetList/*");
            iter = list.iterator();
            while (iter.hasNext())
            {
                Node item = (Node) iter.next();
                RuleSetPool.setProperty(item.valueOf("ID"), FileUtil.readFileToString(RootPath + "/Config/RuleSet/" + item.valueOf("ID") + ".js"));
            }

            // The keys DecisionTable, DecisionTree, Rule, RuleFlow, ScoreCard, Template and
            // RuleSet are the sType strings execScript passes on. Param is read by getScriptParam.
            ArrayList CachePool = new ArrayList();
            ArrayListUtil.setObject(CachePool, "Param", ParamPool);
            ArrayListUtil.setObject(CachePool, "DecisionTable", DecisionTablePool);
            ArrayListUtil.setObject(CachePool, "DecisionTree", DecisionTreePool);
            ArrayListUtil.setObject(CachePool, "Rule", RulePool);
            ArrayListUtil.setObject(CachePool, "RuleFlow", RuleFlowPool);
            ArrayListUtil.setObject(CachePool, "ScoreCard", ScoreCardPool);
            ArrayListUtil.setObject(CachePool, "Template", TemplatePool);
            ArrayListUtil.setObject(CachePool, "RuleSet", RuleSetPool);

            // Only the current Config files are cached, under key "V". This is what "V" + sVersion
            // gives when the request version is empty.
            ArrayListUtil.setObject(VersionPool, "V", CachePool);

            //预编译场景和权限脚本，编译前的脚本写入Temp目录
            if (getConfig("UseScripter", "").equals("true"))
            {
                // Each Scene is compiled once from its parameter script followed by the generated
                // call functions for all objects it owns.
                list = docApp.getNodeList("/Application/SceneList/*");
                iter = list.iterator();
                while (iter.hasNext())
                {
                    Node item = (Node) iter.next();
                    DataObject dataObject = new DataObject();
                    String sScript = getModelParam(docApp, item.valueOf("ID"), "") + "\n" + getModelScript(docApp, "Scene", item.valueOf("ID"), "");
                    // The exact source handed to the compiler is kept as Temp/<ID>.mod.
                    FileUtil.writeStringToFile(new File(RootPath + "/Temp/" + item.valueOf("ID") + ".mod"), sScript);
                    // Rhino compiles with the ID as source name, 1 as first line number and no
                    // security domain, so script errors report that ID and line.
                    Script scripter = dataObject.cx.compileString(sScript, item.valueOf("ID"), 1, null);
                    // Scene and Power scripts share ScripterPool, so a Power whose ID equals a
                    // Scene ID replaces that Scene's compiled script.
                    ArrayListUtil.setObject(ScripterPool, item.valueOf("ID"), scripter);
                }
                list = docApp.getNodeList("/Application/PowerList/*");
                iter = list.iterator();
                while (iter.hasNext())
                {
                    Node item = (Node) iter.next();
                    DataObject dataObject = new DataObject();
                    // A Power script also appends its own Config/Power/<ID>.js after the generated
                    // functions.
                    String sScript = getModelParam(docApp, item.valueOf("ID"), "") + "\n" + getModelScript(docApp, "Power", item.valueOf("ID"), "")
                            + "\n" + FileUtil.readFileToString(RootPath + "/Config/Power/" + item.valueOf("ID") + ".js");
                    FileUtil.writeStringToFile(new File(RootPath + "/Temp/" + item.valueOf("ID") + ".mod"), sScript);
                    Script scripter = dataObject.cx.compileString(sScript, item.valueOf("ID"), 1, null);
                    ArrayListUtil.setObject(ScripterPool, item.valueOf("ID"), scripter);
                }
                // Raised only after both loops finish. An exception while reading or compiling
                // leaves UseScripter false and propagates out of init.
                UseScripter = true;
            }
        }
    }

    //获取Engine.xml的属性，sName属性名、sDefaultValue默认值
    public static String getConfig(String sName, String sDefaultValue) throws Exception
    {
        String sResult = "";
        // A missing property and an empty value both fall back to the default.
        // getConfig("Port","9000") gives 9000 whether Property Port is absent or has value=''.
        sResult = doc.getNodeProperty("/Config/PropertyList/Property[@name='" + sName + "']", "value");
        if (sResult != null && !sResult.equals(""))
        {
            return sResult;
        }
        else
        {
            return sDefaultValue;
        }
    }

    //设置Engine.xml的属性
    public static void setConfig(String sName, String sDefaultValue) throws Exception
    {
        // The second argument is the value written into the value attribute. The whole document is
        // then saved back to RootPath/Engine.xml, so RootPath must still point where init read it.
        doc.setNodeText("/Config/PropertyList/Property[@name='" + sName + "']", "", "value=" + sDefaultValue);
        FileUtil.writeStringToFile(new File(RootPath + "/Engine.xml"), doc.doc.asXML());
    }

    //启动cxf版规则引擎web服务，sURL服务地址、iPort服务端口
    public static void start(String sURL,int iPort) throws Exception
    {
    	
    	// Each call builds its own RuleServiceImpl, and Engine.service keeps only the most recent
    	// one. main calls start once per configured service.
    	service = new RuleServiceImpl();
        service.RootPath = RootPath;

        //cxf
        ServerFactoryBean svrFactory = new ServerFactoryBean();
        svrFactory.setServiceClass(RuleService.class);
        svrFactory.setAddress("http://" + sURL + ":" + iPort + "/ruleservice");
        svrFactory.setServiceBean(service);
        svrFactory.setServiceName(new QName("rule.velvora.com", "RuleServices"));
        // create() builds the server for this endpoint.
        svrFactory.create();

        log.info("http://" + sURL + ":" + iPort + "/ruleservice");
    }

    //构造函数
    public Engine() throws Exception
    {
    }

    //设置目录
    public static void setRootPath(String sPath) {
    	// ContentRoot is kept equal to RootPath so the core library resolves files against the
    	// same root.
    	RootPath = sPath;
    	RSCONFIG.ContentRoot = RootPath;
		
		log.info("RootPath="+RootPath);
    }
    
    //主程序，args[0]为引擎根目录，省略、为空或EVAL时使用当前目录；服务绑定本机IP
    public static void main(String[] args) throws Exception
    {
        new Engine();

        if (args.length > 0)
        {
            // "EVAL" or an empty first argument both mean the working directory, the same as
            // giving no argument.
            if (args[0].equals("EVAL") || args[0].equals(""))
            {
                //默认当前目录
                init(System.getProperty("user.dir"));
            }
            else
            {
                init(args[0]);
            }
        }
        else
        {
            //默认当前目录
            init(System.getProperty("user.dir"));
        }

        // With ServiceCount 3 and Port 9000, endpoints are published on ports 9000, 9001 and 9002
        // of the host address.
        int ServiceCount = Integer.parseInt(getConfig("ServiceCount", "1"));

        for (int i = 0; i < ServiceCount; i++)
        {
            start(InetAddress.getLocalHost().getHostAddress(),Port+i);
        }

        //按配置开启Socket服务
        if ("true".equals(getConfig("OpenSocket", "false")))
        {
            // The socket server starts only when OpenSocket is exactly "true", on SocketPort,
            // which defaults to 6999.
            RuleServer.start(Integer.parseInt(getConfig("SocketPort", "6999")));
        }
        log.info("Server ready...");
    }

    //获取GV的真实脚本
    public static String getChangedScript(XmlDocument doc, String defaultvalue) throws Exception
    {
        //批量转换
        List list = doc.getNodeList("/Application/RuleList/Rule");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            // Rewrites each generic dispatcher call into a direct call of the generated function.
            // For example, callRule("R1",a) becomes callRule_R1(a). The match needs the comma
            // right after the closing quote, so callRule("R1", a) also matches, but callRule("R1"
            // ,a) does not.
            defaultvalue = StringUtil.replace(defaultvalue, "callRule(\"" + item.valueOf("ID") + "\"," ,"callRule_" + item.valueOf("ID") + "(");
        }
        list = doc.getNodeList("/Application/RuleFlowList/RuleFlow");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            defaultvalue = StringUtil.replace(defaultvalue, "callRuleFlow(\"" + item.valueOf("ID") + "\"," ,"callRuleFlow_" + item.valueOf("ID") + "(");
        }
        list = doc.getNodeList("/Application/DecisionTableList/DecisionTable");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            defaultvalue = StringUtil.replace(defaultvalue, "callDecisionTable(\"" + item.valueOf("ID")+ "\","  ,"callDecisionTable_" + item.valueOf("ID") + "(");
        }
        list = doc.getNodeList("/Application/DecisionTreeList/DecisionTree");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            defaultvalue = StringUtil.replace(defaultvalue, "callDecisionTree(\"" + item.valueOf("ID") + "\"," ,"callDecisionTree_" + item.valueOf("ID") + "(");
        }
        list = doc.getNodeList("/Application/ScoreCardList/ScoreCard");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            defaultvalue = StringUtil.replace(defaultvalue, "callScoreCard(\"" + item.valueOf("ID")  + "\"," ,"callScoreCard_" + item.valueOf("ID") + "(");
        }

        list = doc.getNodeList("/Application/TemplateList/Template");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            defaultvalue = StringUtil.replace(defaultvalue, "callTemplate(\"" + item.valueOf("ID") + "\"," ,"callTemplate_" + item.valueOf("ID") + "(");
        }

        list = doc.getNodeList("/Application/RuleSetList/RuleSet");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            defaultvalue = StringUtil.replace(defaultvalue, "callRuleSet(\"" + item.valueOf("ID") + "\"," ,"callRuleSet_" + item.valueOf("ID") + "(");
        }
        // All getReturnValue( calls are renamed to getResultValue( after the ID rewrites.
        return StringUtil.replace(defaultvalue, "getReturnValue(", "getResultValue(");
    }

    //获取模型脚本
    public static String getModelScript(XmlDocument doc, String sObject, String sModel , String sVersion) throws Exception
    {
        // Finds the Scene or Power element whose ID equals sModel. Its UUID links it to child
        // objects whose <sObject>ID element holds that UUID. An unknown model leaves nObject null,
        // and the next valueOf call throws NullPointerException.
        Node nObject = doc.doc.selectSingleNode("/Application/" + sObject + "List/" + sObject + "[ID='" + sModel + "']");
        String sLine = "";
        String sID = "";
        String sText = "";
        // Selects only the rules owned by this model, for example Rule elements whose SceneID
        // equals the Scene's UUID.
        List list = doc.getNodeList("/Application/RuleList/Rule[" + sObject + "ID='" + nObject.valueOf("@UUID") + "']");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            sID = item.valueOf("ID");
            sText = FileUtil.readFileToString(RootPath + "/Config/Rule/" + sID + ".js");
            // Each body is wrapped as function callRule_<ID>() {...} after getChangedScript
            // rewrites it, so calls inside one object reach the functions generated for the
            // others.
            sLine += "function callRule_" + sID + "() {" + getChangedScript(doc, sText) + "}\n";
        }
        list = doc.getNodeList("/Application/RuleFlowList/RuleFlow[" + sObject + "ID='" + nObject.valueOf("@UUID") + "']");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            sID = item.valueOf("ID");
            sText = FileUtil.readFileToString(RootPath + "/Config/RuleFlow/" + sID + ".js");
            sLine += "function callRuleFlow_" + sID + "() {" + getChangedScript(doc, sText) + "}\n";
        }
        list = doc.getNodeList("/Application/DecisionTableList/DecisionTable[" + sObject + "ID='" + nObject.valueOf("@UUID") + "']");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            sID = item.valueOf("ID");
            sText = FileUtil.readFileToString(RootPath + "/Config/DecisionTable/" + sID + ".js");
            sLine += "function callDecisionTable_" + sID + "() {" + getChangedScript(doc, sText) + "}\n";
        }
        list = doc.getNodeList("/Application/DecisionTreeList/DecisionTree[" + sObject + "ID='" + nObject.valueOf("@UUID") + "']");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            sID = item.valueOf("ID");
            sText = FileUtil.readFileToString(RootPath + "/Config/DecisionTree/" + sID + ".js");
            sLine += "function callDecisionTree_" + sID + "() {" + getChangedScript(doc, sText) + "}\n";
        }
        list = doc.getNodeList("/Application/ScoreCardList/ScoreCard[" + sObject + "ID='" + nObject.valueOf("@UUID") + "']");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            sID = item.valueOf("ID");
            sText = FileUtil.readFileToString(RootPath + "/Config/ScoreCard/" + sID + ".js");
            sLine += "function callScoreCard_" + sID + "() {" + getChangedScript(doc, sText) + "}\n";
        }

        list = doc.getNodeList("/Application/TemplateList/Template[" + sObject + "ID='" + nObject.valueOf("@UUID") + "']");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            sID = item.valueOf("ID");
            sText = FileUtil.readFileToString(RootPath + "/Config/Template/" + sID + ".js");
            sLine += "function callTemplate_" + sID + "() {" + getChangedScript(doc, sText) + "}\n";
        }

        list = doc.getNodeList("/Application/RuleSetList/RuleSet[" + sObject + "ID='" + nObject.valueOf("@UUID") + "']");
        for (java.util.Iterator iter = list.iterator(); iter.hasNext(); )
        {
            Node item = (Node) iter.next();
            sID = item.valueOf("ID");
            sText = FileUtil.readFileToString(RootPath + "/Config/RuleSet/" + sID + ".js");
            sLine += "function callRuleSet_" + sID + "() {" + getChangedScript(doc, sText) + "}\n";
        }
        return sLine;
    }

    //获取模型参数，第二行包装为initPARAMS_模型函数
    public static String getModelParam(XmlDocument doc, String sModel , String sVersion) throws Exception
    {
        // The first line of the _Param file is kept as is, the second becomes the body of
        // initPARAMS_<model>, and the rest follow. Lines A, B, C give "A", then "function
        // initPARAMS_M() {", "B", "}", "C". A file with fewer than two lines makes list.get(1)
        // throw.
        List list = FileUtil.readLines(new File(RootPath + "/Config/" + sModel + "_Param"));
        String sText = list.get(0) + "\n";
        sText += "function initPARAMS_" + sModel + "() {\n" + list.get(1) + "\n}\n";
        for (int i = 2; i < list.size(); i++)
        {
            sText += list.get(i) + "\n";
        }
        return sText;
    }

    //获取参数定义
    public static String getScriptParam(String sModelID,String sType,String sName,String sVersion) throws Exception
    {
    	String sCommonScript = "";
        //本地文件
    	if(ReadFile) {
            String sFile = "";
            // An empty version reads Config/<model>_Param. Any other version reads the copy under
            // Version/<model>/<version>/Bin.
            if(sVersion.equals(""))
            {
                sFile = RootPath + "/Config/" + sModelID + "_Param";
            }
            else
            {
                sFile = RootPath + "/Version/"+sModelID+"/" + sVersion + "/Bin/" + sModelID + "_Param";
            }

            //读取脚本
            File scriptFile = new File(sFile);
            // A missing file leaves the result as an empty string.
            if(scriptFile.exists())
            {
                sCommonScript = FileUtil.readFileToString(scriptFile);
            }
    	}
    	else {
    		// The cache holds only key "V", set by init, so this path serves the version the cache
    		// was built for. An ID not in the Param pool gives null from getProperty.
    		ArrayList CachePool = (ArrayList) ArrayListUtil.getObject(VersionPool, "V" + sVersion);
            sCommonScript = ((Properties) ArrayListUtil.getObject(CachePool, "Param")).getProperty(sModelID);
    	}
    	return sCommonScript;
    }

    //获取脚本的函数部分
    public static String getScriptContent(String sModelID,String sType,String sName,String sVersion) throws Exception
    {
        String sCommonScript= "";
        //本地文件
    	if(ReadFile) {
            String sFile = "";
            if(sVersion.equals(""))
            {
                sFile = RootPath + "/Config/"+sType+"/";
            }
            else
            {
                // For model M, version 2, type Rule and name R1, the path is
                // RootPath/Version/M/2/Bin/Rule/R1.js.
                sFile = RootPath + "/Version/"+sModelID+"/" + sVersion + "/Bin/"+sType+"/";
            }
            sFile += sName + ".js";

            //读取脚本
            File scriptFile = new File(sFile);
            if(scriptFile.exists())
            {
                sCommonScript = FileUtil.readFileToString(scriptFile);
            }
    	}
    	else {
    		ArrayList CachePool = (ArrayList) ArrayListUtil.getObject(VersionPool, "V" + sVersion);
            // sType must equal a CachePool key such as Rule or RuleFlow. An unknown name gives
            // null, which execScript treats like empty text and skips running.
            sCommonScript = ((Properties) ArrayListUtil.getObject(CachePool, sType)).getProperty(sName);
    	}
		return sCommonScript;
    }

    //执行脚本(version,sModelID,sType,sName,sObjects,sParams)
    public static String execScript(String sAuthNo,String sAppNo,String sModelID,String sType,String sName,String sVersion,String sObjects,String sParams) throws Exception
    {

        String sTemp = "";
    	          
        try
        {
        	//日志序号+1
            int iLogID;
            // The lock makes the increment atomic across concurrent requests, so each call
            // reserves a distinct LogID before it runs.
            synchronized (Engine.class) { iLogID = ++RuleLogCount; }

            //正在执行数量+1
            CountPool.add(null);
            
            //计时
            double d = System.currentTimeMillis();

            String sScript = "";
            String sScriptParam = "";
            // Takes the precompiled path only for the current release. With ModelVersion M=5,
            // version "" or "5" uses it, and "4" reads files under Version/M/4/Bin. A model absent
            // from ModelVersion only matches an empty version.
            if (UseScripter && (sVersion.equals("") || sVersion.equals(ModelVersion.getProperty(sModelID))))
            {
                //使用预编译脚本，只拼接调用入口
                sScript = "OBJECTS = " + sObjects + ";initPARAMS_" + sModelID + "();" + sParams + ";call" + sType + "_" + sName + "();";
            }
            else
            {
                //获取脚本内容
                sScript = getScriptContent(sModelID,sType,sName,sVersion);

                //获取参数定义
                sScriptParam = getScriptParam(sModelID,sType,sName,sVersion);
            }

            //初始化新的执行容器
            DataObject dataObject = new DataObject();

            // Null or empty script text skips execution. The reply is then built from an empty
            // OutBOM and the DataObject's own Returns and Results.
            if (sScript != null && !sScript.equals(""))
            {
                if(!sVersion.equals("") && !sVersion.equals(ModelVersion.getProperty(sModelID)))
                {
                    // Scripts loaded at run time resolve against the older version's Bin
                    // directory. The current release uses Config/.
                    dataObject.ScriptPath = RootPath + "/Version/" + sModelID + "/"+sVersion+"/Bin";
                }
                else
                {
                    dataObject.ScriptPath = RootPath + "/Config/";
                }



                //数据库操作仍采用数据源
                Connection conn = getConnection(sAppNo);
                // The finally block closes the connection even when the script throws.
                try {
                if(conn!=null) dataObject.setConnection(conn);

                //JSON对象存在BOM中
                dataObject.BOM = new JSONObject(sObjects);

                //本地文件读取标记 
                dataObject.ReadFile = ReadFile;
                
                // && binds tighter than ||, so this reads !UseScripter || (non-empty version &&
                // not latest). That is exactly the opposite of the precompiled test, so
                // ParamScript is set only when script text is executed directly.
                if (!UseScripter || !sVersion.equals("") && !sVersion.equals(ModelVersion.getProperty(sModelID)))
                {
                    dataObject.ParamScript = sScriptParam + sParams + ";\n";
                }

                dataObject.Version = sVersion;  
                
                if(!ReadFile){
                	// The cache is handed to the DataObject only when scripts are not read from
                	// disk.
                	dataObject.VersionPool = VersionPool;
                }

                //脚本执行入口
                if (UseScripter && (sVersion.equals("") || sVersion.equals(ModelVersion.getProperty(sModelID))))
                {
                    // Runs the compiled model script with the short entry text. The string results
                    // of both branches are discarded, and output is read afterwards from BOM,
                    // Returns and Results.
                    dataObject.runScript(getScripter(sModelID), sScript).toString();
                }
                else
                {
                    dataObject.execScript(sScript).toString();
                }

                } finally {
                //关闭数据库
                if(conn!=null) conn.close();
                }
            }

        	// The scan goes two levels deep in the BOM. With
        	// {Loan:{Applicant:{Kind:"In"},Result:{Kind:"Out",score:1}}}, OutBOM becomes
        	// {Loan:{Result:{score:1}}}. Since the test is indexOf("Out"), a Kind of "InOut" is
        	// copied as well.
        	String sModel = "";
        	String sObject = "";
        	String sKind = "";
        	JSONObject OutBOM = new JSONObject();

        	//获取输出对象
            for(int i=0;i<dataObject.BOM.length();i++) {
            	sModel = dataObject.BOM.names().get(i).toString();
            	Object oModel = dataObject.BOM.get(sModel);
                // The test compares the exact class name, so only objects of exactly that
                // JSONObject class are descended into.
                if(oModel.getClass().getName().equals("com.velvora.core.json.JSONObject")){
                	JSONObject jModel = (JSONObject)oModel;
                	for(int j=0;j<jModel.length();j++) {
                		sObject = jModel.names().get(j).toString();
                    	Object oObject = jModel.get(sObject);
                		if(oObject.getClass().getName().equals("com.velvora.core.json.JSONObject")){
                			JSONObject jObject = (JSONObject)oObject;
                			if(jObject.has("Kind")) {
                				sKind = jObject.getString("Kind");
                				if(sKind.indexOf("Out")>-1){
                                	//移走属性kind 保存输出属性
                        			jObject.remove("Kind");
                                	// Kind is removed from the live BOM before copying. The copy
                                	// is built through JSON text and merged into OutBOM by
                                	// CommonUtil.updateJSONObject.
                                	OutBOM = CommonUtil.updateJSONObject(OutBOM,new JSONObject("{"+sModel+":{"+sObject+":"+jObject+"}}"));
                				}
                			}
                		}
                		else{
                			// Applies when a model holds plain values. Once Kind has been removed
                			// after the first match, has("Kind") is false for the model's later
                			// fields, so the model is copied at most once.
                			if(jModel.has("Kind")) {
                				sKind = jModel.getString("Kind");
                				if(sKind.indexOf("Out")>-1){
                                	//移走属性kind 保存输出属性
                        			jModel.remove("Kind");
                                	OutBOM = CommonUtil.updateJSONObject(OutBOM,new JSONObject("{"+sModel+":"+jModel+"}"));
                				}
                			}
                		}
                	}
                }
            }


            //构造返回值
            sTemp = "{OBJECTS:"+OutBOM.toString()+",RETURNS:"+dataObject.Returns.toString()+",RESULTS:"+dataObject.Results.toString()+"}";

            //记录本地日志
            Connection conn = getConnection("RuleEngine");
            if (conn != null)
            {
                // An empty version is logged as "0".
                if("".equals(sVersion)) sVersion = "0";
                String sSQL = "INSERT INTO RULE_LOG (LogID,UserID,RuleID,Type,VersionNo,InBOM,Param,OutBOM,Result,OccurTime,RunTime) VALUES (";
                // The LogID, timestamp and elapsed milliseconds go into the SQL text. The eight
                // request and reply strings are bound as parameters.
                sSQL += iLogID + ",";
                sSQL += "?,?,?,?,?,?,?,?,";
                sSQL += "'" + DateUtil.getNowTime() + "',";
                sSQL += (System.currentTimeMillis() - d) + ")";

                PreparedStatement pstmLog = conn.prepareStatement(sSQL);
            	pstmLog.setString(1, sAuthNo);
            	pstmLog.setString(2, sModelID + "." + sName);
            	pstmLog.setString(3, sType);
            	pstmLog.setString(4, sVersion);
            	// Single quotes in the stored texts are replaced with double quotes.
            	pstmLog.setString(5, StringUtil.replace(sObjects,"'","\""));
            	pstmLog.setString(6, StringUtil.replace(sParams,"'","\""));
            	pstmLog.setString(7, StringUtil.replace(OutBOM.toString(),"'","\""));
            	pstmLog.setString(8, StringUtil.replace(sTemp,"'","\""));
                pstmLog.execute();

                //释放空间
                pstmLog.close();

                //关闭数据库
                conn.close();

            }

            //正在执行数量-1
            try {
               // Removing one element undoes the add made at the start. Any exception from the
               // removal is ignored.
               CountPool.remove(0);
            }
            catch(Exception e) {
            }
        }
        catch (Exception e)
        {
            // Any exception, including one while writing the log row, yields this error reply with
            // STATUS '0' and ERRCODE '1000'. Quotes become double quotes and newlines are
            // stripped, so the message fits inside its single-quoted value.
            sTemp = "{RESULTS:{STATUS:'0',ERRCODE:'1000',ERRMESSAGE:'" + StringUtil.replace(e.toString(),"'","\"").replaceAll("\n","") + "'}}";
        }

        return sTemp;    
    }
    
	/**
	 * Writes one RULE_USER_LOG row with user, action type, object type and object ID. It is the
	 * only instance method, and it does nothing when no RuleEngine pool is registered.
	 */
	public void log( String sAuthNo, String sType, String sObject, String sID ) throws Exception {
    	//记录本地日志
    	Connection conn = getConnection("RuleEngine");
        if( conn != null ) {
            // The id is taken before the increment, so the row gets the current counter value.
            int iCount = UserLogCount++;
    		String sSQL = "INSERT INTO RULE_USER_LOG (LogID,UserID,Type,OccurTime,ObjectType,ObjectID) VALUES ("+iCount+",?,?,'"+DateUtil.getNowTime()+"',?,?)";
    		PreparedStatement pstmLog = conn.prepareStatement(sSQL);
    		pstmLog.setString(1, sAuthNo);
    		pstmLog.setString(2, sType);
    		pstmLog.setString(3, sObject);
    		pstmLog.setString(4, sID);
    		pstmLog.execute();
    		pstmLog.close();
            //关闭数据库
            conn.close();
    	}
	}
}
