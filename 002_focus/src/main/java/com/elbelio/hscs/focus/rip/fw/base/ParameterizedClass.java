package com.elbelio.hscs.focus.rip.fw.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A class with its type arguments, as a {@link ParameterizedType}, so that a generic type such as
 * JsonBody&lt;JsonSystemInfo&gt; can be handed to a JSON mapper at run time. With no type arguments
 * it stands for the plain class.
 *
 * @param <T> the raw class
 */
public class ParameterizedClass<T> implements ParameterizedType {

	/** The raw class. */
	private final Class<T> rawType;

	/** The type arguments; empty for a plain class. */
	private final Type[] actualTypeArguments;

	/**
	 * @param rawType the class, without type arguments
	 */
	public ParameterizedClass(Class<T> rawType) {
		this(rawType, null);
	}

	/**
	 * @param rawType the generic class
	 * @param actualTypeArguments its type arguments; null is taken as none
	 */
	public ParameterizedClass(Class<T> rawType, Type[] actualTypeArguments) {
		this.rawType = rawType;
		// Copied so that later changes to the caller's array cannot alter equals or hashCode.
		this.actualTypeArguments = actualTypeArguments != null ? actualTypeArguments.clone() : new Type[0];
	}

	@Override
	public Type[] getActualTypeArguments() {
		// A copy, so callers cannot change the arguments through the returned array.
		return actualTypeArguments.clone();
	}

	@Override
	public Class<T> getRawType() {
		return rawType;
	}

	@Override
	public Type getOwnerType() {
		// Always treated as top level; equals requires the other type to have no owner as well.
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ParameterizedType)) {
			return false;
		}
		ParameterizedType other = (ParameterizedType) obj;
		// Equals any ParameterizedType with the same raw class and arguments and no owner, not
		// only another ParameterizedClass.
		return rawType.equals(other.getRawType()) && other.getOwnerType() == null
				&& Arrays.equals(actualTypeArguments, other.getActualTypeArguments());
	}

	@Override
	public int hashCode() {
		// Same formula as the JDK's own ParameterizedType when there is no owner, so equal types
		// hash alike.
		return Arrays.hashCode(actualTypeArguments) ^ rawType.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(rawType.getName());
		if (actualTypeArguments.length > 0) {
			sb.append('<');
			for (int i = 0; i < actualTypeArguments.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				// JsonBody with JsonSystemInfo prints as the fully qualified names, e.g.
				// "a.JsonBody<a.JsonSystemInfo>".
				sb.append(actualTypeArguments[i].getTypeName());
			}
			sb.append('>');
		}
		return sb.toString();
	}
}
