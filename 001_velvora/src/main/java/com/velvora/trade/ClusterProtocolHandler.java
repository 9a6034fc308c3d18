/*
 * Relays each message received on a MINA session to a cluster server chosen at random, then writes
 * that server's result back to the client. The session attribute "Work" is set to "1" while a
 * message is being relayed and back to "0" afterwards, and sessionIdle closes only sessions marked
 * "0".
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.StringUtil;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;

public class ClusterProtocolHandler extends IoHandlerAdapter {
	static Logger logger = Logger.getLogger(ClusterProtocolHandler.class);

	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		logger.error("Unexpected exception.", cause);
		session.close(true);
	}

	public void sessionCreated(IoSession session) throws Exception {
		session.setAttribute("Work", "0");
		SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
		cfg.setKeepAlive(true);
		// A linger time of zero makes close discard any unsent data instead of waiting for it.
		cfg.setSoLinger(0);
		cfg.setReuseAddress(false);
		// After 31 seconds with no reads or writes, sessionIdle is called.
		cfg.setIdleTime(IdleStatus.BOTH_IDLE, 31);
	}

	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		if ("0".equals(session.getAttribute("Work"))) {
			session.close(true);
		}
	}

	public ResultObject postAction(String sContent) throws Exception {
		return null;
	}

	public void messageReceived(IoSession session, Object message) throws Exception {
		String theMessage = message + "";
		session.setAttribute("Work", "1");
		try {
			int iServer = Integer.parseInt(StringUtil.random(1, ClusterServer.ClusterIndex));
			// Column 0 of the chosen Cluster row is used as the host, and column 1 is parsed as
			// the port.
			TradeObject tradeObject = new TradeObject(ClusterServer.Cluster[iServer][0], Integer.parseInt(ClusterServer.Cluster[iServer][1]), false, "");
			if (tradeObject.connect()) {
				tradeObject.setMessager(theMessage);
				tradeObject.post();
				session.write(tradeObject.getResult());
				session.setAttribute("Work", "0");
				tradeObject.disconnect();
				tradeObject = null;
				return;
			} else {
				// If the connection fails, the client gets an error reply with result code 010
				// instead of a relayed answer.
				session.write("{RESULTCODE:'010',RESULTDESCRIBE:'无法连接服务器'}");
				session.setAttribute("Work", "0");
				tradeObject.Connector.dispose();
				tradeObject = null;
				return;
			}
		} catch (Exception e1) {
			// An exception sends nothing to the client, but resetting Work still lets an idle
			// session close.
			e1.printStackTrace();
			session.setAttribute("Work", "0");
			return;
		}
	}

	public void sessionClosed(IoSession session) throws Exception {
		session.setAttribute("Work", "0");
		session.close(true);
	}
}
