/*
 * Serves the local copy group REST resource: a single group can be read or deleted, the collection
 * can be listed, and split, resync and restore are registered as actions. A single read parses the
 * group out of the object ID, opens a local pair channel through a pair manager, and returns the
 * group's pairs with its three group names and a rebuilt ID. A list opens a general channel,
 * fetches copy group entries and pairs them up by copy group name into P-VOL and S-VOL device
 * groups. A delete sets up a DeleteLocalPairJob with the parsed group and returns it in an
 * AsyncHttpResult, with a lock enabled for DELETE.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliCopyGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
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
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic.GetLocalCopyGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.LocalCopyPairHandler;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.DeleteLocalPairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.GetLocalPairLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.LocalCopyValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.LocalCopyValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local copy group object handler.
 */
public class LocalCopyGroupHandler extends DefaultObjectHandler {

    /**
     * Field initializers run in declaration order, so both mappings must stay above the two logic
     * objects built from them; all four belong to this handler instance.
     */
    private CliFieldMapping.CliJavaMapping<CliCopyGroup> defs_copyGroup = CliFieldMapping.createCliJavaMapping(CliCopyGroup.class);
    private CliFieldMapping.CliJavaMapping<CliPair> defs_pair = CliFieldMapping.createCliJavaMapping(CliPair.class);
    private GetLocalCopyGroupLogic groupLogic = new GetLocalCopyGroupLogic(defs_copyGroup);
    private GetLocalPairLogic pairLogic = new GetLocalPairLogic(defs_pair);

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalCopyGroupHandler.class);

    /**
     * Constructor
     * @param rip RipManagerContext
     */
    public LocalCopyGroupHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.LocalCopyGroup, rip);

        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);

        // Only DELETE on a single group is allowed to carry a request body.
        setAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE),
                new HashSet<>(Arrays.asList(AllowMethod.DELETE)));

        // No lock is enabled here for either GET method.
        enableLock(AllowMethod.DELETE);

        registerAction(new SplitLocalCopyGroupAction(rip, resourceType));
        registerAction(new ResyncLocalCopyGroupAction(rip, resourceType));
        registerAction(new RestoreLocalCopyGroupAction(rip, resourceType));

        // LocalCopyPairHandler用のバリデータを登録
        validationManager.registerValidator(
                new ValidatorTypeInfo(LocalCopyPairHandler.class, resourceType),
                new LocalCopyValidator());
    }

    /**
     * Return local pair(copy group) information.
     * @param query unextended query data
     * @return local pair atomic information
     */
    @Override
    public HttpResult<LocalCopyGroup> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        Object[] logParam = new Object[] {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        Authentication pAuth = query.getAuthentication();
        // The object ID is parsed into a LocalPair holding the group names, then passed through
        // initDataLocalPair, whose result replaces it; the pair manager is chosen from that parsed
        // data.
        LocalPair analyzedInfo = PairConstUtil.analyzeInputInfoLocalGroup(query);
        analyzedInfo = PairConstUtil.initDataLocalPair(analyzedInfo);

        IPairManager pairManager = PairManagerFactory.createInstance(rip, analyzedInfo);

        // チャネルのオープンに失敗した場合は、インスタンスの操作失敗のエラーとする
        boolean isStartError = true;
        // The flag is still true only while the channel is being opened, so a
        // ProcessInvocationException from opening becomes an instance-cannot-operate
        // RestException, while one from the commands inside the block is rethrown unchanged.
        try (LocalPairChannel session = pairManager.openLocalPairChannel(pAuth)) {
            isStartError = false;
            LocalCopyGroup copyGroup = new LocalCopyGroup();

            List<LocalPair> pairs = pairLogic.getPair(pairManager, session, analyzedInfo);
            // Only a null list means the group cannot be operated on and gives 404; an empty list
            // still returns a group with no pairs.
            if (pairs == null) {
                LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED(query.getObjectId());
                throw new RestException(404, msg);
            }
            PairConstUtil.changeLocalReplicationTypeIntegerToString(pairs, query);

            copyGroup.setCopyPairs(pairs);
            copyGroup.setCopyGroupName(analyzedInfo.getCopyGroupName());
            copyGroup.setPvolDeviceGroupName(analyzedInfo.getPvolDeviceGroupName());
            copyGroup.setSvolDeviceGroupName(analyzedInfo.getSvolDeviceGroupName());

            // IDを設定
            LocalPair pairForObjectId = new LocalPair();
            // The ID is built from a fresh LocalPair holding only the three group names, so other
            // fields of the parsed data cannot affect it; the collection GET builds IDs the same
            // way.
            pairForObjectId.setCopyGroupName(copyGroup.getCopyGroupName());
            pairForObjectId.setPvolDeviceGroupName(copyGroup.getPvolDeviceGroupName());
            pairForObjectId.setSvolDeviceGroupName(copyGroup.getSvolDeviceGroupName());
            copyGroup.setLocalCloneCopygroupId(PairConstUtil.makeObjectIdForLocalCopyGroup(pairForObjectId));

            return new HttpResult<>(200, copyGroup);
        } catch (ProcessInvocationException e) {
            if (isStartError) {
                // インスタンス起動に失敗
                LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(query.getObjectId());
                throw new RestException(msg);
            } else {
                // インスタンスは起動に成功したがコマンド実行に失敗
                throw e;
            }
        } finally {
            // Runs on every exit, including the 404 and rethrown exceptions, and only after the
            // channel has been closed by the try-with-resources.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Delete Local pair(copy group) information.
     * @param query unextended query data
     * @return local pair atomic information
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleDeleteMethodAsync";
        Object[] logParam = new Object[] {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        // 認証情報の取得
        Authentication pAuth = query.getAuthentication();
        // No secondary authentication is passed to the job; it gets only the primary one.
        Authentication sAuth = null;

        // objectIdを解析する
        LocalPair analyzedInfo = PairConstUtil.analyzeInputInfoLocalGroup(query);
        analyzedInfo = PairConstUtil.initDataLocalPair(analyzedInfo);
        // P-VOL and S-VOL are both given the serial number of the storage in the caller's
        // authentication, so both volumes are looked for on that one storage.
        analyzedInfo.setPvolSeqNumber(query.getAuthentication().getStorage().getSerialNumber());
        analyzedInfo.setSvolSeqNumber(query.getAuthentication().getStorage().getSerialNumber());

        // ペア削除ジョブオブジェクトを作成し、セットアップする。
        final DeleteLocalPairJob job = new DeleteLocalPairJob(resourceType, rip, pAuth, sAuth, query);
        // The job is only set up here with the parsed group and returned inside an
        // AsyncHttpResult; this method does not run the deletion itself.
        job.setup(analyzedInfo);
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * コレクションリソースに対するGETメソッドの同期処理を行う。
     *
     * @param query REST query
     * @return HttpResult(Collection object)
     */
    @Override
    public HttpResult<ResourceCollection<LocalCopyGroup>> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        Object[] logParam = new Object[] {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        Authentication auth = query.getAuthentication();

        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            List<LocalCopyGroup> copygroups = groupLogic.getCopyGroups(session, null, true);

            List<LocalCopyGroup> resultList = new ArrayList<>();
            // Maps each copy group name to its device group names in the order getCopyGroups
            // returned them; tempList is reused as a scratch reference in both loops.
            Map<String, List<String>> entryMap = new HashMap<>();
            List<String> tempList = null;

            // CopyGroupName単位でグループ化
            for (LocalCopyGroup temp : copygroups) {
                tempList = entryMap.get(temp.getCopyGroupName());
                if (tempList == null) {
                    tempList = new ArrayList<>();
                    entryMap.put(temp.getCopyGroupName(), tempList);
                }
                // DeviceGroupNameを格納
                tempList.add(temp.getDeviceGroupName());
            }

            Set<String> keySet = entryMap.keySet();
            LocalCopyGroup resultTemp = null;
            LocalPair pairForObjectId = null;
            // HashMap key order is not specified, so the listed groups do not keep the order in
            // which they were fetched.
            for (String tempName : keySet) {
                tempList = entryMap.get(tempName);
                // DeviceGroupNameが2つ（P-VOL、S-VOL）の場合のみコピーグループを生成
                if (tempList.size() == 2) {
                    resultTemp = new LocalCopyGroup();
                    resultTemp.setCopyGroupName(tempName);
                    resultTemp.setPvolDeviceGroupName(tempList.get(0));
                    resultTemp.setSvolDeviceGroupName(tempList.get(1));

                    // IDを設定
                    pairForObjectId = new LocalPair();
                    pairForObjectId.setCopyGroupName(tempName);
                    pairForObjectId.setPvolDeviceGroupName(tempList.get(0));
                    pairForObjectId.setSvolDeviceGroupName(tempList.get(1));
                    resultTemp.setLocalCloneCopygroupId(PairConstUtil.makeObjectIdForLocalCopyGroup(pairForObjectId));

                    resultList.add(resultTemp);
                }
            }

            // When no name has exactly two device groups, the result is still 200 with an empty
            // collection.
            ResourceCollection<LocalCopyGroup> ret = new ResourceCollection<>(resultList);

            return new HttpResult<>(200, ret);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * register ValidationManager to validate
     */
    @Override
    protected void registerValidationManager() {
        // Replaces validationManager with a LocalCopyValidationManager built for this resource
        // type.
        validationManager = new LocalCopyValidationManager(resourceType);
    }
}
