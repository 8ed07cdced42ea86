/*
 * Deletes a remote copy pair, or a whole remote copy group, after checking that the local and
 * remote storage agree on what is being deleted. Callers must run the constructor, then setup,
 * then executeJob, because setup stores the request and derives the type that executeJob passes
 * when deleting device groups. executeJob checks local copy groups through LdevGroupManager over
 * one general channel and reads remote copy groups and device groups through REST clients aimed at
 * the remote storage. It then opens a remote pair channel, deletes the pairs, waits for SMPL
 * status and removes device groups locally and remotely. It returns a one-element list holding the
 * object ID of the deleted group or pair.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.ObjectRestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.CompositeChannel;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.LdevGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleDeviceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SimpleDeviceGroupQueryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class DeleteRemotePairJob.
 */
public class DeleteRemotePairJob extends DefaultJob {

  /** The logger. */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteRemotePairJob.class);

  /** The authentication. */
  private Authentication pAuth;

  /** The type. */
  private String type;

  /** The rip. */
  private RipManagerContext rip;

  /** The query. */
  private RestQuery query;

  /** The input. */
  private RemotePair input;

  /**
   * Instantiates a new delete remote pair job.
   *
   * @param resoruceType the resoruce type
   * @param rip the rip
   * @param pAuth the authentication
   * @param query the query
   */
  public DeleteRemotePairJob(String resoruceType, RipManagerContext rip, Authentication pAuth,
      RestQuery query) {
    // The job keeps its own references to the authentication, query and context because executeJob
    // hands them straight to the pair manager, the LdevGroupManager and the REST clients.
    super(resoruceType, rip, pAuth, query);
    this.pAuth = pAuth;
    this.query = query;
    this.rip = rip;
  }

  /**
   * Setup.
   *
   * @param input the input
   */
  public void setup(RemotePair input) {
    this.input = input;
    // Replication type 0 maps to "M" and every other value maps to "H", so type 1 gives "H". A
    // null replication type throws NullPointerException at intValue.
    if (input.getReplicationTypeInteger().intValue() == 0) {
      this.type = "M";
    } else {
      this.type = "H";
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob#executeJob(com.elbelio.hscs.focus.rip.
   * dmn.job.ctrl.JobContext)
   */
  @Override
  public List<String> executeJob(JobContext context) throws RipException {
    // Used as the method key for every log entry written before an exception is thrown.
    final String METHOD_NAME = "executeJob";

    // The pair manager is created from the request once and later opens the remote pair channel,
    // deletes the pairs and waits for their status change.
    IPairManager pairManager = PairManagerFactory.createRemoteInstance(rip, input);
    String instanceId = null;
    // A missing copy pair name means the whole copy group is the target, so the ID is built for
    // the group instead of the pair. This ID is the only entry of the returned list.
    if (input.getCopyPairName() == null) {
      instanceId = PairConstUtil.makeObjectIdForRemoteCopyGroup(input);
    } else {
      instanceId = PairConstUtil.makeObjectIdForRemoteCopyPair(input);
    }
    ArrayList<String> resultList = new ArrayList<String>();
    resultList.add(instanceId);

    StorageEntity remoteStorage =
        RestUtil.getRemoteStorageInfo(rip, input.getLocalStorageDeviceId(),
            input.getRemoteStorageDeviceId());
    // On 700 series remote storage, isSvolToKeepUsing is rejected before any channel is opened.
    if (PairConstUtil.is700Series(remoteStorage)) {
      if (input.getIsSvolToKeepUsing() != null) {
        // isSvolToKeepUsing is not supported on 700 series storage
        LogMsg msg =
            RipMessage.get().REST_UNSUPPORTED_PARAMETER_COMBINATION_FOR_THE_SPECIFIED_STORAGE(
                "isSvolToKeepUsing", remoteStorage.getDevId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(msg);
      }
    }

    LdevGroupManager ldevGroupManager =
        new LdevGroupManager(rip, input);

    CompositeChannel pCompositeChannel = null;
    ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel> restClientForCopyGroup = null;
    ObjectRestClient<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel> restClientForDeviceGroup = null;

    // try-with-resources closes the general channel on every exit, including each RestException
    // thrown below. Its first element is the single channel used for local device group queries.
    try (CompositeChannel instanceList = ldevGroupManager.openSingleGeneralChannel(pAuth)) {
      // The local copy group search result checked next is read from the manager only after this
      // call.
      List<DeviceGroup> localAllDeviceList = ldevGroupManager.getDeviceGroupMine(
          (IChannel) instanceList.getElements().get(0));


      if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() == 0) {
        LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY_WITH_DEVICE_ID(
            input.getCopyGroupName(), input.getLocalStorageDeviceId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(400, msg);
      }

      // The remote copy groups are fetched without a filter and narrowed here by exact,
      // case-sensitive name match. A null copy group name in the request would throw
      // NullPointerException in the loop.
      restClientForCopyGroup = new ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel>(
          PairConstUtil.getRestClient(rip, query, input.getRemoteStorageDeviceId()),
          "inner-simple-copygroups", LocalCopyGroup.class, QueryModelBase.class,
          SimpleCopyGroupObjectIdModel.class);
      RestClientResult<List<LocalCopyGroup>> copyGroupCollectionResult =
          restClientForCopyGroup.getObjects();
      List<LocalCopyGroup> remoteRawCopyGroupList = copyGroupCollectionResult.getBody();

      List<LocalCopyGroup> remoteOnlyCopyGroupList = new ArrayList<LocalCopyGroup>();
      for (LocalCopyGroup tempCopyGroup : remoteRawCopyGroupList) {
        if (input.getCopyGroupName().equals(tempCopyGroup.getCopyGroupName())) {
          remoteOnlyCopyGroupList.add(tempCopyGroup);
        }
      }
      if (remoteOnlyCopyGroupList.size() == 0) {
        LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY_WITH_DEVICE_ID(
            input.getCopyGroupName(), input.getRemoteStorageDeviceId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(400, msg);
      }

      // Exactly one matching copy group must exist on each side. For example, one local match and
      // two remote matches is rejected with status 400 naming the instance ID.
      if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() > 1
          || remoteOnlyCopyGroupList.size() > 1) {
        LogMsg msg = RipMessage.get().REST_COPY_REMOTE_TARGET_OBJECT_IS_INVALID(instanceId);
        logger.put(METHOD_NAME, msg);
        throw new RestException(400, msg);
      }

      // Remote device groups are queried by the device group name of the single matching remote
      // copy group.
      restClientForDeviceGroup =
          new ObjectRestClient<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel>(
              PairConstUtil.getRestClient(rip, query, input.getRemoteStorageDeviceId()),
              "inner-simple-devicegroups", DeviceGroup.class,
              SimpleDeviceGroupQueryModel.class, SimpleDeviceGroupObjectIdModel.class);
      SimpleDeviceGroupQueryModel deviceGroupQuery = new SimpleDeviceGroupQueryModel();
      deviceGroupQuery.setDeviceGroupName(remoteOnlyCopyGroupList.get(0).getDeviceGroupName());
      RestRequest deviceGroupRequest = new RestRequest(deviceGroupQuery);
      RestClientResult<List<DeviceGroup>> deviceGroupTargetResult =
          restClientForDeviceGroup.getObjects(deviceGroupRequest);
      List<DeviceGroup> remoteAllDeviceList = deviceGroupTargetResult.getBody();
      List<DeviceGroup> localTargetList = null;
      List<DeviceGroup> remoteTargetList = null;

      // Unlike the other checks, this one and the count check below throw without status 400.
      if (ldevGroupManager.isDeviceAllValid() == false) {
        LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_OPERATED_WITH_DEVICE_ID(
            input.getCopyGroupName(), input.getLocalStorageDeviceId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(msg);
      }

      // Both sides must report the same number of device groups. For example, 3 local against 2
      // remote is rejected, and the message names the remote storage.
      if (localAllDeviceList.size() != remoteAllDeviceList.size()) {
        LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_OPERATED_WITH_DEVICE_ID(
            input.getCopyGroupName(), input.getRemoteStorageDeviceId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(msg);
      }

      // Each list is scanned in full with no early exit, and only presence is recorded. The local
      // name is checked first, so a request where both names are missing reports the local one.
      boolean ldevExist = false;
      boolean rdevExist = false;
      for (DeviceGroup tempDeviceGroup : localAllDeviceList) {
        if (input.getLocalDeviceGroupName().equals(tempDeviceGroup.getDeviceGroupName())) {
          ldevExist = true;
        }
      }
      for (DeviceGroup tempDeviceGroup : remoteAllDeviceList) {
        if (input.getRemoteDeviceGroupName().equals(tempDeviceGroup.getDeviceGroupName())) {
          rdevExist = true;
        }
      }
      if (ldevExist == false) {
        LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY_WITH_DEVICE_ID(
            input.getLocalDeviceGroupName(), input.getLocalStorageDeviceId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(400, msg);
      }

      if (rdevExist == false) {
        LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY_WITH_DEVICE_ID(
            input.getRemoteDeviceGroupName(), input.getRemoteStorageDeviceId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(400, msg);
      }

      // For a pair deletion, each side is narrowed to the device groups carrying that copy pair
      // name, and each side needs at least one of them.
      if (input.getCopyPairName() != null) {
        localTargetList = getTargetDeviceList(input.getCopyPairName(), localAllDeviceList);
        remoteTargetList = getTargetDeviceList(input.getCopyPairName(), remoteAllDeviceList);

        if (localTargetList.size() == 0) {
          LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY_WITH_DEVICE_ID(
              input.getCopyPairName(), input.getLocalStorageDeviceId());
          logger.put(METHOD_NAME, msg);
          throw new RestException(400, msg);
        }

        if (remoteTargetList.size() == 0) {
          LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY_WITH_DEVICE_ID(
              input.getCopyPairName(), input.getRemoteStorageDeviceId());
          logger.put(METHOD_NAME, msg);
          throw new RestException(400, msg);
        }
      }

      // The flag stays true until openRemotePairChannel returns, so the catch block can tell a
      // failure to open the channel from later failures.
      boolean isStartError = true;
      try (RemotePairChannel rmInstances =
          pairManager.openRemotePairChannel(pAuth, query))
      {
        isStartError = false;
        CliFieldMapping.CliJavaMapping<CliRemotePair> defs = CliFieldMapping.createCliJavaMapping(CliRemotePair.class);
        GetRemotePairLogic logic = new GetRemotePairLogic(defs, rip);
        // Only a null result counts as a failure. An empty list passes, and the isSvolToKeepUsing
        // check below then has nothing to reject.
        List<RemotePair> pairs = logic.getPair(pairManager, rmInstances, input);
        // no pair information could be obtained
        if (pairs == null) {
          LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
          logger.put(METHOD_NAME, msg);
          throw new RestException(msg);
        }

        // When isSvolToKeepUsing is given, every returned pair must have replication type 3. For
        // pairs of types 3 and 0, the second pair causes the rejection.
        if (input.getIsSvolToKeepUsing() != null) {
          for (RemotePair tempPair : pairs) {
            if (tempPair.getReplicationTypeInteger().intValue() != 3) {
              // isSvolToKeepUsing is accepted only for replication type 3
              LogMsg msg =
                  RipMessage.get().REST_COPY_INVALID_PARAM_FOR_TARGET_TYPE(instanceId,
                      "isSvolToKeepUsing");
              logger.put(METHOD_NAME, msg);
              throw new RestException(msg);
            }
          }
        }

        // The pairs are deleted and their status awaited before any device group is removed.
        pairManager.deleteRemotePair(rmInstances);

        pairManager.waitRemoteStatusChange(rmInstances, RemotePair.STATUS.SMPL, false);
        // For a group deletion, all local device groups become the list to delete. They are
        // deleted through a new CompositeChannel that wraps the same first general channel, and
        // the remote device group is then deleted by name.
        if (input.getCopyPairName() == null) {
          // delete copy group
          ldevGroupManager.setDeviceGroupListAfter(localAllDeviceList);
          List<IChannel> pList = new ArrayList<IChannel>();
          pList.add(instanceList.getElements().get(0));
          pCompositeChannel = new CompositeChannel(pList);
          ldevGroupManager.deleteDeviceGroup(pCompositeChannel, type);
          SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
          deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
          restClientForDeviceGroup.deleteObject(deviceGroupObjectId);
        } else {
          // delete copy pair
          ldevGroupManager.setDeviceGroupListAfter(localTargetList);
          ldevGroupManager.deleteDeviceGroup(instanceList, type);
          DeviceGroup dg = createDeviceGroupDeleteObject(input.getCopyPairName());
          SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
          deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
          restClientForDeviceGroup.deleteObject(deviceGroupObjectId, dg);
        }
      } catch (Exception e) {

        // RipException while opening the channel: the copy group cannot be deleted
        if (isStartError && e instanceof RipException) {
          RipException rip = (RipException) e;

          throw PairConstUtil.convertRipExceptionLogMsg(rip, RipMessage.get()
              .REST_COPY_COPY_GROUP_CANNOT_DELETED());
        } else {
          throw e;
        }

      }
    }

    // The list is returned only after the deletion calls and the outer channel close have
    // completed without an exception.
    return resultList;
  }

  /**
   * Gets the target device list.
   *
   * @param targetCopyPairName the target copy pair name
   * @param allDeviceList the all device list
   * @return the target device list
   */
  private List<DeviceGroup> getTargetDeviceList(String targetCopyPairName,
      List<DeviceGroup> allDeviceList) {
    // Collects entries whose copy pair name equals the target exactly. Entries with a null copy
    // pair name never match, and an empty input list gives an empty result.
    List<DeviceGroup> resultList = new ArrayList<DeviceGroup>();
    for (DeviceGroup temp : allDeviceList) {
      if (targetCopyPairName.equals(temp.getCopyPairName())) {
        resultList.add(temp);
      }
    }
    return resultList;
  }

  /**
   * Creates the device group delete object.
   *
   * @param copyPairName the copy pair name
   * @return the device group
   */
  private DeviceGroup createDeviceGroupDeleteObject(String copyPairName) {
    // Only the copy pair name is set, and this object serves as the body of the remote device
    // group delete request for a single pair.
    DeviceGroup resultObject = new DeviceGroup();
    resultObject.setCopyPairName(copyPairName);
    return resultObject;
  }
}
