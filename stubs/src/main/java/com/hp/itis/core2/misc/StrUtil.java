// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.misc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Text helpers: periods ("500ms", "10s", "60m", "1h", "1d", or plain milliseconds), regex
 * escaping and "k=v,k2=v2" maps.
 */
public class StrUtil {
	private static final String[] UNITS = { "d", "h", "m", "s", "ms" };
	private static final long[] UNIT_MILLIS = { 86400000L, 3600000L, 60000L, 1000L, 1L };
	private static final String RE_SPECIALS = "\\^$.|?*+()[]{}";

	/**
	 * "10s" gives 10000, "60m" 3600000, "1h" 3600000, "1d" 86400000, "250ms" or "250" 250. Null or
	 * blank gives 0; any other text throws NumberFormatException.
	 */
	public static long str2Millisec(String text) {
		if (text == null || text.trim().length() == 0)
			return 0;
		String s = text.trim().toLowerCase();
		for (int i = UNITS.length - 1; i >= 0; i--) {
			// "ms" is tried first, so "250ms" is not read as seconds.
			if (s.endsWith(UNITS[i]))
				return Long.parseLong(s.substring(0, s.length() - UNITS[i].length()).trim()) * UNIT_MILLIS[i];
		}
		return Long.parseLong(s);
	}

	/**
	 * Writes the period in the largest unit that divides it, e.g. 10000 gives "10s" and 3600000
	 * gives "1h"; 0 gives "0".
	 */
	public static String millisecToStr(long millis) {
		if (millis == 0)
			return "0";
		for (int i = 0; i < UNITS.length; i++) {
			if (millis % UNIT_MILLIS[i] == 0)
				return (millis / UNIT_MILLIS[i]) + UNITS[i];
		}
		return String.valueOf(millis);
	}

	/**
	 * Escapes every regex special character, so the text matches itself literally.
	 */
	public static String reEsc(String text) {
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (RE_SPECIALS.indexOf(c) >= 0)
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * "a=b,c" with separators "," and "=" gives {a=b, c=null}, in order. Keys and values are trimmed
	 * and empty items skipped; a value is split off at the first key separator. Null gives an empty
	 * map.
	 */
	public static Map<String, String> str2map(String text, String itemSep, String kvSep) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null)
			return map;
		for (String item : text.split(Pattern.quote(itemSep))) {
			if (item.trim().length() == 0)
				continue;
			int p = item.indexOf(kvSep);
			if (p < 0)
				map.put(item.trim(), null);
			else
				map.put(item.substring(0, p).trim(), item.substring(p + kvSep.length()).trim());
		}
		return map;
	}

	/**
	 * Writes the map as "k=v,k2=v2" in its iteration order (the form str2map reads).
	 */
	public static String toString(Map<?, ?> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
