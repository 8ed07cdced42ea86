package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;

import java.util.List;

/**
 * Storage and parity group checks of the parity group handler and its logic.
 */
public final class ParityGroupValidatorUtil {

	/** Status of a "not found" answer */
	private static final int NOT_FOUND = 404;

	private ParityGroupValidatorUtil() {
	}

	/**
	 * @param storageModel model of the storage, may be null
	 * @return true for the X800 class (RAID800, HM800, HM850), which reports the extra parity
	 *         group options (raidcfg -pkey opt)
	 */
	public static boolean checkIsX800Storage(StorageModel storageModel) {
		// A missing model never counts as X800.
		if (storageModel == null) {
			return false;
		}
		StorageSeries series = storageModel.getSeries();
		// Only these three series count; any other series, or none, gives false.
		return series == StorageSeries.R800 || series == StorageSeries.HM800 || series == StorageSeries.HM850;
	}

	/**
	 * @param query the request
	 * @param seriesList storage series
	 * @return true when the request's storage is of one of the series
	 */
	public static boolean isStorageSupported(RestQuery query, List<StorageSeries> seriesList) {
		// A request with no storage, or a storage with no model, is never supported.
		if (query.getStorage() == null || query.getStorage().getModel() == null) {
			return false;
		}
		// The match is by series alone.
		return seriesList.contains(query.getStorage().getModel().getSeries());
	}

	/**
	 * A parity group to create must not exist yet.
	 *
	 * @param rip RIP context
	 * @param query the request
	 * @param logic reads the parity group
	 * @param parityGroupId ID of the parity group to create
	 * @throws RipException 409 when the parity group exists; a failure to read it
	 */
	public static void parityGroupExistCheck(RipManagerContext rip, RestQuery query, GetParityGroupLogic logic,
			String parityGroupId) throws RipException {
		ParityGroup parityGroup;
		try {
			parityGroup = logic.getParityGroup(rip, query, parityGroupId, false);
		} catch (RestException e) {
			// A 404 from the read means the ID is free, which is the outcome wanted; any other
			// failure is passed on unchanged.
			if (e.getStatusCode() == NOT_FOUND) {
				return;
			}
			throw e;
		}
		// A null result without a 404 is also taken as a free ID.
		if (parityGroup != null) {
			LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED("parityGroupId", parityGroupId);
			throw new RestException(409, msg);
		}
	}
}
