/*
 * JAXB request wrapper with eight string arguments, arg0 to arg7, bound by field under default
 * element names and namespace.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the sequence arg0 to arg7 and must match the bound fields; null arguments
 * produce no element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "findExecutions", propOrder = { "arg0", "arg1", "arg2", "arg3", "arg4", "arg5", "arg6", "arg7" })
public class FindExecutions {

    protected String arg0;
    protected String arg1;
    protected String arg2;
    protected String arg3;
    protected String arg4;
    protected String arg5;
    protected String arg6;
    protected String arg7;

}
