package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.rip.rest.enums.FilterTypes;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filters a list of models in memory by the conditions of a collection GET query. A model stays
 * when every condition matches; a condition matches when the property equals the value (as text,
 * or as a number for FilterTypes.INTEGER). A property that is an array or collection matches when
 * one of its elements does; a null property, or one that the model does not have, does not match.
 */
public final class CustomDataFilterUtil {

	private CustomDataFilterUtil() {
	}

	/**
	 * @param data models to filter
	 * @param filters conditions, all of which must match
	 * @return the matching models, in their order
	 */
	public static <T> List<T> applyCustomFilter(List<T> data, List<FilterAttributeUtil> filters) {
		List<T> result = new ArrayList<T>();
		// An empty filter list keeps every model; an empty data list gives an empty result.
		for (T item : data) {
			boolean matches = true;
			for (FilterAttributeUtil filter : filters) {
				if (!matches(readProperty(item, filter.getAttributeName()), filter)) {
					matches = false;
					break;
				}
			}
			if (matches) {
				result.add(item);
			}
		}
		return result;
	}

	private static boolean matches(Object value, FilterAttributeUtil filter) {
		if (value == null) {
			return false;
		}
		// Arrays and collections match when any element does, checked recursively, so nested ones
		// work too. An empty one never matches.
		if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				if (matches(Array.get(value, i), filter)) {
					return true;
				}
			}
			return false;
		}
		if (value instanceof Collection) {
			for (Object element : (Collection<?>) value) {
				if (matches(element, filter)) {
					return true;
				}
			}
			return false;
		}
		String expected = filter.getAttributeValue();
		if (expected == null) {
			return false;
		}
		if (filter.getFilterType() == FilterTypes.INTEGER) {
			try {
				// A numeric compare ignores scale and surrounding spaces: "10" matches "10.0" and
				// " 10 ". Text that is not a number does not match.
				return new BigDecimal(value.toString().trim()).compareTo(new BigDecimal(expected.trim())) == 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		// Other filter types compare exactly by toString, case included.
		return expected.equals(value.toString());
	}

	private static Object readProperty(Object item, String name) {
		if (item == null || name == null) {
			return null;
		}
		try {
			BeanInfo info = Introspector.getBeanInfo(item.getClass());
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				Method getter = pd.getReadMethod();
				// A property without a getter is skipped, and a getter that fails counts as a
				// missing property, which matches nothing.
				if (name.equals(pd.getName()) && getter != null) {
					return getter.invoke(item);
				}
			}
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
			return null;
		}
		return null;
	}
}
