/*
 * Handles the LDEV format action. invokeAsync normalises the requested operation type, then hands
 * the LDEV number and template to a FormatLdevJob, which it returns wrapped in an AsyncHttpResult.
 * getDataObject reads the LDEV over a general channel and checks that it can be formatted,
 * throwing RestException 404 or 412 if not, and otherwise returns an empty FormatTemplate.
 * invokeAsync performs none of these LDEV checks itself.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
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
import com.elbelio.hscs.focus.rip.rest.enums.FormatOperationType;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.FormatLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.FormatTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormatInvokeAction extends DefaultAction
{
	/**
	 * Used only by getDataObject to read the LDEV.
	 */
	private GetLdevLogic logic = new GetLdevLogic();

	public FormatInvokeAction(RipManagerContext rip, String resourceType)
	{
		super(RestActionDef.ObjectActions.LdevFormat, rip, resourceType);
		// Registers an LdevValidator keyed on LdevHandler and this resource type, then enables
		// locking for this action.
		this.validationManager.registerValidator(new ValidatorTypeInfo(LdevHandler.class, this.resourceType), new LdevValidator());
		this.enableLock();
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException
	{
		Authentication auth = query.getAuthentication();
		FormatTemplate template = ((ActionTemplateBodyModel<FormatTemplate>) query.getBodyRootModel()).getParameters();
		String ldevId = null;
		LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query.getObjectIdModel();
		// When the object id carries no LDEV number, ldevId stays null and reaches the job as
		// null.
		Integer ldevNum = ldevObjectIdModel.getLdevId();
		if (ldevNum != null)
		{
			ldevId = ldevNum.toString();
		}

		// If the operation type's name matches FMT or QFMT ignoring case, it is replaced by the
		// lowercase fmt or qfmt constant. Any other value passes through unchanged.
		if ("FMT".equalsIgnoreCase(template.getOperationType().name()))
		{
			template.setOperationType(FormatOperationType.fmt);
		}
		else if ("QFMT".equalsIgnoreCase(template.getOperationType().name()))
		{
			template.setOperationType(FormatOperationType.qfmt);
		}
		// The job receives the raw query along with the string LDEV id and the normalised
		// template, and the caller gets it back wrapped rather than as a finished result.
		FormatLdevJob job = new FormatLdevJob(this.resourceType, this.rip, auth, query);
		job.setup(ldevId, template);
		return new AsyncHttpResult(job);
	}

	@Override
	public FormatTemplate getDataObject(RestQuery query) throws RipException
	{
		FormatTemplate template = new FormatTemplate();
		Authentication auth = query.getAuthentication();

		String ldevId = null;
		LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query.getObjectIdModel();
		Integer ldevNum = ldevObjectIdModel.getLdevId();
		if (ldevNum != null)
		{
			ldevId = ldevNum.toString();
		}
		try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth))
		{
			Ldev ldev = this.logic.getLdev(query.getStorage(), session, ldevId, true, false);

			if (ldev != null)
			{
				List<Ldev> ldevs = new ArrayList<>();
				ldevs.add(ldev);
				// The OEM conversion works on lists, so the single LDEV is wrapped in one and the
				// first converted element is taken back.
				ldev = (Ldev) ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, this.rip, query.getStorage()).get(0);
			}
			if (ldev == null)
			{
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}
			// Wrapping the emulation type in a one-element list makes this an exact match on NOT
			// DEFINED, so an LDEV with that type is treated as not found (404).
			if (ldev.getEmulationType() != null && Arrays.asList(new String[] { ldev.getEmulationType() }).contains("NOT DEFINED"))
			{
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}
			// on OEM storage, check the preconditions against the HDS attributes
			if (ConversionUtil.isOemVersionStorage(this.rip, query.getStorage()))
			{
				ldev = ConversionUtil.convertToHDSForPrecondition(ldev);
			}
			if (ldev.getAttributes() != null)
			{
				List<String> attributeList = Arrays.asList(ldev.getAttributes());
				// Pool-related attributes block formatting with 412: attributes {CVS, POOL} fail
				// here, while {CVS, HDP} pass. A null attribute array skips this check entirely.
				if (attributeList.contains("POOL") || attributeList.contains("SYSD") || attributeList.contains("QRD") || attributeList.contains("HTI")
						|| attributeList.contains("DSD"))
				{
					LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
					throw new RestException(412, msg);
				}
			}
			// The returned template carries no operation type, so the data object only confirms
			// that the LDEV passed every check above.
			template.setOperationType(null);
		}
		catch (RipException rip)
		{
			throw rip;
		}
		return template;
	}

	@Override
	protected void registerValidationManager()
	{
		this.validationManager = new LdevValidationManager(this.resourceType);
	}
}
