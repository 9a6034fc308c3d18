/*
 * Builds TLS contexts whose trust manager accepts any peer chain. Only a server context also
 * carries a key, loaded from the keystore file and password named by the standard javax.net.ssl
 * system properties.
 */
package com.velvora.socket;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

// 测试用 SSL 上下文: 服务端证书取自 javax.net.ssl.keyStore, 不校验对方证书
public class BogusSslContextFactory {
	/**
	 * Both check methods return without throwing, so every presented chain passes, and no accepted
	 * issuers are advertised.
	 */
	private static final TrustManager[] TRUST_ALL = { new X509TrustManager() {
		public void checkClientTrusted(X509Certificate[] chain, String authType) {}
		public void checkServerTrusted(X509Certificate[] chain, String authType) {}
		public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
	} };

	public static SSLContext getInstance(boolean server) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		KeyManagerFactory kmf = null;
		// A client context skips this block, so kmf stays null: init receives no key managers and
		// the context presents no certificate of its own.
		if (server) {
			char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			// This line requires javax.net.ssl.keyStore to be set; without it FileInputStream
			// receives null and throws.
			FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"));
			try {
				ks.load(in, password);
			} finally {
				in.close();
			}
			kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
		}
		context.init(kmf == null ? null : kmf.getKeyManagers(), TRUST_ALL, null);
		return context;
	}
}
