/*
 * Boots a trading server from TradeServer.xml. init loads the config document, registers Proxool
 * connection pools, caches exchange rates, runs an optional init class and starts Quartz jobs.
 * main then opens MINA line-based socket listeners, CXF web service endpoints, or both, depending
 * on ServiceType. All state lives in static fields, so init must run before getConfig,
 * getConnection or the start methods, because they read doc, CONNECTIONS and the port fields it
 * fills. Rates are reloaded from ERATE_INFO the first time getRate is called on a new day.
 */
package com.velvora.trade;

import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.DesUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Date;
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

public class TradeServer {
	/**
	 * Comma-delimited list of registered pool names that starts and ends with a comma, so
	 * getConnection can match whole names; loadDataSources appends to it.
	 */
	public static String CONNECTIONS = ",";
	public static String RootPath = "";
	public static Properties Property = new Properties();
	public static int Port = 7000;           //bind port
	public static int ServicePort = 6999;    //bind web service port
	public static boolean USE_SSL = false;
	public static boolean USE_LOG = false;
	/**
	 * Parsed TradeServer.xml, null until init; getConfig, setConfig, createScheduler and
	 * loadDataSources all rely on init having run first.
	 */
	public static XmlDocument doc = null;
	public static Logger logger = Logger.getLogger(TradeServer.class);
	/**
	 * Stays null when the config lists no Scheduler elements.
	 */
	public static Scheduler Scheduler = null;
	/**
	 * Holds the implementation from the most recent startService call; with several service ports,
	 * each call replaces it.
	 */
	public static com.velvora.socket.TradeServiceImpl service = null;
	
	/**
	 * Rate cache keyed by "C" plus the currency code, holding PRICE/UNIT; reloads add or overwrite
	 * entries but never remove them.
	 */
	public static Properties ERate = new Properties();
	/**
	 * The yyyy/MM/dd day the cache was last filled; getRate compares it with today to decide
	 * whether to reload.
	 */
	public static String RateDate = "";
	
	public static void loadERate() throws Exception{
		//load currency rate
		Connection conn = null;
		String sSelectMaxDateSql = "SELECT MAX(EFFICIENTDATE) FROM ERATE_INFO";
		conn = TradeServer.getConnection();
		// With no TradeServer pool registered (DBType EVAL), this returns with RateDate unchanged,
		// so every later getRate call tries again.
		if(conn==null) return;
		String sEficcientDate = CommonUtil.getSQLValue(sSelectMaxDateSql, conn);
		
    	// Only rows with the newest effective date are read; for example, PRICE 700 and UNIT 100
    	// store 7.0 under "C" plus the currency.
    	String sSql = "SELECT CURRENCY,PRICE/UNIT FROM ERATE_INFO WHERE EFFICIENTDATE='"+sEficcientDate+"'"; 
        ResultSet rs = conn.createStatement().executeQuery(sSql);
        while(rs.next()){
        	ERate.put("C"+rs.getString(1), rs.getDouble(2));
        }
        
        rs.getStatement().close();
        rs.close();
        conn.close();
        
        // Set only after a load has completed.
        RateDate = DateUtil.getNowTime("yyyy/MM/dd");
	}
	
	public static double getRate(String CurrencyType) throws Exception{
		String sNowDate = DateUtil.getNowTime("yyyy/MM/dd");
    	// RateDate starts empty, so the first call of each day triggers loadERate.
    	if(!RateDate.equals(sNowDate)){
    		loadERate();
    	}
    	// Currencies not in the cache count as rate 1.
    	if(ERate.get("C"+CurrencyType)==null) return 1; 
    	return NumberUtil.toDouble(""+ERate.get("C"+CurrencyType));
	}
	
	public static double getRate(String CurrencyTypeFrom,String CurrencyTypeTo) throws Exception{
		// Cross rate from the cached values: a From rate of 7.0 and an unknown To currency give
		// 7.0/1 = 7.0.
		return getRate(CurrencyTypeFrom)/getRate(CurrencyTypeTo);  
	}
	
