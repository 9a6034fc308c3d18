/*
 * Runs the credit engine in-process against a fresh in-memory H2 database holding one credit line.
 * The Sample client then queries it over the socket, and the test checks the fields it prints.
 */
package com.velvora.client;

import static org.junit.Assert.assertTrue;

import com.velvora.core.util.FileUtil;
import com.velvora.socket.Sample;
import com.velvora.socket.SocketServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;

import org.h2.tools.RunScript;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//授信查询示例 Sample 经 socket 查询本机起的授信引擎中的有效额度 CL001
public class SocketClientTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void creditQuery() throws Exception {
		String url = "jdbc:h2:mem:clienttest;MODE=Oracle;DB_CLOSE_DELAY=-1";
		String xml = FileUtil.readFileToString(new File("conf/SocketServer.xml"));
		// Points the copied config at the in-memory database; DB_CLOSE_DELAY=-1 keeps the database
		// alive across the separate connections below.
		FileUtil.writeStringToFile(new File(tmp.getRoot(), "SocketServer.xml"), xml.replace("jdbc:h2:./target/db/socket;MODE=Oracle;AUTO_SERVER=TRUE", url));
		RunScript.execute(url, "sa", "", "conf/socket.sql", StandardCharsets.UTF_8, false);
		// The one record the query must find: CL001 for customer C001, currency 01, amount
		// 1000000, end date 2099/12/31. The asserted output lines echo exactly these values.
		DriverManager.getConnection(url, "sa", "").createStatement().execute("INSERT INTO CL_CREDIT_INFO(CREDITNO,CREDITTYPE,CUSTOMERID,CREDITCURRENCY,EXECEXPOSURESUM,EFFECTFLAG,EFFECTENDDATE) VALUES ('CL001','001000','C001','01',1000000,'020','2099/12/31')");
		SocketServer.init(tmp.getRoot().getPath());
		int port = Client.freePort();
		SocketServer.start(port);

		String out = Client.run(Sample.class, port);
		assertTrue(out, out.contains("处理成功\n额度币种:01\n额度:1000000\n额度有效期:2099/12/31\n申请人ID:C001\n"));
	}
}
