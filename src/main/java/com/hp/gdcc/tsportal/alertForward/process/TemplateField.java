package com.hp.gdcc.tsportal.alertForward.process;

import java.io.Serializable;

/**
 * One field of a template class from the field configuration XML: its name, comment and type.
 */
public class TemplateField implements Serializable {
	private static final long serialVersionUID = -2945307786521139520L;

	private String name;
	private String comment;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String toString() {
		return name + "(" + type + "):" + comment;
	}
}
