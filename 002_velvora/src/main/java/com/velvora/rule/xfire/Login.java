/*
 * JAXB binding for the login request: three string fields, written as elements arg0, arg1 and arg2
 * in that order.
 */
package com.velvora.rule.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "login", propOrder = { "arg0", "arg1", "arg2" })
public class Login {

    protected String arg0;
    protected String arg1;
    protected String arg2;

}
