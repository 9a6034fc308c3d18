package com.velvora.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvora.core.util.FileUtil;
import com.velvora.socket.CheckStatus;
import com.velvora.socket.ClusterServer;
import com.velvora.socket.SocketServer;
import com.velvora.trade.ClusterProtocolHandler;
import com.velvora.trade.TradeObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//集群转发：授信集群(socket.ClusterServer)与额度集群(trade.ClusterServer)把每行报文转给本机回环口上起的引擎，回写引擎的应答
public class ClusterServerTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	//两个授信引擎(只起 socket 端口，getMemStatus 不访问数据库)
	static int engine1, engine2;

	@BeforeClass
	public static void startEngines() throws Exception {
		engine1 = freePort();
		engine2 = freePort();
		SocketServer.start(engine1);
		SocketServer.start(engine2);
	}

	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	//发一行报文，返回回写的一行
	static String send(int port, String line) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		s.setSoTimeout(20000);
		s.getOutputStream().write((line + "\n").getBytes());
		String answer = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
		s.close();
		return answer;
	}

	static File root(String xml) throws Exception {
		File root = tmp.newFolder();
		FileUtil.writeStringToFile(new File(root, "ClusterServer.xml"), xml);
		return root;
	}

	//报文原样转给引擎(前缀 CLM/ 由引擎回带)，Web 服务 trade 同样转发
	@Test
	public void socketClusterForwardsLineAndServiceCall() throws Exception {
		int port = freePort();
		int servicePort = freePort();
		ClusterServer.EngineArray.clear();
		ClusterServer.init(root("<Config><PropertyList><Property name='Port' value='" + port + "'/></PropertyList><EngineList>"
				+ "<Engine name='E1' IP='127.0.0.1' Port='" + engine1 + "' Start=''/><Engine name='E2' IP='127.0.0.1' Port='" + engine2 + "' Start=''/>"
				+ "</EngineList></Config>").getPath());
		ClusterServer.start(ClusterServer.Port);
		String answer = send(port, "CLM/{TRADECODE:'getMemStatus'}");
		assertTrue(answer, answer.startsWith("CLM/{\"RESULTCODE\":\"010\""));

		ClusterServer.startService("127.0.0.1", servicePort);
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + servicePort + "/tradeservice").openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = http.getOutputStream();
		out.write(("<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><t:trade xmlns:t='trade.velvora.com'>"
				+ "<t:arg0>CLM/{TRADECODE:'getMemStatus'}</t:arg0></t:trade></soap:Body></soap:Envelope>").getBytes("UTF-8"));
		out.close();
		answer = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(answer, answer.contains("CLM/{\"RESULTCODE\":\"010\""));
		assertEquals("0", "" + engine(0).get("COUNT"));
	}

	static HashMap engine(int i) {
		return (HashMap) ClusterServer.EngineArray.get(i);
	}

	static void engine(int id, int port, String count, String status) {
		HashMap h = new HashMap();
		h.put("ID", id);
		h.put("IP", "127.0.0.1");
		h.put("PORT", "" + port);
		h.put("COUNT", count);
		h.put("STATUS", status);
		ClusterServer.EngineArray.add(h);
	}

	//选引擎：按在途笔数从少到多，跳过停用的与连不上的；CheckStatus 停用连不上的(有启动命令的则重启)；都不可用时没有引擎
	@Test
	public void socketClusterPicksLeastLoadedLiveEngine() throws Exception {
		int down = freePort();
		ClusterServer.EngineArray.clear();
		engine(0, engine1, "3", "1");
		engine(1, down, "0", "1");
		engine(2, engine2, "1", "1");
		engine(3, engine1, "0", "0");
		engine(4, down, "0", "1");
		engine(4).put("START", "true");
		TradeObject to = ClusterServer.getTradeObject();
		to.disconnect();
		assertEquals("2", to.Engine);
		assertEquals("2", engine(2).get("COUNT"));

		new CheckStatus().execute(null);
		assertEquals("0", engine(1).get("STATUS"));
		assertEquals("1", engine(0).get("STATUS"));
		//有启动命令的引擎重新启动，不停用
		assertEquals("1", engine(4).get("STATUS"));
		engine(4).put("STATUS", "0");

		engine(0).put("STATUS", "0");
		engine(1).put("STATUS", "1");
		engine(2).put("STATUS", "0");
		assertNull(ClusterServer.getTradeObject());
	}

	//额度集群：转给随机选中的引擎(协议相同，此处用授信引擎)并回写其应答；连不上时回写"无法连接服务器"(010)，
	//该中文应答直接从处理器取，不经随默认字符集的行编码
	@Test
	public void tradeClusterForwardsLineOrReportsEngineDown() throws Exception {
		int port = freePort();
		com.velvora.trade.ClusterServer.init(root("<Config><PropertyList><Property name='Port' value='" + port + "'/></PropertyList>"
				+ "<EngineList><Engine ip='127.0.0.1' port='" + engine1 + "'/></EngineList></Config>").getPath());
		com.velvora.trade.ClusterServer.start();
		String answer = send(port, "{TRADECODE:'getMemStatus'}");
		assertTrue(answer, answer.startsWith("{\"RESULTCODE\":\"010\""));

		com.velvora.trade.ClusterServer.Cluster[0][1] = "" + freePort();
		final StringBuilder written = new StringBuilder();
		DummySession session = new DummySession();
		session.setHandler(new IoHandlerAdapter() {
			public void messageSent(IoSession s, Object message) {
				written.append(message);
			}
		});
		new ClusterProtocolHandler().messageReceived(session, "{TRADECODE:'getMemStatus'}");
		assertTrue(written.toString(), written.toString().startsWith("{RESULTCODE:'010',"));
	}
}
