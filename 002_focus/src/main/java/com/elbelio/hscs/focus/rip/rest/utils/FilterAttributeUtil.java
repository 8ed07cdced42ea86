package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.rip.rest.enums.FilterTypes;

/**
 * One filter condition of a collection GET: the model attribute, the query value and how the two
 * are compared. CustomDataFilterUtil applies a list of them.
 */
public class FilterAttributeUtil {

	/** Name of the model property (bean name, e.g. "driveTypeName") */
	private String attributeName;

	/** Query value, in its string form */
	private String attributeValue;

	/** How to compare the property with the value */
	private FilterTypes filterType;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	/**
	 * Kept as text. CustomDataFilterUtil parses it as a number only for FilterTypes.INTEGER, and a
	 * null value matches nothing.
	 */
	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public FilterTypes getFilterType() {
		return filterType;
	}

	public void setFilterType(FilterTypes filterType) {
		this.filterType = filterType;
	}
}
