/*
 * Reads the LUN paths of one host group through the raidcom get lun command and turns each parsed
 * output row into a REST Lun model. Both public methods build a CliSpaceResultParser from the
 * shared column mapping and the storage's serial number, run the command on the given channel, and
 * pass each parsed CliLun through createLun. Their error handling matches: a RaidManagerException
 * carrying both SSB codes is rethrown unchanged, and any other is mapped to a RestException whose
 * HTTP status comes from StatusCodeAnalyser.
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

public class GetLunLogic
{
    /**
     * Shared by all instances; createLun is static, so it logs through this static logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(GetLunLogic.class);
    
    /**
     * Column mapping for CliLun rows, given once in the constructor and used by every parser this
     * class builds.
     */
    private CliFieldMapping.CliJavaMapping<CliLun> defs;
    
    public GetLunLogic(CliFieldMapping.CliJavaMapping<CliLun> defs)
    {
        this.defs = defs;
    }
    
    //GET method (collection)
    public List<Lun> getAllLuns(IChannel session, String varPortId,
            Integer hostGroupNumber, Boolean isBasicLunInfomation,
            RestQuery query) throws RipException
    {
        // The parser gets the serial number in the form RAID Manager expects, as edited by
        // StorageModelUtil from the model and serial number of the query's storage, and collects
        // one CliLun per parsed row.
        CliSpaceResultParser<CliLun> stdout = new CliSpaceResultParser<CliLun>(
                defs, StorageModelUtil.editSerialNumberForRaidManager(query
                        .getStorage().getModel(), query.getStorage()
                        .getSerialNumber()));
        
        List<Lun> luns = new ArrayList<Lun>();
        // Set only just before a RaidManagerException is rethrown, so the finally block does not
        // replace that exception with a RestException.
        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;
        
        // raidcom addresses a host group as the port and group number joined by a hyphen: port "P"
        // and host group 3 give "P-3".
        varPortId = varPortId + "-" + hostGroupNumber;
        try
        {
            // The basic form lists LUNs without -key opt; the other form adds -key opt to ask for
            // the optional output.
            if(isBasicLunInfomation)
            {
                session.createRaidCom().get("lun", "-port", varPortId).execute(
                        stdout, new int[]{0});
            }
            else
            {
                session.createRaidCom().get("lun", "-port", varPortId, "-key",
                        "opt").execute(stdout, new int[]{0});
            }
            
            // Rows for which createLun gives null, because a host mode option bit is not a number,
            // are left out of the list.
            for(CliLun cli : stdout.getResources())
            {
                if(createLun(cli) != null)
                    luns.add(createLun(cli));
            }
            
        }
        catch(RaidManagerException e)
        {
            LunMsgIdSelector lunMsgIdSelector = new LunMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // An error with both SSB1 and SSB2 present propagates as the original exception; only
            // errors without a full SSB pair are mapped to a message below.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null
                    && ssbCode.getSsb2() != null)
            {
                isThrowed = true;
                throw e;
            }
            // errCodeAnalizer must run before getMsg and getErrorCode, which read what it derived
            // from the exception.
            lunMsgIdSelector.errCodeAnalizer();
            msg = lunMsgIdSelector.getMsg();
            // The collection variant of the status mapping is used here, unlike getSpecifiedLun.
            statusCode = StatusCodeAnalyser
                    .getHttpStatusCodeForCollection(lunMsgIdSelector
                            .getErrorCode());
            
            //lunが0個でも200 OK
            if(statusCode == 200)
                msg = null;
        }
        finally
        {
            //仕様で200が返る場合は例外throwしない
            if(!isThrowed && msg != null)
                throw new RestException(statusCode, msg);
        }
        // Reached when the command succeeded or its error mapped to 200; in the latter case luns
        // is still empty.
        return luns;
    }
    
    /**
     * Reads one LUN of a host group (raidcom get lun -key opt); a LUN that the host group does not
     * have gives an empty Lun.
     */
    public Lun getSpecifiedLun(IChannel session, final LunObjectIdModel lunObjectIdModel, RestQuery query, final boolean isPreparation)
            throws RipException {
        // The logged method name differs from the Java name, so log lines show getSingleLun.
        final String METHOD_NAME = "getSingleLun";
        logger.beginMethod(METHOD_NAME);
        CliSpaceResultParser<CliLun> stdout = new CliSpaceResultParser<CliLun>(defs,
                StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(),
                        query.getStorage().getSerialNumber()));

        // Stays this empty Lun, with no fields set, when no row has the requested LUN number.
        Lun lun = new Lun();
        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;
        String varPortId = lunObjectIdModel.getPortId();

        Integer hostGroupNumber = lunObjectIdModel.getHostGroupNumber();
        Integer lunNumber = lunObjectIdModel.getLunNumber();
        // Same port-hostgroup form as in getAllLuns, e.g. "P-3".
        varPortId = varPortId + "-" + hostGroupNumber;

        try {
            // Always uses -key opt, the same form getAllLuns uses when basic information is not
            // requested.
            session.createRaidCom().get("lun", "-port", varPortId, "-key", "opt").execute(stdout, 0);

            for (CliLun cli : stdout.getResources()) {
                // Linear scan: the first row whose LUN number equals the requested one is taken
                // and the loop stops there; Integer.equals compares values, so boxed numbers
                // outside the cache range still match.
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
            // Unlike the collection path, no status is treated as success here, so every mapped
            // error ends in a RestException; isPreparation is passed on to the mapping.
            statusCode = StatusCodeAnalyser.getHttpStatusCode(lunMsgIdSelector.getErrorCode(), isPreparation);
        } finally {
            if (!isThrowed && msg != null) {
                throw new RestException(statusCode, msg);
            }

        }
        return lun;
    }

    /**
     * Copies one parsed row into a Lun, or returns null after logging the bad token when a host
     * mode option bit cannot be parsed.
     */
    private static Lun createLun(CliLun cli) throws RestException
    {
        final String METHOD_NAME = "createLun"; //$NON-NLS-1$
        
        Lun lun = new Lun();
        // "-" in the output means no value, so the port ID and host mode are left unset in that
        // case instead of copied.
        if(cli.getPortId() != null && !cli.getPortId().equals("-")) //$NON-NLS-1$
            lun.setPortId(cli.getPortId());
        lun.setHostGroupNumber(cli.getHostGroupNumber());
        if(cli.getHostMode() != null && !cli.getHostMode().equals("-")) //$NON-NLS-1$
            lun.setHostMode(cli.getHostMode());
        lun.setLun(cli.getLunNumber());
        lun.setLdevId(cli.getLdevId());
        // Only the exact text "CM" marks a command device; any other value gives false.
        if(cli.getCommandDevice().equals("CM")) //$NON-NLS-1$
            lun.setIsCommandDevice(true);
        else
            lun.setIsCommandDevice(false);
            
        // Five positional flags, each 'Y' for set and anything else for unset: open system,
        // persistent, PGR key, mainframe and ACA reserve, in that order; e.g. "YNNYN" sets open
        // system and mainframe only. The string needs at least five characters.
        if(cli.getLuHostReserve() != null)
        {
            LuHostReserve luHostReserve = new LuHostReserve();
            if(cli.getLuHostReserve().charAt(0) == 'Y')
                luHostReserve.setOpenSystem(true);
            else
                luHostReserve.setOpenSystem(false);
            if(cli.getLuHostReserve().charAt(1) == 'Y')
                luHostReserve.setPersistent(true);
            else
                luHostReserve.setPersistent(false);
            if(cli.getLuHostReserve().charAt(2) == 'Y')
                luHostReserve.setPgrKey(true);
            else
                luHostReserve.setPgrKey(false);
            if(cli.getLuHostReserve().charAt(3) == 'Y')
                luHostReserve.setMainframe(true);
            else
                luHostReserve.setMainframe(false);
            if(cli.getLuHostReserve().charAt(4) == 'Y')
                luHostReserve.setAcaReserve(true);
            else
                luHostReserve.setAcaReserve(false);
            lun.setLuHostReserve(luHostReserve);
        }
        
        // The bits are whitespace-separated numbers: "2 22 40" splits into three tokens and
        // becomes {2, 22, 40}.
        if(cli.getHostModeOptionBits() != null)
        {
            String[] hostModeOptionsBitsArray = cli
                    .getHostModeOptionBits()
                    .split("[\\s]+");
            Integer[] hostModeOptionsBits = new Integer[hostModeOptionsBitsArray.length];
            for(int i = 0; i < hostModeOptionsBitsArray.length; i++)
            {
                try
                {
                    hostModeOptionsBits[i] = Integer
                            .parseInt(hostModeOptionsBitsArray[i]);
                }
                catch(NumberFormatException e)
                {
                    LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                            "hostModeOptionsBitsArray[" + i + "]" + "="
                                    + hostModeOptionsBitsArray[i]);
                    logger.put(METHOD_NAME, logMsg);
                    // One bad token rejects the whole LUN, not just that bit.
                    return null;
                }
            }
            
            lun.setHostModeOptions(hostModeOptionsBits);
        }
        // Runs last because the object ID is made from the Lun already filled in above.
        lun.setLunId(LunObjectIdUtil.makeObjectIdForLun(lun));
        return lun;
    }
    
}
