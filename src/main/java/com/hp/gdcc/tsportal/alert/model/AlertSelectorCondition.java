/*
 * Matches an alert event against an AlertSelector: each criterion set on the selector must hold,
 * and the first one that fails rejects the event. Checks on alert-only fields (cause id, tags,
 * owner, state, cleared state) apply only when the event is an Alert.
 */
package com.hp.gdcc.tsportal.alert.model;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCondition;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;

import java.io.Serializable;
import java.util.List;

public class AlertSelectorCondition implements Serializable, AlertCondition {

    private static final long serialVersionUID = -3313858639417042664L;

    private AlertSelector selector;

    /**
     * Leaves the selector null, so setSelector must be called before check or limit.
     */
    public AlertSelectorCondition() {
        super();
    }

    public AlertSelectorCondition(AlertSelector selector) {
        super();
        this.selector = selector;
    }

    public AlertSelector getSelector() {
        return selector;
    }

    public void setSelector(AlertSelector selector) {
        this.selector = selector;
    }

    public boolean check(AlertEvent event) {
        Alert alert = null;
        if (event instanceof Alert) {
            alert = (Alert) event;
        }
        // When a node type is required, an event with no node types is rejected outright.
        if ((selector.getNodeType() != null) && ((event.getNodeTypes() == null) || !strContains(event.getNodeTypeList(), selector.getNodeType()))) {
            return false;
        }

        if ((selector.getDomain() != null) && ((event.getDomains() == null) || !strContains(event.getDomainList(), selector.getDomain()))) {
            return false;
        }
        if ((selector.getNodeIds() != null) && !selector.nodeIds().contains(event.getNodeId())) {
            return false;
        }
        if ((selector.getAlertCodes() != null) && !selector.alertCodes().contains(event.getAlertCode())) {
            return false;
        }
        if ((selector.getSeverities() != null) && !selector.severities().contains(event.getSeverity())) {
            return false;
        }
        // A missing agent id is looked up as a single space, so a selector whose agent ids include
        // a single space accepts events without an agent.
        if ((selector.getAgentIds() != null) && !selector.agentIds().contains((event.getAgentId() == null) ? " " : event.getAgentId())) {
            return false;
        }
        if (!selector.filterTitle(event.getTitle())) {
            return false;
        }
        if (!selector.filterMessage(event.getMessage())) {
            return false;
        }
        // Cleared alerts never match, whatever the selector says.
        if ((alert != null) && (alert.getActiveState() == Alert.ACTIVE_STATE_CLEARED)) {
            return false;
        }
        // A cause alert id of -1 in the selector turns this check off.
        if ((-1 != selector.getCauseAlertId()) && (alert != null) && (alert.getCauseAlertId() != selector.getCauseAlertId())) {
            return false;
        }
        // Tag<->Tag
        if ((selector.getTags() != null) && (alert != null) && !listContains(selector.tags(), alert.getTagList())) {
            return false;
        }
        // Owner<->Owner
        if ((selector.getOwner() != null) && (alert != null) && !selector.getOwner().equals(alert.getOwner())) {
            return false;
        }
        // State<->State
        if ((selector.getStates() != null) && (alert != null) && !selector.states().contains(alert.getState())) {
            return false;
        }
        return true;
    }

    private boolean strContains(String[] list, String v) {
        for (String s : list) {
            if (s.equals(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one alert tag is among the selector tags. An alert without tags, or a
     * selector whose tag list is null, never matches. Example: selector tags [a, b] and alert tags
     * {c, b} match on b.
     */
    private boolean listContains(List<String> list, String[] array) {
        if (array == null) {
            return false;
        }
        if (list == null) {
            return false;
        }
        for (String tag : array) {
            if (list.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the simple conditions, which report zero, the limit follows the selector's page size.
     */
    public int limit() {
        return selector.getPageSize();
    }

}
