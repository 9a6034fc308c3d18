/*
 * Binds getStartFormResourceName to four string fields accessed directly; propOrder must cover
 * every field, or JAXB rejects the class when building its context.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getStartFormResourceName", propOrder = { "arg0", "arg1", "arg2", "arg3" })
public class GetStartFormResourceName {

    protected String arg0;
    protected String arg1;
    protected String arg2;
    protected String arg3;

}