	public static void createScheduler() throws Exception{
		// Each Scheduler element supplies a name, a job class and a cron expression in its date
		// attribute.
		List lst = doc.getNodeList("/Config/SchedulerList/Scheduler");
		if(lst.size()>0){
			SchedulerFactory sf = new StdSchedulerFactory();
			Scheduler = sf.getScheduler();
			for(Object obj:lst){
				Element e = (Element)obj;
				String name = e.attributeValue("name");

		        // Job and trigger share the element's name in group "System"; the trigger refers
		        // to the job by that name and group.
		        JobDetail jobDetail = new JobDetail(name,"System",Class.forName(e.attributeValue("class")));
		        CronTrigger trigger = new CronTrigger(name, "System",name, "System",e.attributeValue("date"));

		        // true replaces a job already stored under the same name and group.
		        Scheduler.addJob(jobDetail, true);

		        Date scheduledTime = Scheduler.scheduleJob(trigger);
		        logger.info(jobDetail.getFullName()+" 已启动: "+scheduledTime+" 间隔: "+trigger.getCronExpression());
			}
			// Jobs fire only after start, which runs once all of them are scheduled.
			Scheduler.start();
		}
	}
	
	public TradeServer() throws Exception{
		
	}
	
	public static void setRootPath(String rootPath){
		RootPath = rootPath;
		logger.info("RootPath="+RootPath);
	}
	
	public static Connection getConnection() throws Exception{
		return getConnection("");
	}
	
	public static Connection getConnection(String connName) throws Exception{
		// A null or empty name selects the main pool registered by loadDataSources.
		if(connName==null || connName.equals("")) connName = "TradeServer";
		// The commas on both sides stop partial matches: with CONNECTIONS ",TradeServer,", "Trade"
		// searches for ",Trade," and fails, while "TradeServer" matches and opens
		// "proxool.TradeServer".
		if(CONNECTIONS.indexOf(","+connName+",")>-1){
			return DriverManager.getConnection("proxool."+connName);
		}
		else{
			// Callers must handle null for names that were never registered.
			return null;
		}
	}
	
	public static void loadDataSources() throws Exception{
		String user = "";
		String pass = "";
		DesUtil des = new DesUtil("DES_KEY_PLACEHOLDER");
		// DBType EVAL skips the main pool, so getConnection() then returns null.
		if(!getConfig("DBType","").equals("EVAL")){
			CONNECTIONS += "TradeServer,";
			Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
			Properties info = new Properties();
			// Plain-text credentials are read once, then encrypted and written back with
			// Encode=true through setConfig, so later starts take the decrypt branch.
			if(getConfig("Encode","").equals("true")){
				user = des.decrypt(getConfig("DBUser",""));
				pass = des.decrypt(getConfig("DBPassword",""));
			}
			else{
				user = getConfig("DBUser","");
				pass = getConfig("DBPassword","");
				setConfig("Encode","true");
				setConfig("DBUser",des.encrypt(user));
				setConfig("DBPassword",des.encrypt(pass));
			}
			// Main pool allows up to 100 connections with at least 1, opens up to 20 at once, and
			// runs housekeeping every 90000 ms.
			info.setProperty("proxool.maximum-connection-count", "100");
			info.setProperty("proxool.house-keeping-sleep-time","90000");
			info.setProperty("proxool.maximum-new-connections","20");
			info.setProperty("proxool.minimum-connection-count","1");
			info.setProperty("user", user);
			info.setProperty("password", pass);
			// Proxool alias URLs take the form "proxool.alias:driver:url"; the alias TradeServer
			// is what getConnection asks DriverManager for.
			ProxoolFacade.registerConnectionPool("proxool.TradeServer:"+getConfig("DBDriver","")+":"+getConfig("DBURL",""), info);
		}

		// Extra pools come from Connection elements, each with its own name, driver, URL and
		// credentials.
		List lst = doc.getNodeList("/Config/ConnectionList/Connection");
		if(lst.size()>0){
			for(Object obj:lst){
				Element e = (Element)obj;
				user = e.attributeValue("DBUser");
				pass = e.attributeValue("DBPassword");
				if("true".equals(e.attributeValue("Encode"))){
					user = des.decrypt(user);
					pass = des.decrypt(pass);
				}
				else{
					// These attribute changes alter doc only in memory; setConfig is the method
					// that writes doc to disk.
					e.setAttributeValue("Encode","true");
					e.setAttributeValue("DBUser",des.encrypt(user));
					e.setAttributeValue("DBPassword",des.encrypt(pass));
				}
				
				try{
					CONNECTIONS += e.attributeValue("name")+",";
					Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
					Properties info = new Properties();
					// Extra pools are capped at 30 connections and otherwise keep Proxool
					// defaults.
					info.setProperty("proxool.maximum-connection-count", "30");
					info.setProperty("user", user);
					info.setProperty("password", pass);
					ProxoolFacade.registerConnectionPool("proxool."+e.attributeValue("name")+":"+e.attributeValue("DBDriver")+":"+e.attributeValue("DBURL"), info);
					logger.info("Database "+e.attributeValue("name")+" connected.");
				}
				catch(Exception e2){
					// A pool that fails is logged and skipped, so the remaining pools still
					// register.
					logger.error("无法连接数据库 "+e.attributeValue("name")+"."+e2);
				}
			}
		}
	}

