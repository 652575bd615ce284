/*
 * Answers CMDB reads by running statements of the "Cmdb" sql map and keeps no state between calls.
 * Each node handed out by getNode or getChildNodes first passes through attach, which gives it
 * this service. getAllAlertsByNode loads the node to collect its own id and its parents' ids, then
 * asks for their alert definitions in one query. hasRelation and gatherId both rely on walk, a
 * breadth-first search that runs one related-ids query per node it reaches. hasRelation lets walk
 * stop early at the end node. gatherId takes every reached id and loads each node.
 */
package com.hp.gdcc.tsportal.cmdb.service.impl;

import com.hp.gdcc.tsportal.cmdb.domain.AlertDefine;
import com.hp.gdcc.tsportal.cmdb.domain.Node;
import com.hp.gdcc.tsportal.cmdb.domain.NodeVisitor;
import com.hp.gdcc.tsportal.cmdb.service.CmdbService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Reads the CMDB tables through the "Cmdb" sql map on every call, so nodes, relations and alert
 * definitions added while the program runs are seen at once.
 */
public class CmdbServiceImpl extends SqlMapClientDaoSupport implements CmdbService {

	@Override
	public Node getNode(long nodeId) {
		// attach passes a null result through unchanged, so an unknown id gives null.
		return attach((Node) getSqlMapClientTemplate().queryForObject("Cmdb.getNode", nodeId));
	}

	@Override
	public Node getNode(String name) {
		List<Node> nodes = getSqlMapClientTemplate().queryForList("Cmdb.getNodesByName", name);
		// Only the first row is kept, so the lowest-id result depends on the order in which
		// Cmdb.getNodesByName returns rows.
		return nodes.isEmpty() ? null : attach(nodes.get(0));
	}

	@Override
	public Collection<Node> getChildNodes(long nodeId) {
		List<Node> nodes = getSqlMapClientTemplate().queryForList("Cmdb.getChildNodes", nodeId);
		// The query's own list is returned, with the service attached to each node in it.
		for (Node node : nodes) {
			attach(node);
		}
		return nodes;
	}

	@Override
	public Collection<AlertDefine> getAllAlertsByNode(long nodeId) {
		List<Long> nodeIds = new ArrayList<Long>();
		// The node's own id goes in even when the node is missing, so its own definitions are
		// still asked for. Example: node 7 whose parents() yields 3 and 1 gives nodeIds [7, 3, 1].
		nodeIds.add(nodeId);
		Node node = getNode(nodeId);
		if (node != null) {
			for (Node parent : node.parents()) {
				nodeIds.add(parent.id());
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nodeIds", nodeIds);
		return getSqlMapClientTemplate().queryForList("Cmdb.getAlertDefines", params);
	}

	@Override
	public boolean hasRelation(Node start, Node end, String relateType, boolean forward, int spread) {
		if (start == null || end == null) {
			return false;
		}
		// Passing end.id() as stopId ends the walk as soon as end is reached. walk never records
		// startId, so a node asked about itself gives false even when a cycle leads back to it.
		return walk(start.id(), relateType, forward, spread, end.id()).contains(end.id());
	}

	@Override
	public Collection<Node> gatherId(long nodeId, String relateType, boolean forward, int spread, NodeVisitor filter) {
		List<Node> result = new ArrayList<Node>();
		// A null stopId never equals a reached id, so the walk runs to its full extent.
		for (long id : walk(nodeId, relateType, forward, spread, null)) {
			Node node = getNode(id);
			// Ids whose node can no longer be loaded are skipped. The LinkedHashSet order keeps
			// the result nearest first.
			if (node != null && (filter == null || filter.accept(node))) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * Breadth first from startId, one step per round, until spread rounds are done (no limit below
	 * 1), nothing new is reached or stopId is reached. Returns the reached ids in the order found,
	 * startId left out.
	 */
	private Set<Long> walk(long startId, String relateType, boolean forward, int spread, Long stopId) {
		// One map serves every query; only "nodeId" is overwritten per node.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("forward", Boolean.valueOf(forward));
		List<String> types = relationTypes(relateType);
		// When no type is named, the "types" key is left out of the map altogether.
		if (types != null) {
			params.put("types", types);
		}
		// Only ids newly added here go into the next round, so each node is queried at most once
		// and a cycle cannot loop forever.
		Set<Long> reached = new LinkedHashSet<Long>();
		List<Long> current = new ArrayList<Long>();
		current.add(startId);
		// Example: spread 2 queries startId in round 0 and its neighbours in round 1, reaching
		// nodes up to two steps away. With spread 0, it runs until a round finds nothing new.
		for (int step = 0; (spread < 1 || step < spread) && !current.isEmpty(); step++) {
			List<Long> next = new ArrayList<Long>();
			for (Long id : current) {
				params.put("nodeId", id);
				List<Long> ids = getSqlMapClientTemplate().queryForList("Cmdb.getRelatedNodeIds", params);
				for (Long rid : ids) {
					// startId is excluded so that a path back to the start is neither reported nor
					// queried again.
					if (rid.longValue() != startId && reached.add(rid)) {
						if (rid.equals(stopId)) {
							return reached;
						}
						next.add(rid);
					}
				}
			}
			current = next;
		}
		return reached;
	}

	/**
	 * "Contains, Impacts" gives [Contains, Impacts]; null or empty gives null (any type).
	 */
	private List<String> relationTypes(String relateType) {
		if (relateType == null) {
			return null;
		}
		List<String> types = new ArrayList<String>();
		// Example: "Contains,,Impacts " gives [Contains, Impacts], and " , " gives null.
		for (String s : relateType.split(",")) {
			s = s.trim();
			if (s.length() > 0) {
				types.add(s);
			}
		}
		return types.isEmpty() ? null : types;
	}

	private Node attach(Node node) {
		if (node != null) {
			node.setCmdbService(this);
		}
		return node;
	}
}
