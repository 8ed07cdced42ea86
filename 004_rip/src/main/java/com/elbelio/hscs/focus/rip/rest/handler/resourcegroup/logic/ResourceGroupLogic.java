package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerAnalyzeException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads resource groups either through the raidcom CLI or over RMI, and maps CLI lock state to
 * DkcLockStatus.
 */
public class ResourceGroupLogic {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ResourceGroupLogic.class);

	private CliFieldMapping.CliJavaMapping<CliResourceGroup> defs;
	{
		// Built per instance in an initializer, so each logic object carries its own CLI field
		// mapping.
		defs = CliFieldMapping.createCliJavaMapping(CliResourceGroup.class);
	}

	/**
	 * This method is to get all resource groups with CLI.
	 *
	 * @param rip
	 *            RipManagerContext
	 * @param auth
	 *            Authentication
	 * @return List<CliResourceGroup> resource group list with cli.
	 * @throws RipException
	 *             rip exception
	 */
	public List<CliResourceGroup> getAllResourceGroups(RipManagerContext rip, Authentication auth) throws RipException {
		final String METHOD_NAME = "getAllResourceGroups";
		logger.beginMethod(METHOD_NAME);
		try {
			// The channel is closed before the finally block logs the method end, including when
			// parsing fails.
			try (IChannel channel = RestUtil.openGeneralChannel(rip, auth)) {
				return getAllResourceGroups(channel);
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * This method is to get all resource groups
	 * 
	 * @param channel
	 *            IChannel.
	 * @return List<CliResourceGroup> resource group list with cli
	 * @throws RipException
	 *             rip exception
	 */
	public List<CliResourceGroup> getAllResourceGroups(IChannel channel) throws RipException {
		RaidcomResourceGroupParser stdout = new RaidcomResourceGroupParser(defs);
		try {
			// Runs "get resource" and passes a one-element array holding 0 to execute; analysis
			// failures become a RestException.
			channel.createRaidCom().get("resource").execute(stdout, new int[] { 0 });
		} catch (RaidManagerAnalyzeException e) {
			throw new RestException(RipMessage.get().REST_CANNOT_GET_RESOURCE_GROUP_BY_ANALYZE_ERROR(), e);
		}
		return stdout.getResources();
	}

	/**
	 * This method to convert cli resource groups to DkcLockStatus objects.
	 *
	 * @param resourceGroupList
	 *            resource group list
	 * @return List<DkcLockStatus> lock status list
	 */
	public List<DkcLockStatus> toResourcelockStatusModel(List<CliResourceGroup> resourceGroupList) {
		// Matches the status ignoring case; any other value, including "Unlocked", counts as not
		// locked. A null status throws a NullPointerException from compareToIgnoreCase.
		final String LOCKED = "Locked";
		List<DkcLockStatus> lockStatusList = new ArrayList<>();
		for (CliResourceGroup resourceGroup : resourceGroupList) {
			boolean locked = false;
			if (LOCKED.compareToIgnoreCase(resourceGroup.getStat()) == 0) {
				locked = true;
			}
			DkcLockStatus lockStatusModel = new DkcLockStatus();
			lockStatusModel.setResourceGroupID(resourceGroup.getRgId());
			lockStatusModel.setLocked(locked);
			lockStatusModel.setUserName(resourceGroup.getLockOwner());
			lockStatusModel.setHostName(resourceGroup.getLockHost());
			lockStatusList.add(lockStatusModel);
		}

		return lockStatusList;
	}

	/**
	 * This method to convert a cli resource group to a DkcLockStatus object.
	 *
	 * @param cliResourceGroup
	 * @return DkcLockStatus
	 */
	public DkcLockStatus toResourcelockStatusModel(CliResourceGroup cliResourceGroup) {
		final String LOCKED = "Locked";
		boolean locked = false;
		if (LOCKED.compareToIgnoreCase(cliResourceGroup.getStat()) == 0) {
			locked = true;
		}
		DkcLockStatus lockStatusModel = new DkcLockStatus();
		lockStatusModel.setResourceGroupID(cliResourceGroup.getRgId());
		lockStatusModel.setLocked(locked);
		lockStatusModel.setUserName(cliResourceGroup.getLockOwner());
		lockStatusModel.setHostName(cliResourceGroup.getLockHost());
		return lockStatusModel;
	}

	/**
	 * This method is to get all resource groups using rmi.
	 *
	 * @param rip
	 *            RipManagerContext
	 * @param rmiConnection
	 *            IRmiInterfaceConnection.
	 * @param auth
	 *            Authentication
	 * @return List<RmiInterfaceResourceGroup> resource group list using rmi.
	 * @throws RipException
	 *             rip exception
	 */
	public List<RmiInterfaceResourceGroup> getAllResourceGroupsRmi(RipManagerContext rip,
			IRmiInterfaceConnection rmiConnection, Authentication auth) throws RipException {
		final String METHOD_NAME = "getAllResourceGroupsRmi";
		logger.beginMethod(METHOD_NAME);
		try {
			List<RmiInterfaceResourceGroup> rmiResourceGrp = rip.getRmiApiCtrl().invoke(rmiConnection,
					RmiInterfaceResourceGroupMeta.RSGgetRsgsEx, RmiInterfaceResourceGroup.class);
			return rmiResourceGrp;

		} catch (RipException ex) {
			// Translates the RMI message id into an HTTP status so REST callers see a matching
			// code.
			String errorCode = ex.getMsg().getLogMsgDef().getMessageID();
			int statusCode = StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
			throw new RestException(statusCode, ex.getMsg());
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * This method is to get a resource group using rmi.
	 *
	 * @param rip
	 *            RipManagerContext
	 * @param rmiConnection
	 *            IRmiInterfaceConnection.
	 * @param resourceGroupObject
	 *            ResourceGroupObjectIdModel
	 * @param auth
	 *            Authentication
	 * @return RmiInterfaceResourceGroup resource group using rmi.
	 * @throws RipException
	 *             rip exception
	 */
	public RmiInterfaceResourceGroup getResourceGroupRmi(RipManagerContext rip,
			IRmiInterfaceConnection rmiConnection, ResourceGroupObjectIdModel resourceGroupObject,
			Authentication auth) throws RipException {
		final String METHOD_NAME = "getResourceGroupRmi";
		logger.beginMethod(METHOD_NAME);

		try {
			// Fetches every group and filters locally; there is no single-group lookup here.
			List<RmiInterfaceResourceGroup> rmiResourceGroupList = rip.getRmiApiCtrl().invoke(rmiConnection,
					RmiInterfaceResourceGroupMeta.RSGgetRsgsEx, RmiInterfaceResourceGroup.class);
			// With no match, an empty group is returned rather than null, so callers must check
			// its fields.
			RmiInterfaceResourceGroup rmiResourceGroup = new RmiInterfaceResourceGroup();
			for(RmiInterfaceResourceGroup rmiResourceGrp: rmiResourceGroupList) {
				RmiInterfaceResourceGroupInfo resourceGrpInfo = rmiResourceGrp.getResourceGroupInfo();
				// The last match wins if ids repeat; a null id on the model throws
				// NullPointerException.
				if(resourceGroupObject.getResourceGroupId().equals(resourceGrpInfo.getResourceGroupId())) {
					rmiResourceGroup = rmiResourceGrp;
				}
			}
			return rmiResourceGroup;

		} catch (RipException ex) {
			String errorCode = ex.getMsg().getLogMsgDef().getMessageID();
			int statusCode = StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
			throw new RestException(statusCode, ex.getMsg());
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}
	/**
	 * This method is to get a resource group using cli
	 * 
	 * @param rip
	 *            RipManagerContext
	 * @param auth
	 *            Authentication
	 * @param resourceGroupObject
	 *            ResourceGroupObjectIdModel
	 * @return CliResourceGroup resource group information with cli
	 * @throws RipException
	 *             rip exception
	 */
	public CliResourceGroup getResourceGroupCli(RipManagerContext rip, Authentication auth,
			ResourceGroupObjectIdModel resourceGroupObject) throws RipException {
		final String METHOD_NAME = "getResourceGroupCli";
		logger.beginMethod(METHOD_NAME);
		try {
			try (IChannel channel = RestUtil.openGeneralChannel(rip, auth)) {
				List<CliResourceGroup> cliResourceGroupList = getAllResourceGroups(channel);
				// Like the RMI variant, returns an empty object when no group matches.
				CliResourceGroup cliResult = new CliResourceGroup();
				for (CliResourceGroup cliResourceGroup : cliResourceGroupList) {
					if (resourceGroupObject.getResourceGroupId().equals(cliResourceGroup.getRgId())) {
						cliResult = cliResourceGroup;
					}
				}

				return cliResult;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}
}

}
