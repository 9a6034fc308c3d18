/*
 * Builds an XFire client for the rule service from the annotated RuleServicePortType and exposes
 * typed proxies over two endpoints, one using SOAP 1.1 over HTTP and one using the in-process
 * local transport. The constructor runs create() to build the service model and both bindings,
 * then registers each endpoint under its QName. getEndpoint turns a stored endpoint into a new
 * proxy.
 */
package com.velvora.rule.xfire;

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

public class RuleServicesClient
{

	/**
	 * The field is static, so every client instance shares this one proxy factory.
	 */
	private static XFireProxyFactory proxyFactory = new XFireProxyFactory();
	private HashMap endpoints = new HashMap();
	private Service service;

	/**
	 * create() must run first, because service stays null until it does and the addEndpoint calls
	 * below would throw NullPointerException.
	 */
	public RuleServicesClient() {
		create();

		{
			Endpoint ep = service.addEndpoint(new QName("rule.velvora.com", "RuleServicePort"), new QName("rule.velvora.com", "RuleServicesSoapBinding"), "http://" + System.getProperty("IP", "127.0.0.1") + ":" + System.getProperty("Port", "9000") + "/ruleservice");
			endpoints.put(new QName("rule.velvora.com", "RuleServicePort"), ep);
		}

		{
			Endpoint ep = service.addEndpoint(new QName("rule.velvora.com", "RuleServicePortTypeLocalEndpoint"), new QName("rule.velvora.com", "RuleServicePortTypeLocalBinding"), "xfire.local://RuleServices");
			endpoints.put(new QName("rule.velvora.com", "RuleServicePortTypeLocalEndpoint"), ep);
		}

	}

	/**
	 * Each call creates a new proxy, so a URL set on one proxy never changes the proxies returned
	 * later.
	 */
	public Object getEndpoint(Endpoint endpoint) {
	    try {
	        return proxyFactory.create((endpoint).getBinding(), (endpoint).getUrl());
	    } catch (MalformedURLException e) {
	        throw new XFireRuntimeException("Invalid URL", e);
	    }
	}

	/**
	 * A name that was not registered in the constructor throws IllegalStateException.
	 */
	public Object getEndpoint(QName name) {
	    Endpoint endpoint = ((Endpoint) endpoints.get(name));
	    if (endpoint == null) {
	        throw new IllegalStateException("No such endpoint!");
	    }
	    return getEndpoint(endpoint);
	}

	public Collection getEndpoints() {
	    return endpoints.values();
	}

	private void create() {
		TransportManager tm = XFireFactory.newInstance().getXFire().getTransportManager();
		HashMap props = new HashMap();
		props.put("annotations.allow.interface", true);

        AnnotationServiceFactory asf = new AnnotationServiceFactory(new Jsr181WebAnnotations(), tm, new AegisBindingProvider(new JaxbTypeRegistry()));
        // With automatic binding creation turned off, the service has only the two SOAP 1.1
        // bindings made below, and their QNames must match the ones the constructor passes to
        // addEndpoint.
        asf.setBindingCreationEnabled(false);

        service = asf.create((com.velvora.rule.xfire.RuleServicePortType.class), props);

        asf.createSoap11Binding(service, new QName("rule.velvora.com", "RuleServicePortTypeLocalBinding"), "urn:xfire:transport:local");

        asf.createSoap11Binding(service, new QName("rule.velvora.com", "RuleServicesSoapBinding"), "http://schemas.xmlsoap.org/soap/http");

    }

    public RuleServicePortType getRuleServicePort() {
        return ((RuleServicePortType)(this).getEndpoint(new QName("rule.velvora.com", "RuleServicePort")));
    }

    /**
     * Overrides the address on this proxy only, while the stored endpoint keeps its original URL.
     */
    public RuleServicePortType getRuleServicePort(String url) {
        RuleServicePortType var = getRuleServicePort();
        Client.getInstance(var).setUrl(url);
        return var;
    }

    public RuleServicePortType getRuleServicePortTypeLocalEndpoint() {
        return ((RuleServicePortType)(this).getEndpoint(new QName("rule.velvora.com", "RuleServicePortTypeLocalEndpoint")));
    }

    public RuleServicePortType getRuleServicePortTypeLocalEndpoint(String url) {
        RuleServicePortType var = getRuleServicePortTypeLocalEndpoint();
        Client.getInstance(var).setUrl(url);
        return var;
    }

	/**
	 * Calls System.exit once the reply is printed, but an exception thrown by login ends main
	 * before that line is reached.
	 */
	public static void main(String[] args) {
		System.out.println(new RuleServicesClient().getRuleServicePort().login("", "admin", "admin"));

		System.out.println("test client completed");
		System.exit(0);
	}

}
