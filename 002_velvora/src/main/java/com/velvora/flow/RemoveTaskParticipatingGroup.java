/*
 * Request body for removeTaskParticipatingGroup holding nine string arguments. JAXB binds them by
 * field and writes them as namespaced elements arg0 through arg8 in propOrder sequence.
 */
package com.velvora.flow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every name here must match a declared field; a missing or extra entry makes JAXB reject the type
 * when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removeTaskParticipatingGroup", propOrder = { "arg0", "arg1", "arg2", "arg3", "arg4", "arg5", "arg6", "arg7", "arg8" })
public class RemoveTaskParticipatingGroup {

    @XmlElement(namespace = "flow.velvora.com")
    protected String arg0;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg1;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg2;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg3;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg4;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg5;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg6;
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg7;
    // Like the other arguments, this field is omitted from marshalled XML when it is null.
    @XmlElement(namespace = "flow.velvora.com")
    protected String arg8;

}
