package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonAnyGetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request body of a new-communication (NC) call: the DKC function to run and its arguments.
 * <p>
 * Each argument is sent as the binary string of its item ({@link NCFormItem#toBinaryString()})
 * under its parameter name; the answer returns the arguments that the DKC wrote back under the
 * same names ({@link NCResponseBody}).
 * </p>
 */
public abstract class NCForm extends JsonDataModel {

	/** Arguments by parameter name, in order */
	private final Map<String, NCFormItem> arguments = new LinkedHashMap<String, NCFormItem>();

	/**
	 * @param name parameter name of the argument
	 * @param item the argument
	 */
	protected void addArgument(String name, NCFormItem item) {
		// Insertion order is kept. A repeated name replaces the earlier item but keeps its place.
		this.arguments.put(name, item);
	}

	/**
	 * Gets the arguments as they are sent: the binary string of each, read when the request is
	 * written.
	 *
	 * @return binary strings by parameter name
	 */
	@JsonAnyGetter
	public Map<String, String> getParameters() {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (Map.Entry<String, NCFormItem> argument : this.arguments.entrySet()) {
			// Converted on each call, so changes made to an item after it was added still reach
			// the request.
			parameters.put(argument.getKey(), argument.getValue().toBinaryString());
		}
		return parameters;
	}
}
