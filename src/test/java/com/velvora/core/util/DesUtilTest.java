package com.velvora.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DesUtilTest {

	//服务器加密数据库用户、密码后写回XML配置，读取时再解密
	@Test
	public void encryptIsHexAndDecryptsWithSameKey() {
		DesUtil des = new DesUtil("des-key-placeholder");
		String cipher = des.encrypt("用户=sa,pw");
		assertTrue(cipher, cipher.matches("[0-9a-f]+"));
		assertEquals("用户=sa,pw", des.decrypt(cipher));
		assertEquals("", des.decrypt(des.encrypt("")));
		assertNotEquals(cipher, new DesUtil("DES_KEY_PLACEHOLDER").encrypt("用户=sa,pw"));
	}
}
