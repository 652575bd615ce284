/*
 * Runs matched alert rules and response actions against the alert engine, and fills in alert
 * fields from CMDB node relations. A rule batch is sorted, each execution is logged through debug,
 * some are skipped by mode or exclusivity, the rest run through the engine or a supplied
 * executable, and every execution is then removed from the engine. Actions run at most once, and
 * their logs are dispatched back through the engine's route. Both cmdbService and alertEngine must
 * be injected before use.
 */
package com.hp.gdcc.tsportal.alertrule.service.impl;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertAction;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecutable;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecution;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleEntityConvertor;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;
import com.hp.gdcc.tsportal.alertrule.service.AlertRuleHelper;
import com.hp.gdcc.tsportal.cmdb.domain.Node;
import com.hp.gdcc.tsportal.cmdb.service.CmdbService;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 *
 * 警报规则处理服务实现
 *
 */
public class AlertRuleHelperImpl implements AlertRuleHelper {

	
    /**
     * Used for node lookups, relation checks and relation gathering in checkCmdbRelation and the
     * instance2 methods.
     */
    private CmdbService cmdbService;
    public CmdbService getCmdbService() {
        return cmdbService;
    }

    public void setCmdbService(CmdbService cmdbService) {
        this.cmdbService = cmdbService;
    }

    private AlertEngineService alertEngine;


    public AlertEngineService getAlertEngine() {return alertEngine;}
    public void setAlertEngineService(AlertEngineService alertEngine) {this.alertEngine = alertEngine;}

    /**
     * Both ids are resolved first, and a missing node gives false. The sign of relateDirection
     * picks the query: positive asks forward, negative asks reverse, and zero asks forward and
     * then, only if that fails, reverse.
     */
    public boolean checkCmdbRelation(long sourceNodeId, long targetNodeId, String relateType, int relateDirection, int relateSpread) {
        Node startNode = cmdbService.getNode(sourceNodeId);
        Node endNode = cmdbService.getNode(targetNodeId);
        if (startNode ==null || endNode== null)  {
            return false;
        }
        if(relateDirection> 0) {
            return cmdbService.hasRelation(startNode, endNode, relateType, true, relateSpread);
        } else if(relateDirection< 0) {
            return cmdbService.hasRelation(startNode, endNode, relateType, false, relateSpread);
        } else {
            return cmdbService.hasRelation(startNode, endNode, relateType, true, relateSpread) 
                    || cmdbService.hasRelation(startNode, endNode, relateType, false, relateSpread);
        }
    }

    
    private static Logger logger = LogManager.getLogger(AlertRuleHelperImpl.class);

    
    /**
     * Defaults to ascending order and to running each execution through the engine.
     */
    public void execute(List<AlertRuleExecution> executions) {
        execute(executions, false, null);
    }

    public void execute(List<AlertRuleExecution> executions, boolean reverseOrder) {
        execute(executions, reverseOrder, null);
    }
    
    /**
     * Sorts the caller's list in place, so the caller sees the new order; the elements must be
     * mutually comparable.
     */
    public void execute(List<AlertRuleExecution> executions, boolean reverseOrder, AlertRuleExecutable executable) {
    	logger.info("!!!!!!!!!!!!!!!!! --------------11111111111111111111111111111---"+" -------------------------");
        if (reverseOrder) {
            Collections.sort(executions, Collections.reverseOrder());
        } else {
            Collections.sort(executions);
        }
        // Holds the alerts that any non-debug, non-skipped rule has touched in this pass. Example:
        // if a normal rule A and an exclusive rule B both match one alert and A sorts first, A
        // marks the alert and B is skipped, though B is still logged and removed.
        Set<AlertEvent> handledAlerts = new HashSet<AlertEvent>();
        for (AlertRuleExecution e : executions) {
            debug(e);
            AlertRule rule = e.getRule();
            if (rule.getRuleMode() == AlertRule.RM_DEBUG) {
                // debug mode: the rule is only logged
            } else if (rule.isExclusive() && handledAlerts.contains(e.getAlert())) {
                // an exclusive rule skips alerts already handled
            } else {
                // A rule that does not accept runs nothing, yet it still marks the alert as
                // handled below, so later exclusive rules skip that alert.
                if (rule.isAccept()) {
                    if (executable == null ) {
                        e.execute(alertEngine);
                    } else {
                        executable.execute(e);
                    }
                }
                if (!handledAlerts.contains(e.getAlert())) {
                    handledAlerts.add(e.getAlert());
                }
            }
            // Runs in every branch, so debug-mode and skipped executions are also removed from the
            // engine.
            alertEngine.remove(e);
        }
    }

    /**
     * The done flag keeps the action from running twice: a second call returns at once. The steps
     * go in this order: run the action, route its logs, mark it done, then persist it through
     * update.
     */
    public void execute(AlertAction alertAction, Alert alert) {
        logger.info("!!!!!!!!!!!!!!!!! ---------2222222222222222222222222--------------------------------------");
        if (alertAction.isDone()) {
            return;
        }
        alertAction.execute(alertEngine, alert);
        sendActionLogs(alertAction);
        alertAction.setDone(true);
        alertEngine.update(alertAction);
    }


    /**
     * The same run-once sequence as the single-alert overload, with the action applied to the
     * whole list.
     */
    public void execute(AlertAction alertAction, List<Alert> alerts) {
        logger.info("!!!!!!!!!!!!!!!!! ---------2222222222222222222222222--------------------------------------");
        if (alertAction.isDone()) {
            return;
        }
        alertAction.execute(alertEngine, alerts);
        sendActionLogs(alertAction);
        alertAction.setDone(true);
        alertEngine.update(alertAction);
    }

