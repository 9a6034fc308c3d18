package com.velvora.trade;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * 接口定义
 *
 */
@WebService(
		targetNamespace="urn:www.velvora.com:service"
)
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface TradeService {
	/**
	 * 交易通讯方法
	 * @param request	请求报文
	 * @return 返回信息
	 * @throws Exception
	 */
	@WebMethod
	public String trade(String request) throws Exception;
}
