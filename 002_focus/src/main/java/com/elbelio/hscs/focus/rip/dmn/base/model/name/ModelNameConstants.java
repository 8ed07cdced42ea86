package com.elbelio.hscs.focus.rip.dmn.base.model.name;

import com.elbelio.hscs.focus.rip.dmn.base.StorageConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Single model names of each storage family, one list per family. The older families are the
 * lists of {@link StorageConstants}; this class adds the HM850 and R900 families. In an HM850 list
 * the hybrid (G) name comes first and the all-flash (F) name second; in the R900 list the
 * elbelio names come first, then the HP name and the HP re-OEM name.
 */
public final class ModelNameConstants {

	/**
	 * Position matters: the hybrid name is at index 0 and the all-flash name at index 1. The S0
	 * and XS lists hold a single name.
	 */
	public static final List<String> HM850H_SINGLE_MODEL_NAMES = names("VSP G900", "VSP F900");
	public static final List<String> HM850M_SINGLE_MODEL_NAMES = names("VSP G700", "VSP F700");
	public static final List<String> HM850S2_SINGLE_MODEL_NAMES = names("VSP G370", "VSP F370");
	public static final List<String> HM850S1_SINGLE_MODEL_NAMES = names("VSP G350", "VSP F350");
	public static final List<String> HM850S0_SINGLE_MODEL_NAMES = names("VSP G130");
	public static final List<String> HM850XS_SINGLE_MODEL_NAMES = names("VSP G150");
	/**
	 * Six names in the order the class comment gives.
	 */
	public static final List<String> R900_SINGLE_MODEL_NAMES =
			names("VSP 5100", "VSP 5500", "VSP 5100H", "VSP 5500H", "XP8", "VX8");

	/**
	 * The same list objects as in StorageConstants, not copies, so both classes always agree.
	 */
	public static final List<String> HM800S_SINGLE_MODEL_NAMES = StorageConstants.HM800S_SINGLE_MODEL_NAMES;
	public static final List<String> R800_SINGLE_MODEL_NAMES = StorageConstants.R800_SINGLE_MODEL_NAMES;
	public static final List<String> R700_SINGLE_MODEL_NAMES = StorageConstants.R700_SINGLE_MODEL_NAMES;
	public static final List<String> HM700_SINGLE_MODEL_NAMES = StorageConstants.HM700_SINGLE_MODEL_NAMES;

	private ModelNameConstants() {
	}

	private static List<String> names(String... names) {
		// Arrays.asList over the varargs array, wrapped as unmodifiable: add, remove and set throw
		// UnsupportedOperationException.
		return Collections.unmodifiableList(Arrays.asList(names));
	}
}