    /**
     * Routes each log entry the action has collected to the engine as its own message.
     */
    private void sendActionLogs(AlertAction alertAction) {
        for (AlertActionLog log : alertAction.getLogs()) {
            dispatch(log);
        }
    }

    
    /**
     * Always writes the message at debug level. Only rules not in RM_NORMAL mode produce an
     * AlertRuleLog, and its debug flag is true only for RM_DEBUG.
     */
    public void debug(AlertRuleExecution execution) {
        logger.debug(execution.getMessage());
        if (execution.getRule().getRuleMode() != AlertRule.RM_NORMAL) {
            AlertRuleLog log = new AlertRuleLog();
            log.setRuleId(execution.getRule().getRuleId());
            log.setRuleTitle(execution.getRule().getRuleTitle());
            log.setRuleType(AlertRuleEntityConvertor.instance.getRuleTypeName(execution.getRule().getClass()));
            log.setDebug(execution.getRule().getRuleMode() == AlertRule.RM_DEBUG);
            log.setMessage(execution.getMessage());
            // If the matched item is an Alert, its alert id is used; for any other event, the
            // event id is stored in the same field.
            if (execution.getAlert()  instanceof Alert) {
                log.setAlertId(execution.getAlert().getAlertId());
            } else {
                log.setAlertId(execution.getAlert().getEventId());
            }
            dispatch(log);
        }
    }
    
    @Override
    public void dispatch(Object obj) {
        alertEngine.route(obj);
    }
    
    
    /**
     * 将alert对象instance2属性设为cmdbId
     * @param  alert
     * @return alert
     */
    public Alert setNodeIdToInstance2( Alert alert){
        // Only alerts whose node types contain the given path substring go through the relation
        // lookup; li holds the nodes gathered over "InstalledOn" from the alert's node.
        if(alert.getNodeTypes().indexOf("Network/Hardware/CommonCi/Ci/")>=0)
        {
            Collection<Node> li = cmdbService.gatherId(alert.getNodeId(), "InstalledOn",true,-1,null);

            // For these two codes and a non-blank instance, the first gathered node whose label
            // matches the instance, ignoring case, sets instance2 and adds its peer servers. If no
            // label matches, instance2 stays unchanged.
            if(alert.getInstance() != null && !"".equals(alert.getInstance().trim()) && (alert.getAlertCode()==290364803726753L||alert.getAlertCode()==290364803727171L)) 
            {
                for(Node n:li)
                {
                    if(alert.getInstance().equalsIgnoreCase(n.label()))
                    {
                        alert.setInstance2(String.valueOf(n.id()));
                        String server = mapKeyToString(getRelateServerByNetworkInternetface(n.id()));
                        if(server!=null && !"".equals(server))
                        {
                            alert.setMessage(alert.getMessage()+"[对端服务器:"+server+"]");
                        }
                        break;
                    }
                }
            }
            else if(alert.getAlertCode()==290364803727020L)
            {
                alert.setInstance2(String.valueOf(alert.getNodeId()));
                String server = mapKeyToString(getRelateServerByNetworkInternetface(li));
                if(server!=null && !"".equals(server))
                {
                    alert.setMessage(alert.getMessage()+"[对端服务器:"+server+"]");
                }
            }
        }
        else
        {
            // Alerts on other node types get their node id as instance2.
            alert.setInstance2(String.valueOf(alert.getNodeId()));
        }
        return alert;
    }

    /**
     * Joins the keys, each followed by ";". Example: {"a_x","b_y"} gives "a_x;b_y;" in HashMap
     * order, which is not fixed. An empty map gives "", so callers add nothing to the message.
     */
    public String mapKeyToString(Map<String, String> ma)
    {
        String re = "";
        Iterator<String> ite = ma.keySet().iterator();
        while(ite.hasNext()){
            re +=ite.next()+";";
        }
        return re;
    }

    /**
     * Merges the per-node results. Duplicate keys collapse, so a server reached from several nodes
     * is listed once.
     */
    public Map<String, String> getRelateServerByNetworkInternetface(Collection<Node> nodes)
    {
        Map<String, String> ma = new HashMap<String, String>();
        for(Node node:nodes)
        {
            ma.putAll(getRelateServerByNetworkInternetface(node.id()));
        }
        return ma;
    }

    /**
     * Takes two hops: "ConnectedTo" forward from the node, then "InstalledOn" with the false flag
     * from each neighbour. Each result is keyed label_name with an empty value, and only the keys
     * are used.
     */
    public Map<String, String> getRelateServerByNetworkInternetface(long nodeId)
    {
        Map<String, String> ma = new HashMap<String, String>();
        Collection<Node> n2_li = cmdbService.gatherId(nodeId, "ConnectedTo", true, -1, null);
        for(Node n2:n2_li)
        {
            Collection<Node> n3_li = cmdbService.gatherId(n2.id(), "InstalledOn", false, -1, null);
            for(Node n3:n3_li)
            {
                ma.put(n3.label()+"_"+n3.name(),"");
            }
        }
        return ma;
    }
    
    /**
     * Parses instance2 and logs any parse failure. A result of 0 from a blank, unparsable or
     * literal "0" value falls back to nodeId. Example: "123" gives 123, while "abc" gives nodeId.
     */
    public long transNodeId(String instance2,long nodeId) {
    	long re = 0;
     	if (instance2 !=null && !"".equals(instance2)){		
			try {
				re = Long.parseLong(instance2);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
    	if (re==0){
    		re=nodeId;
    	}
    	return re;
    }

}
