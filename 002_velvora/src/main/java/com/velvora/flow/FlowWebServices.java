/*
 * A JAX-RPC service view that exposes the flow port's address and proxies for the default or a
 * given address.
 */
package com.velvora.flow;

public interface FlowWebServices extends javax.xml.rpc.Service {
    public String getFlowServicePortAddress();

    public FlowServicePortType getFlowServicePort() throws javax.xml.rpc.ServiceException;

    public FlowServicePortType getFlowServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
