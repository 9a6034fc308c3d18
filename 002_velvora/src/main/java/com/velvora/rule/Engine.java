/*
 * Boots and runs a rule-execution server whose state lives entirely in static fields. init reads
 * settings from Engine.xml, registers Proxool connection pools, reads log counters and the latest
 * released model versions from the engine database, and loads rule script text from the Config
 * folder into in-memory pools keyed by element type and ID. When UseScripter is on, init also
 * compiles one Rhino script per scene or power. main then starts CXF web-service endpoints, MINA
 * text-line socket listeners, or both. execScript serves one request from either the compiled
 * script or raw script text and returns a JSON-like string; init must run before getConfig,
 * getConnection or execScript.
 */
package com.velvora.rule;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.object.Environment;
import com.velvora.core.object.ResultObject;
import com.velvora.core.util.ArrayListUtil;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.DesUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.core.xml.XmlDocument;
import com.velvora.trade.TradeProtocolHandler;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.dom4j.Element;
import org.dom4j.Node;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.mozilla.javascript.Script;

public class Engine{
    /**
     * Names of registered pools, each followed by a comma, with a leading comma as well, so a
     * lookup for ",name," only matches whole names; after loading it reads like
     * ",RuleEngine,Main,".
     */
    public static String CONNECTIONS = ",";
	public static String RootPath = "";
	/**
	 * Default web-service port; init replaces it with the Port setting, and main publishes at
	 * Port, Port+1, and so on.
	 */
	public static int Port = 9000;
	/**
	 * Default socket port; main binds SocketPort, SocketPort-1, and so on, counting down.
	 */
	public static int SocketPort = 8999;
	
	/**
	 * When true, getScriptContent and getScriptParam read files from disk on every call instead of
	 * using VersionPool.
	 */
	public static boolean ReadFile = false;
	/**
	 * Set only after every scene and power script has compiled in init.
	 */
	public static boolean UseScripter = false;
	public static boolean UseCluster = false;
	/**
	 * Holds, under the key "V" plus a version, a list of Properties maps keyed by element type;
	 * init fills only the key "V", which is the entry for an empty version.
	 */
	public static ArrayList VersionPool = new ArrayList();
	/**
	 * Compiled scripts keyed by scene or power ID; both kinds share one key space.
	 */
	public static ArrayList ScripterPool = new ArrayList();
	/**
	 * Index 0 holds null so that positions line up with Cluster rows, whose row 0 is blank.
	 */
	public static ArrayList ClusterPool = new ArrayList();
	/**
	 * Replaced on every web-service start, so it holds the last service created.
	 */
	public static RuleServiceImpl service = null;
	/**
	 * Parsed Engine.xml; getConfig and setConfig go through it, so it must be loaded before either
	 * is called.
	 */
	public static XmlDocument doc = null;
	
	/**
	 * Next LogID for RULE_LOG; init sets it to the table maximum plus one.
	 */
	public static int RuleLogCount = 0;
	/**
	 * Next LogID for RULE_USER_LOG; log10 takes the current value and then increments it.
	 */
	public static int UserLogCount = 0;
	public static int MaxRunning = 0;
	public static int MaxClusterRunning = 0;
	public static int RunningCount = 0;
	public static int ClusterRunningCount = 0;
	
	/**
	 * Maps objectid to the highest version in rule_release; execScript treats a request for that
	 * version like a request with no version.
	 */
	public static Properties ModelVersion = new Properties();
	public static ResultObject BatchStatus;
	public static String BatchResult = "";
	/**
	 * One row per configured engine holding [ip, port], plus a blank row 0.
	 */
	public static String[][] Cluster = null;
    /**
     * execScript adds one entry when it starts and removes one on its normal path, so the size
     * follows the number of calls in progress.
     */
    public static ArrayList CountPool = new ArrayList();
	public static Log log = LogFactory.getLog(Engine.class);
	
	/**
	 * Returns a pooled connection only for names listed in CONNECTIONS, through the Proxool alias
	 * URL "proxool." plus the name; any other name gives null, so callers must check for null.
	 */
	public static Connection getConnection(String connectionName) throws Exception {
		if (CONNECTIONS.indexOf("," + connectionName + ",") > -1) {
			return DriverManager.getConnection("proxool." + connectionName);
		} else {
			return null;
		}
	}
	
	/**
	 * Looks up the compiled script stored under a scene or power ID, passing null as the default.
	 */
	public static Script getScripter(String key) throws Exception {
		return (Script)ArrayListUtil.getObject(ScripterPool, key, null);
	}
	
