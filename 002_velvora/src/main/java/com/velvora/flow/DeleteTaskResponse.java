/*
 * Binds the XML type deleteTaskResponse with JAXB to a single String field, carried as the return
 * element in namespace flow.velvora.com.
 */
package com.velvora.flow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB reads the field itself, so getReturn and setReturn stay plain methods.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteTaskResponse", propOrder = {
    "_return"
})
public class DeleteTaskResponse {

    // _return sidesteps the keyword return, and the annotation maps the name back. The field is
    // null when the element is missing.
    @XmlElement(name = "return", namespace = "flow.velvora.com")
    protected String _return;

    /**
     * 获取return属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReturn() {
        return _return;
    }

    /**
     * 设置return属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReturn(String value) {
        this._return = value;
    }

}
