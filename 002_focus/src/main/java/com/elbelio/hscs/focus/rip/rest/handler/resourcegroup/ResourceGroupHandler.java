/*
 * Serves resource group REST requests. A collection GET is answered synchronously. POST and DELETE
 * on a single group are each turned into a set-up job wrapped in an AsyncHttpResult. The GET path
 * fetches the groups once through ResourceGroupLogic and uses that one list for two things:
 * refreshing lock status through LockController, then building the response models with the shared
 * GetResourceGroupLogic. That same GetResourceGroupLogic instance is also handed to the create
 * job.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.Tuple;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.CreateResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.DeleteResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.GetResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Class ResourceGroupHandler.
 */
public class ResourceGroupHandler extends DefaultObjectHandler {

	/** The logic. */
	private GetResourceGroupLogic logic;

	/** The Constant logger. */
	private static final ICommonLogger logger = CommonLoggerFactory.getLogger(ResourceGroupHandler.class);

	/**
	 * Constructor of ResourceGroupHandler.
	 * 
	 * @param rip
	 *            the instance of {@link RipManagerContext}
	 */
	public ResourceGroupHandler(final RipManagerContext rip) {
		super(RestResourceDef.Objects.ResourceGroup, rip);
		// Created once per handler, then reused by every collection GET and by every create job
		// this handler starts.
		logic = new GetResourceGroupLogic();
		// Single-instance URIs are registered without an explicit method list, while collection
		// URIs allow GET only, so a collection never reaches the POST or DELETE handlers below.
		this.setupMethods(new UriType(NumOfInstance.SINGLE));
		this.setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
	}

	/**
	 * Lists all resource groups visible to the caller, in the order the CLI result gives them
	 * after conversion.
	 */
	@Override
	public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(final RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		logger.beginMethod(METHOD_NAME, new Object[] { "query=" + query });
		try {
			final Authentication auth = query.getAuthentication();

			// get resource group
			final ResourceGroupLogic resourceGroupLogic = new ResourceGroupLogic();
			// This single fetch feeds both the lock sync and the conversion, so both steps work
			// from the same snapshot.
			final List<CliResourceGroup> cliResultList = resourceGroupLogic.getAllResourceGroups(rip, auth);

			// sync resource group lock status in db
			final List<DkcLockStatus> lockStatusList = resourceGroupLogic.toResourcelockStatusModel(cliResultList);
			// The lock sync uses the auth held in RestAuthentication, not the Authentication
			// above. It runs before the models are built, so a sync failure throws and no list is
			// returned.
			LockController.getInstance().syncLockStatus(query.getRestAuthentication().getAuth(), lockStatusList);

			// convert to resource group models
			final List<ResourceGroup> list = logic.getAllResourceGroups(cliResultList, query);

			final ResourceCollection<ResourceGroup> ret = new ResourceCollection<ResourceGroup>(list);
			// An empty CLI result still gives status 200 with an empty collection.
			return new HttpResult<ResourceCollection<ResourceGroup>>(HttpURLConnection.HTTP_OK, ret);
		} finally {
			// The exit is logged in finally, so it is recorded even when the fetch, sync or
			// conversion throws.
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Handle post method async.
	 *
	 * @param query
	 *            the query
	 * @return the async http result
	 * @throws RipException
	 *             the rip exception
	 */
	@Override
	public AsyncHttpResult handlePostMethodAsync(final RestQuery query) throws RipException {

		final String METHOD_NAME = "handlePostMethodAsync";

		logger.beginMethod(METHOD_NAME, new Object[] { "query=" + query });

		AsyncHttpResult result = null;
		Authentication auth = null;
		Tuple<StorageEntity, List<ResourceGroup>> tuple = null;

		// Gets the authentication.
		auth = query.getAuthentication();

		// Gets the storage of the authentication.
		final StorageEntity storage = auth.getStorage();
		// The job takes a list of groups for each storage, so the single body model is wrapped in
		// a one-element list.
		final List<ResourceGroup> rgs = new ArrayList<>();
		// Gets the new rg.
		final ResourceGroup newRg = (ResourceGroup) query.getBodyRootModel();
		rgs.add(newRg);
		// Form the Tuple for Job Parameters.
		tuple = new Tuple<>(storage, rgs);

		// The shared logic instance goes to the job along with the query and auth.
		final CreateResourceGroupJob createJob = new CreateResourceGroupJob(resourceType, rip, auth, query, logic);
		// The one tuple pairs the caller's storage with the new group, so this job creates one
		// group on one storage.
		createJob.setup(Arrays.asList(tuple));

		// The job is only set up here; the returned AsyncHttpResult carries it.
		result = new AsyncHttpResult(createJob);

		// This exit log is not in a finally block, so it is skipped if any step above throws.
		logger.endMethod(METHOD_NAME);
		return result;
	}

	/**
	 * Handle delete method async.
	 *
	 * @param query
	 *            the query
	 * @return the async http result
	 * @throws RipException
	 *             the rip exception
	 */
	@Override
	public AsyncHttpResult handleDeleteMethodAsync(final RestQuery query) throws RipException {
		final String METHOD_NAME = "handleDeleteMethodAsync";

		logger.beginMethod(METHOD_NAME, new Object[] { "query=" + query });
		AsyncHttpResult result = null;
		Authentication auth = null;
		// Gets the authentication.
		auth = query.getAuthentication();

		// Create the delete job for the requested object.
		final DeleteResourceGroupJob deleteJob = new DeleteResourceGroupJob(resourceType, rip, auth, query);
		// The object id from the URI is the only name passed, wrapped in a list to match the job's
		// setup.
		deleteJob.setup(Arrays.asList(query.getObjectId()));

		result = new AsyncHttpResult(deleteJob);

		// As in POST, this exit log is skipped if the job construction or setup throws.
		logger.endMethod(METHOD_NAME);
		return result;
	}
}