	/**
	 * Runs RuleEngine.sql line by line, so each line must hold one complete statement; each line
	 * is printed first, and a line that fails is skipped while the rest still run.
	 */
	public static void buildDatabase() throws Exception {
		File file = new File(RootPath + "/RuleEngine.sql");
		if (file.exists()) {
			List fileList = FileUtil.readLines(file);
			Connection conn = null;
			
			conn = getConnection("RuleEngine");
			
			for (int i = 0; i < fileList.size(); i++) {
				System.out.println(fileList.get(i));
				try {
					DBUtil.execSQL(conn, fileList.get(i) + "");
				} catch(Exception e) {
				}
			}
			conn.close();
		}
	}
	
	/**
	 * Does work only while CONNECTIONS is still empty or ",", so a second call changes nothing.
	 * Registers the RuleEngine pool unless DBType is EVAL, then one pool per Connection element,
	 * and writes back credentials encrypted with DesUtil.
	 */
	public static void loadDataSources() throws Exception {
		Element node = null;
		List nodeList = null;
		DesUtil des = new DesUtil("des-key-placeholder");
		
		String username = "";
		String password = "";
		
		if (CONNECTIONS.equals("") || CONNECTIONS.equals(",")) {
			// In EVAL mode no RuleEngine pool exists, so getConnection("RuleEngine") returns null
			// and init skips the log and version queries.
			if (!getConfig("DBType","").equals("EVAL")) { //从Engine.xml中加载连接
				CONNECTIONS += "RuleEngine,";

				Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");

				Properties info = new Properties();
				// Encode=true means the stored user and password are ciphertext and must be
				// decrypted before use.
				if (getConfig("Encode","").equals("true")) {
					username = des.decrypt(getConfig("DBUser",""));
					password = des.decrypt(getConfig("DBPassword",""));
				} else {
					username = getConfig("DBUser","");
					password = getConfig("DBPassword","");
					//元素Encode标记为true表示此连接信息已加密,否则是明文信息,明文信息在此处会被加密保存
					setConfig("Encode","true");
					// Each setConfig call rewrites Engine.xml, so this branch saves the file once
					// per setting.
					setConfig("DBUser",des.encrypt(username));
					setConfig("DBPassword",des.encrypt(password));
				}
				info.setProperty("proxool.maximum-connection-count","100");
				info.setProperty("user", username);
				info.setProperty("password", password);
				// The alias string has the form "proxool.<name>:<driver>:<url>"; the part before
				// the first colon is what getConnection later uses.
				ProxoolFacade.registerConnectionPool("proxool.RuleEngine:"+getConfig("DBDriver", "")+":"+getConfig("DBURL", ""), info);
				log.info("Database RuleEngine connected.");
				System.out.println("Database RuleEngine connected.");
			}
			
			// Runs after pool registration because buildDatabase takes its connection from the
			// RuleEngine pool.
			if (getConfig("DBType","").equals("hsqldb")) {
				buildDatabase();
			}
			
			// Each Connection element supplies the name, DBDriver, DBURL, DBUser, DBPassword and
			// Encode attributes.
			nodeList = doc.getNodeList("/Config/ConnectionList/Connection");
			if (nodeList.size() > 0) {
				Iterator it = nodeList.iterator();
				while (it.hasNext()) {
					node = (Element)it.next();
					username = node.attributeValue("DBUser");
					password = node.attributeValue("DBPassword");
					
					// Same rule as for the engine database: decrypt when marked encoded, otherwise
					// mark the node, replace its attributes with ciphertext, and keep the plain
					// values for this registration.
					if ("true".equals(node.attributeValue("Encode"))) {
						username = des.decrypt(username);
						password = des.decrypt(password);
					} else {
						node.setAttributeValue("Encode", "true");
						node.setAttributeValue("DBUser", des.encrypt(username));
						node.setAttributeValue("DBPassword", des.encrypt(password));
					}
					
					// A registration failure is logged and the loop goes on with the next node.
					try {
						CONNECTIONS += node.attributeValue("name") + ",";
						
						Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
						Properties info = new Properties();
						info.setProperty("proxool.maximum-connection-count","100");
						info.setProperty("user", username);
						info.setProperty("password", password);
						ProxoolFacade.registerConnectionPool("proxool." + node.attributeValue("name") + ":" + node.attributeValue("DBDriver") + ":" + node.attributeValue("DBURL"), info);
						System.out.println("Database " + node.attributeValue("name") + " connected.");
						log.info("Database " + node.attributeValue("name") + " connected.");
					} catch (Exception ee) {
						log.error("Cann't connect Database " + node.attributeValue("name") + "." + ee);
					}
				}
				
				//保存修改内容,用于隐藏用户名和密码
				FileUtil.writeStringToFile(new File(RootPath + "/Engine.xml"), doc.doc.asXML());
			}
		}
	}
	
