/*
 * JAXB binding for an updateObject response, holding one string in an element named "return" under
 * namespace rule.velvora.com.
 */
package com.velvora.rule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateObjectResponse", propOrder = { "_return" })
public class UpdateObjectResponse {

    // The underscore is needed because return is a Java keyword; the annotation maps the field
    // back to "return".
    @XmlElement(name = "return", namespace = "rule.velvora.com")
    protected String _return;

    /**
     * 获取return属性的值。
     * 
     */
    public String getReturn() {
        return _return;
    }

    /**
     * 设置return属性的值。
     * 
     */
    public void setReturn(String value) {
        this._return = value;
    }

}
