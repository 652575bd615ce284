/*
 * Builds the random generator's node pool from CMDB data instead of the fixed tables, and fills
 * each generated event from one of the node's CMDB alert definitions. setCmdbService has to be
 * called before init, and init before any generation, because _generate reads both the pool and
 * the service.
 */
package com.hp.gdcc.tsportal.alert.dao.impl;

import com.hp.gdcc.tsportal.alert.dao.AlertGenerator;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.cmdb.domain.AlertDefine;
import com.hp.gdcc.tsportal.cmdb.domain.Node;
import com.hp.gdcc.tsportal.cmdb.domain.NodeVisitor;
import com.hp.gdcc.tsportal.cmdb.service.CmdbService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CmdbAlertGenerator extends RandomAlertGenerator implements AlertGenerator {

	private CmdbService cmdbService;

	public void setCmdbService(CmdbService cmdbService) {
		this.cmdbService = cmdbService;
	}

	@Override
	public void init() {
		// Walks the nodes reached from CommonCi. Type nodes and nodes with no alert definitions
		// are skipped, so every pooled node had at least one definition when init ran.
		Node node = cmdbService.getNode("CommonCi");
		node.visit(new NodeVisitor() {
			@Override
			public boolean accept(Node node) {
				if (node.isType()) {
					return true;
				}
				Collection<AlertDefine> alerts = cmdbService.getAllAlertsByNode(node.id());
				if (!alerts.iterator().hasNext()) {
					return true;
				}
				NodeInfo ni = new NodeInfo();
				ni.nodeName = node.label();
				ni.nodeId = node.id();
				Collection<String> domains = node.domains();
				// Joins the domains with slashes: domains a and b give /a/b/, and no domains give
				// /. The type names below are built the same way from the parents.
				ni.domains = "/";
				for (String str : domains) {
					ni.domains += str + "/";
				}
				Collection<Node> types = node.parents();
				ni.typeNames = "/";
				for (Node type : types) {
					ni.typeNames += type.name() + "/";
				}
				// Math.round makes the suffix 1 to 6, and the end values 1 and 6 are half as
				// likely as the others.
				ni.bizName = "业务应用 " + (Math.round(Math.random() * BIZ_RANGE) + 1);
				ni.agentId = AGENT_TYPES[(int) (Math.random() * AGENT_TYPES.length)];
				nodes.add(ni);
				return true;
			}
		});
	}

	@Override
	protected AlertEvent _generate(long period) {
		AlertEvent event = super._generate(period);

		// The pick below needs the node to still have at least one definition; an empty list would
		// make get(0) throw.
		Collection<AlertDefine> alertDefs = cmdbService.getAllAlertsByNode(event.getNodeId());
		List<AlertDefine> alerts = new ArrayList<AlertDefine>();
		alerts.addAll(alertDefs);

		// The cast truncates Math.random()*size, so the index lies in [0, size).
		AlertDefine define = alerts.get((int) (Math.random() * alerts.size()));

		event.setAlertCode(define.getAlertCode());
		event.setTitle(define.getLabel());
		event.setMessage(event.getDevName() + "发生故障:" + define.getLabel() + "[" + event.getInstance() + "]");
		return event;
	}

}
