/*
 * Describes one incident type in a tree of types, with a generated id and a parent given both by
 * id and by title path. getTypeTitleList joins the parent title and own title into one path,
 * splits it into parts and caches the result.
 */
package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.util.IdGenerator;

import java.io.Serializable;
import java.util.Arrays;

public class IncidentType implements Serializable{
	private static final long serialVersionUID = -4872346347527715986L;


	private long typeId;
	
	private String typeTitle;
	
	private String comments;
	
	/**
	 * Starts as "/"; the setter ignores null and empty values, so the field never becomes either.
	 */
	private String parentTypeTitle="/";
	
	private long parentTypeId;
	
	
	private int subCount;
	
	private String[] typeTitleList;
	

	protected static IdGenerator idGenerator = IdGenerator.createGenerator();

	
	public IncidentType() {
		super();
		this.typeId=idGenerator.generate();
	}



	public long getTypeId() {
		return typeId;
	}



	/**
	 * A 0 is ignored, keeping the id generated at construction.
	 */
	public void setTypeId(long typeId) {
		if(typeId!=0)
		this.typeId = typeId;
	}



	public String getTypeTitle() {
		return typeTitle;
	}



	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}



	public String getComments() {
		return comments;
	}



	public void setComments(String comments) {
		this.comments = comments;
	}



	public long getParentTypeId() {
		return parentTypeId;
	}



	public void setParentTypeId(long parentTypeId) {
		this.parentTypeId = parentTypeId;
	}



	public String getParentTypeTitle() {
		return parentTypeTitle;
	}



	public void setParentTypeTitle(String parentTypeTitle) {
		if(parentTypeTitle!=null&&!"".equals(parentTypeTitle)){	
			this.parentTypeTitle = parentTypeTitle;
		}
	}



	public int getSubCount() {
		return subCount;
	}



	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}



	/**
	 * Splits on comma, semicolon or slash and drops one leading empty part: parent "/Net" and
	 * title "Router" give "/Net/Router" and then [Net, Router]. The result is cached once, and
	 * later title setters do not clear it.
	 */
	public String[] getTypeTitleList() {
		if(typeTitleList==null&&typeTitle!=null&&parentTypeTitle!=null){
			typeTitleList=(parentTypeTitle+"/"+typeTitle).split("[,;/]");
			if(typeTitleList.length>0&&typeTitleList[0].length()==0){
				typeTitleList=Arrays.copyOfRange(typeTitleList, 1, typeTitleList.length);
			}
		}
		return typeTitleList;
	}



	
	public static void main(String[] arg){
		String text="/";
		
		System.out.println(text.split("/"));
		text="/namea/b/c/d";
		
		System.out.println(text.split("/"));
		
	}
	
	
}
