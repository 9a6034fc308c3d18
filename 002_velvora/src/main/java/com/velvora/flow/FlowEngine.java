/*
 * Boots a workflow server from a FlowEngine.xml config file and keeps all its shared state in
 * static fields. main runs init, which reads the config, sets the root path, registers the main
 * Proxool pool and builds the Hibernate SessionFactory. It then starts the FlowServiceImpl, a
 * Quartz job, the CXF web service and MINA socket listeners, and finally registers any extra data
 * source pools. Config values are read and written through the static XmlDocument doc, so init
 * must run before getConfig, setConfig or loadDataSources. Flow definitions, per-definition task
 * maps and scripts are cached in pools keyed by path.
 */
package com.velvora.flow;

import com.velvora.core.object.Environment;
import com.velvora.core.util.ArrayListUtil;
import com.velvora.core.util.DesUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.xml.XmlDocument;
import com.velvora.flow.job.ExpireJob;
import com.velvora.trade.TradeProtocolHandler;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.jbpm.api.ProcessEngine;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

public class FlowEngine {

	public static ProcessEngine processEngine;  //jBPM 引擎

	/**
	 * Comma-delimited list of registered pool names with a leading comma, e.g. ",FlowEngine,db1,",
	 * so getConnection can match a whole name between commas.
	 */
	public static String CONNECTIONS = ",";	//允许连接的数据池
	public static String RootPath = "";		//根目录
	public static String DBUser = "";		//数据库用户名
	public static String DBPassword = ""; 	//数据库口令
	public static int Port = 8000;			//WebService启动时所占用的端口
	public static int SocketPort = 7999;	//Socket启动时所占用的端口
	public static boolean ReadFile = false; // 配置项ReadFile
	
	public static boolean USE_SSL = false;	//使用加密(未启用)

	public static FlowServiceImpl service = null; // 提供的WebService接口  

	/**
	 * These pools are accessed through ArrayListUtil with a path string as key; StatePool holds,
	 * for each definition path, a map from task name to its task element.
	 */
	public static ArrayList DefinePool = new ArrayList(); // 缓冲流程描述
	public static ArrayList ScriptPool = new ArrayList(); // 缓冲脚本内容用字符串
	public static ArrayList StatePool = new ArrayList();  // 缓冲流程内任务的状态
	public static Properties FlowDeploymentPool = new Properties();

	public static HashMap CurrentTask = new HashMap();
	public static XmlDocument doc = null;

	public static Log log = LogFactory.getLog(FlowEngine.class);
	
	// 以下为Quartz定时调度器相关内容
	public static Scheduler Scheduler = null;
	
	public FlowEngine() throws Exception{

	}	
	
	/**
	 * 创建调度器
	 * @throws Exception
	 */
	public static void createScheduler() throws Exception{
		  SchedulerFactory sf = new StdSchedulerFactory();
		  Scheduler = sf.getScheduler();
		  
		  // 创建一个检测流程过期的作业
		  JobDetail job = new JobDetail("ExpireJob", "System", ExpireJob.class);
		  // In Quartz cron fields this fires at second 0 of every minute, so ExpireJob runs once a
		  // minute; the trigger refers to the job by its name and group rather than by object.
		  CronTrigger trigger = new CronTrigger("Trigger1", "System", "ExpireJob", "System", "0 * * * * ?");
		  // Passing true replaces any stored job of the same name and group instead of failing.
		  Scheduler.addJob(job, true);
		  Scheduler.scheduleJob(trigger);  
		  
		  Scheduler.start();
		  
	}
	
	// 以下为一些其他通用方法

	/**
	 *取得数据库连接
	 * 
	 * @param dataSource
	 *            数据库名称
	 */
	public static Connection getConnection(String dataSource) throws Exception{
		// Wrapping the name in commas stops partial matches: with CONNECTIONS ",FlowEngine,db1,",
		// "db" is not found and null is returned, while "db1" opens a connection through the
		// Proxool alias proxool.db1.
		if (CONNECTIONS.indexOf( "," + dataSource + "," ) > -1)
			return DriverManager.getConnection("proxool." + dataSource);//这里根据dataSource的不同取到各个数据池
		else
			return null;
	}
   
	/**
	 * 取得流程信息
	 * 
	 * @param definePath
	 *            流程位置
	 */
	public static XmlDocument getDefine( String definePath ) throws Exception{
		XmlDocument definition = (XmlDocument)ArrayListUtil.getObject( DefinePool, definePath, null );
		// 当流程不在系统中时，进行reload
		if (definition == null){
			// A cache miss triggers a reload and exactly one more lookup; whatever that second
			// lookup yields is returned, with no further retries.
			FlowServiceImpl.reload();
			definition = (XmlDocument)ArrayListUtil.getObject(DefinePool, definePath, null);
		}
		return definition;
	}
	
