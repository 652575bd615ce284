/*
 * Builds one Drools knowledge base with equality behaviour, loads the first rule file, opens one
 * stateful session on it, and relays the session's insert, update and delete events to the
 * RuleSpaceListeners. More rule files can be added later. ruleNames records which package and rule
 * pairs each path added, so removeRule can take exactly those back out. Fact lookups go through
 * getHandle, first by equality and then by identity. The firing flag makes nested execute calls
 * return at once instead of starting a second firing.
 */
package com.hp.gdcc.util.rule;

import org.drools.core.impl.InternalKnowledgeBase;
import org.drools.core.impl.KnowledgeBaseFactory;
import org.kie.api.KieBaseConfiguration;
import org.kie.api.KieServices;
import org.kie.api.conf.EqualityBehaviorOption;
import org.kie.api.definition.KiePackage;
import org.kie.api.definition.rule.Rule;
import org.kie.api.event.rule.ObjectDeletedEvent;
import org.kie.api.event.rule.ObjectInsertedEvent;
import org.kie.api.event.rule.ObjectUpdatedEvent;
import org.kie.api.event.rule.RuleRuntimeEventListener;
import org.kie.api.io.ResourceType;
import org.kie.api.runtime.KieSession;
import org.kie.api.runtime.ObjectFilter;
import org.kie.api.runtime.rule.FactHandle;
import org.kie.api.runtime.rule.QueryResults;
import org.kie.api.runtime.rule.QueryResultsRow;
import org.kie.internal.builder.KnowledgeBuilder;
import org.kie.internal.builder.KnowledgeBuilderFactory;
import org.kie.internal.io.ResourceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A RuleSpace on one Drools stateful session whose facts are told apart by equals. Every member
 * locks the engine, and the lock is re-entrant, so listeners and rules may call back into it.
 */
public class KnowledgeEngine implements RuleSpace {

	private InternalKnowledgeBase kbase;
	private KieSession session;
	/**
	 * A copy-on-write list lets listeners be added or removed without the lock, even while an
	 * event is being relayed to a snapshot of the list.
	 */
	private List<RuleSpaceListener> listeners = new CopyOnWriteArrayList<RuleSpaceListener>();
	// rule names ("package", "rule") added from each rule file
	private Map<String, List<String[]>> ruleNames = new HashMap<String, List<String[]>>();
	/**
	 * Set and cleared only inside execute, under the engine lock.
	 */
	private boolean firing;

	public KnowledgeEngine(String rulePath) throws Exception {
		KieBaseConfiguration conf = KieServices.Factory.get().newKieBaseConfiguration();
		// With EQUALITY, the session tells facts apart by equals and hashCode. An equal fact
		// inserted again maps to the existing handle, and an equal vessel finds the stored fact.
		conf.setOption(EqualityBehaviorOption.EQUALITY);
		kbase = KnowledgeBaseFactory.newKnowledgeBase(conf);
		// The rules are loaded before the session is created from the knowledge base.
		addRule(rulePath);
		session = kbase.newKieSession();
		// Callbacks run on the thread that changed the session, while it still holds the engine
		// lock, so listeners must not wait on other threads that need the engine.
		session.addEventListener(new RuleRuntimeEventListener() {
			public void objectInserted(ObjectInsertedEvent event) {
				for (RuleSpaceListener listener : listeners)
					listener.onAddFact(event.getObject());
			}

			public void objectUpdated(ObjectUpdatedEvent event) {
				for (RuleSpaceListener listener : listeners)
					listener.onUpdateFact(event.getObject(), event.getOldObject());
			}

			// Only the old object is available, since the fact has already left the session.
			public void objectDeleted(ObjectDeletedEvent event) {
				for (RuleSpaceListener listener : listeners)
					listener.onRemoveFact(event.getOldObject());
			}
		});
	}

	public synchronized void addRule(String rulePath) throws Exception {
		KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
		builder.add(ResourceFactory.newClassPathResource(rulePath, KnowledgeEngine.class.getClassLoader()), ResourceType.DRL);
		// On errors, nothing reaches kbase or ruleNames, so a failed file leaves the engine
		// unchanged.
		if (builder.hasErrors())
			throw new Exception("Rule file " + rulePath + " has errors: " + builder.getErrors());
		List<String[]> names = new ArrayList<String[]>();
		for (KiePackage pkg : builder.getKnowledgePackages()) {
			for (Rule rule : pkg.getRules())
				names.add(new String[] { pkg.getName(), rule.getName() });
		}
		kbase.addPackages(builder.getKnowledgePackages());
		// Adding the same path again replaces the recorded list with the newest one.
		ruleNames.put(rulePath, names);
	}

