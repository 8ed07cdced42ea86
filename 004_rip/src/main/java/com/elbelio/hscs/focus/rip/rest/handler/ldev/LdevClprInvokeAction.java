/*
 * Handles assigning a CLPR to an LDEV. invokeAsync rejects a parameter block that lacks a clprId
 * with 400, runs preConditionCheck, and then sets up an AssignClprOfLdevJob, which it returns
 * wrapped in an AsyncHttpResult. getDataObject runs the same preConditionCheck and returns a
 * ClprTemplate with a null clprId. preConditionCheck opens a general channel on each call, loads
 * the LDEV through GetLdevLogic, and throws RestException 404 or 412 when the LDEV is missing,
 * undefined or not of a permitted kind. Both public methods log their entry, and log their exit
 * only on a normal return.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.AssignClprOfLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;

import java.util.Arrays;
import java.util.List;

public class LdevClprInvokeAction extends DefaultAction
{
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LdevClprInvokeAction.class);
	private GetLdevLogic logic = new GetLdevLogic();
	public LdevClprInvokeAction(RipManagerContext rip, String resoruceType)
	{
		super(RestActionDef.ObjectActions.LdevClprMapping, rip, resoruceType);
		this.validationManager.registerValidator(new ValidatorTypeInfo(LdevHandler.class, this.resourceType), new LdevValidator());
		this.enableLock();
	}

	@SuppressWarnings("unused")
	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException
	{
		final String METHOD_NAME = "invokeAsync";
		Object[] logParam={"query="+query};
		logger.beginMethod(METHOD_NAME,  logParam);
		Authentication auth = query.getAuthentication();
		ClprTemplate template = ((ActionTemplateBodyModel<ClprTemplate>) query.getBodyRootModel()).getParameters();
		// Only a parameter block that is present but has no clprId is rejected; a null block
		// passes through and reaches job.setup as null.
		if(template!=null){
			if(template.getClprId() == null){
	            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID(); 
	            throw new RestException(400,msg);
			}
		}
		//precondition check
		preConditionCheck(auth, query);			
		// The LDEV checks run before the job is built, so a failing precondition throws before any
		// job exists.
		AssignClprOfLdevJob job = new AssignClprOfLdevJob(this.resourceType, this.rip, auth, query);
		job.setup(template);
		logger.endMethod(METHOD_NAME);
		return new AsyncHttpResult(job);
	}
	
	@Override
	public ClprTemplate getDataObject(RestQuery query) throws RipException
	{
		final String METHOD_NAME = "getDataObject";
		Object[] logParam={"query="+query};
		logger.beginMethod(METHOD_NAME,  logParam);		
		ClprTemplate template = new ClprTemplate();
		Authentication auth = query.getAuthentication();
		//precondition check
		preConditionCheck(auth, query);		
		
		// The data object exposes only the template shape, with clprId cleared, once the LDEV has
		// passed preConditionCheck.
		template.setClprId(null);
		logger.endMethod(METHOD_NAME);
		return template;
	}

	/**
	 * The channel is opened in try-with-resources, so it is closed whether the checks pass or
	 * throw.
	 */
	public void preConditionCheck(Authentication auth, RestQuery query) throws RipException
	{
		String ldevId = null;
		LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel)query.getObjectIdModel();
		Integer ldevNum =  ldevObjectIdModel.getLdevId();	
		try ( IChannel session = RestUtil.openGeneralChannel(this.rip, auth) )
		{    	
			if(ldevNum != null){
				ldevId = ldevNum.toString();
			}
			// A null ldevId, meaning the object id had no LDEV number, is handed to getLdev as is;
			// a null result gives 404.
			Ldev ldev = this.logic.getLdev(query.getStorage(),session, ldevId, true, false);		
			if (ldev == null)
			{
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}
			// contains matches NOT DEFINED anywhere in the emulation type string, so a value that
			// merely includes it also gives 404.
			if (((ldev.getEmulationType()).contains("NOT DEFINED")))
			{
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}
			
			// precondition check
			List<String> attributeList =Arrays.asList(ldev.getAttributes() == null ? new String[0] : ldev.getAttributes());
			// A null attribute array becomes an empty list, which passes this check but then fails
			// the next one. LDEVs marked JNL or POOL are refused with 412.
			if (attributeList.contains("JNL") || attributeList.contains("POOL"))
			{
				LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
				throw new RestException(412, msg);
			}
			
			// At least one of HDP, HDT, THP or SMRT must be present: attributes {CVS, HDP} pass,
			// while {CVS} alone fails with 412.
			if(!attributeList.contains("HDP") && !attributeList.contains("HDT") && !attributeList.contains("THP") && !attributeList.contains("SMRT"))
			{
				LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
				throw new RestException(412, msg);
			}
		}
		catch(RipException rip)
		{
			throw rip;
		}
	}
	@Override
	protected void registerValidationManager()
	{
		this.validationManager = new LdevValidationManager(resourceType);
	}
}
