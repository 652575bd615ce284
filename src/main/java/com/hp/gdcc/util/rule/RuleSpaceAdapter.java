/*
 * Bridges a RuleSpace and the module's event flow both ways: each incoming event's data is
 * executed on the rule space, and the fact changes it reports back become named ViewDataAdd,
 * ViewDataRemove or ViewDataUpdate events. setRuleSpace must run before init, which registers this
 * adapter as a listener.
 */
package com.hp.gdcc.util.rule;

import com.hp.itis.core2.commdata.CommData;
import com.hp.itis.core2.event.IEvent;
import com.hp.itis.core2.misc.StrUtil;
import com.hp.itis.core2.procengine.dataview.ViewDataAdd;
import com.hp.itis.core2.procengine.dataview.ViewDataRemove;
import com.hp.itis.core2.procengine.dataview.ViewDataUpdate;
import com.hp.itis.core2.procengine.module.InteractiveModule;

import java.util.HashMap;
import java.util.Map;

public class RuleSpaceAdapter extends InteractiveModule implements RuleSpaceListener {
	protected RuleSpace ruleSpace;
	private Map<String, String> dispatchsMap = new HashMap<String, String>();
	
	/**
	 * Replaces all earlier mappings with comma-separated key=value pairs; a key whose value is
	 * null maps to itself, so "Alarm,+Order=newOrder" gives Alarm→Alarm and +Order→newOrder.
	 */
	public void setDispatchs(String dispatchs) {
		Map<String,String> map = StrUtil.str2map(dispatchs, ",", "=");
		dispatchsMap.clear();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue() != null)
				dispatchsMap.put(entry.getKey(), entry.getValue());
			else
				dispatchsMap.put(entry.getKey(), entry.getKey());
		}
	}
	
	public void setRuleSpace(RuleSpace ruleSpace) {
		this.ruleSpace = ruleSpace;
	}

	public void onEvent(IEvent event) {
		ruleSpace.execute(event.data());
	}

	/**
	 * The plain class name wins over the sign-prefixed one: an Order fact with "+" tries "Order",
	 * then "+Order". Null means the change is not sent.
	 */
	protected String dispatchFilter(Object fact, String op) {
		String cName = fact.getClass().getSimpleName();
		
		String eName = dispatchsMap.get(cName);
		if (eName == null) eName = dispatchsMap.get(op + cName);
		
		return eName;
	}
	
	@Override
	public void init(CommData params) throws Exception {
		super.init(params);
		
		ruleSpace.addListener(this);
	}

	@Override
	public void onAddFact(Object fact) {
		String eventName = dispatchFilter(fact, "+");
		if (eventName != null) sendEvent(new ViewDataAdd(eventName, fact));
	}

	@Override
	public void onRemoveFact(Object fact) {
		String eventName = dispatchFilter(fact, "-");
		if (eventName != null) sendEvent(new ViewDataRemove(eventName, fact));
	}

	@Override
	public void onUpdateFact(Object newFact, Object oldFact) {
		String eventName = dispatchFilter(newFact, "^");
		if (eventName != null) sendEvent(new ViewDataUpdate(eventName, newFact, oldFact));
	}

	@Override
	public void onRoute(Object fact) {
		// Routed facts skip the dispatch mapping and are sent unchanged.
		sendEvent(fact);
	}
}
