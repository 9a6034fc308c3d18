/*
 * Reads ClusterServer.xml into static state, builds the engine list, then serves clients over a
 * MINA text-line socket, a CXF web service, or both, as the ServiceType setting chooses. Each
 * engine is a HashMap with ID, NAME, IP, PORT, START, COUNT and STATUS entries held in
 * EngineArray, which CheckStatus also reads and changes. init must run first because it loads doc
 * for every getConfig call; createScheduler then runs CheckStatus each minute.
 */
package com.velvora.socket;

import com.velvora.core.object.Environment;
import com.velvora.core.util.FileUtil;
import com.velvora.core.xml.XmlDocument;
import com.velvora.trade.TradeObject;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

public class ClusterServer{
	public static String RootPath = "";
	public static Properties Property = new Properties();
	public static int Port = 7000;
	public static int ServicePort = 6999;
	public static boolean USE_SSL = false;
	public static boolean USE_LOG = false;
	public static XmlDocument doc = null;
	static Logger logger = Logger.getLogger(ClusterServer.class);
	public static ArrayList EngineArray = new ArrayList();
	public static ClusterServiceImpl service = null;
	public static Scheduler Scheduler = null;

	/**
	 * The cron expression fires at second zero of every minute. The trigger names job CheckStatus
	 * in group System, so addJob must come before scheduleJob; the true flag replaces a job
	 * already stored under that name.
	 */
	public static void createScheduler() throws Exception {
		Scheduler = ((SchedulerFactory) new StdSchedulerFactory()).getScheduler();
		JobDetail jobDetail = new JobDetail("CheckStatus", "System", CheckStatus.class);
		CronTrigger cronTrigger = new CronTrigger("Trigger1", "System", "CheckStatus", "System","0 * * * * ?");
		Scheduler.addJob(jobDetail,true);
		Date ft = Scheduler.scheduleJob(cronTrigger);
		System.out.println(jobDetail.getFullName() + " has been scheduled to run at: " + ft + " and repeat based on expression: " + cronTrigger.getCronExpression());
		Scheduler.start();
	}
	
	/**
	 * Returns a connected TradeObject for the first reachable STATUS "1" engine in
	 * ClusterComparator order, tagged with its ID, or null when none connects. The clone is
	 * shallow, so sorting leaves EngineArray's order alone while the COUNT update lands in the
	 * shared map; an engine at COUNT "4" becomes "5". Unreachable engines keep their status here.
	 */
	public static TradeObject getTradeObject() throws Exception{
		TradeObject to = null;
		
		HashMap m = null;
		synchronized (EngineArray) { //选引擎与计数加一在同一把锁内
		ArrayList Array = (ArrayList)EngineArray.clone();
		Collections.sort(Array,new ClusterComparator());
	    for(int i=0; i<Array.size(); i++){
	        m = (HashMap) Array.get(i);
	        if("1".equals(m.get("STATUS"))) {
	        	int tradeCount = Integer.parseInt("" + m.get("COUNT"));
	        	to = new TradeObject("" + m.get("IP"), Integer.parseInt("" + m.get("PORT")), false, "");
				if(to.connect()){
					to.Engine = "" + m.get("ID");
					m.put("COUNT", "" + (tradeCount+1));
					break;
				}
				to.Connector.dispose();
				to = null; //连不上的引擎不返回
	        }
	    }
		}
		m = null;
		return to;
	}

	/**
	 * Appends one map per Engine element, with ID numbered from 0 as an Integer while the other
	 * values stay Strings; every engine starts at COUNT "0" and STATUS "1". The list is not
	 * cleared, so a second call adds each engine again. A non-empty Start attribute is launched at
	 * once, without waiting for the process.
	 */
	public static void loadEngines() throws Exception {
	    List nodes=doc.getNodeList("/Config/EngineList/Engine");
		if (nodes.size()>0) {
			int i=0;
			Iterator engines = nodes.iterator();
			while (engines.hasNext()) {
			    Element engine = (Element) engines.next();
			    HashMap h=new HashMap();
				h.put("ID",i);
		        h.put("NAME", engine.attributeValue("name"));
		        h.put("IP", engine.attributeValue("IP"));
		        h.put("PORT", engine.attributeValue("Port"));
		        h.put("START", engine.attributeValue("Start"));
		        h.put("COUNT", "0");
		        h.put("STATUS", "1");
		        EngineArray.add(h);
		        String sStart=engine.attributeValue("Start");
		        if (sStart!=null && !"".equals(sStart)) {
		        	Runtime.getRuntime().exec(sStart);
		        }
		        i++;
			}
		}
	}
	
	/**
	 * Picks the live engine with the lowest COUNT, keeping the first on ties; with live engines at
	 * counts 3, 1 and 1 it returns index 1. The bound starts at 1000, so if no live engine counts
	 * below it, index 0 is returned whatever its status, and an empty list makes get throw.
	 */
	public static HashMap getEngine() throws Exception {
        int SelectIndex = 0;
        int ITradeCount = 1000;
        int TradeCount = 0;
        HashMap m = null;
        for(int i=0; i<EngineArray.size(); i++){
            m = (HashMap) EngineArray.get(i);
            if("1".equals(m.get("STATUS"))) {
            	TradeCount = Integer.parseInt("" + m.get("COUNT"));
            	if(TradeCount < ITradeCount){
            		ITradeCount = TradeCount;
            		SelectIndex = i;
            	}
            }
        }
		return (HashMap) EngineArray.get(SelectIndex);
	}
	
