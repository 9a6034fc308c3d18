/*
 * Shares one engine and one deployment across all three tests. Each test runs its client's main
 * and compares the printed text: exactly for Axis, by containment for JAX-WS, and by suffix for
 * XFire.
 */
package com.velvora.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvora.core.util.FileUtil;
import com.velvora.rule.RuleServices;
import com.velvora.rule.RuleWebServicesLocator;
import com.velvora.rule.TestService1;

import java.io.File;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//规则引擎的 SOAP 客户端(JAX-WS、Axis、XFire)调用子 JVM 中起的引擎(只开 WebService)，引擎已发布示例模型 M1
public class RuleClientTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static int port;
	static Process engine;

	@BeforeClass
	public static void start() throws Exception {
		File root = tmp.getRoot();
		port = Client.freePort();
		String xml = FileUtil.readFileToString(new File("conf/Engine.xml"));
		// Swaps the file database for an in-memory H2 database, which DB_CLOSE_DELAY=-1 keeps
		// alive for the engine JVM's lifetime.
		xml = xml.replace("jdbc:h2:./db/rule;MODE=Oracle;AUTO_SERVER=TRUE", "jdbc:h2:mem:rule;MODE=Oracle;DB_CLOSE_DELAY=-1");
		// As in the flow test, port 9000 becomes the free port and only the WebService listener
		// stays. Literals that do not match leave the config unchanged.
		FileUtil.writeStringToFile(new File(root, "Engine.xml"), xml.replace("value=\"9000\"", "value=\"" + port + "\"").replace("WebService,Socket", "WebService"));
		// The SQL script is copied next to the rewritten config, in the directory whose path is
		// passed to the engine.
		FileUtil.copyFile(new File("conf/RuleEngine.sql"), new File(root, "RuleEngine.sql"));
		engine = Client.java("classpath.txt", "com.velvora.rule.Engine", root.getPath()).redirectOutput(new File(root, "engine.log")).start();
		Client.waitFor(port);
		FileUtil.zip(root + "/M1.zip", "conf/RuleModel/M1");
		// Deploys through the JAX-WS client built from the engine's WSDL. The zip travels as the
		// string that FileUtil.file2String produces.
		new RuleServices(new URL("http://127.0.0.1:" + port + "/ruleservice?wsdl")).getRuleServicePort()
				.deploy("", "admin", "APP1", "M1", "deploy", "", FileUtil.file2String(new File(root, "M1.zip")), "", "");
	}

	@AfterClass
	public static void stop() {
		engine.destroy();
	}

	@Test
	public void jaxws() throws Exception {
		String out = Client.run(TestService1.class, port);
		assertTrue(out, out.contains("{OBJECTS:{\"M1\":{\"DECISION\":{\"RESULT\":\"PASS\"}}},RETURNS:{\"DETAIL\":{\"AGE\":30}},RESULTS:{\"STATUS\":1,\"SCORE\":60}}\n"));
	}

	@Test
	public void axis() throws Exception {
		// Exact match: the Axis client must print 1 and nothing else.
		assertEquals("1\n", Client.run(RuleWebServicesLocator.class, port));
	}

	//XFire 与 CXF 不能同在一个类路径：客户端也在子 JVM 中运行
	@Test
	public void xfire() throws Exception {
		String out = Client.output(Client.java("classpath-xfire.txt", "-DIP=127.0.0.1", "-DPort=" + port, "com.velvora.rule.xfire.RuleServicesClient"));
		assertTrue(out, out.endsWith("1\ntest client completed\n"));
	}
}
