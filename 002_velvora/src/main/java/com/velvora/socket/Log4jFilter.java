/*
 * MINA filter that logs open, close, received-message and exception events, with the remote
 * address, to the logger given at construction. It then passes each event on unchanged; all other
 * events fall through to the adapter defaults.
 */
package com.velvora.socket;

import org.apache.log4j.Logger;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;

// 将连接事件与报文记入指定的 Logger
public class Log4jFilter extends IoFilterAdapter {
	private Logger logger;

	public Log4jFilter(Logger logger) {
		this.logger = logger;
	}

	public void sessionOpened(NextFilter nextFilter, IoSession session) throws Exception {
		logger.info("OPENED " + session.getRemoteAddress());
		nextFilter.sessionOpened(session);
	}

	public void sessionClosed(NextFilter nextFilter, IoSession session) throws Exception {
		logger.info("CLOSED " + session.getRemoteAddress());
		nextFilter.sessionClosed(session);
	}

	public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
		// Logged at debug level, so message bodies appear only when that level is enabled for this
		// logger.
		logger.debug("RECEIVED " + session.getRemoteAddress() + ": " + message);
		nextFilter.messageReceived(session, message);
	}

	public void exceptionCaught(NextFilter nextFilter, IoSession session, Throwable cause) throws Exception {
		logger.error("EXCEPTION " + session.getRemoteAddress(), cause);
		nextFilter.exceptionCaught(session, cause);
	}
}
