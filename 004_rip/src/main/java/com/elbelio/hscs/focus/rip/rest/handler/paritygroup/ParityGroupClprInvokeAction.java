/*
 * Handles the CLPR mapping action on one parity group. invokeAsync and getDataObject both run
 * preConditionCheck first. It rejects a malformed id with 400 and a parity group that does not
 * exist with 404. invokeAsync also requires a clprId whenever a ClprTemplate body is present, then
 * hands that template to an AssignClprOfParityGroupJob. getDataObject returns a blank template
 * whose clprId is null.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.AssignClprOfParityGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;

import org.apache.commons.lang.math.NumberUtils;

public class ParityGroupClprInvokeAction extends DefaultAction  {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ParityGroupClprInvokeAction.class);

	/**
	 * Built once in the constructor from defs and reused by every precondition check this action
	 * runs.
	 */
	private  GetParityGroupLogic logic;

	private  CliFieldMapping.CliJavaMapping<CliParityGroup> defs = null;

	private static final int MIN_GNO_NO = 1;
	private static final int MIN_SGNO_NO = 1;

	/**
	 * Upper bounds for the two halves of an id such as "52-32"; together with the minimums of 1,
	 * they bound what validateParityGroupInput accepts.
	 */
	private static final int MAX_PARITY_GNO = 52;
	private static final int MAX_PARITY_SGNO = 32;

	private static final String PARITY_GROUP_SPLIT = "-";

	public static final String distributedPG="*";

	public ParityGroupClprInvokeAction(RipManagerContext rip, String resoruceType) {
		super(RestActionDef.ObjectActions.ParityGroupClprMapping, rip, resoruceType);

		// defs must be created before logic, because GetParityGroupLogic is constructed from this
		// mapping.
		defs = CliFieldMapping.createCliJavaMapping(CliParityGroup.class);

		logic = new GetParityGroupLogic(defs);

		validationManager.registerValidator(new ValidatorTypeInfo(ParityGroupHandler.class, resourceType),  new ParityGroupValidator());
		enableLock();		
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {

		final String METHOD_NAME = "invokeAsync";

		logger.beginMethod(METHOD_NAME, "query=" + query);

		Authentication auth = query.getAuthentication();

		// The casts assume the body root is an ActionTemplateBodyModel whose parameters are a
		// ClprTemplate. A null template skips the clprId check and is passed to the job as it is.
		ClprTemplate clprTemplate = (ClprTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
		if(clprTemplate != null) {
			if(clprTemplate.getClprId() == null) {
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID();
				throw new RestException(400, msg);
			}
		}

		//Preconditions
		preConditionCheck(auth, query);

		AssignClprOfParityGroupJob job = new AssignClprOfParityGroupJob(
				resourceType,
				rip,
				auth,
				query);

		// The job is set up only after both checks pass, so it is never created for a malformed or
		// unknown parity group id.
		job.setup(clprTemplate);

		logger.endMethod(METHOD_NAME);

		return new AsyncHttpResult(job);
	}


	@Override
	public ClprTemplate getDataObject(final RestQuery query) throws RipException {

		final String METHOD_NAME = "getDataObject";

		logger.beginMethod(METHOD_NAME, "query=" + query);

		ClprTemplate template = new ClprTemplate();

		Authentication auth = query.getAuthentication();

		//Preconditions
		preConditionCheck(auth, query);

		template.setClprId(null);

		logger.endMethod(METHOD_NAME);

		return template;
	}


	/**
	 * Throws instead of returning a status. The format check runs before the lookup, so an id like
	 * "0-1" gets 400 without touching the parity group logic.
	 */
	private void preConditionCheck(Authentication auth, RestQuery query) throws RipException {

		//Validate & input value
		String parityGroupId = null;
		ParityGroupObjectIdModel parityGroupObjectIdModel = (ParityGroupObjectIdModel) query.getObjectIdModel();
		parityGroupId = parityGroupObjectIdModel.getParityGroupId();

		// The general channel is opened under the caller's authentication and closes when the
		// block exits, including when a RestException is thrown.
		try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {

			//input validation for parity group only
			if(validateParityGroupInput(parityGroupId) == false) {

				LogMsg parityGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("parityGroupId", parityGroupId);
				// The 400 message wraps the invalid-character detail, rendered for the query's
				// context, inside the object-id-invalid message for this id.
				LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(parityGroupId.toString(),ErrorUtil.getMessage(parityGroupMsg, query.getContext()));
				throw new RestException(400, msg);
			}

			//404 Error when the parity group does not exist
			ParityGroup parityGroup = logic.getParityGroup(rip, query, parityGroupId, false);
			if (parityGroup == null){
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}

		} catch (RipException ex) {
			throw ex;
		}

	}

	/**
	 * validating input parity group id format.
	 * valid range of inputs are 1-1 to 52-32
	 */
	private boolean validateParityGroupInput(String parityGroup) {

		if(parityGroup != null) {
			String[] noms = parityGroup.split(PARITY_GROUP_SPLIT);
			if(noms.length < 2) {
				return false;
			}

			// -1 is the fallback for text that is not a number, and the range check would also
			// reject it, so both checks agree on non-numeric input.
			int gno = NumberUtils.toInt(noms[0], -1);
			int sgno = NumberUtils.toInt(noms[1], -1);
			if(gno == -1 || sgno == -1) {
				return false;
			}

			if(gno < MIN_GNO_NO || MAX_PARITY_GNO < gno || sgno < MIN_SGNO_NO
					|| MAX_PARITY_SGNO < sgno) {
				return false;
			}
		}
		return true;

	}


	/**
	 * Gives this action a ParityGroupValidationManager for its resource type, the same kind the
	 * handler and the format action use.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new ParityGroupValidationManager(resourceType);
	}


}
