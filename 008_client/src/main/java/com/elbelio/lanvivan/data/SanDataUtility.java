package com.elbelio.lanvivan.data;

/**
 * Turns an enumerated int member's code into its meaning and back, with the "values" and
 * "meanings_of_values" attributes of its class.
 */
public class SanDataUtility {

	private SanDataUtility() {}

	/**
	 * Returns the meaning at the code's index; a code with no meaning, or a member without an
	 * enumeration, gives the code as text.
	 */
	public static String convertToMeaning(int value, int[] values, String[] meanings) {
		if (values != null && meanings != null) {
			// Only indices within both arrays count, and the first matching code wins.
			for (int i = 0; i < values.length && i < meanings.length; i++) {
				if (values[i] == value) return meanings[i];
			}
		}
		return String.valueOf(value);
	}

	/**
	 * Returns the code at the meaning's index.
	 */
	public static int convertToValue(String meaning, int[] values, String[] meanings) throws SanDataException {
		if (values != null && meanings != null) {
			for (int i = 0; i < values.length && i < meanings.length; i++) {
				// An exact, case-sensitive match; the first equal meaning wins.
				if (meanings[i].equals(meaning)) return values[i];
			}
		}
		throw new SanDataException(SanDataException.INVALID_VALUE, String.format("no value means \"%s\"", meaning));
	}

}
