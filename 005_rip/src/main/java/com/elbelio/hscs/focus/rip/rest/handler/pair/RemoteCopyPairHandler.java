/*
 * REST handler for the remote copy pair resource. It serves synchronous GET of one pair,
 * asynchronous DELETE of one pair (which may read a body), and asynchronous POST on the collection
 * to create a pair, and it registers the split and resync actions. GET opens a remote pair channel
 * and reads the pair's current state through the shared GetRemotePairLogic. POST and DELETE only
 * build a RemotePair and hand it to a create or delete job. POST passes the same logic object to
 * its job, and DELETE passes none. POST and DELETE are run under the framework's lock.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.CreateRemotePairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.DeleteRemotePairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.GetRemotePairLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationController;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * RemoteCopyペアのHandler。
 * WebAPIリクエストの要求事項を実装する。<br>
 */
public class RemoteCopyPairHandler extends DefaultObjectHandler {

	/**
	 * CLI-to-Java field mapping for remote pairs, built once in the constructor and used to create
	 * logic.
	 */
	private CliFieldMapping.CliJavaMapping<CliRemotePair> defs = null;
	/**
	 * Shared by GET requests and handed to each CreateRemotePairJob.
	 */
	private GetRemotePairLogic logic;

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RemoteCopyPairHandler.class);

	/**
	 *
	 * コンストラクタ。
	 *
	 * @param rip
	 */
	public RemoteCopyPairHandler(final RipManagerContext rip) {
        // Binds the handler to the RemoteCopyPair resource before methods and actions are
        // registered.
        super(RestResourceDef.Objects.RemoteCopyPair, rip);

		defs = CliFieldMapping.createCliJavaMapping(CliRemotePair.class);
		logic = new GetRemotePairLogic(defs, rip);

		setupMethods(new UriType(NumOfInstance.SINGLE),
		        AllowMethod.GET, AllowMethod.DELETE);
		setupMethods(new UriType(NumOfInstance.COLLECTION),
		        AllowMethod.POST);

        // DELETE on a single pair may carry a body, which handleDeleteMethodAsync reads for
        // isSvolToKeepUsing.
        setAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE),
                new HashSet<AllowMethod>(Arrays.asList(AllowMethod.DELETE)));
		// Only the state-changing methods take the lock; GET does not.
		enableLock(AllowMethod.POST, AllowMethod.DELETE);

        // Split and resync are exposed as actions on this resource, each sharing its resource
        // type.
        registerAction(new SplitRemotePairAction(rip, resourceType));
        registerAction(new ResyncRemotePairAction(rip, resourceType));

		// バリデータのバインド
		validationManager.registerValidator(
				new ValidatorTypeInfo(RemoteCopyPairHandler.class, resourceType),
				new RemoteCopyValidator());
	}

	/**
	 * リソース（一件）に対する情報取得要求を実行する。<br>
	 *
	 * @param query リクエスト情報
	 * @return HttpResult
	 * @throws RipException RIP制御例外
	 */
	@Override
	public HttpResult<RemotePair> handleSingleGetMethodSync(
	        final RestQuery query)
	        throws RipException {

		final String METHOD_NAME = "handleSingleGetMethodSync";
		final Object[] logParam = new Object[] { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);

		// Read before the try block so the finally block can remove the temporary information
		// under this ID.
		final Long substitutionId = RemoteStorageInfoUtils.getRelationalEntityId(query);
		try {
			RemotePair analyzedInfo
				= PairConstUtil.analyzeInputInfoRemotePair(query);

			analyzedInfo = PairConstUtil.initDataRemotePair(analyzedInfo);

            // The replication type used for the lookup is fixed at 1, as in the modify actions.
            analyzedInfo.setReplicationTypeInteger(1);

            // ペアマネージャの取得
            final IPairManager pairManager
                = PairManagerFactory.createRemoteInstance(rip, analyzedInfo);
            final Authentication pAuth = query.getAuthentication();

            // Remains true until the channel opens, so the catch block can tell failures to open
            // from later ones.
            boolean isStartError = true;
            // Called only for its check before the channel is opened; the result is not used.
            RestUtil.getRemoteStorageInfo(
                    rip,
                    analyzedInfo.getLocalStorageDeviceId(),
                    analyzedInfo.getRemoteStorageDeviceId(),
                    substitutionId);

            try (final RemotePairChannel session =
            		pairManager.openRemotePairChannel(pAuth, query, substitutionId)) {
                isStartError = false;

				final List<RemotePair> pairs
					= logic.getPair(pairManager, session, analyzedInfo, substitutionId);
	            // Unlike the modify actions, which answer 412, a missing pair here is reported as
	            // 404 Not Found.
	            if (pairs == null) {
	        		final LogMsg msg = RipMessage.get()
	        				.REST_COPY_CANNOT_OPERATED(query.getObjectId());
	            	throw new RestException(
	            			HttpURLConnection.HTTP_NOT_FOUND,
            				msg);
	            }

	            // REST-APIのreplicationTypeの値を文字列に変換する
	            PairConstUtil.changeRemoteReplicationTypeIntegerToString(pairs, query);

	            // Only the first fetched pair is returned, after its replication type has been
	            // converted to a string.
	            return new HttpResult<>(
	            		HttpURLConnection.HTTP_OK, pairs.get(0));
            } catch (final RipException e) {
                // A recognised start failure while opening becomes a RestException with the
                // message and no explicit status. Any other error is rethrown unchanged.
                if (isStartError && PairConstUtil.isRemotePairInstanceStartFailure(e)) {
                    final LogMsg msg = RipMessage.get().
                            REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(query.getObjectId());
                    throw new RestException(msg);
                } else {
                    throw e;
                }
            }
		} finally {
			// Runs on every exit path, so the temporary information for this substitution ID is
			// always discarded.
			TemporaryInformationController.getInstance().removeInfo(substitutionId);
			logger.endMethod(METHOD_NAME);
		}
	}

    /**
     * リソース（複数）に対する追加要求を実行する。<br>
     *
     * @param query リクエスト情報
     * @return AsyncHttpResult
     * @throws RipException RIP制御例外
     */
	@Override
	public AsyncHttpResult handlePostMethodAsync(
	        final RestQuery query)
	        throws RipException {
        final String METHOD_NAME = "handlePostMethodAsync";
		final Object[] logParam = new Object[] { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);

        final Authentication pAuth = query.getAuthentication();

        final CreateRemotePairJob job
        	= new CreateRemotePairJob(resourceType, rip, pAuth, query, logic);

        // The body is expected to be a RemotePair model.
        RemotePair newResource
        	= (RemotePair) query.getBodyRootModel();

        // Set local-storage-device-id from authentication
        newResource.setLocalStorageDeviceId(
        		query.getAuthentication().getStorage().getDevId());
        newResource = PairConstUtil.initDataRemotePair(newResource);

        // Turns the REST replication-type string into the integer form before the pair is given to
        // the job.
        final Integer replicationType = PairConstUtil
        		.getRemoteReplicationTypeInteger(newResource.getReplicationType());
        newResource.setReplicationTypeInteger(replicationType);
        // The job is only set up here; the pair is created when the framework runs it
        // asynchronously.
        job.setup(newResource);

        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
	}


	/**
	 * リソース（一件）に対する削除要求を実行する。<br>
	 *
	 * @param query リクエスト情報
	 * @return AsyncHttpResult
	 * @throws RipException RIP制御例外
	 */
	@Override
	public AsyncHttpResult handleDeleteMethodAsync(
	        final RestQuery query)
	        throws RipException {

		final String METHOD_NAME = "handleDeleteMethodAsync";
		final Object[] logParam = new Object[] { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);

		final Authentication pAuth = query.getAuthentication();

		// The pair's identity comes from the request, with the replication type fixed at 1 as in
		// GET.
		RemotePair analyzedInfo
			= PairConstUtil.analyzeInputInfoRemotePair(query);
		analyzedInfo = PairConstUtil.initDataRemotePair(analyzedInfo);
		analyzedInfo.setReplicationTypeInteger(1);

		final RemotePair bodyRemotePair = (RemotePair) query.getBodyRootModel();
		// The body is optional for DELETE; without it isSvolToKeepUsing keeps whatever value the
		// parsed pair had.
		if (bodyRemotePair != null) {
			analyzedInfo.setIsSvolToKeepUsing(bodyRemotePair.getIsSvolToKeepUsing());
		}
		final DeleteRemotePairJob job = new DeleteRemotePairJob(
				resourceType, rip, pAuth, query);
		// The job receives the parsed pair and performs the deletion when the framework runs it.
		job.setup(analyzedInfo);

		logger.endMethod(METHOD_NAME);
		return new AsyncHttpResult(job);
	}

	/**
	 * Installs the remote-copy validation manager for this handler's resource type.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new RemoteCopyValidationManager(resourceType);
	}

}
