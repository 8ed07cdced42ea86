/*
 * Reflection helpers that derive JavaBean-style properties from a class's public methods and its
 * fields. fetchNameIfGetter and fetchNameIfSetter recognise getters and setters by prefix and
 * signature and reduce them to an uncapitalised property name. fetchAccessors groups a getter,
 * setter and field under one Accessor per name. setupName and setupType check that names and types
 * agree, and field types marked with ModelNestObject are scanned recursively. The result keeps
 * field declaration order, with superclass fields first.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.rip.fw.rest.model.ModelNestObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.WordUtils;

/**
 * Bean utility
 *
 */
public class BeanUtil {

	private BeanUtil() {
	}

	/**
	 * Fetch all setter of specified type
	 *
	 * @param clazz
	 */
	public static Map<String, Method> fetchSetters(Class<?> clazz) {
		// Keyed by property name. If two setters map to the same name, such as the overloads
		// setFoo(int) and setFoo(String), the one visited last replaces the earlier.
		Map<String, Method> ret = new LinkedHashMap<>();
		for (Method method : clazz.getMethods()) {
			String value = fetchNameIfSetter(method);
			if (value != null) {
				ret.put(value, method);
			}
		}
		return ret;
	}

	/**
	 * Fetch all getter of specified type
	 *
	 * @param clazz
	 */
	public static Map<String, Method> fetchGetter(Class<?> clazz) {
		// getFoo and isFoo both map to "foo"; the later one visited wins.
		Map<String, Method> ret = new LinkedHashMap<>();
		for (Method method : clazz.getMethods()) {
			String value = fetchNameIfGetter(method);
			if (value != null) {
				ret.put(value, method);
			}
		}
		return ret;
	}

	/**
	 * Fetch all accessors of specified type
	 *
	 * @param clazz
	 */
	public static Map<String, Accessor> fetchAccessors(Class<?> clazz) {

		// fetch accessors from methods
		Map<String, Accessor> accessors = new HashMap<>();

		// First pass covers public methods only, so non-public accessors are ignored; each method
		// is tested as a setter before it is tested as a getter.
		for (Method method : clazz.getMethods()) {
			// setter
			String prop = fetchNameIfSetter(method);
			if (prop != null) {
				Accessor accessor = accessors.get(prop);
				if (accessor == null) {
					accessor = new Accessor();
					accessors.put(prop, accessor);
				}
				accessor.setSetter(method);
				setupName(accessor, prop);
				// setupType fails through Assert.fail when getter and setter disagree, e.g. getAge
				// returning int and setAge taking long.
				setupType(accessor, method.getParameterTypes()[0]);
				continue;
			}

			// getter
			prop = fetchNameIfGetter(method);
			if (prop != null) {
				Accessor accessor = accessors.get(prop);
				if (accessor == null) {
					accessor = new Accessor();
					accessors.put(prop, accessor);
				}
				accessor.setGetter(method);
				setupName(accessor, prop);
				setupType(accessor, method.getReturnType());
				continue;
			}
		}

		// match accessors with fields
		LinkedHashMap<String, Accessor> ret = new LinkedHashMap<>();

		// Second pass: the result holds only non-final fields, so a property with methods but no
		// matching field is dropped.
		for (Field field : fetchFields(clazz)) {

			// skip constants
			if (Modifier.isFinal(field.getModifiers())) {
				continue;
			}

			String name = field.getName();
			Accessor accessor = accessors.get(name);
			if (accessor != null) {
				accessor.setField(field);
				setupName(accessor, name);
				setupType(accessor, field.getType());
				// The annotation may sit on the field, setter or getter; the nested type is
				// scanned recursively and stored as child accessors.
				ModelNestObject modelAnnotation = accessor.findAnnotation(ModelNestObject.class);
				if (modelAnnotation != null) {
					Map<String, Accessor> childAccessors = fetchAccessors(field.getType());
					accessor.setChildAccessors(childAccessors);
				}
			}
			// A non-final field with no getter or setter is still put, mapped to null.
			ret.put(name, accessor);
		}

		return ret;
	}

