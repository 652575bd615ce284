/*
 * Serializable holder for a template class's name, comment and list of TemplateField entries. main
 * parses an XML file with dom4j and builds one TemplateClass per fieldConf/class element and one
 * TemplateField per child element. It then prints the list.
 */
package com.hp.gdcc.tsportal.alertForward.process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TemplateClass implements Serializable{
    private static final long serialVersionUID = 4676427467950314L;
	
	private String name;
	private String comment;
	/**
	 * Starts empty and is returned directly by the getter, so main adds fields through
	 * getFieldList.
	 */
	private List<TemplateField> fieldList = new ArrayList<TemplateField>();
	
	public String getName() {
    	return name;
    }
	public void setName(String name) {
    	this.name = name;
    }
	public String getComment() {
    	return comment;
    }
	public void setComment(String comment) {
    	this.comment = comment;
    }
	public List<TemplateField> getFieldList() {
    	return fieldList;
    }
	public void setFieldList(List<TemplateField> fieldList) {
    	this.fieldList = fieldList;
    }
	
	// Reads the class/field definitions from a local template field XML file and prints them
	public static void main(String[] args) throws FileNotFoundException, DocumentException {
	    List<TemplateClass> li_re = new ArrayList<TemplateClass>();
	    
	    String path ="c:/templateField.xml";
		SAXReader saxReader = new SAXReader();
		Document doc = saxReader.read(new File(path));
		// The XPath matches class elements whose parent is a fieldConf element anywhere in the
		// document.
		List<Element> li =doc.selectNodes("//fieldConf/class");
		for (Element e : li) {
			TemplateClass tc=new TemplateClass();
			tc.setName(e.attributeValue("name"));
			tc.setComment(e.attributeValue("comment"));
			// Every child element becomes a field whatever its tag; a missing attribute gives
			// null.
			Iterator<Element> ite=e.elementIterator();
			while(ite.hasNext()){
				TemplateField tf=new TemplateField();
				Element el=ite.next();
				tf.setName(el.attributeValue("name"));
				tf.setComment(el.attributeValue("comment"));
				tf.setType(el.attributeValue("type"));
				tc.getFieldList().add(tf);
			}
			li_re.add(tc);
		}
	    // No toString is overridden here, so each TemplateClass prints as Object's default class
	    // name and hash.
	    System.out.println(li_re);
    }
}
