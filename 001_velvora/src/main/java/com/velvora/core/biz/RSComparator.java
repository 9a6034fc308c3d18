/*
 * Orders RSObject instances by their OrderNo property, compared as text.
 */
package com.velvora.core.biz;

import java.util.Comparator;

public class RSComparator implements Comparator{
	public int compare(Object o1,Object o2){
		try{			
			// Text comparison puts "10" before "9". A missing value counts as empty, and any
			// exception makes the pair compare equal.
			return ((RSObject)o1).getProperty("OrderNo","").compareTo(((RSObject)o2).getProperty("OrderNo",""));
		}catch(Exception e){
			return 0;
		}
	}
}
