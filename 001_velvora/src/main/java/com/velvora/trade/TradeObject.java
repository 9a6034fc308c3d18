/*
 * Holds one outgoing connection to an engine together with a request and its reply. Callers
 * construct it, call connect, fill Trade through setMessager or put, and then call post. post
 * writes the request as one text line and polls Status until the handler sets it or the deadline
 * passes, after which the reply is read from Result. Status is "0" while waiting, "1" once a reply
 * arrives, "-1" for an empty request, and "-2" if posting threw.
 */
package com.velvora.trade;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TradeObject {

	public String IP="";
	public int Port=7000;
	public boolean SSL=false;
	/**
	 * Passed as the last argument to DateUtil.getRelativeTime to set post's deadline.
	 */
	public int Timeout=300;
	public TradeClientHandler Handler;
	public IoSession Session;
	public ConnectFuture Future;
	public NioSocketConnector Connector;
	public ResultObject Trade=new ResultObject();
	public ResultObject Result=new ResultObject();
	public String Status="0";
	public String Message="";
	public String HandlerClass="";
	
	public TradeObject(String sIP,int iPort,boolean bSSL,String sHandler)  throws Exception
	{
		IP=sIP;
		Port=iPort;
		SSL=bSSL;
		HandlerClass=sHandler;
		// Each instance owns its connector, which disconnect disposes.
		Connector = new NioSocketConnector();
	}
	public boolean connect() throws Exception{
		return connect(Connector,new InetSocketAddress(IP,Port),SSL,HandlerClass);
	}
	public boolean connect(NioSocketConnector connector, SocketAddress address, boolean useSsl, String sHandler) throws Exception {
		// A session that is still connected is reused, so repeated connect calls do not redial.
		if (Session != null) {
			if (Session.isConnected()) {
				return true;
			}
		}
		if("".equals(sHandler)) {
			sHandler="com.velvora.trade.TradeClientHandler";
		}
		// The handler is created once and linked back to this object, so its messageReceived
		// writes Result and Status here.
		if (Handler == null) {
			Handler = (TradeClientHandler) Class.forName(sHandler).newInstance();
			Handler.TradeObject = this;
		}
		try {
			TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory();
			textLineCodecFactory.setDecoderMaxLineLength(900000);
			textLineCodecFactory.setEncoderMaxLineLength(900000);
			IoFilter CODEC_FILTER = new ProtocolCodecFilter(textLineCodecFactory);
			connector.getFilterChain().addLast("mdc", new MdcInjectionFilter());
			connector.getFilterChain().addLast("codec", CODEC_FILTER);
			if (useSsl) {
				SSLContext sslContext = BogusSslContextFactory.getInstance(false);
				SslFilter sslFilter = new SslFilter(sslContext);
				sslFilter.setUseClientMode(true);
				// addFirst puts SSL ahead of mdc and the codec, so encryption wraps the encoded
				// text lines.
				connector.getFilterChain().addFirst("sslFilter", sslFilter);
			}
			connector.setHandler(Handler);
			connector.getSessionConfig().setTcpNoDelay(true);
			Future = connector.connect(address);
			// Blocks until the attempt finishes. A refused or failed connect returns false instead
			// of throwing.
			Future.awaitUninterruptibly();
			if (!Future.isConnected()) {
				return false;
			}
			Session = Future.getSession();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Resets request, reply and status so the same connection can post again. Without it, Status
	 * would still be "1" and the next post would not wait.
	 */
	public void init()  throws Exception
	{
		Trade=new ResultObject();
		Result=new ResultObject();
		Status="0";
		Message="";
	}
	public void setMessager(String sValue)  throws Exception {
		Trade=new ResultObject(sValue);
	}
	public void put(String sName, String sValue)  throws Exception {
		Trade.put(sName, sValue);
	}
	public void putJSON(String sName)  throws Exception {
		Trade=new ResultObject(sName);
	}
	public String get(String sName,String sDefaultValue)  throws Exception {
		return Trade.get(sName, sDefaultValue);
	}
	public void add(String sName, ResultObject resultObject)  throws Exception {
		Trade.addNodeObject(sName, resultObject);
	}
	public void setResult(String sName, String sValue)  throws Exception {
		Trade.setResult(sName,sValue);
	}
	public String getResult(String sName,String sDefaultValue)  throws Exception {
		return Result.getResult(sName,sDefaultValue);
	}
	public ResultObject getResult()  throws Exception {
		return Result;
	}
	public String getMessage()  throws Exception 
	{
		return Message;
	}
	public String getStatus()  throws Exception 
	{
		return Status;
	}
	public String post() throws Exception
	{
		return post(Trade+"");
	}
	public String post(String sContent) throws Exception
	{
		try {
			// Null, empty or "{}" content is never written; post returns "-1" with Message
			// "Empty".
			if(sContent==null||sContent.equals("")||sContent.equals("{}")) {
				Status="-1";
				Message="Empty";
				return Status;
			}
			Session.write(sContent);
			// The deadline is a time string, and the loop compares it with the current time string
			// until the handler changes Status.
			String sEndTime=DateUtil.getRelativeTime(DateUtil.getNowTime(), 0, 0, 0, 0, 0, Timeout);
			// Wait until the handler sets Status to "1" or the timeout passes
			while(("0".equals(Status))&&sEndTime.compareTo(DateUtil.getNowTime())>0) {
				Thread.sleep(1);
			}
			// Status still "0" after the loop means no reply arrived before the deadline.
			if (Status.equals("0")) {
				Message = "Timeout";
			}else{
				if(Status.equals("1")) {
					Message = "Success";
				}else{
					Message = "Error";
				}
			}
		}catch(Exception e) {
			Status="-2";
			Message="Exception "+e.getMessage();
		}
		return Status;
	}
	public void disconnect()  throws Exception
	{
		// close(false) lets queued writes flush before the session closes, and then the connector
		// is disposed.
		Session.close(false);
		Future.awaitUninterruptibly();
		Connector.dispose();
	}
}
