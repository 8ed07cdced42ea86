package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.NewCommunicationClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCResponse;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestRetryException;
import com.elbelio.hscs.focus.rip.rest.model.v1.FcGsGatherStatus;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * Reads the gather status of one FC information type. While the storage gathers, every FC GS
 * target port is asked for its progress: the type is gathered when every port answers 0 (done) or
 * 1 or 2 (nothing for the port); any other answer but 4 (500) leaves it gathering.
 */
public class FcGsGatherStatusGetLogic {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(FcGsGatherStatusGetLogic.class);

	/** Status of a type that the storage gathers */
	public static final String STATUS_GATHERING = "Gathering";

	/** Status of a type whose information can be read */
	public static final String STATUS_GATHERED = "Gathered";

	/**
	 * @param auth 認証情報
	 * @param fcInfoTypeId FC information type ID (switch, hba or symbolic)
	 * @return the gather status
	 * @throws RipException 412 when no gather of the type was asked for
	 */
	public FcGsGatherStatus getFcGsGatherStatus(Authentication auth, String fcInfoTypeId) throws RipException {
		final String METHOD_NAME = "getFcGsGatherStatus";
		logger.beginMethod(METHOD_NAME, fcInfoTypeId);

		try {
			FcGsPortsStateMonitor portsState = FcGsPortsStateMonitor.getInstance();
			FcGsPortsStateMonitor.State state = portsState.getState(fcInfoTypeId);
			// INITIAL covers both "never gathered" and "another type is held", because getState
			// reports any other type as INITIAL.
			if (state == FcGsPortsStateMonitor.State.INITIAL) {
				LogMsg msg = RipMessage.get().REST_FCGS_GET_GATHER_STATUS_INVALID_STATUS();
				logger.put(METHOD_NAME, msg);
				throw new RestException(412, msg);
			}
			// Only a GATHERING type asks the storage. A GATHERED type is answered from memory,
			// without the ports or the exclusion flag.
			if (state == FcGsPortsStateMonitor.State.GATHERING && isGathered(auth, fcInfoTypeId)) {
				// Once every port has finished, the type stays GATHERED until its information is
				// read or it is gathered again.
				portsState.putGatheredState(fcInfoTypeId);
				state = FcGsPortsStateMonitor.State.GATHERED;
			}

			FcGsGatherStatus status = new FcGsGatherStatus();
			status.setFcInfoTypeId(fcInfoTypeId);
			// Only two statuses reach the client, since INITIAL was rejected above.
			status.setStatus(state == FcGsPortsStateMonitor.State.GATHERED ? STATUS_GATHERED : STATUS_GATHERING);
			return status;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * True when every target port answers 0, 1 or 2. False at the first other code, except 4,
	 * which throws 500. Takes the exclusion flag, and a busy flag gives a retryable error.
	 */
	private boolean isGathered(Authentication auth, String fcInfoTypeId) throws RipException {
		FcGsProcessingMonitor monitor = FcGsProcessingMonitor.getInstance();
		try (NewCommunicationClient client = new NewCommunicationClient(auth)) {
			if (!monitor.compareAndSet(true, false)) {
				throw new RestRetryException(RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO());
			}
			try {
				EXC_ulong kind = FcGsUtil.convertFcInfoTypeId(fcInfoTypeId);
				for (PortBitMap portBitMap : FcGsUtil.makePortBitMapFcgsTarget(auth.getStorage(), client)) {
					NCResponse ncResponse = client.checkCollectFcgsInfoProgress(portBitMap.getNcPortBitMap(), kind);
					int code = ncResponse.getDkcReturnCode();
					// Code 4 goes through checkPortDone only to throw its 500. Other codes are
					// judged here, because checkPortDone would throw for a code that means the
					// port is still gathering.
					if (code == 4) {
						FcGsDkcReturnCodes.checkPortDone(code);
					}
					if (code != 0 && code != 1 && code != 2) {
						// Returning here still releases the flag in the finally. The remaining
						// ports are not asked.
						return false;
					}
				}
				// Also reached when there are no target ports, so an empty port list counts as
				// gathered.
				return true;
			} finally {
				monitor.setTrue();
			}
		} catch (JsonInvocationException exp) {
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		} catch (InvocationTargetException exp) {
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			// A reflective failure inside the client is reported as 500 with the cause kept.
			throw new RestException(500, msg, exp);
		}
	}
}
