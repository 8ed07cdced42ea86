/*
 * Serves REST requests on storage pools: it declares which HTTP methods apply to a single pool URI
 * and to the pool collection, registers pool actions and a validator, and enables locking for the
 * mutating methods. Both GET paths open a channel, read through the shared GetPoolLogic and wrap
 * the result in a 200 HttpResult. POST, DELETE and PUT check the request against the pool list
 * read through the same channel, and throw a RestException with 404, 409 or 400 when a check
 * fails. Otherwise they turn the request into a template of command option and value strings and
 * pass it to a job, which the method returns inside an AsyncHttpResult. Each request opens its own
 * channel in try-with-resources, so the channel is closed before the method returns.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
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
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.CreatePoolJob;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.CreatePoolTemplete;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.DeletePoolJob;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.GetPoolLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ModifyPoolJob;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ModifyPoolTemplete;
import com.elbelio.hscs.focus.rip.rest.handler.pool.validator.PoolValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pool.validator.PoolValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.model.v1.Tier;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.PoolQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The PoolHandler handles GET, POST, DELETE and PUT methods on Pools.
 * 
 */
public class PoolHandler extends DefaultObjectHandler {

	/**
	 * One reader instance, created in the constructor and used by every handler method. POST also
	 * passes it into CreatePoolJob.
	 */
	private GetPoolLogic logic;

	/**
	 * Codes 1 to 5 below are used only inside handlePutMethodAsync, to record which type the
	 * existing pool has. The local variable there starts at -1, meaning no pool matched.
	 */
	private static final int DPPOOL_CONST = 1;

	private static final int SNAPSHOT_CONST = 2;

	private static final int HDT_CONST = 3;

	private static final int DM_CONST = 4;

	private static final int RT_CONST = 5;

	/**
	 * Allowed range for warningThreshold on PUT when the existing pool is HTI, for example 19 or
	 * 96 is rejected.
	 */
	private static final int MIN_THRESHOLD = 20;

	private static final int MAX_THRESHOLD = 95;

	/**
	 * Allowed range for warningThreshold on PUT when the existing pool is HDP, HDT or RT.
	 */
	private static final int MIN_THRESHOLD_DP = 1;

	private static final int MAX_THRESHOLD_DP = 100;

	/**
	 * Prefix used by generateReasonMessage for unsupported-type errors.
	 */
	private String REASON = "The specified object is";

	/** The Constant logger. */
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(PoolHandler.class);

	/**
	 * Instantiates a new PoolHandler. logic.
	 * 
	 * @param rip
	 *            the rip
	 */
	public PoolHandler(RipManagerContext rip) {
		// Binds this handler to the Pool resource definition. The inherited resourceType, which
		// every job and action below receives, comes from this call.
		super(RestResourceDef.Objects.Pool, rip);

		logic = new GetPoolLogic();

		// A single-pool URI accepts PUT, DELETE and GET, and the collection URI accepts GET and
		// POST. These lists decide which handle* overrides below can be reached.
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.PUT,
				AllowMethod.DELETE, AllowMethod.GET);

		setupMethods(new UriType(NumOfInstance.COLLECTION),
				AllowMethod.GET, AllowMethod.POST);

		// register invokeAction
		registerAction(new ExpandInvokeAction(rip, resourceType));
		// Each action gets the same context and resource type as the handler.
		registerAction(new ShrinkInvokeAction(rip, resourceType));
		registerAction(new RecoverInvokeAction(rip, resourceType));
		registerAction(new MonitorInvokeAction(rip, resourceType));
		registerAction(new RelocateInvokeAction(rip, resourceType));
		registerAction(new InitializePoolInvokeAction(rip, resourceType));

