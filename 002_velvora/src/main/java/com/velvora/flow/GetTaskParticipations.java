/*
 * Carries the three string arguments of a getTaskParticipations call, each bound by JAXB to a
 * child element named after its field.
 */
package com.velvora.flow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * On output, element order follows propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaskParticipations", propOrder = { "arg0", "arg1", "arg2" })
public class GetTaskParticipations {

    @XmlElement(namespace = "flow.velvora.com")
    protected String arg0;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg1;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg2;

}
