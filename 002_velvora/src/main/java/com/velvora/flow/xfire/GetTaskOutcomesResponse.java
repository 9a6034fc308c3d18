/*
 * Holds the single string in the return element of getTaskOutcomesResponse, bound to the field
 * _return by the annotation.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaskOutcomesResponse", propOrder = { "_return" })
public class GetTaskOutcomesResponse {

    @XmlElement(name = "return")
    protected String _return;

}
