/*
 * Request wrapper for login with three string slots, arg0 to arg2, which the Axis stub's login
 * fills with authNo, password and appNo.
 */
package com.velvora.rule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder keeps the three elements in argument order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "login", propOrder = { "arg0", "arg1", "arg2" })
public class Login {

    @XmlElement(namespace = "rule.velvora.com")
    protected String arg0;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg1;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg2;

}
