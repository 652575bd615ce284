/*
 * Builds the random generator's node pool from the CMDB instead of fixed tables, then gives each
 * event an alert code, title and message taken from that node's CMDB alert definitions. init walks
 * the tree under the "CommonCi" node and adds one NodeInfo to the inherited nodes list for each
 * node that is not a type and has at least one alert definition. _generate lets the parent pick a
 * node and fill the event, then replaces the parent's code, title and message. cmdbService must be
 * set before init or any generate call.
 */
package com.hp.gdcc.tsportal.alert.test.impl;

import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.test.AlertGenerator;
import com.hp.gdcc.tsportal.cmdb.domain.AlertDefine;
import com.hp.gdcc.tsportal.cmdb.domain.Node;
import com.hp.gdcc.tsportal.cmdb.domain.NodeVisitor;
import com.hp.gdcc.tsportal.cmdb.service.CmdbService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CmdbAlertGenerator extends RandomAlertGenerator implements
		AlertGenerator {
	private CmdbService cmdbService;
	
	public void setCmdbService(CmdbService cmdbService){
		this.cmdbService = cmdbService;
	}
	
	public void init() {
		Node baseNode = cmdbService.getNode("CommonCi");
		baseNode.visit(new NodeVisitor() {
			public boolean accept(Node node) {
				if(node.isType()){
					return true;
				}
				Collection<AlertDefine> alertDefs = cmdbService.getAllAlertsByNode(node.id());
				// Nodes without alert definitions stay out of the pool, so each pooled node had a
				// definition to pick from when the pool was built.
				if(!alertDefs.iterator().hasNext()){
					return true;
				}
				
				RandomAlertGenerator.NodeInfo ni = new NodeInfo();
				ni.nodeName = node.label();
				ni.nodeId = node.id();
				Collection<String> domains = node.domains();
				// Domains are joined into a slash-delimited path: domains a and b give "/a/b/",
				// and no domains gives "/".
				ni.domains = "/";
				for(String domain : domains){
					ni.domains = ni.domains+domain+"/";
				}
				Collection<Node> types = node.parents();
				ni.typeNames = "/";
				for(Node type : types){
					ni.typeNames = ni.typeNames +type.name()+"/";
				}
				ni.bizName = "业务应用 "+ (Math
						.round(Math.random() * BIZ_RANGE) + 1);
				// The agent is drawn at random here, not tied to the node type as in the parent's
				// init.
				ni.agentId = AGENT_TYPES[(int) (Math.random()*AGENT_TYPES.length)];

				nodes.add(ni);
				return true;
			}
		});
	}

	protected AlertEvent _generate(long repeatRange) {
		AlertEvent evt = super._generate(repeatRange);
		Collection<AlertDefine> alertDefs = cmdbService.getAllAlertsByNode(evt.getNodeId());
		List<AlertDefine> alerts = new ArrayList<AlertDefine>();
		alerts.addAll(alertDefs);
		// An empty definition list makes get(0) throw IndexOutOfBoundsException. The chosen
		// definition's code replaces the parent's nodeId-based code.
		AlertDefine alertDef = alerts.get((int) (Math.random()*alerts.size()));
		evt.setAlertCode(alertDef.getAlertCode());
		evt.setTitle(alertDef.getLabel());

		evt.setMessage(evt.getDevName() + "发生故障:" + alertDef.getLabel()
				+ "[" + evt.getInstance() + "]");
		
		return evt;
	}
}
