/*
 * Client for one line-based trade exchange over MINA: build it with host, port, SSL flag and
 * handler class, connect, fill the request object, then post and read the reply. connect links the
 * handler back to this object, and when a line comes back that handler fills Result and Status on
 * the I/O thread while post polls Status from the calling thread. Status is "0" while waiting, "1"
 * on reply, "-1" on error or an empty request, and "-2" if post itself throws, so init resets it
 * before each further post.
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TradeObject {
	public String IP = "";
	public String Engine = "";
	public int Port = 7000;
	public boolean SSL = false;
	/**
	 * Passed as the last offset to DateUtil.getRelativeTime to compute the deadline in post.
	 */
	public int Timeout = 1200;
	public TradeClientHandler Handler;
	public IoSession Session;
	public ConnectFuture Future;
	public NioSocketConnector Connector;	
	public ResultObject Trade = new ResultObject();
	public String Result = null;
	/**
	 * Shared with the handler's I/O thread; the wait loop in post runs only while this is "0".
	 */
	public String Status = "0";
	public String Message = "";
	public String HandlerClass = "";
	
	public TradeObject(String sIP,int iPort,boolean isSSL,String sHandlerClass) throws Exception {
		IP = sIP;
		Port = iPort;
		SSL = isSSL;
		HandlerClass = sHandlerClass;
		Connector = new NioSocketConnector();
	}
	
	public boolean connect() throws Exception{
		return connect(Connector,new InetSocketAddress(IP,Port),SSL,HandlerClass);
	}
	
	public boolean connect(NioSocketConnector iConnector,SocketAddress iAddress,boolean isSSL,String HandlerClass) throws Exception {
		// Repeat calls reuse a live session instead of opening another one.
		if(Session!=null&&Session.isConnected())return true;
		if("".equals(HandlerClass))HandlerClass = "com.velvora.trade.TradeClientHandler";
		// The handler is made only once per object, so a different HandlerClass on a later call
		// has no effect once one exists.
		if(Handler==null){
			Handler = (TradeClientHandler)Class.forName(HandlerClass).newInstance();			
			Handler.TradeObject = this;
		}
		
		try{
			TextLineCodecFactory codecFactory = new TextLineCodecFactory();
			// Each request and reply is one text line of up to 900000 characters.
			codecFactory.setDecoderMaxLineLength(900000);
			codecFactory.setEncoderMaxLineLength(900000);
				
			ProtocolCodecFilter pcFilter = new ProtocolCodecFilter(codecFactory);
			
			// Filter names are checked so reconnecting on the same connector adds no duplicates;
			// SSL is added first so it sits ahead of the codec.
			if(!iConnector.getFilterChain().contains("mdc"))iConnector.getFilterChain().addLast("mdc", new MdcInjectionFilter());	
			if(!iConnector.getFilterChain().contains("codec"))iConnector.getFilterChain().addLast("codec", pcFilter);
			if(isSSL&&!iConnector.getFilterChain().contains("sslFilter")){
				SSLContext sslContext = SSLContext.getDefault();
				SslFilter sslFilter = new SslFilter(sslContext);
				sslFilter.setUseClientMode(true);
				iConnector.getFilterChain().addFirst("sslFilter", sslFilter);
			}
			
			iConnector.setHandler(Handler);
			iConnector.getSessionConfig().setTcpNoDelay(true);
			Future = iConnector.connect(iAddress);	
			// Blocks until the connect attempt finishes, so the result returned below is settled.
			Future.awaitUninterruptibly();
			
			if(!Future.isConnected())return false;
			
			Session = Future.getSession();
						
			return true;
		}catch(Exception e1){
			e1.printStackTrace();
			return false;
		}	
	}
	
	public void init() throws Exception{
		// Clears the reply state so the next post waits for a fresh answer instead of ending at
		// once on the previous Status.
		Trade = new ResultObject();
		Result = null;
		Status = "0";
		Message = "";
	}
	
	public void setMessager(String iTrade) throws Exception{
		Trade = new ResultObject(iTrade);
	}
	
	public void put(String iKey,String iValue) throws Exception{
		Trade.put(iKey, iValue);
	}
	
	public void putJSON(String iTrade) throws Exception{
		Trade = new ResultObject(iTrade);
	}
	
	public String get(String iKey,String iDefaultValue) throws Exception{
		return Trade.get(iKey,iDefaultValue);
	}
	
	public void add(String iKey,ResultObject iResult) throws Exception{
		Trade.addNodeObject(iKey, iResult);
	}
	
	public void setResult(String indexName,String indexValue) throws Exception {
		Trade.setResult(indexName,indexValue);
	}
	
	public String getResult() throws Exception {
		return Result;
	}
	
	public String getMessage() throws Exception {
		return Message;
	}
	
	public String getStatus() throws Exception {
		return Status;
	}
	
	public String post() throws Exception {
		// Sends the string form of the request object built with put, add or putJSON.
		return post(""+Trade);
	}
	
	public String post(String iTrade) throws Exception {
		try{
			// An empty or "{}" request is never sent and yields Status "-1" with Message "Empty".
			if(iTrade==null||iTrade.equals("")||iTrade.equals("{}")){
				Status = "-1";
				Message = "Empty";
			}else{
				Session.write(iTrade);
				// The deadline is now shifted by Timeout; the loop compares these time strings and
				// rechecks Status every 100 ms.
				String endTime = DateUtil.getRelativeTime(DateUtil.getNowTime(), 0, 0, 0, 0, 0, Timeout);
				while("0".equals(Status)&&endTime.compareTo(DateUtil.getNowTime())>0){
					Thread.sleep(100);
				}
				
				// Status still "0" here means the deadline passed with no reply.
				if(Status.equals("0"))
					Message = "Timeout";
				else 
				if(Status.equals("1"))
					Message = "Success";
				else
					Message = "Error";
			}
		}catch(Exception e1){
			Status = "-2";
			Message = "Exception "+e1.getMessage();
		}
		return Status;
	}
		
	public void disconnect() throws Exception {
		// close(false) lets queued writes flush before closing; dispose then releases the
		// connector's resources.
		Session.close(false);
		Future.awaitUninterruptibly();
		Connector.dispose();
	}
}
