/*
 * Declares the JAX-RPC service view that RuleWebServicesLocator implements: the default port
 * address, and stubs for that address or a given URL.
 */
package com.velvora.rule;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface RuleWebServices extends Service {
    public String getRuleWebServicePortAddress();

    public RuleWebServicePortType getRuleWebServicePort() throws ServiceException;

    public RuleWebServicePortType getRuleWebServicePort(URL portAddress) throws ServiceException;
}
