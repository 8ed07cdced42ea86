/*
 * Reads all resource groups from storage with a raidcom "get resource" command and can turn them
 * into lock-status models. One getAllResourceGroups overload opens and closes its own channel from
 * a context and an authentication, then delegates to the other. The other runs the command on a
 * given channel and parses the output with RaidcomResourceGroupParser.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerAnalyzeException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;

import java.util.ArrayList;
import java.util.List;

public class ResourceGroupLogic {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ResourceGroupLogic.class);

	/**
	 * Built once per instance from CliResourceGroup and passed to each new parser.
	 */
	private CliFieldMapping.CliJavaMapping<CliResourceGroup> defs = CliFieldMapping.createCliJavaMapping(CliResourceGroup.class);

	public List<CliResourceGroup> getAllResourceGroups(RipManagerContext rip, Authentication auth)
			throws RipException {

		final String METHOD_NAME = "getAllResourceGroups";
		logger.beginMethod(METHOD_NAME);

		// try-with-resources closes the channel after the listing is parsed, and the finally block
		// logs the method's end on success and on failure.
		try (IChannel channel = RestUtil.openGeneralChannel(rip, auth);) {
			return getAllResourceGroups(channel);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	public List<CliResourceGroup> getAllResourceGroups(IChannel channel) throws RipException {

		// A new parser is created on each call, so results from separate calls never mix.
		RaidcomResourceGroupParser stdout = new RaidcomResourceGroupParser(defs);

		try {

			channel.createRaidCom()
					.get("resource")
					.execute(stdout, new int[] { 0 });
		
		} catch (RaidManagerAnalyzeException ex) {
			// Output that cannot be parsed is rethrown as a RestException that carries the
			// original cause; other RipExceptions pass through unchanged.
			throw new RestException(
					RipMessage.get().REST_CANNOT_GET_RESOURCE_GROUP_BY_ANALYZE_ERROR(), ex);
		}

		return stdout.getResources();
	}
	
    public List<DkcLockStatus> toResourcelockStatusModel(List<CliResourceGroup> resourceGroupList) {

        String LOCKED = "Locked";
        List<DkcLockStatus> lockStatusList = new ArrayList<>();
        for (CliResourceGroup resourceGroup : resourceGroupList) {
            boolean locked = false;
            // The match ignores case: "Locked" or "LOCKED" sets locked, while "Unlocked" or any
            // other text leaves it false. A null status throws NullPointerException.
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

        // The output has one entry per input record, in the same order.
        return lockStatusList;
    }

}
