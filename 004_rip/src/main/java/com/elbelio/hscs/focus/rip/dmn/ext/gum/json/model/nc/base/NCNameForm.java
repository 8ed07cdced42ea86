package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

/**
 * NC request that names the DKC function; its arguments are lpParam1, lpParam2, ... in order.
 */
public class NCNameForm extends NCForm {

	/** Function name */
	private final String functionName;

	/**
	 * @param functionName name of the DKC function, such as "tpcc_xlsirreq"
	 * @param items the arguments, in order
	 */
	public NCNameForm(String functionName, NCFormItem... items) {
		this.functionName = functionName;
		for (int i = 0; i < items.length; i++) {
			// Numbering starts at 1, so the first item goes out as lpParam1. The answer uses the
			// same names.
			this.addArgument("lpParam" + (i + 1), items[i]);
		}
	}

	/**
	 * @return name of the DKC function
	 */
	public String getFunctionName() {
		return functionName;
	}
}
