/*
 * Reuses the socket-package logging filter unchanged under the trade package.
 */
package com.velvora.trade;

import org.apache.log4j.Logger;

// 与 socket 包相同的日志过滤器
public class Log4jFilter extends com.velvora.socket.Log4jFilter {
	public Log4jFilter(Logger logger) {
		super(logger);
	}
}
