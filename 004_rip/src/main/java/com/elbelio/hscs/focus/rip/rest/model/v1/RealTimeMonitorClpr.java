package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * Real-time CLPR monitor Model. The REST server does not compute these values: the request is
 * forwarded to Salamander, and every property of its answer is kept here as it came, in its order,
 * and written back to the client unchanged.
 */
@XmlRootElement
public class RealTimeMonitorClpr extends BodyRootModelBase {

	/** Properties of the Salamander answer, by name */
	private Map<String, Object> properties = new LinkedHashMap<String, Object>();

	/**
	 * @return properties
	 */
	@JsonAnyGetter
	public Map<String, Object> getProperties() {
		// The live map is returned, and each entry is written as a top-level property, so entries
		// a caller adds or removes go out with the model.
		return properties;
	}

	/**
	 * @param name property name
	 * @param value property value
	 */
	@JsonAnySetter
	public void setProperty(String name, Object value) {
		// A repeated name replaces the earlier value but keeps its first position, since
		// reinsertion into a LinkedHashMap keeps order; null values are stored too.
		properties.put(name, value);
	}
}
