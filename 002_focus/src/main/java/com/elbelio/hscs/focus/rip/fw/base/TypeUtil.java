package com.elbelio.hscs.focus.rip.fw.base;

/**
 * Helpers for run-time types.
 */
public class TypeUtil {

	private TypeUtil() {
	}

	/**
	 * @param clazz a class
	 * @param <T> the class
	 * @return the class as a ParameterizedClass without type arguments
	 */
	public static <T> ParameterizedClass<T> replaceToParameterizedClass(Class<T> clazz) {
		// Lets a plain class go where a ParameterizedType is expected; toString gives just the
		// class name.
		return new ParameterizedClass<T>(clazz);
	}
}
