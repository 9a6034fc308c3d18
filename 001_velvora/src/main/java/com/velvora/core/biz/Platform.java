/*
 * Exposes string-based operations implemented in the native library "Platform", which is loaded
 * once when the class is first used; every method here is native and static.
 */
package com.velvora.core.biz;

public class Platform{
	static{
		// Runs during class initialization, so if the library cannot be loaded, the class fails to
		// initialize and none of its methods can be called.
		System.loadLibrary("Platform");
	}
	
	public static native String getMacAddress();
	public static native String decode(String sData, String sKey);
	public static native String encode(String sData, String sKey);
	public static native String getRWCKey(String sCode, String sKey);
	public static native String getExpireDate(String sLicense, String sKey);
	public static native String getClientCount(String sLicense, String sKey);
	public static native String countClient(String sLicense);
	public static native String addClient(String sLicense, String sClient);
}
