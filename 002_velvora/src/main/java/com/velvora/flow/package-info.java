/**
 * Sets flow.velvora.com as the JAXB XML namespace for this package's bound types.
 */
@XmlSchema(namespace = "flow.velvora.com")
package com.velvora.flow;

import javax.xml.bind.annotation.XmlSchema;
