/*
 * Checks the limit server from outside: the config written back with encrypted database
 * credentials, a line-protocol answer on a raw socket, and a SOAP endpoint that serves credit
 * trades. Each test calls LimitServer.start itself before using the root, port or service port it
 * publishes. soap posts a hand-built envelope with the trade text as arg0 and returns the whole
 * response body.
 */
package com.velvora.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvora.core.util.DesUtil;
import com.velvora.core.xml.XmlDocument;
import com.velvora.limit.LimitServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

public class TradeServerTest {

	//首次启动把数据库用户、口令加密写回 TradeServer.xml(Encode=true)，再次启动按此解密
	@Test
	public void startWritesBackEncryptedCredentials() throws Exception {
		LimitServer.start();
		XmlDocument doc = new XmlDocument(new File(LimitServer.root, "TradeServer.xml"));
		String property = "/Config/PropertyList/Property[@name='%s']";
		assertEquals("true", doc.getNodeProperty(String.format(property, "Encode"), "value"));
		String user = doc.getNodeProperty(String.format(property, "DBUser"), "value");
		// Decrypting the stored DBUser with DesUtil under this key must give the plain user sa.
		assertEquals("sa", new DesUtil("DES_KEY_PLACEHOLDER").decrypt(user));
	}

	//InitDataServlet(LimitServer 即经它起引擎)按工作目录下 TradeServer.xml 的 Port、Handler 在套接字上应答
	@Test
	public void servletStartAnswersOnSocket() throws Exception {
		LimitServer.start();
		Socket s = new Socket("127.0.0.1", LimitServer.port);
		// The line ends with a newline because the server answers per line; the reply is read as
		// one line.
		s.getOutputStream().write("{TRADECODE:'getCalcStatus'}\n".getBytes());
		String answer = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
		s.close();
		assertTrue(answer, answer.startsWith("{\"RESULTCODE\":\"010\""));
	}

	//ServiceType 含 WebService：按同目录 SocketServer.xml 初始化授信引擎并发布 /tradeservice，建客户后可查到
	@Test
	public void webServiceServesCreditTrades() throws Exception {
		LimitServer.start();
		soap("{TRADECODE:'CustomerBuild',TRADEMODE:'010',CUSTOMERINFO:[{CUSTOMERID:'WS1',CUSTOMERNAME:'Soap Co',CUSTOMERTYPE:'010'}]}");
		String answer = soap("{TRADECODE:'CustomerQuery',CUSTOMERINFO:[{CUSTOMERID:'WS1'}]}");
		assertTrue(answer, answer.contains("{\"RESULTCODE\":\"010\"") && answer.contains("\"CUSTOMERNAME\":\"Soap Co\""));
	}

	static String soap(String line) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + LimitServer.servicePort + "/tradeservice").openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = http.getOutputStream();
		// The trade text is placed in arg0 as is, without XML escaping.
		out.write(("<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><t:trade xmlns:t='trade.velvora.com'>"
				+ "<t:arg0>" + line + "</t:arg0></t:trade></soap:Body></soap:Envelope>").getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes next() return the whole response stream at once.
		return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
