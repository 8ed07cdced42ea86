/*
 * Gives the parity group handlers two static helpers. One builds a GetParityGroupLogic wired to
 * the CLI field mapping for CliParityGroup. The other turns the optional fields of a
 * ParityGroupQueryModel into a list of filter attributes. Neither keeps state between calls.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.util;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.rest.enums.FilterTypes;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.query.v1.ParityGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.FilterAttributeUtil;

import java.util.ArrayList;

public class ParityGroupUtil {

    /**
     * Get parity group logic instance
     * 
     * @return parity group logic instance
     */
    public static GetParityGroupLogic getParityGroupLogicInstance() {
        // A new mapping and a new logic object are built on every call; ModifyParityGroupJob calls
        // this once per polling run and reuses the result for each read.
        CliFieldMapping.CliJavaMapping<CliParityGroup> defs = CliFieldMapping
                .createCliJavaMapping(CliParityGroup.class);
        return new GetParityGroupLogic(defs);
    }

    /**
     * get filter list
     */
    public static ArrayList<FilterAttributeUtil> getFilterList(
            ParityGroupQueryModel pgQueryModel) {
        // Filters are added in a fixed order (driveTypeName, driveSpeed, clprId), one per non-null
        // field; with all three null the list comes back empty rather than null.
        ArrayList<FilterAttributeUtil> filterList = new ArrayList<>();
        if (pgQueryModel.getDriveTypeName() != null) {
            FilterAttributeUtil driveTypeFilter = new FilterAttributeUtil();
            driveTypeFilter.setAttributeName("driveTypeName");
            driveTypeFilter.setAttributeValue(pgQueryModel.getDriveTypeName());
            driveTypeFilter.setFilterType(FilterTypes.STRING);
            filterList.add(driveTypeFilter);
        }
        if (pgQueryModel.getDriveSpeed() != null) {
            FilterAttributeUtil driveSpeedFilter = new FilterAttributeUtil();
            driveSpeedFilter.setAttributeName("driveSpeed");
            // Numeric query values are stored as strings and tagged INTEGER, so a drive speed of
            // 10000 becomes the text "10000" with an integer filter type.
            driveSpeedFilter
                    .setAttributeValue(pgQueryModel.getDriveSpeed().toString());
            driveSpeedFilter.setFilterType(FilterTypes.INTEGER);
            filterList.add(driveSpeedFilter);
        }
        if (pgQueryModel.getClprId() != null) {
            FilterAttributeUtil driveCapacityFilter = new FilterAttributeUtil();
            driveCapacityFilter.setAttributeName("clprId");
            driveCapacityFilter
                    .setAttributeValue(pgQueryModel.getClprId().toString());
            driveCapacityFilter.setFilterType(FilterTypes.INTEGER);
            filterList.add(driveCapacityFilter);
        }
        return filterList;
    }
}
