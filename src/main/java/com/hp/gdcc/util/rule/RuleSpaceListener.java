/*
 * Callbacks reporting a routed fact, or a fact added, removed or replaced.
 */
package com.hp.gdcc.util.rule;

public interface RuleSpaceListener {
	public void onRoute(Object fact);
	public void onAddFact(Object fact);
	public void onRemoveFact(Object fact);
	public void onUpdateFact(Object newFact, Object oldFact);
}
