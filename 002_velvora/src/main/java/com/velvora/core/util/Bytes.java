/*
 * Cuts a string by inclusive byte offsets of its default-charset encoding, returning an empty
 * string when iEnd is before iStart.
 */
package com.velvora.core.util;

public class Bytes{
	
	public static String substring(String str,int iStart,int iEnd){
		byte[] bs = str.getBytes();
		String strResult = "";
		if(iEnd >= iStart){
			strResult = new String(bs, iStart, iEnd - iStart + 1);
		}
		return strResult;
	}
	
}
