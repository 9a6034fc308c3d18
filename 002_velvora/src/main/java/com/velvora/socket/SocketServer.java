/*
 * Boots a server that reads its settings from SocketServer.xml under a root path, builds a
 * Hibernate session factory and Proxool pools, and caches exchange rates, currency names, product
 * rows and credit groups in static fields. It then starts MINA text-line socket listeners and/or
 * CXF web-service endpoints, plus Quartz jobs. main fixes the order: init must run first, because
 * getConfig reads the parsed doc and every loader needs sessionFactory. Services are then bound
 * according to ServiceType, followed by an optional monitor job and the scheduled jobs. All state
 * is static and shared by every handler and job in the process, and getRate reloads the rates
 * lazily when the day changes.
 */
package com.velvora.socket;

import com.velvora.core.object.Environment;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DBUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

public class SocketServer {
	/**
	 * Comma-delimited registry of pool names that starts and ends with a comma, so getConnection
	 * can match ",name," exactly; with the default pool and one configured pool "A" it reads
	 * ",SocketServer,A,".
	 */
	public static String CONNECTIONS=",";

	public static String RootPath="";
	public static String UpdateDate="";
	public static Properties Property=new Properties();
	/**
	 * Day of the last rate load, as yyyy/MM/dd; getRate compares it with today to decide whether
	 * to reload.
	 */
	public static String RateDate="";
	public static int    Port=7000;
	public static int    ServicePort=6999;  // web service port 
	public static int    BatchCount=20;     // batch count
	public static boolean USE_SSL=false;
	public static boolean USE_LOG=false;
	public static Properties ERate=new Properties();      // exchange rate
	public static Properties Currency=new Properties();   // currency
	public static HashMap ProductTree=new HashMap();      // product tree
	public static SocketObject SocketLog=null;            // socket log
	public static XmlDocument doc = null;	
	static Logger logger = Logger.getLogger(SocketServer.class);
	public static SessionFactory sessionFactory=null;
	public static String CPUState="";
	public static String MEMState="";
	public static String BatchNo="";
	/**
	 * init fills this with BatchCount null slots plus one extra, while DataArray gets exactly
	 * BatchCount slots.
	 */
	public static ArrayList ThreadArray=new ArrayList();  // Thread
	public static ArrayList DataArray=new ArrayList();    // batch data
	public static TradeServiceImpl service=null;
	public static int CalcCount=2000;   // calculate count
	public static int CalcThread=1;
	public static int CurrentThread=0;
	public static Scheduler Scheduler=null;
	/**
	 * Keys are the distinct occupygroupno values filled by loadGroupMap; every value is null, so
	 * only key presence carries meaning.
	 */
	public static HashMap mapGroup=new HashMap();
	
	// load scheduler
	public static void createScheduler() throws Exception {
        SchedulerFactory sf = new StdSchedulerFactory();
        Scheduler = sf.getScheduler();
        
        JobDetail jobDetail = new JobDetail("ReloadJob", "System", ReloadJob.class);
        // The cron expression fires ReloadJob every day at 08:00:00.
        CronTrigger trigger = new CronTrigger("Trigger1", "System","ReloadJob", "System", "0 0 8 * * ?");  
        
        // replace=true overwrites a job already stored under the same name and group; the job must
        // be added before the trigger that refers to it by name is scheduled.
        Scheduler.addJob(jobDetail, true);
        Date s = Scheduler.scheduleJob(trigger);
        System.out.println(jobDetail.getFullName()
                + " has been scheduled to run at: " + s
                + " and repeat based on expression: "
                + trigger.getCronExpression());
        // BatchJob is registered only when BatchScheduler holds a cron expression; a missing or
        // empty value skips it.
        String sExp=getConfig("BatchScheduler","");
        if(!sExp.equals("")) {
        	jobDetail=new JobDetail("BatchJob","System",BatchJob.class);
        	trigger=new CronTrigger("Trigger2", "System","BatchJob", "System", sExp);
        	Scheduler.addJob(jobDetail, true);
        	s=Scheduler.scheduleJob(trigger);
        	System.out.println(jobDetail.getFullName()
                + " has been scheduled to run at: " + s
                + " and repeat based on expression: "
                + trigger.getCronExpression());
        }
        
        // No job fires until the scheduler is started.
        Scheduler.start();
	}
	
