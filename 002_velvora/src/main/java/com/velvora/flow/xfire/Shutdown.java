/*
 * Binds the XML type shutdown, which has no fields and so no element content.
 */
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shutdown")
public class Shutdown {

}
