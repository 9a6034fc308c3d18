/*
 * Client-side MINA handler that copies each server reply or error into its linked TradeObject,
 * whose post() polls Status until it leaves "0". A reply line sets Status "1". An exception sets
 * "-1" and closes the session.
 */
package com.velvora.trade;

import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class TradeClientHandler extends IoHandlerAdapter {
	static Logger logger = Logger.getLogger(TradeProtocolHandler.class);  
	/**
	 * Must be set before any message or error arrives, as TradeObject.connect does right after
	 * creating the handler.
	 */
	public TradeObject TradeObject;	
	
	@Override
	public void sessionOpened(IoSession session) throws Exception {
	}	

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		// Single quotes in the exception text become double quotes so they cannot end the
		// single-quoted RESULTDESCRIBE value early.
		String result = "{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:"+StringUtil.replace(cause.toString(), "'", "\"")+"'}";
		logger.debug("error "+DateUtil.getNowTime("HHmmssSSS")+" " + session.getId()+" "+result);
		TradeObject.Result = result;
		TradeObject.Status = "-1";
		session.close(true);
	}	

	@Override
	public void messageReceived(IoSession session, Object messager) throws Exception {
		logger.debug("return "+DateUtil.getNowTime("HHmmssSSS")+" " + session.getId()+" "+messager);
		TradeObject.Result = messager.toString();
		TradeObject.Status = "1";
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
	}
}
