/*
 * Encrypts and decrypts UTF-8 text with DES, using a key fixed in the constructor. Each call
 * creates a new Cipher in ECB mode with PKCS5 padding and converts the bytes to or from hex.
 */
package com.velvora.core.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.StringUtils;

//DES加解密，密文为十六进制串(不含","和"=")，可写回XML配置
public class DesUtil {

	private SecretKeySpec key;

	//取密钥的前8个字节，不足补0
	public DesUtil(String strKey) {
		byte[] bytes = new byte[8];
		byte[] keyBytes = StringUtils.getBytesUtf8(strKey);
		// Keys that share their first eight UTF-8 bytes act as the same key.
		System.arraycopy(keyBytes, 0, bytes, 0, Math.min(8, keyBytes.length));
		key = new SecretKeySpec(bytes, "DES");
	}

	public String encrypt(String str) {
		// Padding rounds the output up to whole 8-byte blocks, so 5 ASCII characters give 16 hex
		// characters and 8 give 32.
		return Hex.encodeHexString(crypt(Cipher.ENCRYPT_MODE, StringUtils.getBytesUtf8(str)));
	}

	public String decrypt(String str) {
		try {
			// Odd-length or non-hex text fails in decodeHex. A wrong key or altered text fails at
			// doFinal. Both surface as IllegalArgumentException.
			return StringUtils.newStringUtf8(crypt(Cipher.DECRYPT_MODE, Hex.decodeHex(str.toCharArray())));
		} catch (DecoderException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
