package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

/**
 * Result of a new-communication (NC) call: the JSON-API return code and the return code of the
 * DKC function (0: normal end).
 */
public class NCResponse {

	/** JSON-API return code */
	private String jsonApiReturnCode;

	/** Return code of the DKC function */
	private int dkcReturnCode;

	/**
	 * @return JSON-API return code
	 */
	public String getJsonApiReturnCode() {
		return jsonApiReturnCode;
	}

	/**
	 * @param jsonApiReturnCode JSON-API return code
	 */
	public void setJsonApiReturnCode(String jsonApiReturnCode) {
		this.jsonApiReturnCode = jsonApiReturnCode;
	}

	/**
	 * @return return code of the DKC function
	 */
	public int getDkcReturnCode() {
		// The value is an int, so it is 0 both for a normal end and when it was never set.
		return dkcReturnCode;
	}

	/**
	 * @param dkcReturnCode return code of the DKC function
	 */
	public void setDkcReturnCode(int dkcReturnCode) {
		this.dkcReturnCode = dkcReturnCode;
	}
}
