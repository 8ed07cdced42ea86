package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * How a custom filter compares an attribute with the query value: as text or as a number.
 */
public enum FilterTypes {
	/**
	 * As numbers 9 is less than 10, but as text "10" comes first.
	 */
	STRING,
	INTEGER
}
