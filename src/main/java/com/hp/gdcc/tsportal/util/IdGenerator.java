package com.hp.gdcc.tsportal.util;

/**
 * Hands out unique, increasing long ids. All generators draw from one shared sequence, so ids
 * never repeat within the JVM; the sequence starts from currentTimeMillis*1000 and follows the
 * clock, so ids do not repeat across restarts either (up to 1000 ids per millisecond on average).
 */
public class IdGenerator {

	private static long last = 0;

	public static IdGenerator createGenerator() {
		return new IdGenerator();
	}

	public long generate() {
		return next();
	}

	private static synchronized long next() {
		long id = System.currentTimeMillis() * 1000;
		if (id <= last) {
			id = last + 1;
		}
		last = id;
		return id;
	}
}
