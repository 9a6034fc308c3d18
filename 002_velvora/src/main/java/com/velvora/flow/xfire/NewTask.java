/*
 * Binds newTask to seven string fields accessed directly by JAXB, with their elements in the order
 * arg0 to arg6; propOrder must keep listing every field, or the binding fails.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "newTask", propOrder = { "arg0", "arg1", "arg2", "arg3", "arg4", "arg5", "arg6" })
public class NewTask {

    protected String arg0;
    protected String arg1;
    protected String arg2;
    protected String arg3;
    protected String arg4;
    protected String arg5;
    protected String arg6;

}
