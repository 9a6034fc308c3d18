/*
 * JAXB response wrapper for shutdown that carries one string in a return element in the
 * flow.velvora.com namespace.
 */
package com.velvora.flow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shutdownResponse", propOrder = { "_return" })
public class ShutdownResponse {

    // The field is _return since return is reserved in Java.
    @XmlElement(name = "return", namespace = "flow.velvora.com")
    protected String _return;

}
