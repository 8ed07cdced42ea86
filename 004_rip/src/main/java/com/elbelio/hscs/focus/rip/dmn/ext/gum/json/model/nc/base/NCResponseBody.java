package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Response body of a new-communication (NC) call: every attribute as text, such as the binary
 * strings of the arguments that the DKC wrote back (lpParam1, ... or lpParam) and, when the DKC
 * function failed, the ErrorMessage that holds its result code (ulDKCResult=<i>hex</i>).
 */
public class NCResponseBody extends JsonDataModel {

	/** Attributes by name */
	private final Map<String, String> responseBody = new LinkedHashMap<String, String>();

	/**
	 * @return attributes by name
	 */
	@JsonIgnore
	public Map<String, String> getResponseBody() {
		// The live map, not a copy: changes made by a caller show in this body.
		return responseBody;
	}

	/**
	 * Keeps one attribute of the answer.
	 *
	 * @param name name of the attribute
	 * @param value its value (kept as text)
	 */
	@JsonAnySetter
	public void putResponseValue(String name, Object value) {
		// Every value is kept as its String.valueOf text, so a JSON number arrives as text. A JSON
		// null stays null rather than the text "null". A repeated name keeps its last value at the
		// position it first had.
		this.responseBody.put(name, (value == null) ? null : String.valueOf(value));
	}
}