	/**
	 * Steps run in a fixed order: root path, Engine.xml, cluster, ports, data sources, database
	 * reads, script pools. The database reads need loadDataSources to have run first, and
	 * loadDataSources needs doc.
	 */
	public static void init(String rootPath) throws Exception {
		String maxCount = "";
		Connection conn = null;
        
		log.info("init path " + rootPath);
		// A non-empty argument is set before Engine.xml is opened, so the file is read from that
		// folder; with an empty argument the file is read relative to the current RootPath, and
		// RootPath is then taken from the RootPath setting or the working directory.
		if (!rootPath.equals(""))
			setRootPath(rootPath);
		
		doc = new XmlDocument(new File(RootPath + "/Engine.xml"));
		
		if (rootPath.equals("")) {
			if (getConfig("RootPath","").equals("")) 
				setRootPath(System.getProperty("user.dir"));
			else
				setRootPath(getConfig("RootPath",""));
		}
		
		if (getConfig("ReadFile","").equals("true"))
			ReadFile = true;
		
		if (getConfig("UseCluster","").equals("true")) {
			UseCluster = true;
			List nodeList = doc.getNodeList("/Config/EngineList/Engine");
			// One extra row so engine j sits at index j; for example, two Engine nodes give three
			// rows, and rows 1 and 2 are filled.
			Cluster = new String[nodeList.size()+1][2];
			Cluster[0][0] = "";
			Cluster[0][1] = "";
			ClusterPool.add(null);
			
			if (nodeList.size() > 0) {
				int j = 0;
				Iterator it = nodeList.iterator();
				while (it.hasNext()) {
					j++;
					Element node = (Element)it.next();
					Cluster[j][0] = node.attributeValue("ip");
					Cluster[j][1] = node.attributeValue("port");
					ClusterPool.add(new RuleServices(new URL("http://" + node.attributeValue("ip") + ":" + node.attributeValue("port") + "/ruleservice?wsdl")));
				}
			}
		}
		
		// A setting that is not a number makes parseInt throw, and init stops.
		Port = Integer.parseInt(getConfig("Port","9000"));
		SocketPort = Integer.parseInt(getConfig("SocketPort","8999"));
		MaxRunning = Integer.parseInt(getConfig("MaxRunning","10"));
		MaxClusterRunning = Integer.parseInt(getConfig("MaxClusterRunning","10"));
		BatchStatus = new ResultObject("{Current:','}");
		
		loadDataSources();

		conn = getConnection("RuleEngine");
		if (conn != null) {
		    maxCount = CommonUtil.getSQLValue("select max(LogID) from RULE_LOG", conn);
		    // An empty value means the table has no rows, so the counter stays 0; otherwise a
		    // maximum of 41 gives a next LogID of 42.
		    if (!maxCount.equals("")) RuleLogCount = Integer.parseInt(maxCount) + 1;
            maxCount = CommonUtil.getSQLValue("select max(LogID) from RULE_USER_LOG", conn);
            if (!maxCount.equals("")) UserLogCount = Integer.parseInt(maxCount) + 1;
			// Closes the statement through the result set once the rows are read.
			ResultSet rs = conn.createStatement().executeQuery("select objectid,max(version) from rule_release group by objectid");
			while (rs.next()) {
				ModelVersion.put(rs.getString(1),rs.getString(2));
			}
			rs.getStatement().close();
			rs.close();
			conn.close();
		}
		
		// Pools for the unversioned configuration; they end up in VersionPool under the key "V".
		ArrayList versionPool = new ArrayList();
		Properties paramPool = new Properties();
		Properties rulePool = new Properties();
		Properties decisionTablePool = new Properties();
		Properties decisionTreePool = new Properties();
		Properties ruleFlowPool = new Properties();
		Properties scoreCardPool = new Properties();
		Properties templatePool = new Properties();
		Properties ruleSetPool = new Properties();
		
		File file = null;
		// This local doc hides the static field: from here on doc means Application.xml, while
		// getConfig still reads Engine.xml.
		XmlDocument doc = null;
		
		// Without Application.xml no pools are built, VersionPool stays empty and UseScripter
		// stays false.
		file = new File(RootPath + "/Config/Application.xml");
		if (file.exists()) {
			doc = new XmlDocument(file);
			
			// node.valueOf("ID") reads the text of each entry's ID child, which names the file to
			// load, here Config/<ID>_Param.
			List nodeList = doc.getNodeList("/Application/SceneList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				paramPool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/" + node.valueOf("ID") + "_Param"));
			}

