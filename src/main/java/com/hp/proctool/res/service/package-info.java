/**
 * Sets the default XML namespace for this package's JAXB types.
 */
@XmlSchema(namespace = "http://service.res.proctool.hp.com")
package com.hp.proctool.res.service;

import javax.xml.bind.annotation.XmlSchema;
