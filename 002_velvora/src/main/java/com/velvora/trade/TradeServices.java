/*
 * JAX-WS client service for TradeServices that reads its WSDL from the relative file URL
 * ../tradeservice.xml and hands out TradeServicePortType proxies through getTradeServicePort.
 */
package com.velvora.trade;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "TradeServices", 
                  wsdlLocation = "file:../tradeservice.xml",
                  targetNamespace = "trade.velvora.com") 
public class TradeServices extends Service {

    /**
     * Null if the URL cannot be built; the error is printed and the no-arg constructor passes null
     * on.
     */
    public final static URL WSDL_LOCATION;

    /**
     * Service and port names must match those in the WSDL for getPort to find the endpoint.
     */
    public final static QName SERVICE = new QName("trade.velvora.com", "TradeServices");
    public final static QName TradeServicePort = new QName("trade.velvora.com", "TradeServicePort");
    static {
        URL url = null;
        try {
            url = new URL("file:../tradeservice.xml");
        } catch (MalformedURLException e) {
            System.err.println("Can not initialize the default wsdl from file:../tradeservice.xml");
        }
        WSDL_LOCATION = url;
    }

    /**
     * These constructors allow another WSDL location or service name.
     */
    public TradeServices(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public TradeServices(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public TradeServices() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns TradeServicePortType
     */
    @WebEndpoint(name = "TradeServicePort")
    public TradeServicePortType getTradeServicePort() {
        // Each call returns a proxy bound to the TradeServicePort port.
        return super.getPort(TradeServicePort, TradeServicePortType.class);
    }

}
