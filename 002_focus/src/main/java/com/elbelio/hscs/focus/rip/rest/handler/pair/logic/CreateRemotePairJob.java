/*
 * Runs the creation of one remote copy pair as an asynchronous job. It first checks copy groups,
 * device groups, pair names and LDEV IDs on both the local storage and the remote storage. It then
 * creates the local and remote device groups, and for a new group also the copy groups. After that
 * it creates the pair, marks the job as accepted by storage and waits for the pair to reach its
 * target status. Resources created earlier are removed when a later step fails. `setup` must run
 * before `executeJob`, because every step reads the `input` it stores.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.client.ObjectRestClient;
import com.elbelio.hscs.focus.rip.rest.client.RestClientResult;
import com.elbelio.hscs.focus.rip.rest.client.RestRequest;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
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
 * Each instance handles one pair request: `setup` supplies the request body and `executeJob`
 * performs the work, returning the new pair's object ID.
 */
public class CreateRemotePairJob  extends DefaultJob {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateRemotePairJob.class);
	/**
	 * Supplies `getPair`, which reads the current pair records used for the status checks before
	 * and after creation.
	 */
	private GetRemotePairLogic logic;
	private Authentication pAuth;
	private RemotePair input;
	/**
	 * Holds "M" when the replication type is 0 and "H" otherwise; it is passed to every local
	 * device group and copy group create and delete call.
	 */
	private String type;
	private RestQuery query;
	/**
	 * Both the P-VOL and the S-VOL must report this status before the pair is created; any other
	 * status aborts the job.
	 */
	private static final String CHECK_STATUS_SMPL = "SMPL";

	public CreateRemotePairJob(String resoruceType, RipManagerContext rip, Authentication pAuth, RestQuery query, GetRemotePairLogic logic) {
		super(resoruceType, rip, pAuth, query);
		this.logic = logic;
		this.pAuth = pAuth;
		this.query = query;
	}

	/**
	 * Stores the request and derives `type` from it. A null replication type throws a
	 * NullPointerException here, because it is unboxed with `intValue`.
	 */
	public void setup(RemotePair input) {
		this.input = input;
		if (input.getReplicationTypeInteger().intValue() ==0) {
			type = "M";
		}else {
			type = "H";
		}
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		// The ID is computed from the input before any storage work, so the returned list always
		// contains exactly this one ID when the job succeeds.
		String instanceId = PairConstUtil.makeObjectIdForRemoteCopyPair(input);
		ArrayList<String> resultList = new ArrayList<>();
		resultList.add(instanceId);

		// check remote
		RestUtil.getRemoteStorageInfo(rip, input.getLocalStorageDeviceId(), input.getRemoteStorageDeviceId());

		ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel> restClientForCopyGroup = null;
		ObjectRestClient<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel> restClientForDeviceGroup = null;

		// Missing device group names are filled in from the copy group name, with the boolean
		// selecting the local or remote side. Every later lookup and create uses these rewritten
		// names.
		input.setLocalDeviceGroupName(PairConstUtil.chkAndCreateDeviceGroupName(input.getLocalDeviceGroupName(), input.getCopyGroupName(), true));
		input.setRemoteDeviceGroupName(PairConstUtil.chkAndCreateDeviceGroupName(input.getRemoteDeviceGroupName(), input.getCopyGroupName(), false));

		if (input.getIsNewGroupCreation() && input.getReplicationTypeInteger().equals(1)) {
			// muNumber 未設定時、0を設定する
			if(input.getMuNumber() == null) {
				input.setMuNumber(0);
			}
		}

		LdevGroupManager ldevGroupManager = new LdevGroupManager(rip, input);
		// The general channel is closed by try-with-resources on every exit path; only its first
		// element is used for the device group queries.
		try (CompositeChannel instanceList = ldevGroupManager.openSingleGeneralChannel(pAuth)) {
			//自デバイスグループの取得
			List<DeviceGroup> deviceGroupListMine = ldevGroupManager.getDeviceGroupMine(instanceList.getElements().get(0));

			// New-group path: the copy group and device groups must not exist yet on either
			// storage, and all of them are created here.
			if (input.getIsNewGroupCreation()) {
				//deviceGroupListの取得
				restClientForCopyGroup = new ObjectRestClient<>(PairConstUtil.getRestClient(rip, query, input.getRemoteStorageDeviceId()), RestResourceDef.Objects.SimpleCopyGroup);
				List<DeviceGroup> deviceGroupListALL = ldevGroupManager.getDeviceGroupALL(instanceList.getElements().get(0));

				//copyGroupNameが存在するときエラー
				if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() > 0) {
					LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(input.getCopyGroupName(), input.getLocalStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				// リモートストレージのcopyGroupListを取得
				restClientForCopyGroup = new ObjectRestClient<>(PairConstUtil.getRestClient(rip, query, input.getRemoteStorageDeviceId()), RestResourceDef.Objects.SimpleCopyGroup);
				RestClientResult<List<LocalCopyGroup>> copyGroupCollectionResult = restClientForCopyGroup.getObjects();
				List<LocalCopyGroup> remoteOnlyCopyGroupList = copyGroupCollectionResult.getBody();

				// リモート側に同名のコピーグループが存在するかチェック
				boolean isExistCopyGroup = false;
				// The copy group names listed by the remote storage's REST API are compared
				// exactly with the requested name.
				for (LocalCopyGroup copyGroup : remoteOnlyCopyGroupList) {
					if (copyGroup.getCopyGroupName().equals(input.getCopyGroupName())) {
						isExistCopyGroup = true;
						break;
					}
				}
				if (isExistCopyGroup) {
					LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(input.getCopyGroupName(), input.getRemoteStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//deviceGroupNameが存在するときエラー
				if (deviceGroupListALL.size() != 0) {
					List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();
					DeviceGroup pDeviceGroup = newlist.get(0);
					if (checkDeviceGroupNameExist(pDeviceGroup.getDeviceGroupName(), deviceGroupListALL)) {
						LogMsg msg = RipMessage.get().REST_COPY_DEVICE_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(pDeviceGroup.getDeviceGroupName(), input.getLocalStorageDeviceId());
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}
				}

				//リモートdeviceGroup取得
				restClientForDeviceGroup = new ObjectRestClient<>(PairConstUtil.getRestClient(rip, query, input.getRemoteStorageDeviceId()), RestResourceDef.Objects.SimpleDeviceGroup);
				SimpleDeviceGroupQueryModel deviceGroupQuery = new SimpleDeviceGroupQueryModel();
				deviceGroupQuery.setDeviceGroupName(input.getRemoteDeviceGroupName());
				RestRequest deviceGroupRequest = new RestRequest(deviceGroupQuery);
				RestClientResult<List<DeviceGroup>> deviceGroupTargetResult = restClientForDeviceGroup.getObjects(deviceGroupRequest);
				List<DeviceGroup> deviceGroupList = deviceGroupTargetResult.getBody();
				// The remote query is filtered by name, but membership is still checked by exact
				// name match on the returned list.
				if (checkDeviceGroupNameExist(input.getRemoteDeviceGroupName(), deviceGroupList)) {
					LogMsg msg = RipMessage.get().REST_COPY_DEVICE_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(input.getRemoteDeviceGroupName(), input.getRemoteStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				// The local device group is created first, then the remote one. If the remote POST
				// fails, only the local group is deleted before the exception is rethrown.
				ldevGroupManager.createDeviceGroup(instanceList, 0,type);
				try {
					DeviceGroup dg =createDeviceGroupPostObject(input.getRemoteDeviceGroupName(),input.getCopyPairName(),input.getSvolLdevId());
					restClientForDeviceGroup.postObject(dg, new RestRequest());
				} catch (Throwable e) {
					ldevGroupManager.deleteDeviceGroup(instanceList, 0, type);
					throw e;
				}

				//コピーグループ作成
				try {
					// If creating the local copy group or posting the remote copy group fails,
					// both device groups created above are removed. Example: a remote copy group
					// POST error leads to deleting the local device group and the remote device
					// group named `getRemoteDeviceGroupName()`.
					ldevGroupManager.createCopyGroup(instanceList, type);
					LocalCopyGroup cg = createCopyGroupPostObject(input.getCopyGroupName(), input.getRemoteDeviceGroupName(),input.getSvolJournalId(),input.getMuNumber());
					restClientForCopyGroup.postObject(cg, new RestRequest());
				} catch (Throwable e) {
					ldevGroupManager.deleteDeviceGroup(instanceList, 0, type);
					SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
					deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
					restClientForDeviceGroup.deleteObject(deviceGroupObjectId);
					throw e;
				}

			}else{
				//CopyGroupが存在するかどうか
				restClientForCopyGroup = new ObjectRestClient<>(PairConstUtil.getRestClient(rip, query, input.getRemoteStorageDeviceId()), RestResourceDef.Objects.SimpleCopyGroup);
				// An empty result means the copy group is not on the local storage, which is an
				// error when adding.
				if(ldevGroupManager.getSearchResultOnlyCopyGroupList().size() == 0) {
					LogMsg msg = RipMessage.get().REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(input.getCopyGroupName(), input.getLocalStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				// リモートストレージのcopyGroupListを取得
				RestClientResult<List<LocalCopyGroup>> copyGroupCollectionResult = restClientForCopyGroup.getObjects();
				List<LocalCopyGroup> remoteOnlyCopyGroupList = copyGroupCollectionResult.getBody();

				// リモート側にコピーグループが存在しないとエラー
				boolean isExistCopyGroup = false;
				for (LocalCopyGroup copyGroup : remoteOnlyCopyGroupList) {
					if (copyGroup.getCopyGroupName().equals(input.getCopyGroupName())) {
						isExistCopyGroup = true;
						break;
					}
				}
				if( ! isExistCopyGroup ) {
					LogMsg msg = RipMessage.get().REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(input.getCopyGroupName(), input.getRemoteStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//全デバイスが操作可能かどうかの判別
				if (!ldevGroupManager.isDeviceAllValid()) {
					LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_OPERATED(input.getCopyGroupName());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//DeviceGroupNameが存在するかどうか(deviceGroupListはマイデバイスグループを対象とする)
				List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();
				DeviceGroup pDeviceGroup = newlist.get(0);
				// Unlike the new-group path, the own device group must already be among this
				// storage's device groups.
				if (!checkDeviceGroupNameExist(pDeviceGroup.getDeviceGroupName(), deviceGroupListMine)) {
					LogMsg msg = RipMessage.get().REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(pDeviceGroup.getDeviceGroupName(), input.getLocalStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//copyPairNameが使われていないか
				if (checkPairNameExist(pDeviceGroup.getCopyPairName(), deviceGroupListMine)) {
					LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID("copyPairName",pDeviceGroup.getCopyPairName(),input.getLocalStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//LDEV-IDが使われていないか
				if (checkLdevUsed(pDeviceGroup.getLdevId(), deviceGroupListMine)) {
					String logLabel ="";
					logLabel ="pvolLdevId";
					LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID(logLabel,String.valueOf(pDeviceGroup.getLdevId()),input.getLocalStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//リモートのdeviceGroup
				restClientForDeviceGroup = new ObjectRestClient<>(PairConstUtil.getRestClient(rip, query, input.getRemoteStorageDeviceId()), RestResourceDef.Objects.SimpleDeviceGroup);
				SimpleDeviceGroupQueryModel deviceGroupQuery = new SimpleDeviceGroupQueryModel();
				deviceGroupQuery.setDeviceGroupName(input.getRemoteDeviceGroupName());
				RestRequest deviceGroupRequest = new RestRequest(deviceGroupQuery);
				RestClientResult<List<DeviceGroup>> deviceGroupTargetResult = restClientForDeviceGroup.getObjects(deviceGroupRequest);
				List<DeviceGroup> deviceGroupList = deviceGroupTargetResult.getBody();

				//Device Groupが存在するかどうか 
				if (!checkDeviceGroupNameExist(input.getRemoteDeviceGroupName(), deviceGroupList)) {
					LogMsg msg = RipMessage.get().REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(input.getRemoteDeviceGroupName(), input.getRemoteStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//copyPairNameが使われていないか
				if (checkPairNameExist(pDeviceGroup.getCopyPairName(), deviceGroupList)) {
					String logLabel ="";
					logLabel ="copyPairName";
					LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID(logLabel,String.valueOf(input.getCopyPairName()),input.getRemoteStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//LDEV-IDが使われていないか
				if (checkLdevUsed(input.getSvolLdevId(), deviceGroupList)) {
					String logLabel ="";
					logLabel ="svolLdevId";
					LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID(logLabel,String.valueOf(input.getSvolLdevId()),input.getRemoteStorageDeviceId());
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}

				//デバイスグループ作成
				ldevGroupManager.createDeviceGroup(instanceList, 0,type);
				try {
					DeviceGroup dg =createDeviceGroupPostObject(input.getRemoteDeviceGroupName(),input.getCopyPairName(),input.getSvolLdevId());
					restClientForDeviceGroup.postObject(dg, new RestRequest());
				} catch (RipException e) {  
					ldevGroupManager.deleteDeviceGroup(instanceList, 0, type);
					throw e;
				}
			}
			// From here on both branches share the pair-creation step; the device groups created
			// above are cleaned up if it fails.
			IPairManager pairManager = PairManagerFactory.createRemoteInstance(rip, input);

			// `wantRecovery` lets the outer catch undo the device groups only when the inner catch
			// has not already done so. It stays true only when opening the channel fails.
			// `isStartError` marks that same case, so the error can be reported as a copy-group
			// creation failure.
			boolean wantRecovery = true;
			boolean isStartError = true;
			try(RemotePairChannel rmInstances = pairManager.openRemotePairChannel(pAuth, query)) {
				isStartError = false;

				try {
					List<RemotePair> remotePairs = logic.getPair(pairManager, rmInstances, input);
					// Exactly one pair record must match the input. Zero, several or null are
					// treated as an unexpected error.
					if (remotePairs == null || remotePairs.size() != 1) {
						LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					//add時、replicationTypeが異なる既存ペアがあればcopyGroupには追加できない
					if (!input.getIsNewGroupCreation()) {
						// This probe request only names the copy group, device groups and
						// storages, and is normalised by `initDataRemotePair`. The pairs it
						// returns are what the check below compares against.
						RemotePair remotePairForCopyGroup = new RemotePair();
						remotePairForCopyGroup.setCopyGroupName(input.getCopyGroupName());
						remotePairForCopyGroup.setLocalDeviceGroupName(input.getLocalDeviceGroupName());
						remotePairForCopyGroup.setRemoteDeviceGroupName(input.getRemoteDeviceGroupName());
						remotePairForCopyGroup.setReplicationTypeInteger(1);
						remotePairForCopyGroup.setLocalStorageDeviceId(input.getLocalStorageDeviceId());
						remotePairForCopyGroup.setRemoteStorageDeviceId(input.getRemoteStorageDeviceId());
						remotePairForCopyGroup = PairConstUtil.initDataRemotePair(remotePairForCopyGroup);
						IPairManager pairManagerForCopyGroup = PairManagerFactory.createRemoteInstance(rip, remotePairForCopyGroup);

						List<RemotePair> existingRemotePairs = logic.getPair(pairManagerForCopyGroup, rmInstances, remotePairForCopyGroup);
						if(existingRemotePairs == null ){
							LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}

						for(RemotePair tempRemotePair: existingRemotePairs) {
							// The requested pair itself is skipped, so its own entry never causes
							// a type-mismatch error.
							if(tempRemotePair.getCopyPairName().equals(input.getCopyPairName())) {
								continue;
							}
							if(tempRemotePair.getReplicationTypeInteger() == null || ! tempRemotePair.getReplicationTypeInteger().equals(input.getReplicationTypeInteger())) {
								LogMsg msg = RipMessage.get().REST_COPY_FAILED_ADD_COPYGROUP();
								logger.put(METHOD_NAME, msg);
								throw new RestException(msg);
							}
						}
					}

					if ( ! CHECK_STATUS_SMPL.equals(remotePairs.get(0).getPvolStatus())) {
						LogMsg msg = RipMessage.get().REST_COPY_INVALID_STATUS_LDEV(remotePairs.get(0).getPvolLdevId(),remotePairs.get(0).getPvolStatus());
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}
					if ( ! CHECK_STATUS_SMPL.equals(remotePairs.get(0).getSvolStatus()) ) {
						LogMsg msg = RipMessage.get().REST_COPY_INVALID_STATUS_LDEV(remotePairs.get(0).getSvolLdevId(),remotePairs.get(0).getSvolStatus());
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}
					// Once the pair is created, `wantRecovery` is cleared, so a later wait or read
					// failure leaves the device groups in place.
					pairManager.createRemotePair(rmInstances);
					wantRecovery = false;
				}catch(Throwable e) {
					// This catch removes the local device group and the remote device group entry
					// for this pair name, then rethrows. `wantRecovery` is cleared first so the
					// outer catch does not delete them again.
					wantRecovery = false;
					ldevGroupManager.deleteDeviceGroup(instanceList, type);

					SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
					deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
					DeviceGroup dg = createDeviceGroupDeleteObject(input.getCopyPairName());
					restClientForDeviceGroup.deleteObject(deviceGroupObjectId, dg);
					throw e;
				}
				// The job is marked as accepted by storage as soon as the create call returns,
				// before the pair reaches its final status.
				changeJobState(context.getJobEntity(), JobState.StorageAccepted);

				// With delta-resync suspend requested, the job waits for PSUS; otherwise it waits
				// for PAIR.
				if (input.getDoDeltaResyncSuspend()) {
					pairManager.waitRemoteStatusChange(rmInstances, RemotePair.STATUS.PSUS, false);
				} else {
					pairManager.waitRemoteStatusChange(rmInstances, RemotePair.STATUS.PAIR, false);
				}
				// The pair is read again after the wait; only a null result is treated as an
				// error, and the records are not used further.
				List<RemotePair> remotePairs = logic.getPair(pairManager, rmInstances, input);
				if (remotePairs == null) {
					LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}
			} catch(Throwable e) {
				// Reached with `wantRecovery` still true only when opening the remote pair channel
				// threw. The remote device group entry is deleted before the local device group.
				if (wantRecovery) {
					SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
					deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
					DeviceGroup dg = createDeviceGroupDeleteObject(input.getCopyPairName());
					restClientForDeviceGroup.deleteObject(deviceGroupObjectId, dg);
					ldevGroupManager.deleteDeviceGroup(instanceList, 0,type);
				}
				// Only a RipException raised while opening the channel is converted to the
				// copy-group-cannot-be-created message. All other errors propagate unchanged.
				if (isStartError && e instanceof RipException) {
					throw PairConstUtil.convertRipExceptionLogMsg((RipException) e, RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_CREATED());
				}
				throw e;
			}
		}

		return resultList;
	}

	/**
	 * Builds the remote copy group POST body. The journal ID is sent as a string only when given,
	 * while the MU number is passed through as is, including null.
	 */
	private LocalCopyGroup createCopyGroupPostObject(String copyGroupName, String remoteDeviceGroupName,Integer svolJournalId,Integer muNumber) {
		LocalCopyGroup resultObject = new LocalCopyGroup();

		resultObject.setCopyGroupName(copyGroupName);
		resultObject.setDeviceGroupName(remoteDeviceGroupName);
		if (svolJournalId != null) {
			resultObject.setJournalId(String.valueOf(svolJournalId));
		}
		resultObject.setMuNumber(muNumber);
		return resultObject;
	}

	/**
	 * Builds the remote device group POST body, which ties the pair name to the S-VOL LDEV on the
	 * remote side.
	 */
	private DeviceGroup createDeviceGroupPostObject(String remoteDeviceGroupName,String copyPairName,Integer svolLdevId) {
		DeviceGroup resultObject = new DeviceGroup();

		resultObject.setDeviceGroupName(remoteDeviceGroupName);
		resultObject.setCopyPairName(copyPairName);
		resultObject.setLdevId(svolLdevId);
		return resultObject;
	}

	/**
	 * Linear exact-match search by device group name; an empty list returns false. An entry with a
	 * null name would throw a NullPointerException.
	 */
	private boolean checkDeviceGroupNameExist(String deviceGroupName,List<DeviceGroup> list) {

		boolean ret = false;
		for (DeviceGroup temp : list) {
			if (temp.getDeviceGroupName().equals(deviceGroupName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Linear exact-match search by copy pair name; an empty list returns false. An entry with a
	 * null pair name would throw a NullPointerException.
	 */
	private boolean checkPairNameExist(String pairName,List<DeviceGroup> list) {

		boolean ret = false;
		for (DeviceGroup temp : list) {
			if (temp.getCopyPairName().equals(pairName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns true at the first entry whose LDEV ID equals the given value; an empty list returns
	 * false.
	 */
	private boolean checkLdevUsed(int ldev,List<DeviceGroup> list) {
		boolean ret = false;
		for (DeviceGroup temp : list) {
			if (temp.getLdevId() == ldev) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * The delete body carries only the copy pair name. It is sent together with the device group
	 * ID when removing the remote entry during rollback.
	 */
	private DeviceGroup createDeviceGroupDeleteObject(String copyPairName) {
		DeviceGroup resultObject = new DeviceGroup();
		resultObject.setCopyPairName(copyPairName);
		return resultObject;
	}
}
