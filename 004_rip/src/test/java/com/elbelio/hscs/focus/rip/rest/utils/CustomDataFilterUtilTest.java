/*
 * Exercises CustomDataFilterUtil.applyCustomFilter over Port and ParityGroup lists. It covers
 * filters derived from a port query, typed integer against string comparison, and an attribute
 * name that no property has.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.rest.enums.FilterTypes;
import com.elbelio.hscs.focus.rip.rest.handler.port.util.PortUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.query.v1.PortQueryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The in-memory filter of the collection GETs (ports, parity groups).
 */
public class CustomDataFilterUtilTest {

	/**
	 * The varargs attributes become the port's attribute array; with none given, the array is
	 * empty.
	 */
	private static Port port(String id, String type, String... attributes) {
		Port port = new Port();
		port.setPortId(id);
		port.setPortType(type);
		port.setPortAttributes(attributes);
		return port;
	}

	@Test
	public void portQueryKeepsPortsMatchingAllConditions() {
		// Only CL1-A is both FIBRE and TAR: CL2-A lacks TAR, CL3-A is ISCSI, and CL4-A has a null
		// type.
		List<Port> ports = Arrays.asList(port("CL1-A", "FIBRE", "TAR", "MCU"), port("CL2-A", "FIBRE", "RCU"),
				port("CL3-A", "ISCSI", "TAR"), port("CL4-A", null, "TAR"));
		PortQueryModel query = new PortQueryModel();
		query.setPortType("FIBRE");
		query.setPortAttributes("TAR");

		// PortUtil turns the query's set values into the filter list.
		List<Port> result = CustomDataFilterUtil.applyCustomFilter(ports, PortUtil.getFilterList(query));

		// One element of the attribute array is enough; a port without the property never matches.
		assertEquals(1, result.size());
		assertEquals("CL1-A", result.get(0).getPortId());
	}

	@Test
	public void integerFilterComparesNumbersNotText() {
		// The group has CLPR id 7 and nothing else set.
		ParityGroup pg = new ParityGroup();
		pg.setClprId(Integer.valueOf(7));
		FilterAttributeUtil filter = new FilterAttributeUtil();
		filter.setAttributeName("clprId");
		filter.setFilterType(FilterTypes.INTEGER);

		// As an INTEGER filter, "007" is read as the number 7 and matches.
		filter.setAttributeValue("007");
		assertEquals(1, CustomDataFilterUtil.applyCustomFilter(Collections.singletonList(pg),
				Collections.singletonList(filter)).size());

		// "x" is not a number; the group is dropped, and the filter call still returns a list
		// instead of throwing.
		filter.setAttributeValue("x");
		assertEquals(0, CustomDataFilterUtil.applyCustomFilter(Collections.singletonList(pg),
				Collections.singletonList(filter)).size());

		// As a STRING filter, "007" is compared as text with the value 7 and does not match.
		filter.setFilterType(FilterTypes.STRING);
		filter.setAttributeValue("007");
		assertEquals(0, CustomDataFilterUtil.applyCustomFilter(Collections.singletonList(pg),
				Collections.singletonList(filter)).size());
	}

	@Test
	public void unknownAttributeMatchesNothing() {
		FilterAttributeUtil filter = new FilterAttributeUtil();
		// No Port property has this name, so the port is filtered out and no exception is raised.
		filter.setAttributeName("noSuchProperty");
		filter.setAttributeValue("x");
		filter.setFilterType(FilterTypes.STRING);
		List<Port> ports = new ArrayList<Port>(Arrays.asList(port("CL1-A", "FIBRE")));
		assertEquals(0, CustomDataFilterUtil.applyCustomFilter(ports, Collections.singletonList(filter)).size());
	}
}
