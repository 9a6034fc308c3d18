/*
 * Writes each MINA trade reply or error into the SocketObject given at construction, which callers
 * read afterwards. A reply sets ResultObject and Status "1"; an exception sets an error
 * ResultObject with code 020, Status "-1", and closes the session.
 */
package com.velvora.socket;

import com.velvora.core.object.ResultObject;
import com.velvora.core.util.StringUtil;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class TradeClientHandler extends IoHandlerAdapter {
	
	public SocketObject SocketObject;
	
	/**
	 * 构造函数
	 * @param socketObject
	 */
	public TradeClientHandler(SocketObject socketObject) {
		SocketObject=socketObject;
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		// Single quotes in the exception text become double quotes so they do not end the
		// single-quoted RESULTDESCRIBE value early.
		SocketObject.ResultObject=new ResultObject("{RESULTCODE:'020',RESULTDESCRIBE:'交易出错:"+StringUtil.replace(cause.toString(),"'","\"")+"'}");
		SocketObject.Status="-1";
		session.close(false);
    }

	@Override
	public void sessionOpened(IoSession session) throws Exception {
	}

    /**
     * 接收MINA网关返回的交易数据，从第一个"{"起解析为SocketObject的返回结果。
     * @param session MINA框架定义的会话
     * @param message 返回的字符串数据
     * @throws Exception
     */
	@Override
	public void messageReceived(IoSession session, Object message) throws Exception { 

    	String result = (String)message;
    	// Any prefix before the first "{" is dropped. If there is no "{", pos is -1 and substring
    	// throws.
    	int pos=result.indexOf("{");
    	SocketObject.ResultObject=new ResultObject(result.substring(pos));
    	SocketObject.Status="1";

        return;
    }

	@Override
	public void sessionClosed(IoSession session) throws Exception {
	}
}
