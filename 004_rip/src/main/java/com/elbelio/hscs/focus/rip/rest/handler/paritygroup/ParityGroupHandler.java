/*
 * REST resource handler for parity groups: GET on one id or on the collection, PUT and DELETE on
 * one id, and POST on the collection, with the format and CLPR actions registered under it. Reads
 * run synchronously and return HttpResult with status 200. Writes turn the request into a template
 * or id, hand it to a create, modify or delete job, and return that job in an AsyncHttpResult.
 * Both GET paths share the same gate on storage series or role, and GET, PUT and POST existence
 * checks go through the one GetParityGroupLogic built from the CliParityGroup field mapping.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.enums.DriveSpareConversionEnum;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.CreateParityGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.CreateParityGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.DeleteParityGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.ModifyParityGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.ModifyParityGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.util.ParityGroupUtil;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidator;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ParityGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.CustomDataFilterUtil;
import com.elbelio.hscs.focus.rip.rest.utils.FilterAttributeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParityGroupHandler extends DefaultObjectHandler {

	/**
	 * Created once in the constructor and shared by every request this handler serves, so it must
	 * not keep per-request state.
	 */
	private  GetParityGroupLogic logic;

	private  CliFieldMapping.CliJavaMapping<CliParityGroup> defs = null;

	// role ids accepted when the storage series is not supported
	private static Integer[] getBitMap = {32};

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ParityGroupHandler.class);

	public ParityGroupHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.ParityGroup, rip);

		defs = CliFieldMapping.createCliJavaMapping(CliParityGroup.class);

		logic = new GetParityGroupLogic(defs);

		// Single-instance URIs accept GET, PUT and DELETE; the collection URI accepts GET and
		// POST, and POST is routed to handlePostMethodAsync.
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET,AllowMethod.PUT, AllowMethod.DELETE);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

		// Each action gets its own logic and validators but the same RipManagerContext and
		// resource type as this handler.
		registerAction(new FormatParityGroupInvokeAction(rip, resourceType));
		registerAction(new ParityGroupClprInvokeAction(rip, resourceType));

		//ParityGroupValidator
		validationManager.registerValidator(new ValidatorTypeInfo(ParityGroupHandler.class, resourceType),  new ParityGroupValidator());

		// Locking is enabled only for the three write methods; both GET paths run without it.
		enableLock(AllowMethod.PUT, AllowMethod.DELETE, AllowMethod.POST);
	}


	@SuppressWarnings("unchecked")
	@Override
	public HttpResult<ResourceCollection<ParityGroup>> handleCollectionGetMethodSync(RestQuery query) throws RipException {

		final String METHOD_NAME = "handleCollectionGetMethodSync";
		try{

		logger.beginMethod(METHOD_NAME, "query=" + query);

		Authentication auth = query.getAuthentication();

		//checking storage series and roles.
		if ( !ParityGroupValidatorUtil.isStorageSupported(query, Arrays.asList(StorageSeries.HM700, StorageSeries.R700)) &&
				!GetParityGroupLogic.hasUserMangementPermissionRoles(auth, getBitMap, true)) {
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}


		try{
			// All parity groups are fetched first and filtered in memory afterwards, so query
			// parameters never narrow the lookup itself.
			List<ParityGroup> parityGroupResult = logic.getAllParityGroups(rip, query, true);


			ParityGroupQueryModel parityGroupQueryModel = (ParityGroupQueryModel) query.getQueryModel();

			//build filters from the query parameters
			ArrayList<FilterAttributeUtil> filterAttributeList = ParityGroupUtil.getFilterList(parityGroupQueryModel);

			// With no filter attributes the full list is returned unchanged; an empty result still
			// yields a 200 with an empty collection.
			if(!filterAttributeList.isEmpty()) {
				parityGroupResult = CustomDataFilterUtil.applyCustomFilter(parityGroupResult, filterAttributeList);
			}

			ResourceCollection<ParityGroup> ret = new ResourceCollection<ParityGroup>(parityGroupResult);

			return new HttpResult<ResourceCollection<ParityGroup>>(200, ret);
		} catch(RipException ex) {
			throw ex;
		}

		}
		finally{
			// The finally block logs the method end on every exit, including the 403 and any
			// exception from the lookup or filtering.
			logger.endMethod(METHOD_NAME);
		}

	}

	/**
	 * HTTP GET: Get a ParityGroup.
	 */



	@SuppressWarnings("unchecked")
	@Override
	public HttpResult<ParityGroup> handleSingleGetMethodSync(RestQuery query) throws RipException {

		final String METHOD_NAME = "handleSingleGetMethodSync";

		try {
			logger.beginMethod(METHOD_NAME, "query=" + query);

			ParityGroupObjectIdModel parityGroupObjectId = (ParityGroupObjectIdModel) query.getObjectIdModel();

			// The id is passed to the lookup exactly as given in the URI, with no format check
			// here.
			String varParityGroup = parityGroupObjectId.getParityGroupId();

			Authentication auth = query.getAuthentication();


			if ( !ParityGroupValidatorUtil.isStorageSupported(query,
					Arrays.asList(StorageSeries.HM700, StorageSeries.R700)) &&
					!GetParityGroupLogic.hasUserMangementPermissionRoles(auth, getBitMap, true)) {
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				throw new RestException(403, msg);
			}


			ParityGroup parityGroup = null;

			//404 Error when the parity group does not exist
			parityGroup = logic.getParityGroup(rip, query, varParityGroup, true);
			if (parityGroup == null){
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}



			return new HttpResult(200, parityGroup);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	@Override
	public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {

		final String METHOD_NAME = "handlePutMethodAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);

		// The existence lookup comes before the body is read, so an unknown id gets 404 whatever
		// the body contains.
		ParityGroupObjectIdModel parityGroupObjectIdModel = (ParityGroupObjectIdModel) query.getObjectIdModel();
		String parityGroupId = parityGroupObjectIdModel.getParityGroupId();
		Authentication auth = query.getAuthentication();

		//404 error if the parity group does not exist
		ParityGroup parityGroup = logic.getParityGroup(rip, query, parityGroupId, false);

		if (parityGroup == null){
			LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
			throw new RestException(404, msg);
		}


		BodyRootModelBase pgQueryObject = query.getBodyRootModel();
		// A body that is not a ParityGroup is treated as absent, which leaves the accelerated
		// compression flag false.
		ParityGroup newResource = (pgQueryObject instanceof ParityGroup) ? ((ParityGroup) pgQueryObject) : null;
		boolean isAcceleratedCompression = false;

		if(null != newResource) {
			isAcceleratedCompression = newResource.getIsAcceleratedCompressionEnabled();
		}

		// Maps the flag to a y or n value: a body with isAcceleratedCompressionEnabled true sends
		// "y", and every other case sends "n".
		String accCompressionVal = DriveSpareConversionEnum.y.name();

		if (!isAcceleratedCompression) {
			accCompressionVal = DriveSpareConversionEnum.n.name();
		}

		ModifyParityGroupTemplate template = new ModifyParityGroupTemplate();
		// Only the id and the compression value are copied into the template; other fields in the
		// PUT body are not used.
		template.setParityGroupId(parityGroupId);
		template.setAcceleratedCompression(accCompressionVal);

		ModifyParityGroupJob job = new ModifyParityGroupJob(resourceType, rip, auth, query);

		job.setup(template);

		// Unlike the GET and POST handlers, this method has no finally block, so the end is logged
		// only on the success path.
		logger.endMethod(METHOD_NAME);

		return new AsyncHttpResult(job);
	}


		/**
		 * HTTP DELETE: Delete one ParityGroup.
		 */

	    @Override
		public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {

			final String METHOD_NAME = "handleDeleteMethodAsync";

			logger.beginMethod(METHOD_NAME, "query=" + query);

			Authentication auth = query.getAuthentication();

			ParityGroupObjectIdModel parityGroupObjectIdModel = (ParityGroupObjectIdModel) query.getObjectIdModel();
			// No existence lookup is made here; the id from the URI goes to the delete job as it
			// is.
			String parityGroupNum = parityGroupObjectIdModel.getParityGroupId();

			DeleteParityGroupJob job = new DeleteParityGroupJob(resourceType, rip, auth, query);

			job.setup(parityGroupNum);

			logger.endMethod(METHOD_NAME);

			return new AsyncHttpResult(job);
		}

	    @Override
	    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {

	    	final String METHOD_NAME = "handlePostMethodAsync";

	    	try {

	    	logger.beginMethod(METHOD_NAME, "query=" + query);

	    	Authentication auth = query.getAuthentication();

	    	// The cast assumes the POST body is a ParityGroup; the framework is expected to have
	    	// bound it that way.
	    	ParityGroup parityGrp = (ParityGroup) query.getBodyRootModel();

	    	String parityGroupId = null;
	    	String concatenatePGId[] = null;
	    	String driveLocations[] = null;
	    	String raidType = null;
	    	Boolean isEncryptionEnabled = null;
	    	Boolean isCopyBackModeEnabled = null;
	    	Boolean isAcceleratedCompressionEnabled = null;
	    	Integer clprId = null;




	    	parityGroupId = parityGrp.getParityGroupId();
	    	concatenatePGId = parityGrp.getConcatenatedParityGroupIds();

	    	// A single parity group id takes precedence. Only when it is null is every
	    	// concatenated id checked one by one, so a body with both forms ignores the
	    	// concatenated list.
	    	if(parityGroupId != null){
	    		ParityGroupValidatorUtil.parityGroupExistCheck(rip, query, logic, parityGroupId);
	    	}
	    	else{
	    		// If both parityGroupId and the concatenated ids are null, this loop throws a
	    		// NullPointerException before any job is built.
	    		for(String parityGrpId: concatenatePGId){
	    			ParityGroupValidatorUtil.parityGroupExistCheck(rip, query, logic, parityGrpId);
	    		}
	    	}

	    	driveLocations = parityGrp.getDriveLocationIds();


	    	raidType = parityGrp.getRaidType();
	    	isEncryptionEnabled = parityGrp.getIsEncryptionEnabled();
	    	isCopyBackModeEnabled = parityGrp.getIsCopyBackModeEnabled();
	    	isAcceleratedCompressionEnabled = parityGrp.getIsAcceleratedCompressionEnabled();
	    	clprId = parityGrp.getClprId();


	    	/*
	    	 * template
	    	 */

	    	CreateParityGroupTemplate  template = new CreateParityGroupTemplate();

	    	// Mirrors the existence check above: the template receives either the single id or the
	    	// concatenated list, never both.
	    	if(parityGroupId != null){
	    		template.setVarParityGroupId(parityGroupId);
	    	}
	    	else{
	    		template.setVarConcatenatedParityGroupId(concatenatePGId);
	    	}

	    	template.setVarDriveLocations(driveLocations);
	    	template.setVarRaidType(raidType);


	    	// The three optional flags are copied only when the body supplies them, so an omitted
	    	// flag leaves the template's own default in place.
	    	if(isEncryptionEnabled != null) {
	    		template.setVarIsEncryptionEnabled(isEncryptionEnabled);
	    	}

	    	if(isCopyBackModeEnabled != null) {
	    		template.setVarIsCopyBackModeEnabled(isCopyBackModeEnabled);
	    	}

	    	if(isAcceleratedCompressionEnabled != null) {
	    		template.setVarIsAcceleratedCompressionEnabled(isAcceleratedCompressionEnabled);
	    	}

	    	// clprId is copied even when it is null, unlike the boolean flags above.
	    	template.setVarClpr(clprId);


	    	CreateParityGroupJob job = new CreateParityGroupJob(resourceType, rip, auth, query);

	    	// Every existence check has finished before this point, so the create job is never set
	    	// up for an id that failed parityGroupExistCheck.
	    	job.setup(template);


	    	return new AsyncHttpResult(job);



	    	}
	    	finally{
	    		logger.endMethod(METHOD_NAME);
	    	}
	    }



	/**
	 * Supplies the ParityGroupValidationManager that the constructor then uses to register its
	 * ParityGroupValidator under this handler's class and resource type.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new ParityGroupValidationManager(resourceType);
	}


}
