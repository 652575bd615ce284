/*
 * Fills in an alert event's missing domains, node types, device name and application name from its
 * CMDB node, looked up by node id. Only fields that are still null are set. An unknown node id
 * logs a warning and returns false, leaving the event unchanged.
 */
package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.cmdb.domain.Node;
import com.hp.gdcc.tsportal.cmdb.service.CmdbService;
import com.hp.itis.core2.procengine.processes.DataProcess;

import java.util.Collection;

public class MendAlertEventProc extends DataProcess {
    private CmdbService cmdbService;

    public void setCmdbService(CmdbService cmdbService) {
        this.cmdbService = cmdbService;
    }

    @Override
    protected boolean execute() throws Exception {
        // The typed execute(AlertEvent) overload does the work; this one always reports false.
        return false;
    }

    /*
     * 根据nodeId获取 domain和nodeType
     */
    public boolean execute(AlertEvent event) {
        Node node = cmdbService.getNode(event.getNodeId());
        if (node == null) {
            session().log().warn("%s has a undefined nodeId: %d", event.toString(), event.getNodeId());
            return false;
        }
        if (event.getDomains() == null) {
            Collection<String> dnames = node.domains();
            String domains = "";
            // Domains become a slash-wrapped path such as /x/y/ for domains x and y, or an empty
            // string when the node has none.
            if (dnames.size() > 0) {
                domains = "/";
                for (String name : dnames) {
                    domains = domains + name + "/";
                }
            }
            event.setDomains(domains);
        }

        if (event.getNodeTypes() == null) {
            Collection<Node> types = node.parents();
            // Names of the node's parents form the node types, so a node with no parents gives
            // just /.
            String nodeTypes = "/";
            for (Node type : types) {
                nodeTypes = nodeTypes + type.name() + "/";
            }
            event.setNodeTypes(nodeTypes);
        }

        if (event.getDevName() == null) {
            event.setDevName(node.name());
        }

        if (event.getAppName() == null) {
            event.setAppName(node.label());
        }

        return true;
    }

    @Override
    protected void setup() throws Exception {

    }

}
