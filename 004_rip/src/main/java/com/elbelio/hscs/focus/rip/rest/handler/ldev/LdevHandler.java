/*
 * Serves the REST LDEV resource: GET, PUT and DELETE on a single LDEV, GET and POST on the
 * collection, and the invoke actions registered in the constructor. Reads run synchronously: they
 * open a channel with the caller's authentication, fetch through the shared GetLdevLogic, pass the
 * result list through ConversionUtil.convertHDStoOemForVolumeAttribute and answer 200. Writes run
 * asynchronously: each turns the object id or request body into option/value strings or a
 * template, passes them to a job's setup, and returns the job wrapped in an AsyncHttpResult. The
 * constructor fixes which methods each URI type accepts, which of them take a lock, and which
 * validator checks requests.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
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
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.CreateLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.CreateLdevTemplete;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.DeleteLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ModifyLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ModifyLdevTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.TieringPolicyLdev;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LdevQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LdevHandler extends DefaultObjectHandler {

    /**
     * One GetLdevLogic instance serves both GET paths and is also passed to every CreateLdevJob
     * built by POST, so all of them share it.
     */
    private GetLdevLogic logic = new GetLdevLogic();
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LdevHandler.class);

    /**
     * コンストラクタ.
     *
     * @param rip
     *            RipManagerContext
     */

    public LdevHandler(RipManagerContext rip) {
        // Binds this handler to the Ldev resource definition; the inherited resourceType it sets
        // is reused for every action, validator and job below.
        super(RestResourceDef.Objects.Ldev, rip);

        // A single-LDEV URI accepts GET, PUT and DELETE only; POST is not allowed there.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET,
                AllowMethod.PUT, AllowMethod.DELETE);
        // The collection URI accepts only GET, for listing, and POST, for creation; updates and
        // deletes need an LDEV id in the URI.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET,
                AllowMethod.POST);

        // Each invoke action receives the same context and resource type as the handler.
        this.registerAction(new ShredInvokeAction(rip, this.resourceType));
        this.registerAction(new FormatInvokeAction(rip, this.resourceType));
        this.registerAction(new ExpandInvokeAction(rip, this.resourceType));
        this.registerAction(new SetAsCommandDeviceAction(rip, this.resourceType));
        this.registerAction(new AssignVirtualLdevIdAction(rip, this.resourceType));
        this.registerAction(new UnAssignVirtualLdevIdAction(rip, this.resourceType));
        this.registerAction(new ChangeStatusAction(rip, this.resourceType));
        this.registerAction(new DiscardZeroPageAction(rip, this.resourceType));
        this.registerAction(new LdevClprInvokeAction(rip, this.resourceType));

        // バリデーションコントローラーに登録
        this.validationManager.registerValidator(
                new ValidatorTypeInfo(LdevHandler.class, this.resourceType), new LdevValidator());

        // Only the three methods that change storage state take a lock; both GET paths run without
        // one.
        this.enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);
    }

    /**
     * GETメソッドを操作する.
     *
     * @param query
     *            クエリデータ群
     * @return 応答結果
     * @throws RipException
     *             エラーが発生(同期的な)
     */
    @Override
    public HttpResult<Ldev> handleSingleGetMethodSync(RestQuery query)
            throws RipException {

        // Stays null when the object id carries no LDEV number; otherwise the number is passed to
        // the logic as its decimal string, for example 256 becomes "256".
        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query
                .getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }
        // https/REST情報を受け取ったときにログインした情報を取得する
        Authentication auth = query.getAuthentication();

        // Try-with-resources closes the channel on return or exception, so no session is left open
        // on the error path.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            Ldev ldev = logic.getLdev(query.getStorage(), session,
                    ldevId, false, false);

            // The conversion works on lists, so the single LDEV is wrapped in a one-element list
            // and element 0 is taken back; a null result skips conversion.
            if (ldev != null) {
                List<Ldev> ldevs = new ArrayList<>();
                ldevs.add(ldev);
                ldev = ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, this.rip, query.getStorage()).get(0);
            }

            // Status is 200 even when the logic returned null, in which case the body is null.
            return new HttpResult<>(200, ldev);
        } catch (RipException rip) {
            throw rip;
        }
    }

    /**
     * DELETEメソッドを非同期で操作する。
     *
     * @param query
     *            リクエストクエリ
     * @return 非同期結果
     * @throws RipException
     *             RIP例外
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
            throws RipException {
        // As in single GET, the id is null when the URI has no LDEV number, and the job then
        // receives a list holding one null element.
        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query
                .getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }
        Authentication auth = query.getAuthentication();

        // ジョブクラス生成
        DeleteLdevJob job = new DeleteLdevJob(resourceType, this.rip, auth, query);

        // パラメータを設定
        job.setup(Arrays.asList(ldevId));
        // The delete runs later inside the job; this method only builds and configures it, so
        // storage errors surface through the job, not here.
        return new AsyncHttpResult(job);
    }

    /**
     * POSTメソッドを非同期で動作させる.
     *
     * @param query
     *            リクエストクエリ
     * @return 応答結果
     * @throws RipException
     *             RIP例外
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query)
            throws RipException {
        final String METHOD_NAME = "handlePostMethodAsync";

        Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        String poolId = null;

        Integer varLdev = null;
        String optLdev = null;
        String capacity = null;
        String optCap = null;
        String varCap = null;
        String optRed = null;
        String varRed = null;
        String optGrp = null;
        String varGrp = null;
        String gnoAndSgno = null;
        String externalGnoAndSgno = null;

        // The body is cast to Ldev without a check, relying on the request model for this resource
        // being Ldev.
        Ldev newResource = (Ldev) query.getBodyRootModel();

        // The "-ldev_id" option is always set, while its value stays null when the body has no
        // LDEV id.
        Integer ldevId = newResource.getLdevId();
        optLdev = "-ldev_id";
        varLdev = ldevId;

        gnoAndSgno = newResource.getParityGroupId();
        externalGnoAndSgno = newResource.getExternalParityGroupId();

        if (newResource.getPoolId() != null) {
            // A pool id of -1 selects the value "snap" instead of a numeric pool; any other id is
            // passed on as its decimal string.
            if (newResource.getPoolId().toString().equals("-1")) {
                poolId = "snap";
            } else {
                poolId = newResource.getPoolId().toString();
            }
        }

        // 容量
        if (null == newResource.getBlockCapacity()
                && null != newResource.getByteFormatCapacity()) {
            // Capacity is taken from exactly one source: byte format when block capacity is
            // absent, block count when byte format is absent. If both or neither are given,
            // capacity stays null while "-capacity" is still set.
            capacity = newResource.getByteFormatCapacity();
            // Normalises any casing of "all", such as "ALL" or "All", to lowercase; other byte
            // strings pass through unchanged.
            if (capacity.equalsIgnoreCase("all")) {
                capacity = "all";
            }
        } else if (null == newResource.getByteFormatCapacity()
                && null != newResource.getBlockCapacity()) {
            // Block capacity is sent as its decimal string, for example 2048 becomes "2048".
            capacity = newResource.getBlockCapacity().toString();
        }
        optCap = "-capacity";
        varCap = capacity;

        // The group option is chosen only when exactly one of parity group, external parity group
        // and pool is present; with two or more, or none, optGrp and varGrp stay null. Example:
        // pool 5 alone gives "-pool" with "5".
        if (gnoAndSgno != null && poolId == null && externalGnoAndSgno == null) {
            optGrp = "-parity_grp_id";
            varGrp = gnoAndSgno;
        } else if (externalGnoAndSgno != null && poolId == null && gnoAndSgno == null) {
            optGrp = "-external_grp_id";
            varGrp = externalGnoAndSgno;
        } else if (poolId != null && gnoAndSgno == null && externalGnoAndSgno == null) {
            optGrp = "-pool";
            varGrp = poolId;
        }

        // The mode is matched case-insensitively: "compression" gives "compression",
        // "compression_deduplication" gives "deduplication_compression", and any other non-null
        // value gives "disable". When the mode is absent both option and value stay null.
        if (newResource.getDataReductionMode() != null) {
            optRed = "-capacity_saving";
            if ("compression".equalsIgnoreCase(newResource.getDataReductionMode())) {
                varRed = "compression";
            } else if ("compression_deduplication"
                    .equalsIgnoreCase(newResource.getDataReductionMode())) {
                varRed = "deduplication_compression";
            } else {
                varRed = "disable";
            }
        }

        // A list holding one template is built because CreateLdevJob.setup takes a list; each POST
        // creates a single entry.
        List<CreateLdevTemplete> param = new ArrayList<>();

        CreateLdevTemplete obj = new CreateLdevTemplete();
        obj.setOptGrp(optGrp);
        obj.setVarGrp(varGrp);
        obj.setOptLdev(optLdev);
        // The null check avoids unboxing varLdev, which equals ldevId, when no LDEV id was given.
        obj.setVarLdev(ldevId == null ? null : Integer.toString(varLdev));
        obj.setOptCap(optCap);
        obj.setVarCap(varCap);
        obj.setOptRed(optRed);
        obj.setVarRed(varRed);

        param.add(obj);

        // https/REST情報を受け取ったときにログインした情報を取得する
        Authentication auth = query.getAuthentication();

        // ジョブクラス生成
        CreateLdevJob job = new CreateLdevJob(resourceType, this.rip, auth, query, logic);

        // パラメータを設定
        job.setup(param);

        // The end is logged before the job runs, so it marks only the preparation of the
        // asynchronous request.
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * PUTメソッドを操作する.
     *
     * @param query
     *            クエリデータ群
     * @return 応答結果
     * @throws RipException
     *             エラーが発生(非同期)
     */
    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query)
            throws RipException {
        final String METHOD_NAME = "handlePutMethodAsync";

        Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // https/REST情報を受け取ったときにログインした情報を取得する
        Authentication auth = query.getAuthentication();

        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query
                .getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }

        // Every value read from the body goes into the template as it is, null included, so absent
        // fields stay null in ModifyLdevTemplate.
        Ldev ldev = (Ldev) query.getBodyRootModel();
        Boolean isRelocationEnabled = ldev.getIsRelocationEnabled();
        TieringPolicyLdev tieringPolicy = ldev.getTieringPolicy();

        String tierLevel = null;
        String tier1AllocationRateMax = null;
        String tier1AllocationRateMin = null;
        String tier3AllocationRateMax = null;
        String tier3AllocationRateMin = null;
        // When a tiering policy is present its tier level is always converted, while each of the
        // four allocation rates is converted only when non-null.
        if (tieringPolicy != null) {
            tierLevel = tieringPolicy.getTierLevel().toString();
            if (tieringPolicy.getTier1AllocationRateMax() != null) {
                tier1AllocationRateMax = tieringPolicy.getTier1AllocationRateMax().toString();
            }
            if (tieringPolicy.getTier1AllocationRateMin() != null) {
                tier1AllocationRateMin = tieringPolicy.getTier1AllocationRateMin().toString();
            }
            if (tieringPolicy.getTier3AllocationRateMax() != null) {
                tier3AllocationRateMax = tieringPolicy.getTier3AllocationRateMax().toString();
            }
            if (tieringPolicy.getTier3AllocationRateMin() != null) {
                tier3AllocationRateMin = tieringPolicy.getTier3AllocationRateMin().toString();
            }
        }

        String tierLevelForNewPageAllocation = ldev.getTierLevelForNewPageAllocation();

        Boolean isFullAllocationEnabled = ldev.getIsFullAllocationEnabled();
        String dataReductionmode = ldev.getDataReductionMode();
        // compressionはcomp、compression_deduplicationはddup、それ以外はoffに変換する

        if (dataReductionmode != null) {
            // The PUT codes differ from POST: "compression" becomes "comp",
            // "compression_deduplication" becomes "ddup", any other non-null value becomes "off",
            // and null stays null.
            if (dataReductionmode.equalsIgnoreCase("compression")) {
                dataReductionmode = "comp";
            } else if (dataReductionmode
                    .equalsIgnoreCase("compression_deduplication")) {
                dataReductionmode = "ddup";
            } else {
                dataReductionmode = "off";
            }
        }
        String label = ldev.getLabel();

        // The LDEV id comes from the URI, not the body, so the target is fixed by the path.
        ModifyLdevTemplate template = new ModifyLdevTemplate();
        template.setLdevId(ldevId);
        template.setIsRelocationEnabled(isRelocationEnabled);
        template.setTierLevel(tierLevel);
        template.setTier1AllocationRateMax(tier1AllocationRateMax);
        template.setTier1AllocationRateMin(tier1AllocationRateMin);
        template.setTier3AllocationRateMax(tier3AllocationRateMax);
        template.setTier3AllocationRateMin(tier3AllocationRateMin);
        template.setTierLevelForNewPageAllocation(tierLevelForNewPageAllocation);
        template.setIsFullAllocationEnabled(isFullAllocationEnabled);
        template.setDataReductionMode(dataReductionmode);
        template.setLabel(label);

        // ジョブクラス生成
        ModifyLdevJob job = new ModifyLdevJob(resourceType, this.rip, auth, query);

        job.setup(template);

        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * LDEVコレクションのGETメソッドを同期的な操作する.
     *
     * @param query
     *            リクエストクエリ
     * @return LDEVの一覧
     * @throws RipException
     *             RIP例外
     */
    @Override
    public HttpResult<ResourceCollection<Ldev>> handleCollectionGetMethodSync(
            RestQuery query) throws RipException {

        final String METHOD_NAME = "handleCollectionGetMethodSync";

        Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // 仮想シリアル番号が不正な場合は空の一覧を返却
        if (query.getTempDmnData().isInvalidVirtualSerialNumber()) {
            // The end is logged here because this early return bypasses the finally blocks below.
            logger.endMethod(METHOD_NAME);

            // An invalid virtual serial number yields 200 with an empty collection, not an error.
            List<Ldev> ldevs = new ArrayList<>();
            ResourceCollection<Ldev> ret = new ResourceCollection<>(ldevs);
            return new HttpResult<>(200, ret);
        }

        // クエリで指定するシリアル番号。
        String virtualSerialNumber = null;

        // VDKCのチャネル生成に必要なVirtualStorageTypeIdを格納する。
        String virtualStorageTypeId = null;

        // Stays false on the physical path and is set true only when a virtual serial number
        // selects the virtual-storage path.
        boolean isVDKCGet = false;

        Integer headLdevId = null;
        Integer headVirtualLdevId = null;
        Integer count = null;
        Integer resourceGrp = null;
        Integer poolId = null;
        Integer journalId = null;
        String parityGroupId = null;
        StringBuffer queryType = null;

        String varLdevList = null;
        String varPool = null;

        // 入力値受け取り用
        String ldevOption = null;

        // These flags record whether the caller supplied count and head LDEV id, before the
        // defaults below overwrite the nulls; the query type depends on them.
        boolean userCount = false;
        boolean userHeadLdevId = false;
        boolean isUserVirtualSerialNumber = false;
        boolean condition = false;
        boolean option = false;

        boolean resourceGrpPresent = false;
        boolean isPoolValue = false;

        // The query model is cast without a check, relying on LdevQueryModel being the model for
        // this collection.
        LdevQueryModel ldevQueryModel = (LdevQueryModel) query
                .getRequestData().getQueryModel();
        headLdevId = ldevQueryModel.getHeadLdevId();
        headVirtualLdevId = ldevQueryModel.getHeadVirtualLdevId();
        virtualSerialNumber = ldevQueryModel.getVirtualSerialNumber();
        count = ldevQueryModel.getCount();
        ldevOption = ldevQueryModel.getLdevOption();
        resourceGrp = ldevQueryModel.getResourceGroupId();
        poolId = ldevQueryModel.getPoolId();
        journalId = ldevQueryModel.getJournalId();
        parityGroupId = ldevQueryModel.getParityGroupId();

        // An absent count defaults to 100, and an absent head LDEV id to 0, so a bare request
        // lists up to 100 LDEVs starting at id 0.
        if (count == null) {
            count = 100;
        } else {
            userCount = true;
        }

        if (headLdevId != null) {
            userHeadLdevId = true;
        } else {
            headLdevId = 0;
        }

        // The virtual head id has no user flag; it defaults to 0 and is used only on the virtual
        // serial path.
        if (headVirtualLdevId == null) {
            headVirtualLdevId = 0;
        }

        if (virtualSerialNumber != null) {
            isUserVirtualSerialNumber = true;
        }

        // カウントクエリタイプを1つで初期化
        queryType = new StringBuffer("Count");

        // The pool id is kept both as a flag for the query type and as a string for the logic.
        if (poolId != null) {
            isPoolValue = true;
            varPool = Integer.toString(poolId);
        }

        // ldevOptionの入力有無・値をチェック。
        // 入力無しは"NoInput"。入力有りの場合は大文字をすべて小文字にする
        if (ldevOption == null) {
            // "NoInput" is assigned without lowercasing, so it reaches its case label; supplied
            // values are lowercased with Locale.ENGLISH so case-conversion rules of the default
            // locale cannot change the match, for example "LUMapped" becomes "lumapped".
            ldevOption = "NoInput";
        } else {
            ldevOption = ldevOption.toLowerCase(Locale.ENGLISH);
        }

        // Options split into two kinds, condition and option, each mapped to the list value sent
        // to the logic; for example "dpvolume" sets option and "dp_volume". Unknown values fall to
        // default and leave both unset.
        switch (ldevOption) {
        case "defined":
            condition = true;
            varLdevList = "defined";
            break;
        case "undefined":
            condition = true;
            varLdevList = "undefined";
            break;
        case "lumapped":
            option = true;
            varLdevList = "mapped";
            break;
        case "luunmapped":
            option = true;
            varLdevList = "unmapped";
            break;
        case "dpvolume":
            option = true;
            varLdevList = "dp_volume";
            break;
        case "thpvolume":
            option = true;
            varLdevList = "thp_volume";
            break;
        case "externalvolume":
            condition = true;
            varLdevList = "external_volume";
            break;
        // Leaves varLdevList null and both flags false, so the query type gets no "AndOption".
        case "NoInput":
        default:
            // ldevOptionは指定されなかったため、defaultはなにもしない
            break;
        }

        // The query type is built by appending suffixes in a fixed order. Example: option
        // "lumapped", resource group 2 and pool 3 give "CountAndOptionAndResourceAndPool".
        if (condition || option) {
            queryType = queryType.append("AndOption");
        }

        // With a resource group, "AndPool" is appended right after "AndResource"; the block below
        // appends it only when no resource group is present, so the pool suffix is never added
        // twice.
        if (resourceGrp != null) {
            resourceGrpPresent = true;
            queryType.append("AndResource");
            if (isPoolValue) {
                queryType.append("AndPool");
            }
        }

        if (isPoolValue && !resourceGrpPresent) {
            queryType.append("AndPool");
        }

        // A head LDEV id given without a count replaces everything built so far with "OnlyOffset";
        // journal and parity-group suffixes are appended afterwards. Example: head 10, no count,
        // journal 1 gives "OnlyOffsetAndJournal".
        if (userHeadLdevId && !userCount) {
            queryType = new StringBuffer("OnlyOffset");
        }

        // These two suffixes are appended in every case, after the "OnlyOffset" replacement, so a
        // reset never drops them.
        if (journalId != null) {
            queryType.append("AndJournal");
        }

        if (parityGroupId != null) {
            queryType.append("AndParityGroup");
        }

        Authentication auth = query.getAuthentication();

        // Without a virtual serial number a general channel is opened and headLdevId is the start
        // point; virtualStorageTypeId and virtualSerialNumber are passed as null and isVDKCGet as
        // false.
        if (!isUserVirtualSerialNumber) {
            try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
                List<Ldev> ldevs = logic.getLdevs(query.getStorage(), session,
                        queryType, headLdevId, count, varLdevList, varPool, resourceGrp, journalId, parityGroupId, isVDKCGet, virtualStorageTypeId, virtualSerialNumber);

                // The same attribute conversion as single GET is applied to the whole list before
                // it is wrapped in the collection.
                ldevs = ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, this.rip, query.getStorage());

                ResourceCollection<Ldev> ret = new ResourceCollection<>(ldevs);
                return new HttpResult<>(200, ret);
            } catch (RipException rip) {
                throw rip;
            } finally {
                logger.endMethod(METHOD_NAME);
            }
        } else {
            // 仮想のシリアル番号を指定した場合
            virtualStorageTypeId = query.getTempDmnData().getVirtualStorageTypeId();
            // On this path the logic is told it is reading through a virtual-storage channel, and
            // both the storage type id and the serial number are passed along.
            isVDKCGet = true;
            // The decimal serial number string is parsed and combined with the storage type id
            // into the edited serial number that the virtual-storage channel is opened with.
            int editVdkcSerialNumber = StorageModelUtil
                    .getEditedSerialNumberByRaidManagerStorageTypeId(virtualStorageTypeId, Integer.parseInt(virtualSerialNumber));
            // The channel is opened for that virtual storage; try-with-resources closes it on
            // every exit, and finally logs the method end.
            try (IChannel session = RestUtil.openVdkcGeneralChannel(rip, editVdkcSerialNumber, auth, virtualStorageTypeId)) {
                // The head virtual LDEV id replaces headLdevId as the start point here, so the
                // user's head LDEV id does not position this listing.
                List<Ldev> ldevs = logic.getLdevs(query.getStorage(), session,
                        queryType, headVirtualLdevId, count, varLdevList, varPool, resourceGrp, journalId, parityGroupId, isVDKCGet, virtualStorageTypeId, virtualSerialNumber);
                ldevs = ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, this.rip, query.getStorage());
                ResourceCollection<Ldev> ret = new ResourceCollection<>(ldevs);
                return new HttpResult<>(200, ret);
            } catch (RipException rip) {
                throw rip;
            } finally {
                logger.endMethod(METHOD_NAME);
            }
        }
    }

    @Override
    protected void registerValidationManager() {

        // Supplies an LdevValidationManager for this resource type as the handler's
        // validationManager; the constructor registers LdevValidator on the same field.
        this.validationManager = new LdevValidationManager(resourceType);

    }
}
