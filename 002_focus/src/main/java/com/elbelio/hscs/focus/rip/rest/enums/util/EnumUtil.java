package com.elbelio.hscs.focus.rip.rest.enums.util;

/**
 * Looks up enum constants by name or by the string that they stand for.
 */
public final class EnumUtil {

	private EnumUtil() {
	}

	/**
	 * Finds the constant whose {@link StringMappedEnum#getStringValue()} equals the value.
	 *
	 * @param enumType enum class
	 * @param value string value, may be null
	 * @return the constant, or null when none matches
	 */
	public static <E extends Enum<E> & StringMappedEnum<E>> E enumOf(Class<E> enumType, String value) {
		// Null never matches, even a constant whose string value is null.
		if (value == null) {
			return null;
		}
		for (E constant : enumType.getEnumConstants()) {
			// The call is value.equals, not the reverse, so a constant with a null string value
			// gives false instead of throwing.
			if (value.equals(constant.getStringValue())) {
				return constant;
			}
		}
		return null;
	}

	/**
	 * Finds the constant with this name.
	 *
	 * @param enumType enum class
	 * @param name constant name, may be null
	 * @return the constant, or null when none has the name
	 */
	public static <E extends Enum<E>> E fetchValueOfEnum(Class<E> enumType, String name) {
		if (name == null) {
			return null;
		}
		for (E constant : enumType.getEnumConstants()) {
			// Exact, case-sensitive match. Unlike Enum.valueOf, an unknown name gives null instead
			// of throwing IllegalArgumentException.
			if (constant.name().equals(name)) {
				return constant;
			}
		}
		return null;
	}

	/**
	 * Tells whether the enum has a constant with this name, so that valueOf(name) will succeed.
	 *
	 * @param enumType enum class
	 * @param name constant name, may be null
	 * @return true when the constant exists
	 */
	public static <E extends Enum<E>> boolean checkEnumExists(Class<E> enumType, String name) {
		return fetchValueOfEnum(enumType, name) != null;
	}
}
