package com.hp.gdcc.tsportal.view.domain;

/**
 * A test on one piece of data.
 */
public interface DataCondition<T> {
	boolean check(T data);
}
