/*
 * Boots a trade server from the TradeServer.xml config file: init loads the file, sets the root
 * path, port and flag fields, registers Proxool connection pools, runs an optional init action and
 * starts Quartz cron jobs. main then opens CXF web service endpoints, MINA text-line socket
 * listeners, or both, as ServiceType says. All state lives in static fields, so init must run
 * before getConfig, getConnection or any start method, since they read doc, CONNECTIONS and the
 * ports it fills in. Settings are read by property name from /Config/PropertyList, and empty
 * values count as missing.
 */
package com.velvora.trade;

import com.velvora.core.util.FileUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.log4j.Logger;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.dom4j.Element;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

public class TradeServer{

	/**
	 * Comma-delimited list of registered pool names that starts and ends with a comma, e.g.
	 * ",TradeServer,Hist,", so getConnection can match ",name," without hitting a longer name that
	 * contains it.
	 */
	public static String CONNECTIONS=",";
	/**
	 * Base directory for TradeServer.xml; empty until init sets it, and setConfig writes the file
	 * back under it.
	 */
	public static String RootPath ="";
	public static Properties Property = new Properties();
	
	/**
	 * Default first socket port; init overwrites it from the Port property, and socket listeners
	 * take Port, Port+1 and so on for PortCount ports.
	 */
	public static int Port = 7000;
	/**
	 * Default first web service port; main counts down from it: ServicePort, ServicePort-1 and so
	 * on.
	 */
	public static int ServicePort = 6999;
	public static boolean USE_SSL = false;
	public static boolean USE_LOG = false;
	/**
	 * Parsed configuration, null until init; every config read and write goes through it.
	 */
	public static XmlDocument doc = null;
	public static Logger logger = Logger.getLogger(TradeServer.class);
	/**
	 * Stays null when the config lists no Scheduler entries.
	 */
	public static Scheduler Scheduler = null;
	/**
	 * Holds the bean of the latest startService call; each call replaces it.
	 */
	public static com.velvora.socket.TradeServiceImpl service = null;
	
	/**
	 * Registers one job per /Config/SchedulerList/Scheduler element, using the class attribute, in
	 * group System, with a cron trigger of the same name built from the date attribute. addJob
	 * with true replaces a job already stored under that name. A bad class name or cron expression
	 * throws before start, so the scheduler is not started.
	 */
	public static void createScheduler() throws Exception{
        List list = doc.getNodeList("/Config/SchedulerList/Scheduler");
        if(list.size()>0){  
	        JobDetail job;
	        CronTrigger trigger;
		    SchedulerFactory sf = new StdSchedulerFactory();
	        Scheduler = sf.getScheduler();
	        Element node;
	        String sName;
	    	Iterator iter = list.iterator();
	        while(iter.hasNext()){
	            node = (Element)iter.next();
	            sName = node.attributeValue("name");
	            job = new JobDetail(sName, "System", Class.forName(node.attributeValue("class")));
	            trigger = new CronTrigger(sName,"System",sName,"System",node.attributeValue("date"));
	            Scheduler.addJob(job,true);
	            // scheduleJob returns the trigger's first fire time, which is logged.
	            Date ft = Scheduler.scheduleJob(trigger);
	
	        	logger.info(job.getFullName() + " 已启动: " + ft + " 间隔: " + trigger.getCronExpression());
	        }
	        // Started only after every job is added, so no trigger fires while entries are still
	        // being registered.
	        Scheduler.start();
        }
	}

	public static Connection getConnection() throws Exception{
		return getConnection("");
	}
	
	/**
	 * A blank or null name means the main TradeServer pool. The name must appear in CONNECTIONS or
	 * null is returned with no exception, so callers must check for null; e.g. with CONNECTIONS
	 * ",TradeServer," a request for "Hist" returns null. A match opens a pooled connection through
	 * the Proxool alias proxool.<name>.
	 */
	public static Connection getConnection(String sName) throws Exception{
		if(sName==null||sName.equals("")) sName="TradeServer";
		if(CONNECTIONS.indexOf(","+sName+",")>-1) 
			return DriverManager.getConnection("proxool." + sName);
		else return null;
	}
	
