// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.misc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps only the maxSize most recently used entries (get and put count as use). Not
 * synchronized.
 */
public class LruCacheMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
	private final int maxSize;

	public LruCacheMap(int maxSize) {
		super(16, 0.75f, true);
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxSize;
	}
}
