/*
 * Pairs each storage series constant with a short model code, such as M8 for HM800, and exposes
 * that code as the string value required by IStringMappedEnum.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.fw.base.IStringMappedEnum;

/**
 * Series Name Type
 */
public enum SeriesNameType implements IStringMappedEnum<SeriesNameType>{
	HM700("M7"),
	R700("R7"),
	HM800 ("M8"),
	R800("R8"),
	R500("R5"),
	R600("R6")
	;
	private String model;

	private SeriesNameType(String modelName) {
		this.model = modelName;
	}

	public String getModel() {
		return model;
	}

	/**
	 * Each enum constant is a single shared instance, so this changes what getModel and
	 * getStringValue return for every caller in the process.
	 */
	public void setModel(String model) {
		this.model = model;
	}

	

	@Override
	public String getStringValue() {
		return model;
	}
}
