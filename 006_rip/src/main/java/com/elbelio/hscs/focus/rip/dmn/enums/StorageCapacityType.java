/*
 * Lists three storage capacity configurations. Each pairs a one-letter code with a two-digit code
 * string; for example, MIDDLE gives "M" and "20".
 */
package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * ストレージ機器の容量種別
 */
public enum StorageCapacityType {
	/** 大容量構成*/
	LARGE("L", "60"),
	/** 中容量構成*/
	MIDDLE("M", "20"),
	/** 小容量構成*/
	SMALL("S", "00");

	private final String letter;
	private final String number;

	StorageCapacityType(String letter, String number) {
		this.letter = letter;
		this.number = number;
	}

	 public String getCapacityTypeLetter() {
		 return letter;
	 }

	 public String getCapacityTypeNumber() {
		 return number;
	 }
}
