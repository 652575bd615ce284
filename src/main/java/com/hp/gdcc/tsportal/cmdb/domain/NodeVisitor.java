package com.hp.gdcc.tsportal.cmdb.domain;

/**
 * Called for each node a walk reaches. Returning false stops the walk below that node; as a
 * filter, false leaves the node out.
 */
public interface NodeVisitor {
	boolean accept(Node node);
}
