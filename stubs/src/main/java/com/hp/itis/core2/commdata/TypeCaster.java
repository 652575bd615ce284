// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.commdata;

/**
 * Converts a value to the given type: a String is made by String.valueOf; a value already of the
 * type is returned as it is; otherwise the type's static valueOf(String) reads the trimmed text,
 * e.g. cast(Long.class, " 2") gives 2L. Null stays null.
 */
public class TypeCaster {

	@SuppressWarnings("unchecked")
	public static <T> T cast(Class<T> type, Object value) {
		if (value == null)
			return null;
		if (type == String.class)
			return (T) String.valueOf(value);
		if (type.isInstance(value))
			return (T) value;
		try {
			return (T) type.getMethod("valueOf", String.class).invoke(null, value.toString().trim());
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new IllegalArgumentException("cannot cast \"" + value + "\" to " + type.getName(), e.getCause());
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot cast to " + type.getName(), e);
		}
	}
}
