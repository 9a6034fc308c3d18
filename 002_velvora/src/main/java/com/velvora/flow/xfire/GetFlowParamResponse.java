/*
 * Carries the one string element return of getFlowParamResponse in _return, since Java forbids a
 * field named return.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFlowParamResponse", propOrder = { "_return" })
public class GetFlowParamResponse {

    @XmlElement(name = "return")
    protected String _return;

}
