/*
 * Builds one XFire service model for FlowServicePortType with two SOAP 1.1 bindings, one on the
 * local in-process transport and one on HTTP. It registers an endpoint for each binding and stores
 * them by QName. The constructor must run create0 before it adds endpoints, because each endpoint
 * refers to a binding QName that create0 registers on service0. Lookups turn a QName into an
 * Endpoint and give it to the shared proxy factory, which returns a FlowServicePortType proxy for
 * that binding and URL. The url overloads then repoint the proxy's underlying client.
 */
package com.velvora.flow.xfire;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.XFireRuntimeException;
import org.codehaus.xfire.aegis.AegisBindingProvider;
import org.codehaus.xfire.annotations.AnnotationServiceFactory;
import org.codehaus.xfire.annotations.jsr181.Jsr181WebAnnotations;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.jaxb2.JaxbTypeRegistry;
import org.codehaus.xfire.service.Endpoint;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.transport.TransportManager;

/**
 * Client class which contains all endpoints.
 */
public class FlowServicesClient
{
    /**
     * Static, so every client instance creates its proxies through the same factory.
     */
    private static XFireProxyFactory proxyFactory = new XFireProxyFactory();
    /**
     * Maps endpoint QName to Endpoint; it is filled only by the constructor.
     */
    private HashMap endpoints = new HashMap();
    private Service service0;
    
    public FlowServicesClient() 
    {
        create0();
        Endpoint FlowServicePortEP = service0.addEndpoint(new QName("flow.velvora.com", "FlowServicePort"), new QName("flow.velvora.com", "FlowServicesSoapBinding"), "http://" + System.getProperty("IP", "127.0.0.1") + ":" + System.getProperty("Port", "8000") + "/flowservice");
        endpoints.put(new QName("flow.velvora.com", "FlowServicePort"), FlowServicePortEP);
        // This endpoint uses the in-process local transport address instead of a network URL.
        Endpoint FlowServicePortTypeLocalEndpointEP = service0.addEndpoint(new QName("flow.velvora.com", "FlowServicePortTypeLocalEndpoint"), new QName("flow.velvora.com", "FlowServicePortTypeLocalBinding"), "xfire.local://FlowServices");
        endpoints.put(new QName("flow.velvora.com", "FlowServicePortTypeLocalEndpoint"), FlowServicePortTypeLocalEndpointEP);
    }

    public Object getEndpoint(Endpoint endpoint) {
        try {
            // A malformed endpoint URL becomes an unchecked XFireRuntimeException, so callers need
            // not declare MalformedURLException.
            return proxyFactory.create((endpoint).getBinding(), (endpoint).getUrl());
        }
        catch (MalformedURLException e) {
            throw new XFireRuntimeException("Invalid URL", e);
        }
    }
    
    public Object getEndpoint(QName name) {
        Endpoint endpoint = ((Endpoint) endpoints.get((name)));
        // Names not added in the constructor fail here rather than yielding a null proxy.
        if (endpoint == null) {
            throw new IllegalStateException("No such endpoint!");
        }
        return getEndpoint(endpoint);
    }
    
    public Collection getEndpoints() {
        // Returns the map's values view, not a copy.
        return endpoints.values();
    }
    
    private void create0() {
        TransportManager tm = XFireFactory.newInstance().getXFire().getTransportManager();
        HashMap props = new HashMap();
        // Lets the annotation factory read the web-service annotations declared on an interface.
        props.put("annotations.allow.interface", true);
        AnnotationServiceFactory asf = new AnnotationServiceFactory(new Jsr181WebAnnotations(), tm, new AegisBindingProvider(new JaxbTypeRegistry()));
        // Automatic binding creation is off, so only the two bindings below exist, under the
        // QNames the constructor's endpoints refer to.
        asf.setBindingCreationEnabled(false);
        service0 = asf.create((FlowServicePortType.class), props);
        asf.createSoap11Binding(service0, new QName("flow.velvora.com", "FlowServicePortTypeLocalBinding"), "urn:xfire:transport:local");
        asf.createSoap11Binding(service0, new QName("flow.velvora.com", "FlowServicesSoapBinding"), "http://schemas.xmlsoap.org/soap/http");
    }

    public FlowServicePortType getFlowServicePort() {
        return ((FlowServicePortType)(this).getEndpoint(new QName("flow.velvora.com", "FlowServicePort")));
    }
    
    public FlowServicePortType getFlowServicePort(String url) {
        FlowServicePortType var = getFlowServicePort();
        // Changes only the address used by this proxy's client; the endpoint registered in the
        // constructor keeps its URL.
        Client.getInstance(var).setUrl(url);
        return var;
    }

    public FlowServicePortType getFlowServicePortTypeLocalEndpoint() {
        return ((FlowServicePortType)(this).getEndpoint(new QName("flow.velvora.com", "FlowServicePortTypeLocalEndpoint")));
    }
    
    public FlowServicePortType getFlowServicePortTypeLocalEndpoint(String url) {
        FlowServicePortType var = getFlowServicePortTypeLocalEndpoint();
        Client.getInstance(var).setUrl(url);
        return var;
    }
    
    /**
     * service main for standalone testing purpose
     */
    public static void main(String[] args) {
        // Calls the HTTP endpoint once and prints the result; System.exit then ends the JVM
        // regardless of any threads left open by the transport.
        FlowServicesClient client =  new FlowServicesClient();
        System.out.println(client.getFlowServicePort().getFlowDefinition("", "", "Leave", "Key"));
        System.out.println("test client completed");
        System.exit(0);
    }
}
