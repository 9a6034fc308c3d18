/*
 * Runs the cluster relay server: it loads ClusterServer.xml into static fields, then binds one or
 * more MINA acceptors that exchange text lines. init must run before start, because getConfig
 * reads doc and the handler needs the Cluster and ClusterIndex that init fills. All state is
 * static and is read directly by ClusterProtocolHandler.
 */
package com.velvora.trade;

import com.velvora.core.util.FileUtil;
import com.velvora.core.xml.XmlDocument;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.dom4j.Element;

public class ClusterServer {

	public static String RootPath = "";
	public static Properties Property = new Properties();
	public static int Port = 6666;

	public static boolean USE_SSL = false;
	public static boolean USE_LOG = false;
	public static XmlDocument doc = null;
	public static Logger logger = Logger.getLogger(ClusterServer.class);
	
	/**
	 * One row per Engine element: column 0 is its ip attribute and column 1 its port attribute as
	 * text.
	 */
	public static String[][] Cluster = null;
	/**
	 * Grows by each row index while init loads engines, so three engines give "012".
	 */
	public static String ClusterIndex = "";
	public static int DecoderMaxLineLength = 900000;
	public static int EncoderMaxLineLength = 900000;
	
	/**
	 * <p>
	 * init : 初始化服务端配置信息
	 * </p>
	 * <p>
	 * 包括：
	 * </p>
	 * <p>
	 * SSL安全协议标记、日志标记、端口及引擎列表
	 * </p>
	 * 
	 * @param sPath
	 * @throws Exception
	 */
	public static void init(String sPath) throws Exception
	{
		logger.info("init path " + sPath);
		// A non-empty path sets RootPath before reading, since the XML file is found relative to
		// RootPath.
		if(!sPath.equals("")) {
			setRootPath(sPath);
		}
		doc = new XmlDocument(new File(RootPath+"/ClusterServer.xml"));
		// With an empty path, the file is read from the current RootPath. RootPath is then
		// replaced by the RootPath property or, if that is absent, by user.dir.
		if(sPath.equals("")) {
			if(getConfig("RootPath", "").equals("")) {
				setRootPath(System.getProperty("user.dir"));
			}else{
				setRootPath(getConfig("RootPath", ""));
			}
		}
		if(getConfig("USE_SSL", "").equals("true")) {
			USE_SSL = true;
		}
		if(getConfig("Log", "").equals("true")) {
			USE_LOG = true;
		}
		// The current Port is passed as a string fallback, so 6666 stays unless a Port property is
		// set.
		Port=Integer.parseInt(getConfig("Port", Port+""));
		
		List list=doc.getNodeList("/Config/EngineList/Engine");
		// Sized from the Engine element count; with no engines, Cluster is empty and ClusterIndex
		// stays "".
		Cluster=new String[list.size()][2];
		int i=0;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ClusterIndex+=i+"";
			Element node = (Element) iter.next();
			Cluster[i][0]=node.attributeValue("ip");
			Cluster[i][1]=node.attributeValue("port");
			i++;
		}
	}

	public static String getConfig(String sName, String sDefaultValue) throws Exception {
		String sResult = "";

		// Reads the value attribute of the Property element whose name equals sName. A missing or
		// empty value returns sDefaultValue.
		sResult = doc.getNodeProperty("/Config/PropertyList/Property[@name='"+sName+"']", "value");

		if (sResult == null || "".equals(sResult)) {
			return sDefaultValue;
		} else {
			return sResult;	
		}
	}

	public static void setConfig(String sName, String sDefaultValue) throws Exception {
		// Changes the property in the loaded document, then rewrites the whole ClusterServer.xml
		// under RootPath.
		doc.setNodeText("/Config/PropertyList/Property[@name='"+sName+"']", "", "value="+sDefaultValue);
		FileUtil.writeStringToFile(new File(RootPath+"/ClusterServer.xml"), doc.doc.asXML());
	}

	/**
	 * <p>
	 * addSSLSupport : 加载SSL协议的过滤器,使用伪证书。
	 * </p>
	 * 
	 * @param chain
	 * @throws Exception
	 */
	private static void addSSLSupport(DefaultIoFilterChainBuilder chain) throws Exception {
		SslFilter sslFilter = new SslFilter(BogusSslContextFactory.getInstance(true));
		chain.addLast("sslFilter", sslFilter);
		logger.info("SSL ON");
	}

	/**
	 * <p>
	 * addLogger : 加载日志过滤器
	 * </p>
	 * 
	 * @param chain
	 * @throws Exception
	 */
	private static void addLogger(DefaultIoFilterChainBuilder chain) throws Exception {
		new Log4jFilter(logger);
		chain.addLast("logger", new Log4jFilter(logger));
		logger.info("Logging ON");
	}

	/**
	 * <p>
	 * start : 启动服务
	 * </p>
	 * 
	 * @throws Exception
	 */
	public static void start() throws Exception {
		// Binds PortCount acceptors on consecutive ports. For example, Port 6666 with PortCount 3
		// listens on 6666, 6667 and 6668.
		int ServiceCount=Integer.parseInt(getConfig("PortCount", "1"));
		for(int i=0;i<ServiceCount;i++) {
			start(Port+i);
		}
		logger.info("Server ready...");
	}

	/**
	 * <p>
	 * start : 启动服务
	 * </p>
	 * 
	 * @param iPort
	 * @throws Exception
	 */
	public static void start(int iPort) throws Exception {
		// Each acceptor gets its own 16 I/O processors.
		NioSocketAcceptor acceptor = new NioSocketAcceptor(16);
		DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();

		MdcInjectionFilter mdcInjectionFilter = new MdcInjectionFilter();
		chain.addLast("mdc", mdcInjectionFilter);

		// The SSL filter sits after mdc and before the codec, so lines are decoded from the
		// decrypted stream.
		if (USE_SSL) {
			addSSLSupport(chain);
		}

		TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory();
		textLineCodecFactory.setDecoderMaxLineLength(DecoderMaxLineLength);
		textLineCodecFactory.setEncoderMaxLineLength(EncoderMaxLineLength);
		// Line limits come from the static fields; lines beyond them fail in the codec.
		chain.addLast("codec", new ProtocolCodecFilter(textLineCodecFactory));

		String sHandler = getConfig("Handler", "");
		if("".equals(sHandler)) {
			sHandler="com.velvora.trade.ClusterProtocolHandler";
		}
		// The Handler property may name another class, but it must be a ClusterProtocolHandler or
		// a subclass with a no-argument constructor, or the cast or instantiation throws.
		acceptor.setHandler((ClusterProtocolHandler)Class.forName(sHandler).newInstance());
		acceptor.bind(new InetSocketAddress(iPort));

		logger.info("Listening on port " + iPort);
	}

	public ClusterServer() throws Exception {
	}

	public static void setRootPath(String sPath) {
		RootPath = sPath;
		logger.info("RootPath=" + RootPath);
	}

	/**
	 * <p>
	 * main : 主程序
	 * </p>
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		try {
			new ClusterServer();

			// "EVAL" or an empty argument falls back to user.dir, the same as no argument.
			if (args.length > 0) { // 如果有参数,从参数指定的目录加载配置文件 ClusterServer.xml
				if (args[0].equals("EVAL") || args[0].equals("")) {
					init(System.getProperty("user.dir"));
				} else {
					init(args[0]);
				}
			} else {
				init(System.getProperty("user.dir"));
			}
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
