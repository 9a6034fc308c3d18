/*
 * Server-side MINA handler that reads one text request per message, parses it into a ResultObject,
 * passes it to tradeAction and writes back the reply or a RESULTCODE '020' error carrying begin
 * and end times. The session attribute Work is "1" while a request is being handled and "0"
 * otherwise. sessionIdle closes only sessions where Work is "0", so a slow trade keeps its
 * connection.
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
	static Logger logger = Logger.getLogger(TradeProtocolHandler.class);
	
	public TradeProtocolHandler() {}
	 
	@Override
	public void sessionCreated(IoSession session) throws Exception {
		session.setAttribute("Work","0");
		
		SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig() ;
        cfg.setKeepAlive(true);
        // Linger 0 makes a close drop unsent data and reset the connection instead of waiting.
        cfg.setSoLinger( 0 ) ;
        cfg.setReuseAddress(false);
        // A session idle in both directions for 31 seconds triggers sessionIdle.
        cfg.setIdleTime(IdleStatus.BOTH_IDLE, 31);
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
	}	
	
	public void messageSent(IoSession session) throws Exception {
	}	
	
	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		//空闲且没有正在处理的交易时关闭连接
        if("0".equals(session.getAttribute("Work"))) {
        	session.close(true);
        }
	}	
	
	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		logger.debug("Unexpected exception.", cause);
		session.close(true);
	}	
      
	/**
	 * Returns null here, which messageReceived answers with the unknown-trade error; a subclass
	 * overrides it to return the reply line.
	 */
	public String tradeAction(ResultObject data) throws Exception {
		return null;
	}    
   
	@Override
	public void messageReceived(IoSession session, Object messager) throws Exception {			
		long beginTime = System.currentTimeMillis();
		
		String trade = ""+messager;
				
		logger.info("received "+DateUtil.getNowTime("HHmmssSSS")+" " + session.getId()+" "+trade);
		try {
			//标记交易处理中，空闲时不关闭连接
			session.setAttribute("Work","1");

			//记录交易时间
			String tradeBeginTime = DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss");
			
			try {
				//解析交易数据
				ResultObject data = null;
				// Unparsable input gets a format-error reply and returns early, skipping the
				// long-time log below.
				try{
					data = new ResultObject(trade);				
				}catch(Exception e1){
					session.setAttribute("Work","0");
					session.write("{RESULTCODE:'020',RESULTDESCRIBE:'传入数据格式不正确',TRADEBEGINTIME:'"+tradeBeginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
					return;
				}			
								
				//处理交易
				String result = tradeAction(data);
				// A null result is reported to the client as a trade that does not exist.
				if(result==null){
					session.setAttribute("Work","0");
					session.write("{RESULTCODE:'020',RESULTDESCRIBE:'此交易不存在',TRADEBEGINTIME:'"+tradeBeginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
					return;
				}else
					session.write(result);
				
				data = null;

				session.setAttribute("Work","0");
			}catch(Exception e1){
				session.setAttribute("Work","0");
	        	e1.printStackTrace();
	        	session.write("{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:"+StringUtil.replace(e1.toString(), "'", "\"")+"',TRADEBEGINTIME:'"+tradeBeginTime+"',TRADEENDTIME:'"+DateUtil.getNowTime("yyyy/MM/dd HH:mm:ss")+"'}");
			}
		}catch(Exception e1){
			e1.printStackTrace();
			session.setAttribute("Work","0");
		}

		session.setAttribute("Work","0");
		
		long usedTime = System.currentTimeMillis()-beginTime;
		// Requests taking over 10000 ms are logged with their elapsed milliseconds.
		if(usedTime>10000){
			logger.info("longtime "+DateUtil.getNowTime("HHmmssSSS")+" " + session.getId()+" "+usedTime);
		}
		return;
	}
	 
    @Override
     public void sessionClosed(IoSession session) throws Exception {    
        // Work is reset so no busy flag is left on the closing session.
        session.setAttribute("Work","0");
        session.close(true); 
    }
}
