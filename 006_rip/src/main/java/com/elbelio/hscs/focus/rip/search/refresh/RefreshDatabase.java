/*
 * Refreshes the search database for one authenticated storage device. execute picks how LDEV data
 * will be fetched. getStorageData runs three fetch tasks (LDEV, REST, RMI/CCI) on an executor and
 * wraps their results in an InformationOfDevice. updateDatabase hands that object to each entity
 * register and then cleans up relation records. The fields ldevOperationMode and getLdevCount are
 * set by the constructor, execute or createRefreshDatabaseRequest, and are read when
 * getStorageData builds the LDEV task, so the mode must be settled before any fetch starts.
 */
package com.elbelio.hscs.focus.rip.search.refresh;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.ArchitectureAnalyzer;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageResourceMaxNumber;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.rest.client.handler.RestLocalStorageClient;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.usr.PlatformRestSessionConnector;
import com.elbelio.hscs.focus.rip.rest.version.communication.TargetRestVersionChecker;
import com.elbelio.hscs.focus.rip.rest.version.external.ExternalModuleVersionCache;
import com.elbelio.hscs.focus.rip.rest.version.external.enums.ExternalModuleVersionEnum;
import com.elbelio.hscs.focus.rip.search.base.SearchDatabaseException;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.def.EntityRegisterDef;
import com.elbelio.hscs.focus.rip.search.enums.GetLdevMode;
import com.elbelio.hscs.focus.rip.search.enums.InternalRefreshStatus;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRestObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.object.AllLdevUpdater;
import com.elbelio.hscs.focus.rip.search.refresh.async.object.RefreshDatabaseRequest;
import com.elbelio.hscs.focus.rip.search.remove.RemoveDatabase;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * {@link Authentication} で認証された情報を元に、ストレージ装置から情報を取得し、データベースを更新する。
 */
