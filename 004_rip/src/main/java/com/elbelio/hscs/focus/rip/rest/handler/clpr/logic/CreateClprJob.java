package com.elbelio.hscs.focus.rip.rest.handler.clpr.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.RmiInterfaceCacheMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMSendClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceSetPRMClass;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.validator.ClprValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class creates a CLPR.
 * 
 */
public class CreateClprJob extends DefaultJob {

	/**
	 * Set through setup before executeJob runs; executeJob reads the name and capacities from it.
	 */
	private ClprTemplate template;

	private RestQuery query;

	/** The value of "Set new CLPR template" (2) for command field of PRM_Info */
	private static final int SET_COMMAND_VALUE = 2;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateClprJob.class);

	/**
	 * Hold the maximum retry count
	 */
	private static final byte MAX_RETRY_COUNT = 10;

	/**
	 * Constructor
	 * 
	 * @param resoruceType
	 *            the resource type
	 * @param rip
	 *            the rip
	 * @param auth
	 *            the authentication
	 * @param query
	 *            the query
	 */
	public CreateClprJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
		this.query = query;
	}

	/**
	 * Setter for body params
	 * 
	 * @param template
	 *            the Template
	 * 
	 */

	public void setup(ClprTemplate template) {
		this.template = template;
	}

	/**
	 * Method will be executed from JobContext.
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object[] logParam = { "context=" + context };
		logger.beginMethod(METHOD_NAME, logParam);

		LogMsg logMsg = null;
		String clprName0 = null;
		String newClprName = null;
		List<String> ret = new ArrayList<String>();

		// 1. Check if self lock is hold or not
		SelfLockErrorMessageUtil.checkIsSelfLock(query);

		// The connection is locked right after opening and closed by try-with-resources on every
		// exit path, including the 400 thrown when no CLPR ID is free.
		try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth);) {
			rip.getRmiApiCtrl().lock(rmiConnection);

			// 2. Check if no progress displaying partition processing is not displayed

			ClprUtil.checkProgressInformation(rip, rmiConnection, MAX_RETRY_COUNT);

			/**
			 * 3.Check CLPR0 cache area capacity and more than 0, 0Get CLPR
			 * partition configuration table(RmiInterfacePRMClass)
			 */
			RmiInterfacePRMClass partitionInfo = ClprUtil.getPartionInfo(rip, rmiConnection);
			// get CLPR information
			List<RmiInterfaceClprClass> clprList = ClprUtil.getCLPRInfo(partitionInfo);

			// 4 Validate if new Clpr to be added is unique amongst the list
			ClprValidatorUtil.validateClprName(clprList, template, false);

			// Validate the available resources for CLPR 0
			RmiInterfaceClprClass clpr0 = ClprUtil.getTargetClpr(clprList, 0);
			// CLPR0 supplies the capacity for the new CLPR, so it must be present and valid before
			// anything is deducted from it.
			ClprValidatorUtil.validateTargetCLPR(clpr0);

			clprName0 = clpr0.getClprName();
			newClprName = template.getVarClprName();

			// 5.Check number of registered CLPR and maximum number of CLPR
			short unUsedClprNumber = -1;// unUsedClprNumber is actual CLPR ID to
									// be
									// used

			short clprMax = partitionInfo.getMaxNumClpr();
			// Takes the lowest ID from 0 to clprMax-1 that no existing CLPR uses. With IDs {0,1,3}
			// and a maximum of 4, the result is 2. If every ID is taken, the value stays -1.
			boolean isUsed = false;
			// 6. Get unUsedClprNumber
			for (short i = 0; i < clprMax; ++i) {
				isUsed = false;
				// loop for list of CLPR
				for (RmiInterfaceClprClass clpr : clprList) {
					if (i == clpr.getClprNumber()) { // if CLPR ID matched
						isUsed = true;
						break;
					}
				}
				// break for loop and got a unused CLPR ID to be used
				if (!isUsed) {
					unUsedClprNumber = i;
					break;
				}
			}

			// 7. if all maximum possibilities of CLPR ID are used
			if (unUsedClprNumber == -1) {
				LogMsg msg = RipMessage.get().REST_CLPR_ID_EXCEEDS_MAXIMUM_LIMIT(newClprName);
				throw new RestException(400, msg);
			}

			int newClprCacheCapacity = 0;
			int newClprDcrCapacity = 0;
			int newClprDcrextentLimit = 0;
			RmiInterfaceClprClass clprInfo = new RmiInterfaceClprClass();

			// 8. Update value for new CLPR
			newClprCacheCapacity = template.getVarCacheMemoryCapacity().intValue();
			// The resident cache size and extent count are optional. When they are absent, their
			// setters are skipped and 0 is deducted from CLPR0 for them. Cache capacity has no
			// null check, so it is required.
			if (template.getVarResidentCacheSize() != null) {
				newClprDcrCapacity = template.getVarResidentCacheSize().intValue();
				clprInfo.setDcrCapacity(newClprDcrCapacity);
			}
			if (template.getVarNumberOfResidentExtents() != null) {
				newClprDcrextentLimit = template.getVarNumberOfResidentExtents();
				clprInfo.setDcrExtentLimit(newClprDcrextentLimit);
			}
			clprInfo.setClprNumber(unUsedClprNumber);
			/*
			 * Put the CLPR ID of newly created CLPR into the return list of REST
			 * API execution context so that it can be returned to REST API
			 * response afterwards
			 */
			ret.add(String.valueOf(unUsedClprNumber));
			clprInfo.setClprName(newClprName);
			clprInfo.setPgIndexList(new ArrayList<>());
			clprInfo.setCacheCapacity(newClprCacheCapacity);

			// 9. Update list of CLPR information
			clprList.add(clprInfo);

			// 10. Update CLPR 0 free space
			int afterCacheCapacityOf0 = clpr0.getCacheCapacity();
			int afterDcrCacheCapacityOf0 = clpr0.getDcrCapacity();
			int afterDcrExentLimitOf0 = clpr0.getDcrExtentLimit();

			// Capacity moves from CLPR0 to the new CLPR. With CLPR0 cache at 100 and a new cache
			// of 30, CLPR0 is left with 70. No lower bound is checked here.
			afterCacheCapacityOf0 -= newClprCacheCapacity;
			afterDcrCacheCapacityOf0 -= newClprDcrCapacity;
			afterDcrExentLimitOf0 -= newClprDcrextentLimit;

			clpr0.setCacheCapacity(afterCacheCapacityOf0);
			clpr0.setDcrCapacity(afterDcrCacheCapacityOf0);
			clpr0.setDcrExtentLimit(afterDcrExentLimitOf0);
			// 11. Set CLPR parameters, and write the parameters (Set and term)
			RmiInterfaceSetPRMClass prmSetClass = new RmiInterfaceSetPRMClass();
			prmSetClass.setCommand(SET_COMMAND_VALUE);
			prmSetClass.setPartitionInfo(partitionInfo);

			// PRMSet set input
			RmiInterfacePRMSendClass prmSendClass = new RmiInterfacePRMSendClass();
			// Creation deletes nothing, so an empty array is sent rather than null.
			prmSendClass.setDelClprArray(new short[0]);
			List<RmiInterfaceSetPRMClass> prmSetList = new ArrayList<RmiInterfaceSetPRMClass>();
			prmSendClass.setClprParamList(prmSetList);
			prmSetList.add(prmSetClass);

			// PRMSet invoke
			rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceCacheMeta.PRMsetSendClass,
					new RmiInterfacePRMSendClass[] { prmSendClass });

			// Check progress information
			ClprUtil.checkProgressInformation(rip, rmiConnection, MAX_RETRY_COUNT);
		} catch (RmiInvocationException rmi) {
			// The names of CLPR0 and the new CLPR are passed so the message can name them. Both
			// are still null if the failure came before they were read.
			logMsg = ErrorCodeAnalyserUtils.generateParamterErrorMessageForRmiCode(rmi, clprName0, newClprName);
			if (logMsg != null) {
				throw new RestException(logMsg);
			} else {
				// Codes with no mapped message are rethrown unchanged.
				throw rmi;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}
		return ret;
	}
}
