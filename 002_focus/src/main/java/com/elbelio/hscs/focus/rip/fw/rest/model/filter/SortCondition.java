package com.elbelio.hscs.focus.rip.fw.rest.model.filter;

/**
 * One key of the sort of a query result: the field (as "model.field") and the direction.
 */
public class SortCondition {

	private String target;
	private SortDirection direction;

	public SortCondition(String target, SortDirection direction) {
		this.target = target;
		this.direction = direction;
	}

	public String getTarget() {
		return target;
	}

	public SortDirection getDirection() {
		return direction;
	}

	/**
	 * Reads a sort key as a request gives it: the field, then optionally "asc" or "desc" (in any
	 * case) after a space; ascending when no direction is given.
	 *
	 * @param text sort key, e.g. "ldev.ldevId desc"
	 * @return the condition
	 */
	public static SortCondition parse(String text) {
		// Splitting on runs of whitespace accepts "a   desc". A null text throws
		// NullPointerException.
		String[] parts = text.trim().split("\\s+");
		SortDirection direction = SortDirection.ASC;
		// A second word other than desc in any case falls back to ascending, and words after the
		// second are ignored. For example, "ldev.ldevId DESC" gives DESC.
		if (parts.length > 1 && parts[1].equalsIgnoreCase(SortDirection.DESC.name())) {
			direction = SortDirection.DESC;
		}
		return new SortCondition(parts[0], direction);
	}
}