	public static void loadDataSources() throws Exception{
		// When DBType is EVAL nothing is registered for TradeServer, so getConnection() with no
		// name returns null.
		if(!getConfig("DBType","").equals("EVAL")){
			CONNECTIONS += "TradeServer,"; 
            // Load JDBC driver
            Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
            // JDBC connection properties
           	Properties info = new Properties();
            info.setProperty("proxool.maximum-connection-count",    "100");
            info.setProperty("proxool.house-keeping-sleep-time",    "90000");
            info.setProperty("proxool.maximum-new-connections",    "20");
            info.setProperty("proxool.minimum-connection-count",    "1");
            
            info.setProperty("user",       getConfig("DBUser",""));
            info.setProperty("password",   getConfig("DBPassword",""));

            // The pool URL has the form proxool.alias:driverClass:jdbcUrl; alias TradeServer is
            // what getConnection opens later.
            ProxoolFacade.registerConnectionPool("proxool.TradeServer:" + getConfig("DBDriver","") + ":" + getConfig("DBURL",""), info);
		}
        List list = doc.getNodeList("/Config/ConnectionList/Connection");
        if(list.size()>0){   
	        Element node;
	    	Iterator iter = list.iterator();
	        while(iter.hasNext()){
	            node = (Element)iter.next();
		        try{
					// The name is appended before registration, so it stays in CONNECTIONS even if
					// registration below throws.
					CONNECTIONS += node.attributeValue("name") + ",";  
		            // Load JDBC driver
		            Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
		            // JDBC connection properties
		           	Properties info = new Properties();
		            info.setProperty("proxool.maximum-connection-count",    "30");
		            info.setProperty("user", node.attributeValue("DBUser"));
		            info.setProperty("password", node.attributeValue("DBPassword"));
		            
		            ProxoolFacade.registerConnectionPool("proxool." + node.attributeValue("name") + ":" + node.attributeValue("DBDriver") + ":" + node.attributeValue("DBURL"), info);
		        	logger.info("Database " + node.attributeValue("name") + " connected.");
		        }catch(Exception e){
		        	// A failed pool is only logged, and the loop goes on to the next element.
		        	logger.error("无法连接数据库 " + node.attributeValue("name") + "." + e);
		        }
	        }
        }
	}
	
	/**
	 * An empty path reads TradeServer.xml under the current RootPath, then takes RootPath from the
	 * RootPath property or from user.dir; a non-empty path sets RootPath first, so the file is
	 * read from there.
	 */
	public static void init(String sPath) throws Exception{
		logger.info("init path " + sPath);
		if(!sPath.equals("")) setRootPath(sPath);
		doc = new XmlDocument(new File(RootPath + "/TradeServer.xml"));
		if(sPath.equals("")){
			if(getConfig("RootPath","").equals("")) setRootPath(System.getProperty("user.dir"));
			else setRootPath(getConfig("RootPath",""));
		}
        if(getConfig("USE_SSL","").equals("true")) USE_SSL = true;
        if(getConfig("Log","").equals("true")) USE_LOG = true;
        // parseInt throws on a non-numeric value, which aborts init before any pool is registered.
        Port = Integer.parseInt(getConfig("Port","7000"));
        ServicePort = Integer.parseInt(getConfig("ServicePort","6999"));
        // Pools are registered before the InitClass action and the scheduler, so code they run can
        // already call getConnection.
        loadDataSources();
        String sInitClass = getConfig("InitClass","");
        if(!sInitClass.equals("")){
        	// The class must have a public no-arg constructor and implement TradeAction, or
        	// newInstance or the cast throws.
        	TradeAction o = (TradeAction)Class.forName(sInitClass).newInstance();
        	o.action();
        }
        createScheduler();
	}
	
	/**
	 * Reads the value attribute of the Property element whose name attribute equals sName; null or
	 * empty yields the default, e.g. a missing Port gives "7000".
	 */
	public static String getConfig(String sName,String sDefaultValue) throws Exception{
		String sResult = doc.getNodeProperty("/Config/PropertyList/Property[@name='" + sName + "']", "value");
		return (sResult==null)||("".equals(sResult))?sDefaultValue:sResult;
	}
	
	/**
	 * sDefaultValue is the value written, not a fallback; the whole document is then rewritten to
	 * TradeServer.xml under RootPath, so RootPath must point where init read the file.
	 */
	public static void setConfig(String sName,String sDefaultValue) throws Exception{
		doc.setNodeText("/Config/PropertyList/Property[@name='" + sName + "']","","value=" + sDefaultValue);
		FileUtil.writeStringToFile(new File(RootPath + "/TradeServer.xml"),doc.doc.asXML());
	}
	
	static private void addSSLSupport(DefaultIoFilterChainBuilder chain) throws Exception {
		SslFilter sslFilter = new SslFilter(BogusSslContextFactory.getInstance(true));
	    chain.addLast("sslFilter", sslFilter);
	    
	    logger.info("SSL ON");
	}
	
