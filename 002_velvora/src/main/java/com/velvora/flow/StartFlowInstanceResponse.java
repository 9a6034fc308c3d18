/*
 * JAXB response wrapper carrying a single string result in a return element in the
 * flow.velvora.com namespace.
 */
package com.velvora.flow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startFlowInstanceResponse", propOrder = { "_return" })
public class StartFlowInstanceResponse {

    // The field is named _return because return is a Java keyword.
    @XmlElement(name = "return", namespace = "flow.velvora.com")
    protected String _return;

}
