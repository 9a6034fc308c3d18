package com.velvora.trade;

import static org.junit.Assert.assertEquals;

import com.velvora.core.util.DesUtil;
import com.velvora.core.xml.XmlDocument;
import com.velvora.limit.LimitServer;

import java.io.File;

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
		assertEquals("sa", new DesUtil("DES_KEY_PLACEHOLDER").decrypt(user));
	}
}