			nodeList = doc.getNodeList("/Application/DecisionTableList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				decisionTablePool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/DecisionTable/" + node.valueOf("ID") + ".js"));
			}
			
			nodeList = doc.getNodeList("/Application/DecisionTreeList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				decisionTreePool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/DecisionTree/" + node.valueOf("ID") + ".js"));
			}
			
			nodeList = doc.getNodeList("/Application/RuleList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				rulePool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/Rule/" + node.valueOf("ID") + ".js"));
			}

			nodeList = doc.getNodeList("/Application/RuleFlowList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				ruleFlowPool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/RuleFlow/" + node.valueOf("ID") + ".js"));
			}
			
			nodeList = doc.getNodeList("/Application/ScoreCardList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				scoreCardPool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/ScoreCard/" + node.valueOf("ID") + ".js"));
			}
			
			nodeList = doc.getNodeList("/Application/TemplateList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				templatePool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/Template/" + node.valueOf("ID") + ".js"));
			}
			
			nodeList = doc.getNodeList("/Application/RuleSetList/*");
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = (Node)nodeList.get(i);
				ruleSetPool.setProperty(node.valueOf("ID"),FileUtil.readFileToString(RootPath + "/Config/RuleSet/" + node.valueOf("ID") + ".js"));
			}
			
			// The type keys must match the type argument later passed to getScriptContent;
			// getScriptParam uses the "Param" key.
			ArrayListUtil.setObject(versionPool, "Param", paramPool);
			ArrayListUtil.setObject(versionPool, "DecisionTable", decisionTablePool);
			ArrayListUtil.setObject(versionPool, "DecisionTree", decisionTreePool);
			ArrayListUtil.setObject(versionPool, "Rule", rulePool);
			ArrayListUtil.setObject(versionPool, "RuleFlow", ruleFlowPool);
			ArrayListUtil.setObject(versionPool, "ScoreCard", scoreCardPool);
			ArrayListUtil.setObject(versionPool, "Template", templatePool);
			ArrayListUtil.setObject(versionPool, "RuleSet", ruleSetPool);
			
			ArrayListUtil.setObject(VersionPool, "V", versionPool);
			
			if (getConfig("UseScripter","").equals("true")) {
				nodeList = doc.getNodeList("/Application/SceneList/*");
				for (int i = 0; i < nodeList.size(); i++) {
					Node node = (Node)nodeList.get(i);
					
					DataObject dscript = new DataObject();
					// A scene's source is its parameter prelude followed by one generated function
					// per element linked to it.
					String scripterString = getModelParam(doc,node.valueOf("ID"),"") + "\n" +
										    getModelScript(doc,"Scene",node.valueOf("ID"),"");
					FileUtil.writeStringToFile(new File(RootPath + "/Temp/" + node.valueOf("ID") + ".mod"), scripterString);
					// Rhino compiles the source with the ID as its source name and 1 as the
					// starting line number; runScript in execScript runs the result later.
					Script scripter = dscript.cx.compileString(scripterString, node.valueOf("ID"), 1, null);
					ArrayListUtil.setObject(ScripterPool, node.valueOf("ID"), scripter);
				}
				
				nodeList = doc.getNodeList("/Application/PowerList/*");
				for (int i = 0; i < nodeList.size(); i++) {
					Node node = (Node)nodeList.get(i);
					
					DataObject dscript = new DataObject();
					// A power's source also appends Config/Power/<ID>.js after the generated
					// functions, so that file can call them.
					String scripterString = getModelParam(doc,node.valueOf("ID"),"") + "\n" +
										    getModelScript(doc,"Power",node.valueOf("ID"),"") + "\n" +
										    FileUtil.readFileToString(RootPath + "/Config/Power/" + node.valueOf("ID") + ".js");
					FileUtil.writeStringToFile(new File(RootPath + "/Temp/" + node.valueOf("ID") + ".mod"), scripterString);
					Script scripter = dscript.cx.compileString(scripterString, node.valueOf("ID"), 1, null);
					ArrayListUtil.setObject(ScripterPool, node.valueOf("ID"), scripter);
				}
				
				// A compile error leaves init before this line, so UseScripter stays false.
				UseScripter = true;
			}
		}

		log.info("init sucesss");
	}
	
	/**
	 * Finds the Property element whose name attribute equals key and returns its value attribute;
	 * a missing or empty value gives defaultvalue.
	 */
	public static String getConfig(String key, String defaultvalue) throws Exception {
		String value = "";
		value = doc.getNodeProperty("/Config/PropertyList/Property[@name='"+key+"']", "value");
		if (value == null || value.equals("")) value = defaultvalue;
		return value;
	}
	
	/**
	 * Updates the in-memory document, then saves the whole of Engine.xml on every call.
	 */
	public static void setConfig(String key, String value) throws Exception {
		doc.setNodeText("/Config/PropertyList/Property[@name='"+key+"']","","value="+value);
		FileUtil.writeStringToFile(new File(RootPath + "/Engine.xml"), doc.doc.asXML());
	}
	
	public static void start(String ip, int serverPort) throws Exception {
		service = new RuleServiceImpl();
		service.RootPath = RootPath;
		
		ServerFactoryBean svrFactory = new ServerFactoryBean();
		
		svrFactory.setServiceClass(RuleService.class);

	    svrFactory.setAddress("http://" + ip + ":" + serverPort + "/ruleservice");
	    svrFactory.setServiceBean(service);
	    svrFactory.setServiceName(new QName("rule.velvora.com","RuleServices"));
	    
	    svrFactory.create();
	    System.out.println("http://" + ip + ":" + serverPort + "/ruleservice");
	}
	
	public static void start(int serverPort) throws Exception {
		// MINA acceptor with 16 I/O processors; the mdc filter comes first, then the text-line
		// codec, so the handler receives decoded String lines of up to 900000 characters.
		NioSocketAcceptor acceptor = new NioSocketAcceptor(16);
		
		DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();
        chain.addLast("mdc", new MdcInjectionFilter());
        
        TextLineCodecFactory factory = new TextLineCodecFactory();
        factory.setDecoderMaxLineLength(900000);
        factory.setEncoderMaxLineLength(900000);
        chain.addLast("codec", new ProtocolCodecFilter(factory));

        // The Handler setting names a class loaded by reflection; it needs a no-argument
        // constructor and must be a TradeProtocolHandler, or the cast or instantiation throws.
        String handler = getConfig("Handler", "");
        if ("".equals(handler)) {
            handler = "com.velvora.rule.RuleProtocolHandler";
        }
        acceptor.setHandler((TradeProtocolHandler) Class.forName(handler).newInstance());
        acceptor.bind(new InetSocketAddress(serverPort));
        System.out.println("Listening on port " + serverPort);
	}
	
	/**
	 * Constructs nothing; all state is static.
	 */
	public Engine() throws Exception {
		
	}
	
	/**
	 * Keeps Environment.ContentRoot equal to RootPath.
	 */
	public static void setRootPath(String path) {
		RootPath = path;
		Environment.ContentRoot = RootPath;
		log.info("RootPath=" + RootPath);
	}
	
	/**
	 * args[0] is the root path; "EVAL", an empty string or no argument use the working directory.
	 * For example, ServiceCount 2 and PortCount 2 with the default ports bind 9000 and 9001 for
	 * web services and 8999 and 8998 for sockets.
	 */
	public static void main(String[] args) throws Exception {
		new Engine();
		
		if (args.length > 0) {
			if (args[0].equals("EVAL") || args[0].equals(""))
				Engine.init(System.getProperty("user.dir"));
			else Engine.init(args[0]);
		} else {
			Engine.init(System.getProperty("user.dir"));
		}
		
		// Falls back to this host's address when no IP is set.
		String ip = Engine.getConfig("IP",InetAddress.getLocalHost().getHostAddress());
		String serviceType = Engine.getConfig("ServiceType","WebService");
		
		// Matches on substrings, so a ServiceType containing both "WebService" and "Socket" starts
		// both kinds.
		if (serviceType.indexOf("WebService") > -1) {
			int count = Integer.parseInt(Engine.getConfig("ServiceCount","1"));
			for (int i = 0; i < count; i++)
				Engine.start(ip,Engine.Port+i);
		}

		if (serviceType.indexOf("Socket") > -1) {
			int count = Integer.parseInt(Engine.getConfig("PortCount","1"));
			for (int i = 0; i < count; i++)
				Engine.start(Engine.SocketPort-i);
		}
		
		log.info("Server ready...");
	}
	
	/**
	 * Turns dispatch calls into direct calls for every ID in Application.xml: callRule("R1", x)
	 * becomes callRule_R1( x). Only the exact form with the quote followed straight by a comma is
	 * matched.
	 */
	public static String getChangedScript(XmlDocument doc, String script) throws Exception {
		List nodeList = null;
		
		nodeList = doc.getNodeList("/Application/RuleList/Rule");
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node)nodeList.get(i);
			script = StringUtil.replace(script,"callRule(\"" + node.valueOf("ID") + "\",","callRule_" + node.valueOf("ID") + "(");
		}
		
		nodeList = doc.getNodeList("/Application/RuleFlowList/RuleFlow");
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node)nodeList.get(i);
			script = StringUtil.replace(script,"callRuleFlow(\"" + node.valueOf("ID") + "\",","callRuleFlow_" + node.valueOf("ID") + "(");
		}

		nodeList = doc.getNodeList("/Application/DecisionTableList/DecisionTable");
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node)nodeList.get(i);
			script = StringUtil.replace(script,"callDecisionTable(\"" + node.valueOf("ID") + "\",","callDecisionTable_" + node.valueOf("ID") + "(");
		}
		
		nodeList = doc.getNodeList("/Application/DecisionTreeList/DecisionTree");
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node)nodeList.get(i);
			script = StringUtil.replace(script,"callDecisionTree(\"" + node.valueOf("ID") + "\",","callDecisionTree_" + node.valueOf("ID") + "(");
		}
		
		nodeList = doc.getNodeList("/Application/ScoreCardList/ScoreCard");
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node)nodeList.get(i);
			script = StringUtil.replace(script,"callScoreCard(\"" + node.valueOf("ID") + "\",","callScoreCard_" + node.valueOf("ID") + "(");
		}

		nodeList = doc.getNodeList("/Application/TemplateList/Template");
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node)nodeList.get(i);
			script = StringUtil.replace(script,"callTemplate(\"" + node.valueOf("ID") + "\",","callTemplate_" + node.valueOf("ID") + "(");
		}

		nodeList = doc.getNodeList("/Application/RuleSetList/RuleSet");
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node)nodeList.get(i);
			script = StringUtil.replace(script,"callRuleSet(\"" + node.valueOf("ID") + "\",","callRuleSet_" + node.valueOf("ID") + "(");
		}
		
		// Renames getReturnValue( calls to getResultValue( after all the ID rewrites.
		script = StringUtil.replace(script,"getReturnValue(","getResultValue(");
		
		return script;
	}
	
	/**
	 * Finds the model of the given type and ID, then collects every element whose <type>ID child
	 * equals the model's UUID attribute and wraps each file as a function; for example, type Scene
	 * and id S1 take rules with SceneID equal to the UUID of Scene S1. The model must exist, since
	 * its lookup result is used without a check.
	 */
	public static String getModelScript(XmlDocument doc, String type, String id, String version) throws Exception {
		List nodeList = null;
		
		Node model = doc.doc.selectSingleNode("/Application/" + type + "List/"  + type + "[ID='" + id +"']");
		String script = "";
		Node node = null;
		String scriptID = "";
		String content = "";
		
		nodeList = doc.getNodeList("/Application/RuleList/Rule[" + type + "ID='" + model.valueOf("@UUID") + "']");
		for (int i = 0; i < nodeList.size(); i++) {
			node = (Node)nodeList.get(i);
			scriptID = node.valueOf("ID");
			content = FileUtil.readFileToString(RootPath + "/Config/Rule/" + scriptID + ".js");
			// The generated functions declare no parameters, so arguments left by getChangedScript
			// reach the body only through JavaScript's arguments object.
			script += "function callRule_" + scriptID + "() {" + getChangedScript(doc,content) + "}\n";
		}

		nodeList = doc.getNodeList("/Application/RuleFlowList/RuleFlow[" + type + "ID='" + model.valueOf("@UUID") + "']");
		for (int i = 0; i < nodeList.size(); i++) {
			node = (Node)nodeList.get(i);
			scriptID = node.valueOf("ID");
			content = FileUtil.readFileToString(RootPath + "/Config/RuleFlow/" + scriptID + ".js");
			script += "function callRuleFlow_" + scriptID + "() {" + getChangedScript(doc,content) + "}\n";
		}
	
		nodeList = doc.getNodeList("/Application/DecisionTableList/DecisionTable[" + type + "ID='" + model.valueOf("@UUID") + "']");
		for (int i = 0; i < nodeList.size(); i++) {
			node = (Node)nodeList.get(i);
			scriptID = node.valueOf("ID");
			content = FileUtil.readFileToString(RootPath + "/Config/DecisionTable/" + scriptID + ".js");
			script += "function callDecisionTable_" + scriptID + "() {" + getChangedScript(doc,content) + "}\n";
		}

		nodeList = doc.getNodeList("/Application/DecisionTreeList/DecisionTree[" + type + "ID='" + model.valueOf("@UUID") + "']");
		for (int i = 0; i < nodeList.size(); i++) {
			node = (Node)nodeList.get(i);
			scriptID = node.valueOf("ID");
			content = FileUtil.readFileToString(RootPath + "/Config/DecisionTree/" + scriptID + ".js");
			script += "function callDecisionTree_" + scriptID + "() {" + getChangedScript(doc,content) + "}\n";
		}
		
		nodeList = doc.getNodeList("/Application/ScoreCardList/ScoreCard[" + type + "ID='" + model.valueOf("@UUID") + "']");
		for (int i = 0; i < nodeList.size(); i++) {
			node = (Node)nodeList.get(i);
			scriptID = node.valueOf("ID");
			content = FileUtil.readFileToString(RootPath + "/Config/ScoreCard/" + scriptID + ".js");
			script += "function callScoreCard_" + scriptID + "() {" + getChangedScript(doc,content) + "}\n";
		}
		
		nodeList = doc.getNodeList("/Application/TemplateList/Template[" + type + "ID='" + model.valueOf("@UUID") + "']");
		for (int i = 0; i < nodeList.size(); i++) {
			node = (Node)nodeList.get(i);
			scriptID = node.valueOf("ID");
			content = FileUtil.readFileToString(RootPath + "/Config/Template/" + scriptID + ".js");
			script += "function callTemplate_" + scriptID + "() {" + getChangedScript(doc,content) + "}\n";
		}
		
		nodeList = doc.getNodeList("/Application/RuleSetList/RuleSet[" + type + "ID='" + model.valueOf("@UUID") + "']");
		for (int i = 0; i < nodeList.size(); i++) {
			node = (Node)nodeList.get(i);
			scriptID = node.valueOf("ID");
			content = FileUtil.readFileToString(RootPath + "/Config/RuleSet/" + scriptID + ".js");
			script += "function callRuleSet_" + scriptID + "() {" + getChangedScript(doc,content) + "}\n";
		}
		
		return script;
	}
	
	public static String getModelParam(XmlDocument doc, String id, String version) throws Exception {
		String param = "";

		List list = FileUtil.readLines(new File(RootPath + "/Config/" + id + "_Param"));
		param += list.get(0) + "\n";
		param += "function initPARAMS_" + id + "() {\n" + list.get(1) + "\n}\n";
		for (int j = 2; j < list.size(); j++) {
			param += list.get(j) + "\n";
		}

		return param;
	}
	
	/**
	 * From disk, a missing file returns an empty string; from memory, the text comes from the
	 * "Param" map under "V" plus the version.
	 */
	public static String getScriptParam(String id, String type, String modeltype, String version) throws Exception {
		String script = "";
		
		if (ReadFile) {
			String filePath = "";
			
			if (version.equals("")) {
				filePath = RootPath + "/Config/" + id + "_Param";
			} else {
				filePath = RootPath + "/Version/" + id + "/" + version + "/Bin/" + id + "_Param";
			}
			
			File file = new File(filePath);
			if (file.exists()) {
				script = FileUtil.readFileToString(file);
			}
		} else {
			script = ((Properties)ArrayListUtil.getObject((ArrayList)ArrayListUtil.getObject(VersionPool,"V" + version), "Param")).getProperty(id);
		}

		return script;
	}
	
	/**
	 * Resolves an element's script from Config/<type> or Version/<id>/<version>/Bin/<type> on
	 * disk, or from the in-memory pool for the type.
	 */
	public static String getScriptContent(String id, String type, String scriptID, String version) throws Exception {
		String script = "";
		
		if (ReadFile) {
			String folder = "";
			
			if (version.equals("")) {
				folder = RootPath + "/Config/" + type + "/";
			} else {
				folder = RootPath + "/Version/" + id + "/" + version + "/Bin/" + type + "/";
			}
			
			String filepath = folder + scriptID + ".js";
			File file = new File(filepath);
			// The file's canonical path must lie under the canonical Config or Version folder,
			// otherwise the call throws; a scriptID such as "../../x" that resolves outside the
			// folder is rejected before the existence check.
			String base = new File(RootPath + (version.equals("") ? "/Config" : "/Version")).getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base)) {
				throw new Exception("Invalid script path.");
			}
			if (file.exists()) {
				script = FileUtil.readFileToString(file);
			}
		} else {
			script = ((Properties)ArrayListUtil.getObject((ArrayList)ArrayListUtil.getObject(VersionPool,"V" + version), type)).getProperty(scriptID);
		}

		return script;
	}

	/**
	 * Runs one rule element and returns "{OBJECTS:..,RETURNS:..,RESULTS:..}". Any exception is
	 * turned into an error result instead of being thrown.
	 */
	public static String execScript(String msgID, String db, String id, String type, String unique, String version, String bom, String process) throws Exception {
		String result = "";
		
		try {
			RuleLogCount++;
			//控制并发量
			CountPool.add(null);
			double startTime = System.currentTimeMillis();
			String paramObjects = "";
			String paramScript = "";
			String script = "";
			String processScript = process;
			// ShowProcess adds no script text; it adds the CallRules trace to the result.
			if ("ShowProcess".equals(process)) processScript = "";
			Connection connection = null;
			
			// Takes the fast path when compiled scripts exist and the version is empty or current:
			// a short driver is run against the precompiled scene. For id S1, type Rule and unique
			// R7 it reads "OBJECTS = {...};initPARAMS_S1();<process>;callRule_R7();".
			if (UseScripter && (version.equals("") || version.equals(ModelVersion.getProperty(id)))) {
				script = "OBJECTS = " + bom + ";"
					   + "initPARAMS_" + id + "();"
					   + processScript + ";"
					   + "call" + type + "_" + unique + "();";
			} else {
				// Otherwise the element's own script and the scene's parameter file are fetched.
				script = getScriptContent(id, type, unique, version);
				paramScript = getScriptParam(id, type, unique, version);
			}

			DataObject dataObject = new DataObject();
			// A null or empty script means nothing runs and only the output collection follows.
			if (script != null && !script.equals("")) {
				// Scripts for the current version resolve relative files from Config; other
				// versions use that version's Bin folder.
				if (version.equals("") || version.equals(ModelVersion.getProperty(id))) {
					dataObject.ScriptPath = RootPath + "/Config/";
				} else {
					dataObject.ScriptPath = RootPath + "/Version/" + id + "/" + version + "/Bin";
				}
				// An unregistered db name gives null, and the script runs without a connection.
				connection = getConnection(db); 
				
				if (connection != null)
					dataObject.setConnection(connection);
				try {
				    dataObject.BOM = new JSONObject(bom);
					dataObject.ReadFile = ReadFile;

					// On the slow path the parameter text plus the process text becomes the
					// prelude DataObject runs before the script.
					if (!UseScripter || (!version.equals("") && !version.equals(ModelVersion.getProperty(id)))) {
						paramObjects = paramScript + processScript + ";\n";
						dataObject.ParamScript = paramObjects;
					}
					
					dataObject.Version = version;
					if (!ReadFile) dataObject.VersionPool = VersionPool;
					
					if (UseScripter && (version.equals("") || version.equals(ModelVersion.getProperty(id)))) {
						dataObject.runScript(getScripter(id), script).toString();
					} else {
						dataObject.execScript(script).toString();
					}
				}finally{
					if (connection != null)
						connection.close();
				}
			}

			//收集Kind含Out的输出项,作为返回的OBJECTS
			JSONObject outObjects = new JSONObject();
			// Walks two levels of the BOM: an item object whose Kind contains "Out" is copied as
			// objectName.itemName with Kind removed; a non-object item makes the whole parent
			// object count when the parent's Kind contains "Out". For example,
			// {Cust:{Score:{Kind:'Out',v:5}}} yields {Cust:{Score:{v:5}}}.
			for (int i = 0; i < dataObject.BOM.length(); i++) {
				String objectName = dataObject.BOM.names().get(i).toString();
				Object value = dataObject.BOM.get(objectName);
				if (value.getClass().getName().equals("com.velvora.core.json.JSONObject")) {
					JSONObject object = (JSONObject)value;
					for (int j = 0; j < object.length(); j++) {
						String itemName = object.names().get(j).toString();
						Object itemValue = object.get(itemName);
						if (itemValue.getClass().getName().equals("com.velvora.core.json.JSONObject")) {
							JSONObject item = (JSONObject)itemValue;
							if (item.has("Kind") && item.getString("Kind").indexOf("Out") > -1) {
								item.remove("Kind");
								outObjects = CommonUtil.updateJSONObject(outObjects, new JSONObject("{" + objectName + ":{" + itemName + ":" + item + "}}"));
							}
						} else if (object.has("Kind") && object.getString("Kind").indexOf("Out") > -1) {
							object.remove("Kind");
							outObjects = CommonUtil.updateJSONObject(outObjects, new JSONObject("{" + objectName + ":" + object + "}"));
						}
					}
				}
			}

			result = "{OBJECTS:" + outObjects.toString() + ",RETURNS:" + dataObject.Returns.toString() + ",RESULTS:" + dataObject.Results.toString() + "}";
			try{
			    CountPool.remove(0);
			}catch(Exception e){}
			
			if ("ShowProcess".equals(process)) result = CommonUtil.updateJSONString(result, dataObject.CallRules.toString());
		} catch(Exception e) {
			// Single quotes in the message become double quotes and newlines are removed, so the
			// text fits inside the single-quoted ERRMESSAGE value; STATUS is '0' and ERRCODE is
			// '1000'.
			result = "{RESULTS:{STATUS:'0',ERRCODE:'1000',ERRMESSAGE:'"+(StringUtil.replace(e.toString(),"'","\"").replaceAll("\n",""))+"'}}";
		}
		
		return result;
	}

	/**
	 * Inserts one RULE_USER_LOG row when the engine database exists. The post-increment gives the
	 * row the current counter, so a counter of 42 writes LogID 42 and leaves 43.
	 */
	public void log10(String userID, String type, String objectType, String objectID) throws Exception {
		Connection conn = null;
		int count = 0;
		
		conn = getConnection("RuleEngine");
		if (conn != null) {
			count = UserLogCount++;
			PreparedStatement ps = conn.prepareStatement("INSERT INTO RULE_USER_LOG (LogID,UserID,Type,OccurTime,ObjectType,ObjectID) VALUES (?,?,?,?,?,?)");
			try {
				ps.setInt(1, count);
				ps.setString(2, userID);
				ps.setString(3, type);
				ps.setString(4, DateUtil.getNowTime());
				ps.setString(5, objectType);
				ps.setString(6, objectID);
				ps.executeUpdate();
			} finally {
				// Closes the statement even if the insert fails; the connection is closed after a
				// successful insert.
				ps.close();
			}
			conn.close();
		}
	}
}
