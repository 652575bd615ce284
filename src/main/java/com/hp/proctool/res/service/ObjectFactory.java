package com.hp.proctool.res.service;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.hp.proctool.res.service package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.hp.proctool.res.service
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Apply }
     * 
     */
    public Apply createApply() {
        // Found by JAXB through XmlSeeAlso on the service interface. Each method returns a fresh
        // instance with every field null.
        return new Apply();
    }

    /**
     * Create an instance of {@link IncidentRelatedRequest }
     * 
     */
    public IncidentRelatedRequest createIncidentRelatedRequest() {
        // A fresh request marshals all nine elements as nil until its fields are set.
        return new IncidentRelatedRequest();
    }

    /**
     * Create an instance of {@link ApplyResponse }
     * 
     */
    public ApplyResponse createApplyResponse() {
        // Has no content; it only stands for the empty applyResponse element.
        return new ApplyResponse();
    }

}
