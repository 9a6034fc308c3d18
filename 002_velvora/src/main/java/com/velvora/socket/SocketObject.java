package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.core.util.StringUtil;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
  * <p>Title: SocketObject</p>
  * <Description>连接类</Description>
  */
public class SocketObject
{
	public String IP = ""; //服务器IP地址
	public int Port = 7000; //端口
	public boolean SSL = false; //是否启用SSL
	public int Timeout = 600; //超时时间(秒)
	
    public IoHandler Handler; //处理器
    public IoSession Session; //会话
    public ConnectFuture Future;
    public NioSocketConnector Connector; //连接器
    
    public ResultObject TradeObject = new ResultObject(""); //输入信息
    public ResultObject ResultObject = new ResultObject(""); //返回信息
	public String Status = "0"; //状态,-1:交易错误,0:未交易,1:交易成功
	public String Message = "";
	public String ClientID = ""; //客户标识
	public String SavePath = System.getProperty("user.dir"); //无法通讯时的数据保存路径
	public boolean bSaveFile = false; //是否保存文件
	
	/**
	  * 初始化
	  */
	public SocketObject(String sIP,int iPort,boolean nSSL) throws Exception
	{
		this.IP = sIP;
		this.Port = iPort;
		this.SSL = nSSL;

        Connector = new NioSocketConnector(); //创建连接器
	}
	
    //连接服务器
	public boolean connect() throws Exception 
	{
        return connect(Connector, new InetSocketAddress(this.IP, this.Port), this.SSL);
    }

