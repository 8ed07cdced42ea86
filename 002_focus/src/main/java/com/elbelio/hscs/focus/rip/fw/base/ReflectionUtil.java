package com.elbelio.hscs.focus.rip.fw.base;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection calls for classes and methods that the framework itself has checked: a failure is a
 * program error and ends in {@link Assert}.
 */
public class ReflectionUtil {

	/**
	 * Creates an instance through the no-argument constructor, even a non-public one.
	 *
	 * @param clazz class to instantiate
	 * @return the new instance
	 */
	public static <T> T newInstance(Class<T> clazz) {
		try {
			java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
			// Needed for classes whose no-argument constructor is private.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (InvocationTargetException e) {
			// Unwrapped so that the constructor's own exception is reported, not the reflective
			// wrapper.
			throw Assert.fail(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw Assert.fail(e);
		}
	}

	/**
	 * Creates an array.
	 *
	 * @param componentType type of the elements
	 * @param length length of the array
	 * @return the new array
	 */
	public static Object newArrayInstance(Class<?> componentType, int length) {
		// A primitive component type gives a primitive array: int.class with length 3 gives an
		// int[3].
		return Array.newInstance(componentType, length);
	}

	/**
	 * Invokes a method.
	 *
	 * @param method method to invoke
	 * @param target instance, or null for a static method
	 * @param args arguments
	 * @return the value that the method returned
	 */
	public static Object invoke(Method method, Object target, Object... args) {
		try {
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// Unchecked exceptions and errors of the method pass through unchanged, so callers can
			// catch them. Only checked ones end in Assert.fail.
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw Assert.fail(cause);
		} catch (IllegalAccessException e) {
			throw Assert.fail(e);
		}
	}
}
