package com.hp.gdcc.util.rule;

import java.util.Collection;

/**
 * A space of facts that rules work on. Facts are told apart by equals: a fact equal to one
 * already present is not added twice, and an equal vessel finds the stored fact.
 */
public interface RuleSpace {
	public void addListener(RuleSpaceListener listener);

	public void removeListener(RuleSpaceListener listener);

	/**
	 * Fires the rules.
	 */
	public void execute();

	/**
	 * Inserts the fact, then fires the rules.
	 */
	public void execute(Object fact);

	public void insert(Object fact);

	public void remove(Object fact);

	/**
	 * Replaces the fact equal to oldFact with newFact.
	 */
	public void update(Object oldFact, Object newFact);

	/**
	 * Replaces the fact equal to the given one with it, so the rules see it again.
	 */
	public void update(Object fact);

	public boolean contains(Object fact);

	/**
	 * The stored fact equal to the vessel, or null.
	 */
	public Object getFact(Object factVessel);

	public Collection<Object> query(FactSelector selector);

	public <E> Collection<E> query(Class<E> clazz, FactSelector selector);

	/**
	 * Runs a named query of the rules and returns the values bound to resultKey.
	 */
	public Iterable<Object> query(String queryName, String resultKey, Object... params);

	/**
	 * Hands the object to the listeners without putting it into the space.
	 */
	public void route(Object fact);

	/**
	 * Makes the object known to the rules as the global of that name.
	 */
	public void addHelper(String name, Object helper);

	/**
	 * Adds the rules of a rule file found on the class path.
	 */
	public void addRule(String rulePath) throws Exception;

	/**
	 * Removes the rules added from that rule file.
	 */
	public void removeRule(String rulePath);
}
