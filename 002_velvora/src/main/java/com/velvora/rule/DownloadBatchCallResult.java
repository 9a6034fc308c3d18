/*
 * Request wrapper for downloadBatchCallResult with six string slots, matching the six arguments
 * (authNo, password, appNo, modelID, type, no) that the Axis stub's downloadBatchCallResult sends.
 */
package com.velvora.rule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access needs no getters; JAXB writes the elements arg0 to arg5 in the listed order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "downloadBatchCallResult", propOrder = { "arg0", "arg1", "arg2", "arg3", "arg4", "arg5" })
public class DownloadBatchCallResult {

    @XmlElement(namespace = "rule.velvora.com")
    protected String arg0;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg1;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg2;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg3;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg4;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg5;

}