public class RefreshDatabase {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RefreshDatabase.class);
	private SearchRipManagerContext srip;
	private Authentication auth;
	/**
	 * Default mode, kept only on the RAID Manager path; the other two paths in execute overwrite
	 * it before fetching.
	 */
	private GetLdevMode ldevOperationMode = GetLdevMode.RM_ONCE_EXECUTE;
	/**
	 * Number of LDEVs the LDEV task is told to fetch; it starts at the model's maximum and execute
	 * may replace it with the storage's defined count.
	 */
	private int getLdevCount;

	public RefreshDatabase(SearchRipManagerContext srip, Authentication auth) {
		this.srip = srip;
		this.auth = auth;
		// Looks up the model's maximum for the "ldev" resource, so the count is known before
		// execute decides anything.
		this.getLdevCount = StorageResourceMaxNumber.getMaxNumber(auth.getStorage().getModel(),
				"ldev");
	}

	public void execute() throws SearchException {
		final String METHOD_NAME = "execute";
		logger.beginMethod(METHOD_NAME, "storageDeviceId=" + auth.getStorage().getDevId(),
				"userId=" + auth.getUserId());

		try {
			// RM無償機能利用可否判定のため、ストレージDKCマイコンバージョン情報のキャッシュ更新
			ExternalModuleVersionCache.getInstance().updateCacheVersion(srip.getRipManagerContext(),
					auth, ExternalModuleVersionEnum.DKC_MICRO_VERSION);

			InformationOfDevice informationOfDevice = null;

			// RAID Managerを利用する場合、通常のRIPにより情報取得
			if (ModeSelector.isRaidManagerUse(auth.getStorage())) {
				// RAID Manager path: the three tasks run in parallel on three threads, no request
				// object is passed, and ldevOperationMode stays at its default.
				informationOfDevice = getStorageData(true, null);
			} else
			// HM850の場合通常のRIPにより情報取得。(※HM850個別実装) 
			if (ArchitectureAnalyzer.getInstance().containsSpecifiedStorageSeries(
					auth.getStorage().getModel().getSeries(), StorageSeries.HM850)) {
				// The request is built first because building it also sets ldevOperationMode; the
				// tasks then run one after another on a single thread.
				RefreshDatabaseRequest request = createRefreshDatabaseRequest();
				informationOfDevice = getStorageData(false, request);
			} else {
				// GetLDEV指定数量に満たない場合、対象ストレージのDefinedLDevCountを取得する。
				int maxConnectCount = srip.getSearchEnv().getViewRefreshOnceGetLdevCount();
				// For example, with a once-get setting of 1000 and a model maximum of 65280, the
				// defined count is queried and replaces getLdevCount. If the setting is at or
				// above the model maximum, the maximum is kept and no query is made.
				if (maxConnectCount < getLdevCount) {
					int definedLDevCount = AllLdevUpdater.getDefinedLdevCount(srip.getRipManagerContext(), auth);
					LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("Defined Ldev Count:" + definedLDevCount);
					logger.put(METHOD_NAME, msg);

					// getLdevCountの再設定
					getLdevCount = definedLDevCount;
				}

				// 取得するLDev数からGetLDEV実行モードを判定する。
				this.ldevOperationMode = ModeSelector.getLdevOperationMode(srip.getSearchEnv(), auth, getLdevCount);

				informationOfDevice = getStorageData(false, null);
			}
			// Reached only when all three tasks returned Succeeded; otherwise getStorageData has
			// already thrown.
			updateDatabase(informationOfDevice);

		} catch (ExecutionException ee) {
			// Future.get wraps a task's own exception, so the cause is inspected. Cipher proxy
			// errors get the common message, a RipException keeps its own message, and anything
			// else has its stack trace logged before the common message is used.
			if (ee.getCause() instanceof RestCipherProxyException) {
				// 暗号化通信中に予期せぬエラーが発生しました。
				LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
				throw new SearchException(msg, ee);
			}

			if (ee.getCause() instanceof RipException) {
				RipException re = (RipException) ee.getCause();
				throw new SearchException(re.getMsg(), ee);
			}

			String stackTrace = ExceptionUtils.getStackTrace(ee);
			logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));

			// 予期せぬエラーが発生しました。
			LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
			throw new SearchException(msg, ee);
		} catch (RestCipherProxyException re) {
			// 暗号化通信中に予期せぬエラーが発生しました。
			LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
			throw new SearchException(msg, re);
		} catch (Exception e) {
			// Catches any remaining failure, including the SearchException raised when a task
			// reports a status other than Succeeded, and reports it with the common error message
			// after logging the trace.
			String stackTrace = ExceptionUtils.getStackTrace(e);
			logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));

			// 予期せぬエラーが発生しました。
			LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
			throw new SearchException(msg, e);
		} finally {
			// Runs on every exit, including the rethrow paths above.
			logger.endMethod(METHOD_NAME);
		}

	}

	/**
	 * ストレージ装置からストレージ情報を取得し、{@link InformationOfDevice} として返す
	 * 
	 * @param isAsync 情報取得を並行して実行するか否か
	 * @param request リフレッシュ要求 (null可)
	 * 
	 * @return informationOfDevice ストレージ情報
	 * @throws InterruptedException
	 * @throws SearchException
	 * @throws ExecutionException
	 * @throws RipException
	 */
	private InformationOfDevice getStorageData(boolean isAsync, RefreshDatabaseRequest request)
			throws InterruptedException, ExecutionException, SearchException, RipException {
		final String METHOD_NAME = "getStorageData";
		logger.beginMethod(METHOD_NAME);
		ExecutorService executor = null;
		Future<InternalRefreshStatus> ldevFuture = null;
		Future<InternalRefreshStatus> restFuture = null;
		Future<InternalRefreshStatus> rmiFuture = null;
		PlatformRestSessionConnector sessionConnector = null;
		try {
			// The session is opened only when the request asks for one, and it is stored in the
			// request before the LDEV and REST tasks receive that request, so both use the same
			// session; it is closed in the finally block.
			if (request != null && request.isUsedSession()) {
				sessionConnector = new PlatformRestSessionConnector(auth);
				request.setSession(sessionConnector.getSession());
			}
			// 並行実行の場合は3スレッド、それ以外は1スレッドで順に実行する。
			if (isAsync) {
				// With one thread the tasks run strictly in submission order: LDEV, then REST,
				// then RMI.
				executor = Executors.newScheduledThreadPool(3);
			} else {
				executor = Executors.newScheduledThreadPool(1);
			}
			GetLdevObject getLdevObject = null;
			GetRestObject getRestObject = null;
			GetRmiObject getRmiObject = null;

			// LDev情報取得スレッドを起動
			getLdevObject = new GetLdevObject(this.srip, this.auth, this.ldevOperationMode, this.getLdevCount, request);
			ldevFuture = executor.submit(getLdevObject);

			// REST-API情報取得スレッドを起動
			getRestObject = new GetRestObject(this.srip, this.auth, request);
			restFuture = executor.submit(getRestObject);

			// RMI/CCI情報取得スレッドを起動
			getRmiObject = new GetRmiObject(this.srip, this.auth);
			rmiFuture = executor.submit(getRmiObject);

			// 全ての情報取得スレッドが完了するまで待機し、実行結果を取得
			InternalRefreshStatus resultLdev = ldevFuture.get();
			InternalRefreshStatus resultRest = restFuture.get();
			InternalRefreshStatus resultRmi = rmiFuture.get();

			// 処理コードの判定
			if (resultLdev != InternalRefreshStatus.Succeeded || resultRest != InternalRefreshStatus.Succeeded
					|| resultRmi != InternalRefreshStatus.Succeeded) {
				// 予期せぬエラーが発生しました。
				LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
				// A single non-Succeeded status from any of the three tasks fails the whole
				// refresh.
				throw new SearchException(msg);
			}

			// 情報取得結果を返却
			InformationOfDevice informationOfDevice = new InformationOfDevice(getLdevObject, getRestObject, getRmiObject);

			return informationOfDevice;
		} catch (ExecutionException e) {
			// shutdown alone would still let queued or running tasks finish, so unfinished tasks
			// are cancelled with interruption before the exception is rethrown.
			if (ldevFuture != null && !ldevFuture.isDone()) {
				ldevFuture.cancel(true);
			}
			if (restFuture != null && !restFuture.isDone()) {
				restFuture.cancel(true);
			}
			if (rmiFuture != null && !rmiFuture.isDone()) {
				rmiFuture.cancel(true);
			}
			throw e;
		} finally {
			if (sessionConnector != null) {
				sessionConnector.close();
			}
			logger.endMethod(METHOD_NAME);
			if (executor != null) {
				// shutdown stops new submissions but does not wait for running tasks to end.
				executor.shutdown();
			}
		}

	}

	/**
	 * {@link InformationOfDevice} からストレージ情報をデータベースに登録する。
	 * 
	 * @throws SearchDatabaseException
	 */
	private void updateDatabase(InformationOfDevice informationOfDevice) throws SearchDatabaseException {
		final String METHOD_NAME = "updateDatabase";

		try {
			boolean isIllegalData = false;

			// Every register runs even after one reports illegal data, so all valid entities are
			// still stored and the error is raised only at the end.
			for(EntityRegister<? extends DatabaseEntity> entityRegister : EntityRegisterDef.getEntityRegisterList(this.srip, auth.getStorage(), informationOfDevice)){
				// 全てのストレージ装置のリソースを元に、エンティティを生成し登録する
				entityRegister.register();
				if(entityRegister.existIllegalData() ){
					isIllegalData = true;
				}
			}
			
			// リレーション用テーブルレコードクリーンアップ
			RemoveDatabase.cleanupRelation(this.srip);
			// The conversion error is raised only after registration and relation cleanup have
			// both finished, so the rows that converted successfully stay in the database.
			if (isIllegalData) {
				// ストレージデータ変換エラーが発生しました。出力されたすべてのログが示すエラーを解決してください。
				throw new SearchException(RipMessage.get().SEARCH_STORAGE_DATA_CONVERT_ERROR());
			}
		} catch (RipException re) {
			// A RipException keeps its own message; any other exception is logged with its stack
			// trace and reported with the common message.
			throw new SearchDatabaseException(re.getMsg(), re);
		} catch (Exception e) {
			String stackTrace = ExceptionUtils.getStackTrace(e);
			logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));

			// 予期せぬエラーが発生しました。
			LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
			throw new SearchDatabaseException(msg, e);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

    /**
     * RefreshDatabaseRequest 生成
     * @throws SearchException
     */
    private RefreshDatabaseRequest createRefreshDatabaseRequest() 
    		throws RipException, SearchException {
		SearchEnv searchEnv = this.srip.getSearchEnv();

		// ストレージ種別に応じたリフレッシュ処理のGetLdev実行件数取得
		int getLdevCount = searchEnv.getRefreshOnceGetLdevCountLimitStorage();
	    
	    // Defaults: no cooperating SVP, and a per-call LDEV count taken from the storage-limit
	    // setting. The local getLdevCount shadows the field, which stays unchanged.
	    RefreshDatabaseRequest request = new RefreshDatabaseRequest();
		request.setUsesCooperatingSvpForGetLdev(false);
		request.setOnceGetLdevCount(getLdevCount);
	    
		// REST性強化バージョンか否かを判定する
	    boolean isTargetVersion = TargetRestVersionChecker.getInstance().isAvailableFunction("REST_PERFORMANCE_IMPROVEMENT_V1_11_0", auth.getStorage());

	    // Only storages that support the REST performance-improvement function may use a REST
	    // session; all others fall through to the same settings as ALL_LIMIT.
	    if (isTargetVersion) {

	    	// NONE uses a session with the performance improvement, DEFAULT uses a session without
	    	// it, and ALL_LIMIT uses no session. Each choice fixes the matching LDEV mode.
	    	switch (searchEnv.getRefreshSalamLimitMode()) {
    				
    		case NONE:
		    	request.setUsedSession(true);
		    	request.setPerformanceImprovement(true);
			    this.ldevOperationMode = GetLdevMode.SALAMANDER_SPLIT_EXECUTE;
		    	break;
		    	
	    	case DEFAULT:
		    	request.setUsedSession(true);
		    	request.setPerformanceImprovement(false);
	    		this.ldevOperationMode = GetLdevMode.SALAMANDER_AND_REST_CONNECTION_SPLIT_EXECUTE;
	    		break;
	
		    case ALL_LIMIT:
		    	request.setUsedSession(false);
		    	request.setPerformanceImprovement(false);
		    	this.ldevOperationMode = GetLdevMode.REST_CONNECTION_ONCE_AND_SPLIT_EXECUTE;
		    	break;
		    	
	    	default:
	    		// Any other limit-mode value fails rather than leaving the mode unset.
	    		throw Assert.unsupported();
			}
	    
	    } else {
	    	request.setUsedSession(false);
	    	request.setPerformanceImprovement(false);
	    	this.ldevOperationMode = GetLdevMode.REST_CONNECTION_ONCE_AND_SPLIT_EXECUTE;
	    }

	    // Only the NONE case returns here. Every other mode continues to the cooperating-SVP
	    // checks below.
	    if (this.ldevOperationMode == GetLdevMode.SALAMANDER_SPLIT_EXECUTE){
	    	// RESTセッション利用のため、本処理は行わない
	    	return request;
	    }

		// SVPレスRIPの場合のみ処理する
		if (!ArchitectureAnalyzer.getInstance().isSvpLessUsesSVP(auth.getStorage())) {
			// Each of the following checks returns the request unchanged, so the cooperating SVP
			// is used only when all of them pass.
			return request;
		}
		
		// srip.properties設定値を取得
		if (!searchEnv.isGetLdevCooperatingSvp()) {
			return request;
		}
		
	    // GetLDev対協SVP機能の対象外ストレージかを判定する。 (※HM850XS個別実装)
	    StorageModel model = auth.getStorage().getModel();
	    // HM850XS is excluded by model even when the property enables the cooperating SVP.
	    if ( model == StorageModel.HM850XS) {
	        return request;
	    }
		
		// The defined LDEV count is queried only after all the cheaper checks above have passed.
		int definedLdevCount = AllLdevUpdater.getDefinedLdevCount(srip.getRipManagerContext(), auth);
		LogMsg getDefinedLdevCountMsg = RipMessage.get().
				TRACE_MAINTENANCE_INFO("Defined Ldev Count:" + definedLdevCount);
		logger.put("createRefreshDatabaseRequest", getDefinedLdevCountMsg);
		
		// 既存リフレッシュ処理のGetLDEV実行件数に満たない場合、対協SVPに切り替えない
		if (getLdevCount > definedLdevCount) {
			// For example, with a per-call setting of 500 and 300 defined LDEVs, this returns
			// early. With 500 and 500 (or more), the refresh switches to the cooperating SVP.
			return request;
		}

		// GetLDEV件数が既定値を超える場合に対協SVP機能利用モードに切り替える
		request.setUsesCooperatingSvpForGetLdev(true);

		// 一回あたりの最大件数
		RestLocalStorageClient client = new RestLocalStorageClient(auth.getStorage());
		// The cooperating SVP's local storage record decides whether the cipher-mode or plain-mode
		// per-call count replaces the default count.
		LocalStorageDevice localStorage = client.getLocalStorageFromCooperatingSvp(auth);
		boolean isSecure = localStorage.getIsSecure();

		if (isSecure) {
			request.setOnceGetLdevCount(searchEnv.getGetLdevCountCooperatingSvpCipherMode());		
		} else {
			request.setOnceGetLdevCount(searchEnv.getGetLdevCountCooperatingSvpPlainMode());
		}
		
		return request;
    }
    
}
