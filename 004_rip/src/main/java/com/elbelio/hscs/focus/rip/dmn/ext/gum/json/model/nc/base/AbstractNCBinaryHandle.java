package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

/**
 * An NC item that the DKC writes back: an output argument (a structure or a pointer) that is set
 * from the answer of the request.
 */
public abstract class AbstractNCBinaryHandle extends NCFormItem {

	/**
	 * Sets the item from the binary string that the answer holds for its argument
	 * (lpParam<i>n</i>).
	 *
	 * @param binaryString the binary string of the answer; null (the answer holds no such
	 *            argument) leaves the item unchanged
	 */
	public void populateResponse(String binaryString) {
		// Null is skipped rather than passed on, because fromBinaryString rejects null with an
		// assertion.
		if (binaryString != null) {
			this.fromBinaryString(binaryString);
		}
	}
}
