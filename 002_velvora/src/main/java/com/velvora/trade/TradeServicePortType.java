/*
 * JAX-WS client port interface for the trade operation in namespace trade.velvora.com, the
 * namespace TradeServer.startService uses.
 */
package com.velvora.trade;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "trade.velvora.com", name = "TradeServicePortType")
public interface TradeServicePortType {

    /**
     * One string goes in as arg0, wrapped in a trade element (class Trade), and comes back as
     * "return" inside tradeResponse.
     */
    @WebResult(name = "return", targetNamespace = "trade.velvora.com")
    @RequestWrapper(localName = "trade", targetNamespace = "trade.velvora.com", className = "com.velvora.trade.Trade")
    @WebMethod
    @ResponseWrapper(localName = "tradeResponse", targetNamespace = "trade.velvora.com", className = "com.velvora.trade.TradeResponse")
    public String trade(
        @WebParam(name = "arg0", targetNamespace = "trade.velvora.com")
        java.lang.String arg0
    );
}
