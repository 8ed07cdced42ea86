package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

/**
 * NC request that gives the DKC function by its code; its one argument is lpParam.
 */
public class NCCodeForm extends NCForm {

	/** Function code */
	private final Long functionCode;

	/**
	 * @param functionCode code of the DKC function, such as 0x80000185
	 * @param item the argument
	 */
	public NCCodeForm(Long functionCode, NCFormItem item) {
		this.functionCode = functionCode;
		// Always exactly one argument, named lpParam without a number, unlike NCNameForm.
		this.addArgument("lpParam", item);
	}

	/**
	 * @return code of the DKC function
	 */
	public Long getFunctionCode() {
		return functionCode;
	}
}