	public synchronized void removeRule(String rulePath) {
		// A path that was never added, or was already removed, does nothing.
		List<String[]> names = ruleNames.remove(rulePath);
		if (names == null)
			return;
		for (String[] name : names)
			kbase.removeRule(name[0], name[1]);
	}

	public void addListener(RuleSpaceListener listener) {
		listeners.add(listener);
	}

	public void removeListener(RuleSpaceListener listener) {
		listeners.remove(listener);
	}

	public synchronized void addHelper(String name, Object helper) {
		session.setGlobal(name, helper);
	}

	/**
	 * A call made while the rules are firing (from a rule or a listener) only returns: the firing
	 * already under way takes up whatever changed.
	 */
	public synchronized void execute() {
		if (firing)
			return;
		firing = true;
		try {
			session.fireAllRules();
		} finally {
			// Cleared in finally, so a rule that throws does not make every later execute return
			// silently.
			firing = false;
		}
	}

	public synchronized void execute(Object fact) {
		// Insert and fire run under one hold of the lock, so no other thread can change the facts
		// in between.
		insert(fact);
		execute();
	}

	public synchronized void insert(Object fact) {
		session.insert(fact);
	}

	public synchronized void remove(Object fact) {
		// A fact with no stored equal or identical object is ignored, as in update.
		FactHandle handle = getHandle(fact);
		if (handle != null)
			session.delete(handle);
	}

	public synchronized void update(Object oldFact, Object newFact) {
		FactHandle handle = getHandle(oldFact);
		if (handle != null)
			session.update(handle, newFact);
	}

	public synchronized void update(Object fact) {
		// Needed after a fact has been changed in place; getHandle's identity fallback still finds
		// it if its hash moved.
		update(fact, fact);
	}

	public synchronized boolean contains(Object fact) {
		return getHandle(fact) != null;
	}

	public synchronized Object getFact(Object factVessel) {
		FactHandle handle = getHandle(factVessel);
		if (handle == null)
			return null;
		// The stored instance is returned, which may be a different object from the vessel that
		// only equals it.
		return session.getObject(handle);
	}

	public synchronized Collection<Object> query(FactSelector selector) {
		Collection<Object> result = new ArrayList<Object>();
		// The session's object order is not defined, so callers must not rely on the order of the
		// result.
		for (Object fact : session.getObjects()) {
			if (selector.select(fact))
				result.add(fact);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public synchronized <E> Collection<E> query(Class<E> clazz, FactSelector selector) {
		Collection<E> result = new ArrayList<E>();
		for (Object fact : session.getObjects()) {
			// A null selector here means every instance of clazz.
			if (clazz.isInstance(fact) && (selector == null || selector.select(fact)))
				result.add((E) fact);
		}
		return result;
	}

	public synchronized Iterable<Object> query(String queryName, String resultKey, Object... params) {
		List<Object> result = new ArrayList<Object>();
		// The rows are copied into a list, so the result stays usable after the lock is released.
		QueryResults rows = session.getQueryResults(queryName, params);
		for (QueryResultsRow row : rows)
			result.add(row.get(resultKey));
		return result;
	}

	public void route(Object fact) {
		// The session is not touched, so no lock is taken.
		for (RuleSpaceListener listener : listeners)
			listener.onRoute(fact);
	}

	/**
	 * The handle of the stored fact equal to the given one; a fact changed in place since it went
	 * in (so that its hash moved) is still found by identity.
	 */
	private FactHandle getHandle(final Object fact) {
		FactHandle handle = session.getFactHandle(fact);
		if (handle != null)
			return handle;
		// The identity fallback scans every fact in the session, so its cost grows with the number
		// of facts.
		Collection<FactHandle> handles = session.getFactHandles(new ObjectFilter() {
			public boolean accept(Object object) {
				return object == fact;
			}
		});
		if (handles.isEmpty())
			return null;
		return handles.iterator().next();
	}
}
