/*
 * Deletes one CLPR from the partition configuration and gives its cache capacity, resident cache
 * capacity and resident extent limit back to CLPR 0. The caller passes the target ID to setup
 * before the job runs executeJob. executeJob checks the self lock, then opens and locks an RMI
 * interface connection. It runs the progress check, reads the partition table and edits its CLPR
 * list in memory. It sends the table back with the deleted ID in one PRM set call, then runs the
 * progress check again.
 */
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

public class DeleteClprJob extends DefaultJob {

	private RestQuery query;
	
	/**
	 * Set by setup and unboxed with shortValue in executeJob, so it must be non-null before the
	 * job runs; a value outside short range wraps when narrowed.
	 */
	private Integer clprId;

	/**
	 * Hold the maximum retry count
	 */
	private static final byte MAX_RETRY_COUNT = 10;

	/** The set command value (2) for command field of PRM_Info */
	private static final int SET_COMMAND_VALUE = 2;

	public DeleteClprJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
		this.query = query;
	}

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteClprJob.class);
	
	

	/**
	 * Setter for body params
	 * 
	 * @param clprId
	 *            the clprId
	 */
	public void setup(Integer clprId) {
		this.clprId = clprId;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object[] logParam = { "context=" + context };
		logger.beginMethod(METHOD_NAME, logParam);
		List<String> ret = new ArrayList<>();
		LogMsg logMsg;

		// 1. Check if self lock is hold or not
		SelfLockErrorMessageUtil.checkIsSelfLock(query);

		try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth);) {
			rip.getRmiApiCtrl().lock(rmiConnection);

			// 2. Check if no progress displaying partition processing is not
			// displayed
			ClprUtil.checkProgressInformation(rip, rmiConnection, MAX_RETRY_COUNT);

			// 3. Get CLPR
			RmiInterfacePRMClass partitionInfo = ClprUtil.getPartionInfo(rip, rmiConnection);
			List<RmiInterfaceClprClass> clprList = ClprUtil.getCLPRInfo(partitionInfo);

			// 5. Validate the Clpr does not belong to CLPR0
			short deletionClprNo = clprId.shortValue();
			// CLPR 0 takes back the deleted CLPR's resources below, so it can never be the target;
			// the request is rejected with HTTP 400 before anything is changed.
			if (deletionClprNo == 0) {
				LogMsg msg = RipMessage.get().REST_CLPR0_CANNOT_BE_DELETED();
				throw new RestException(400, msg);
			}

			// The target is validated before its capacities are read and before it is removed from
			// the list.
			RmiInterfaceClprClass delClpr = ClprUtil.getTargetClpr(clprList, deletionClprNo);
			ClprValidatorUtil.validateTargetCLPR(delClpr);
			// 6 . Remove the Clpr from CLPR list
			clprList.remove(delClpr);

			// 7 . Update the resources in CLPR0
			RmiInterfaceClprClass clpr0 = ClprUtil.getTargetClpr(clprList, 0);
			ClprValidatorUtil.validateTargetCLPR(clpr0);

			// Example: if CLPR 0 has a cache capacity of 100 and the deleted CLPR has 20, CLPR 0
			// ends with 120; the resident capacity and the extent limit are added the same way.
			clpr0.setCacheCapacity(clpr0.getCacheCapacity() + delClpr.getCacheCapacity());
			clpr0.setDcrCapacity(clpr0.getDcrCapacity() + delClpr.getDcrCapacity());
			clpr0.setDcrExtentLimit(clpr0.getDcrExtentLimit() + delClpr.getDcrExtentLimit());

			RmiInterfaceSetPRMClass inputSetPRM = new RmiInterfaceSetPRMClass();
			inputSetPRM.setCommand(SET_COMMAND_VALUE);
			inputSetPRM.setPartitionInfo(partitionInfo);

			RmiInterfacePRMSendClass inputParam = new RmiInterfacePRMSendClass();

			// The delete array names the CLPR to drop, and the parameter list carries the edited
			// partition table; both go to the array in a single invoke.
			short[] delClprArray = new short[] { deletionClprNo }; 
			inputParam.setDelClprArray(delClprArray);

			List<RmiInterfaceSetPRMClass> clprParamList = new ArrayList<RmiInterfaceSetPRMClass>();
			inputParam.setClprParamList(clprParamList);
			clprParamList.add(inputSetPRM);

			List<RmiInterfacePRMSendClass> resultList = rip.getRmiApiCtrl().invoke(rmiConnection,
					RmiInterfaceCacheMeta.PRMsetSendClass, new RmiInterfacePRMSendClass[] { inputParam });

			// Check progress information
			ClprUtil.checkProgressInformation(rip, rmiConnection, MAX_RETRY_COUNT);
			
			// The ID is returned only when the invoke gives back a non-empty list; a null or empty
			// result leaves ret empty without raising an error.
			if(null != resultList && !resultList.isEmpty()) {
				ret.add(clprId.toString());
			}
			
		} catch (RmiInvocationException rmi) {
			// When no REST message maps to the RMI code, the original exception is rethrown
			// unchanged.
			logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
			if (logMsg != null) {
				throw new RestException(logMsg);
			} else {
				throw rmi;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}

		return ret;
	}

}
