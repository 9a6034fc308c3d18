/*
 * JAXB data holder for a testObject request, carrying seven string arguments, arg0 to arg6, each
 * bound as an element in the rule.velvora.com namespace.
 */
package com.velvora.rule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the protected fields directly, and propOrder fixes the
 * order of the seven elements when marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testObject", propOrder = {
    "arg0",
    "arg1",
    "arg2",
    "arg3",
    "arg4",
    "arg5",
    "arg6"
})
public class TestObject {

    // Each field stays null until it is set or unmarshalled, so an element absent from the XML
    // leaves its field null.
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg0;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg1;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg2;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg3;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg4;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg5;
    @XmlElement(namespace = "rule.velvora.com")
    protected String arg6;


    // The getters and setters only read and write the fields with no checks, so null and empty
    // values pass through unchanged.
    public String getArg0() {
        return arg0;
    }


    public void setArg0(String value) {
        this.arg0 = value;
    }

 
    public String getArg1() {
        return arg1;
    }

  
    public void setArg1(String value) {
        this.arg1 = value;
    }

  
    public String getArg2() {
        return arg2;
    }

 
    public void setArg2(String value) {
        this.arg2 = value;
    }

 
    public String getArg3() {
        return arg3;
    }


    public void setArg3(String value) {
        this.arg3 = value;
    }


    public String getArg4() {
        return arg4;
    }


    public void setArg4(String value) {
        this.arg4 = value;
    }


    public String getArg5() {
        return arg5;
    }


    public void setArg5(String value) {
        this.arg5 = value;
    }


    public String getArg6() {
        return arg6;
    }


    public void setArg6(String value) {
        this.arg6 = value;
    }

}
