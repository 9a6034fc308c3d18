package com.velvora.core.util;

public class Bytes{
	
	public static String substring(String str,int iStart,int iEnd){
		byte[] bs = str.getBytes();
		String strResult = "";
		for(int i = iStart; i <= iEnd; i++){
			strResult += (char)bs[i];
		}
		return strResult;
	}
	
}
