/*
 * Returns the int sum of two ints, wrapping on overflow.
 */
package com.velvora.rule;

public class TestAdd {
	public static int Add(int i,int j){
		return i+j;
	}
}
