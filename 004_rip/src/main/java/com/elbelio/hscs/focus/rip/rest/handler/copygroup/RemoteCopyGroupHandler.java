/*
 * Serves the REST resource for remote mirror copy groups: GET of one group, GET of the collection,
 * and DELETE of one group, with split and resync registered as extra actions. A single GET parses
 * the object ID into a RemotePair, opens a remote pair channel, reads the group's pairs and fills
 * a RemoteCopyGroup with them. DELETE only prepares a DeleteRemotePairJob and returns it for
 * asynchronous execution. The collection GET joins local copy groups read through a general
 * channel with the copy groups the remote storage reports over REST, keeping only names that have
 * exactly one device group on each side and the same MU number.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliCopyGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.ObjectRestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic.GetRemoteCopyGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.RemoteCopyPairHandler;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.DeleteRemotePairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.GetRemotePairLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleCopyGroupObjectIdModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/* (非 Javadoc)
 * リモートミラーコピーグループ名のリソースタイプ情報を保持、及びミラーコピーグループ名のRESTリソースに対するHTTPリクエストを受け付けるハンドラ.
 *
 */
public class RemoteCopyGroupHandler extends DefaultObjectHandler {
	/**
	 * CLI-to-Java field mapping for copy group rows; it is only handed to groupLogic.
	 */
	private CliFieldMapping.CliJavaMapping<CliCopyGroup> defs_copyGroup;
	/**
	 * CLI-to-Java field mapping for remote pair rows; it is only handed to pairLogic.
	 */
	private CliFieldMapping.CliJavaMapping<CliRemotePair> defs_pair;
	