	/**
	 * 缺省监听的端口
	 * @throws Exception
	 */
    public static void start() throws Exception {
    	// Opens PortCount consecutive listeners from Port; e.g. Port 7000 and PortCount 3 bind
    	// 7000, 7001 and 7002.
    	int iPortCount = Integer.parseInt(getConfig("PortCount","1"));
    	for(int i=0;i<iPortCount;i++) start(Port+i);
    	logger.info("Server ready...");
    }
    
    /**
     * 根据端口号监听
     * @param iPort
     * @throws Exception
     */
    public static void start(int iPort) throws Exception {
		// The acceptor spreads the accepted sessions over 16 I/O processors.
		NioSocketAcceptor acceptor = new NioSocketAcceptor(16);
		
		DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();
		MdcInjectionFilter mdcInjectionFilter = new MdcInjectionFilter();
		// Placed first in the chain, so log lines from later filters and from the handler carry
		// session context.
		chain.addLast("mdc", mdcInjectionFilter);
		// SSL filter
		if(USE_SSL) addSSLSupport(chain);
	    
		// 加入粘包处理
		TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory();
		// A message line beyond this length fails, which caps the size of one trade payload.
		textLineCodecFactory .setDecoderMaxLineLength(900000);
		textLineCodecFactory .setEncoderMaxLineLength(900000);
		// The codec comes after the mdc and ssl filters, so incoming bytes are decrypted before
		// they are split into lines.
		chain.addLast("codec",new ProtocolCodecFilter(textLineCodecFactory));
		
		String sHandler = getConfig("Handler","");
		if("".equals(sHandler)) sHandler = "com.velvora.trade.TradeProtocolHandler";
		// A configured Handler class must extend TradeProtocolHandler or the cast throws; each
		// port gets its own handler instance.
		acceptor.setHandler((TradeProtocolHandler)Class.forName(sHandler).newInstance());
		// bind throws if the port is taken, which stops any later ports in the loop.
		acceptor.bind(new InetSocketAddress(iPort));
		logger.info("Listening on port " + iPort);
    }

    /**
     * 开启WEBSERVICE
     * @param sURL
     * @param iPort
     * @throws Exception
     */
    public static void startService(String sURL,int iPort) throws Exception{
    	service = new com.velvora.socket.TradeServiceImpl();
        ServerFactoryBean svrFactory = new ServerFactoryBean();           
        svrFactory.setServiceClass(com.velvora.socket.TradeService.class);         
        // The path /tradeservice is fixed; only the host and port vary between endpoints.
        svrFactory.setAddress("http://" + sURL + ":" + iPort + "/tradeservice");
        svrFactory.setServiceBean(service);
        svrFactory.setServiceName(new QName("trade.velvora.com", "TradeServices"));
        svrFactory.create();
        logger.info("http://" + sURL + ":" + iPort + "/tradeservice");
    }
	
    public TradeServer() throws Exception {
    }

    /**
     * 设置根目录
     * @param sPath
     */
    public static void setRootPath(String sPath){
    	RootPath = sPath;
    	logger.info("RootPath=" + RootPath);
    }
	
    /**
     * 启动入口
     * @param args
     */
    
    public static void main(String[] args) throws Exception {
    	try{
    		new TradeServer();
    		if(args.length>0) {
    			// An argument of EVAL or an empty string is treated like no argument and uses the
    			// working directory.
    			if(args[0].equals("EVAL")||args[0].equals("")) init(System.getProperty("user.dir"));
    			else init(args[0]);
    		}
            else init(System.getProperty("user.dir"));
            
            // 判断支持的服务方式
            String sServiceType = getConfig("ServiceType","Socket");
            int i = 0;
            // ServiceType is matched by substring, so a value naming both WebService and Socket
            // starts both kinds.
            if(sServiceType.indexOf("WebService")>-1){
	            int iPortCount = Integer.parseInt(getConfig("ServicePortCount","1"));
	            for(i=0;i<iPortCount;i++){
	            	// Web service ports count down, e.g. ServicePort 6999 with ServicePortCount 2
	            	// binds 6999 and 6998, while socket ports count up from Port.
	            	startService(InetAddress.getLocalHost().getHostAddress(),ServicePort-i);
	            }
            }
            if(sServiceType.indexOf("Socket")>-1){
	            int iPortCount = Integer.parseInt(getConfig("PortCount","1"));
		    	for(i=0;i<iPortCount;i++){
		    		start(Port+i);
		    	}
            }
    	}catch(Exception e){
    		// Any startup failure is printed and not rethrown, so main returns normally.
    		e.printStackTrace();
    	}
    }
    
}
