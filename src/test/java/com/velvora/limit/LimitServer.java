/*
 * Boots the limit trade server once per JVM and gives the limit tests helpers that send one JSON
 * trade line and read the reply. start() writes copies of TradeServer.xml and SocketServer.xml
 * into a temporary directory with free ports and in-memory H2 URLs, loads both SQL scripts, runs
 * InitDataServlet with user.dir pointed there, and then creates an instance of the configured
 * Handler class. call() hands a line straight to that handler through a MINA DummySession. ok,
 * code and field build on call, and limit and occupy set up limit trees and occupying
 * applications.
 */
package com.velvora.limit;

import static org.junit.Assert.assertEquals;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.trade.TradeProtocolHandler;
import com.velvora.trade.TradeServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.h2.tools.RunScript;

//额度引擎：以 conf/TradeServer.xml(空闲端口、内存 H2、ServiceType Socket,WebService)与 conf/limit.sql，
//同目录放 SocketServer.xml(内存 H2，conf/socket.sql)，如在 Jetty 中那样经 InitDataServlet 起一次，按行收发报文
//(报文直接交给配置的 Handler，不经套接字编解码，与 JVM 缺省字符集无关)
public class LimitServer {
	public static File root;
	public static int port, servicePort;
	/**
	 * Created once in start() and used by every call.
	 */
	static TradeProtocolHandler handler;

	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	public static synchronized void start() throws Exception {
		// synchronized plus this check make the @BeforeClass of each test class a no-op after the
		// first call.
		if (root != null) return;
		port = freePort();
		servicePort = freePort();
		String url = "jdbc:h2:mem:limittest;MODE=Oracle;DB_CLOSE_DELAY=-1";
		String socketUrl = "jdbc:h2:mem:limitsocket;MODE=Oracle;DB_CLOSE_DELAY=-1";
		String xml = FileUtil.readFileToString(new File("conf/TradeServer.xml"));
		// Regexes replace whatever Port, ServicePort and DBURL values the config holds. Socket
		// becomes Socket,WebService so that both services start.
		xml = xml.replaceAll("name=\"Port\" value=\"\\d+\"", "name=\"Port\" value=\"" + port + "\"")
				.replaceAll("name=\"ServicePort\" value=\"\\d+\"", "name=\"ServicePort\" value=\"" + servicePort + "\"")
				.replace("value=\"Socket\"", "value=\"Socket,WebService\"")
				.replaceAll("name=\"DBURL\" value=\"[^\"]*\"", "name=\"DBURL\" value=\"" + url + "\"");
		root = Files.createTempDirectory("limit").toFile();
		FileUtil.writeStringToFile(new File(root, "TradeServer.xml"), xml);
		String socketXml = FileUtil.readFileToString(new File("conf/SocketServer.xml"));
		FileUtil.writeStringToFile(new File(root, "SocketServer.xml"), socketXml.replace("jdbc:h2:./target/db/socket;MODE=Oracle;AUTO_SERVER=TRUE", socketUrl));
		// Both schemas load before the servlet starts, so the server finds its tables.
		RunScript.execute(url, "sa", "sa", "conf/limit.sql", StandardCharsets.UTF_8, false);
		RunScript.execute(socketUrl, "sa", "", "conf/socket.sql", StandardCharsets.UTF_8, false);
		//InitDataServlet 以无参 TradeServer.main 读工作目录(user.dir)下的 TradeServer.xml
		String dir = System.getProperty("user.dir");
		// Restored in finally, so later code sees the real working directory even if init throws.
		System.setProperty("user.dir", root.getPath());
		try {
			new InitDataServlet().init();
		} finally {
			System.setProperty("user.dir", dir);
		}
		// The Handler class named in the config is instantiated apart from the running server, so
		// call() talks to this instance and not to the socket listener.
		handler = (TradeProtocolHandler) Class.forName(TradeServer.getConfig("Handler", "")).newInstance();
	}

	//发一行报文给配置的处理器(Handler)，返回回写的一行
	public static String call(String line) throws Exception {
		final StringBuilder out = new StringBuilder();
		DummySession session = new DummySession();
		// DummySession passes each written message to its handler's messageSent, which appends it
		// to out.
		session.setHandler(new IoHandlerAdapter() {
			public void messageSent(IoSession s, Object message) {
				out.append(message);
			}
		});
		handler.messageReceived(session, line);
		return out.toString();
	}

