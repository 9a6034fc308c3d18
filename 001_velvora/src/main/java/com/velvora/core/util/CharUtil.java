/*
 * Static pass-throughs to commons-lang CharUtils for converting between char, Character, String
 * and int, and for testing a char against ASCII ranges. Each method only forwards its arguments,
 * so null handling and exceptions come from the library.
 */
package com.velvora.core.util;

import org.apache.commons.lang.CharUtils;

/**
 * <p>一些特定字符的操作和行为的通用方法</p>
 * 
 * <p>这个类的方法使用效果与org.apache.commons.lang.CharUtils类一致</p>
 * 
 */
public class CharUtil {
	
	
	private CharUtil(){
	}
    
	
	public static Character toCharacterObject(char ch){
		return CharUtils.toCharacterObject(ch);
	}
	
	
	/**
	 * Returns the first character of str, or null when str is null or empty.
	 */
	public static Character toCharacterObject(String str){
		return CharUtils.toCharacterObject(str);
	}
	
	
	/**
	 * Throws IllegalArgumentException when ch is null; the overload with defaultValue returns that
	 * value instead.
	 */
	public static char toChar(Character ch){
		return CharUtils.toChar(ch);
	}
	
	public static char toChar(Character ch,char defaultValue){
		return CharUtils.toChar(ch,defaultValue);
	}
	
	
	/**
	 * A null or empty str throws IllegalArgumentException; otherwise the first character is
	 * returned.
	 */
	public static char toChar(String str){
		return CharUtils.toChar(str);
	}
	
	public static char toChar(String str,char defaultValue){
		return CharUtils.toChar(str,defaultValue);
	}
	
	/**
	 * Converts a digit character to its number, e.g. '7' gives 7; a non-digit throws
	 * IllegalArgumentException unless the overload with a default is used.
	 */
	public static int toIntValue(char ch){
		return CharUtils.toIntValue(ch);
	}
	
	public static int toIntValue(char ch, int defaultValue){
		return CharUtils.toIntValue(ch, defaultValue);
	}
	
	public static int toIntValue(Character ch){
		return CharUtils.toIntValue(ch);
	}
	
	public static int toIntValue(Character ch,int defaultValue){
		return CharUtils.toIntValue(ch,defaultValue);
	}
	
	public static String toString(char ch){
		return CharUtils.toString(ch);
	}
	
	public static String toString(Character ch){
		return CharUtils.toString(ch);
	}
	
	/**
	 * Builds a backslash, the letter u and four hex digits, e.g. 'A' gives the escape ending in
	 * 0041.
	 */
	public static String unicodeEscaped(char ch){
		return CharUtils.unicodeEscaped(ch);
	}
	
	public static String unicodeEscaped(Character ch){
		return CharUtils.unicodeEscaped(ch);
	}
	
	public static boolean isAscii(char ch){
		return CharUtils.isAscii(ch);
	}
	
	/**
	 * Printable means codes 32 to 126 inclusive, and control means below 32 or exactly 127.
	 */
	public static boolean isAsciiPrintable(char ch){
		return CharUtils.isAsciiPrintable(ch);
	}
	
	public static boolean isAsciiControl(char ch){
		return CharUtils.isAsciiControl(ch);
	}
	
	public static boolean isAsciiAlpha(char ch){
		return CharUtils.isAsciiAlpha(ch);
	}
	
	public static boolean isAsciiAlphaUpper(char ch){
		return CharUtils.isAsciiAlphaUpper(ch);
	}
	
	public static boolean isAsciiAlphaLower(char ch){
		return CharUtils.isAsciiAlphaLower(ch);
	}
	
	public static boolean isAsciiNumeric(char ch){
		return CharUtils.isAsciiNumeric(ch);
	}
	
	public static boolean isAsciiAlphanumeric(char ch){
		return CharUtils.isAsciiAlphanumeric(ch);
	}
	
	

}
