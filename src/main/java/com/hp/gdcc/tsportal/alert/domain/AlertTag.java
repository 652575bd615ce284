/*
 * Names a tag inside a domain and gives tags a total order and equality over that pair. Both are
 * built on the null-tolerant compare helper, so equals, compareTo and hashCode agree with each
 * other.
 */
package com.hp.gdcc.tsportal.alert.domain;

import java.io.Serializable;

/**
 * A tag name within a domain. Ordered by domain, then name, nulls first; equal when both match.
 */
public class AlertTag implements Serializable, Comparable<AlertTag> {

	private static final long serialVersionUID = -1530652297815402745L;

	private String name;

	private String domain;

	public AlertTag() {
		super();
	}

	public AlertTag(String name, String domain) {
		super();
		this.name = name;
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Changing domain or name while the tag is held in a hash or sorted collection changes its
	 * hash and order, and the collection can no longer find it.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int compareTo(AlertTag o) {
		int r = compare(domain, o.domain);
		if (r != 0) {
			return r;
		}
		return compare(name, o.name);
	}

	/**
	 * Null sorts before any string and two nulls tie, so compare(null, "a") is -1 and compare("a",
	 * null) is 1; two non-null strings use String.compareTo.
	 */
	private static int compare(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareTo(b);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || !(obj instanceof AlertTag)) {
			return false;
		}
		// Equality reuses compareTo, so it agrees with sorted sets and maps. hashCode combines the
		// same two fields, so equal tags hash alike.
		return compareTo((AlertTag) obj) == 0;
	}

	public int hashCode() {
		return (domain == null ? 0 : domain.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
	}

	public String toString() {
		return "[tag]" + domain + ":" + name;
	}
}
