package com.velvora.rule;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;

/**
 * Axis client locator for the single port RuleWebServicePort; stubs use whatever endpoint address
 * is current when they are created.
 */
public class RuleWebServicesLocator extends org.apache.axis.client.Service implements com.velvora.rule.RuleWebServices {

	public RuleWebServicesLocator() {
	}


	public RuleWebServicesLocator(EngineConfiguration config) {
		super(config);
	}

	public RuleWebServicesLocator(String wsdlLoc, QName sName) throws ServiceException {
		super(wsdlLoc, sName);
	}

	// Use to get a proxy class for RuleWebServicePort
	private String RuleWebServicePort_address = "http://203.0.113.10:9000/RuleWebService";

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

	/**
	 * The URL is rebuilt from the current address on every call, so setEndpointAddress only
	 * affects stubs created afterwards.
	 */
	public com.velvora.rule.RuleWebServicePortType getRuleWebServicePort() throws ServiceException {
		URL endpoint;
		try {
			endpoint = new URL(RuleWebServicePort_address);
		}
		catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
		return getRuleWebServicePort(endpoint);
	}

	public com.velvora.rule.RuleWebServicePortType getRuleWebServicePort(URL portAddress) throws ServiceException {
		try {
			RuleWebServicesSoapBindingStub _stub = new RuleWebServicesSoapBindingStub(portAddress, this);
			_stub.setPortName(getRuleWebServicePortWSDDServiceName());
			return _stub;
		}
		catch (org.apache.axis.AxisFault e) {
			// An AxisFault while building the stub returns null rather than throwing, so callers
			// must check the result.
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
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
		try {
			// Only interfaces assignable to RuleWebServicePortType get a stub; any other interface
			// falls through to the ServiceException below.
			if (com.velvora.rule.RuleWebServicePortType.class.isAssignableFrom(serviceEndpointInterface)) {
				RuleWebServicesSoapBindingStub _stub = new RuleWebServicesSoapBindingStub(new URL(RuleWebServicePort_address), this);
				_stub.setPortName(getRuleWebServicePortWSDDServiceName());
				return _stub;
			}
		}
		catch (Throwable t) {
			// Catching Throwable also turns a malformed address into a ServiceException.
			throw new ServiceException(t);
		}
		throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	/**
	 * For the given interface, get the stub implementation.
	 * If this service has no port for the given interface,
	 * then ServiceException is thrown.
	 */
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
		// A null port name behaves exactly like getPort(Class).
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		String inputPortName = portName.getLocalPart();
		if ("RuleWebServicePort".equals(inputPortName)) {
			return getRuleWebServicePort();
		}
		else  {
			// For any other port name, the stub is built for the interface and then renamed to the
			// given port; unsupported interfaces throw before the rename.
			java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		return new javax.xml.namespace.QName("rule.velvora.com", "RuleWebServices");
	}

	private java.util.HashSet ports = null;

	public java.util.Iterator getPorts() {
		// The set is created on first use and holds only the one port name.
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new javax.xml.namespace.QName("rule.velvora.com", "RuleWebServicePort"));
		}
		return ports.iterator();
	}

	/**
	 * Set the endpoint address for the specified port name.
	 */
	public void setEndpointAddress(String portName, String address) throws ServiceException {
		
// Only the exact local name "RuleWebServicePort" is accepted.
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
	public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws ServiceException {
		// Only the local part is compared, so the QName's namespace is ignored.
		setEndpointAddress(portName.getLocalPart(), address);
	}

}
