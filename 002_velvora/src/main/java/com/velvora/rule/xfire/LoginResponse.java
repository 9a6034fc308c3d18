/*
 * JAXB binding for loginResponse. One string result is kept in _return and serialized as element
 * "return", because that word is a Java keyword.
 */
package com.velvora.rule.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loginResponse", propOrder = { "_return" })
public class LoginResponse {

    @XmlElement(name = "return")
    protected String _return;

}
