/**
 * Binds this package's JAXB types to namespace rule.velvora.com, with qualified elements.
 */
@XmlSchema(namespace = "rule.velvora.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.velvora.rule.xfire;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
