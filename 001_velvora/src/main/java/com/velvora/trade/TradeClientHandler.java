/*
 * Stores each reply line in the owning TradeObject's Result and sets its Status to "1", which ends
 * the wait loop in TradeObject.post.
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class TradeClientHandler extends IoHandlerAdapter {
	public TradeObject TradeObject;

	public void sessionOpened(IoSession session) throws Exception {
	}

	public void messageReceived(IoSession session, Object message) throws Exception {
		TradeObject.Result = new ResultObject(message.toString());
		TradeObject.Status = "1";
	}
	
	public void sessionClosed(IoSession session) throws Exception {
	}
}