	//初始化内容  workPath:系统路径
	//throws Exception
	public static void init(String workPath) throws Exception{
		logger.info("init path "+workPath);
		if(!workPath.equals("")) setRootPath(workPath);
		// With an empty workPath, the file is read from the RootPath already set (empty at
		// startup, giving "/TradeServer.xml"), and RootPath is chosen only afterwards.
		doc = new XmlDocument(new File(RootPath+"/TradeServer.xml"));
		//配置信息中是否设置有工作路径
		if(workPath.equals("")){
			if(getConfig("RootPath","").equals("")){
				//System.properties包含了有关当前系统的个种信息
				//获取当前用户工作路径
				setRootPath(System.getProperty("user.dir"));
			}
			else setRootPath(getConfig("RootPath",""));
		}
		
		//判断是否启用SSL
		if(getConfig("USE_SSL","").equals("true")) USE_SSL = true;
		//判断是否启用日志
		if(getConfig("Log","").equals("true")) USE_LOG = true;
		// Port and ServicePort default to 7000 and 6999; a non-numeric value throws
		// NumberFormatException.
		Port = Integer.parseInt(getConfig("Port","7000"));
		ServicePort = Integer.parseInt(getConfig("ServicePort","6999"));
		// Pools must exist before loadERate, which needs the TradeServer connection.
		loadDataSources();
		loadERate();

		String classname = getConfig("InitClass","");
		if(!classname.equals("")){
			// InitClass must implement TradeAction; it runs once after pools and rates are ready
			// and before the scheduled jobs start.
			TradeAction action = (TradeAction)Class.forName(classname).newInstance();
			action.action();
		}
		
		createScheduler();
	}
	
	//从配置信息文件中获取name相应的值value
	public static String getConfig(String name,String defaultValue) throws Exception{
		// The value comes from the value attribute of the Property whose name matches; a missing
		// or empty value falls back to defaultValue, so an empty setting looks the same as an
		// absent one.
		String value=doc.getNodeProperty("/Config/PropertyList/Property[@name='"+name+"']","value");
		if(value==null || "".equals(value)) value = defaultValue;
		return value;
	}
	public static void setConfig(String name,String value) throws Exception{
		doc.setNodeText("/Config/PropertyList/Property[@name='"+name+"']","","value="+value);
		// Every call rewrites the whole TradeServer.xml under RootPath from the in-memory doc.
		FileUtil.writeStringToFile(new File(RootPath+"/TradeServer.xml"),doc.doc.asXML());
	}

	private static void addSSLSupport(DefaultIoFilterChainBuilder chain) throws Exception{
        SslFilter sslFilter = new SslFilter(BogusSslContextFactory
                .getInstance(true));
        // Added after mdc and before codec, so the text codec sees decrypted bytes.
        chain.addLast("sslFilter", sslFilter);
        logger.info("SSL ON");
	}
	
