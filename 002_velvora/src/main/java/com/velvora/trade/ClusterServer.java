/*
 * Static configuration and startup for the relay server. init reads ClusterServer.xml under
 * RootPath, sets the SSL, logging and port fields, and loads each /Config/EngineList/Engine
 * element's ip and port into Cluster. It also builds ClusterIndex as a string of row numbers,
 * which ClusterProtocolHandler draws from. start must run after init, since it reads doc through
 * getConfig and uses Port. It binds PortCount consecutive ports, each with its own NIO acceptor.
 * Each acceptor's filter chain is MDC, optional SSL, then a newline text codec, and the handler
 * class comes from the Handler property.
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
	/**
	 * Directory that holds ClusterServer.xml. setConfig also writes the file back here.
	 */
	public static String RootPath = "";
	public static Properties Property = new Properties();
	public static int Port = 6666; // 服务端口号
	public static boolean USE_SSL = false; // SSL安全套接字连接
	public static boolean USE_LOG = false; // 是否记录每笔交易流水
	public static XmlDocument doc = null;
	public static Logger logger = Logger.getLogger(ClusterServer.class);
	/**
	 * One row per Engine element in document order: [0] is the ip attribute and [1] the port
	 * attribute, both as strings.
	 */
	public static String[][] Cluster = null;
	/**
	 * Row numbers joined as text. For example, three Engine elements give "012".
	 */
	public static String ClusterIndex = "";
	/**
	 * 9 * 100000 = 900000 characters, the longest line the codec will decode or encode.
	 */
	public static int DecoderMaxLineLength = 9 * 100000;
	public static int EncoderMaxLineLength = 9 * 100000;
	public static void init(String RootPath) throws Exception {
		logger.info("init path " + RootPath);
		// A non-empty argument sets RootPath before the XML is opened, so the file is read from
		// that directory.
		if (!RootPath.equals(""))
			setRootPath(RootPath);
		doc = new XmlDocument(new File(ClusterServer.RootPath
				+ "/ClusterServer.xml"));
		// 读取根路径
		if (RootPath.equals("")) {
			if (getConfig("RootPath", "").equals("")) {
				setRootPath(System.getProperty("user.dir"));
			} else {
				setRootPath(getConfig("RootPath", ""));
			}
		}
		// These flags are only ever switched on here, never back off.
		if (getConfig("USE_SSL", "").equals("true"))
			USE_SSL = true;
		if (getConfig("Log", "").equals("true"))
			USE_LOG = true;
		// A Port property that is not numeric makes init throw NumberFormatException.
		Port = Integer.parseInt(getConfig("Port", ClusterServer.Port + ""));
		// 连接至独立服务端
		List List = doc
				.getNodeList("/Config/EngineList/Engine");
		Cluster = new String[List.size()][2];
		int i = 0;
		Iterator iterator = List.iterator();
		while (iterator.hasNext()) {
			ClusterIndex += (i + "");
			Element Element = (Element) iterator.next();
			Cluster[i][0] = Element.attributeValue("ip");
			Cluster[i][1] = Element.attributeValue("port");
			i++;
		}
	}
	/**
	 * Looks up the value attribute of the Property element whose name attribute equals name. A
	 * null or empty value gives defaultValue.
	 */
	public static String getConfig(String name, String defaultValue)
			throws Exception {
		String value = "";
		value = doc.getNodeProperty("/Config/PropertyList/Property[@name='"
				+ name + "']", "value");
		if (value == null || "".equals(value))
			value = defaultValue;
		return value;
	}
	/**
	 * Changes the property in memory, then rewrites the whole ClusterServer.xml from the document.
	 */
	public static void setConfig(String name, String value) throws Exception {
		doc.setNodeText("/Config/PropertyList/Property[@name='" + name + "']",
				"", "value=" + value);
		FileUtil.writeStringToFile(new File(ClusterServer.RootPath
				+ "/ClusterServer.xml"), doc.doc.asXML());
	}
	private static void addSSLSupport(DefaultIoFilterChainBuilder chain)
			throws Exception {
		SslFilter sslFilter = new SslFilter(
				BogusSslContextFactory.getInstance(true));
		// Added after "mdc" and before "codec", so incoming bytes are decrypted before the
		// text-line decoder sees them.
		chain.addLast("sslFilter", sslFilter);
		logger.info("SSL ON");
	}
	private static void addLogger(DefaultIoFilterChainBuilder chain)
			throws Exception {
		@SuppressWarnings("unused")
		Log4jFilter l4j = new Log4jFilter(logger);
		chain.addLast("logger", new Log4jFilter(logger));
		logger.info("Logging ON");
	}
	public static void start() throws Exception {
		// PortCount defaults to 1. With Port 6666 and PortCount 3, this loop binds 6666, 6667 and
		// 6668.
		int PortCount = Integer.parseInt(getConfig("PortCount", "1"));
		for (int i = 0; i < PortCount; i++) {
			start(Port + i);
		}
		logger.info("Server ready...");
	}
	public static void start(int fPort) throws Exception {
		// 创建连接接收器
		NioSocketAcceptor acceptor = new NioSocketAcceptor(16);
		DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();
		// 日志记录器
		MdcInjectionFilter mdcInjectionFilter = new MdcInjectionFilter();
		chain.addLast("mdc", mdcInjectionFilter);
		if (USE_SSL)
			addSSLSupport(chain);
		// 设置交易内容规范（以换行结束的字符串）
		// One of the most useful filters is the
		// org.apache.mina.filter.codec.ProtocolCodecFilter. It converts a
		// ByteBuffer
		// or a Java object following a protocol to a message and vice versa.
		TextLineCodecFactory feFactory = new TextLineCodecFactory();
		feFactory.setDecoderMaxLineLength(DecoderMaxLineLength);
		feFactory.setEncoderMaxLineLength(EncoderMaxLineLength);
		chain.addLast("codec", new ProtocolCodecFilter(feFactory));

		// The Handler property names a class that needs a public no-argument constructor and must
		// be ClusterProtocolHandler or a subclass. Otherwise the cast or instantiation below
		// throws out of start.
		String Handler = getConfig("Handler", "");
		if ("".equals(Handler)) {
			Handler = "com.velvora.trade.ClusterProtocolHandler";
		}
		ClusterProtocolHandler ClusterHandler = (ClusterProtocolHandler) Class
				.forName(Handler).newInstance();
		// 绑定交易服务程序实例
		acceptor.setHandler(ClusterHandler);
		// 绑定端口号
		acceptor.bind(new InetSocketAddress(fPort));
		logger.info("Listening on port " + fPort);
	}
	public ClusterServer() throws Exception {
	}
	public static void setRootPath(String rootPath) {
		RootPath = rootPath;
		logger.info("RootPath=" + RootPath);
	}
	public static void main(String[] args) throws Exception {
		try {
			ClusterServer ss = new ClusterServer();
			if (args.length > 0) {
				// A first argument of "EVAL" or "" is treated like no argument, and user.dir
				// becomes RootPath.
				if (args[0].equals("EVAL") || args[0].equals("")) {
					init(System.getProperty("user.dir"));
				} else {
					init(args[0]);
				}
			} else {
				init(System.getProperty("user.dir"));
			}
			start();
			ss = null;
		} catch (Exception e) {
			// A failure in init or start is only printed before main returns.
			e.printStackTrace();
		}
	}
}