	// get proxool connection
	public static Connection getConnection(String sName) throws Exception{
		// A null or empty name selects the default pool that loadDataSources registers.
		if(sName==null||sName.equals("")) sName="SocketServer";
		// Names never registered yield null rather than an exception; with ",SocketServer," a
		// request for "Socket" looks for ",Socket," and gets null.
		if(CONNECTIONS.indexOf(","+sName+",")>-1)
		  return DriverManager.getConnection("proxool."+sName);
		else
		  return null;
	}

	// init socket log
	public static void initLog() throws Exception{
		SocketLog=new SocketObject(getConfig("LogIP","127.0.0.1"),8001,false);
		if(!SocketLog.connect())
			logger.error("Can't connect");
	}

	// post socket log
	public static void postLog(String sSource) throws Exception{
		// Reconnects before each write; initLog must have run first, or SocketLog is still null
		// here.
		SocketLog.connect();
		SocketLog.Session.write(sSource);
	}
	
	// load group map
	public static void loadGroupMap() throws Exception{
		Session session=sessionFactory.openSession();
		Connection conn=session.connection();
		String sSql="select occupygroupno from cl_credit_info group by occupygroupno";
		try{
			ResultSet rs=conn.createStatement().executeQuery(sSql);
			while(rs.next()) mapGroup.put(rs.getString(1),null);
			rs.getStatement().close();rs.close();
		}catch(Exception e){
		}
		conn.close();session.close();		
	}
	
	// build the temp table
	public static void buildTempTable() throws Exception{
		Session session=sessionFactory.openSession();
 		Connection conn=session.connection();
		// Drops the table first so the create below can run; the error raised when the table does
		// not exist is ignored.
		String sSql="Drop Table CreditTree";
		try{
			DBUtil.execSQL(conn,sSql);
			conn.commit();
		}catch(Exception e){
		}
		// A global temporary table holds rows per database session, and ON COMMIT PRESERVE ROWS
		// keeps them after commit; a failed create is also ignored.
		sSql="Create Global Temporary Table CreditTree"
			+" (CreditNo varchar(60),GroupNo varchar(60)) On Commit Preserve Rows";
		try{
			DBUtil.execSQL(conn,sSql);
			conn.commit();
		}catch(Exception e){
		}
		session.close();		
		// Stamps RateDate with today, as loadERate does.
		RateDate=DateUtil.getNowTime("yyyy/MM/dd");
	}

	// load exchange rate
	public static void loadERate() throws Exception{
		Session session=sessionFactory.openSession();
		// Only rows carrying the latest effective date are loaded next.
		String sSql="SELECT MAX(EFFICIENTDATE) FROM ERATE_INFO";
		String sDate=CommonUtil.getSQLValue(sSql,session.connection());
		// The SQL computes the rate per single unit; for example, PRICE 650 with UNIT 100 stores
		// 6.5 under key "C" plus the currency code.
		sSql="SELECT CURRENCY,PRICE/UNIT FROM ERATE_INFO WHERE EFFICIENTDATE='"+sDate+"'";
		ResultSet rs=session.connection().createStatement().executeQuery(sSql);
		while(rs.next()) ERate.put("C"+rs.getString(1),rs.getDouble(2));
		rs.getStatement().close();rs.close();
		session.close();
		RateDate=DateUtil.getNowTime("yyyy/MM/dd");
	}
	
	// get rate
	public static double getRate(String sCurrency) throws Exception{
		String sTime=DateUtil.getNowTime("yyyy/MM/dd");
		// The first call on a new calendar day triggers a reload, and later calls that day use the
		// cache.
		if(!RateDate.equals(sTime)) loadERate();
		// A currency with no loaded rate counts as 1.0.
		if(ERate.get("C"+sCurrency)==null)
		  return 1.0;
		else
		  return NumberUtil.toDouble(""+ERate.get("C"+sCurrency));
	}
	
	// get rate
	public static double getRate(String sCurrency,String sBaseCurrency) throws Exception{
		// Cross rate via the shared base; with USD at 6.5 and EUR at 7.8, getRate("USD","EUR")
		// returns 6.5/7.8 ≈ 0.833.
		return getRate(sCurrency)/getRate(sBaseCurrency);
	}

	// load currency
	public static void loadCurrency() throws Exception{
		Session session=sessionFactory.openSession();
		ResultSet rs=session.connection().createStatement().executeQuery("select itemno,itemname from code_library where codeno='Currency'");
		while(rs.next()) Currency.put("C"+rs.getString(1),rs.getString(2));
		rs.getStatement().close();rs.close();
		session.close();
	}
	
