/*
 * Keeps sorted in-memory indexes of the alerts, alert rules and alert tags held by the underlying
 * KnowledgeEngine, and answers rule and alert queries from them. The engine listens to itself and
 * uses the fact callbacks to keep the three sets in step. Alerts are ordered by most recent update
 * first, which lets queryAlert page backwards by time and lets the active-alert cap retire the
 * oldest one. Rule changes replace the stored fact through update rather than editing it.
 */
package com.hp.gdcc.tsportal.alertrule.model;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCondition;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleProvider;
import com.hp.gdcc.tsportal.alertrule.domain.BasicAlertRule;
import com.hp.gdcc.util.rule.FactSelector;
import com.hp.gdcc.util.rule.KnowledgeEngine;
import com.hp.gdcc.util.rule.RuleSpaceListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public class AlertRuleEngine extends KnowledgeEngine implements AlertRuleProvider, RuleSpaceListener {

	/**
	 * A value of zero or less disables the active-alert cap checked in onAddFact.
	 */
	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}
	
	/**
	 * Lookup key carrying only a rule id, handed to getFact and remove to reach the stored rule
	 * with that id.
	 */
	class AlertRuleVessel extends BasicAlertRule {
		private static final long serialVersionUID = 6996374702522242554L;
		
		public AlertRuleVessel(long ruleId) {
			setRuleId(ruleId);
		}

	}
	
	public AlertRuleEngine(String rulePath) throws Exception {
		super(rulePath);
		this.addListener(this);
		alerts = new ConcurrentSkipListSet<Alert>(new Comparator<Alert>() {
			@Override
			public int compare(Alert o1, Alert o2) {

				// Equal ids compare as equal whatever their times; e.g. ids 5 and 7 both updated
				// at 10:00 give compare(5,7) = 1, so 7 precedes 5.
				if (o1 == null && o2 == null)
					return 0;
				if (o1 == null && o2 != null)
					return -1;
				if (o1 != null && o2 == null)
					return 1;
				if (o1.getAlertId() == o2.getAlertId())
					return 0;
				// 按updateTime降序排序
				int r = o1.getUpdateTime().compareTo(o2.getUpdateTime());
				if (r != 0)
					return -r;
				else {
					if (o1.getAlertId() > o2.getAlertId())
						return -1;
					else
						return 1;
				}
			}
		});
	}

	/**
	 * Position depends on updateTime, so onUpdateFact swaps old and new alert objects instead of
	 * letting an alert's time change while it is in the set.
	 */
	private SortedSet<Alert> alerts;
	/**
	 * Natural ordering, so rules and tags must be Comparable or adding them throws
	 * ClassCastException.
	 */
	private SortedSet<AlertRule> rules = new ConcurrentSkipListSet<AlertRule>();
	private SortedSet<AlertTag> tags = new ConcurrentSkipListSet<AlertTag>();
	
	
	/**
	 * A limit of zero or less means no limit; iteration follows the set's order, so with limit 2
	 * and five matching alerts the two most recently updated are returned.
	 */
	private Collection<Alert> queryAlert(AlertCondition condition,int limit, Date updateTimeTo) {
		Collection<Alert> result = new ArrayList<Alert>();
		Iterator<Alert> it = null;
		if (updateTimeTo == null)
			it = alerts.iterator();
		else {
			Alert qAlert = new Alert();
			qAlert.setUpdateTime(updateTimeTo);
			// the lowest id sorts after every alert of that update time, so only older ones follow
			qAlert.setAlertId(Long.MIN_VALUE);
			// The tail set starts at the probe, so it holds only alerts updated strictly before
			// updateTimeTo.
			it = alerts.tailSet(qAlert).iterator();
		}
	
		while (it.hasNext()) {
			Alert alert = it.next();
			if((condition == null || condition.check(alert)) && (limit<=0 || (result.size() < limit)))
					result.add(alert);
		}
		return result;
	}
	
	public Collection<Alert> queryAlert(AlertCondition condition, Date updateTimeTo) {
		int limit = 0;
		if(condition != null)
			limit = condition.limit();
		return queryAlert(condition, limit, updateTimeTo);
	}

	public AlertCountInfo countAlert(AlertCondition condition) {
		// Limit 0 so the count covers every matching alert rather than one page.
		Collection<Alert> alerts = queryAlert(condition,0,null);
		AlertCountInfo countInfo = new AlertCountInfo();
		for (Alert alert : alerts) {
			countInfo.count(alert);
		}

		return countInfo;
	}

	@Override
	public void addRule(AlertRule rule) {
		insert(rule);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> Collection<E> query(Class<E> clazz, FactSelector selector) {
		// This matches the requested class or any supertype, so a request for Object is answered
		// from the alerts alone because that branch is checked first.
		if(clazz.isAssignableFrom(Alert.class)) {
			Collection<E> result = new ArrayList<E>();
			for(Alert alert : alerts) {
				if(selector.select(alert))
					result.add((E) alert);
			}
			return result;
		} else if(clazz.isAssignableFrom(AlertRule.class)) {
			Collection<E> result = new ArrayList<E>();
			for(AlertRule rule : rules) {
				if(selector.select(rule))
					result.add((E) rule);
			}
			return result;
		} else if(clazz.isAssignableFrom(AlertTag.class)) {
			Collection<E> result = new ArrayList<E>();
			for(AlertTag tag : tags) {
				if(selector.select(tag))
					result.add((E) tag);
			}
			return result;
		}
		return super.query(clazz, selector);
	}

	@Override
	public Collection<AlertRule> getAllRules() {
		List<AlertRule> result = new ArrayList<AlertRule>();
		for (AlertRule rule : rules) {
			// Forward rules are left out here but still returned by getAllRules(type) when the
			// type matches them; both lists come back in reverse natural order.
			if(AlertForwardRule.class.isInstance(rule))
				continue;
			result.add(rule);
		}
		Collections.sort(result, new Comparator<AlertRule>() {
			@Override
			public int compare(AlertRule o1, AlertRule o2) {
				return -(o1.compareTo(o2));
			}
		});
		return result;
	}

	@Override 
	public Collection<AlertRule> getAllRules(
			Class<? extends AlertRule> type) {
		List<AlertRule> result = new ArrayList<AlertRule>();
		for (AlertRule rule : rules) {
			if(type.isInstance(rule)) 
				result.add(rule);
		}
		Collections.sort(result, new Comparator<AlertRule>() {
			@Override
			public int compare(AlertRule o1, AlertRule o2) {
				return -(o1.compareTo(o2));
			}
		});
		return result;
	}

	@Override
	public AlertRule getRule(long ruleId) {
		return (AlertRule) getFact(new AlertRuleVessel(ruleId));
	}

	@Override
	public void removeRules(long... ruleIds) {
		for (long ruleId : ruleIds) {
			super.remove(new AlertRuleVessel(ruleId));
		}
	}

	@Override
	public void enableRules(boolean enabled, long... ruleIds) {
		for(long ruleId : ruleIds) {
			AlertRule rule = (AlertRule) getFact(new AlertRuleVessel(ruleId));
			if(rule == null)
				continue;
			// The stored rule is replaced through updateRule with a changed clone; ids with no
			// stored rule are skipped.
			rule = rule.clone();
			rule.update();
			rule.setEnabled(enabled);
			updateRule(rule);
		}
	}

	@Override
	public void updateRule(AlertRule rule) {
		// A rule with no stored counterpart is ignored rather than inserted.
		AlertRule oldRule = (AlertRule) getFact(rule);
		if(oldRule != null)
			update(oldRule, rule);
	}

	public Alert getAlert(long alertId) {
		Alert alert = new Alert();
		alert.setAlertId(alertId);
		return (Alert) getFact(alert);
	}
	
	/**
	 * Changes only when add or remove on the set succeeds, so a duplicate add or repeated removal
	 * does not move it.
	 */
	private volatile int activeCount;
	private int maxActive;
	@Override
	public void onAddFact(Object fact) {
		if (fact instanceof Alert) {
			if(alerts.add((Alert) fact)) {
				activeCount++;
				// over the limit: retire the least recently updated alert
				if(activeCount > maxActive && maxActive > 0) {
					// The set is ordered newest first, so last() is the oldest alert; it cannot be
					// empty here since an alert was just added.
					Alert a = alerts.last();
					if(a != null) {
						a = a.clone();
						if(a.alive())
							a.setState(Alert.STATE_CLOSED);
						a.setActiveState(Alert.ACTIVE_STATE_CLEARED);
						update(a);
						remove(a);
					}
				}
			}
		}else if(fact instanceof AlertRule)
			rules.add((AlertRule) fact);
		else if(fact instanceof AlertTag)
			tags.add((AlertTag) fact);
	}

	@Override
	public void onRemoveFact(Object fact) {
		if (fact instanceof Alert) {
			if(alerts.remove(fact))
				activeCount--;
		}else if(fact instanceof AlertRule)
			rules.remove(fact);
		else if(fact instanceof AlertTag)
			tags.remove(fact);
	}

	@Override
	public void onUpdateFact(Object newFact, Object oldFact) {
		if (newFact instanceof Alert) {
			((Alert)newFact).setUpdateTime(new Date());
			alerts.remove(oldFact);
			alerts.add((Alert) newFact);
		}else if(oldFact instanceof AlertRule) {
			rules.remove(oldFact);
			rules.add((AlertRule) newFact);
		} else if(oldFact instanceof AlertTag) {
			tags.remove(oldFact);
			tags.add((AlertTag) newFact);
		}
	}

	@Override
	public void onRoute(Object fact) {
	}

}
