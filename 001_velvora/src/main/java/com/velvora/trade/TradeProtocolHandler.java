/*
 * Base server handler for trade requests. Each incoming line is parsed as a ResultObject and
 * passed to tradeAction, and the result is stamped with begin and end times and written back.
 * Subclasses override tradeAction. The default returns null, which is reported as a nonexistent
 * trade with code '020'. A "Work" flag lets idle sessions close only between requests, and
 * handling that takes over 10000 ms is logged.
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;

public class TradeProtocolHandler extends IoHandlerAdapter {
	static Logger logger=Logger.getLogger(TradeProtocolHandler.class);

	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		logger.debug("Unexpected exception.", cause);
		session.close(true);
	}

	public void sessionCreated(IoSession session) throws Exception {
		session.setAttribute("Work","0");
		SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
		cfg.setKeepAlive(true);
		cfg.setSoLinger(0);
		cfg.setReuseAddress(false);
		cfg.setIdleTime(IdleStatus.BOTH_IDLE, 31);
	}

	public void messageSent(IoSession session) throws Exception {
		
	}
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		// Closes the session only when no request is in progress.
		if("0".equals(session.getAttribute("Work"))) session.close(true);
	}
	public void sessionOpened(IoSession session) throws Exception {
		
	}

	/**
	 * <p>
	 * tradeAction : 具体的交易接口。一般情况下继承此类实现必要的交易方法.
	 * </p>
	 * 
	 * @param tradeObject
	 * @throws Exception
	 */
	public ResultObject tradeAction(ResultObject tradeObject) throws Exception
	{
		return null;
	}

	public void messageReceived(IoSession session, Object message) throws Exception {
		long iBegin=System.currentTimeMillis();
		long iEnd=0;
		String theMessage = message + "";
		logger.info("received " + DateUtil.getNowTime("HHmmssSSS") + " " + session.getId() + " " + theMessage);
		try {
			session.setAttribute("Work","1");
			String sReceiveTime=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
			String sEndTime="";
			
			try {
				ResultObject tradeObject;
				try {
					// A line that does not parse gets code '020', meaning the input format is
					// wrong, and no trade runs.
					tradeObject = new ResultObject(theMessage);
				} catch (Exception e) {
					session.setAttribute("Work","0");
					session.write("{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'"+sReceiveTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
					return;
				}
				ResultObject resultObject=tradeAction(tradeObject);
				if (resultObject == null) {
					session.setAttribute("Work","0");
					// A null result means the trade does not exist, also reported as code '020'.
					session.write("{RESULTCODE:'020',RESULTDESCRIBE:'此交易不存在',"+"TRADEBEGINTIME:'"+sReceiveTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
					return;
				}
				// The times are stamped after tradeAction returns, so TRADEBEGINTIME and
				// TRADEENDTIME span the handling, in yyyy/MM/dd HH:mm:ss.
				resultObject.setResult("TRADEBEGINTIME", sReceiveTime);
				
				sEndTime=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
				resultObject.setResult("TRADEENDTIME", sEndTime);
	
				// Results with code '020' are logged as failures but are still sent to the client.
				if(resultObject.get("RESULTCODE", "").equals("020")) {
					logger.info("failed " + session.getId() + " " + resultObject);
				}
				session.write(resultObject);
				if (tradeObject != null)
					tradeObject = null;
				if (resultObject != null)
					resultObject = null;
				session.setAttribute("Work","0");
			} catch (Exception e) {
				session.setAttribute("Work","0");
				e.printStackTrace();
				// Single quotes in the exception text become double quotes so they do not end the
				// quoted RESULTDESCRIBE value.
				session.write("{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:"+StringUtil.replace(e.toString(), "'", "\"")+"',TRADEBEGINTIME:'"+sReceiveTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			session.setAttribute("Work","0");
		}
		// Clears the flag on every path that reaches here, including after the outer catch.
		session.setAttribute("Work","0");
		iEnd=System.currentTimeMillis();
		long iCount=iEnd-iBegin;
		// Elapsed wall-clock milliseconds since entry; for example, a 12000 ms request is logged
		// as longtime.
		if(iCount>10000) {
			logger.info("longtime " + DateUtil.getNowTime("HHmmssSSS") + " " + session.getId() + " " + iCount);
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		session.setAttribute("Work","0");
		session.close(true);
	}
}
