/*
 * Response wrapper for viewBatchCallStatus, holding one string.
 */
package com.velvora.rule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "viewBatchCallStatusResponse", propOrder = { "_return" })
public class ViewBatchCallStatusResponse {

    // Mapped to the return element; the underscore exists only because return is reserved.
    @XmlElement(name = "return", namespace = "rule.velvora.com")
    protected String _return;

}