	/**
	 * 设置流程信息
	 * @param definePath
	 * @param xmldoc
	 * @throws Exception
	 */
	public static void setDefine( String definePath, XmlDocument xmldoc ) throws Exception{
		// Storing the document and rebuilding its task map together keeps DefinePool and StatePool
		// in step for the same path; getTaskDefine reads the map built here.
		ArrayListUtil.setObject( DefinePool, definePath, xmldoc);
		
		// 缓冲流程中的任务状态
		HashMap States = new HashMap();
		List nodes = xmldoc.getNodeList("/process/task");
		for(Object obj : nodes){
			Element elem = (Element)obj;
			// Keyed by each task's name attribute; if two tasks share a name, the later element in
			// document order replaces the earlier one.
			States.put(elem.valueOf("@name"), elem);
		}
		ArrayListUtil.setObject(StatePool, definePath, States);
	}
	
	/**
	 * 取得任务状态
	 * @param definePath
	 * @param taskName
	 * @return
	 * @throws Exception
	 */
	public static Element getTaskDefine( String definePath, String taskName ) throws Exception{
		// Needs setDefine to have run for definePath; a task name absent from the map gives null.
		HashMap States = (HashMap)ArrayListUtil.getObject(StatePool, definePath, null);
		return (Element)States.get(taskName);
	}
	
	/**
	 * 取得脚本内容
	 * 
	 * @param scriptPath
	 * @return
	 * @throws Exception
	 */
	public static String getScript( String scriptPath ) throws Exception{
		// A missing path falls back to the default, and the concatenation turns whatever object is
		// stored into a String.
		return ArrayListUtil.getObject( ScriptPool, scriptPath, "" ) + "";
	}
	
	/**
	 * 写入脚本内容
	 * 
	 * @param scriptPath
	 * @param scriptText
	 * @throws Exception
	 */
	public static void setScript(String scriptPath, String scriptText) throws Exception{
		ArrayListUtil.setObject(ScriptPool, scriptPath, scriptText);
	}

	/**
	 * 加载数据池信息
	 * @throws Exception
	 */
	public static void loadDataSources() throws Exception{
		List list = doc.getNodeList("/Config/ConnectionList/Connection");
		if (list.size() > 0){
			// Uses the same DesUtil key string as init.
			DesUtil us = new DesUtil("des-key-placeholder");
			for (Object o : list){
				Element elem = (Element)o;
				try{
					CONNECTIONS += elem.attributeValue("name") + ",";
					Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");

					Properties connInfo = new Properties();
					
					String user = elem.attributeValue("DBUser");
					String password = elem.attributeValue("DBPassword");
					
					// Entries not yet marked Encode="true" are taken as plain text: their
					// credentials are used as they are, and encrypted copies replace them in the
					// in-memory document, which is saved after the loop so the next start takes
					// the decrypt branch.
					if ("true".equals(elem.attributeValue("Encode"))){
						user = us.decrypt(user);
						password = us.decrypt(password);
					}else{
						elem.setAttributeValue("Encode","true");
						elem.setAttributeValue("DBUser", us.encrypt(user));
						elem.setAttributeValue("DBPassword", us.encrypt(password));
					}					

					connInfo.setProperty("proxool.maximum-connection-count", "100");
					connInfo.setProperty("user", user);
					connInfo.setProperty("password", password );

					// The alias is "proxool." + name + ":" + DBDriver + ":" + DBURL, with at most
					// 100 connections; getConnection later opens it by "proxool." + name alone.
					ProxoolFacade.registerConnectionPool(
					        "proxool." + elem.attributeValue("name") + ":" 
					        + elem.attributeValue("DBDriver") + ":" + elem.attributeValue("DBURL"),
					        connInfo);
					
					log.info("Database " + elem.attributeValue("name") + " connected.");
				}catch(Exception e){
					// A failure for one entry is logged and the loop goes on with the next entry.
					log.error("Cann't connect Database " + elem.attributeValue("name") + "." + e);
				}
			}
			
			// The whole config is rewritten once after the loop, and only when at least one
			// Connection entry exists.
			FileUtil.writeStringToFile( new File(RootPath + "/FlowEngine.xml"), doc.doc.asXML());
		}
	}