		// Registers PoolValidator on validationManager, keyed by this handler class and resource
		// type. registerValidationManager at the end of this class assigns that field as a
		// PoolValidationManager.
		validationManager.registerValidator(new ValidatorTypeInfo(
				PoolHandler.class, resourceType), new PoolValidator());
		// Lock is enabled for POST(Create), DELETE and PUT only.
		enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);

	}

	/* (non-Javadoc)
	 * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handleCollectionGetMethodSync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
	 */
	@Override
	public HttpResult<ResourceCollection<Pool>> handleCollectionGetMethodSync(
			RestQuery query) throws RipException {

		final String METHOD_NAME = "handleCollectionGetMethodSync";
		try {

			Object[] logParam = { "query=" + query };
			logger.beginMethod(METHOD_NAME, logParam);

			// The cast requires the query model for this resource to be a PoolQueryModel.
			PoolQueryModel poolQuery = (PoolQueryModel) query.getRequestData()
					.getQueryModel();
			// poolOption stays null when the query gives no poolType, and that null is passed
			// unchanged to getAllPools.
			String poolOption = null;

			if (poolQuery.getPoolType() != null)
				poolOption = poolQuery.getPoolType();

			Authentication auth = query.getAuthentication();
			// try-with-resources closes the channel after getAllPools returns or throws.
			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				List<Pool> pools = logic.getAllPools(session, poolOption, rip,
						query);
				ResourceCollection<Pool> ret = new ResourceCollection<Pool>(
						pools);
				return new HttpResult<>(200, ret);
			} catch (RipException ex) {
				throw ex;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}

	/* (non-Javadoc)
	 * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handlePostMethodAsync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
	 */
	@Override
	public AsyncHttpResult handlePostMethodAsync(RestQuery query)
			throws RipException {

		final String METHOD_NAME = "handlePostMethodAsync";
		try {

			Object[] logParam = { "query=" + query };

			logger.beginMethod(METHOD_NAME, logParam);

			CreatePoolJob job = null;
			Authentication auth = query.getAuthentication();
			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				// The body root model is cast to Pool. Every request field is read up front so
				// that the branches below only build strings.
				Pool pool = (Pool) query.getBodyRootModel();
				Integer poolId = pool.getPoolId();
				String poolName = pool.getPoolName();
				Integer[] ldevIds = pool.getLdevIds();
				Integer startLdevId = pool.getStartLdevId();
				Integer endLdevId = pool.getEndLdevId();
				Integer warningThreshold = pool.getWarningThreshold();
				Integer depletionThreshold = pool.getDepletionThreshold();
				// The requested type is converted from OEM naming first, so the comparisons below
				// match only the HDP, HDT and HTI spellings.
				String poolType = ConversionUtil.convertOemToHdsForPoolType(pool
						.getPoolType());
				Integer[] duplicationLdevIds = pool.getDuplicationLdevIds();

				boolean poolIdExist = false;
				List<Pool> pools = logic.getPools(session, true, true);
				// Pool ids are compared with Integer.equals across the whole list, without a
				// break. A single match is enough to reject the request with 409.
				for (Pool allPools : pools) {
					if (poolId.equals(allPools.getPoolId()))
						poolIdExist = true;
				}

				if (poolIdExist) {
					// POOL_ID already exists.
					LogMsg msg = RipMessage.get().REST_POOL_POOLID_CONFLICT(
							poolId);
					throw new RestException(409, msg);
				}

				// All option and value strings start as null. A pool type other than HDP, HDT or
				// HTI leaves every one of them null, and the template is still built with only the
				// pool type set.
				String varPoolId = null;
				String optPoolName = null;
				String varPoolName = null;
				String optThreshold = null;
				String varThreshold = null;
				String optAddPool = null;
				String optThinimage = null;
				String varLdevId = null;
				String varDuplicationLdevIds = null;

				// HDP and HDT share one command shape, with option dp_pool and a threshold pair.
				if (poolType.equalsIgnoreCase("HDP")
						|| poolType.equalsIgnoreCase("HDT")) {
					optAddPool = "dp_pool";
					varPoolId = poolId.toString();
					optPoolName = "-pool_name";
					varPoolName = poolName;
					// An explicit ldevIds list takes precedence over a range. For example,
					// {10,11,12} gives "10 11 12", and start 5 with end 9 gives "5-9". With
					// neither, varLdevId stays null.
					if (ldevIds != null && (ldevIds.length != 0)) {
						varLdevId = StringUtils.join(ldevIds, " ");
					} else if (null != endLdevId) {
						varLdevId = startLdevId.toString() + "-"
								+ endLdevId.toString();
					}
					// Missing thresholds get defaults of 70 for warning and 80 for depletion. For
					// example, warning 60 with depletion 90 gives "60 90", depletion 90 alone
					// gives "70 90", warning 60 alone gives "60 80", and neither gives "70 80".
					// Because of this, -user_threshold is set in every case on this path.
					if ((null != warningThreshold)
							&& (null != depletionThreshold)) {
						optThreshold = "-user_threshold";
						varThreshold = warningThreshold.toString() + " "
								+ depletionThreshold.toString();
					} else if ((null == warningThreshold)
							&& (null != depletionThreshold)) {
						optThreshold = "-user_threshold";
						warningThreshold = 70;
						varThreshold = warningThreshold.toString() + " "
								+ depletionThreshold.toString();
					} else if ((null != warningThreshold)
							&& (null == depletionThreshold)) {
						optThreshold = "-user_threshold";
						depletionThreshold = 80;
						varThreshold = warningThreshold.toString() + " "
								+ depletionThreshold.toString();
					} else {
						optThreshold = "-user_threshold";
						varThreshold = "70 80";
					}
					// DP-type pools get an empty thin-image option, whereas HTI below gets
					// "-thinsnap".
					optThinimage = "";
					// Duplication ids are joined with spaces only when the array is non-empty.
					// Otherwise the template value stays null.
					if (duplicationLdevIds != null
							&& (duplicationLdevIds.length != 0)) {
						varDuplicationLdevIds = StringUtils.join(
								duplicationLdevIds, " ");
					}

				} else if (poolType.equalsIgnoreCase("HTI")) {
					// HTI uses snap_pool and a single threshold value. depletionThreshold and
					// duplicationLdevIds from the body are not used on this path.
					optAddPool = "snap_pool";
					varPoolId = poolId.toString();
					optPoolName = "-pool_name";
					varPoolName = poolName;

					if (ldevIds != null && (ldevIds.length != 0)) {
						varLdevId = StringUtils.join(ldevIds, " ");
					} else if (null != endLdevId) {
						varLdevId = startLdevId.toString() + "-"
								+ endLdevId.toString();
					}
					// Only warningThreshold is sent, and it defaults to "80" when absent. For
					// example, 60 gives "60".
					if (null != warningThreshold) {
						optThreshold = "-user_threshold";
						varThreshold = warningThreshold.toString();
					} else {

						optThreshold = "-user_threshold";
						varThreshold = "80";
					}
					optThinimage = "-thinsnap";

				}

				// setting the data to Addpooltemplate
				CreatePoolTemplete templete = new CreatePoolTemplete();
				templete.setVarPoolId(varPoolId);
				templete.setOptPoolName(optPoolName);
				templete.setVarPoolName(varPoolName);
				templete.setVarLdevId(varLdevId);
				templete.setOptThreshold(optThreshold);
				templete.setVarThreshold(varThreshold);
				templete.setOptAddPool(optAddPool);
				templete.setOptThinimage(optThinimage);
				templete.setVarPoolType(poolType);
				templete.setVarDuplicationLdevIds(varDuplicationLdevIds);

				// The job gets the logic instance and the query, and setup receives a one-element
				// template list.
				job = new CreatePoolJob(resourceType, rip, auth, logic, query);
				job.setup(Arrays.asList(templete));
			}

			// The create runs through the returned job. This method only validates and prepares.
			return new AsyncHttpResult(job);
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}

	/* (non-Javadoc)
	 * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handleDeleteMethodAsync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
	 */
	@Override
	public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
			throws RipException {

		// beginMethod runs outside the try, and endMethod runs in the finally attached to the
		// channel try.
		final String METHOD_NAME = "handleDeleteMethodAsync";

		Object[] logParam = { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);

		DeletePoolJob job = null;
		Authentication auth = query.getAuthentication();
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {

			// Get the POOL_ID from the objectIDModel
			PoolObjectIdModel poolModel = (PoolObjectIdModel) query
					.getObjectIdModel();
			// The id comes from the URI object-id model and is turned into a string, because the
			// match below compares strings.
			Integer bodyPoolId = poolModel.getPoolId();
			String poolId = null;
			if (null != bodyPoolId) {
				poolId = bodyPoolId.toString();
			}

			boolean poolIdPresent = false;

			// getPools gives the list of pools
			List<Pool> pools = logic.getPools(session, true, false);
			for (Pool allPools : pools) {

				if (poolId.equals(allPools.getPoolId().toString()))

				{
					poolIdPresent = true;

				}

			}

			// No pool in the list had a matching id string, so the request ends with 404 and no
			// job.
			if (!poolIdPresent) {
				// POOL_ID specified does not exist in the pools
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}

			// The job receives only the pool id string.
			job = new DeletePoolJob(resourceType, rip, auth, query);
			job.setup(poolId);

		} finally {
			logger.endMethod(METHOD_NAME);
		}
		return new AsyncHttpResult(job);

	}

	/* (non-Javadoc)
	 * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handlePutMethodAsync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
	 */
	@Override
	public AsyncHttpResult handlePutMethodAsync(RestQuery query)
			throws RipException {

		final String METHOD_NAME = "handlePutMethodAsync";

		Object[] logParam = { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);

		ModifyPoolJob job = null;
		Authentication auth = query.getAuthentication();
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {

			// Values read from the body are null when not sent. Each null decides below which
			// checks and options apply.
			Pool pool = (Pool) query.getBodyRootModel();
			Integer warningThreshold = pool.getWarningThreshold();
			Integer depletionThreshold = pool.getDepletionThreshold();
			Integer virtualVolumeCapacity = pool.getVirtualVolumeCapacityRate();
			String poolName = pool.getPoolName();
			Tier tier = pool.getTier();
			String blockingMode = pool.getBlockingMode();
			String monitoringMode = pool.getMonitoringMode();
			// requestpoolType is converted from OEM naming. A non-null value is treated below as a
			// request to change the pool type.
			String requestpoolType = ConversionUtil
					.convertOemToHdsForPoolType(pool.getPoolType());

			PoolObjectIdModel poolModel = (PoolObjectIdModel) query
					.getObjectIdModel();
			Integer poolId = poolModel.getPoolId();

			String tierNumber = null;
			String tableSpaceRate = null;
			String bufferRate = null;
			String poolTypeString = null;
			String currentPoolTypeHDS = null;
			String duplicationLdevIds = null;
			// Each tier field is stringified on its own, so a missing field stays null in the
			// template.
			if (tier != null) {

				if (tier.getTierNumber() != null) {

					tierNumber = tier.getTierNumber().toString();

				}

				if (tier.getTablespaceRate() != null) {

					tableSpaceRate = tier.getTablespaceRate().toString();
				}

				if (tier.getBufferRate() != null) {

					bufferRate = tier.getBufferRate().toString();
				}

			}

			String varPoolId = null;
			boolean poolIdPresent = false;
			boolean poolNamePresent = false;

			// Modify PoolTemplete Class
			final ModifyPoolTemplete template = new ModifyPoolTemplete();
			// Converted up front because the template needs the id as a string.
			varPoolId = poolId.toString();

			// getPools gives the list of pools
			List<Pool> pools = logic.getPools(session, true, false);
			for (Pool allPools : pools) {

				// Matches on the Integer id and stops at the first hit.
				if (poolId.equals(allPools.getPoolId())) {
					poolIdPresent = true;
					break;
				}

			}

			// poolId was not found.
			if (!poolIdPresent) {

				// POOL_ID specified does not exist in the pools
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}

			// pools empty it will give the message POOLID specified does not
			// exist in the pools.
			if (pools.isEmpty()) {

				// POOL_ID specified does not exist in the pools
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}

			// setting the poolName and poolId to the template
			template.setVarPoolName(poolName);
			template.setVarPoolId(varPoolId);

			// validating the poolname
			if (poolName != null) {

				for (Pool allPools : pools) {
					// poolName already used by another pool
					if (poolName.equals(allPools.getPoolName())
							&& !poolId.equals(allPools.getPoolId())) {
						poolNamePresent = true;
						break;
					}
					if (poolId.equals(allPools.getPoolId())) {

						poolTypeString = allPools.getPoolType();

						// On OEM storage, the listed Pool's type is rewritten in place to the HDS
						// form so that the comparisons below work. poolTypeString instead takes
						// the setPoolTypeForOem form, which is used only in error messages.
						if (ConversionUtil.isOemVersionStorage(rip,
								query.getStorage())) {

							allPools.setPoolType(ConversionUtil
									.convertOemToHdsForPoolType(allPools
											.getPoolType()));

							poolTypeString = ConversionUtil
									.setPoolTypeForOem(poolTypeString);

						}

						if ("CW".equalsIgnoreCase(allPools.getPoolType())) {
							LogMsg msg = RipMessage.get()
									.REST_UNSUPPORTED_OBJECT(
											String.valueOf(poolId),
											generateReasonMessage(poolTypeString));
							throw new RestException(400, msg);
						}

					}

				}

				// A name used by any other pool id gives 409. The target pool's own current name
				// does not count.
				if (poolNamePresent) {

					// poolName is already used by another pool
					LogMsg msg = RipMessage.get().REST_POOL_POOLNAME_CONFLICT(
							poolName);
					throw new RestException(409, msg);
				}

			}

			/** Validation For Threshold,virtualVolumeCapacityRate and poolName **/
			if (warningThreshold != null || depletionThreshold != null
					|| virtualVolumeCapacity != null || poolName == null
					|| tier != null || monitoringMode != null
					|| blockingMode != null || requestpoolType != null) {

				// Stays -1 unless the target pool is found with a known type. With -1, no
				// type-specific branch below runs.
				int poolType = -1;
				for (Pool allPools : pools) {

					if (poolId.equals(allPools.getPoolId())) {

						poolTypeString = allPools.getPoolType();

						if (ConversionUtil.isOemVersionStorage(rip,
								query.getStorage())) {

							allPools.setPoolType(ConversionUtil
									.convertOemToHdsForPoolType(allPools
											.getPoolType()));

							poolTypeString = ConversionUtil
									.setPoolTypeForOem(poolTypeString);

						}

						// The existing type in HDS form is kept for the template, separately from
						// the requested type.
						currentPoolTypeHDS = allPools.getPoolType();
						// Set the PoolConst according to the poolType
						if ("HDP".equalsIgnoreCase(allPools.getPoolType())) {
							poolType = DPPOOL_CONST;
						} else if ("HDT".equalsIgnoreCase(allPools.getPoolType())) {
							poolType = HDT_CONST;
						} else if ("HTI".equalsIgnoreCase(allPools.getPoolType())) {
							poolType = SNAPSHOT_CONST;
						} else if ("RT".equalsIgnoreCase(allPools.getPoolType())) {
							poolType = RT_CONST;
						} else if ("DM".equalsIgnoreCase(allPools.getPoolType())) {
							poolType = DM_CONST;
						} else if ("CW".equalsIgnoreCase(allPools.getPoolType())) {
							LogMsg msg = RipMessage.get()
									.REST_UNSUPPORTED_OBJECT(
											String.valueOf(poolId),
											generateReasonMessage(poolTypeString));
							throw new RestException(400, msg);
						} else {

							LogMsg msg = RipMessage.get()
									.REST_UNSUPPORTED_OBJECT(
											String.valueOf(poolId),
											generateReasonMessage(poolTypeString));
							throw new RestException(400, msg);

						}

						break;
					}

				}

				// For DPPool PoolId
				if (DPPOOL_CONST == poolType) {

					// to change the PoolType then the pool is Unsupported
					if ("RT".equalsIgnoreCase(requestpoolType)) {

						LogMsg msg = RipMessage.get()
								.REST_UNSUPPORTED_OBJECT(
										String.valueOf(poolId),
										generateReasonMessage(poolTypeString));
						logger.put(METHOD_NAME, msg);
						throw new RestException(400, msg);
					}

					// DPPOOL
					if (("HDT".equalsIgnoreCase(requestpoolType))) {

					} else if ((tier != null)
							|| (monitoringMode != null)) {

						LogMsg poolMsg = RipMessage.get()
								.REST_PARAM_FOR_POOLTYPE_INVALID(poolTypeString);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						logger.put(METHOD_NAME, msg);
						throw new RestException(400, msg);
					}

					// warningThreshold must lie between 1 and 100 and must not exceed
					// depletionThreshold. For example, 50 with 40 fails the ordering check.
					if ((warningThreshold != null)
							&& (warningThreshold < MIN_THRESHOLD_DP)) {

						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MINVALUE(
										"warningThreshold", warningThreshold,
										MIN_THRESHOLD_DP);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					if ((warningThreshold != null)
							&& (warningThreshold > MAX_THRESHOLD_DP)) {

						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MAXVALUE(
										"warningThreshold", warningThreshold,
										MAX_THRESHOLD_DP);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					if ((warningThreshold != null)
							&& (depletionThreshold != null)
							&& (warningThreshold > depletionThreshold)) {
						LogMsg poolMsg = RipMessage.get().REST_HANDLER_RANGE_INVALID(
								"warningThreshold", "depletionThreshold");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// Duplication ids are put into the template here, and their presence counts as
					// a change in the required-parameter check that follows.
					if (pool.getDuplicationLdevIds() != null
							&& (pool.getDuplicationLdevIds().length != 0)) {
						duplicationLdevIds = StringUtils.join(
								pool.getDuplicationLdevIds(), " ");
						template.setVarDuplicationLdevIds(duplicationLdevIds);
					}

					// both thresholds must be given together, and at least
					// one modifiable parameter is required
					if ((null != warningThreshold && null == depletionThreshold)
							|| (null == warningThreshold && null != depletionThreshold)
							|| ((null == virtualVolumeCapacity)
									&& warningThreshold == null
									&& depletionThreshold == null
									&& blockingMode == null
									&& requestpoolType == null && duplicationLdevIds == null)) {

						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

				}
				// CASE FOR SHAPSHOT POOL
				if (SNAPSHOT_CONST == poolType) {

					// tier blockingMode monitoringMode pooltype are not
					// supported for SnapshotPool
					if (tier != null || blockingMode != null
							|| monitoringMode != null || requestpoolType != null) {
						LogMsg poolMsg = RipMessage.get()
								.REST_PARAM_FOR_POOLTYPE_INVALID(poolTypeString);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						logger.put(METHOD_NAME, msg);
						throw new RestException(400, msg);

					}

					// if Both poolName and warningThreshold not present ERROR
					// should come
					if ((null == warningThreshold && poolName == null)) {
						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// if vol capacity rate and depletionThreshold
					// given togther
					if (null != depletionThreshold
							&& null != virtualVolumeCapacity) {
						LogMsg poolMsg = RipMessage
								.get()
								.REST_UNSUPPORTED_ATTRIBUTE(
										"depletionThreshold,virtualVolumeCapacityRate");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// if deplethresholds alone given
					if (null != depletionThreshold) {

						LogMsg poolMsg = RipMessage.get()
								.REST_UNSUPPORTED_ATTRIBUTE(
										"depletionThreshold");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// if virtualVolumeCapacityRate alone given
					if (null != virtualVolumeCapacity) {
						LogMsg poolMsg = RipMessage
								.get()
								.REST_UNSUPPORTED_ATTRIBUTE(
										"virtualVolumeCapacityRate");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// Minimum threshold value can be set 20
					if ((warningThreshold != null)
							&& (warningThreshold < MIN_THRESHOLD)) {

						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MINVALUE(
										"warningThreshold", warningThreshold,
										MIN_THRESHOLD);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// Maximum threshold value can be set 95
					if ((warningThreshold != null)
							&& (warningThreshold > MAX_THRESHOLD)) {

						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MAXVALUE(
										"warningThreshold", warningThreshold,
										MAX_THRESHOLD);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

				}
				// For HDT POOL
				if (HDT_CONST == poolType || RT_CONST == poolType) {
					// changing an RT pool to HDP is not supported

					if (RT_CONST == poolType
							&& ("HDP".equalsIgnoreCase(requestpoolType))) {

						LogMsg msg = RipMessage.get()
								.REST_UNSUPPORTED_OBJECT(
										String.valueOf(poolId),
										generateReasonMessage(poolTypeString));
						logger.put(METHOD_NAME, msg);
						throw new RestException(400, msg);
					}

					// HDP POOL
					if (("HDP".equalsIgnoreCase(requestpoolType))) {

					} else if ((tier != null)
							|| (monitoringMode != null)) {
						LogMsg poolMsg = RipMessage.get()
								.REST_PARAM_FOR_POOLTYPE_INVALID(poolTypeString);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						logger.put(METHOD_NAME, msg);
						throw new RestException(400, msg);

					}

					if ((warningThreshold != null)
							&& (warningThreshold < MIN_THRESHOLD_DP)) {

						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MINVALUE(
										"warningThreshold", warningThreshold,
										MIN_THRESHOLD_DP);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					if ((warningThreshold != null)
							&& (warningThreshold > MAX_THRESHOLD_DP)) {

						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MAXVALUE(
										"warningThreshold", warningThreshold,
										MAX_THRESHOLD_DP);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					if ((warningThreshold != null)
							&& (depletionThreshold != null)
							&& (warningThreshold > depletionThreshold)) {
						LogMsg poolMsg = RipMessage.get().REST_HANDLER_RANGE_INVALID(
								"warningThreshold", "depletionThreshold");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// both thresholds must be given together, and at least
					// one modifiable parameter is required
					if ((null != warningThreshold && null == depletionThreshold)
							|| (null == warningThreshold && null != depletionThreshold)
							|| ((null == virtualVolumeCapacity)
									&& warningThreshold == null
									&& depletionThreshold == null
									&& blockingMode == null
									&& requestpoolType == null
									&& monitoringMode == null && tier == null)) {
						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

				}
				// CASE for DM Pool
				if (DM_CONST == poolType) {

					// DM_Pool is not supported for Tier,monitoringMode,pooltype
					if ((tier != null || monitoringMode != null || requestpoolType != null)) {

						LogMsg poolMsg = RipMessage.get()
								.REST_PARAM_FOR_POOLTYPE_INVALID(poolTypeString);
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						logger.put(METHOD_NAME, msg);
						throw new RestException(400, msg);

					}

					// if both warningthreshold nad depletethreshold
					// are given
					if (null != warningThreshold && null != depletionThreshold) {
						LogMsg poolMsg = RipMessage
								.get()
								.REST_UNSUPPORTED_ATTRIBUTE(
										"warningThreshold,depletionThreshold");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);

					}

					// if warning threshold is given
					if (null != warningThreshold) {
						LogMsg poolMsg = RipMessage.get()
								.REST_UNSUPPORTED_ATTRIBUTE("warningThreshold");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// if deplethreshold is given
					if (null != depletionThreshold) {
						LogMsg poolMsg = RipMessage.get()
								.REST_UNSUPPORTED_ATTRIBUTE("depletionThreshold");
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

					// virtualVolumeCapacityRate or blockingMode is required
					if (virtualVolumeCapacity == null && blockingMode == null) {
						LogMsg poolMsg = RipMessage.get()
								.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
						LogMsg msg = RipMessage.get()
								.REST_REQ_BODY_INVALID_WITH_DETAIL(
										ErrorUtil.getMessage(poolMsg,
												query.getContext()));
						throw new RestException(400, msg);
					}

				}
				// Threshold options, for supported Pool types alone
				String optThreshold = "";
				String varThreshold = null;
				if ((DPPOOL_CONST == poolType) || (HDT_CONST == poolType)
						|| (RT_CONST == poolType)) {

					// DP, HDT and RT pools take both thresholds together
					if ((null != warningThreshold)
							&& (null != depletionThreshold)) {
						optThreshold = "-user_threshold";
						varThreshold = warningThreshold.toString() + " "
								+ depletionThreshold.toString();
					}
				} else if (SNAPSHOT_CONST == poolType) {
					// For HTI pools, only the warning value is sent. For example, 30 gives "30".
					if ((null != warningThreshold)) {
						optThreshold = "-user_threshold";
						varThreshold = warningThreshold.toString();

					}
				}
				// For example, 150 gives "-subscription" with "150", and -1 gives "65535". When
				// the rate is absent, both option and value are blanked.
				String optSubscription = "";
				String varSubscription = null;
				// Validation for VolumeCapacityRate
				// if VolumeCapacityRate is given
				if (null != virtualVolumeCapacity) {
					optSubscription = "-subscription";

					// -1 is passed on as 65535
					if (virtualVolumeCapacity == -1) {
						virtualVolumeCapacity = 65535;
					}
					varSubscription = virtualVolumeCapacity.toString();
				}
				if (null == virtualVolumeCapacity) {
					varSubscription = "";
					optSubscription = "";

				}

				// tier, blockingMode and monitoringMode values are passed on as sent. The template
				// receives both the requested type and the existing type in HDS form.
				template.setOptThreshold(optThreshold);
				template.setVarThreshold(varThreshold);
				template.setOptSubscription(optSubscription);
				template.setVarSubscription(varSubscription);
				template.setVarblockingMode(blockingMode);
				template.setVarTierNumber(tierNumber);
				template.setVarTableSpaceRate(tableSpaceRate);
				template.setVarbufferRate(bufferRate);
				template.setVarPoolType(requestpoolType);
				template.setVarMonitoringMode(monitoringMode);
				template.setVarCurrentPooltype(currentPoolTypeHDS);

			}
			// This runs outside the validation block, so requests that skipped it still carry
			// duplication ids. For HDP pools, it sets the same value already set above.
			if (pool.getDuplicationLdevIds() != null
					&& (pool.getDuplicationLdevIds().length != 0)) {
				duplicationLdevIds = StringUtils.join(
						pool.getDuplicationLdevIds(), " ");
				template.setVarDuplicationLdevIds(duplicationLdevIds);
			}

			// The job receives the filled template, and the change runs through the returned
			// AsyncHttpResult.
			job = new ModifyPoolJob(resourceType, rip, auth, query);
			job.setup(template);

		} finally {
			logger.endMethod(METHOD_NAME);
		}
		return new AsyncHttpResult(job);

	}

	/* (non-Javadoc)
	 * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handleSingleGetMethodSync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
	 */
	@Override
	public HttpResult<Pool> handleSingleGetMethodSync(RestQuery query)
			throws RipException {

		final String METHOD_NAME = "handleSingleGetMethodSync";
		try {

			Object[] logParam = { "query=" + query };
			logger.beginMethod(METHOD_NAME, logParam);

			// get pool ojbectIdmodel
			final PoolObjectIdModel poolObjectIdModel = (PoolObjectIdModel) query
					.getObjectIdModel();
			Authentication auth = query.getAuthentication();

			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				// The pool is looked up by the URI object-id model through the open channel, with
				// the last flag set to false.
				Pool pool = logic.getSpecifiedPool(session, poolObjectIdModel,
						rip, query, false);
				// An empty lookup result becomes 404 instead of a 200 with no body.
				if (DataCheckUtils.checkIsNull(pool)) {
					// POOL_ID specified does not exist in the pools
					LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
					throw new RestException(404, msg);
				}
				return new HttpResult<>(200, pool);
			} catch (RipException ex) {
				throw ex;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}

	/**
	 * Builds the reason text for an unsupported pool type.
	 * @param poolType
	 * @return the reason message
	 */
	private String generateReasonMessage(String poolType) {

		// For example, "HTI" gives "The specified object is HTI pool".
		return REASON + " " + poolType + " pool";
	}

    /* (non-Javadoc)
     * @see com.elbelio.hscs.focus.rip.rest.base.handler.ObjectHandler#registerValidationManager()
     */  
    @Override
	protected void registerValidationManager() {

		// Replaces the inherited manager with a PoolValidationManager for this resource type. The
		// constructor then registers PoolValidator on this field.
		this.validationManager = new PoolValidationManager(resourceType);
	}

}