    /**
      * Connects to the server
      */
	public boolean connect(NioSocketConnector connector,SocketAddress address,boolean ssl) throws Exception
	{
		if (TradeObject.get("EmergencyFlag","").equals("020")) //应急模式
    	{
			bSaveFile = true;
    		return true;
    	}
		
		if (Session != null && Session.isConnected()) return true; //已经连接
		
		if (Handler == null)
		{
		}
		
		try
		{
            new LoggingFilter();

            TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory(); 
            textLineCodecFactory.setDecoderMaxLineLength(900000); //the decoder will throw an exception if the line is longer than this.
            textLineCodecFactory.setEncoderMaxLineLength(900000); //The encoder will throw an IllegalArgumentException if the encoded data exceeded the line boundary. 
            
            ProtocolCodecFilter COMM_CODEC_FILTER; //Protocol Codec Filter,A filter which translates binary or protocol specific data into message objects and vice versa
            
            COMM_CODEC_FILTER = new ProtocolCodecFilter(textLineCodecFactory); //A textLineCodecFactory is used as a factory which creates a codec for text-based line protocol.
			
            if (!connector.getFilterChain().contains("mdc")) connector.getFilterChain().addLast( "mdc", new MdcInjectionFilter() );
            if (!connector.getFilterChain().contains("codec")) connector.getFilterChain().addLast("codec", COMM_CODEC_FILTER); //add the filters. The order in which the filters are added to the chain is significant.
			if (ssl && !connector.getFilterChain().contains("sslFilter"))
			{	
                // Create an SSL filter
	            SSLContext sslContext = BogusSslContextFactory.getInstance(false);
                SslFilter filter = new SslFilter(sslContext);
                filter.setUseClientMode(true);

                // Add the SSL filter now as first position in the filter chain
                connector.getFilterChain().addFirst("sslFilter", filter);
            }

            SocketSessionConfig cfg = connector.getSessionConfig(); //socket session configuration object.
			cfg.setTcpNoDelay(true); //Disable the use of Nagle's algorithm for this session
			cfg.setSoLinger(0); //The session will drop all pending data immediately if this value is 0.
			cfg.setUseReadOperation(true); //允许通过Session.read()读取返回信息
			
            Future = connector.connect(address); //connect to the address
            Future.awaitUninterruptibly(); //Wait for the connection attempt to finish
            if (!Future.isConnected()) return false;
            
            Session = Future.getSession(); //return the session

    		return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	  * 初始化信息
	  */
	public void init() throws Exception
	{
		TradeObject = new ResultObject("");
		ResultObject = new ResultObject("");
		Status = "0";
		Message = "";
		
		ClientID = "";
	}
	
	/**
	  * 根据连接信息获取客户识别字符串
	  */
	public void getClientID() throws Exception
	{
	}
	
	//设置交易信息
	public void setMessager(String sMsg) throws Exception
	{
		this.getClientID();
		this.setMessager(this.ClientID,sMsg);
	}
	public void setMessager(String sClientID,String sMsg) throws Exception
	{
		TradeObject = new ResultObject(sMsg);
	}
	
	//增加交易信息
	public void put(String key,String value) throws Exception
	{
		this.getClientID();
		this.put(this.ClientID,key,value);
	}
	public void put(String sClientID,String key,String value) throws Exception
	{
		TradeObject.put(key,value);
	}
	public void putJSON(String sGroup) throws Exception
	{
		this.getClientID();
		this.putJSON(this.ClientID,sGroup);
	}
	public void putJSON(String sClientID,String sGroup) throws Exception
	{
		TradeObject = new ResultObject(sGroup);
	}

	//获取交易信息
	public String get(String key,String value) throws Exception
	{
    	this.getClientID();
    	return this.get(this.ClientID,key,value);
	}
	public String get(String sClientID,String key,String value) throws Exception
	{
		return TradeObject.get(key,value);
	}
	
	//增加交易信息
	public void add(String name,ResultObject value) throws Exception
	{
		this.getClientID();
		this.add(this.ClientID,name.toUpperCase(),value);
	}
	public void add(String sClientID,String name,ResultObject value) throws Exception
	{
		TradeObject.addNodeObject(name, value);
	}
	
	//设置返回结果项
	public void setResult(String key,String value) throws Exception
	{
		this.getClientID();
		this.setResult(this.ClientID,key,value);
	}
	public void setResult(String sClientID,String key,String value) throws Exception
	{
		TradeObject.setResult(key, value);
	}
	
	//获取返回结果项
	public String getResult(String key,String value) throws Exception
	{
		this.getClientID();
		return this.getResult(this.ClientID,key,value);
	}
	public String getResult(String sClientID,String key,String value) throws Exception
	{
		return ResultObject.getResult(key,value);
	}
	
	//获取返回信息
	public ResultObject getResultObject() throws Exception
	{
		this.getClientID();
		return this.getResultObject(this.ClientID);
	}
	public ResultObject getResultObject(String sClientID) throws Exception
	{
		return ResultObject;
	}
	
	//获取提示信息
	public String getMessage() throws Exception
	{
		this.getClientID();
		return this.getMessage(this.ClientID);
	}
	public String getMessage(String sClientID) throws Exception
	{
		return Message;
	}
	
	//获取交易状态
	public String getStatus() throws Exception
	{
		this.getClientID();
		return this.getStatus(this.ClientID);
	}
	public String getStatus(String sClientID) throws Exception
	{
		return Status;
	}
	
	/**
	  * 发送
	  */
	public String post() throws Exception
	{
		Status = "0";
		if (TradeObject.get("EmergencyFlag","").equals("020")) //应急模式
    	{
			Status = "1";
    		Message = "Offline"; 
			
    		FileUtil.appendToFile(SavePath + "/" + DateUtil.getNowTime("yyyyMMdd") + ".txt",TradeObject + "\n");

			ResultObject = new ResultObject("{" +
    										"'RESULTCODE':'010'," +
    										"'RESULTDESCRIBE':'应急模式处理成功'," +
    										"'TRADEBEGINTIME':'" + DateUtil.getNowTime() + "'," +
    										"'TRADEENDTIME':'" + DateUtil.getNowTime() + "'}");
			
    		return Status;
    	}
		
		try
		{
			String sSend = TradeObject + "";
	        if (sSend!= null && !sSend.equals("") && !sSend.equals("{}"))
	        {
	            Session.write(sSend).awaitUninterruptibly(Timeout,TimeUnit.SECONDS); //This operation is asynchronous, and you can wait for the operation to finish using the returned WriteFuture if needed.

                ReadFuture readFuture = Session.read();//read from the session
                if(readFuture.awaitUninterruptibly(Timeout,TimeUnit.SECONDS))
                {
	                Object result = readFuture.getMessage();
	                
	                ResultObject = new ResultObject(result + "");
                    Status = "1";
                    Message = "Success";
                }
                else
    	    	{
                    Status = "0";
            		Message = "Timeout";
            		
            		ResultObject = new ResultObject("{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:等待超时'}");
            	}
	        }
	        else
	        {
        		Status = "-1";
        		Message = "Empty";
	        }
		}
		catch (Exception e) 
		{
    		Status = "-1";
    		ResultObject = new ResultObject("{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:" + StringUtil.replace(e.toString(),"'","\"") + "'}");
		}
		
		return Status;
	}
	
	/**
	  * 断开连接
	  */
	public void disconnect() throws Exception
	{
    	if (!bSaveFile)
    	{
	        Session.close(false); // the session will be closed when thesession future is done.
	        Future.awaitUninterruptibly(); // Wait for disconnection
	        Connector.dispose();
    	}
	}
}