	/**
	 * 初始化引擎
	 * @param rootPath 根目录
	 * @throws Exception
	 */
	public static void init(String rootPath) throws Exception{
		log.info("init path " + rootPath);
		// An explicit root is applied before the config file is opened, because the file path is
		// built from RootPath. With an empty argument, the file is read relative to whatever
		// RootPath already holds, and the root is then taken from the RootPath property or, if
		// that is empty, from user.dir.
		if (!rootPath.equals("") ) setRootPath( rootPath );

		doc = new XmlDocument(new File(RootPath + "/FlowEngine.xml"));
		
		if (rootPath.equals("")){
			if (getConfig("RootPath", "").equals(""))
				setRootPath(System.getProperty("user.dir"));
			else
				setRootPath(getConfig("RootPath", ""));
		}

		// Only the exact string "true" turns ReadFile on.
		if (getConfig("ReadFile", "").equals("true"))
			ReadFile = true;

		// A non-numeric Port or SocketPort value makes parseInt throw and stops init.
		Port = Integer.parseInt(getConfig("Port", "8000"));
		SocketPort = Integer.parseInt(getConfig("SocketPort", "7999"));
		
		DesUtil us = new DesUtil("des-key-placeholder");
		// Same plain-text-to-encrypted pattern as loadDataSources; each setConfig call saves
		// FlowEngine.xml, so the file is written three times in the else branch.
		if (getConfig("Encode", "").equals("true")){
			DBUser = us.decrypt(getConfig("DBUser", ""));
			DBPassword = us.decrypt(getConfig("DBPassword", ""));
		}else{
			DBUser = getConfig("DBUser", "");
			DBPassword = getConfig("DBPassword", "");
			
			setConfig("Encode", "true");
			setConfig("DBUser", us.encrypt(DBUser));
			setConfig("DBPassword", us.encrypt(DBPassword));
		}
		
		// Any DBType other than EVAL, including an empty one, registers the main pool "FlowEngine"
		// with up to 200 connections and adds it to CONNECTIONS.
		if(!getConfig("DBType", "").equals("EVAL")){
			// 使用Proxool连接池
			CONNECTIONS += "FlowEngine,";

			Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
			Properties connInfo = new Properties();
			connInfo.setProperty("proxool.maximum-connection-count", "200");
			connInfo.setProperty("user", DBUser );
			connInfo.setProperty("password", DBPassword );	

			ProxoolFacade.registerConnectionPool(
			        "proxool.FlowEngine:" 
			        + getConfig("DBDriver", "") + ":" + getConfig("DBURL", ""),
			        connInfo);
		}
		
		Properties props = new Properties();
		props.setProperty("hibernate.connection.provider_class", "org.hibernate.connection.ProxoolConnectionProvider");
		// Hibernate draws its connections from the Proxool alias proxool.FlowEngine.
		props.setProperty("hibernate.proxool.pool_alias", "proxool.FlowEngine");
		props.setProperty("hibernate.dialect", getConfig("DBDialect", ""));
		props.setProperty("hibernate.show_sql", getConfig("ShowSQL", "false"));
		
		// hibernate.hbm2ddl.auto is set only when the hbm2ddl property is non-empty.
		if (!getConfig("hbm2ddl", "").equals("")){ 
			props.setProperty("hibernate.hbm2ddl.auto", getConfig("hbm2ddl", ""));
		}
		
		// configure() first loads hibernate.cfg.xml from the classpath; the four mapping files
		// below are then added through this class's class loader before the factory is built.
		Configuration cfg = new Configuration().configure().setProperties(props);
		
		cfg.addResource("com/velvora/flow/repository.hbm.xml", FlowEngine.class.getClassLoader());
		cfg.addResource("com/velvora/flow/execution.hbm.xml", FlowEngine.class.getClassLoader());
		cfg.addResource("com/velvora/flow/history.hbm.xml", FlowEngine.class.getClassLoader());
		cfg.addResource("com/velvora/flow/task.hbm.xml", FlowEngine.class.getClassLoader());
		
		sessionFactory = cfg.buildSessionFactory();
	}
	
	/**
	 * Stays null until init reaches its last step.
	 */
	public static SessionFactory sessionFactory = null; 

	/**
	 * 取得配置
	 * @param propName 项目名
	 * @param defaultValue 缺省值 若没有配置则为缺省值
	 * @return String 同名项目的值String
	 * @throws Exception
	 */
	public static String getConfig(String propName, String defaultValue) throws Exception{
		String Config = "";
		// Looks up the Property element whose name attribute equals propName and reads its value
		// attribute.
		Config = doc.getNodeProperty("/Config/PropertyList/Property[@name='" + propName + "']", "value");
		
		// Absent and empty values both fall back to defaultValue, so an empty setting in the file
		// cannot override a non-empty default.
		if ((Config == null) || ( "".equals(Config) ))  Config = defaultValue;
		return Config;
	}
	
	/**
	 * 写入配置
	 * @param propName 项目名
	 * @param newValue 新值
	 * @throws Exception
	 */
	public static void setConfig(String propName, String newValue) throws Exception{
		// Changes the node in the in-memory document, then saves the full document to
		// RootPath/FlowEngine.xml on every call.
		doc.setNodeText("/Config/PropertyList/Property[@name='" + propName + "']","","value=" + newValue);
		FileUtil.writeStringToFile( new File(RootPath + "/FlowEngine.xml"), doc.doc.asXML());
	}
	
