/*
 * Uses the same CMDB-backed node pool and definition-based title and message as the plain CMDB
 * generator. The alert code taken from the definition is then replaced by a small random number,
 * and the event is printed to standard output. Severity still comes from the base random
 * generator.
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
import java.util.Random;

public class CmdbAlertGenerator_forward extends RandomAlertGenerator implements AlertGenerator {

	private CmdbService cmdbService;

	public void setCmdbService(CmdbService cmdbService) {
		this.cmdbService = cmdbService;
	}

	@Override
	public void init() {
		Node node = cmdbService.getNode("CommonCi");
		node.visit(new NodeVisitor() {
			@Override
			public boolean accept(Node node) {
				// Type nodes and nodes without alert definitions stay out of the pool, so
				// _generate can always pick a definition while the CMDB is unchanged.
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
				ni.domains = "/";
				for (String str : domains) {
					ni.domains += str + "/";
				}
				Collection<Node> types = node.parents();
				ni.typeNames = "/";
				for (Node type : types) {
					ni.typeNames += type.name() + "/";
				}
				// The suffix is 1 to 6, and 1 and 6 are half as likely as the others.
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
		Collection<AlertDefine> alertDefs = cmdbService.getAllAlertsByNode(event.getNodeId());
		List<AlertDefine> alerts = new ArrayList<AlertDefine>();
		alerts.addAll(alertDefs);

		// Truncating Math.random()*size gives an index in [0, size); the list is non-empty only
		// while the node keeps the definitions seen in init.
		AlertDefine define = alerts.get((int) (Math.random() * alerts.size()));

		// This code is overwritten a few lines below; only the definition's label survives into
		// the event.
		event.setAlertCode(define.getAlertCode());
		Random ran = new Random();
		// nextInt(11) gives 0 to 10. Values above 4 fold to 3 when odd and to 4 when even, so 7
		// becomes 3 and 8 becomes 4. The final code is therefore 0 to 4, with 3 and 4 each four
		// times as likely as 0, 1 or 2.
		int ra =  ran.nextInt(11);
		System.out.println(ra+"-ra-"+ra%2);
		if(ra > 4){
			if(ra%2 > 0){
				ra = 3;
			}else{
				ra = 4;
			}
		}
		event.setAlertCode(ra);
		
		// Prints the severity, the final code and the whole event on every call.
		System.out.println("---severity[" + event.getSeverity() + "-----alertCode["+event.getAlertCode() );
		System.out.println(event.toString());
		
		event.setTitle(define.getLabel());
		event.setMessage(event.getDevName() + "发生故障:" + define.getLabel() + "[" + event.getInstance() + "]");
		return event;
	}

}
