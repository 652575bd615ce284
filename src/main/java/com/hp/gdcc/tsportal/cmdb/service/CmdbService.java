package com.hp.gdcc.tsportal.cmdb.service;

import com.hp.gdcc.tsportal.cmdb.domain.AlertDefine;
import com.hp.gdcc.tsportal.cmdb.domain.Node;
import com.hp.gdcc.tsportal.cmdb.domain.NodeVisitor;

import java.util.Collection;

/**
 * The read side of the CMDB: nodes, the type tree, relations and alert definitions.
 */
public interface CmdbService {

	/**
	 * null when there is no such node.
	 */
	public Node getNode(long nodeId);

	/**
	 * The node of that name with the lowest id; null when there is none.
	 */
	public Node getNode(String name);

	/**
	 * The nodes whose parent (type) is this node: its sub-types and instances.
	 */
	public Collection<Node> getChildNodes(long nodeId);

	/**
	 * The alert definitions of the node and of every type above it.
	 */
	public Collection<AlertDefine> getAllAlertsByNode(long nodeId);

	/**
	 * Whether end can be reached from start along relations of the given types.
	 * @param relateType	comma list, e.g. "Contains,Impacts"; null or empty: any type
	 * @param forward		true: from each node to the nodes it relates to; false: the reverse
	 * @param spread		at most that many steps; below 1: no limit
	 */
	public boolean hasRelation(Node start, Node end, String relateType, boolean forward, int spread);

	/**
	 * The nodes reached from the node as in hasRelation, nearest first, the node itself left out;
	 * with a filter only those it accepts.
	 */
	public Collection<Node> gatherId(long nodeId, String relateType, boolean forward, int spread, NodeVisitor filter);
}
