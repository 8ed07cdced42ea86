/*
 * Serves the CLPR resource over REST. The constructor builds one GetClprLogic from the CliClpr
 * field mapping and shares it between the two GET methods. Those open a general channel per
 * request and answer synchronously with status 200. POST, PUT and DELETE only build a job and wrap
 * it in an AsyncHttpResult, so the storage work happens when the job runs. POST and PUT get their
 * parameters from toTemplate; DELETE gets only the CLPR ID from the object ID.
 */
package com.elbelio.hscs.focus.rip.rest.handler.clpr;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliClpr;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.CreateClprJob;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.DeleteClprJob;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.GetClprLogic;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ModifyClprJob;
import com.elbelio.hscs.focus.rip.rest.model.v1.Clpr;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ClprObjectIdModel;

import java.util.List;

/**
 * REST handler of the cache logical partitions (/objects/clprs): GET of one or all CLPRs, and the
 * create (POST), modify (PUT) and delete jobs, which run under the lock. The body's limits are
 * checked by the model's validation conditions; the jobs check the CLPRs of the storage.
 */
public class ClprHandler extends DefaultObjectHandler {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ClprHandler.class);

	/**
	 * Built once in the constructor from the CliClpr field mapping and used by both GET methods.
	 */
	private GetClprLogic logic;

	public ClprHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.Clpr, rip);
		CliFieldMapping.CliJavaMapping<CliClpr> defs = CliFieldMapping.createCliJavaMapping(CliClpr.class);
		logic = new GetClprLogic(defs);

		// Single-object URIs allow GET, PUT and DELETE, and the collection allows GET and POST, so
		// creation goes only to the collection and modify or delete only to one CLPR.
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT, AllowMethod.DELETE);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
		// Only the three writing methods take the lock; both GETs run without it.
		enableLock(AllowMethod.POST, AllowMethod.PUT, AllowMethod.DELETE);
	}

	@Override
	public HttpResult<ResourceCollection<Clpr>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		Authentication auth = query.getAuthentication();
		// try-with-resources closes the channel whether the lookup returns or throws.
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			List<Clpr> clprs = logic.getAllClprs(query.getStorage(), session, query, rip, auth);
			return new HttpResult<ResourceCollection<Clpr>>(200, new ResourceCollection<Clpr>(clprs));
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	@Override
	public HttpResult<Clpr> handleSingleGetMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		Authentication auth = query.getAuthentication();
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			Clpr clpr = logic.getSpecifiedClpr(query.getStorage(), session,
					(ClprObjectIdModel) query.getObjectIdModel(), rip, query, false, auth);
			return new HttpResult<Clpr>(200, clpr);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	@Override
	public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
		CreateClprJob job = new CreateClprJob(resourceType, rip, query.getAuthentication(), query);
		// The body root is cast to Clpr, so a POST body must have been parsed into that model.
		job.setup(toTemplate((Clpr) query.getBodyRootModel()));
		return new AsyncHttpResult(job);
	}

	@Override
	public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
		ModifyClprJob job = new ModifyClprJob(resourceType, rip, query.getAuthentication(), query);
		// The query goes to the job along with the template, because the template carries no CLPR
		// ID.
		job.setup(toTemplate((Clpr) query.getBodyRootModel()), query);
		return new AsyncHttpResult(job);
	}

	@Override
	public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
		DeleteClprJob job = new DeleteClprJob(resourceType, rip, query.getAuthentication(), query);
		// A delete needs no body; only the CLPR ID from the URI goes to the job.
		job.setup(((ClprObjectIdModel) query.getObjectIdModel()).getClprId());
		return new AsyncHttpResult(job);
	}

	/**
	 * The job parameters from the request body (the CLPR ID of a modify request comes from the
	 * object ID, which the job sets).
	 */
	private static ClprTemplate toTemplate(Clpr clpr) {
		// Copies the four body fields as they are, so a field the body leaves out stays null in
		// the template.
		ClprTemplate template = new ClprTemplate();
		template.setVarClprName(clpr.getClprName());
		template.setVarCacheMemoryCapacity(clpr.getCacheMemoryCapacity());
		template.setVarResidentCacheSize(clpr.getResidentCacheSize());
		template.setVarNumberOfResidentExtents(clpr.getNumberOfResidentExtents());
		return template;
	}
}
