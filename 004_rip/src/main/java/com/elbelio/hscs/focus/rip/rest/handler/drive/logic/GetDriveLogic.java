package com.elbelio.hscs.focus.rip.rest.handler.drive.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliDrive;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.Drive;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the business logic related to drive-resource. This is the skeletal implementation
 * of drive-resource based on CLI. Functional logic of drive-resource can added to this class.
 */
public class GetDriveLogic {
	/**
	 * Custom mapping definition for "drive" CLI response fields.
	 */
    private CliFieldMapping.CliJavaMapping<CliDrive> defs;

    /**
     * constructor with CLI mapping parameter as argument
     * @param defs
     * 			CliJavaMapping object
     */
    public GetDriveLogic(CliFieldMapping.CliJavaMapping<CliDrive> defs) {
		this.defs = defs;
	}

    /**
     * This method is used to return a list of drive resources of the specified sub-system
     * @param session
     * 			IChannel object
     * @param parityGroupId
     * 			 parity group ID
     * @param driveUsageType
     * 			 dirve usage type
     * @return List<Drive>
     * @throws RipException
     * 					This exception class wrapper exception
     */
    public List<Drive> getDrives(IChannel session, String parityGroupId,String driveUsageType) throws RipException {

    	// Create a CLI parser.
        CliGridResultParser<CliDrive> stdout = new CliGridResultParser<CliDrive>(defs);
    	// With no CLI rows, the result is an empty list, not an error.
    	List<Drive> drives = new ArrayList<Drive>();
    	LogMsg msg = null;
    	int statusCode = 0;
    	boolean isOldRm = false;
    	// The RaidCfg is created outside the try, so a RaidManagerException raised here is not
    	// mapped to a REST error.
    	RaidCfg raidCfg = session.createRaidCfg();
    	try {
        	// Execute resource related commands.
    		/** Prepare the argument used to query a Drive by parity group id or drive usage type. */
    		if(parityGroupId != null)
    		{
    			// A parity group ID takes precedence, so a usage type passed with it is ignored.
    			String []getDrivePgArgList = {"-prgrp",parityGroupId};
                raidCfg.query("drive", (Object[]) getDrivePgArgList).execute(stdout, 0);
    		}
            else if(driveUsageType != null)
            {
                // The usage type is lowercased before it goes to the CLI, so callers may pass any
                // case.
                String []getDriveUsageArgList = {"-pusg",driveUsageType.toLowerCase()};
                raidCfg.query("drive", (Object[]) getDriveUsageArgList).execute(stdout, 0);
            }
    		else
    		{
    		raidCfg.query("drive").execute(stdout, 0);
    		}

    		for (CliDrive cliDrive : stdout.getResources()) {
    			Drive drive = createDriveFromCliSteam(cliDrive);
    			drives.add(drive);
    		}
    	} catch (RaidManagerException e) {
    		/** Retrieve the  msg Id based on the error occurs. */
    		DriveMsgIdSelector driveMsgIdSelector = new DriveMsgIdSelector(e);
    		SsbCode ssbCode = e.getSsbCode();
    		 /** If RM version is old, EX_INVARG is returned; the error is then not reported and the collected drives are returned */
    		if (ssbCode != null && ssbCode.getCode() != null && "EX_INVARG".equalsIgnoreCase(ssbCode.getCode())) {
    			// This flag is set before the SSB check below. An EX_INVARG error that also
    			// carries both SSB1 and SSB2 is still rethrown as is.
    			isOldRm = true;
    		}
            // If we received EX messages from cli, let them through
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                // Errors carrying both SSB codes are passed through unchanged and skip the message
                // and status mapping below.
                throw e;
            }
    		driveMsgIdSelector.errCodeAnalizer();
    		msg = driveMsgIdSelector.getMsg();
    		/** httpCode will be fetched from the particular key present in the properties. */
    		statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(driveMsgIdSelector.getErrorCode());
    	}
    	finally
    	{
    		 // This throw sits in finally, so it replaces the normal return. For an old RM,
    		 // indicated by EX_INVARG, the error is dropped and whatever drives were parsed before
    		 // the failure are returned, possibly none.
    		 if (msg != null && isOldRm == false) {
                 throw new RestException(statusCode, msg);
             }
    	}
        return drives;
    }

	/**
	 * This method is used to return a specific drive resource in the sub-system of the specified drive-ID.
	 *
	 * @param session
	 * 		The active session.
	 * @param driveLocation
	 * 		The id of the drive-resource.
	 */
    public Drive getDrive(IChannel session, String driveLocation) throws RipException {
		/** Create a CLI parser. */
		CliGridResultParser<CliDrive> stdout = new CliGridResultParser<CliDrive>(defs);
		Drive drive = null;
		LogMsg msg = null;
		int statusCode = 0;
		try {
			// All drives are queried and filtered here by location. The match ignores case and the
			// first hit wins. If no drive matches, null is returned with no error.
			session.createRaidCfg().query("drive").execute(stdout, 0);
			for (CliDrive cliDrive : stdout.getResources()) {
				String cliDriveLocation = cliDrive.getDriveLocationId();
				if (cliDriveLocation != null && cliDriveLocation.equalsIgnoreCase(driveLocation)) {
					drive = createDriveFromCliSteam(cliDrive);
					break;
				}
			}
		}

    	    catch (RaidManagerException e) {
    	    	DriveMsgIdSelector driveMsgIdSelector = new DriveMsgIdSelector(e);
    	    	SsbCode ssbCode = e.getSsbCode();
                // If we received EX messages from cli, let them through
                if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                    throw e;
                }
                driveMsgIdSelector.errCodeAnalizer();
                msg = driveMsgIdSelector.getMsg();
                /**httpCode will be fetched from the particular key present in the properties.*/
           	    statusCode = StatusCodeAnalyser.getHttpStatusCode(driveMsgIdSelector.getErrorCode());

            }
			/**Based on the error occurred message id will be generated from the catch block. */
		    finally
		    {
		    	 // The collection variant maps the status code with
		    	 // getHttpStatusCodeForCollection, but this single-resource lookup uses
		    	 // getHttpStatusCode. There is no old-RM exemption here.
		    	 if (msg != null) {
		             throw new RestException(statusCode, msg);
		         }
		    }

        return drive;
    }

    /**
     * This method is used to set required fields in drive object with cli steam
     * @param head
     * 			 CliDrive object
     * @return driveObj
     * 			  Drive Object
     */
    private Drive createDriveFromCliSteam(CliDrive head) {
        Drive driveObj = new Drive();

        // "-" is the CLI placeholder for an empty column, and such fields are left unset. Speed
        // and capacity are only checked for null, so a "-" in those columns is copied through.
        if (null != head.getDriveLocationId() && !"-".equals(head.getDriveLocationId())) {
        	driveObj.setDriveLocationId(head.getDriveLocationId());
        }
        if (null != head.getDriveTypeName() && !"-".equals(head.getDriveTypeName())) {
        	driveObj.setDriveTypeName(head.getDriveTypeName());
        }
        if (null !=head.getDriveSpeed()) {
        	driveObj.setDriveSpeed(head.getDriveSpeed());
        }
        if (null != head.getTotalCapacity()) {
        	driveObj.setTotalCapacity(head.getTotalCapacity());
        }
        if (null != head.getDriveType() && !"-".equals(head.getDriveType())) {
        	driveObj.setDriveType(head.getDriveType());
        }
        if (null != head.getUsageType() && !"-".equals(head.getUsageType())) {
        	driveObj.setUsageType(head.getUsageType());
        }
        if (null != head.getStatus() && !"-".equals(head.getStatus())) {
        	driveObj.setStatus(head.getStatus());
        }
        if (null != head.getParityGroupId() && !"-".equals(head.getParityGroupId())) {
        	driveObj.setParityGroupId(head.getParityGroupId());
        }

        return driveObj;
    }
}
