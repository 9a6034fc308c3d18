/*
 * Static pass-throughs to commons-lang CharSetUtils, where each set string uses that library's
 * syntax, such as "a-z" for a range and a leading "^" for negation.
 */
package com.velvora.core.util;

import org.apache.commons.lang.CharSetUtils;

public class CharSetUtil {

	private CharSetUtil(){}
	
    /**
     * Collapses runs of a repeated character only when that character is in the set, e.g.
     * squeeze("hello", "k-p") gives "helo"; a null str gives null.
     */
    public static String squeeze(String str, String set){
    	return CharSetUtils.squeeze(str, set);
    }

    public static String squeeze(String str, String[] set){
    	return CharSetUtils.squeeze(str, set);
    }

    /**
     * Counts every occurrence of any character in the set, e.g. count("hello", "l") is 2.
     */
    public static int count(String str, String set){
    	return CharSetUtils.count(str, set);
    }

    public static int count(String str, String[] set){
    	return CharSetUtils.count(str, set);
    }

    public static String keep(String str, String set){
    	return CharSetUtils.keep(str, set);
    }

    public static String keep(String str, String[] set){
    	return CharSetUtils.keep(str, set);
    }

    public static String delete(String str, String set){
    	return CharSetUtils.delete(str, set);
    }

    public static String delete(String str, String[] set){
    	return CharSetUtils.delete(str, set);
    }
}
