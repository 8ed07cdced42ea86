/*
 * Asks the storage to start collecting the FC GS information of one FC information type on each FC
 * GS target port, then records that type as gathering in FcGsPortsStateMonitor. setup must be
 * called before executeJob, since the run reads the storage and the type from it. The run holds
 * the FcGsProcessingMonitor flag while it talks to the storage, so it never overlaps another
 * holder of that flag. A held flag gives a retry error, another type already held on the ports
 * gives 412, and storage communication failures become REST errors.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.NewCommunicationClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCResponse;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestRetryException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

/**
 * Job that asks the storage to gather the FC GS information of one FC information type on every
 * FC GS target port. Once asked, the type's gather status is "gathering" until the gather status
 * finds it gathered.
 */
public class FcGsGatherStatusGatherJob extends DefaultJob {

	/**
	 * Shared by every job instance.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(FcGsGatherStatusGatherJob.class);

	private StorageEntity storage;

	private String fcInfoTypeId;

	public FcGsGatherStatusGatherJob(String resourceType, RipManagerContext rip, Authentication auth,
			RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	/**
	 * @param storage the storage to gather on
	 * @param fcInfoTypeId FC information type ID (switch, hba or symbolic)
	 */
	public void setup(StorageEntity storage, String fcInfoTypeId) {
		this.storage = storage;
		this.fcInfoTypeId = fcInfoTypeId;
	}

	/**
	 * @return the object id of the gather status of the type
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "context=" + context);

		FcGsProcessingMonitor monitor = FcGsProcessingMonitor.getInstance();
		try (NewCommunicationClient client = new NewCommunicationClient(auth)) {
			// The flag is taken before the inner try, so a failed take never reaches the finally
			// that releases it and cannot free a flag that another request holds.
			if (!monitor.compareAndSet(true, false)) {
				throw new RestRetryException(RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO());
			}
			try {
				FcGsPortsStateMonitor portsState = FcGsPortsStateMonitor.getInstance();
				// The same type may be asked for again while it is gathering or gathered, but a
				// type other than the one the ports hold is refused with 412.
				if (!portsState.checkOthersStatus(fcInfoTypeId)) {
					LogMsg msg = RipMessage.get().REST_FCGS_OTHERS_INFOTYPE_EXECUTED();
					logger.put(METHOD_NAME, msg);
					throw new RestException(412, msg);
				}

				EXC_ulong kind = FcGsUtil.convertFcInfoTypeId(fcInfoTypeId);
				for (PortBitMap portBitMap : FcGsUtil.makePortBitMapFcgsTarget(storage, client)) {
					NCResponse ncResponse = client.requestCollectFcgsInfo(portBitMap.getNcPortBitMap(), kind);
					// The boolean result is ignored, so codes 1 and 2 just skip the port. Code 4
					// and unknown codes throw, which leaves the remaining ports unasked.
					FcGsDkcReturnCodes.checkPortDone(ncResponse.getDkcReturnCode());
				}
				// Runs only after every port's request got through, so a failure part way leaves
				// the type's state as it was.
				portsState.putGatheringState(fcInfoTypeId);
			} finally {
				// Releases the flag on every exit from the inner try, the 412 and storage errors
				// included.
				monitor.setTrue();
			}
			// The type ID doubles as the object id of the type's gather status.
			return Collections.singletonList(fcInfoTypeId);
		} catch (JsonInvocationException exp) {
			// The vendor type comes from the authenticated storage, not from the storage given to
			// setup.
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		} catch (InvocationTargetException exp) {
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new RestException(500, msg, exp);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