	private static void setupName(Accessor accessor, String name) {
		if (accessor.getName() == null) {
			accessor.setName(name);
		} else if (!accessor.getName().equals(name)) {
			Assert.fail("The names are inconsistency. " + accessor.getName() + "!=" + name);
		}
	}

	private static void setupType(Accessor accessor, Class<?> clazz) {
		Class<?> current = accessor.getType();
		if (current == null) {
			accessor.setType(clazz);
		} else if (current != clazz) {
			Assert.fail("The types are inconsistency. " + clazz + "!=" + current);
		}
	}

	private static String fetchNameIfGetter(Method method) {
		String name = method.getName();
		int prefix = 0;
		// && binds tighter than ||, so this reads as (get but not getClass) or (has but not
		// hashCode) or can.
		if (name.startsWith("get") && !name.equals("getClass") || name.startsWith("has") && !name.equals("hashCode")
				|| name.startsWith("can")) {
			prefix = 3; // "get", "has", "can" are length 3
		} else if (name.startsWith("is")) {
			prefix = 2; // "is" is length 2
		}
		if (prefix == 0) {
			return null;
		}

		// A getter must take no arguments and return a value; e.g. getName() yields "name" and
		// isActive() yields "active".
		if (method.getParameterTypes().length != 0 || method.getReturnType() == void.class) {
			return null;
		}

		String key = name.substring(prefix);
		return WordUtils.uncapitalize(key);
	}

	private static String fetchNameIfSetter(Method method) {
		String name = method.getName();
		int prefix = 0;
		if (name.startsWith("set")) {
			prefix = 3; // "set" is length 3
		}
		if (prefix == 0) {
			return null;
		}

		// A setter needs exactly one parameter and a void return, so setters that return this for
		// chaining are not recognised.
		if (method.getParameterTypes().length != 1 || method.getReturnType() != void.class) {
			return null;
		}

		String key = name.substring(prefix);
		return WordUtils.uncapitalize(key);
	}

	private static Set<Field> fetchFields(Class<?> clazz) {
		Set<Field> fields = null;
		// Recursion stops at Object or at a null superclass, as for interfaces and primitives. The
		// superclass set is filled first, so its fields come before the subclass's.
		if (clazz == Object.class || clazz == null) {
			fields = new LinkedHashSet<>(); // preserve order
		} else {
			fields = fetchFields(clazz.getSuperclass());
			for (Field field : clazz.getDeclaredFields()) {
				fields.add(field);
			}
		}
		return fields;
	}

	/////////////////////////////////////////////////////////////////////////
	/// POJO model

	/**
	 * Property accessor
	 *
	 */
	public static class Accessor {
		private String name;

		private Class<?> type;

		private Field field;

		private Method getter;

		private Method setter;

		private Map<String, Accessor> childAccessors;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Field getField() {
			return field;
		}

		public void setField(Field field) {
			this.field = field;
		}

		public Class<?> getType() {
			return type;
		}

		public void setType(Class<?> type) {
			this.type = type;
		}

		public Method getGetter() {
			return getter;
		}

		public void setGetter(Method getter) {
			this.getter = getter;
		}

		public Method getSetter() {
			return setter;
		}

		public void setSetter(Method setter) {
			this.setter = setter;
		}

		public Map<String, Accessor> getChildAccessors() {
			return childAccessors;
		}

		public void setChildAccessors(Map<String, Accessor> childAccessors) {
			this.childAccessors = childAccessors;
		}

		public <T extends Annotation> T findAnnotation(Class<T> ann) {
			// Field annotations take precedence over setter ones, and setter over getter; absent
			// members are skipped.
			for (AnnotatedElement elem : new AnnotatedElement[] { field, setter, getter }) {
				if (elem == null) {
					continue;
				}
				T ret = elem.getAnnotation(ann);
				if (ret != null) {
					return ret;
				}
			}
			return null;
		}

		public void setValue(Object target, Object value) {
			ReflectionUtil.invoke(setter, target, value);
		}

		/**
		 * The cast is unchecked: the caller's T must match the getter's return type, or a
		 * ClassCastException appears where the value is used.
		 */
		@SuppressWarnings("unchecked")
		public <T> T getValue(Object target) {
			return (T) ReflectionUtil.invoke(getter, target);
		}
	}
}
