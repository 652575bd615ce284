package com.hp.gdcc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class ExtendDate {

	/**
	 * Parses "yyyy-MM-dd"; null for null or an unreadable date.
	 */
	public static Date formatDateFromString(String date) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
