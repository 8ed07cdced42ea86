/*
 * Serves the single SNMP setting resource over REST. GET reads the setting synchronously through
 * SnmpGetLogic and answers 200. PUT wraps the change in an SnmpModifyJob and returns it as an
 * asynchronous result. Both paths first take the caller's Authentication and check the storage
 * mapping, and PUT also requires the initial-setting role. The constructor also registers the
 * send-trap-test action and an SnmpValidator on the validation manager that
 * registerValidationManager supplies.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.logic.SnmpGetLogic;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.logic.SnmpModifyJob;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.validator.SnmpValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.validator.SnmpValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSetting;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.net.HttpURLConnection;

/**
 * Snmp requests handler.
 *
 */
public class SnmpHandler extends DefaultObjectHandler {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SnmpHandler.class);

	/**Logic for snmp setting get.*/
	private SnmpGetLogic logic;

	/**
	 * Constructor.
	 */
	public SnmpHandler(RipManagerContext rip) {
		// Binds this handler to the Snmp resource definition; resourceType, used below for the
		// action and validator, comes from here.
		super(RestResourceDef.Objects.Snmp, rip);

		// One SnmpGetLogic is created per handler and reused for every GET.
		logic = new SnmpGetLogic();

		// methods
		this.setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT);

		// actions
		this.registerAction(new SnmpSendTrapTestInvokeAction(rip, this.resourceType));

		// validators
		this.validationManager.registerValidator(new ValidatorTypeInfo(SnmpHandler.class, this.resourceType),
				new SnmpValidator());
	}

	@Override
	protected void registerValidationManager() {
		// Supplies the SNMP-specific manager that the constructor registers SnmpValidator on.
		this.validationManager = new SnmpValidationManager(this.resourceType);
	}

	/**
	 * Handles GET method on a single SNMP setting.
	 */
	@Override
	public HttpResult<SnmpSetting> handleSingleGetMethodSync(final RestQuery query) throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		logger.beginMethod(METHOD_NAME);

		// The finally block pairs endMethod with beginMethod even when a check or the read throws.
		try {
			// Check authority
			final Authentication auth = query.getAuthentication();

			final StorageEntity storage = auth.getStorage();
			// The mapping check runs before any setting is read; the GET path performs no role
			// check.
			StorageDeviceUtil.checkHasMapp(query, storage);

			SnmpSetting snmpSetting = this.logic.getSnmpSetting(auth);
			return new HttpResult<>(HttpURLConnection.HTTP_OK, snmpSetting);
		}

		finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Handles PUT method on a single SNMP setting.
	 */
	@Override
	public AsyncHttpResult handlePutMethodAsync(final RestQuery query) throws RipException {
		final String METHOD_NAME = "handlePutMethodAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);

		try {
			// Check authority
			final Authentication auth = query.getAuthentication();

			final StorageEntity storage = auth.getStorage();
			StorageDeviceUtil.checkHasMapp(query, storage);

			// PUT, unlike GET, also requires the initial-setting role.
			RestUserManagementUtils.hasInitialSettingRole(auth);

			// The cast relies on the request body having been parsed into an SnmpSetting.
			SnmpSetting snmpSetting = (SnmpSetting) query.getBodyRootModel();

			// The modification is not applied here. The job is set up with the body model and
			// object ID, and it runs after this method has returned its asynchronous result.
			SnmpModifyJob job = new SnmpModifyJob(resourceType, this.rip, auth, query);
			job.setup(snmpSetting, query.getObjectId());
			return new AsyncHttpResult(job);
		}

		finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
