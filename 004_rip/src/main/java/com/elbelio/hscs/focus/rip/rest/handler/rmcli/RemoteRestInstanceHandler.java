/*
 * Opens or tears down RAID manager instances for REST callers and answers synchronously with their
 * instance numbers and status. A POST takes one of four paths depending on the body and query.
 * With no copy group name it opens a general channel, which is a VDKC channel when the query
 * carries a virtual serial number. With a copy group and a remote storage it opens a cipher remote
 * pair channel. That channel is left open and registered in RemotePairChannelInfoMap, which the
 * DELETE remote branch later clears by the primary instance number. With a copy group and no
 * remote storage it opens a local pair channel and reports both its primary and secondary
 * instance.
 */
package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance.InstanceStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RemotePairChannelInfoMap;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRemoteRestInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.query.RestRemoteRestInstanceQuery;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Handler for the PrivateRemoteRestInstance resource. <br>
 *
 */
public class RemoteRestInstanceHandler extends DefaultObjectHandler {

    private static ICommonLogger logger =
        CommonLoggerFactory.getLogger(RemoteRestInstanceHandler.class);

    /**
     * Constructor.
     *
     * @param rip
     *            RipManagerContext
     */
    public RemoteRestInstanceHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.PrivateRemoteRestInstance, rip);
        // A single resource accepts only DELETE and the collection accepts only POST, and both are
        // handled synchronously.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.POST);
        setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE);
        // DELETE is allowed a request body because both delete branches read the branch choice and
        // pair settings from the body model.
        setAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE),
            new HashSet<AllowMethod>(Arrays.asList(AllowMethod.DELETE)));
        // The return value is discarded, so the call is made only for its effect on the shared
        // channel map that the POST and DELETE remote branches use.
        RemotePairChannelInfoMap.getInstance();
    }

    @Override
    public HttpResult<?> handlePostMethodSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "handlePostMethodSync";
        // The try/finally makes endMethod log even when a RipException or runtime exception leaves
        // the method.
        try {
            Object[] logParam = { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);

            // get data
            RestRemoteRestInstance result = new RestRemoteRestInstance();
            Authentication auth = query.getAuthentication();
            RestRemoteRestInstance remoteRestInstance = (RestRemoteRestInstance) query.getBodyRootModel();
            RestRemoteRestInstanceQuery queryModelBase = (RestRemoteRestInstanceQuery) query.getRequestData().getQueryModel();

            // VDKCの場合
            if(remoteRestInstance.getCopyGroupName() == null) {
                // A virtual serial number in the query routes the request to the VDKC channel
                // instead of the normal general channel.
                if (queryModelBase.getVirtualSerialNumber() != null) {
                    // A non-numeric serial makes parseInt throw NumberFormatException, which is
                    // not a RipException, before any channel is opened.
                    int vdkcSerialNumber = Integer.parseInt(queryModelBase.getVirtualSerialNumber());
                    String virtualStorageTypeId = query.getTempDmnData().getVirtualStorageTypeId();
                    // The serial is adjusted for the virtual storage type before it is used to
                    // open the channel, so the raw query value is never passed to the RAID
                    // manager.
                    vdkcSerialNumber = StorageModelUtil
                        .getEditedSerialNumberByRaidManagerStorageTypeId(virtualStorageTypeId,
                            vdkcSerialNumber);
                    // Try-with-resources closes the channel once the id and status are read, so
                    // this branch only reports the instance and keeps nothing open.
                    try (IChannel rmInstances = RestUtil.openVdkcGeneralChannel(this.rip,
                        vdkcSerialNumber, auth, virtualStorageTypeId);) {
                        RaidManagerInstance raidManagerInstance = rmInstances.getInstance();
                        // instance情報
                        int instanceNumber = raidManagerInstance.getInstanceId();
                        InstanceStatus instanceStatus = raidManagerInstance.getStatus();

                        // The numeric id is reported as a decimal string, for example 5 becomes
                        // "5".
                        result.setPrimaryInstanceNumber(String.valueOf(instanceNumber));
                        result.setPrimaryInstanceStatus(instanceStatus.toString());
                        result.setPrimary(true);
                    } catch (RipException e) {
                        // The catch only rethrows, so RipException and unchecked exceptions both
                        // reach the caller unchanged.
                        throw e;
                    }
                } else {
                    // normal
                    try (IChannel rmInstances = RestUtil.openGeneralChannel(this.rip, auth);) {
                        RaidManagerInstance raidManagerInstance = rmInstances.getInstance();
                        // instance情報
                        int instanceNumber = raidManagerInstance.getInstanceId();
                        InstanceStatus instanceStatus = raidManagerInstance.getStatus();

                        result.setPrimaryInstanceNumber(String.valueOf(instanceNumber));
                        result.setPrimaryInstanceStatus(instanceStatus.toString());
                        result.setPrimary(true);
                    } catch (RipException e) {
                        throw e;
                    }
                }
            // TC branch
            } else {
                // A remote storage in the body selects the remote REST pair path, and otherwise
                // the copy group is handled as a local pair.
                if (remoteRestInstance.getRemoteStorage() != null) {
                    // remote rest branch
                    RemotePair remotePair = new RemotePair();
                    // Replication type 1 is used for this remote pair, while the local pair path
                    // below uses 0.
                    remotePair.setReplicationTypeInteger(1);
                    remotePair.setCopyGroupName(remoteRestInstance.getCopyGroupName());
                    remotePair.setCopyPairName(remoteRestInstance.getCopyPairName());
                    remotePair.setLocalDeviceGroupName(remoteRestInstance.getPrimaryDeviceGroupName());
                    remotePair.setRemoteDeviceGroupName(remoteRestInstance.getSecondaryDeviceGroupName());
                    // A missing consistency-group flag is treated as false rather than left null
                    // on the pair model.
                    if (remoteRestInstance.getIsConsistencyGroup() != null) {
                        remotePair.setIsConsistencyGroup(remoteRestInstance.getIsConsistencyGroup());
                    } else {
                        remotePair.setIsConsistencyGroup(false); // by default
                    }
                    remotePair.setConsistencyGroupId(remoteRestInstance.getConsistencyGroupId());
                    remotePair.setCopyPace(remoteRestInstance.getCopyPace());
                    remotePair.setLocalStorageDeviceId(remoteRestInstance.getSelfStorage());
                    remotePair.setPathGroupId(remoteRestInstance.getPathGroupId());

                    IPairManager pairManager = PairManagerFactory.createRemoteInstance(this.rip, remotePair);

                    StorageEntity remoteStorageEntity = new StorageEntity();
                    remoteStorageEntity.setDevId(remoteRestInstance.getRemoteStorage());
                    remoteStorageEntity.setRestIp(remoteRestInstance.getRemoteRestIp());
                    // A null or non-numeric port throws NumberFormatException here, before the
                    // remote channel is opened.
                    remoteStorageEntity.setRestPort(Integer.parseInt(remoteRestInstance.getRemoteRestPort()));
                    // The SVP address of the remote entity is set to the same value as its REST
                    // IP.
                    remoteStorageEntity.setSvpIp(remoteRestInstance.getRemoteRestIp());

                    try {
                        // This is not try-with-resources, so the channel stays open after the
                        // request. The final true argument and the authenticated storage's SVP IP
                        // are passed to the pair manager along with the remote entity.
                        RemotePairChannel rmInstances = pairManager.openRemotePairChannelCipher(auth, query, remoteStorageEntity, auth.getStorage().getSvpIp(), true);
                        RemotePairInstance remotePairInstance = rmInstances.getInstance();
                        // save
                        RemotePairChannelInfoMap.setRemotePairChannelMap(rmInstances.getInstance().getSelfInstance().getConfig().getInstanceId(), rmInstances);

                        // Only the self side is reported, so the secondary fields stay unset in
                        // this branch.
                        int localInstanceNumber = remotePairInstance.getSelfInstance().getInstanceId();
                        InstanceStatus localInstanceStatus = remotePairInstance.getSelfInstance().getStatus();

                        result.setPrimaryInstanceNumber(String.valueOf(localInstanceNumber));
                        result.setPrimaryInstanceStatus(localInstanceStatus.toString());
                        result.setPrimary(true);
                    } catch (RipException e) {
                        throw e;
                    }
                } else {
                    // The local pair is built with fixed settings: consistency group off with id
                    // 0, quick mode and auto split off, and copy pace 1.
                    LocalPair input = new LocalPair();
                    input.setReplicationTypeInteger(0);
                    input.setCopyGroupName(remoteRestInstance.getCopyGroupName());
                    input.setCopyPairName(remoteRestInstance.getCopyPairName());
                    input.setPvolDeviceId(query.getStorage().getDevId());
                    input.setPvolDeviceGroupName(remoteRestInstance.getPrimaryDeviceGroupName());
                    input.setSvolDeviceGroupName(remoteRestInstance.getSecondaryDeviceGroupName());
                    input.setIsConsistencyGroup(false);
                    input.setConsistencyGroupId(0);
                    input.setQuickMode(false);
                    input.setAutoSplit(false);
                    input.setCopyPace(1);

                    IPairManager pairManager = PairManagerFactory.createInstance(this.rip, input);
                    // The channel is closed after both instances are read.
                    try (LocalPairChannel rmInstances = pairManager.openLocalPairChannel(auth);) {
                        LocalPairInstance localPairInstance = rmInstances.getInstance();

                        int localInstanceNumber = localPairInstance.getPrimaryInstance().getInstanceId();
                        InstanceStatus localInstanceStatus = localPairInstance.getPrimaryInstance().getStatus();
                        // This is the only POST branch that fills the secondary instance fields.
                        int remoteInstanceNumber = localPairInstance.getSecondaryInstance().getInstanceId();
                        InstanceStatus remoteInstanceStatus = localPairInstance.getSecondaryInstance().getStatus();

                        result.setPrimaryInstanceNumber(String.valueOf(localInstanceNumber));
                        result.setPrimaryInstanceStatus(localInstanceStatus.toString());
                        result.setSecondaryInstanceNumber(String.valueOf(remoteInstanceNumber));
                        result.setSecondaryInstanceStatus(remoteInstanceStatus.toString());
                        result.setPrimary(true);
                    } catch (RipException e) {
                        throw e;
                    }
                }
            }

            // return data
            return new HttpResult<RestRemoteRestInstance>(200, result);
        } finally {
            // Runs on both normal return and exception.
            logger.endMethod(METHOD_NAME);
        }
    }

    @Override
    public HttpResult<?> handleDeleteMethodSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "handleDeleteMethodSync";
        Object[] logParam = { "query=" + query };
        // Unlike POST, the begin-log and body read happen before the try, so the finally block
        // covers only the branch logic.
        logger.beginMethod(METHOD_NAME, logParam);

        Authentication auth = query.getAuthentication();
        RestRemoteRestInstance remoteRestInstance = (RestRemoteRestInstance) query.getBodyRootModel();

        try {
            // remote tc branch
            if (remoteRestInstance.getRemoteStorage() != null) {
                // Returning from inside the try still runs the finally block, so endMethod is
                // logged for the remote branch too.
                return destoryRemotePairInstance(remoteRestInstance);
            }

            // input local instance entity
            LocalPair input = new LocalPair();
            input.setReplicationType(remoteRestInstance.getReplicationType());
            // The body's replication type string is converted to its integer code by
            // PairConstUtil, not hard-coded as in POST.
            input.setReplicationTypeInteger(PairConstUtil.getLocalReplicationTypeInteger(input.getReplicationType()));

            input.setPvolDeviceId(query.getStorage().getDevId());

            input.setCopyGroupName(remoteRestInstance.getCopyGroupName());
            input.setCopyPairName(remoteRestInstance.getCopyPairName());
            input.setPvolDeviceGroupName(remoteRestInstance.getPrimaryDeviceGroupName());
            input.setSvolDeviceGroupName(remoteRestInstance.getSecondaryDeviceGroupName());
            // Consistency, quick mode, auto split and pace are copied from the body as given,
            // without the defaults POST applies, so the body must describe the pair being stopped.
            input.setIsConsistencyGroup(remoteRestInstance.getIsConsistencyGroup());
            input.setConsistencyGroupId(remoteRestInstance.getConsistencyGroupId());
            input.setQuickMode(remoteRestInstance.getQuickMode());
            input.setAutoSplit(remoteRestInstance.getAutoSplit());
            input.setCopyPace(remoteRestInstance.getCopyPace());

            IPairManager pairManager = PairManagerFactory.createInstance(this.rip, input);
            try (LocalPairChannel rmInstances = pairManager.openLocalPairChannel(auth);) {
                // The local pair instance is stopped through stopForCipher, and the channel itself
                // is closed when the try block ends.
                rmInstances.getInstance().stopForCipher();
            } catch (RipException e) {
                throw e;
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }

        // The request body is echoed back with status 200.
        return new HttpResult<RestRemoteRestInstance>(200, remoteRestInstance);
    }

    /**
     * Destroys the remote pair channel registered for the primary instance number.
     */
    private HttpResult<?> destoryRemotePairInstance(RestRemoteRestInstance remoteRestInstance)
        throws RipException {
        // The body's primary instance number is parsed as the map key, and a non-numeric value
        // throws NumberFormatException before destory runs.
        int instanceNumber = Integer.parseInt(remoteRestInstance.getPrimaryInstanceNumber());
        RemotePairChannelInfoMap.destory(instanceNumber);
        return new HttpResult<RestRemoteRestInstance>(200, remoteRestInstance);
    }

}
