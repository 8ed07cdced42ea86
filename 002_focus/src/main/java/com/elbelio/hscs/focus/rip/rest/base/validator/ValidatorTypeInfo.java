package com.elbelio.hscs.focus.rip.rest.base.validator;

/**
 * Pair used to classify a validator: a class as the large classification and a string as the small
 * one.
 */
public class ValidatorTypeInfo {

	private Class<?> largeClassification;

	private String smallClassification;

	/**
	 * Package-private no-argument constructor; both fields stay null.
	 */
	ValidatorTypeInfo() {}

	/**
	 * @param largeClassification the class that takes the request: a REST handler, an action or a
	 *            search handler
	 * @param resourceType the resource type
	 */
	public ValidatorTypeInfo(Class<?> largeClassification, String resourceType) {
		this.largeClassification = largeClassification;
		this.smallClassification = resourceType;
	}

	public ValidatorTypeInfo(Class<? extends Enum<?>> largeClassification, Enum<?> type) {
		this.largeClassification = largeClassification;
		// Stores the constant's name(), so renaming an enum constant changes the key this info
		// matches on.
		this.smallClassification = type.name();
	}

	public Class<?> getLargeClassification() {
		return largeClassification;
	}

	public String getSmallClassification() {
		return smallClassification;
	}
}