	public static void start() throws Exception{
		// Opens PortCount consecutive ports starting at Port; for example, Port 7000 and PortCount
		// 3 bind 7000, 7001 and 7002.
		int portNo = Integer.parseInt(getConfig("PortCount","1"));
		for(int i=0;i<portNo;i++){
			start(Port+i);
		}
		logger.info("Server ready...");
	}

	public static void start(int iPort) throws Exception{
        // Each call creates its own acceptor with 16 I/O processors.
        NioSocketAcceptor acceptor = new NioSocketAcceptor(16);

        DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();
        chain.addLast("mdc", new MdcInjectionFilter());
 
		if(USE_SSL) addSSLSupport(chain);
		
        TextLineCodecFactory lineCodecFactory = new TextLineCodecFactory();
        // Each message is one text line, and the codec rejects lines longer than 900000
        // characters.
        lineCodecFactory.setDecoderMaxLineLength(900000);   //最大报文长度
        lineCodecFactory.setEncoderMaxLineLength(900000);   //最大报文长度
        chain.addLast("codec", new ProtocolCodecFilter(lineCodecFactory));
 
        String sHandler = getConfig("Handler","");
        if("".equals(sHandler)) sHandler = "com.velvora.trade.TradeProtocolHandler";
        // The handler class must be TradeProtocolHandler or a subclass; otherwise the cast throws
        // ClassCastException before the port is bound.
        acceptor.setHandler((TradeProtocolHandler)Class.forName(sHandler).newInstance()); //handler
        
        // Binds iPort on all local addresses.
        acceptor.bind(new InetSocketAddress(iPort)); //bind
        logger.info("Listening on port "+iPort);
	}
	
	/**
	 * 启动webservice服务
	 * @param host
	 * @param port
	 * @throws Exception
	 */
	public static void startService(String host,int port) throws Exception{
		// Publishes the com.velvora.socket interface and implementation, not the same-named types
		// in this package.
		service = new com.velvora.socket.TradeServiceImpl();
		ServerFactoryBean factory = new ServerFactoryBean();
		factory.setServiceClass(com.velvora.socket.TradeService.class);
		factory.setAddress("http://"+host+":"+port+"/tradeservice");
		factory.setServiceBean(service);
		factory.setServiceName(new QName("trade.velvora.com","TradeServices"));
		factory.create();
		logger.info("http://"+host+":"+port+"/tradeservice");
	}
	
	public static void main(String[] args) throws Exception{
		try{
			new TradeServer();
			
			if(args.length>0){
				// A first argument of "EVAL" or empty falls back to the working directory, so main
				// never passes an empty path to init.
				if(args[0].equals("EVAL") || args[0].equals("")) init(System.getProperty("user.dir"));
				else init(args[0]);
			}
			else{
				init(System.getProperty("user.dir"));
			}
			
			String sServiceType = getConfig("ServiceType","Socket");
			//如果使用webservice通讯方式，则启动对应的服务
			if(sServiceType.indexOf("WebService")>-1){
				//web服务发布端口
				int iServicePortCount = Integer.parseInt(getConfig("ServicePortCount","1"));
				//发布的是授信交易服务，需先按同目录的 SocketServer.xml 初始化授信引擎
				com.velvora.socket.SocketServer.init(RootPath);
				for(int i=0;i<iServicePortCount;i++){
					// Service ports count downward: ServicePort 6999 with two ports publishes on
					// 6999 and 6998. The host defaults to this machine's address.
					startService(getConfig("IP",InetAddress.getLocalHost().getHostAddress()),ServicePort-i);
				}
			}
			//如果使用socket通讯方式，则启动对应的服务
			if(sServiceType.indexOf("Socket")>-1){
				//socket端口-起始端口
				int iPortCount = Integer.parseInt(getConfig("PortCount","1"));
				for(int i=0;i<iPortCount;i++){
					//当前端口
					start(Port+i);
				}
			}
		}
		catch(Exception e){
			// Any startup failure is only printed.
			e.printStackTrace();
		}
	}
}
