/*
 * Creates a remote copy pair between a local and a remote storage system as a background job,
 * checking the request before any change is made. It first rejects unsupported replication types
 * and data-reduction volumes without a force flag. It then prepares device groups and copy groups
 * on both sides: through LdevGroupManager locally and through ObjectRestClient calls to the remote
 * storage. With those in place, an IPairManager creates the pair and waits for it to reach its
 * target status. Each creation step is paired with a rollback that removes what earlier steps
 * added if a later step fails, and the job state changes once the storage has accepted the pair.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.ObjectRestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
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
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.CompositeChannel;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.LdevGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleDeviceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SimpleDeviceGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataReductionUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateRemotePairJob extends DefaultJob {

	/**
	 * Shared by all instances; every log entry in executeJob is tagged with the method name.
	 */
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(CreateRemotePairJob.class);

	/**
	 * Supplies getPair, which reads the current pair state through a pair manager and an open
	 * channel.
	 */
	private GetRemotePairLogic logic;
	/**
	 * Kept apart from the superclass copy because every channel opened after the data-reduction
	 * check is opened with it.
	 */
	private Authentication pAuth;
	/**
	 * Set only by setup, so setup must run before executeJob.
	 */
	private RemotePair input;
	/**
	 * Either "M" or "H", chosen in setup and passed to every LdevGroupManager create and delete
	 * call.
	 */
	private String type;
	private RestQuery query;

	/**
	 * Both volumes must report this status before the pair is created.
	 */
	private static final String CHECK_STATUS_SMPL = "SMPL";

	/**
	 * The request body is not taken here; it is supplied afterwards through setup.
	 */
	public CreateRemotePairJob(final String resoruceType,
			final RipManagerContext rip,final Authentication pAuth,
			final RestQuery query, GetRemotePairLogic logic) {
		super(resoruceType, rip, pAuth, query);
		this.logic = logic;
		this.pAuth = pAuth;
		this.query = query;
	}

	/**
	 * Must be called before executeJob, which reads the input and the type without checking for
	 * null.
	 */
	public void setup(RemotePair input) {
		this.input = input;
		// Replication type 0 maps to "M"; every other value, for example 1 or 3, maps to "H".
		if (input.getReplicationTypeInteger() == 0) {
			this.type = "M";
		} else {
			this.type = "H";
		}

	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME);
		try {
			// The ID is derived only from the request, so it is known before any storage call and
			// returned unchanged on success.
			String instanceId = PairConstUtil.makeObjectIdForRemoteCopyPair(
					this.input);

			ArrayList<String> resultList = new ArrayList<String>();
			resultList.add(instanceId);

			StorageEntity remoteStorage = RestUtil.getRemoteStorageInfo(this.rip,
					this.input.getLocalStorageDeviceId(),
					this.input.getRemoteStorageDeviceId());

			// Replication type 3 is refused up front when PairConstUtil.is700Series reports true
			// for the remote storage, before any channel is opened.
			if (PairConstUtil.is700Series(remoteStorage) &&
					((RemotePair) this.input).getReplicationTypeInteger().equals(3)) {

	            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE(
	            		"replicationType",
	            		PairConstUtil.getRemoteReplicationTypeString(
	            				((RemotePair) this.input).getReplicationTypeInteger(),
	            				PairConstUtil.getIndexRowReplicationType(this.query)),
	            		remoteStorage.getDevId()
	            );

	            logger.put(METHOD_NAME, msg);
	            throw new RestException(msg);

			}

			ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel> restClientForCopyGroup = null;
			ObjectRestClient<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel> restClientForDeviceGroup = null;

			// This short-lived channel, opened with the inherited auth, serves only the
			// data-reduction check on the primary volume and closes when the block ends.
			try ( IChannel session = RestUtil.openGeneralChannel(this.rip, auth) ) {

				boolean forceCopy = false;

				// A missing force flag counts as false.
				if (input.getIsDataReductionForceCopy() != null) {
					forceCopy = input.getIsDataReductionForceCopy();
				}

				List<Integer> ldevIds = new ArrayList<Integer>();
				ldevIds.add(input.getPvolLdevId());

				DataReductionUtil drdUtil = new DataReductionUtil();

		        // Only the primary volume is checked through the channel; the secondary volume
		        // lives on the remote storage and is read over REST below.
		        boolean pvolDrdOnFlg = drdUtil.checkDataReductionMode(query.getStorage(), session, ldevIds);


		        ObjectRestClient<Ldev, QueryModelBase, LdevObjectIdModel> restClientForLdev = null;

				restClientForLdev = new ObjectRestClient<Ldev, QueryModelBase, LdevObjectIdModel>(
						PairConstUtil.getRestClient(this.rip, this.query, input.getRemoteStorageDeviceId()),
						"ldevs", Ldev.class, QueryModelBase.class, LdevObjectIdModel.class);

				LdevObjectIdModel ldevIdModel = new LdevObjectIdModel();
				ldevIdModel.setLdevId(input.getSvolLdevId());
				RestClientResult<Ldev> ldevsResult = restClientForLdev.getObject(ldevIdModel);
				Ldev ldev = ldevsResult.getBody();

				// Counts as enabled for any non-null mode other than "disabled"; for example,
				// "compression" gives true and null gives false.
				boolean svolDrdOnFlg =
								ldev.getDataReductionMode() != null
						&& !"disabled".equals(ldev.getDataReductionMode());


				// If either volume has data reduction enabled, the caller must have set
				// isDataReductionForceCopy to true; otherwise the request fails as if the
				// parameter were missing.
				if ((pvolDrdOnFlg || svolDrdOnFlg) && !forceCopy) {
					LogMsg msg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED(
								"isDataReductionForceCopy");
					logger.put(METHOD_NAME, msg);
					throw new RestException(msg);
				}
			}

			// The names are settled on the input before it is handed to LdevGroupManager and
			// before the remote device-group queries below read getRemoteDeviceGroupName.
			input.setLocalDeviceGroupName(PairConstUtil.chkAndCreateDeviceGroupName(input.getLocalDeviceGroupName(), input.getCopyGroupName(), true));
			input.setRemoteDeviceGroupName(PairConstUtil.chkAndCreateDeviceGroupName(input.getRemoteDeviceGroupName(), input.getCopyGroupName(), false));

			// For a new group with replication type 1 and no MU number, 0 is used, and that value
			// later goes into the copy-group POST.
			if (input.getIsNewGroupCreation() && input.getReplicationTypeInteger().equals(1) && input.getMuNumber() == null) {
				input.setMuNumber(0);
			}

			LdevGroupManager ldevGroupManager = new LdevGroupManager(this.rip, this.input);
			try (
				CompositeChannel instanceList =
						ldevGroupManager.openSingleGeneralChannel(this.pAuth)) {
				// The first element of the composite channel is used for all local device-group
				// lookups in both branches.
				List<DeviceGroup> deviceGroupListMine = ldevGroupManager.getDeviceGroupMine(instanceList.getElements().get(0));

				// In a new group, nothing may exist yet; when adding to an existing group,
				// everything must already exist. Either way, device groups are created only after
				// every check has passed.
				if(this.input.getIsNewGroupCreation()){
					restClientForCopyGroup = new ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel>(
							PairConstUtil.getRestClient(this.rip, this.query, input.getRemoteStorageDeviceId()),
							"inner-simple-copygroups", LocalCopyGroup.class, QueryModelBase.class, SimpleCopyGroupObjectIdModel.class);
					List<DeviceGroup> deviceGroupListALL = ldevGroupManager.getDeviceGroupALL(instanceList.getElements().get(0));

					// A non-empty local search result means the copy group name is already used on
					// the local storage.
					if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() > 0)
					{
			            LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(
			            		this.input.getCopyGroupName(), this.input.getLocalStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					restClientForCopyGroup = new ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel>(
							PairConstUtil.getRestClient(this.rip, this.query, input.getRemoteStorageDeviceId()),
							"inner-simple-copygroups", LocalCopyGroup.class, QueryModelBase.class, SimpleCopyGroupObjectIdModel.class);
					RestClientResult<List<LocalCopyGroup>> copyGroupCollectionResult = restClientForCopyGroup.getObjects();
					List<LocalCopyGroup> remoteOnlyCopyGroupList = copyGroupCollectionResult.getBody();

					boolean isExistCopyGroup  = false;
					// The name match is exact and stops at the first hit.
					for (LocalCopyGroup copyGroup : remoteOnlyCopyGroupList) {
						if (copyGroup.getCopyGroupName().equals(this.input.getCopyGroupName())) {
							isExistCopyGroup = true;
							break;
						}
					}
					if (isExistCopyGroup) {
			            LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(
			            		this.input.getCopyGroupName(), this.input.getRemoteStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					// This check runs only when the local storage has any device groups at all.
					if(deviceGroupListALL.size() != 0){
						List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();
						DeviceGroup pDeviceGroup = newlist.get(0);
						if (checkDeviceGroupNameExist(pDeviceGroup.getDeviceGroupName(), deviceGroupListALL)) {
				            LogMsg msg = RipMessage.get().REST_COPY_DEVICE_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(
				            		pDeviceGroup.getDeviceGroupName(), this.input.getLocalStorageDeviceId());

							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}
					}

					restClientForDeviceGroup = new ObjectRestClient<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel>(
							PairConstUtil.getRestClient(this.rip, this.query, input.getRemoteStorageDeviceId()),
							"inner-simple-devicegroups", DeviceGroup.class, SimpleDeviceGroupQueryModel.class, SimpleDeviceGroupObjectIdModel.class);

					SimpleDeviceGroupQueryModel deviceGroupQuery = new SimpleDeviceGroupQueryModel ();
					deviceGroupQuery.setDeviceGroupName(input.getRemoteDeviceGroupName());
					RestRequest deviceGroupRequest = new RestRequest(deviceGroupQuery);
					RestClientResult<List<DeviceGroup>> deviceGroupTargetResult = restClientForDeviceGroup.getObjects(deviceGroupRequest);
					List<DeviceGroup> deviceGroupList = deviceGroupTargetResult.getBody();

					// The remote query is filtered by name, but the result is still scanned for an
					// exact match.
					if (checkDeviceGroupNameExist(input.getRemoteDeviceGroupName(), deviceGroupList)) {
			            LogMsg msg = RipMessage.get().REST_COPY_DEVICE_GROUP_ALREADY_EXIST_WITH_DEVICE_ID(
			                    		input.getRemoteDeviceGroupName(), input.getRemoteStorageDeviceId());
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					// Index 0 is passed for the first device group. Local creation comes before
					// the remote POST so that the catch below can undo it.
					ldevGroupManager.createDeviceGroup(instanceList, 0, this.type);

					DeviceGroup dg;
					try {
						dg = createDeviceGroupPostObject(this.input.getRemoteDeviceGroupName(), this.input.getCopyPairName(), this.input.getSvolLdevId());
						restClientForDeviceGroup.postObject(dg, new RestRequest());
					}catch (Throwable th){
						ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
						throw th;
					}

					// The copy groups are created only after both device groups exist, because the
					// copy group refers to the remote device group by name.
					try {
						ldevGroupManager.createCopyGroup(instanceList, this.type);
						LocalCopyGroup cg = createCopyGroupPostObject(this.input.getCopyGroupName(), this.input.getRemoteDeviceGroupName(), this.input.getSvolJournalId(), this.input.getMuNumber());
						restClientForCopyGroup.postObject(cg, new RestRequest());
					}catch (Throwable th){
						ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
						SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
						deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
						restClientForDeviceGroup.deleteObject(deviceGroupObjectId);
						throw th;
					}


				}else{
					restClientForCopyGroup = new ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel>(
							PairConstUtil.getRestClient(this.rip, this.query, input.getRemoteStorageDeviceId()),
							"inner-simple-copygroups", LocalCopyGroup.class, QueryModelBase.class, SimpleCopyGroupObjectIdModel.class);
					// When adding to a group, the copy group must already exist locally, and then
					// on the remote storage as checked below.
					if(ldevGroupManager.getSearchResultOnlyCopyGroupList().size() == 0){
			            LogMsg msg = RipMessage.get().REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(
			            		this.input.getCopyGroupName(), this.input.getLocalStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					RestClientResult<List<LocalCopyGroup>> copyGroupCollectionResult = restClientForCopyGroup.getObjects();
					List<LocalCopyGroup> remoteOnlyCopyGroupList = copyGroupCollectionResult.getBody();

					boolean isExistCopyGroup  = false;
					for (LocalCopyGroup copyGroup : remoteOnlyCopyGroupList) {
						if (copyGroup.getCopyGroupName().equals(this.input.getCopyGroupName())) {
							isExistCopyGroup = true;
							break;
						}
					}
					if (!isExistCopyGroup) {
			            LogMsg msg = RipMessage.get().REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(
			            		this.input.getCopyGroupName(), this.input.getRemoteStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					// Stops the request when LdevGroupManager reports that not every device in the
					// group is valid.
					if(!ldevGroupManager.isDeviceAllValid()){
			            LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_OPERATED(
			            		this.input.getCopyGroupName());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					// The first entry of the own device-group list describes the device group to
					// be added on the local side.
					List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();
					DeviceGroup pDeviceGroup = newlist.get(0);
					if (!checkDeviceGroupNameExist(pDeviceGroup.getDeviceGroupName(), deviceGroupListMine)) {
			            LogMsg msg = RipMessage.get().REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(
			            		pDeviceGroup.getDeviceGroupName(), this.input.getLocalStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					// The pair name and the primary LDEV are each checked against the local device
					// groups, so neither may already be in use.
					if (checkPairNameExist(pDeviceGroup.getCopyPairName(), deviceGroupListMine)) {
			            LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID(
			            		"copyPairName", pDeviceGroup.getCopyPairName(), this.input.getLocalStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					if(checkLdevUsed(pDeviceGroup.getLdevId(),deviceGroupListMine)) {
						String logLabel = "";
						logLabel = "pvolLdevId";
			            LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID(
			            		logLabel, String.valueOf(pDeviceGroup.getLdevId()), this.input.getLocalStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					restClientForDeviceGroup = new ObjectRestClient<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel>(
							PairConstUtil.getRestClient(this.rip, this.query, input.getRemoteStorageDeviceId()),
							"inner-simple-devicegroups", DeviceGroup.class, SimpleDeviceGroupQueryModel.class, SimpleDeviceGroupObjectIdModel.class);

					SimpleDeviceGroupQueryModel deviceGroupQuery = new SimpleDeviceGroupQueryModel ();
					deviceGroupQuery.setDeviceGroupName(input.getRemoteDeviceGroupName());
					RestRequest deviceGroupRequest = new RestRequest(deviceGroupQuery);
					RestClientResult<List<DeviceGroup>> deviceGroupTargetResult = restClientForDeviceGroup.getObjects(deviceGroupRequest);
					List<DeviceGroup> deviceGroupList = deviceGroupTargetResult.getBody();

					// The remote device group must already exist for an addition; the reverse of
					// the new-group check.
					if (!checkDeviceGroupNameExist(input.getRemoteDeviceGroupName(), deviceGroupList)) {
			            LogMsg msg = RipMessage.get().REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID(
			                    		input.getRemoteDeviceGroupName(), input.getRemoteStorageDeviceId());
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}

					if (checkPairNameExist(pDeviceGroup.getCopyPairName(), deviceGroupList)) {
						String logLabel = "";
						logLabel = "copyPairName";
			            LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID(
			            		logLabel, String.valueOf(this.input.getCopyPairName()), this.input.getRemoteStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}


					// Checks the secondary ldev against the remote device group and reports it under
					// the svolLdevId label and the remote device ID.
					if(checkLdevUsed(this.input.getSvolLdevId(),deviceGroupList)) {
						String logLabel = "";
						logLabel = "svolLdevId";
			            LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID(
			            		logLabel, String.valueOf(this.input.getSvolLdevId()), this.input.getRemoteStorageDeviceId());

						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}
					// Only a RipException from the remote POST triggers removal of the local
					// device group in this branch.
					ldevGroupManager.createDeviceGroup(instanceList, 0, this.type);
					DeviceGroup dg;
					try{
						dg = createDeviceGroupPostObject(this.input.getRemoteDeviceGroupName(), this.input.getCopyPairName(), this.input.getSvolLdevId());
						restClientForDeviceGroup.postObject(dg, new RestRequest());
					}catch(RipException re){
						ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
						throw re;
					}
				}

				// Built from the input after both branches, so it sees the device group names and
				// MU number set earlier.
				IPairManager pairManager = PairManagerFactory.createRemoteInstance(
						this.rip, this.input);
				// wantRecovery stays true until the inner catch or a successful creation clears
				// it; isStartError is true until the channel opens; isWaitChangeStorageCondition
				// is true only during the status wait.
				boolean wantRecovery = true;
				boolean isStartError = true;
				boolean isWaitChangeStorageCondition = false;
				try ( RemotePairChannel rmInstances =
						pairManager.openRemotePairChannel(this.pAuth, this.query) ) {
					isStartError = false;
					try {
						List<RemotePair> remotePairs = this.logic.getPair(pairManager,
								rmInstances, this.input);
						// Exactly one pair must match the request. None, or more than one, is
						// treated as an unexpected error.
						if ((remotePairs == null) || (remotePairs.size() != 1)) {
							LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}

						// When joining an existing copy group, every other pair in it must use the
						// same replication type as the new one.
						if (!this.input.getIsNewGroupCreation()) {
							RemotePair remotePairForCopyGroup = new RemotePair();
							remotePairForCopyGroup.setCopyGroupName(this.input.getCopyGroupName());
							remotePairForCopyGroup.setLocalDeviceGroupName(this.input.getLocalDeviceGroupName());
							remotePairForCopyGroup.setRemoteDeviceGroupName(this.input.getRemoteDeviceGroupName());
							// The lookup uses replication type 1 and the remote storage's pair
							// manager to list the pairs already in the copy group.
							remotePairForCopyGroup.setReplicationTypeInteger(1);
							remotePairForCopyGroup.setLocalStorageDeviceId(this.input.getLocalStorageDeviceId());
							remotePairForCopyGroup.setRemoteStorageDeviceId(this.input.getRemoteStorageDeviceId());
							remotePairForCopyGroup = PairConstUtil.initDataRemotePair(remotePairForCopyGroup);
							IPairManager pairManagerForCopyGroup = PairManagerFactory.createRemoteInstance(
									this.rip, remotePairForCopyGroup, RestUtil.findStorageByDevId(this.rip, this.input.getRemoteStorageDeviceId()));

							List<RemotePair> existingRemotePairs = this.logic.getPair(pairManagerForCopyGroup,
									rmInstances, remotePairForCopyGroup);
							if (existingRemotePairs == null) {
								LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
								logger.put(METHOD_NAME, msg);
								throw new RestException(msg);
							}

							for (RemotePair tempRemotePair : existingRemotePairs) {
								// The request fails on a pair with a different name and a null or
								// different replication type; for example, an existing "p1" of
								// type 1 rejects a new "p2" of type 0.
								if (!tempRemotePair.getCopyPairName().equals(this.input.getCopyPairName())
										&& (tempRemotePair.getReplicationTypeInteger() == null
										|| !tempRemotePair.getReplicationTypeInteger()
										.equals(this.input.getReplicationTypeInteger()))) {
									LogMsg msg = RipMessage.get().REST_COPY_FAILED_ADD_COPYGROUP();
									logger.put(METHOD_NAME, msg);
									throw new RestException(msg);
								}
							}
						}

						// Both volumes must be unpaired (SMPL) before creation; the status is read
						// from the single pair returned above.
						if (!CHECK_STATUS_SMPL.equals(remotePairs.get(0).getPvolStatus())) {
							LogMsg msg = RipMessage.get().REST_COPY_INVALID_STATUS_LDEV(
									remotePairs.get(0).getPvolLdevId(), remotePairs.get(0).getPvolStatus());
							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}
						if (!CHECK_STATUS_SMPL.equals(remotePairs.get(0).getSvolStatus())) {
							LogMsg msg = RipMessage.get().REST_COPY_INVALID_STATUS_LDEV(
									remotePairs.get(0).getSvolLdevId(), remotePairs.get(0).getSvolStatus());
							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}
						// After this call succeeds, no rollback is attempted anymore, since the
						// storage now holds the pair.
						pairManager.createRemotePair(rmInstances);
					} catch (Throwable th) {
						// The device groups are removed here, so the outer handler must not roll back again
						wantRecovery = false;
						ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
						SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
						deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
						// The delete object carries only the pair name and is sent along with the
						// remote device group ID.
						DeviceGroup dg = createDeviceGroupDeleteObject( this.input.getCopyPairName());
						restClientForDeviceGroup.deleteObject(deviceGroupObjectId, dg);
						throw th;
					}
					// Set again for the success path, so a failure while waiting does not delete
					// device groups that now back a created pair.
					wantRecovery = false;
					// The job is marked as accepted by the storage before the wait, so its state
					// shows progress even if the wait later times out.
					this.changeJobState(context.getJobEntity(),
							JobState.StorageAccepted);
					isWaitChangeStorageCondition = true;
					// With delta resync suspend requested, the target status is PSUS; otherwise it
					// is PAIR.
					if (this.input.getDoDeltaResyncSuspend()) {
					    pairManager.waitRemoteStatusChange(rmInstances, RemotePair.STATUS.PSUS, false);
					}
					else {
					    pairManager.waitRemoteStatusChange(rmInstances, RemotePair.STATUS.PAIR, false);
					}
					isWaitChangeStorageCondition = false;
					// The pair is read again after the wait; a null result is reported as an
					// unexpected error.
					List<RemotePair> remotePairs = this.logic.getPair(pairManager, rmInstances, this.input);
					if (remotePairs == null) {
						LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}
				} catch (Throwable th) {
					// wantRecovery is still true here only when opening the pair channel failed.
					// In that case, the device groups created in the branches above are removed.
					if (wantRecovery) {
						SimpleDeviceGroupObjectIdModel deviceGroupObjectId = new SimpleDeviceGroupObjectIdModel();
						deviceGroupObjectId.setDeviceGroupName(input.getRemoteDeviceGroupName());
						DeviceGroup dg = createDeviceGroupDeleteObject( this.input.getCopyPairName());
						restClientForDeviceGroup.deleteObject(deviceGroupObjectId, dg);
						ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
					}

					// A RipException raised while the channel was opening is reissued with the
					// message saying the copy group could not be created.
					if (isStartError && th instanceof RipException) {
						throw PairConstUtil.convertRipExceptionLogMsg(
								(RipException) th,
								RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_CREATED());
					}

					// A RaidManagerException during the status wait is reported as a timeout
					// notice for this operation instead of the raw error.
					if (isWaitChangeStorageCondition && th instanceof RaidManagerException) {
						LogMsg msg = RipMessage.get().REST_RMCLI_TIMEOUT_INFO("Create Remote Copy Pair");
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
					}

					throw th;
				}
			}

			return resultList;
		} finally {
			// Runs on every exit, so each beginMethod is matched even when a check throws.
			logger.endMethod(METHOD_NAME);

		}
	}

	/**
	 * The journal ID is sent as a string only when given; the MU number is passed through even
	 * when null.
	 */
	private LocalCopyGroup createCopyGroupPostObject(final String copyGroupName, final String remoteDeviceGroupName, final Integer svolJournalId, final Integer muNumber) {
		LocalCopyGroup resultObject = new LocalCopyGroup();
		resultObject.setCopyGroupName(copyGroupName);
		resultObject.setDeviceGroupName(remoteDeviceGroupName);
		if(svolJournalId != null){
			resultObject.setJournalId(String.valueOf(svolJournalId));
		}
		resultObject.setMuNumber(muNumber);
		return resultObject;
	}

	/**
	 * Builds the body for the remote device-group POST, which ties the pair name to the secondary
	 * LDEV.
	 */
	private DeviceGroup createDeviceGroupPostObject(final String remoteDeviceGroupName, final String copyPairName, final Integer svolLdevId) {
		DeviceGroup resultObject = new DeviceGroup();
		resultObject.setDeviceGroupName(remoteDeviceGroupName);
		resultObject.setCopyPairName(copyPairName);
		resultObject.setLdevId(svolLdevId);
		return resultObject;
	}


	/**
	 * Linear scan for an exact name match; an empty list gives false.
	 */
	private boolean checkDeviceGroupNameExist(final String deviceGroupName, List<DeviceGroup> list) {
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
	 * Matches the pair name exactly against each entry; the first hit ends the loop, and an empty
	 * list gives false.
	 */
	private boolean checkPairNameExist(final String  pairName, List<DeviceGroup> list) {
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
	 * Compares each entry's LDEV ID numerically with the given ID; an empty list gives false.
	 */
	private boolean checkLdevUsed(final int  ldev, List<DeviceGroup> list) {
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
	 * Only the pair name is set, which identifies the pair when the remote device group is
	 * deleted.
	 */
	private DeviceGroup createDeviceGroupDeleteObject(final String copyPairName) {
		DeviceGroup resultObject = new DeviceGroup();
		resultObject.setCopyPairName(copyPairName);
		return resultObject;
	}
}
