/*
 * A JAX-WS client service for the flow web service, bound by default to a WSDL read from a
 * relative file URL. A static block builds that default location once. The constructors let
 * callers supply another WSDL URL or service name. getFlowServicePort then asks the base Service
 * for a typed FlowServicesPortType proxy.
 */
package com.velvora.flow;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "FlowServices", 
                  wsdlLocation = "file:../flowservice.wsdl",
                  targetNamespace = "flow.velvora.com") 
public class FlowServices extends Service {

    /**
     * Stays null when the default URL cannot be parsed; the no-argument constructor then passes
     * that null on.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("flow.velvora.com", "FlowServices");
    public final static QName FlowServicePort = new QName("flow.velvora.com", "FlowServicePort");
    static {
        URL url = null;
        try {
            url = new URL("file:../flowservice.wsdl");
        } catch (MalformedURLException e) {
            // The error is only printed, so class loading still succeeds.
            System.err.println("Can not initialize the default wsdl from file:../flowservice.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public FlowServices(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public FlowServices(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public FlowServices() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     * 
     * @return
     *     returns FlowServicesPortType
     */
    @WebEndpoint(name = "FlowServicePort")
    public FlowServicesPortType getFlowServicePort() {
        // The port QName must match a port declared in the WSDL used by this instance.
        return super.getPort(FlowServicePort, FlowServicesPortType.class);
    }

}
