package com.elbelio.lanvivan.data;

import java.util.HashMap;

/**
 * Attributes of a member class. An enumerated int member holds its codes under "values" (int[])
 * and their display names, index for index, under "meanings_of_values" (String[]).
 */
public class SanAttrs extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Both arrays are matched by index: meanings[i] names values[i].
	 */
	public static final String VALUES = "values";
	public static final String MEANINGS_OF_VALUES = "meanings_of_values";

}
