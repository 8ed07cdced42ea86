/*
 * Handles the format action on one parity group. It reads the parity group id from the request's
 * object id and looks the group up through the GetParityGroupLogic instance from ParityGroupUtil.
 * A missing group is rejected with 404; otherwise the id goes to a FormatParityGroupJob, which is
 * returned inside an AsyncHttpResult. The job is built only after the lookup succeeds, so an
 * unknown id never produces a job.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.FormatParityGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.util.ParityGroupUtil;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;

public class FormatParityGroupInvokeAction extends DefaultAction  {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(FormatParityGroupInvokeAction.class);


	public FormatParityGroupInvokeAction(RipManagerContext rip, String resourceType) {
		// The base constructor must leave validationManager non-null, because the next statement
		// registers a ParityGroupValidator on it under the handler class and this resource type.
		super(RestActionDef.ObjectActions.ParityGroupFormat, rip, resourceType);
		//ParityGroupValidator
		validationManager.registerValidator(new ValidatorTypeInfo(ParityGroupHandler.class, resourceType),  new ParityGroupValidator());
		enableLock();		
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		
		final String METHOD_NAME = "invokeAsync";
		
		logger.beginMethod(METHOD_NAME, "query=" + query);
		
		String parityGroupId = null;
		
		Authentication auth = query.getAuthentication();
		
		// The cast assumes the router attached a ParityGroupObjectIdModel to this query; any other
		// object id model fails here with a ClassCastException.
		ParityGroupObjectIdModel parityGroupObjectIdModel = (ParityGroupObjectIdModel) query.getObjectIdModel();
		parityGroupId = parityGroupObjectIdModel.getParityGroupId();	
		
		
		final GetParityGroupLogic logic = ParityGroupUtil.getParityGroupLogicInstance();
		
		
		// The false flag is passed unchanged to the logic. The null check below is the only
		// existence test this action makes before building the job.
		ParityGroup parityGroup = logic.getParityGroup(rip, query, parityGroupId, false);
		
		//404 Error when the parity group does not exist
		if (parityGroup == null){
			LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
			throw new RestException(404, msg);
		}
		
		

		// The job receives the authentication and the full query, so it runs with the caller's
		// credentials rather than the action's own.
		FormatParityGroupJob job = new FormatParityGroupJob(
										resourceType,
										rip,
										auth, 
										query);

		job.setup(parityGroupId);

		logger.endMethod(METHOD_NAME);

		// Nothing is formatted at this point; the caller gets the job wrapped for asynchronous
		// execution.
		return new AsyncHttpResult(job);
	}

	/**
	 * Supplies the parity-group-specific validation manager for this resource type, which the
	 * constructor then uses to register its validator.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new ParityGroupValidationManager(resourceType);
	}




}
