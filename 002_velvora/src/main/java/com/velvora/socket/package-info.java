/**
 * Puts the XML bindings of this package in namespace trade.velvora.com.
 */
@XmlSchema(namespace = "trade.velvora.com")
package com.velvora.socket;

import javax.xml.bind.annotation.XmlSchema;
