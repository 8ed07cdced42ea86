/*
 * Serves drive reads and drive spare changes for one storage. The constructor builds one
 * GetDriveLogic from the CliDrive field mapping, and every GET reuses it. Each GET opens a general
 * channel with the request's authentication and reads through that logic. The try-with-resources
 * closes the channel when the GET ends. The PUT opens no channel: it only fills a
 * ModifyDriveTemplate and hands it to a ModifyDriveJob, which is returned as an AsyncHttpResult
 * and run later. The lock is taken only for that PUT.
 */
package com.elbelio.hscs.focus.rip.rest.handler.drive;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliDrive;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.enums.DriveSpareConversionEnum;
import com.elbelio.hscs.focus.rip.rest.handler.drive.logic.GetDriveLogic;
import com.elbelio.hscs.focus.rip.rest.handler.drive.logic.ModifyDriveJob;
import com.elbelio.hscs.focus.rip.rest.handler.drive.logic.ModifyDriveTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.drive.util.DriveUtil;
import com.elbelio.hscs.focus.rip.rest.handler.drive.validator.DriveValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Drive;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.DriveObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.DriveQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.CustomDataFilterUtil;
import com.elbelio.hscs.focus.rip.rest.utils.FilterAttributeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * REST handler of the drives (/objects/drives): the collection GET (filtered by the query
 * parameters), the single GET and the PUT that turns a drive into a spare drive or back into a
 * free one. DriveValidator checks the storage series and the parameters; the PUT runs under the
 * lock.
 */
public class DriveHandler extends DefaultObjectHandler {

	/**
	 * Static, so every DriveHandler instance shares one logger.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DriveHandler.class);

	/**
	 * Built once in the constructor and shared by both GET methods, so it must not keep
	 * per-request state.
	 */
	private GetDriveLogic logic;

	public DriveHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.Drive, rip);
		// The CLI-to-CliDrive field mapping is built once per handler, not once per request.
		CliFieldMapping.CliJavaMapping<CliDrive> defs = CliFieldMapping.createCliJavaMapping(CliDrive.class);
		logic = new GetDriveLogic(defs);

		// A single drive URI accepts GET and PUT. The collection URI is set up for GET only, so
		// PUT is not set up on the collection.
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);

		// The validator is keyed by this handler class and the inherited resourceType. A
		// validation manager has to build the same key to find DriveValidator.
		validationManager.registerValidator(new ValidatorTypeInfo(DriveHandler.class, resourceType),
				new DriveValidator());
		// Only PUT is put under the lock; both GETs run without it.
		enableLock(AllowMethod.PUT);
	}

	/**
	 * The storage is asked for the drives of the parity group and usage type that the query
	 * names; the other query parameters then filter the list.
	 */
	@Override
	public HttpResult<ResourceCollection<Drive>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		// Closing the channel is tied to this block, so it also happens when the logic fails or
		// when the 404 below is thrown.
		try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
			// The cast depends on the query model for this resource being a DriveQueryModel; the
			// parity group ID and usage type narrow the storage read itself.
			DriveQueryModel driveQueryModel = (DriveQueryModel) query.getQueryModel();
			List<Drive> drives = logic.getDrives(session, driveQueryModel.getParityGroupId(),
					driveQueryModel.getUsageType());
			// The other query parameters become filter entries. An empty list means no filtering,
			// and the storage result is returned unchanged.
			ArrayList<FilterAttributeUtil> filterList = DriveUtil.getFilterList(driveQueryModel);
			if (!filterList.isEmpty()) {
				drives = CustomDataFilterUtil.applyCustomFilter(drives, filterList);
			}
			// Whatever list remains is wrapped, so a query that matches no drive still gives 200
			// with an empty collection.
			return new HttpResult<ResourceCollection<Drive>>(200, new ResourceCollection<Drive>(drives));
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * A drive location that the storage does not have gives 404.
	 */
	@Override
	public HttpResult<Drive> handleSingleGetMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
			// The drive location ID from the URI object ID is the only key used to find the drive.
			DriveObjectIdModel objectId = (DriveObjectIdModel) query.getObjectIdModel();
			Drive drive = logic.getDrive(session, objectId.getDriveLocationId());
			// A null from the logic means the storage has no drive at that location; the message
			// carries the raw object ID from the request.
			if (drive == null) {
				LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
				throw new RestException(404, msg);
			}
			return new HttpResult<Drive>(200, drive);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * isSpareEnabled true makes the drive a spare drive, false a free drive.
	 */
	@Override
	public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handlePutMethodAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		try {
			DriveObjectIdModel objectId = (DriveObjectIdModel) query.getObjectIdModel();
			// The body is read as a Drive, and only its isSpareEnabled is used.
			Drive body = (Drive) query.getBodyRootModel();
			ModifyDriveTemplate template = new ModifyDriveTemplate();
			template.setDriveLocationId(objectId.getDriveLocationId());
			// Boolean.TRUE.equals guards against null. Only true gives the name of y; false or a
			// missing value both give n. For example, a body {"isSpareEnabled": null} makes the
			// drive a free drive.
			template.setSpareEnabledValue(Boolean.TRUE.equals(body.getIsSpareEnabled())
					? DriveSpareConversionEnum.y.name() : DriveSpareConversionEnum.n.name());
			// The job gets the authentication and the query so it can open its own channel when it
			// runs.
			ModifyDriveJob job = new ModifyDriveJob(resourceType, rip, query.getAuthentication(), query);
			// setup must come before the job is returned, or the job would have no template when
			// it runs.
			job.setup(template);
			return new AsyncHttpResult(job);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
