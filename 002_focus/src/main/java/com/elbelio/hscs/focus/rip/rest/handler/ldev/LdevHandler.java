/*
 * Serves REST requests for LDEV resources. Single and collection GET run synchronously over a
 * channel opened from the request's authentication. POST, PUT and DELETE turn the request into job
 * parameters and return the job inside an AsyncHttpResult without waiting for it. One GetLdevLogic
 * instance serves the reads and is also given to the LdevIdReserver and to each CreateLdevJob, so
 * ID reservation and creation share the same lookup logic. The constructor declares the allowed
 * methods for each URI kind, the extra actions, the validator and locking.
 * registerValidationManager assigns the LdevValidationManager on which the constructor registers
 * the LDEV validator.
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

/** LDEV */
public class LdevHandler extends DefaultObjectHandler {

    /**
     * Read logic shared by both GET paths. It is also handed to idReserver and to every
     * CreateLdevJob, so these all use one instance.
     */
    private GetLdevLogic logic;

    /**
     * Picks or records LDEV IDs for POST. The same instance is passed to each CreateLdevJob, so
     * the job sees the reservations made here.
     */
    private LdevIdReserver idReserver;

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LdevHandler.class);

    /**
     * コンストラクタ<br>
     * 
     * @param rip
     */
    public LdevHandler(RipManagerContext rip) {
    	// The superclass constructor runs first. The inherited rip, resourceType and
    	// validationManager fields are read only after it returns.
    	super(RestResourceDef.Objects.Ldev, rip);
    	
    	// logic must exist before idReserver is built, because the reserver takes it as its
    	// argument.
    	logic = new GetLdevLogic();
    	// The reserver is created once per handler, so every POST handled by this instance goes
    	// through the same reserver.
    	idReserver = new LdevIdReserver(logic);
    	
        // メソッドの設定
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT, AllowMethod.DELETE);
        // Collection URIs accept only GET and POST. PUT and DELETE are declared only for
        // single-instance URIs above.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        // Each action is built with the same rip context and resource type as the handler.
        registerAction(new ShredInvokeAction(rip, resourceType));
        registerAction(new FormatInvokeAction(rip, resourceType));
        registerAction(new ExpandInvokeAction(rip, resourceType));
        registerAction(new SetAsCommandDeviceAction(rip, resourceType));
        registerAction(new AssignVirtualLdevIdAction(rip, resourceType));
        registerAction(new UnAssignVirtualLdevIdAction(rip, resourceType));
        registerAction(new ChangeStatusAction(rip, resourceType));
        registerAction(new DiscardZeroPageAction(rip, resourceType));

        // バリデータの設定
        validationManager.
        registerValidator(new ValidatorTypeInfo(LdevHandler.class, resourceType), new LdevValidator());
        
        // Locking is enabled only for the methods that change LDEVs. Neither GET is listed, so
        // reads are not locked.
        enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);
    }

    /**
     * GET(Single)同期処理.
     *
     * @param query the query the query
     * @return the http result
     * @throws RipException the rip exception
     */
    @Override
    public HttpResult<Ldev> handleSingleGetMethodSync(RestQuery query) throws RipException {
        // LDEV
        String ldevId = null;
        // LDEV ID
        Integer ldevNum = null;
        // LDEVオブジェクトIDモデルの取得
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query.getObjectIdModel();
        // The ID comes from the object ID in the URI, not from the body. If it is null, ldevId
        // stays null and null is passed to getLdev.
        ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }
        // 認証情報の取得
        Authentication auth = query.getAuthentication();

        // 一般チャネルを取得する
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
        	// Passes the string ID and two false flags. The collection path passes a different
        	// flag set.
        	Ldev ldev = logic.getLdev(session, ldevId, false, false);
        	// Conversion is skipped when no LDEV is returned. The response is then still 200, with
        	// a null body.
        	if (ldev != null) {
        		List<Ldev> ldevs = new ArrayList<Ldev>();
        		ldevs.add(ldev);
        		// The conversion utility works on lists, so the single LDEV is wrapped in a
        		// one-element list and the first element of the result is taken back.
        		ldev = (Ldev) ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, rip, query).get(0);
        	}
            return new HttpResult<Ldev>(200, ldev);
        } catch (RipException e) {
            // The exception is rethrown unchanged. try-with-resources has already closed the
            // channel by the time it propagates.
            throw e;
        }
    }

    /**
     * DELETE(Single)非同期処理.
     *
     * @param query the query the query
     * @return the async http result
     * @throws RipException the rip exception
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        // LDEV ID
        String ldevId = null;
        // LDEV ID
        Integer ldevNum = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query.getObjectIdModel();
        // The ID is resolved the same way as in single GET. A null ID reaches the job as a
        // one-element list holding null.
        ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }
        // 認証情報の取得
        Authentication auth = query.getAuthentication();

        // Rest Handlerの関連付け
		DeleteLdevJob job = new DeleteLdevJob(resourceType, rip, auth, query);
		// The delete job always receives a one-element list, so each DELETE removes at most the
		// one LDEV named in the URI.
		job.setup(Arrays.asList(ldevId));
		// Returns as soon as the job is set up. The deletion itself runs inside the job.
		return new AsyncHttpResult(job);
    }

    /**
     * POST処理
     *
     * @param query the query the query
     * @return the async http result
     * @throws RipException the rip exception
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        // ログの出力
        String METHOD_NAME = "handlePostMethodAsync";
        Object[] logParam = new Object[] { "query=" + query };
        // Logs entry with the whole query. endMethod is reached only when no exception is thrown.
        logger.beginMethod(METHOD_NAME, logParam);
        // capacity
        String capacity = null;
        // poolName
        String poolName = null;
        // GNO
        String gnoAndSgno = null;
        // 外部GNO
        String externalGnoAndSgno = null;
    	
        // リクエストボディの取得
        Ldev newResource = (Ldev) query.getBodyRootModel();
        // 作成パラメータ
        // LDEV
        Integer ldevId = newResource.getLdevId();
        // The LDEV option name is fixed. Its value varLdev may be replaced below by an ID that the
        // reserver searches for.
        String optLdev = "-ldev_id";
        Integer varLdev = ldevId;
        // GNO or POOL名
        String optGrp = null;
        String varGrp = null;
        // capacity
        String optCap = null;
        String varCap = null;

        gnoAndSgno = newResource.getParityGroupId();
        externalGnoAndSgno = newResource.getExternalParityGroupId();
        if (newResource.getPoolId() != null) {
            // A pool ID of -1 is sent as the name "snap". Any other value is sent as its decimal
            // string, e.g. 5 becomes "5".
            if (newResource.getPoolId().toString().equals("-1")) {
                poolName = "snap";
            }
            else {
                poolName = newResource.getPoolId().toString();
            }
        }
        // Capacity is taken only when exactly one of block capacity or byte-format capacity is
        // given. If both or neither are set, capacity stays null while optCap is still
        // "-capacity".
        if (null == newResource.getBlockCapacity() && null != newResource.getByteFormatCapacity()) {
            capacity = newResource.getByteFormatCapacity();
            // Matching is case-insensitive, so "ALL" or "All" is sent as "all". Other strings such
            // as "10G" pass through unchanged.
            if (capacity.equalsIgnoreCase("all")) {
                capacity = "all";
            }
        } else if (null == newResource.getByteFormatCapacity() && null != newResource.getBlockCapacity()) {
            // Block capacity is sent as its decimal string, e.g. 2097152 becomes "2097152".
            capacity = newResource.getBlockCapacity().toString();
        }
        optCap = "-capacity";
        varCap = capacity;
        
        // A group option is chosen only when exactly one of parity group, external parity group
        // and pool is set. Otherwise optGrp and varGrp stay null. Example: parity group "1-1" with
        // no pool and no external group gives "-parity_grp_id" "1-1".
        if (gnoAndSgno != null && poolName == null && externalGnoAndSgno == null) {
            optGrp = "-parity_grp_id";
            varGrp = gnoAndSgno;
        }
        else if (externalGnoAndSgno != null && poolName == null && gnoAndSgno == null) {
            optGrp = "-external_grp_id";
            varGrp = externalGnoAndSgno;
        }
        else if (poolName != null && gnoAndSgno == null && externalGnoAndSgno == null) {
        	optGrp = "-pool";
        	varGrp = poolName;
        }

    	Authentication auth = query.getAuthentication();
        
    	// LDEV 生成の排他制御を行う
    	boolean unspecifiedFlg = false;
    	// With no LDEV ID in the body, the reserver searches for one and unspecifiedFlg records
    	// that the ID was chosen here. A given ID is instead recorded as reserved together with
    	// the storage device ID.
    	if (ldevId == null) {
    		ldevId = idReserver.ldevIdSearch(rip, auth);
    		varLdev = ldevId;
    		unspecifiedFlg = true;
    	} else {
    		idReserver.addReservedLdevId(ldevId, auth.getStorage().getDevId());
    	}

    	// 作成パラメータの設定
        List<CreateLdevTemplete> param = new ArrayList<CreateLdevTemplete>();
        CreateLdevTemplete obj = new CreateLdevTemplete();
        // After the branch above, ldevId and varLdev hold the same number, so both template fields
        // carry the same string.
        obj.setLdevId(Integer.toString(ldevId.intValue()));
        obj.setOptGrp(optGrp);
        obj.setVarGrp(varGrp);
        obj.setOptLdev(optLdev);
        obj.setVarLdev(Integer.toString(varLdev.intValue()));
        obj.setOptCap(optCap);
        obj.setVarCap(varCap);
        obj.setUnspecifiedFlg(unspecifiedFlg);
        param.add(obj);

		// The job receives the shared logic and, in setup, the reserver, so reservations made in
		// this method are available while the job runs.
		CreateLdevJob job = new CreateLdevJob(resourceType, rip, auth, query, logic);
		// The job receives a one-element parameter list, so each POST creates one LDEV.
		job.setup(param, idReserver);
		logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * PUT(Single)処理.
     *
     * @param query the query the query
     * @return the async http result
     * @throws RipException the rip exception
     */
    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
        // ログの出力
        String METHOD_NAME = "handlePutMethodAsync";
        Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // 認証情報の取得
        Authentication auth = query.getAuthentication();

        // LDEV
        String ldevId = null;
        // LDEVオブジェクトIDモデルの取得
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query.getObjectIdModel();
        // The target ID comes from the URI; the changes come from the body.
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }

        Ldev ldev = (Ldev) query.getBodyRootModel();

        Boolean isRelocationEnabled = ldev.getIsRelocationEnabled();
        TieringPolicyLdev tieringPolicy = ldev.getTieringPolicy();
        String tierLevel = null;
        String tier1AllocationRateMax = null;
        String tier1AllocationRateMin = null;
        String tier3AllocationRateMax = null;
        String tier3AllocationRateMin = null;
        
        if (tieringPolicy != null) {
        	// Each allocation rate is converted only when present. An absent rate reaches the
        	// template as null.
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
        
        // These fields are copied as they are, so any field missing from the body reaches the
        // template as null.
        String tierLevelForNewPageAllocation = ldev.getTierLevelForNewPageAllocation();
        Boolean isFullAllocationEnabled = ldev.getIsFullAllocationEnabled();
        
        String label = ldev.getLabel();
        
        // The template gathers every modifiable field in one object. The job receives only this
        // template plus the request context.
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
        template.setLabel(label);

        ModifyLdevJob job = new ModifyLdevJob(resourceType, rip, auth, query);
        // The job is set up with a single template, so one PUT changes only the LDEV named in the
        // URI.
        job.setup(template);

        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * GET(Collection)同期処理.
     * 
     * @param query
     *            the query the query
     * @return the http result
     * @throws RipException
     *             the rip exception
     */
    @Override
    public HttpResult<ResourceCollection<Ldev>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
        // ログの出力
        String METHOD_NAME = "handleCollectionGetMethodSync";
        Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // When the virtual serial number failed validation earlier, an empty collection with
        // status 200 is returned without opening any channel.
        if(query.getTempDmnData().isInvalidVirtualSerialNumber()) {
        	// VDKIの検証に失敗している場合はLDEVが取得できないので
        	// 空の配列を返却する
        	logger.endMethod(METHOD_NAME);
            List<Ldev> ldevs = new ArrayList<Ldev>();
            ResourceCollection<Ldev> ret = new ResourceCollection<Ldev>(ldevs);
            return new HttpResult<ResourceCollection<Ldev>>(200,ret);
        }
        
        // headLdevId
        Integer headLdevId = null;
        // headVirtualLdevId
        Integer headVirtualLdevId = null;
        // Count
        Integer count = null;
        // ResourceGroupId
        Integer resourceGrp = null;
        // POOL ID
        Integer poolId = null;
        // クエリタイプ
        StringBuffer queryType = null;
        // varLdevList
        String varLdevList = null;
        // varPool
        String varPool = null;
        // ldevOption
        String ldevOption = null;
        // VirtualSerialNumber
        String virtualSerialNumber = null;
        // 可変部分
        boolean userCount = false;
        // These flags record which query parameters the user supplied. They drive how queryType is
        // assembled below.
        boolean userHeadLdevId = false;
        boolean isUserVirtualSerialNumber = false;
        boolean condition = false;
        boolean option = false;
        boolean resourceGrpPresent = false;
        boolean isPoolValue = false;
        // ジャーナルID
        Integer journalId = null;
        // PARITY_GROUP_ID
        String parityGroupId = null;

        // クエリパラメータの取得
        LdevQueryModel ldevQueryModel = (LdevQueryModel) query.getRequestData().getQueryModel();
        headLdevId = ldevQueryModel.getHeadLdevId();
        headVirtualLdevId = ldevQueryModel.getHeadVirtualLdevId();
        virtualSerialNumber = ldevQueryModel.getVirtualSerialNumber();
        // Count
        count = ldevQueryModel.getCount();
        // LDEVオプション
        ldevOption = ldevQueryModel.getLdevOption();
        // リソースグループID
        resourceGrp = ldevQueryModel.getResourceGroupId();
        // Pool ID
        poolId = ldevQueryModel.getPoolId();
        // ジャーナルID
        journalId = ldevQueryModel.getJournalId();
        // PARITY_GROUP_ID
        parityGroupId = ldevQueryModel.getParityGroupId();

        // --------------------------------------
        // 入力値補完処理
        // --------------------------------------
        if (count == null) {
            // The default page size is 100. userCount marks that the caller gave an explicit
            // count.
            count = new Integer(100);
        } else {
            userCount = true;
        }

        if (headLdevId != null) {
            userHeadLdevId = true;
        } else {
            // A missing start ID defaults to 0. userHeadLdevId keeps whether the caller supplied
            // one.
            headLdevId = new Integer(0);
        }
        
        // The virtual start ID defaults to 0. It is used only on the virtual-serial-number path.
        if(headVirtualLdevId == null){
        	headVirtualLdevId = new Integer(0);
        }
        
        if(virtualSerialNumber != null){
        	isUserVirtualSerialNumber = true;
        }

        // queryType starts as "Count" and gains suffixes. Example: count=50, ldevOption=dpVolume,
        // resourceGroupId=2 and poolId=3 give "CountAndOptionAndResourceAndPool".
        queryType = new StringBuffer("Count");
        if (poolId != null) {
            isPoolValue = true;
            // The pool ID is sent as its decimal string, e.g. 3 becomes "3".
            varPool = Integer.toString(poolId);
        }

        // ldevOptionが指定されていない場合は"NoInput"、指定されている場合は小文字に変換
        if (ldevOption == null) {
            // The sentinel is assigned without lowercasing, so it still matches its mixed-case
            // case label. Lowercasing user input makes matching case-insensitive, e.g. "LuMapped"
            // maps to "mapped".
            ldevOption = "NoInput";
        } else {
        	ldevOption = ldevOption.toLowerCase(Locale.ENGLISH);
        }
        
        // ldevOption
        switch (ldevOption) {
        // condition and option are read only together below, so either kind of value adds the same
        // "AndOption" suffix.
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
        // 取得条件を指定していない
        case "NoInput":
        // Unknown values leave varLdevList null and add no option suffix.
        default:
            break;
        }

        // 取得条件が正しく指定されている場合
        if (condition || option) {
            // The suffix is added only when the option matched a known value.
            queryType = queryType.append("AndOption");
        }

        // Resource Groupが指定されている場合
        if (resourceGrp != null) {
            resourceGrpPresent = true;
            queryType.append("AndResource");
            // With a resource group, the pool suffix follows the resource suffix. The next block
            // covers a pool without a group, so "AndPool" is added at most once.
            if (isPoolValue) {
                queryType.append("AndPool");
            }
        }

        // Resource Groupなしで Pool IDが指定された場合
        if (isPoolValue && !resourceGrpPresent) {
            queryType.append("AndPool");
        }

        // 開始のLDEV IDのみの指定であった場合
        if (userHeadLdevId && !userCount) {
            // A start ID without a count replaces the whole builder, dropping any option, resource
            // or pool suffix. The journal and parity group suffixes are appended afterwards, so
            // headLdevId=10 with journalId=1 gives "OnlyOffsetAndJournal".
            queryType = new StringBuffer("OnlyOffset");
        }

        if (journalId != null) {
            queryType.append("AndJournal");
        }

        // parityGroupIdが指定されている場合
        if (parityGroupId != null) {
            queryType.append("AndParityGroup");
        }

        // 認証情報の取得
        Authentication auth = query.getAuthentication();

        // Without a virtual serial number, the physical start ID is used on a general channel.
        // Otherwise the virtual start ID is used on a VDKC channel.
        if (!isUserVirtualSerialNumber) {
	        // 一般チャネルを取得する
	        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
	        	// Passes false and a null storage type ID. The virtual path passes true and the
	        	// type ID instead.
	        	List<Ldev> ldevs = logic.getLdevs(session, queryType, headLdevId, count, varLdevList, varPool, resourceGrp, journalId, parityGroupId, false, null);
	        	ldevs = ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, rip, query);
	            ResourceCollection<Ldev> ret = new ResourceCollection<Ldev>(ldevs);

	            return new HttpResult<ResourceCollection<Ldev>>(200,ret);
	        } catch (RipException e) {
	            throw e;
	        } finally {
	            // Runs on success and on failure, so method exit is logged either way.
	            logger.endMethod(METHOD_NAME);
	        }
        } else {

    		// Dmnから取得したVirtualSerialNumberのVDKIをREST用に変換する
    		String virtualStorageTypeId = query.getTempDmnData().getVirtualStorageTypeId();

    		// The serial number string is parsed as an int and combined with the storage type ID
    		// from the request's DMN data. The result selects the VDKC channel.
    		int editVdkcSerialNumber = StorageModelUtil.getEditedSerialNumberByRaidManagerStorageTypeId(virtualStorageTypeId, Integer.parseInt(virtualSerialNumber));

        	// VDKC 一般チャネルを取得する
	        try (IChannel session = RestUtil.openVdkcGeneralChannel(rip, editVdkcSerialNumber, auth)) {
	        	// The only differences from the physical path are the virtual start ID, the true
	        	// flag and the storage type ID.
	        	List<Ldev> ldevs = logic.getLdevs(session, queryType, headVirtualLdevId, count, varLdevList, varPool, resourceGrp, journalId, parityGroupId, true, virtualStorageTypeId);
	        	ldevs = ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, rip, query);
	            ResourceCollection<Ldev> ret = new ResourceCollection<Ldev>(ldevs);

	            return new HttpResult<ResourceCollection<Ldev>>(200,ret);
	        } catch (RipException e) {
	            throw e;
	        } finally {
	            logger.endMethod(METHOD_NAME);
	        }
        }

    }

	/**
	 * Assigns the inherited validationManager to an LDEV-specific manager keyed by this handler's
	 * resource type.
	 */
	@Override
	protected void registerValidationManager() {
		// バリデーションマネージャを設定
		validationManager = new LdevValidationManager(resourceType);
	}
}
