/*
 * Abstract base for REST actions that change an existing remote copy pair, with the kind of change
 * fixed by the PairOperation given to the constructor. getCustomActionTemplateObject answers a
 * template request: it validates and parses the request, checks the storage pair, and opens a pair
 * channel to read the pair's current state. It then exposes only the template fields that the
 * computed attribute list allows. invokeAsync instead copies the action parameters from the body
 * into a RemotePair and hands it to a ModifyRemotePairJob, which runs asynchronously. Both paths
 * use the validation manager created by registerValidationManager, on which the constructor
 * registers a RemoteCopyValidator.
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
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.GetRemotePairLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ModifyPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ModifyRemotePairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ResyncRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.SplitRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationController;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * RemoteCopyペアの変更処理を行う抽象クラス。<br>
 */
public abstract class ModifyRemoteCopyPairAction extends DefaultAction {

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(ModifyRemoteCopyPairAction.class);

	/**
	 * Fixed at construction and passed unchanged to every ModifyRemotePairJob this action creates.
	 */
	private PairOperation operation;

	/**
	 * コンストラクタ。
	 * @param resource テンプレートDef
	 * @param rip Manager参照
	 * @param type 実装されたRESTリソース名
	 * @param operation ペア操作区分
	 */
	protected ModifyRemoteCopyPairAction(
			final RestActionModelDef<?, ?, ?> resource,
            final RipManagerContext rip,
			final String type,
			final PairOperation operation) {
		super(resource, rip, type);
		this.operation = operation;

		// バリデータのバインド
		validationManager.registerValidator(
				new ValidatorTypeInfo(RemoteCopyPairHandler.class, type),
				new RemoteCopyValidator());
	}

