/**
 * Binds every JAXB type in this package to the flow.velvora.com namespace, with qualified element
 * names.
 */
@XmlSchema(namespace = "flow.velvora.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.velvora.flow.xfire;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
