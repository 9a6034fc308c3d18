/*
 * JAXB binding for batchCallObjectResponse. The single string result sits in _return and is
 * written as element "return", a name Java reserves as a keyword.
 */
package com.velvora.rule.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "batchCallObjectResponse", propOrder = { "_return" })
public class BatchCallObjectResponse {

    @XmlElement(name = "return")
    protected String _return;

}