	/**
	 * 本リソース用のテンプレートを生成して返す。
	 *
	 * @param query リクエスト情報
	 * @return テンプレート
	 * @throws RipException RIP制御例外
	 */
	@Override
	public ActionTemplateObject getCustomActionTemplateObject(
			final RestQuery query)
			throws RipException {

		final String METHOD_NAME = "getCustomActionTemplateObject";
		logger.beginMethod(METHOD_NAME);

		// Read before the try block so the finally block can remove the temporary information
		// stored under this ID.
		final Long substitutionId = RemoteStorageInfoUtils.getRelationalEntityId(query);
		try {
			ActionTemplateObject ato = null;
			final Class<? extends TemplateBodyModelBase> clazz
				= getTemplateType();
			// A fresh instance of the template type whose getters supply the default value of each
			// template field.
			final TemplateBodyModelBase instance
				= ReflectionUtil.newInstance(clazz);

			final Map<String, BeanUtil.Accessor> accessors
			    = BeanUtil.fetchAccessors(clazz);
			// With no accessors the method returns null before any validation or storage access;
			// the finally block still runs.
			if (accessors == null) {
				return null;
			}

			final Authentication pAuth = query.getAuthentication();

			// リクエストの解析
			final ValidationInfo info = ValidatorUtil.createValidationInfo(query);
			// Validation runs before the request is parsed into a RemotePair, so an invalid
			// request never reaches the storage check.
			validate(info);
			RemotePair analyzedInfo
				= PairConstUtil.analyzeInputInfoRemotePair(query);
			analyzedInfo = PairConstUtil.initDataRemotePair(analyzedInfo);
			// The replication type used for this lookup is fixed at 1, whatever the request says.
			analyzedInfo.setReplicationTypeInteger(1);

			// 拠点存在チェック
			RestUtil.getRemoteStorageInfo(
			        rip,
					analyzedInfo.getLocalStorageDeviceId(),
					analyzedInfo.getRemoteStorageDeviceId(),
					substitutionId);

			// 対象ペアの現状取得
            final IPairManager pairManager
            	= PairManagerFactory.createRemoteInstance(rip, analyzedInfo);
            // Stays true until the channel has opened, which lets the catch block tell a failure
            // to open apart from a later failure.
            boolean isStartError = true;
            String[] actionTemplateAttribute = null;
            List<RemotePair> pairs = null;
            try (final RemotePairChannel session =
        			pairManager.openRemotePairChannel(pAuth, query, substitutionId)) {
            	isStartError = false;

    			final GetRemotePairLogic pairLogic
    				= new GetRemotePairLogic(
    						CliFieldMapping.createCliJavaMapping(CliRemotePair.class),
    						rip);

    			// 実際のcopypairの状態を取得
    			pairs = pairLogic.getPair(
    					pairManager,
    					session,
    					analyzedInfo,
    					substitutionId);
    			// A null result means the pair cannot be operated on, which is reported as 412
    			// Precondition Failed.
    			if (pairs == null) {
    				final LogMsg msg = RipMessage.get()
        					.REST_COPY_CANNOT_OPERATED(query.getObjectId());
    				throw new RestException(
    						HttpURLConnection.HTTP_PRECON_FAILED,
    						msg);
    			}

            	// Names of the template fields that apply to this pair's current state, consulted
            	// by isTemplateItem below.
            	actionTemplateAttribute
            		= PairConstUtil.createActionTemplateAttribute(pairs, query);

            } catch (final RipException e) {

                // Only a failure while opening the channel that is also recognised as an instance
                // start failure becomes 404. Errors raised after opening, including those from
                // closing the channel, are rethrown unchanged.
                if (isStartError && PairConstUtil.isRemotePairInstanceStartFailure(e)) {
                    final LogMsg msg = RipMessage.get().
                            REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(query.getObjectId());
                    throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
                } else {
                    throw e;
                }
            }

			// REST-APIのreplicationTypeの値を文字列に変換する
			PairConstUtil.changeRemoteReplicationTypeIntegerToString(pairs, query);

			// Each accessor of the template type becomes a candidate entry in the returned
			// template.
			for (final Map.Entry<String, BeanUtil.Accessor> entry
				: accessors.entrySet()) {
				final String fieldName = entry.getKey();
				final BeanUtil.Accessor accessor = entry.getValue();
				// Fields without an accessor or marked with ActionTemplateIgnore never appear in
				// the template.
				if (accessor == null
					|| accessor.findAnnotation(
						ActionTemplateIgnore.class) != null) {
					continue;
				}

				// The match uses the accessor's Java field name, while the entry is stored under
				// the map key.
				if(isTemplateItem(
						accessor.getField().getName(),
						actionTemplateAttribute)) {
					final Object obj =
						ReflectionUtil.invoke(accessor.getGetter(), instance);
					// Created lazily, so when no field matches the method returns null instead of
					// an empty template.
					if (ato == null) {
						ato = new ActionTemplateObject();
					}
					// replicationType reports the first fetched pair's actual value rather than
					// the template's default.
					if("replicationType".equals(fieldName)) {
						ato.put(fieldName, pairs.get(0).getReplicationType());
					} else {
						ato.put(fieldName, obj);
					}
				}
			}
			return ato;
		} finally {
			// Removes the temporary information for this substitution ID on every exit path, so it
			// does not outlive the request.
			TemporaryInformationController.getInstance().removeInfo(substitutionId);
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Actionの実行を行う。
	 *
	 * @param query リクエスト情報
	 * @return 非同期結果
	 * @throws RipException RIP例外
	 */
	@Override
	public AsyncHttpResult invokeAsync(final RestQuery query)
			throws RipException {
		// Only the primary authentication comes from the request; the secondary one is passed to
		// the job as null.
		final Authentication pAuth = query.getAuthentication();
		final Authentication sAuth = null;

		// The action body's parameters are first taken as the common template type, then narrowed
		// by action name below.
		final ModifyPairTemplate template
			= (ModifyPairTemplate) ((ActionTemplateBodyModel)query
					.getBodyRootModel()).getParameters();
		// The pair's identity comes from the request; the branch below adds the action-specific
		// settings.
		RemotePair pair = PairConstUtil.analyzeInputInfoRemotePair(query);

		final String actionName
    		= query.getRequestData().getActionName();

		// Any action name other than "split" is handled as a resync, so its parameters must be a
		// ResyncRemotePairTemplate.
		if ("split".equals(actionName)) {
            // Converts the REST replication-type string to the integer form stored on the pair.
            final Integer replicationType = PairConstUtil
            		.getRemoteReplicationTypeInteger(
            				(((SplitRemotePairTemplate)template)
                    				.getReplicationType()));
            pair.setReplicationTypeInteger(replicationType);
            pair.setSvolAccessMode(((SplitRemotePairTemplate)template)
            		.getSvolAccessMode());
            pair.setSvolOperationMode(((SplitRemotePairTemplate)template)
            		.getSvolOperationMode());
            pair.setDoPvolWriteProtect(((SplitRemotePairTemplate)template)
            		.getDoPvolWriteProtect());
            pair.setDoDataSuspend(((SplitRemotePairTemplate)template)
            		.getDoDataSuspend());

		} else {
			// ResyncPair APIの場合
            final Integer replicationType = PairConstUtil
            		.getRemoteReplicationTypeInteger(
            				(((ResyncRemotePairTemplate)template)
                    				.getReplicationType()));
			pair.setReplicationTypeInteger(replicationType);
			pair.setDoFailback(((ResyncRemotePairTemplate)template)
					.getDoFailback());
			pair.setFailbackMuNumber(((ResyncRemotePairTemplate)template)
					.getFailbackMuNumber());
			pair.setDoSwapSvol(((ResyncRemotePairTemplate)template)
					.getDoSwapSvol());
			pair.setDoSwapPvol(((ResyncRemotePairTemplate)template)
					.getDoSwapPvol());
            pair.setIsConsistencyGroup(((ResyncRemotePairTemplate)template)
            		.getIsConsistencyGroup());
            pair.setConsistencyGroupId(((ResyncRemotePairTemplate)template)
            		.getConsistencyGroupId());
            pair.setCopyPace(((ResyncRemotePairTemplate)template)
            		.getCopyPace());
            pair.setFenceLevel(((ResyncRemotePairTemplate)template)
            		.getFenceLevel());

		}

        // Applied after the template values are copied in, as on the GET, POST and DELETE paths.
        pair = PairConstUtil.initDataRemotePair(pair);
		final ModifyRemotePairJob job = new ModifyRemotePairJob(
				resourceType, rip, pAuth, sAuth, query);

		// The job receives both the filled pair and the operation kind fixed at construction.
		job.setup(pair, operation);

		// The job is returned wrapped for the framework and runs asynchronously.
		return new AsyncHttpResult(job);
	}

	/**
	 * Replaces the validation manager with one specific to remote copy, created for this action's
	 * resource type.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new RemoteCopyValidationManager(resourceType);
	}

	/**
	 * 指定された項目がテンプレートに定義されている項目に含まれているかの判定を行う。<br>
	 * @param target 判定対象
	 * @param list リスト
	 * @return 判定結果
	 */
	protected boolean isTemplateItem(String target, String[] list) {
		// Linear search using equals. For example, target "copyPace" with list {"replicationType",
		// "copyPace"} returns true, and a target not in the list returns false.
		for(final String listItem : list) {
			if(listItem.equals(target)) {
				return true;
			}
		}
		return false;
	}
}
