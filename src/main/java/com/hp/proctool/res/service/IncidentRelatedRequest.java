package com.hp.proctool.res.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>IncidentRelatedRequest complex type的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="IncidentRelatedRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="accepter" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="end_time" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="incidentNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="incident_description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="local_engineer_workload" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="secondline_engineer_workload" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="start_time" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="vendor" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IncidentRelatedRequest", propOrder = {
    "accepter",
    "endTime",
    "incidentNo",
    "incidentDescription",
    "localEngineerWorkload",
    "secondlineEngineerWorkload",
    "startTime",
    "type",
    "vendor"
})
public class IncidentRelatedRequest {

    // Every element is required and nillable. A null field is therefore still written, as an
    // xsi:nil element, rather than omitted. Field access means JAXB reads these fields directly,
    // not the accessors. propOrder lists field names, not element names, and must keep the
    // schema's sequence order; renaming a field without updating propOrder makes JAXB reject the
    // class.
    @XmlElement(required = true, nillable = true)
    protected String accepter;
    // The explicit name keeps the wire element snake_case while the field is camelCase. Renaming
    // the field leaves the XML unchanged but still requires a matching propOrder entry.
    @XmlElement(name = "end_time", required = true, nillable = true)
    protected String endTime;
    // No explicit name is given, so the element name is the field name. Renaming incidentNo
    // changes the XML the service sees.
    @XmlElement(required = true, nillable = true)
    protected String incidentNo;
    @XmlElement(name = "incident_description", required = true, nillable = true)
    protected String incidentDescription;
    @XmlElement(name = "local_engineer_workload", required = true, nillable = true)
    protected String localEngineerWorkload;
    @XmlElement(name = "secondline_engineer_workload", required = true, nillable = true)
    protected String secondlineEngineerWorkload;
    @XmlElement(name = "start_time", required = true, nillable = true)
    protected String startTime;
    // The element name comes from the field name, as it does for accepter and vendor.
    @XmlElement(required = true, nillable = true)
    protected String type;
    // Last in the sequence. A new field must be added to propOrder at the position its element
    // holds in the schema sequence.
    @XmlElement(required = true, nillable = true)
    protected String vendor;

    /**
     * 获取accepter属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccepter() {
        return accepter;
    }

    /**
     * 设置accepter属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccepter(String value) {
        this.accepter = value;
    }

    /**
     * 获取endTime属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 设置endTime属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndTime(String value) {
        this.endTime = value;
    }

    /**
     * 获取incidentNo属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIncidentNo() {
        return incidentNo;
    }

    /**
     * 设置incidentNo属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIncidentNo(String value) {
        this.incidentNo = value;
    }

    /**
     * 获取incidentDescription属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIncidentDescription() {
        return incidentDescription;
    }

    /**
     * 设置incidentDescription属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIncidentDescription(String value) {
        this.incidentDescription = value;
    }

    /**
     * 获取localEngineerWorkload属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocalEngineerWorkload() {
        return localEngineerWorkload;
    }

    /**
     * 设置localEngineerWorkload属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocalEngineerWorkload(String value) {
        this.localEngineerWorkload = value;
    }

    /**
     * 获取secondlineEngineerWorkload属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecondlineEngineerWorkload() {
        return secondlineEngineerWorkload;
    }

    /**
     * 设置secondlineEngineerWorkload属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecondlineEngineerWorkload(String value) {
        this.secondlineEngineerWorkload = value;
    }

    /**
     * 获取startTime属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 设置startTime属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartTime(String value) {
        this.startTime = value;
    }

    /**
     * 获取type属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * 设置type属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * 获取vendor属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * 设置vendor属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVendor(String value) {
        this.vendor = value;
    }

}
