/*
 * Creates JAX-WS clients for the RuleServices service in namespace rule.velvora.com. A default
 * WSDL URL is resolved once, when the class loads. The constructors hand a WSDL URL and a service
 * QName to javax.xml.ws.Service. getRuleServicePort then requests a RuleServicePortType proxy for
 * the RuleServicePort port from that Service.
 */
package com.velvora.rule;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "RuleServices", targetNamespace = "rule.velvora.com", wsdlLocation = "file:../ruleservice.wsdl")
public class RuleServices
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("rule.velvora.com", "RuleServices");
    public final static QName RuleServicePort = new QName("rule.velvora.com", "RuleServicePort");
    static {
        URL url = null;
        try {
            url = new URL("file:../ruleservice.wsdl");
        } catch (MalformedURLException e) {
            System.err.println("Can not initialize the default wsdl from file:../ruleservice.wsdl");
        }
        // Null if the URL could not be built, and the no-argument constructor then passes that
        // null location straight to Service.
        WSDL_LOCATION = url;
    }

    public RuleServices(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public RuleServices(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RuleServices() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns RuleServicePortType
     */
    @WebEndpoint(name = "RuleServicePort")
    public RuleServicePortType getRuleServicePort() {
        return super.getPort(RuleServicePort, RuleServicePortType.class);
    }

}
