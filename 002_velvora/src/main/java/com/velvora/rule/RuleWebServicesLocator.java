/*
 * Axis JAX-RPC locator that turns an endpoint address into RuleWebServicesSoapBindingStub
 * instances typed as RuleWebServicePortType. Each instance keeps two mutable strings, the endpoint
 * address and the WSDD port name. Every stub-building path reads both at call time, so the setters
 * only affect stubs created afterwards. The generic getPort overloads and setEndpointAddress route
 * by port local name to the single known port, RuleWebServicePort, and reject or wrap anything
 * else as ServiceException.
 */
package com.velvora.rule;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class RuleWebServicesLocator extends Service implements RuleWebServices {

    public RuleWebServicesLocator() {
    }


    public RuleWebServicesLocator(EngineConfiguration config) {
        super(config);
    }

    public RuleWebServicesLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for RuleWebServicePort
    private String RuleWebServicePort_address = "http://" + System.getProperty("IP", "127.0.0.1") + ":" + System.getProperty("Port", "9000") + "/ruleservice";

    public String getRuleWebServicePortAddress() {
        return RuleWebServicePort_address;
    }

    // The WSDD service name defaults to the port name.
    private String RuleWebServicePortWSDDServiceName = "RuleWebServicePort";

    public String getRuleWebServicePortWSDDServiceName() {
        return RuleWebServicePortWSDDServiceName;
    }

    public void setRuleWebServicePortWSDDServiceName(String name) {
        RuleWebServicePortWSDDServiceName = name;
    }

    public RuleWebServicePortType getRuleWebServicePort() throws ServiceException {
       URL endpoint;
        try {
            // A malformed address, for example one set through
            // setRuleWebServicePortEndpointAddress, surfaces as ServiceException.
            endpoint = new URL(RuleWebServicePort_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getRuleWebServicePort(endpoint);
    }

    public RuleWebServicePortType getRuleWebServicePort(URL portAddress) throws ServiceException {
        try {
            RuleWebServicesSoapBindingStub _stub = new RuleWebServicesSoapBindingStub(portAddress, this);
            _stub.setPortName(getRuleWebServicePortWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // A failure to build the stub yields null rather than an exception, so callers of
            // either getRuleWebServicePort overload must check for null.
            return null;
        }
    }

    public void setRuleWebServicePortEndpointAddress(String address) {
        RuleWebServicePort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts RuleWebServicePortType or any subtype. A null class makes isAssignableFrom
            // throw, and the catch below wraps that in ServiceException.
            if (RuleWebServicePortType.class.isAssignableFrom(serviceEndpointInterface)) {
                RuleWebServicesSoapBindingStub _stub = new RuleWebServicesSoapBindingStub(new URL(RuleWebServicePort_address), this);
                _stub.setPortName(getRuleWebServicePortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // A matching local part ignores serviceEndpointInterface and returns a stub for the stored
        // address. Any other name still needs a supported interface, and the stub is then
        // relabelled with the given QName.
        if ("RuleWebServicePort".equals(inputPortName)) {
            return getRuleWebServicePort();
        }
        else  {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("rule.velvora.com", "RuleWebServices");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Built lazily on the first call and reused afterwards; it always holds exactly one QName.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("rule.velvora.com", "RuleWebServicePort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

// Only the exact, case-sensitive name RuleWebServicePort is accepted; any other name, including
// null, throws ServiceException.
if ("RuleWebServicePort".equals(portName)) {
            setRuleWebServicePortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Only the local part of the QName is compared, so its namespace plays no role.
        setEndpointAddress(portName.getLocalPart(), address);
    }

    public static void main(String[] args) throws Exception {
        // Builds a stub for the stored address and prints the string returned by one login call.
        System.out.println(new RuleWebServicesLocator().getRuleWebServicePort().login("", "admin", "admin"));
    }

}
