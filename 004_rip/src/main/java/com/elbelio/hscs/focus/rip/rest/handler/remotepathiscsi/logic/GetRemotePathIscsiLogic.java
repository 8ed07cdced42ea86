/*
 * Lists or looks up iSCSI remote paths by running the RAID manager "rtar" query and turning each
 * parsed CLI row into a REST RemotePathIscsi model. Both public methods share one flow: run the
 * query, load the remote storages registered for the local storage device from the database only
 * when rows came back, then convert rows with createRemotePathIscsi. RaidManagerException is
 * rethrown when it carries a full SSB code; otherwise it is mapped to a message and HTTP status,
 * and a RestException is thrown from the finally block.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePathIscsi;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.RemotePathGroupMsgIdSelector;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.RemotePathIscsiObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetRemotePathIscsiLogic {
    
    /**
     * Column-to-field mapping for CliRemotePathIscsi, built once per instance and handed to each
     * new grid parser so CLI output rows become CliRemotePathIscsi objects.
     */
    private CliFieldMapping.CliJavaMapping<CliRemotePathIscsi> defs = CliFieldMapping
            .createCliJavaMapping(CliRemotePathIscsi.class);

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetRemotePathIscsiLogic.class);

    /**
     * Context passed to RemoteStorageInfoUtils to read remote storage records from the database.
     */
    private RipManagerContext rip;

    public GetRemotePathIscsiLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * Returns every remote path row as a model; an empty query result yields an empty list without
     * touching the database.
     */
    public List<RemotePathIscsi> getAllRemotePathIscsis(IChannel session) throws RipException {
        final String METHOD_NAME = "getAllRemotePathIscsis";
        logger.beginMethod(METHOD_NAME);

        CliGridResultParser<CliRemotePathIscsi> stdout = new CliGridResultParser<>(defs);
        List<RemotePathIscsi> remotePathIscsi = new ArrayList<>();
        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;

        try {
            // The int array lists the exit codes that count as success, so only 0 is accepted
            // here.
            session.createRaidCfg().query("rtar").execute(stdout, new int[] { 0 });

            // Get Remote Storages from DB
            List<RemoteStorage> remoteStorageList = new ArrayList<>();
            // The database is read only when the query returned rows, which avoids a lookup for an
            // empty result.
            if (!stdout.getResources().isEmpty()) {
                remoteStorageList = RemoteStorageInfoUtils.getRemoteStoragesFromDb(rip,
                        session.getAuthentication().getStorage().getDevId());
            }

            for (CliRemotePathIscsi cli : stdout.getResources()) {
                // raidComを使用し、取得した値を設定する。*についてもそのまま返却する
                RemotePathIscsi rIscsi = createRemotePathIscsi(cli, remoteStorageList);
                if (rIscsi != null) {
                    remotePathIscsi.add(rIscsi);
                }
            }
        } catch (RaidManagerException e) {
            RemotePathIscsiMsgIdSelector remotePathIscsiMsgIdSelector = new RemotePathIscsiMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // An exception whose SSB code has both parts set is passed up unchanged; a missing
            // code or missing part is translated by the selector into a message and a collection
            // status code.
            if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
                remotePathIscsiMsgIdSelector.errCodeAnalizer();
                msg = remotePathIscsiMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(remotePathIscsiMsgIdSelector.getErrorCode());
                // A 200 from the collection mapping means the error is treated as "no data", so
                // clearing msg makes the method return the list built so far (normally empty)
                // instead of throwing.
                if (statusCode == 200) {
                    msg = null;
                }
            } else {
                // Marks the rethrow so the finally block does not replace this exception with a
                // RestException.
                isThrowed = true;
                throw e;
            }
        } finally {
            logger.endMethod(METHOD_NAME);
            // Runs after both normal and caught paths; the end of the method is logged before any
            // RestException is raised.
            if (!isThrowed && msg != null) {
                throw new RestException(statusCode, msg);
            }
        }
        return remotePathIscsi;
    }
    
    /**
     * Finds the one row whose remote serial number, remote storage type id, local port and remote
     * port all match the object id, compared without case; when nothing matches, the empty model
     * created below is returned rather than null or an error.
     */
    public RemotePathIscsi getSingleRemotePathIscsi(IChannel session, RemotePathIscsiObjectIdModel remotePathIscsiObjectIdModel, boolean isPreparation) throws RipException {
        final String METHOD_NAME = "getSingleRemotePathIscsi";
        logger.beginMethod(METHOD_NAME);

        CliGridResultParser<CliRemotePathIscsi> stdout = new CliGridResultParser<>(defs);
        Boolean isThrowed = false;
        LogMsg msg = null;
        // Default result returned when no row matches.
        RemotePathIscsi remotePathIscsi = new RemotePathIscsi();
        int statusCode = 0;

        String remoteSerialNumber = remotePathIscsiObjectIdModel.getRemoteSerialNumber();
        String remoteStorageTypeId = remotePathIscsiObjectIdModel.getRemoteStorageTypeId();
        String localPortId = remotePathIscsiObjectIdModel.getLocalPortId();
        String remotePortId = remotePathIscsiObjectIdModel.getRemotePortId();

        try {
            session.createRaidCfg().query("rtar").execute(stdout, new int[] { 0 });

            // Get Remote Storages from DB
            List<RemoteStorage> remoteStorageList = new ArrayList<>();
            String editRemoteSerialNumber = null;
            if (!stdout.getResources().isEmpty()) {
                remoteStorageList = RemoteStorageInfoUtils.getRemoteStoragesFromDb(rip,
                        session.getAuthentication().getStorage().getDevId());
                // The request's serial number is converted into the form the RAID manager prints,
                // so it can be compared with the raw CLI column in the loop; it stays null only
                // when there are no rows, in which case the loop does not run.
                editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(remoteStorageTypeId,
                        remoteSerialNumber);
            }

            for (CliRemotePathIscsi cli : stdout.getResources()) {
                // raidComを使用し、取得した値を設定する。*についてもそのまま返却する
                if (editRemoteSerialNumber.equalsIgnoreCase(cli.getRemoteSerialNumber())
                                && remoteStorageTypeId.equalsIgnoreCase(cli.getRemotestorageTypeId())
                                && localPortId.equalsIgnoreCase(cli.getLocalPortId())
                                && remotePortId.equalsIgnoreCase(cli.getRemotePortId())) {
                    remotePathIscsi = createRemotePathIscsi(cli, remoteStorageList);
                    // Stops at the first matching row, so later duplicates are ignored.
                    break;
                }
            }
        } catch (RaidManagerException e) {
            // The group message selector is used here, and the status comes from getHttpStatusCode
            // with isPreparation rather than the collection mapping, so no 200 case clears the
            // message.
            RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
                remotePathGroupMsgIdSelector.errCodeAnalizer();
                msg = remotePathGroupMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode(), isPreparation);
            } else {
                isThrowed = true;
                throw e;
            }
        } finally {
            logger.endMethod(METHOD_NAME);
            if (!isThrowed && msg != null) {
                throw new RestException(statusCode, msg);
            }
        }
        return remotePathIscsi;
    }

    /**
     * Builds the REST model from one CLI row; "-" in a column is treated as "no value" and leaves
     * that field unset, while other values, "*" included, are copied.
     */
    private RemotePathIscsi createRemotePathIscsi(CliRemotePathIscsi cli, List<RemoteStorage> remoteStorageList)
            throws RestException {
        RemotePathIscsi remotePathIscsi = new RemotePathIscsi();

        // Set Remote Storage Device ID and Remote Storage Model
        if (cli.getRemoteSerialNumber() != null) {
            // The storage lookup uses the raw CLI serial number, not the converted form set below;
            // with no match the device id and model stay unset.
            RemoteStorage remoteStorage = RemoteStorageInfoUtils.getStorage(cli.getRemoteSerialNumber(),
                    remoteStorageList);
            if (remoteStorage != null) {
                remotePathIscsi.setRemoteStorageDeviceId(remoteStorage.getstorageDeviceId());
                remotePathIscsi.setRemoteStorageModel(remoteStorage.getModel());
            }
        }

        if (null != cli.getLocalPortId() && !"-".equals(cli.getLocalPortId())) {
            remotePathIscsi.setLocalPortId(cli.getLocalPortId());
        }

        if (null != cli.getRemoteSerialNumber()
                && !"-".equals(cli.getRemoteSerialNumber())) {
            // The serial number is rewritten for output based on the CLI storage type id, so the
            // returned value can differ from the CLI column.
            String editRemoteSerialNumber = StorageModelUtil
                    .getOutputSerialNumberByRaidManagerStorageTypeId(cli.getRemotestorageTypeId(),
                            cli.getRemoteSerialNumber());
            remotePathIscsi.setRemoteSerialNumber(editRemoteSerialNumber);
        }

        if (null != cli.getRemotestorageTypeId()
                && !"-".equals(cli.getRemotestorageTypeId())) {
            remotePathIscsi.setRemoteStorageTypeId(getRemotestorageTypeId(cli));
        }

        if (null != cli.getRemotePortId() && !"-".equals(cli.getRemotePortId())) {
            remotePathIscsi.setRemotePortId(cli.getRemotePortId());
        }

        if (null != cli.getRemoteIpAddress() && !"-".equals(cli.getRemoteIpAddress())) {
            remotePathIscsi.setRemoteIpAddress(cli.getRemoteIpAddress());
        }

        // The TCP port has no "-" check; any non-null value is copied.
        if (null != cli.getRemoteTcpPort()) {
            remotePathIscsi.setRemoteTcpPort(cli.getRemoteTcpPort());
        }

        // The object id is built from the fields already set on the model, so this must stay after
        // every setter above.
        String remoteObjId = RemotePathIscsiObjectIdUtil.makeObjectIdForRemotePathIscsi(remotePathIscsi);
        remotePathIscsi.setRemoteIscsiPortId(remoteObjId);

        return remotePathIscsi;
    }

	/**
	 * Looks up the SeriesNameType constant for the CLI type id and returns its model name; an
	 * unknown id gives null, which leaves the field unset on the model.
	 */
	private String getRemotestorageTypeId(CliRemotePathIscsi cli) {
		String seriesName = null;
		SeriesNameType seriesNameEnum = EnumUtil.enumOf(SeriesNameType.class, cli.getRemotestorageTypeId());
		if (seriesNameEnum != null) {
		    seriesName = seriesNameEnum.getModel();
		}
		return seriesName;
	}
}
