/*
 * Maps getTaskOutcomes onto three string fields whose elements follow the order arg0, arg1, arg2
 * in the XML.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaskOutcomes", propOrder = { "arg0", "arg1", "arg2" })
public class GetTaskOutcomes {

    protected String arg0;
    protected String arg1;
    protected String arg2;

}
