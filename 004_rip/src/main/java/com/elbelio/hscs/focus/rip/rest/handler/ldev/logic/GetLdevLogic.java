/*
 * Runs raidcom "get ldev" commands over an IChannel session and turns the parsed rows into REST
 * Ldev objects. Each command writes into a RaidcomLdevParser built from the shared CliLdev field
 * mapping, and each CliLdev row then goes through createLdev and its private parsing helpers.
 * getLdev fetches one id and maps only the first row. getLdevs chooses the raidcom options from
 * the commandType text, drops some undefined virtual rows, and for the resource-only query merges
 * two result lists, sorts them by id and trims them to count. A RaidManagerException is rethrown
 * unchanged when it carries both SSB parts; otherwise it becomes a RestException whose status
 * comes from StatusCodeAnalyser.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLdev;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.enums.QuorumStorageTypeId;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalPorts;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ports;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.DataConvertUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class GetLdevLogic {
    
    /**
     * Column-to-field mapping for CliLdev rows, built once per instance and handed to every parser
     * these methods create, so all commands fill CliLdev objects the same way.
     */
    private CliFieldMapping.CliJavaMapping<CliLdev> defs = CliFieldMapping.createCliJavaMapping(CliLdev.class);
    /**
     * Shared static logger, used only by createLdev to trace a full allocation capacity value that
     * cannot be parsed as a number.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetLdevLogic.class);
    
    /**
     * Looks up a single LDEV by id and maps only the first parsed row; it returns null when the
     * command succeeds but yields no rows. isAssign and isPreparation affect only the HTTP status
     * chosen when the command fails.
     */
    public Ldev getLdev(final StorageEntity storage, IChannel session, String ldevId, boolean isPreparation, boolean isAssign)
            throws RipException {
        
        // A fresh parser per call collects the rows printed by the command; getResources is read
        // from it once execute has returned.
        RaidcomLdevParser stdout = new RaidcomLdevParser(defs);
        LogMsg msg = null;

        // Set just before an exception is thrown from the catch block so the finally block does
        // not replace it with another RestException.
        Boolean isThrowed = false;
        // Filled only when the command succeeds; the mapping step at the end reads its first
        // element.
        List<CliLdev> resources = null;
        int statusCode = 0;
        try {
            
            // Only the id text is passed to raidcom here, so the row format and any id
            // normalisation come from the parser and from createLdev.
            session.createRaidCom().get("ldev", "-ldev_id", ldevId).execute(stdout, 0);
            
            resources = stdout.getResources();
            // An empty result is a normal "not found" outcome: the finally block runs with msg
            // still null and raises nothing, so callers must handle the null.
            if (resources.isEmpty()) {
                return null;
            }
        } catch (RaidManagerException e) {
            // The selector wraps the exception, and errCodeAnalizer has to run on it before getMsg
            // and getErrorCode are read below.
            LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // When both SSB parts are present, the original RaidManagerException propagates
            // unchanged; the flag tells the finally block not to replace it with a RestException.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                isThrowed = true;
                throw e;
            }
            ldevMsgIdSelector.errCodeAnalizer();
            msg = ldevMsgIdSelector.getMsg();
            // For assignment requests, any analysed error code sets 412, and the specific code
            // EX_EGPERM ends the call at once with a pool precondition-failed message that names
            // the requested id.
            if (isAssign && ldevMsgIdSelector.getErrorCode() != null) {
                statusCode = 412;
                if ("EX_EGPERM".equals(ldevMsgIdSelector.getErrorCode())) {
                    LogMsg errorMsh = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(ldevId);
                    isThrowed = true;
                    throw new RestException(412, errorMsh);
                }
            }
            // Maps the analysed error code to an HTTP status; isPreparation is passed through so
            // the analyser can choose a different status for preparation requests.
            statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode(), isPreparation);
        } finally {
            // The finally block is where an analysed error message becomes a RestException with
            // the computed status, so that error handling lives in one place for every exit path.
            if (!isThrowed) {
                if (msg != null)
                    throw new RestException(statusCode, msg);
            }
            
        }
        // The virtual-serial flag is false here, so when the row's id has the form "physical
        // VIR_LDEV : virtual", the first number becomes ldevId; no virtual storage type is passed,
        // so no virtual serial conversion type is applied.
        return createLdev(storage, resources.get(0), false, session.getAuthentication().getStorage().getModel(), null);
    }

    /**
     * Lists LDEVs for one of several filter combinations named by commandType; offset is the
     * starting LDEV id for the range queries, and count is both the raidcom "-cnt" value and the
     * final size limit in the resource-only case.
     */
    public List<Ldev> getLdevs(final StorageEntity storage, IChannel session, StringBuffer commandType, Integer offset,
            Integer count, String varLdevList, String varPool, Integer resourceGrpVal, Integer journalId,
            String parityGroupId, Boolean isVirtualSerialNumber, String virtualStorageTypeId,
            String virtualSerialNumber) throws RipException {
        RaidcomLdevParser stdout = new RaidcomLdevParser(defs);
        // Second parser, filled only by the resource-only query, which holds the "undefined" rows
        // kept apart from the defined ones in stdout.
        RaidcomLdevParser stdoutUndefined = new RaidcomLdevParser(defs);
        LogMsg msg = null;
        // Same role as in getLdev: it is set just before an exception leaves the catch block, so
        // the finally block does not raise a second exception over it.
        Boolean isThrowed = false;
        Boolean isResourceGroup = false;
        int statusCode = 0;
        List<Ldev> ldevs = new ArrayList<Ldev>();
        
        // A requested virtual serial must be numeric; Integer.parseInt runs before the try, so a
        // bad value propagates as NumberFormatException instead of being turned into a
        // RestException. With no serial the value stays 0.
        int virtualSerialNumberValue = 0;
        if (virtualSerialNumber != null) {
            virtualSerialNumberValue = Integer.parseInt(virtualSerialNumber);
        }
        try {
            // Switching on a null commandType throws NullPointerException, and for a text that
            // matches no case no command is issued at all.
            switch (commandType.toString()) {
            // Both names run the same range query: count ids starting at offset.
            case "Count":
            case "OnlyOffset":
                session.createRaidCom().get("ldev", "-ldev_id", offset, "-cnt", count).execute(stdout,
                        0, 227, 253);
                break;
                
            // The "CountAndOption" family passes varLdevList straight through as the "-ldev_list"
            // value and adds resource and/or pool filters.
            case "CountAndOption":
                session.createRaidCom().get("ldev", "-ldev_list", varLdevList, "-cnt", count).execute(
                        stdout, 0, 227);
                break;
            case "CountAndOptionAndResource":
                session.createRaidCom().get("ldev", "-ldev_list", varLdevList, "-resource", resourceGrpVal,
                        "-cnt", count).execute(stdout, 0, 227);
                break;
            case "CountAndOptionAndPool":
                session.createRaidCom().get("ldev", "-ldev_list", varLdevList, "-pool_id", varPool,
                        "-cnt", count).execute(stdout, 0, 227);
                break;
            case "CountAndOptionAndResourceAndPool":
                session.createRaidCom().get("ldev", "-ldev_list", varLdevList, "-pool_id", varPool,
                        "-resource", resourceGrpVal, "-cnt", count).execute(stdout, 0, 227);
                break;
            // These cases use a fixed "-ldev_list" keyword (pool, journal, parity_grp) together
            // with the matching id option.
            case "CountAndPool":
                session.createRaidCom()
                        .get("ldev", "-ldev_list", "pool", "-pool_id", varPool, "-cnt", count)
                        .execute(stdout, 0, 227);
                break;
            case "CountAndResourceAndPool":
                session.createRaidCom()
                        .get("ldev", "-ldev_list", "pool", "-pool_id", varPool, "-resource",
                                resourceGrpVal, "-cnt", count).execute(stdout, 0, 227);
                break;
            // The resource-only query needs two commands, one for defined and one for undefined
            // LDEVs, each capped at count; the merged list can therefore hold up to twice count
            // entries, which is why it is sorted and trimmed afterwards.
            case "CountAndResource":
                session.createRaidCom().get("ldev", "-ldev_list", "defined", "-resource",
                        resourceGrpVal, "-cnt", count).execute(stdout, 0, 227, 246);
                
                session.createRaidCom()
                        .get("ldev", "-ldev_list", "undefined", "-resource", resourceGrpVal, "-cnt", count)
                        .execute(stdoutUndefined, 0, 227, 246);
                
                // Sends control to the merge, sort and trim branch instead of the plain mapping
                // loop.
                isResourceGroup = true;
                break;
            case "CountAndJournal":
                session.createRaidCom()
                        .get("ldev", "-ldev_list", "journal", "-journal_id", journalId, "-cnt", count)
                        .execute(stdout, 0, 227);
                break;
            case "CountAndResourceAndJournal":
                session.createRaidCom().get("ldev", "-ldev_list", "journal", "-journal_id", journalId,
                        "-resource", resourceGrpVal, "-cnt", count).execute(stdout, 0, 227);
                break;
            case "CountAndParityGroup":
                session.createRaidCom()
                        .get("ldev", "-ldev_list", "parity_grp", "-parity_grp_id", parityGroupId,
                                "-cnt", count).execute(stdout, 0, 227);
                break;
            case "CountAndResourceAndParityGroup":
                session.createRaidCom().get("ldev", "-ldev_list", "parity_grp", "-parity_grp_id",
                        parityGroupId, "-resource", resourceGrpVal, "-cnt", count).execute(stdout, 0, 227);
                break;
            }
            
            // Single-command path: rows keep the order the command returned, and count is enforced
            // only by raidcom's "-cnt".
            if (!isResourceGroup) {
                for (CliLdev cli : stdout.getResources()) {
                    Ldev ldev = createLdev(storage, cli, isVirtualSerialNumber, session.getAuthentication()
                            .getStorage().getModel(), virtualStorageTypeId);
                    // Skips rows that are undefined volumes without a virtual id when the
                    // requested virtual serial is this storage's own serial.
                    if(checkVirtualUndefinedLdev(isVirtualSerialNumber, storage, virtualSerialNumberValue, ldev)) {
                        continue;
                    }
                    // Rows for which DataCheckUtils.checkIsNull reports true are left out of the
                    // response.
                    if (!DataCheckUtils.checkIsNull(ldev))
                        ldevs.add(ldev);
                }
                return ldevs;
            } else {
                if (stdout.getResources().size() > 0) {
                    for (CliLdev cli : stdout.getResources()) {
                        Ldev ldev = createLdev(storage, cli, isVirtualSerialNumber, session.getAuthentication()
                                .getStorage().getModel(), virtualStorageTypeId);
                        if(checkVirtualUndefinedLdev(isVirtualSerialNumber, storage, virtualSerialNumberValue, ldev)) {
                            continue;
                        }
                        if (!DataCheckUtils.checkIsNull(ldev))
                            ldevs.add(ldev);
                    }
                }
                // Undefined rows are appended after the defined ones and pass through the same
                // virtual-undefined check and null check.
                for (CliLdev cli : stdoutUndefined.getResources()) {
                    Ldev ldev = createLdev(storage, cli, isVirtualSerialNumber, session.getAuthentication()
                            .getStorage().getModel(), virtualStorageTypeId);
                    if(checkVirtualUndefinedLdev(isVirtualSerialNumber, storage, virtualSerialNumberValue, ldev)) {
                        continue;
                    }
                    if (!DataCheckUtils.checkIsNull(ldev))
                        ldevs.add(ldev);
                }
                
                // Restores one ascending id order across both lists; for example, defined ids 5
                // and 9 plus undefined id 6 become 5, 6, 9.
                Collections.sort(ldevs, new Comparator<Ldev>() {
                    public int compare(Ldev o1, Ldev o2) {
                        return o1.getLdevId() - o2.getLdevId();
                    }
                });
                List<Ldev> resourceGroupLdevs = new ArrayList<Ldev>();
                // Trims the merged list to the requested size: with count 3 and three rows from
                // each command, six sorted rows come in and the three lowest ids are returned.
                if (ldevs.size() <= count) {
                    return ldevs;
                } else {
                    for (int i = 0; i < count; i++) {
                        resourceGroupLdevs.add(ldevs.get(i));
                    }
                    return resourceGroupLdevs;
                }
            }
            
        } catch (RaidManagerException e) {
            LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // Same SSB rule as in getLdev: an exception with both SSB parts is rethrown unchanged.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                isThrowed = true;
                throw e;
            }
            ldevMsgIdSelector.errCodeAnalizer();
            msg = ldevMsgIdSelector.getMsg();
            // Collections use their own status mapping, in which some error codes can map to 200.
            statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(ldevMsgIdSelector.getErrorCode());
            // A 200 status means the error is tolerated: clearing msg lets the finally block pass
            // without throwing, and because mapping happens only after the switch, the method then
            // returns the still-empty list.
            if (statusCode == 200) {
                msg = null;
            }
        } finally {
            if (!isThrowed) {
                if (msg != null)
                    throw new RestException(statusCode, msg);
            }
        }
        return ldevs;
    }
    
    /*
     * wrapper function that converts the volume attributes of the ldevs to the OEM ones
     */
    public List<Ldev> getConvertedLdevs(final StorageEntity storage, IChannel session, StringBuffer commandType, Integer offset,
            Integer count, String varLdevList, String varPool, Integer resourceGrpVal, Integer journalId,
            String parityGroupId, Boolean isVirtualSerialNumber, String virtualStorageTypeId,
            String virtualSerialNumber, RipManagerContext rip) throws RipException {
        
        List<Ldev> ldevs = null;
        // The unconverted list is built first, so the same filtering, sorting and trimming rules
        // apply before the attribute conversion.
        ldevs = getLdevs(storage, session, commandType, offset, count, varLdevList, varPool, resourceGrpVal, journalId,
                parityGroupId, isVirtualSerialNumber, virtualStorageTypeId, virtualSerialNumber);
        
        // The converted list replaces the original one, and that converted list is what the caller
        // receives.
        ldevs = ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, rip, storage);
        return ldevs;
    }
    
    /**
     * Copies one parsed row into an Ldev. Most text fields treat "-" as "no value" and leave the
     * Ldev property unset, and several raw values are normalised or re-split on the way.
     */
    private static Ldev createLdev(final StorageEntity storage, CliLdev cli, Boolean isVirtualSerialPresent,
            StorageModel selfStorageModel, String virtualStorageTypeId) {
        // Used only as the method tag when logging an unparsable full allocation capacity.
        String METHOD_NAME = "createLdev";
        Ldev ldev = new Ldev();
        
        /*
         * From Cli_Ldev object to Ldev object property map
         */
        
        ldev.setClprId(cli.getClprId());
        
        // A serial number gets a virtual value only when it contains a split marker and splits
        // into exactly two parts; the first part is formatted according to the virtual storage
        // type id, and a plain serial sets nothing here.
        if (cli.getSerialNumber() != null && (!cli.getSerialNumber().equals("-"))) {
            List<String> SerialNumbers = identifyVirtualSerialNumber(cli.getSerialNumber());
            if (SerialNumbers != null && SerialNumbers.size() == 2) {
                ldev.setVirtualSerialNumber(StorageModelUtil.getOutputSerialNumberByRaidManagerStorageTypeId(
                        virtualStorageTypeId, SerialNumbers.get(0)));
            }
        }
        
        // The capacity is compared through toString, so it is not a plain String; when the
        // block-to-byte conversion returns null, the readable form becomes "Unknown".
        if (cli.getDriveCapacity() != null && !(cli.getDriveCapacity().toString().equals("-"))) {
            ldev.setDriveBlockCapacity(cli.getDriveCapacity());
            String driveByteFormatCapacity = DataConvertUtil.convertBlocktoByteWithUnit(cli.getDriveCapacity());
            if (driveByteFormatCapacity != null) {
                ldev.setDriveByteFormatCapacity(driveByteFormatCapacity);
            } else {
                ldev.setDriveByteFormatCapacity("Unknown");
            }
        }
        
        ldev.setPoolId(cli.getPoolId());
        
        if (cli.getDriveCapacity() != null) {
            ldev.setDriveBlockCapacity(cli.getDriveCapacity());
        }
        
        if (cli.getDriveType() != null && (!cli.getDriveType().equals("-"))) {
            ldev.setDriveType(cli.getDriveType());
        }
        // Each "group-subgroup" pair is reparsed as integers so that leading zeros disappear; for
        // example "01-03" becomes "1-3".
        if (cli.getParityGroupId() != null && !cli.getParityGroupId().isEmpty()) {
            if ((!cli.getParityGroupId().equals("-"))) {
                String parityGroupId[] = null;
                String parityGroupIdss[] = null;
                Integer gno1;
                Integer sgno1;
                // The separator is detected as a whitespace-delimited token, so "1-1 , 1-2" splits
                // on "," and each part is trimmed, while text with no separator is handled as a
                // single pair.
                String splitKey = getParityGroupIdSplitKey(cli.getParityGroupId());
                String parityIDString[] = new String[1];
                if (null == splitKey) {
                    parityGroupIdss = cli.getParityGroupId().split("-");
                    gno1 = Integer.parseInt(parityGroupIdss[0]);
                    sgno1 = Integer.parseInt(parityGroupIdss[1]);
                    
                    parityIDString[0] = gno1.toString() + "-" + sgno1.toString();
                } else {
                    parityGroupId = cli.getParityGroupId().split(splitKey);
                    parityIDString = new String[parityGroupId.length];
                    
                    // The index advances for every part, so a part that does not split into
                    // exactly two pieces leaves a null at its position in the output array.
                    int count = 0;
                    for (String parityID : parityGroupId) {
                        parityGroupIdss = parityID.trim().split("-");
                        if (parityGroupIdss != null && parityGroupIdss.length == 2) {
                            gno1 = Integer.parseInt(parityGroupIdss[0]);
                            sgno1 = Integer.parseInt(parityGroupIdss[1]);
                            
                            parityIDString[count] = gno1.toString() + "-" + sgno1.toString();
                        }
                        count++;
                    }
                }
                
                ldev.setParityGroupIds(parityIDString);
            }
        }
        // For a row id like "100 VIR_LDEV : 200", the split gives [100, 200]; with the
        // virtual-serial flag set, ldevId becomes 200 and virtualLdevId 100, and without it the
        // two values are swapped. A plain id sets ldevId only.
        if (cli.getLdevId() != null) {
            List<Integer> ldevIds = identifyVirtualLdevId(cli.getLdevId());
            if (ldevIds != null) {
                if (ldevIds.size() == 2) {
                    if (isVirtualSerialPresent) {
                        ldev.setLdevId(ldevIds.get(1));
                        ldev.setVirtualLdevId(ldevIds.get(0));
                    } else {
                        ldev.setLdevId(ldevIds.get(0));
                        ldev.setVirtualLdevId(ldevIds.get(1));
                    }
                    
                } else if (ldevIds.get(0) != null) {
                    ldev.setLdevId(ldevIds.get(0));
                }
            }
        }
        
        ldev.setNumOfParityGroups(cli.getNumOfParityGroups());
        if (cli.getLabel() != null && (!cli.getLabel().isEmpty())) {
            ldev.setLabel(cli.getLabel());
        }
        ldev.setMpBladeId(cli.getMpBladeId());
        String port = cli.getPorts();
        List<Ports> ports = new ArrayList<Ports>();
        
        String[] portIds = null;
        // Port entries are separated by ": ", and each entry is parsed on its own by
        // createPortObj.
        if (port != null && !port.isEmpty() && !port.equals("-")) {
            portIds = cli.getPorts().split(": ");
        }
        
        if (portIds != null) {
            for (String portID : portIds) {
                ports.add(createPortObj(portID));
            }
        }
        
        if (!ports.isEmpty()) {
            ldev.setPorts(ports);
        }
        
        // A port count of zero is treated like a missing count, so the property stays unset.
        if (cli.getNumOfPorts() != null && cli.getNumOfPorts() != 0) {
            ldev.setNumOfPorts(cli.getNumOfPorts());
        }
        String externalPorts = cli.getExternalPorts();
        List<ExternalPorts> externalPort = new ArrayList<ExternalPorts>();
        
        String[] externalportsArray = null;
        if (externalPorts != null && !externalPorts.isEmpty() && !externalPorts.equals("-")) {
            externalportsArray = cli.getExternalPorts().split(": ");
        }
        if (externalportsArray != null) {
            for (String portID : externalportsArray) {
                externalPort.add(createExternalPortObj(portID));
            }
        }
        if (!externalPort.isEmpty()) {
            ldev.setExternalPorts(externalPort);
        }
        // NumberUtils.toInt returns 0 for non-numeric text, so a value such as "-" is stored as
        // physical id 0.
        if ((cli.getPhysicalLdevId() != null && !cli.getPhysicalLdevId().isEmpty())) {
            ldev.setPhysicalLdevId(NumberUtils.toInt(cli.getPhysicalLdevId()));
        }
        // The physical serial is formatted with the model of the storage the session is logged in
        // to, not with the model of the storage argument.
        if (cli.getPhysicalSerialNumber() != null && !(cli.getPhysicalSerialNumber().equals("-"))) {
            ldev.setPhysicalSerialNumber(StorageModelUtil.outputSerialNumber(selfStorageModel,
                    Integer.parseInt(cli.getPhysicalSerialNumber())));
        }
        
        if (cli.getAttributes() != null) {
            ldev.setAttributes(convertLdevAttributes(cli.getAttributes()));
        }
        if (cli.getRaidLevel() != null && (!cli.getRaidLevel().equals("-"))) {
            ldev.setRaidLevel(cli.getRaidLevel());
        }
        if (cli.getRaidType() != null && (!cli.getRaidType().equals("-"))) {
            ldev.setRaidType(cli.getRaidType());
        }
        ldev.setResourceGroupId(cli.getResourceGroupId());
        if (cli.getSnapshotPoolId() != null) {
            ldev.setSnapshotPoolId(cli.getSnapshotPoolId());
        }
        if (cli.getSsid() != null && !(cli.getSsid().equals("-"))) {
            ldev.setSsid(cli.getSsid());
        }
        // The status "NONE", in any letter case, is reported as "Unknown".
        if (cli.getStatus() != null && (!cli.getStatus().equals("-"))) {
            if (!"NONE".equalsIgnoreCase(cli.getStatus())) {
                ldev.setStatus(cli.getStatus());
            } else {
                ldev.setStatus("Unknown");
            }
        }
        
        // This runs after the id split above, so a separate virtual id field, when present,
        // overwrites the virtual id taken from the split.
        if (cli.getVirtualLdevId() != null) {
            ldev.setVirtualLdevId(NumberUtils.toInt(cli.getVirtualLdevId()));
        }
        if (cli.getComposingPoolId() != null) {
            ldev.setComposingPoolId(cli.getComposingPoolId());
        }
        
        if (cli.getBlockCapacity() != null && !(cli.getBlockCapacity().toString().equals("-"))) {
            ldev.setBlockCapacity(cli.getBlockCapacity());
            String byteFormatCapacity = DataConvertUtil.convertBlocktoByteWithUnit(cli.getBlockCapacity());
            if (byteFormatCapacity != null) {
                ldev.setByteFormatCapacity(byteFormatCapacity);
            } else {
                ldev.setByteFormatCapacity("Unknown");
            }
        }
        
        if (cli.getEmulationType() != null && (!cli.getEmulationType().equals("-"))) {
            ldev.setEmulationType(cli.getEmulationType());
        }
        
        // Operation type and its progress rate are copied together, and only when an operation is
        // actually reported, so the rate never appears on its own.
        if (cli.getOperationType() != null && !cli.getOperationType().equals("NONE")
                && !cli.getOperationType().equals("-")) {
            ldev.setOperationType(cli.getOperationType());
            ldev.setPreparingOperationProgressRate(cli.getOperationProgressRate());
        }
        if (cli.getExternalVenderId() != null && !cli.getExternalVenderId().equals("-")) {
            ldev.setExternalVendorId(cli.getExternalVenderId());
        }
        if (cli.getExternalProductId() != null && !cli.getExternalProductId().equals("-")) {
            ldev.setExternalProductId(cli.getExternalProductId());
        }
        if (cli.getExternalVolumeId() != null && !cli.getExternalVolumeId().equals("-")) {
            ldev.setExternalVolumeId(cli.getExternalVolumeId());
        }
        if (cli.getExternalVolumeIdString() != null && !cli.getExternalVolumeIdString().equals("-")) {
            ldev.setExternalVolumeIdString(cli.getExternalVolumeIdString());
        }
        ldev.setQuorumDiskId(cli.getQuorumDiskId());
        // Quorum storage types that are not known enum names map to Unknown instead of making
        // valueOf throw.
        if (cli.getQuorumStorageTypeId() != null) {
            if (EnumUtil.checkEnumExists(QuorumStorageTypeId.class, cli.getQuorumStorageTypeId())) {
                ldev.setQuorumStorageTypeId(QuorumStorageTypeId.valueOf(cli.getQuorumStorageTypeId()));
            } else {
                ldev.setQuorumStorageTypeId(QuorumStorageTypeId.Unknown);
            }
        }
        // The quorum serial is formatted using the raw quorum type id text, not the converted
        // enum.
        if (cli.getQuorumStorageSerialNumber() != null && !(cli.getQuorumStorageSerialNumber().equals("-"))) {
            ldev.setQuorumStorageSerialNumber(StorageModelUtil.getOutputSerialNumberByRaidManagerStorageTypeId(
                    cli.getQuorumStorageTypeId(), cli.getQuorumStorageSerialNumber()));
        }
        ldev.setNumOfUsedBlock(cli.getUsedBlock());
        if (cli.getNumOfExternalPorts() != null) {
            // Integer.parseInt here throws NumberFormatException when the text is not numeric.
            ldev.setNumOfExternalPorts(Integer.parseInt(cli.getNumOfExternalPorts()));
        }
        
        ldev.setUsedCapacityForSnapshot(cli.getUsedCapacityForSnapshot());
        // Only the exact text "Enable" counts as enabled; any other non-null value sets the flag
        // to false.
        if (cli.getIsTierRelocationStatus() != null) {
            if ("Enable".equals(cli.getIsTierRelocationStatus())) {
                ldev.setIsRelocationEnabled(true);
            } else {
                ldev.setIsRelocationEnabled(false);
            }
        }
        ldev.setUsedCapacityPerTierLevel1(cli.getUsedCapacityPerTierLevel1());
        ldev.setUsedCapacityPerTierLevel2(cli.getUsedCapacityPerTierLevel2());
        ldev.setUsedCapacityPerTierLevel3(cli.getUsedCapacityPerTierLevel3());
        if (cli.getTierLevelForNewPageAllocation() != null) {
            ldev.setTierLevelForNewPageAllocation(cli.getTierLevelForNewPageAllocation());
        }
        
        // A numeric value sets the capacity and enables full allocation; a non-numeric value is
        // logged and disables it. "Disable" sets false only for HM800 and R800 series, and for
        // other series the flag stays unset.
        if (cli.getFullAllocationCapacity() != null && !"Disable".equals(cli.getFullAllocationCapacity())) {
            try {
                ldev.setFullAllocationCapacity(Long.valueOf(cli.getFullAllocationCapacity()));
                ldev.setIsFullAllocationEnabled(true);
            } catch (NumberFormatException e) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                        "fullAllocationCapacity=" + cli.getFullAllocationCapacity());
                logger.put(METHOD_NAME, logMsg);
                ldev.setIsFullAllocationEnabled(false);
            }
        } else if (cli.getFullAllocationCapacity() != null && "Disable".equals(cli.getFullAllocationCapacity())
                && (StorageSeries.HM800.equals(storage.getModel().getSeries()) || StorageSeries.R800.equals(storage
                        .getModel().getSeries()))) {
            ldev.setIsFullAllocationEnabled(false);
        }
        
        ldev.setTierLevel(cli.getTierLevel());
        if (cli.getTier1AllocationRateMinMax() != null) {
            // After removing whitespace, the text before ':' gives the max and the text after
            // gives the min, each without its first three characters; for example "xyz80:xyz20"
            // gives max 80 and min 20.
            String tierValue = cli.getTier1AllocationRateMinMax().replaceAll("\\s", "");
            String[] tier1MinMax = tierValue.split(":");
            if (tier1MinMax != null && tier1MinMax.length == 2) {
                ldev.setTier1AllocationRateMax(Integer.parseInt(tier1MinMax[0].substring(3)));
                ldev.setTier1AllocationRateMin(Integer.parseInt(tier1MinMax[1].substring(3)));
            }
            
        }
        if (cli.getTier3AllocationRateMinMax() != null) {
            String tierValue = cli.getTier3AllocationRateMinMax().replaceAll("\\s", "");
            String[] tier3MinMax = tierValue.split(":");
            if (tier3MinMax != null && tier3MinMax.length == 2) {
                ldev.setTier3AllocationRateMax(Integer.parseInt(tier3MinMax[0].substring(3)));
                ldev.setTier3AllocationRateMin(Integer.parseInt(tier3MinMax[1].substring(3)));
            }
        }
        
        if (cli.getDataReductionStatus() != null && !cli.getDataReductionStatus().equals("-")) {
            ldev.setDataReductionStatus(cli.getDataReductionStatus());
        }
        // The reduction progress rate is copied only while the reduction status is not one of the
        // settled states DISABLED, ENABLED or FAILED and an operation type is reported.
        if (cli.getDataReductionProgressRate() != null
                && (!(cli.getDataReductionStatus().equals("DISABLED")) && !(cli.getDataReductionStatus()
                        .equals("ENABLED")) && !(cli.getDataReductionStatus().equals("FAILED")) && !cli
                        .getOperationType().equals("-"))) {
            ldev.setDataReductionProgressRate(cli.getDataReductionProgressRate());
        }
        // Any mode other than DISABLED or COMPRESS is reported as "compression_deduplication".
        if (cli.getDataReductionMode() != null && !cli.getDataReductionMode().equals("-")) {
            String dataReductionMode = null;
            if (cli.getDataReductionMode().equals("DISABLED")) {
                dataReductionMode = "disabled";
            } else if (cli.getDataReductionMode().equals("COMPRESS")) {
                dataReductionMode = "compression";
            } else {
                dataReductionMode = "compression_deduplication";
            }
            ldev.setDataReductionMode(dataReductionMode);
        }
        
        return ldev;
    }
    
    // To put Ports attribute to Ports object
    private static Ports createPortObj(String port) {
        // For "CL1-A-3 5 my host", the first five characters give port "CL1-A", the text after the
        // sixth character gives host group number 3, the LUN is 5, and the remaining tokens are
        // joined back into the name "my host". Entries with fewer than three tokens return an
        // empty Ports object.
        String[] portSplit = port.split(" ");
        Ports ports = new Ports();
        if (portSplit != null && portSplit.length > 2) {
            ports.setPortId(portSplit[0].substring(0, 5));
            ports.setHostGroupNumber(Integer.parseInt(portSplit[0].substring(6)));
            ports.setLun(Integer.parseInt(portSplit[1]));
            String hostGroupName = "";
            for (int i = 2; i < portSplit.length; i++) {
                if (i == 2) {
                    hostGroupName = portSplit[i];
                } else {
                    hostGroupName += " " + portSplit[i];
                }
            }
            if (!hostGroupName.equals("")) {
                ports.setHostGroupName(hostGroupName);
            }
        }
        return ports;
    }
    
    private static ExternalPorts createExternalPortObj(String port) {
        String[] portSplit = port.split(" ");
        ExternalPorts ports = new ExternalPorts();
        // External entries must have exactly three tokens (port with group, LUN, WWN); any other
        // shape returns an empty ExternalPorts object.
        if (portSplit != null && portSplit.length == 3) {
            ports.setPortId(portSplit[0].substring(0, 5));
            ports.setHostGroupNumber(Integer.parseInt(portSplit[0].substring(6)));
            ports.setLun(Integer.parseInt(portSplit[1]));
            ports.setWwn(portSplit[2]);
        }
        return ports;
    }
    
    // To identify physical and Virtual ldevId && round trip support
    private static List<Integer> identifyVirtualLdevId(String ldevId) {
        List<Integer> ldevIDs = new ArrayList<Integer>();
        String splitKey = virtualOrPhySplit(ldevId);
        if (splitKey == null) {
            ldevIDs.add(NumberUtils.toInt(ldevId));
            return ldevIDs;
        } else {
            // The split key is applied as a regular expression and includes its surrounding
            // spaces, so the text must match that spacing exactly; otherwise the result is not two
            // parts and the list stays empty.
            String[] splitLdevId = ldevId.split(splitKey);
            if (splitLdevId.length == 2) {
                ldevIDs.add(NumberUtils.toInt(splitLdevId[0]));
                ldevIDs.add(NumberUtils.toInt(splitLdevId[1]));
            }
        }
        return ldevIDs;
    }
    
    // To identify physical and virtual serial number && round trip support
    private static List<String> identifyVirtualSerialNumber(String serialNumber) {
        // Returns a single-element list for a plain serial and two elements for a marked one, and
        // createLdev uses a virtual serial only in the two-element case.
        List<String> serialNumbers = new ArrayList<String>();
        String splitKey = virtualOrPhySplit(serialNumber);
        if (splitKey == null) {
            serialNumbers.add(serialNumber);
            return serialNumbers;
        } else {
            String[] splitSerialNumber = serialNumber.split(splitKey);
            if (splitSerialNumber.length == 2) {
                serialNumbers.add(splitSerialNumber[0]);
                serialNumbers.add(splitSerialNumber[1]);
            }
        }
        return serialNumbers;
    }
    
    private static String virtualOrPhySplit(String attribute) {
        // Markers are matched as whitespace-separated tokens, in the order VIR_LDEV, PHY_LDEV,
        // PHY_Serial#; the serial key has two spaces before its colon, unlike the LDEV keys.
        List<String> attributeList = Arrays.asList(attribute.split("\\s+"));
        if (attributeList.contains("VIR_LDEV")) {
            return " VIR_LDEV : ";
        } else if (attributeList.contains("PHY_LDEV")) {
            return " PHY_LDEV : ";
        } else if (attributeList.contains("PHY_Serial#")) {
            return " PHY_Serial#  : ";
        }
        return null;
    }
    
    // To identify , and : support for ParityGroupID round trip support
    private static String getParityGroupIdSplitKey(String attribute) {
        // A "," token wins over a ":" token; the colon key carries spaces because parts are split
        // on " : " exactly.
        List<String> attributeList = Arrays.asList(attribute.split("\\s+"));
        if (attributeList.contains(",")) {
            return ",";
        } else if (attributeList.contains(":")) {
            return " : ";
        }
        return null;
    }
    
    // To support condition checks in Ldev attribute list
    private static String[] convertLdevAttributes(String[] attributes) {
        // The array is copied into a mutable list because entries are removed and added below.
        ArrayList<String> attributeList = new ArrayList<String>();
        attributeList.addAll(Arrays.asList(attributes));
        
        // When HDT is present, one HDP entry is dropped, so the volume is reported only under the
        // HDT attribute.
        if (attributeList.contains("HDP") && attributeList.contains("HDT")) {
            attributeList.remove(attributeList.indexOf("HDP"));
        }
        
        // Any SMRT entry causes every THP and SMRT entry to be removed and a single "ST" to be
        // appended; for example [CVS, THP, SMRT] becomes [CVS, ST].
        if (attributeList.contains("SMRT")) {
            String volType = null;
            Iterator<String> it = attributeList.iterator();
            while (it.hasNext()) {
                volType = it.next();
                if ("THP".equals(volType)) {
                    it.remove();
                } else if ("SMRT".equals(volType)) {
                    it.remove();
                }
            }
            attributeList.add("ST");
        } 
        return attributeList.toArray(new String[0]);
    }
    
    /**
     * Returns true only when a virtual serial was requested, it equals this storage's serial, the
     * mapped Ldev has no virtual id, and its emulation type contains "NOT DEFINED"; every other
     * case keeps the row.
     */
    private static boolean checkVirtualUndefinedLdev(boolean isVirtualSerialNumber, final StorageEntity storage,
            int virtualSerialNumberValue, Ldev ldev) {
        if (isVirtualSerialNumber) {
            if (storage.getSerialNumber() == virtualSerialNumberValue) {
                if (ldev.getVirtualLdevId() == null && ldev.getEmulationType().contains("NOT DEFINED")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
