package com.elbelio.hscs.focus.rip.rest.handler.port.util;

import com.elbelio.hscs.focus.rip.rest.enums.FilterTypes;
import com.elbelio.hscs.focus.rip.rest.query.v1.PortQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.FilterAttributeUtil;

import java.util.ArrayList;

/**
 * Helpers of the port handler.
 */
public final class PortUtil {

	private PortUtil() {
	}

	/**
	 * Adds one filter per query parameter that is not null, in the order port type, port
	 * attributes; with no parameters set the list is empty, not null.
	 */
	public static ArrayList<FilterAttributeUtil> getFilterList(PortQueryModel portQueryModel) {
		// A new list is made on every call, so the caller owns it and may change it.
		ArrayList<FilterAttributeUtil> filterList = new ArrayList<>();
		// A null query model throws NullPointerException here.
		if (portQueryModel.getPortType() != null) {
			FilterAttributeUtil portTypeFilter = new FilterAttributeUtil();
			portTypeFilter.setAttributeName("portType");
			portTypeFilter.setAttributeValue(portQueryModel.getPortType());
			// Both filters are of type STRING, so the query values are passed as they were given.
			portTypeFilter.setFilterType(FilterTypes.STRING);
			filterList.add(portTypeFilter);
		}
		if (portQueryModel.getPortAttributes() != null) {
			FilterAttributeUtil portAttributesFilter = new FilterAttributeUtil();
			portAttributesFilter.setAttributeName("portAttributes");
			portAttributesFilter.setAttributeValue(portQueryModel.getPortAttributes());
			portAttributesFilter.setFilterType(FilterTypes.STRING);
			filterList.add(portAttributesFilter);
		}
		return filterList;
	}
}
