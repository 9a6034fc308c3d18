/*
 * Holds the single string argument of a JAXB-mapped "trade" type; field access binds arg0 directly
 * as an element in namespace trade.velvora.com.
 */
package com.velvora.socket;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trade",propOrder={"arg0"})
public class Trade {
	 
	@XmlElement(namespace = "trade.velvora.com")
    protected String arg0;

 	public String getArg0(){
  		return arg0;
 	}

	public void setArg0(String arg0){
  		this.arg0=arg0;
	}

}