	// get currency
	public static String getCurrency(String sCurrency) throws Exception{
		// The test is on ERate: a code with no loaded rate returns the fixed fallback name, and a
		// code with a rate but no Currency entry returns the text "null".
		if(ERate.get("C"+sCurrency)==null)
		  return "人民币";
		else
		  return ""+Currency.get("C"+sCurrency);
	}

	// load proxool connection pool
	@SuppressWarnings("unchecked")
	public static void loadDataSources() throws Exception{
		// With DBType EVAL the default pool is not registered, and getConnection with an empty
		// name then returns null.
		if(!getConfig("DBType","").equals("EVAL")){
			CONNECTIONS+="SocketServer,";
			Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
			Properties info = new Properties();
			// Default pool: at most 100 connections, at least 1, up to 20 opened at once,
			// housekeeping every 90000 ms.
			info.setProperty("proxool.maximum-connection-count","100");
			info.setProperty("proxool.house-keeping-sleep-time","90000");
			info.setProperty("proxool.maximum-new-connections","20");
			info.setProperty("proxool.minimum-connection-count","1");
			info.setProperty("user", getConfig("DBUser",""));
			info.setProperty("password", getConfig("DBPassword",""));
			// The Proxool URL has the form alias:driver:url, and the alias matches the name added
			// to CONNECTIONS.
			ProxoolFacade.registerConnectionPool("proxool.SocketServer"+":"+getConfig("DBDriver","")+":"+getConfig("DBURL",""), info);
		}
		List nodeList = doc.getNodeList("/Config/ConnectionList/Connection");
		if(nodeList.size()>0){
 	      Iterator iterator = nodeList.iterator();   
 	      Element ele = null;
 	      while(iterator.hasNext()){ 
 	    	  try{
				ele = (Element)iterator.next();
				// The name is recorded before registration, so it stays listed even if
				// registration below throws.
				CONNECTIONS+=ele.attributeValue("name");CONNECTIONS+=",";
				Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
				Properties info = new Properties();
				info.setProperty("proxool.maximum-connection-count","30");
				info.setProperty("user", ele.attributeValue("DBUser"));
				info.setProperty("password", ele.attributeValue("DBPassword"));
				ProxoolFacade.registerConnectionPool("proxool."+ele.attributeValue("name")+":"+ele.attributeValue("DBDriver")+":"+ele.attributeValue("DBURL"), info);
				logger.error("Database "+ele.attributeValue("name")+" connected.");
 	    	  }catch(Exception e){
 	    		// A failure is logged per entry, and the loop goes on to the next Connection
 	    		// element.
 	    		logger.error("Cann't connect Database "+ele.attributeValue("name")+"."+e);
 	    	  }
 	      }			
		}
	}
	
