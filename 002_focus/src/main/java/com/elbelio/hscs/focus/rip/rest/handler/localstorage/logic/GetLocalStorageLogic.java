/*
 * Runs a local RAID query through the given channel and copies the micro version from the parsed
 * grid output into the device passed in, which is then returned. A RaidManagerException that
 * carries a full SSB code (both parts present) is rethrown unchanged. Any other such error is
 * mapped to a message and an HTTP status. A status of 200 means the error is ignored and the
 * device is returned. Any other status causes a RestException, which is thrown from the finally
 * block.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRaidQry;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

/**
 * This class is the functional class that executes the logic of the GET method.
 */
public class GetLocalStorageLogic {

    /**
     * Column-to-field mapping for CliRaidQry rows, built once per instance and reused by each
     * parser this logic creates.
     */
    private CliFieldMapping.CliJavaMapping<CliRaidQry> defs = CliFieldMapping.createCliJavaMapping(CliRaidQry.class);

    /**
     * execute logic processing.
     *
     * @param session channel of raidcom command
     * @param localStorageDevice target local storage
     * @throws RipException
     */
    public LocalStorageDevice getLocalStorage(IChannel session, LocalStorageDevice localStorageDevice)
                                                                        throws RipException {
        CliGridResultParser<CliRaidQry> stdout = new CliGridResultParser<>(defs);
        LogMsg msg = null;
        Boolean isThrowed = false;
        int statusCode = 0;
        try {
            session.createRairQry().local().execute(stdout, 0);

            // If several rows come back, the last row's micro version wins. With no rows, the
            // device is returned unchanged.
            for (CliRaidQry newStorage : stdout.getResources()) {
                localStorageDevice.setDkcMicroVersion(newStorage.getMicroVer());
            }
        } catch (RaidManagerException e) {
            LocalStorageMsgIdSelector localStorageMsgIdSelector = new LocalStorageMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            if ((e.getSsbCode() != null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null)) {
                // Marks the rethrow so the finally block leaves the original exception to
                // propagate.
                isThrowed = true;
                throw e;
            }
            localStorageMsgIdSelector.errCodeAnalizer();
            msg = localStorageMsgIdSelector.getMsg();
            statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(localStorageMsgIdSelector.getErrorCode());
            // A mapped status of 200 clears the message, so the finally block throws nothing.
            if (statusCode == 200) {
                msg = null;
            }
        } finally {
            // msg is only non-null when the catch block finished normally, so this never masks
            // another exception.
            if ((!isThrowed) && (msg != null)) {
                throw new RestException(statusCode, msg);
            }
        }
        return localStorageDevice;
    }

}
