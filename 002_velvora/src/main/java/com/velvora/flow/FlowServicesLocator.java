/*
 * An Axis 1 JAX-RPC locator that builds FlowServicesSoapBindingStub proxies for the single
 * FlowServicePort. The endpoint address and the WSDD port name are mutable instance fields. Every
 * stub is created at call time from their current values, so setter calls affect only stubs made
 * afterwards. The getPort overloads and the setEndpointAddress overloads route by interface or by
 * the port's local name to the same fields.
 */
package com.velvora.flow;

public class FlowServicesLocator extends org.apache.axis.client.Service implements FlowWebServices {

    public FlowServicesLocator() {
    }


    public FlowServicesLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public FlowServicesLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for FlowServicePort
    private String FlowServicePort_address = "http://" + System.getProperty("IP", "127.0.0.1") + ":" + System.getProperty("Port", "8000") + "/flowservice";

    public String getFlowServicePortAddress() {
        return FlowServicePort_address;
    }

    // The WSDD service name defaults to the port name.
    private String FlowServicePortWSDDServiceName = "FlowServicePort";

    public String getFlowServicePortWSDDServiceName() {
        return FlowServicePortWSDDServiceName;
    }

    /**
     * The new name is stamped on every stub created later; existing stubs keep theirs.
     */
    public void setFlowServicePortWSDDServiceName(String name) {
        FlowServicePortWSDDServiceName = name;
    }

    /**
     * The URL is rebuilt from the current address on each call, and a malformed address surfaces
     * as a ServiceException.
     */
    public FlowServicePortType getFlowServicePort() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(FlowServicePort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getFlowServicePort(endpoint);
    }

    /**
     * An AxisFault while creating the stub yields null instead of an exception, so callers must
     * check the result.
     */
    public FlowServicePortType getFlowServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            FlowServicesSoapBindingStub _stub = new FlowServicesSoapBindingStub(portAddress, this);
            _stub.setPortName(getFlowServicePortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setFlowServicePortEndpointAddress(String address) {
        FlowServicePort_address = address;
    }


    // Use to get a proxy class for FlowServicePort
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // This accepts FlowServicePortType itself or any subinterface of it. A null interface
            // throws inside the try and is wrapped below.
            if (FlowServicePortType.class.isAssignableFrom(serviceEndpointInterface)) {
                FlowServicesSoapBindingStub _stub = new FlowServicesSoapBindingStub(new java.net.URL(FlowServicePort_address), this);
                _stub.setPortName(getFlowServicePortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Catching Throwable turns a malformed address or a failure in the stub constructor
            // into a ServiceException.
            throw new javax.xml.rpc.ServiceException(t);
        }
        // This is reached only when the interface is not a FlowServicePortType.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, lookup falls back to matching by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so any namespace with the local name FlowServicePort is
        // accepted.
        if ("FlowServicePort".equals(inputPortName)) {
            return getFlowServicePort();
        }
        else  {
            // For any other name, a stub is still built by interface and then relabelled with the
            // requested QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("flow.velvora.com", "FlowServices");
    }

    /**
     * This is created lazily on the first getPorts call and holds one QName.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("flow.velvora.com", "FlowServicePort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {
        
// This is an exact, case-sensitive match; any other name throws.
if ("FlowServicePort".equals(portName)) {
            setFlowServicePortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
        // The namespace is dropped, so this routes on the local name only.
        setEndpointAddress(portName.getLocalPart(), address);
    }

    public static void main(String[] args) throws Exception {
        // A manual check that calls getFlowDefinition through the default address and prints the
        // reply.
        System.out.println(new FlowServicesLocator().getFlowServicePort().getFlowDefinition("", "", "Leave", "Key"));
    }

}