	// init
	public static void init(String sRootPath) throws Exception{
		// Starts "Current" with the same comma-delimited convention as CONNECTIONS.
		Property.put("Current",",");
		
		logger.info("init path "+sRootPath);
		// With an explicit path, the root is set before the XML is read from
		// RootPath/SocketServer.xml; with an empty path the file is read from the current RootPath
		// and the root is resolved afterwards from config RootPath or user.dir.
		if(!sRootPath.equals("")) setRootPath(sRootPath);
		doc= new XmlDocument(new File(RootPath+"/SocketServer.xml"));
		if(sRootPath.equals("")){
			if(getConfig("RootPath","").equals(""))
				setRootPath(System.getProperty("user.dir"));
			else
				setRootPath(getConfig("RootPath",""));
		}
		if(getConfig("USE_SSL","").equals("true")) USE_SSL=true;
		if(getConfig("Log","").equals("true")){
		}
		// Non-numeric values here throw NumberFormatException and abort init.
		Port=Integer.parseInt(getConfig("Port","7000"));
		ServicePort=Integer.parseInt(getConfig("ServicePort","6999"));
		BatchCount=Integer.parseInt(getConfig("BatchCount","20"));
		CalcCount=Integer.parseInt(getConfig("CalcCount","2000"));
		CalcThread=Integer.parseInt(getConfig("CalcThread","1"));
		// With BatchCount 20, ThreadArray ends with 21 slots and DataArray with 20.
		for(int i=0;i<BatchCount;i++){
			ThreadArray.add(null);
			DataArray.add(null);
		}
		ThreadArray.add(null);
		
		// hibernate initialize
		Properties props = new Properties();
		props.setProperty("hibernate.connection.driver_class",getConfig("DBDriver",""));
		props.setProperty("hibernate.connection.url",getConfig("DBURL",""));
		props.setProperty("hibernate.connection.username",getConfig("DBUser",""));
		props.setProperty("hibernate.connection.password",getConfig("DBPassword",""));
		props.setProperty("hibernate.dialect",getConfig("DBDialect","org.hibernate.dialect.Oracle9Dialect"));
		props.setProperty("hibernate.show_sql",getConfig("ShowSQL","false"));
		// configure() reads the Hibernate config from the classpath, then setProperties replaces
		// its properties with the database settings taken from SocketServer.xml.
		Configuration configuration = new Configuration().configure().setProperties(props);
		configuration.addResource("com/velvora/socket/CL_CUSTOMER_INFO.hbm.xml",SocketServer.class.getClassLoader());
		configuration.addResource("com/velvora/socket/CL_CREDIT_INFO.hbm.xml",SocketServer.class.getClassLoader());
		sessionFactory = configuration.buildSessionFactory();
		
		// The loaders need sessionFactory; buildTempTable runs last and stamps RateDate again.
		loadERate();        // load exchange rates information 
		loadCurrency();     // load currency information
		loadProductTree();  // load product tree
		buildTempTable();   // build temp table
	}
	
	// load product tree
	public static void loadProductTree() throws Exception{
		Session session=sessionFactory.openSession();
		// Replaces ProductTree wholesale with CL_PRODUCT_INFO rows; the third argument names the
		// key column.
		ProductTree=DBUtil.loadMapBySQL(session.connection(),"SELECT * FROM CL_PRODUCT_INFO","PRODUCTID");
	}

	// get product information
	public static HashMap getProduct(String sProductID) throws Exception{
		// Linear scan that compares each row's PRODUCTID field instead of doing a key lookup; a
		// null sProductID throws, and no match returns null.
		Iterator it=ProductTree.entrySet().iterator();
		HashMap map=null;
		while(it.hasNext()){
			Map.Entry entry=(Map.Entry)it.next();
			map=(HashMap)entry.getValue();
			if(sProductID.equals(map.get("PRODUCTID")))
			  return map;
		}
		return null;
	}
	
	// get product coefficient
	public static double getProductCoefficient(String sProductID) throws Exception{
		// Same scan; a match with PRODUCTCOEFFICIENT "1.2" returns 1.2, and no match returns 1.0.
		Iterator it=ProductTree.entrySet().iterator();
		HashMap map=null;
		while(it.hasNext()){
			Map.Entry entry=(Map.Entry)it.next();
			map=(HashMap)entry.getValue();
			if(sProductID.equals(map.get("PRODUCTID")))
			  return NumberUtil.toDouble(""+map.get("PRODUCTCOEFFICIENT"));
		}
		return 1.0;
	}
	
	// get config value
	public static String getConfig(String sName,String sDefault) throws Exception{
		String sResult="";
		// Looks up the Property element by its name attribute; a missing or empty value yields
		// sDefault, so a setting cannot be configured as empty.
		sResult=doc.getNodeProperty("/Config/PropertyList/Property[@name='"+sName+"']","value");
		if(sResult==null||sResult.equals(""))
		  return sDefault;
		else
		  return sResult;
	}
	
	// update config value
	public static void setConfig(String sName,String sValue) throws Exception{
		// Updates the in-memory document and then rewrites the whole file, so the change persists
		// across restarts.
		doc.setNodeText("/Config/PropertyList/Property[@name='"+sName+"']","","value="+sValue);
		FileUtil.writeStringToFile(new File(RootPath+"/SocketServer.xml"),doc.doc.asXML());
	}

	// SSL
	private static void addSSLSupport(DefaultIoFilterChainBuilder chain) throws Exception {
		// Added after the mdc filter and before the codec, so encryption sits beneath the
		// text-line framing.
		SslFilter sslFilter = new SslFilter(BogusSslContextFactory.getInstance(true));
        chain.addLast("sslFilter", sslFilter);
        logger.info("SSL ON"); 
    }
	