	public ClusterServer() throws Exception {
	}
	/**
	 * path only locates ClusterServer.xml; RootPath is then replaced by the file's RootPath
	 * property, or by user.dir when that is empty, and later reads and setConfig use that
	 * directory.
	 */
	public static void init(String path) throws Exception {
		logger.info("init path "+path);
		if(!path.equals("")){
			setRootPath(path);
		}
		doc = new XmlDocument(new File(RootPath + "/ClusterServer.xml"));
		if (getConfig("RootPath", "").equals("")) {
			setRootPath(System.getProperty("user.dir"));
		} else {
			setRootPath(getConfig("RootPath", ""));
		}

		if(getConfig("USE_SSL","").equals("true")){
			USE_SSL = true;
		}
		if(getConfig("Log","").equals("true")){
		}
		// A non-numeric Port or ServicePort makes parseInt throw, so init stops before engines are
		// loaded.
		Port = Integer.parseInt(getConfig("Port","7000"));
		ServicePort = Integer.parseInt(getConfig("ServicePort","6999"));
		loadEngines();
	}
	
	/**
	 * A missing property node or empty value yields defaultvalue. itemname is pasted into the
	 * XPath as is, so it must not contain a single quote.
	 */
	public static String getConfig(String itemname,String defaultvalue) throws Exception {
		String s1="";
		s1=doc.getNodeProperty("/Config/PropertyList/Property[@name='"+itemname+"']","value");
		if (s1==null || s1.equals("")) s1=defaultvalue;
		return s1;
	}
	
	/**
	 * Rewrites the whole document to ClusterServer.xml under the current RootPath, which after
	 * init may differ from the directory the file was read from.
	 */
	public static void setConfig(String itemname,String itemvalue) throws Exception {
		doc.setNodeText("/Config/PropertyList/Property[@name='"+itemname+"']","","value="+itemvalue);
		FileUtil.writeStringToFile(new File(RootPath + "/ClusterServer.xml"), doc.doc.asXML());
	}

	private static void addSSLSupport(DefaultIoFilterChainBuilder chain) throws Exception {
		// Note: Only do this for testing!!!
		chain.addLast("sslFilter", new SslFilter(BogusSslContextFactory.getInstance(true)));
		logger.info("SSL ON");
	}

	private static void addLogger(DefaultIoFilterChainBuilder chain) throws Exception {
		new Log4jFilter(logger);
		chain.addLast("logger", new Log4jFilter(logger));
		logger.info("Logging ON");
	}

	/**
	 * Filters run in the order added: MDC, then SSL when enabled, then the codec, so lines are
	 * decoded from decrypted bytes. Lines of up to 900000 characters are accepted in each
	 * direction.
	 */
	public static void start(int port) throws Exception {
		// Create TCP/IP acceptor.
		NioSocketAcceptor acceptor = new NioSocketAcceptor(16);

		// get the filter chain builder
		DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();
		
		// Add logging MDC
		chain.addLast("mdc", new MdcInjectionFilter());

		if (USE_SSL) {
			addSSLSupport(chain);
		}
		
		int iMaxLineLength=900000;
		TextLineCodecFactory defaultCodec=new TextLineCodecFactory();
		defaultCodec.setDecoderMaxLineLength(iMaxLineLength);
		defaultCodec.setEncoderMaxLineLength(iMaxLineLength);
		chain.addLast("codec", new ProtocolCodecFilter(defaultCodec));

		acceptor.setHandler(new ClusterProtocolHandler());
		acceptor.bind(new InetSocketAddress(port));
		logger.info("Listening on port " + port);
	}

	public static void startService(String ip,int port) throws Exception{
		service=new ClusterServiceImpl();
		ServerFactoryBean factory = new ServerFactoryBean();
		factory.setServiceClass(ClusterService.class);
		factory.setAddress("http://"+ip+":"+port+"/tradeservice");
		factory.setServiceBean(service);
		factory.setServiceName(new QName("trade.velvora.com", "TradeServices"));
		factory.create();
		logger.info("http://"+ip+":"+port+"/tradeservice");
	}
	
	public static void setRootPath(String sPath){
		RootPath=sPath;
		Environment.ContentRoot=RootPath;
		logger.info("RootPath=" + RootPath);
	}
	
	public static void main(String[] args) throws Exception {
		try {
		new ClusterServer();
		if (args.length > 0){
			// An EVAL or empty first argument falls back to the working directory, the same as
			// passing no argument.
			if(args[0].equals("EVAL") || args[0].equals("")){
				init(System.getProperty("user.dir"));
			}else{
				init(args[0]);
			}
		}else{
			init(System.getProperty("user.dir"));
		}

		String stype=getConfig("ServiceType","Socket");
	    String s=InetAddress.getLocalHost().getHostAddress();  
		String ip=getConfig("IP",s);
		// ServiceType is matched by substring, so a value naming both Socket and WebService starts
		// both listeners; the scheduler starts either way.
		if(stype.indexOf("Socket")>-1){
			Integer.parseInt(getConfig("PortCount","1"));
			start(Port);
		}
		if(stype.indexOf("WebService")>-1){
			startService(ip,ServicePort);
		}
		createScheduler();
		logger.info("Cluster Server ready...");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
