/*
 * Starts the flow engine in a child JVM from a config copy rewritten for a temporary directory and
 * a free port. It seeds the engine's H2 file, deploys the zipped Leave process over SOAP, then
 * checks that each client prints exactly that one deployment.
 */
package com.velvora.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvora.core.util.FileUtil;
import com.velvora.flow.FlowServices;
import com.velvora.flow.FlowServicesLocator;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//流程引擎的 SOAP 客户端(Axis、XFire)调用子 JVM 中起的引擎(只开 WebService，库为根目录下的 H2 文件)，引擎已发布示例流程 Leave
public class FlowClientTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The one deployment line both clients must print. The Axis test matches it exactly; the XFire
	 * test matches it as a suffix before the completion line.
	 */
	static final String LEAVE = "{ID:'Leave-1',NAME:'Leave',DEPLOYMENTID:'1',DESCRIPTION:'Leave request',VERSION:'1'}\n";
	static int port;
	static Process engine;

	@BeforeClass
	public static void start() throws Exception {
		File root = tmp.getRoot();
		port = Client.freePort();
		// Three text rewrites: the H2 file moves into the temp folder, port 8000 becomes the free
		// port, and the Socket listener is dropped. If the literals in conf/FlowEngine.xml change,
		// replace silently does nothing.
		String xml = FileUtil.readFileToString(new File("conf/FlowEngine.xml")).replace("jdbc:h2:./db/flow", "jdbc:h2:" + root + "/db/flow");
		FileUtil.writeStringToFile(new File(root, "FlowEngine.xml"), xml.replace("value=\"8000\"", "value=\"" + port + "\"").replace("WebService,Socket", "WebService"));
		// Loads the schema into the same H2 file the rewritten config points at, before the engine
		// starts and opens it.
		RunScript.execute("jdbc:h2:" + root + "/db/flow;MODE=Oracle", "sa", "sa", "conf/flow/aee_flow.sql", StandardCharsets.UTF_8, false);
		engine = Client.java("classpath.txt", "com.velvora.flow.FlowEngine", root.getPath()).redirectOutput(new File(root, "engine.log")).start();
		// Deploying before the engine listens would fail, so this blocks until the port accepts
		// connections.
		Client.waitFor(port);
		FileUtil.zip(root + "/Leave.zip", "conf/flow/Leave");
		new FlowServices(new URL("http://127.0.0.1:" + port + "/flowservice?wsdl")).getFlowServicePort()
				.createDeployment("", "", FileUtil.file2String(new File(root, "Leave.zip")), "File", "", "", "");
	}

	@AfterClass
	public static void stop() {
		engine.destroy();
	}

	@Test
	public void axis() throws Exception {
		assertEquals(LEAVE, Client.run(FlowServicesLocator.class, port));
	}

	//XFire 与 CXF 不能同在一个类路径：客户端也在子 JVM 中运行
	@Test
	public void xfire() throws Exception {
		String out = Client.output(Client.java("classpath-xfire.txt", "-DIP=127.0.0.1", "-DPort=" + port, "com.velvora.flow.xfire.FlowServicesClient"));
		assertTrue(out, out.endsWith(LEAVE + "test client completed\n"));
	}
}