	public static ResultObject ok(String line) throws Exception {
		ResultObject r = new ResultObject(call(line));
		// Fails with the whole reply as the message unless ResultCode is 010.
		assertEquals(r.toString(), "010", r.get("ResultCode", ""));
		return r;
	}

	public static String code(String line) throws Exception {
		return new ResultObject(call(line)).get("ResultCode", "");
	}

	//单条记录的字段值
	public static String field(String table, String item, String name) throws Exception {
		// Queries with item as the key and returns the named field of the first record.
		return ok("{TRADECODE:'Query" + table + "'," + table + ":[" + item + "]}").getArray(table, null)[0].get(name, "");
	}

	public static double node(String id, String name) throws Exception {
		return NumberUtil.toDouble(field("LMT_TREE_NODE", "{LMTTREENODEID:'" + id + "'}", name));
	}

	public static String nodeItem(String limit, String id, String parent, double cur) {
		// The nominal and exposure commitments are both cur, written with Java's double
		// formatting, for example 800000.0. limit passes an empty parent for the root node.
		return "{LMTTREENODEID:'" + id + "',LMTID:'" + limit + "',LMTTREEID:'" + limit + "T',PARENTNODEID:'" + parent
				+ "',EFFECTIVESTATUS:'020',CURRENCYTYPE:'01',ISCYCLE:'1',CURNOMSUM:'" + cur + "',CUREXPSUM:'" + cur
				+ "',LMTSTARTDATE:'2000/01/01',LMTENDDATE:'2099/12/31'}";
	}

	//额度 id、额度树 idT、根节点 idR(当前承诺 cur)及其担保品 idC(共享价值 col)
	public static void limit(String id, double cur, double col) throws Exception {
		// Creates, in order, the limit, its tree, the root node and a collateral attached to that
		// root.
		ok("{TRADECODE:'BuildLMT_INFO',LMT_INFO:[{LMTID:'" + id + "',LMTCUSTOMERID:'C0001'}]}");
		ok("{TRADECODE:'BuildLMT_TREE_INFO',LMT_TREE_INFO:[{LMTTREEID:'" + id + "T',LMTID:'" + id + "'}]}");
		ok("{TRADECODE:'BuildLMT_TREE_NODE',LMT_TREE_NODE:[" + nodeItem(id, id + "R", "", cur) + "]}");
		ok("{TRADECODE:'BuildLMT_COL',LMT_COL:[{COLLATERALID:'" + id + "C',LMTTREENODEID:'" + id + "R',COLLATERALTYPE:'001',SHARECOLVALUE:'" + col + "'}]}");
	}

	//在途申请 obj(金额 sum)占用节点 node，关系状态 status
	public static void occupy(String node, String obj, double sum, String status) throws Exception {
		Connection conn = TradeServer.getConnection();
		// The application row goes in by SQL. It is then registered as controlled object type 0202
		// and linked to the node with the given status.
		conn.createStatement().execute("INSERT INTO BUSINESS_PUTOUT VALUES ('" + obj + "','C0001','P01','01','9900','2024/01/01','2099/01/01'," + sum + ")");
		conn.close();
		ok("{TRADECODE:'BuildOBJ_CTRLOBJ',OBJ_CTRLOBJ:[{OBJECTTYPE:'0202',OBJECTID:'" + obj + "'}]}");
		ok("{TRADECODE:'BuildLIMIT_CTRLOBJ_RELA',LIMIT_CTRLOBJ_RELA:[{LMTTREENODEID:'" + node + "',OBJECTTYPE:'0202',OBJECTID:'" + obj + "',STATUS:'" + status + "'}]}");
	}

	public static String rela(String node, String obj) {
		// Key of the link between a node and an object. It is used for queries and for the
		// CheckLimit and EnableLimit calls.
		return "{LMTTREENODEID:'" + node + "',OBJECTTYPE:'0202',OBJECTID:'" + obj + "'}";
	}
}
