/*
 * Starts a MINA TCP server whose sessions exchange newline-terminated text messages, handled by a
 * RuleProtocolHandler class chosen from engine configuration. start builds the filter chain, picks
 * the handler, binds the port and then logs. The two static limits are read only inside start, so
 * they must be changed before it is called.
 */
package com.velvora.rule;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class RuleServer{

	/**
	 * Limit on one incoming message line, given to the text-line decoder when start runs.
	 */
	public static int DecoderMaxLineLength=900000;//输入的报文长度
	public static int EncoderMaxLineLength=900000;//返回的报文长度
	
	public static void start(int iPort) throws Exception{
        // Sixteen NIO processors share the I/O of all accepted sessions.
        NioSocketAcceptor acceptor = new NioSocketAcceptor(16);
        DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();

        MdcInjectionFilter mdcInjectionFilter = new MdcInjectionFilter();
        
        // Added before the codec so the MDC logging context is in place for every later filter and
        // for the handler.
        chain.addLast( "mdc", mdcInjectionFilter );	        
        TextLineCodecFactory textLineCodecFactory= new TextLineCodecFactory();
        textLineCodecFactory.setDecoderMaxLineLength(RuleServer.DecoderMaxLineLength);
        textLineCodecFactory.setEncoderMaxLineLength(RuleServer.EncoderMaxLineLength);
        chain.addLast("codec",new ProtocolCodecFilter(textLineCodecFactory));

        String sHandler=Engine.getConfig("Handler", "");//获取服务器配置中的Handler属性
        // An empty setting falls back to the built-in handler. A configured class must be a
        // RuleProtocolHandler with a public no-arg constructor, or the cast or newInstance throws
        // out of start.
        if("".equals(sHandler)) sHandler="com.velvora.rule.RuleProtocolHandler";
        acceptor.setHandler((RuleProtocolHandler)Class.forName(sHandler).newInstance());
		acceptor.bind(new InetSocketAddress(iPort));
        Engine.log.info("Listening Socket on port "+iPort);
	}

	public RuleServer() throws Exception{
	}
	
}
