/*
 * Builds the pieces a drive GET request needs: a drive lookup logic object bound to the
 * CLI-to-Java field mapping for CliDrive, and a list of attribute filters taken from the drive
 * query parameters. The filter list holds one entry for each query field that was supplied.
 */
package com.elbelio.hscs.focus.rip.rest.handler.drive.util;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliDrive;
import com.elbelio.hscs.focus.rip.rest.enums.FilterTypes;
import com.elbelio.hscs.focus.rip.rest.handler.drive.logic.GetDriveLogic;
import com.elbelio.hscs.focus.rip.rest.query.v1.DriveQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.FilterAttributeUtil;

import java.util.ArrayList;

public class DriveUtil {

    /**
     * A new field mapping and a new GetDriveLogic are created on every call, so callers never
     * share one instance.
     */
    public static GetDriveLogic getDriveLogicInstance() {
        CliFieldMapping.CliJavaMapping<CliDrive> defs = CliFieldMapping.createCliJavaMapping(CliDrive.class);
        return new GetDriveLogic(defs);
    }

    /**
     * Filters are added in a fixed order: drive type, speed, capacity, then parity group. A field
     * left null adds nothing, so a query with no filter fields gives an empty list rather than
     * null.
     */
    public static ArrayList<FilterAttributeUtil> getFilterList(DriveQueryModel driveQueryModel) {
        ArrayList<FilterAttributeUtil> filterList = new ArrayList<>();
        if (driveQueryModel.getDriveTypeName() != null) {
            FilterAttributeUtil driveTypeFilter = new FilterAttributeUtil();
            driveTypeFilter.setAttributeName("driveTypeName");
            driveTypeFilter.setAttributeValue(driveQueryModel.getDriveTypeName());
            driveTypeFilter.setFilterType(FilterTypes.STRING);
            filterList.add(driveTypeFilter);
        }
        // Speed and capacity are numeric in the query model. They are stored as strings through
        // toString but tagged INTEGER, so the filter can compare them as numbers; a speed of 10000
        // is stored as "10000".
        if (driveQueryModel.getDriveSpeed() != null) {
            FilterAttributeUtil driveSpeedFilter = new FilterAttributeUtil();
            driveSpeedFilter.setAttributeName("driveSpeed");
            driveSpeedFilter.setAttributeValue(driveQueryModel.getDriveSpeed().toString());
            driveSpeedFilter.setFilterType(FilterTypes.INTEGER);
            filterList.add(driveSpeedFilter);
        }
        if (driveQueryModel.getTotalCapacity() != null) {
            FilterAttributeUtil driveCapacityFilter = new FilterAttributeUtil();
            driveCapacityFilter.setAttributeName("totalCapacity");
            driveCapacityFilter.setAttributeValue(driveQueryModel.getTotalCapacity().toString());
            driveCapacityFilter.setFilterType(FilterTypes.INTEGER);
            filterList.add(driveCapacityFilter);
        }
        // The parity group id is matched as a plain string here; its "gno-sgno" format is checked
        // separately by DriveValidatorUtil.
        if (driveQueryModel.getParityGroupId() != null) {
            FilterAttributeUtil parityGroupIdFilter = new FilterAttributeUtil();
            parityGroupIdFilter.setAttributeName("parityGroupId");
            parityGroupIdFilter.setAttributeValue(driveQueryModel.getParityGroupId());
            parityGroupIdFilter.setFilterType(FilterTypes.STRING);
            filterList.add(parityGroupIdFilter);
        }
        return filterList;
    }
}