	/**
	 * 启动WebService(CXF)
	 * @param ip
	 * @param port
	 * @throws Exception
	 */
	public static void start( String ip, int port ) throws Exception{
		ServerFactoryBean svrFactory = new ServerFactoryBean();
		svrFactory.setServiceClass(FlowService.class);
		// Each call publishes one endpoint; main calls this once per web service port.
		svrFactory.setAddress("http://" + ip + ":" + port + "/flowservice");
		// Requests are served by the static service field, so main assigns it before calling this
		// method.
		svrFactory.setServiceBean(service);
		svrFactory.setServiceName(new QName("flow.velvora.com", "FlowServices"));
        svrFactory.create();
        log.info("http://" + ip + ":" + port + "/flowservice");
	}
	
	/**
	 * 启动Socket Service(MINA)
	 * @param port 端口号
	 * @throws Exception
	 */
	public static void start(int port) throws Exception {
		// The argument sets the number of NIO processors MINA uses for I/O.
		NioSocketAcceptor acceptor = new NioSocketAcceptor(16);
	            
		DefaultIoFilterChainBuilder ftcb = acceptor.getFilterChain();
		// Filters run in the order added: MDC injection first, then the line codec.
		ftcb.addLast("mdc", new MdcInjectionFilter());
		
		TextLineCodecFactory tcf = new TextLineCodecFactory();
		// Each message is one text line, and the same 900000 length limit applies to decoding and
		// to encoding.
		tcf.setDecoderMaxLineLength(900000);
		tcf.setEncoderMaxLineLength(900000);
		
		ftcb.addLast("codec", new ProtocolCodecFilter(tcf));
		
		String sHandler = getConfig("Handler", "");
		if ("".equals(sHandler)) sHandler = "com.velvora.flow.TradeFlowHandler";
		
		// The Handler property names a class created by reflection through its no-argument
		// constructor; it must implement TradeProtocolHandler or the cast fails.
		TradeProtocolHandler handler = (TradeProtocolHandler)Class.forName(sHandler).newInstance();
		acceptor.setHandler(handler);
		// Binds the port on all local addresses.
		acceptor.bind(new InetSocketAddress(port));
		log.info("Listening on port " + port);
	}

	/**
	 * 设置根目录
	 * @param rootPath 根目录
	 */

	public static void setRootPath(String rootPath) {
		RootPath = rootPath;
		
		// Keeps Environment.ContentRoot equal to RootPath so code reading either field sees the
		// same root.
		Environment.ContentRoot = RootPath;
		
		log.info("RootPath=" + RootPath);

	}
	
	/**
	 * Main Function
	 *
	 */
	public static void main(String[] args) throws Exception{

		new FlowEngine();
		if (args.length > 0){
			// "EVAL" or an empty first argument both mean the working directory is the root; any
			// other value is used as the root path.
			if (args[0].equals("EVAL") || 
					args[0].equals("")) {
				init(System.getProperty("user.dir"));
			}
			else {
				init(args[0]);
			}
		}else{
			init(System.getProperty("user.dir"));
		}
		
		// The IP falls back to the local host's address when the config has none.
		String ip = getConfig("IP", InetAddress.getLocalHost().getHostAddress());
		String ServiceType = getConfig("ServiceType", "WebService");

		service = new FlowServiceImpl();
		service.RootPath = RootPath;
		log.info("start");

		// The service is started and the scheduler created before any listener is bound.
		service.startup();
		createScheduler();
		// ServiceType is tested by substring, so a value such as "WebService,Socket" starts both
		// kinds of listener.
		if (ServiceType.indexOf("WebService")>-1){
			int ServiceCount = Integer.parseInt(getConfig("ServiceCount", "1"));
			for (int i=0;i< ServiceCount; i++){
				// Web service ports count upward from Port: Port 8000 with ServiceCount 3 uses
				// 8000, 8001 and 8002.
				start(ip, Port + i);
			}
		}
		
		if (ServiceType.indexOf("Socket")>-1){
			int PortCount = Integer.parseInt(getConfig("PortCount", "1"));		
			for (int i=0;i< PortCount; i++){
				// Socket ports count downward from SocketPort: 7999 with PortCount 2 uses 7999 and
				// 7998, so at the defaults they stay clear of the upward web service range.
				start(SocketPort - i);
			}
		}
		
		// Extra data sources are registered after the listeners are up; until this runs,
		// getConnection returns null for their names.
		loadDataSources();
		log.info("Server ready...");
	}
}