	private GetRemoteCopyGroupLogic groupLogic;
    private GetRemotePairLogic pairLogic;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoteCopyGroupHandler.class);

    /**
     * リモートミラーコピーグループハンドラの生成.
     * <p>リモートミラーコピーグループリソースに対するサービスを提供する
     *ハンドラを生成する.
     *
     * @param rip RIP管理の情報を抽象化したマネージャコンテキストオブジェクト
     */
    public RemoteCopyGroupHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.RemoteCopyGroup, rip);

        // The mappings are built first because the two logic constructors below take them as
        // arguments.
        defs_copyGroup = CliFieldMapping.createCliJavaMapping(CliCopyGroup.class);
        defs_pair = CliFieldMapping.createCliJavaMapping(CliRemotePair.class);
        groupLogic = new GetRemoteCopyGroupLogic(defs_copyGroup);
        pairLogic = new GetRemotePairLogic(defs_pair ,rip);

		// A single-instance URI accepts GET and DELETE, while the collection URI accepts GET only.
		setupMethods(new UriType(NumOfInstance.SINGLE),
				AllowMethod.GET, AllowMethod.DELETE);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);

        // DELETE on a single group may carry a body; handleDeleteMethodAsync reads
        // isSvolToKeepUsing from it.
        setAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE),
        		new HashSet<>(Arrays.asList(AllowMethod.DELETE)));

		// Locking is switched on for DELETE only, so the GET handlers run without it.
		enableLock(AllowMethod.DELETE);

        /* 分割 */
        registerAction(new SplitRemoteCopyGroupAction(rip, resourceType));
        /* 再同期*/
        registerAction(new ResyncRemoteCopyGroupAction(rip, resourceType));

		// バリデータ設定
		validationManager.registerValidator(new ValidatorTypeInfo(RemoteCopyPairHandler.class, this.resourceType), new RemoteCopyValidator());

}

	/* (非 Javadoc)
	 * 特定のリモートミラーコピーグループ名のオブジェクトを取得する.
	 *
	 * @param query RESTクエリ
	 * @return 指定されたミラーコピーグループ名に対するリソースIDとメタ情報を記述した結果
	 * @exception RipException
	 */
	@Override
	public HttpResult<RemoteCopyGroup> handleSingleGetMethodSync(RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		Object[] logParam = { "query=" + query };
	    logger.beginMethod(METHOD_NAME, logParam);

	    HttpResult<RemoteCopyGroup> result;
	    Authentication pAuth = query.getAuthentication();

	    // オブジェクトﾄﾞﾒｲﾝ固有IDであるﾐﾗｰｺﾋﾟｰﾍﾟｱIDから情報を取得。
	    RemotePair analyzedInfo = PairConstUtil.analyzeInputInfoRemoteGroupObjectId(query);
	    // The initialized copy replaces the parsed info, and the replication type is set on the
	    // result afterwards.
	    analyzedInfo = PairConstUtil.initDataRemotePair(analyzedInfo);

		// レプリケーションタイプを設定
		analyzedInfo.setReplicationTypeInteger(1);


		// Built from the parsed info, so it refers to the local and remote storages named in the
		// object ID.
		IPairManager pairManager = null;
		// リモートの環境情報を組み立てる
		pairManager = PairManagerFactory.createRemoteInstance(rip, analyzedInfo);

	    // This stays true until openRemotePairChannel returns, so the catch below can tell a
	    // failure to open the channel from a failure after it opened.
	    boolean isStartError = true;

		// The return value is not used, and the call sits outside the try, so anything it throws
		// is not mapped by the catch below.
		RestUtil.getRemoteStorageInfo(rip, analyzedInfo.getLocalStorageDeviceId(), analyzedInfo.getRemoteStorageDeviceId());

	    // リモートペアチャネルを開く
	    try (RemotePairChannel session = pairManager.openRemotePairChannel(pAuth, query)) {
	    	isStartError = false;
	        RemoteCopyGroup copyGroup = new RemoteCopyGroup();
	    	// ペア取得
	        List<RemotePair> pairs = pairLogic.getPair(pairManager,session, analyzedInfo);

	        // Only null is treated as not found; an empty list passes and yields a group with no
	        // copy pairs.
	        if (pairs == null) {
	        	// ペアが存在しない場合は404を返す
	        	LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED(query.getObjectId());
	            throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
	        }

			// The replication type of each pair is turned from its integer form into the string
			// form before the list is stored in the response.
			PairConstUtil.changeRemoteReplicationTypeIntegerToString(pairs ,query);

	        copyGroup.setCopyPairs(pairs);
            copyGroup.setCopyGroupName(analyzedInfo.getCopyGroupName());
            copyGroup.setLocalDeviceGroupName(analyzedInfo.getLocalDeviceGroupName());
            copyGroup.setRemoteDeviceGroupName(analyzedInfo.getRemoteDeviceGroupName());
            copyGroup.setRemoteStorageDeviceId(analyzedInfo.getRemoteStorageDeviceId());

            // The group ID is rebuilt from the same parsed info that the request's object ID
            // produced.
            copyGroup.setRemoteMirrorCopyGroupId(PairConstUtil.makeObjectIdForRemoteCopyGroup(analyzedInfo));

	        // 結果を格納
	        result = new HttpResult<RemoteCopyGroup>(HttpURLConnection.HTTP_OK, copyGroup);
		} catch (RipException e) {
			// 開く際のエラーならリモート側の問題
			if (isStartError && PairConstUtil.isRemotePairInstanceStartFailure(e)) {
				// ペアインスタンスの起動に失敗
				LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(query.getObjectId());
				// This is reached only when the channel never opened and the error is recognised
				// as a pair instance start failure; other errors are rethrown unchanged.
				throw new RestException(msg);
			} else {
				throw e;
			}
		} finally{
			// Ends the method log on every path, including exceptions thrown inside the try.
			logger.endMethod(METHOD_NAME);
		}
	    return result;
	}

	/* (非 Javadoc)
	 * 指定したオブジェクトを削除する.
	 *
	 * <p>指定したオブジェクトを削除する.
	 *
	 * @param query RESTクエリ
	 * @return 非同期処理により、削除したオブジェクトに対するJOBリソースIDとリソースタイプを格納した結果
	 * @exception RipException
	 */
	@Override
	public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handleDeleteMethodAsync";
		Object[] logParam = { "query=" + query };
	    logger.beginMethod(METHOD_NAME, logParam);

	    Authentication pAuth = query.getAuthentication();

		// オブジェクトﾄﾞﾒｲﾝ固有IDであるﾐﾗｰｺﾋﾟｰﾍﾟｱIDから情報を取得。
		    RemotePair analyzedInfo = PairConstUtil.analyzeInputInfoRemoteGroupObjectId(query);
			// As in the single GET, the parsed info is initialized and then given replication type
			// 1 before use.
			analyzedInfo = PairConstUtil.initDataRemotePair(analyzedInfo);

			// レプリケーションタイプを設定
			analyzedInfo.setReplicationTypeInteger(1);

	    // The body is optional; when it is absent, isSvolToKeepUsing keeps the value the
	    // initialized info already holds.
	    RemoteCopyGroup bodyCopyGroup = (RemoteCopyGroup) query.getBodyRootModel();
	    if (bodyCopyGroup != null) {
	        analyzedInfo.setIsSvolToKeepUsing(bodyCopyGroup.getIsSvolToKeepUsing());
	    }

	    // 削除処理
	    // 非同期登録のみを行う。
	    DeleteRemotePairJob job = new DeleteRemotePairJob(this.resourceType, rip, pAuth, query);
	    // The job is only configured here; the deletion runs later, when the framework executes
	    // the returned AsyncHttpResult.
	    job.setup(analyzedInfo);

	    logger.endMethod(METHOD_NAME);
	    return new AsyncHttpResult(job);
	}

	/* (非 Javadoc)
	 * コピーグループ名リストを取得する.
	 *
	 * @param query RESTクエリ
	 * @return	指定されたミラーコピーグループ名のコピーグループ名リスト
	 * @exception RipException
	 */
	@Override
	public HttpResult<ResourceCollection<RemoteCopyGroup>>
	handleCollectionGetMethodSync(RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		Object[] logParam = { "query=" + query };
	    logger.beginMethod(METHOD_NAME, logParam);

	    HttpResult<ResourceCollection<RemoteCopyGroup>> result;

		Authentication auth = query.getAuthentication();

		// リモートのストレージIDを取り出すだけに必要な情報をまとめる
		RemotePair analyzedInfo = PairConstUtil.analyzeInputInfoRemoteGroupListQuery(query);

		// リモートストレージ情報を取得
		RestUtil.getRemoteStorageInfo(rip, analyzedInfo.getLocalStorageDeviceId(), analyzedInfo.getRemoteStorageDeviceId());

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// Reads the local copy groups as one entry per copy group and device group
			// combination.
			List<RemoteCopyGroup> copygroups = groupLogic.getCopyGroups(session, null, true);
			// 戻り用リスト
			List<RemoteCopyGroup> resultList = new ArrayList<>();
			// コピーグループ名ごとのローカルデバイスグループ名
			Map<String, List<String>> localCopyGroupNameMap = new HashMap<String, List<String>>();
			// MUNOをMapに格納
			Map<String, Integer> localCopyGroupMuMap = new HashMap<String, Integer>();
			List<String> tempLocalDeviceGroupList = null;
			// Groups local entries by copy group name and keeps the MU number of the first entry
			// seen. For example, (CG1, DGa, 0), (CG1, DGb, 0) and (CG2, DGc, 1) give CG1 -> [DGa,
			// DGb] and CG2 -> [DGc], with MU numbers 0 and 1.
			for (RemoteCopyGroup temp : copygroups) {
				tempLocalDeviceGroupList = localCopyGroupNameMap.get(temp.getCopyGroupName());
				if (tempLocalDeviceGroupList == null) {
					tempLocalDeviceGroupList = new ArrayList<String>();
					localCopyGroupNameMap.put(temp.getCopyGroupName(), tempLocalDeviceGroupList);
					localCopyGroupMuMap.put(temp.getCopyGroupName(), temp.getMuNumber());
				}
				tempLocalDeviceGroupList.add(temp.getDeviceGroup());
			}

			
			ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel> restClientForCopyGroup = null;
	    	// The client targets the "inner-simple-copygroups" resource on the remote storage and
	    	// returns the copy groups that the remote storage itself holds.
	    	restClientForCopyGroup = new ObjectRestClient<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel>(
	    			PairConstUtil.getRestClient(rip, query, analyzedInfo.getRemoteStorageDeviceId()),
	    			"inner-simple-copygroups" , LocalCopyGroup.class,
	    			QueryModelBase.class, SimpleCopyGroupObjectIdModel.class);
	    	
	    	RestClientResult<List<LocalCopyGroup>> copyGroupCollectionResult = restClientForCopyGroup.getObjects();

	        List<LocalCopyGroup> remoteOnlyCopyGroupList = copyGroupCollectionResult.getBody();
			Map<String, List<String>> remoteCopyGroupNameMap = new HashMap<String, List<String>>();
        	// MUNOをMapに格納
			Map<String, Integer> remoteCopyGroupMuMap = new HashMap<String, Integer>();
			List<String> tempRemoteDeviceGroupList = null;
			// Same grouping as for the local side, so the two maps can be compared name by name.
			for (LocalCopyGroup temp : remoteOnlyCopyGroupList) {
				tempRemoteDeviceGroupList = remoteCopyGroupNameMap.get(temp.getCopyGroupName());
				if (tempRemoteDeviceGroupList == null) {
					tempRemoteDeviceGroupList = new ArrayList<String>();
					remoteCopyGroupNameMap.put(temp.getCopyGroupName(), tempRemoteDeviceGroupList);
					remoteCopyGroupMuMap.put(temp.getCopyGroupName(), temp.getMuNumber());
				}
				tempRemoteDeviceGroupList.add(temp.getDeviceGroupName());
			}

			Set<String> keySet = localCopyGroupNameMap.keySet();
			RemoteCopyGroup resultTemp = null;
			RemotePair pairForObjectId = null;
			// Iterates HashMap keys, so the order of the result list does not follow the order of
			// either input list.
			for (String tempName : keySet) {
	            // 自分だけの場合を除外(Remoteの場合一つになってないとだめ)
				tempLocalDeviceGroupList = localCopyGroupNameMap.get(tempName);
				// A name bound to two or more local device groups cannot form a single remote
				// group and is dropped.
				if(tempLocalDeviceGroupList.size() != 1){
					continue;
				}
				tempRemoteDeviceGroupList = remoteCopyGroupNameMap.get(tempName);
				// The name must also exist on the remote side with exactly one device group.
				if(tempRemoteDeviceGroupList == null || tempRemoteDeviceGroupList.size() != 1){
					continue;
				}


				// MUNO が異なるCopyGroupは除外する
				Integer localCopyGroupMu = localCopyGroupMuMap.get(tempName);
				// The names are kept when both MU numbers are null or both are equal. Local 0 and
				// remote 0 is kept; local 0 and remote null is skipped; local 1 and remote 2 is
				// skipped.
				if( !( (localCopyGroupMu == null && remoteCopyGroupMuMap.get(tempName) == null) || 
						(localCopyGroupMu != null && localCopyGroupMu.equals(remoteCopyGroupMuMap.get(tempName))) ) ) {
					continue;
				}
				
				resultTemp = new RemoteCopyGroup();
				
				resultTemp.setCopyGroupName(tempName);
				resultTemp.setLocalDeviceGroupName(tempLocalDeviceGroupList.get(0));
				resultTemp.setRemoteDeviceGroupName(tempRemoteDeviceGroupList.get(0));
				// The MU number comes from the local side, which the check above proved equal to
				// the remote one.
				resultTemp.setMuNumber(localCopyGroupMu);
				
				
	            resultTemp.setRemoteStorageDeviceId(analyzedInfo.getRemoteStorageDeviceId());
				
				// A throwaway pair that holds only the four values the object ID is built from.
				pairForObjectId = new RemotePair();
	            pairForObjectId.setRemoteStorageDeviceId(analyzedInfo.getRemoteStorageDeviceId());
	            pairForObjectId.setCopyGroupName(tempName);
	            pairForObjectId.setLocalDeviceGroupName(tempLocalDeviceGroupList.get(0));
	            pairForObjectId.setRemoteDeviceGroupName(tempRemoteDeviceGroupList.get(0));					
				
				resultTemp.setRemoteMirrorCopyGroupId(PairConstUtil.makeObjectIdForRemoteCopyGroup(pairForObjectId));
				resultList.add(resultTemp);
			}
			// The collection may be empty when no name passes every filter, and the response is
			// still HTTP 200.
			ResourceCollection<RemoteCopyGroup> ret = new ResourceCollection<RemoteCopyGroup>(resultList);
			result = new HttpResult<>(HttpURLConnection.HTTP_OK, ret);
		} finally{
			logger.endMethod(METHOD_NAME);
		}
	    return result;
	}

	@Override
	protected void registerValidationManager() {
		// Supplies a RemoteCopyValidationManager for this resource type as the handler's
		// validationManager.
		this.validationManager = new RemoteCopyValidationManager(this.resourceType);
	}
}
