package com.velvora.socket;

import java.io.FileInputStream;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

// SSL 上下文: 服务端证书取自 javax.net.ssl.keyStore, 对方证书按 JVM 默认信任库(javax.net.ssl.trustStore)校验
public class BogusSslContextFactory {
	public static SSLContext getInstance(boolean server) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		KeyManagerFactory kmf = null;
		if (server) {
			char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"));
			try {
				ks.load(in, password);
			} finally {
				in.close();
			}
			kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
		}
		context.init(kmf == null ? null : kmf.getKeyManagers(), null, null);
		return context;
	}
}