    // add logger
    private static void addLogger(DefaultIoFilterChainBuilder chain) throws Exception {
    	Log4jFilter log= new Log4jFilter(logger);
        chain.addLast("logger",new Log4jFilter(logger));
        logger.info("Logging ON");
    }
    
    // Socket start 
    public static void start(int port) throws Exception{
        // The acceptor uses 16 I/O processors.
        NioSocketAcceptor acceptor = new NioSocketAcceptor(16);   // 16 processors
        DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();
        chain.addLast("mdc", new MdcInjectionFilter());
        if (USE_SSL) addSSLSupport(chain);
        TextLineCodecFactory textLine=new TextLineCodecFactory();
        // Lines longer than 900000 characters are rejected by the codec in both directions.
        textLine.setDecoderMaxLineLength(900000);  
        textLine.setEncoderMaxLineLength(900000);
        // Filter order is mdc, optional ssl, then codec; TradeProtocolHandler receives decoded
        // lines of text.
        chain.addLast("codec", new ProtocolCodecFilter(textLine));
        acceptor.setHandler(new TradeProtocolHandler());
        // bind throws if the port is already in use, and that ends startup in main.
        acceptor.bind(new InetSocketAddress(port));  
        logger.info("Listening on port " + port);
    }
    
    // web service start
	public static void startService(String sIP,int servicePort) throws Exception{
		// The field is reassigned on each call, so with several ports it holds the last bean
		// created, while each endpoint keeps its own.
		service=new TradeServiceImpl();
		ServerFactoryBean factory=new ServerFactoryBean();
	    factory.setServiceClass(TradeService.class);
	    factory.setAddress("http://"+sIP+":"+servicePort+"/tradeservice");
	    factory.setServiceBean(service);
	    // Namespace and local name under which the endpoint publishes the service.
	    factory.setServiceName(new QName("trade.velvora.com","TradeServices"));

	    factory.create();
		logger.info("http://"+sIP+":"+servicePort+"/tradeservice");
	}

	public SocketServer() throws Exception{
	}

	// set root path
	public static void setRootPath(String sPath){
		RootPath=sPath;
		// Mirrors the root into Environment.ContentRoot for code that reads it there.
		Environment.ContentRoot=RootPath;
		logger.info("RootPath="+RootPath);
	}
	
	// Main
	public static void main(String[] args) throws Exception{
		try {
			SocketServer Server=new SocketServer();
			// A first argument of "EVAL" or "" falls back to the working directory, and any other
			// value is used as the root path.
			if(args.length>0)
				if(args[0].equals("EVAL")||args[0].equals(""))
					init(System.getProperty("user.dir"));
				else
			        init(args[0]);
			else 
				init(System.getProperty("user.dir"));
			
			String sServiceType=getConfig("ServiceType","Socket");
			// Without an IP setting, the local host address is used for the endpoint URLs.
			String sIP=getConfig("IP",InetAddress.getLocalHost().getHostAddress());
			
			// Substring match, so a ServiceType of "Socket,WebService" starts both kinds of
			// service.
			if(sServiceType.indexOf("WebService")>-1){
				// Service ports count downward: ServicePort 6999 with a count of 3 gives 6999,
				// 6998 and 6997.
				int iCount=Integer.parseInt(getConfig("ServicePortCount","1"));
				for(int i=0;i<iCount;i++)   // Web Service
					startService(sIP,ServicePort-i);
			}
			if(sServiceType.indexOf("Socket")>-1){
				// Socket ports count upward: Port 7000 with a count of 2 gives 7000 and 7001.
				int iCount=Integer.parseInt(getConfig("PortCount","1"));
				for(int i=0;i<iCount;i++)   // Socket Server
			        start(Port+i);
			}

			// Monitor start
			if(getConfig("Monitor","false").equals("true")){
				try{
					SchedulerFactory sf = new StdSchedulerFactory();
					Scheduler scheduler = sf.getScheduler();
					JobDetail jobDetail = new JobDetail("Monitor", "System", SocketMonitor.class);
					// The monitor fires every 10 seconds, starting at second 0.
					CronTrigger trigger = new CronTrigger("Trigger3", "System","Monitor", "System", "0/10 * * * * ?");
					scheduler.addJob(jobDetail, true);
					scheduler.scheduleJob(trigger);
					scheduler.start();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// The reload and batch jobs are scheduled after the listeners are bound.
			createScheduler();
			logger.info("Server ready...");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
