package com.hp.gdcc.util.rule;

/**
 * Picks facts out of a RuleSpace.
 */
public interface FactSelector {
	public boolean select(Object fact);
}
