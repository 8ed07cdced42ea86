/*
 * Handles the SnmpSendTrapTest action on the SNMP resource. It checks the storage mapping and the
 * initial-setting role, then returns an SnmpSendTrapTestJob as an asynchronous result. No trap is
 * sent during this call.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.logic.SnmpSendTrapTestJob;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

/**
 * SnmpSendTrapTest requests handler.
 *
 */
public class SnmpSendTrapTestInvokeAction extends DefaultAction {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SnmpSendTrapTestInvokeAction.class);


	/**
	 * Constructor.
	 */
	public SnmpSendTrapTestInvokeAction(final RipManagerContext rip, final String resoruceType) {
		// Ties this action to the SnmpSendTrapTest definition under the given resource type.
		super(RestActionDef.ObjectActions.SnmpSendTrapTest, rip, resoruceType);
	}

	@Override
	public AsyncHttpResult invokeAsync(final RestQuery query) throws RipException {
		final String METHOD_NAME = "invokeAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);

		try {
			// CHECK AUTHORITY
			final Authentication auth = query.getAuthentication();

			final StorageEntity storage = auth.getStorage();
			// The checks run in the same order as the SNMP PUT: storage mapping first, then the
			// initial-setting role.
			StorageDeviceUtil.checkHasMapp(query, storage);

			RestUserManagementUtils.hasInitialSettingRole(auth);

			// Unlike the modify job, this job needs no setup call; it takes everything it uses
			// from auth and query.
			SnmpSendTrapTestJob job = new SnmpSendTrapTestJob(resourceType, rip, auth, query);
			return new AsyncHttpResult(job);
		}

		finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
