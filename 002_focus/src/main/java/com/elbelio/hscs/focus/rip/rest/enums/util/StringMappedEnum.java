package com.elbelio.hscs.focus.rip.rest.enums.util;

/**
 * An enum whose constants each stand for a string, such as a code that a CLI prints; EnumUtil
 * maps such a string back to its constant.
 *
 * @param <E> the enum type
 */
public interface StringMappedEnum<E> {

	/**
	 * @return the string that this constant stands for
	 */
	public String getStringValue();
}
