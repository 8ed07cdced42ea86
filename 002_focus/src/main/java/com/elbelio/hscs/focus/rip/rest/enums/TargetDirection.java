package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Authentication direction of an iSCSI target: one way (the target checks the host) or mutual.
 */
public enum TargetDirection {
	Single("S"),
	Double("D");

	/**
	 * This enum is not a StringMappedEnum, so EnumUtil.enumOf cannot map the letter back to a
	 * constant.
	 */
	private final String targetDirection;

	TargetDirection(String targetDirection) {
		this.targetDirection = targetDirection;
	}

	/**
	 * @return the direction as the host group shows it
	 */
	public String getTargetDirection() {
		return targetDirection;
	}
}
