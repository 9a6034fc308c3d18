/*
 * Returns a + b using Java int arithmetic, so overflow wraps.
 */
package com.velvora.rule;

public class TestAdd {
	public static int Add(int a ,int b)
	{
		return a+b;
	}
}
