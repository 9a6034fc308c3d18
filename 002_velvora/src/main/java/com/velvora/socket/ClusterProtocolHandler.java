/*
 * Handles each text line from a socket client by forwarding it to one engine and writing back the
 * engine's reply or a RESULTCODE '020' error reply. The session attribute Work is "1" while a line
 * is being handled and "0" otherwise, and an idle session is closed only when Work is "0". After
 * every forward the engine connection is closed, and that engine's COUNT is lowered under the same
 * lock that getTradeObject uses to raise it.
 */
package com.velvora.socket;

import com.velvora.core.util.DateUtil;
import com.velvora.core.util.StringUtil;
import com.velvora.trade.TradeObject;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;

public class ClusterProtocolHandler extends IoHandlerAdapter {
	static Logger logger = Logger.getLogger(ClusterProtocolHandler.class);
	
	public ClusterProtocolHandler() {}

	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		logger.warn("Unexpected ClusterProtocolHandler exception.", cause);
		session.close(true);
	}

	public void sessionCreated(IoSession session) throws Exception {
		session.setAttribute("Work","0");
		SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
		cfg.setKeepAlive(true);
		// A linger time of 0 makes close drop unsent data and reset the connection at once.
		cfg.setSoLinger(0);
		cfg.setReuseAddress(false);
		cfg.setIdleTime(IdleStatus.BOTH_IDLE, 31);
	}

	public void messageSent(IoSession session) throws Exception {}

	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		if("0".equals(session.getAttribute("Work"))){
			session.close(true);
		}
	}

	public void sessionOpened(IoSession session) throws Exception {}

	public void messageReceived(IoSession session, Object message) throws Exception {
		String s = "" + message;

		// Minute timestamp followed by the session id; used only in the closing log line.
		String traceId = DateUtil.getNowTime("yyyyMMddHHmm") + session.getId();
		session.setAttribute("Work","1");
		String begintime=DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
		try{
			try{
			TradeObject to=ClusterServer.getTradeObject();
			if(to!=null){
				try{
				to.post(s);
				if(to.getStatus().equals("1")){
					session.write(to.Result);
				}else{
					session.write("{RESULTCODE:'020',RESULTDESCRIBE:'"+to.Message+"',TRADEBEGINTIME:'"+begintime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");	
				}
				}finally{
				to.disconnect();
	            synchronized (ClusterServer.EngineArray) {
	            // to.Engine holds the engine's ID, which loadEngines makes equal to its index in
	            // EngineArray, so it can look up the map directly.
	            HashMap h=(HashMap) ClusterServer.EngineArray.get(Integer.parseInt(to.Engine));
	            int tradeCount = Integer.parseInt("" + h.get("COUNT")) - 1;
	            // COUNT is read through string concatenation, so this works whether the value is
	            // the String stored by getTradeObject or the Integer stored here.
	            h.put("COUNT", tradeCount);
	            }
				}
				to=null;
			}else{
				session.write("{RESULTCODE:'020',RESULTDESCRIBE:'没有活动的额度引擎',TRADEBEGINTIME:'"+begintime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
			}
			}catch(Exception e){
				// Any failure while picking an engine, posting to it or answering gets the fixed
				// format-error reply.
				session.setAttribute("Work","0");
				session.write("{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'"+begintime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
			}
		s=null;
		session.setAttribute("Work","0");
		}catch(Exception e){
			e.printStackTrace();
			// Single quotes in the exception text become double quotes so they cannot end the
			// single-quoted RESULTDESCRIBE value.
			session.write("{RESULTCODE:'020',RESULTDESCRIBE:'"+"交易出错:"+StringUtil.replace(e.toString(),"'","\"")+"',TRADEBEGINTIME:'"+begintime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");

			session.setAttribute("Work","0");
		}
		logger.info("messageReceived " + traceId + " ok");
	}

	public void sessionClosed(IoSession session) throws Exception {
		session.setAttribute("Work","0");
		session.close(true);
	}
}
