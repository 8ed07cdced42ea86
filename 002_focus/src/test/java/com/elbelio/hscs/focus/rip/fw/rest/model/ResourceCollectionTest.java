/*
 * Round-trips a ResourceCollection of strings through a Jackson ObjectMapper and checks both the
 * serialized text and the list read back.
 */
package com.elbelio.hscs.focus.rip.fw.rest.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;

public class ResourceCollectionTest {

	/** A collection GET answers {"data": [...]}, and the REST clients read that shape back. */
	@Test
	public void jsonShapeIsDataList() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(new ResourceCollection<String>(Arrays.asList("a", "b")));
		assertEquals("{\"data\":[\"a\",\"b\"]}", json);

		// The anonymous TypeReference keeps the String element type at runtime, so the data list
		// is read back with its generic type.
		ResourceCollection<String> back = mapper.readValue(json, new TypeReference<ResourceCollection<String>>() {
		});
		assertEquals(Arrays.asList("a", "b"), back.getData());
	}
}
