/*
 * Reads the LUN mappings of one port and host group through the RAID manager command channel and
 * turns each parsed output row into a REST Lun model. Both public methods build a fresh parser
 * from the injected field mapping and the storage serial number. They run a 'get lun' command on
 * the port id joined to the host group number, then convert rows with createLun. They share one
 * error policy: a RaidManagerException with a complete SSB code propagates unchanged, while any
 * other is mapped through LunMsgIdSelector to a message and an HTTP status and thrown as a
 * RestException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLun;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.lun.LunObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.CliSpaceResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.LuHostReserve;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetLunLogic {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetLunLogic.class);

    private CliFieldMapping.CliJavaMapping<CliLun> defs;

    public GetLunLogic(CliFieldMapping.CliJavaMapping<CliLun> defs) {
        this.defs = defs;
    }

    /**
     * Returns the LUNs of the host group. isBasicLunInfomation picks the plain command; otherwise
     * the '-key opt' variant runs. Rows that createLun rejects are left out, so the list can be
     * shorter than the command output, or empty.
     */
    public List<Lun> getAllLuns(IChannel session, String portId, Integer hostGroupNumber,
            Boolean isBasicLunInfomation, RestQuery query) throws RipException {

        CliSpaceResultParser<CliLun> stdout = new CliSpaceResultParser<CliLun>(defs,
                StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(),
                        query.getStorage().getSerialNumber()));

        List<Lun> luns = new ArrayList<Lun>();
        // Set only when the exception is rethrown as-is, so that the finally block does not
        // replace it with a RestException.
        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;
        String varPortId = portId;
        // The command addresses a host group as port and number joined by a hyphen; for example,
        // port CL1-A and group 5 give CL1-A-5.
        varPortId = varPortId + "-" + hostGroupNumber;

        try {
            if (isBasicLunInfomation) {

                session.createRaidCom().get("lun", "-port", varPortId).execute(stdout, 0);
            } else {

                session.createRaidCom().get("lun", "-port", varPortId, "-key", "opt").execute(stdout, 0);
            }
            for (CliLun cli : stdout.getResources()) {
                // createLun returns null when the host mode option bits fail to parse, and such
                // rows are skipped.
                if (createLun(cli) != null) {
                    luns.add(createLun(cli));
                }
            }

        } catch (RaidManagerException e) {
            LunMsgIdSelector lunMsgIdSelector = new LunMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // A non-null SSB code with both parts set is passed up unchanged; the selector is
            // consulted only when part of the code is missing.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                isThrowed = true;
                throw e;
            }
            lunMsgIdSelector.errCodeAnalizer();
            msg = lunMsgIdSelector.getMsg();
            statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(lunMsgIdSelector.getErrorCode());
            // The collection status mapper can judge the error to be success. Clearing the message
            // then lets the method return the current list instead of failing.
            if (statusCode == 200) {
                msg = null;
            }
        } finally {
            if (!isThrowed && msg != null) {
                throw new RestException(statusCode, msg);
            }
        }
        return luns;

    }

    /**
     * Looks up one LUN by the port, host group and LUN number in the object id, always using the
     * '-key opt' output. isPreparation is passed to the status mapper. If no row matches, the
     * freshly constructed Lun is returned unchanged; if the matching row fails to parse, null is
     * returned.
     */
    public Lun getSpecifiedLun(IChannel session, final LunObjectIdModel lunObjectIdModel, RestQuery query, final boolean isPreparation)
            throws RipException {
        final String METHOD_NAME = "getSingleLun";
        logger.beginMethod(METHOD_NAME);
        CliSpaceResultParser<CliLun> stdout = new CliSpaceResultParser<CliLun>(defs,
                StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(),
                        query.getStorage().getSerialNumber()));

        Lun lun = new Lun();
        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;
        String varPortId = lunObjectIdModel.getPortId();

        Integer hostGroupNumber = lunObjectIdModel.getHostGroupNumber();
        Integer lunNumber = lunObjectIdModel.getLunNumber();
        varPortId = varPortId + "-" + hostGroupNumber;

        try {
            session.createRaidCom().get("lun", "-port", varPortId, "-key", "opt").execute(stdout, 0);

            for (CliLun cli : stdout.getResources()) {
                // The first row whose LUN number matches wins, and scanning stops there.
                if (lunNumber.equals(cli.getLunNumber())) {
                    lun = createLun(cli);
                    break;
                }
            }

        } catch (RaidManagerException e) {
            LunMsgIdSelector lunMsgIdSelector = new LunMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                isThrowed = true;
                throw e;
            }
            lunMsgIdSelector.errCodeAnalizer();
            msg = lunMsgIdSelector.getMsg();
            statusCode = StatusCodeAnalyser.getHttpStatusCode(lunMsgIdSelector.getErrorCode(), isPreparation);
        } finally {
            if (!isThrowed && msg != null) {
                throw new RestException(statusCode, msg);
            }

        }
        return lun;
    }

    /**
     * Copies one parsed row into a Lun and treats '-' in the port id or host mode as no value. The
     * object id is computed last, from the Lun after all of its fields are set.
     */
    private static Lun createLun(CliLun cli) throws RestException {

        String METHOD_NAME = "createLun";

        Lun lun = new Lun();

        if (cli.getPortId() != null && !cli.getPortId().equals("-")) {
            lun.setPortId(cli.getPortId());
        }
        lun.setHostGroupNumber(cli.getHostGroupNumber());
        if (cli.getHostMode() != null && !cli.getHostMode().equals("-")) {
            lun.setHostMode(cli.getHostMode());
        }
        lun.setLun(cli.getLunNumber());
        lun.setLdevId(cli.getLdevId());

        // Only the exact text CM marks a command device; any other value yields false.
        if (cli.getCommandDevice().equals("CM")) {
            lun.setIsCommandDevice(true);
        } else {
            lun.setIsCommandDevice(false);
        }

        // The reserve column is read as five positional flags (open system, persistent, PGR key,
        // mainframe and ACA), where 'Y' means set. For example, YNNYN sets open system and
        // mainframe only.
        if (cli.getLuHostReserve() != null) {

            LuHostReserve luHostReserve = new LuHostReserve();
            if (cli.getLuHostReserve().charAt(0) == 'Y') {
                luHostReserve.setOpenSystem(true);
            } else {
                luHostReserve.setOpenSystem(false);
            }
            if (cli.getLuHostReserve().charAt(1) == 'Y') {
                luHostReserve.setPersistent(true);
            } else {
                luHostReserve.setPersistent(false);
            }
            if (cli.getLuHostReserve().charAt(2) == 'Y') {
                luHostReserve.setPgrKey(true);
            } else {
                luHostReserve.setPgrKey(false);
            }
            if (cli.getLuHostReserve().charAt(3) == 'Y') {
                luHostReserve.setMainframe(true);
            } else {
                luHostReserve.setMainframe(false);
            }
            if (cli.getLuHostReserve().charAt(4) == 'Y') {
                luHostReserve.setAcaReserve(true);
            } else {
                luHostReserve.setAcaReserve(false);
            }

            lun.setLuHostReserve(luHostReserve);
        }

        if (cli.getHostModeOptionBits() != null) {

            // Option numbers are separated by runs of whitespace, so '2 13  40' becomes 2, 13 and
            // 40.
            String[] hostModeOptionsBitsArray = cli.getHostModeOptionBits().split("[\\s]+");
            Integer[] hostModeOptionsBits = new Integer[hostModeOptionsBitsArray.length];
            int i = 0;
            try {
                while (i < hostModeOptionsBitsArray.length) {
                    hostModeOptionsBits[i] = Integer.parseInt(hostModeOptionsBitsArray[i]);
                    i++;
                }
            } catch (NumberFormatException e) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                        "hostModeOptionsBitsArray[" + i + "]" + "=" + hostModeOptionsBitsArray[i]);
                logger.put(METHOD_NAME, logMsg);
                return null;
            }
            lun.setHostModeOptions(hostModeOptionsBits);

        }

        lun.setLunId((LunObjectIdUtil.makeObjectIdForLun(lun)));

        return lun;
    }
}
