/*
 * Request wrapper for getObjectContent with eight string slots; the Axis stub's getObjectContent
 * fills them with authNo, password, appNo, modelID, type, no, version and label.
 */
package com.velvora.rule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each argN field becomes one namespace-qualified element, emitted in the propOrder sequence arg0
 * to arg7.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getObjectContent", propOrder = { "arg0", "arg1", "arg2", "arg3", "arg4", "arg5", "arg6", "arg7" })
public class GetObjectContent {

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
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg6;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg7;

}
