/*
 * Reads CLPR details for a storage system by joining two sources: the rows of a raidcfg "clpr"
 * query run over the given CLI channel, and the CLPR list read over an RMI interface connection.
 * Both public methods run the CLI query first. A failure there becomes either the original
 * exception or a RestException with an HTTP status. They then open the RMI connection, pair CLI
 * rows with RMI entries by CLPR number, and build each Clpr model through getClprInfo. The RMI
 * connection is closed on every path, and a close failure is attached as suppressed to any earlier
 * error.
 */
package com.elbelio.hscs.focus.rip.rest.handler.clpr.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliClpr;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.Clpr;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ClprObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetClprLogic {
    /**
     * Column-to-field mapping given to every CliGridResultParser this class creates, so each
     * query's output is parsed into CliClpr rows the same way.
     */
    private CliFieldMapping.CliJavaMapping<CliClpr> defs;

    public GetClprLogic(CliFieldMapping.CliJavaMapping<CliClpr> defs) {
        this.defs = defs;
    }

    /**
     * Returns the Clpr whose ID equals the one in clprObjectIdModel, or null when no CLI row and
     * RMI entry both carry it. isPreparation only affects the HTTP status chosen for a CLI
     * failure, and query is not read.
     */
    public Clpr getSpecifiedClpr(StorageEntity storage, IChannel session, ClprObjectIdModel clprObjectIdModel, RipManagerContext rip, RestQuery query, boolean isPreparation, Authentication auth) throws RipException {
        CliGridResultParser<CliClpr> stdoutKeyOpt = new CliGridResultParser<>(this.defs);
        Integer inputClprId = clprObjectIdModel.getClprId();
        int statusCode = 0;
        Clpr clpr = null;

        try {
            // This call fills the parser, and its resources are read only after the RMI data has
            // been fetched.
            session.createRaidCfg().query("clpr").execute(stdoutKeyOpt, new int[]{0});
        } catch (RaidManagerException e) {
            ClprMsgIdSelector clprMsgIdSelector = new ClprMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // An exception carrying both SSB parts is passed up unchanged; only errors without a
            // full SSB code are translated below into a RestException.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                throw e;
            }

            clprMsgIdSelector.errCodeAnalizer();
            LogMsg msg = clprMsgIdSelector.getMsg();
            // The single-resource status comes from getHttpStatusCode, which also takes
            // isPreparation; getAllClprs uses the collection mapper instead.
            statusCode = StatusCodeAnalyser.getHttpStatusCode(clprMsgIdSelector.getErrorCode(), isPreparation);
            throw new RestException(statusCode, msg);
        }

        // Opened only after the CLI query succeeded, so a CLI failure never leaves a connection to
        // close.
        IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth);
        Throwable primaryError = null;

        try {
            RmiInterfacePRMClass partitionInfo = ClprUtil.getPartionInfo(rip, rmiConnection);
            List<RmiInterfaceClprClass> clprList = ClprUtil.getCLPRInfo(partitionInfo);

            for (CliClpr cli : stdoutKeyOpt.getResources()) {
                // equals is used for the Integer match, so a row with a null ID is skipped. A
                // matching row with no RMI counterpart does not end the search: the outer loop
                // goes on to later rows.
                if (inputClprId.equals(cli.getClprId())) {
                    for (RmiInterfaceClprClass clprInfo : clprList) {
                        // RMI numbers are shorts, so the ID is narrowed before comparing: ID 3
                        // matches clprNumber 3. Returning from inside try still runs finally, so
                        // the connection is closed.
                        if (inputClprId.shortValue() == clprInfo.getClprNumber()) {
                            clpr = getClprInfo(storage, cli, clprInfo);
                            return clpr;
                        }
                    }
                }
            }
            // Reached when nothing paired; the caller receives null rather than an exception.
            return clpr;
        } catch (Throwable thrown) {
            // Recorded so the finally block can attach a close failure to it instead of letting
            // that failure replace it.
            primaryError = thrown;
            throw thrown;
        } finally {
            if (rmiConnection != null) {
                if (primaryError != null) {
                    try {
                        rmiConnection.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    // With no earlier error, a close failure propagates as the method's own
                    // exception.
                    rmiConnection.close();
                }
            }

        }
    }

    /**
     * Lists every CLPR present in both sources, in CLI row order. A CLI failure is mapped with the
     * collection status mapper, and query is not read.
     */
    public List<Clpr> getAllClprs(StorageEntity storage, IChannel session, RestQuery query, RipManagerContext rip, Authentication auth) throws RipException {
        CliGridResultParser<CliClpr> stdout = new CliGridResultParser<>(this.defs);
        List<Clpr> clprs = new ArrayList<>();
        int statusCode = 0;

        try {
            session.createRaidCfg().query("clpr").execute(stdout, new int[]{0});
        } catch (RaidManagerException e) {
            ClprMsgIdSelector clprMsgIdSelector = new ClprMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                throw e;
            }

            clprMsgIdSelector.errCodeAnalizer();
            LogMsg msg = clprMsgIdSelector.getMsg();
            statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(clprMsgIdSelector.getErrorCode());
            throw new RestException(statusCode, msg);
        }

        IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth);
        Throwable primaryError = null;

        try {
            RmiInterfacePRMClass partitionInfo = ClprUtil.getPartionInfo(rip, rmiConnection);
            List<RmiInterfaceClprClass> clprList = ClprUtil.getCLPRInfo(partitionInfo);

            for (CliClpr cli : stdout.getResources()) {
                // Each CLI row is checked against every RMI entry. A row with no RMI entry is left
                // out, and a row matching several entries is added once per match.
                for (RmiInterfaceClprClass clprInfo : clprList) {
                    Integer clprId = cli.getClprId();
                    if (clprId != null && clprId.shortValue() == clprInfo.getClprNumber()) {
                        Clpr clpr = getClprInfo(storage, cli, clprInfo);
                        clprs.add(clpr);
                    }
                }
            }
        } catch (Throwable thrown) {
            primaryError = thrown;
            throw thrown;
        } finally {
            if (rmiConnection != null) {
                if (primaryError != null) {
                    try {
                        rmiConnection.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    rmiConnection.close();
                }
            }

        }

        return clprs;
    }

    /**
     * Copies each CLI field that is present and not the "-" placeholder, comparing its string form
     * so numeric fields are checked the same way; skipped fields stay unset. For example, a row
     * with name "-" and usage rate 40 yields a Clpr with no name and rate 40.
     */
    private static Clpr getClprInfo(StorageEntity storage, CliClpr cli, RmiInterfaceClprClass rmiClprInfo ) throws RestException {
        Clpr clpr = new Clpr();
        if (cli.getClprId() != null && !cli.getClprId().toString().equals("-")) {
            clpr.setClprId(cli.getClprId());
        }

        if (cli.getClprName() != null && !cli.getClprName().equals("-")) {
            clpr.setClprName(cli.getClprName());
        }

        if (cli.getCacheMemoryCapacity() != null && !cli.getCacheMemoryCapacity().toString().equals("-")) {
            clpr.setCacheMemoryCapacity(cli.getCacheMemoryCapacity());
        }

        if (cli.getCacheMemoryUsedCapacity() != null && !cli.getCacheMemoryUsedCapacity().toString().equals("-")) {
            clpr.setCacheMemoryUsedCapacity(cli.getCacheMemoryUsedCapacity());
        }

        if (cli.getWritePendingDataCapacity() != null && !cli.getWritePendingDataCapacity().toString().equals("-")) {
            clpr.setWritePendingDataCapacity(cli.getWritePendingDataCapacity());
        }

        if (cli.getSideFilesCapacity() != null && !cli.getSideFilesCapacity().toString().equals("-")) {
            clpr.setSideFilesCapacity(cli.getSideFilesCapacity());
        }

        if (cli.getCacheUsageRate() != null && !cli.getCacheUsageRate().toString().equals("-")) {
            clpr.setCacheUsageRate(cli.getCacheUsageRate());
        }

        if (cli.getWritePendingDataRate() != null && !cli.getWritePendingDataRate().toString().equals("-")) {
            clpr.setWritePendingDataRate(cli.getWritePendingDataRate());
        }

        if (cli.getSideFilesUsageRate() != null && !cli.getSideFilesUsageRate().toString().equals("-")) {
            clpr.setSideFilesUsageRate(cli.getSideFilesUsageRate());
        }

        // Resident cache size and extent count come from the RMI entry and are filled only when
        // the storage series is not HM800; for HM800 they stay unset.
        if (!StorageSeries.HM800.equals(storage.getModel().getSeries())) {
            clpr.setResidentCacheSize((long) rmiClprInfo.getDcrCapacity());
            clpr.setNumberOfResidentExtents(rmiClprInfo.getDcrExtentLimit());
        }

        return clpr;
    }
}
