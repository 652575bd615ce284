package com.hp.gdcc.tsportal.cmdb.domain;

import com.hp.gdcc.tsportal.cmdb.service.CmdbService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A CMDB node: a type (Ci, CommonCi, ...) or an instance. parentId is the parent type of a type
 * and the type of an instance. Parents and children are read through the service the node came
 * from, so they reflect the database at the time of the call. Two nodes are equal when their ids
 * match.
 */
public class Node implements Serializable {
	private static final long serialVersionUID = 3950712432216000531L;

	private long id;
	private String name;
	private String label;
	private boolean type;
	private long parentId;
	private String domains;

	private transient CmdbService cmdbService;

	public long id() {
		return id;
	}

	public String name() {
		return name;
	}

	/**
	 * The label, or the name when the node has no label.
	 */
	public String label() {
		return label != null ? label : name;
	}

	public boolean isType() {
		return type;
	}

	/**
	 * The domain names from the comma list, trimmed, empty ones dropped.
	 */
	public Collection<String> domains() {
		List<String> result = new ArrayList<String>();
		if (domains != null) {
			for (String s : domains.split(",")) {
				s = s.trim();
				if (s.length() > 0) {
					result.add(s);
				}
			}
		}
		return result;
	}

	/**
	 * The types above this node, nearest first: for an instance of Database under Software under
	 * CommonCi under Ci, [Database, Software, CommonCi, Ci]. The walk stops at a missing parent or
	 * a loop.
	 */
	public Collection<Node> parents() {
		List<Node> result = new ArrayList<Node>();
		Set<Long> seen = new HashSet<Long>();
		seen.add(id);
		long pid = parentId;
		while (pid != 0 && cmdbService != null && seen.add(pid)) {
			Node parent = cmdbService.getNode(pid);
			if (parent == null) {
				break;
			}
			result.add(parent);
			pid = parent.parentId;
		}
		return result;
	}

	/**
	 * Walks this node and, depth first, the nodes below it (sub-types and instances). A node whose
	 * accept returns false is not walked below. Each node is visited once.
	 */
	public void visit(NodeVisitor visitor) {
		visit(visitor, new HashSet<Long>());
	}

	private void visit(NodeVisitor visitor, Set<Long> seen) {
		if (!seen.add(id) || !visitor.accept(this) || cmdbService == null) {
			return;
		}
		for (Node child : cmdbService.getChildNodes(id)) {
			child.visit(visitor, seen);
		}
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public void setDomains(String domains) {
		this.domains = domains;
	}

	/**
	 * Set by the service that read the node; parents() and visit() read through it.
	 */
	public void setCmdbService(CmdbService cmdbService) {
		this.cmdbService = cmdbService;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || !(obj instanceof Node)) {
			return false;
		}
		return ((Node) obj).id == id;
	}

	public int hashCode() {
		return Long.valueOf(id).hashCode();
	}

	public String toString() {
		return "[node]id=" + id + ",name=" + name + (type ? ",type" : "");
	}
}
