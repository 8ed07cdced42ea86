/*
 * Decides whether each external interface can be used for one storage entity, using the storage
 * model's series and the product type read from the shared environment holder. availableIF sends
 * each interface type to its own check. Most checks switch on the series, some on the product type
 * as well, and throw through Assert.fail for a value that has no case. The four public RMI checks
 * all call one private method, passing a mode that says which RMI styles must be usable. The
 * deprecated priority lookup walks a list in order and returns the first interface that
 * availableIF accepts.
 */
package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.def.ExternalIFType;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <b>外部Interface差分解決カテゴリーの判定処理を提供します。</b>
 * <p>
 * 外部Interface差分の定義に応じて、分岐判定を行う処理を行います。<br/>
 * </p>
 */
public class InterfaceAnalyzer {
    /** インスタンス */
    private static final InterfaceAnalyzer INSTANCE = new InterfaceAnalyzer();

    /**
     * 優先順番のリスト.
     */
    private List<ExternalIFType> priorityList;

    /**
     * インスタンスを取得します<br />
     * 
     * @return インスタンス
     */
    public static InterfaceAnalyzer getInstance() {
        return INSTANCE;
    }

    /**
     * Modes for the private RMI check: KEY_VALUE or INTERFACE ask for one style, BOTH needs both,
     * and EACH accepts either. Only the R700 and HM700 branch gives different answers per mode;
     * every other path ignores the mode.
     */
    private enum AvailableRmiApiMethod {
        KEY_VALUE,
        INTERFACE,
        BOTH,
        EACH;
    }

    /** コンストラクタ */
    private InterfaceAnalyzer() {
        // The singleton's priority list starts empty.
        priorityList = new ArrayList<ExternalIFType>();
    }

    /**
     * 指定したStorageにおいて、保持している優先順番のリストに従い最も優先度が高い外部Interfaceを取得します。
     *
     * @param targetStorage 対象ディスクストレージ
     * @return targetStorageにおける優先対象IF、利用可能なものがない場合はnull
     */
    @Deprecated
    public ExternalIFType analyzeHighPriorityIF(StorageEntity targetStorage) {
        // Uses the list held in the field. While that list is empty the loop never runs and the
        // result is null.
        return this.analyzeHighPriorityIF(targetStorage, priorityList);
    }

    /**
     * targetStorageにおいて、指定された{@link ExternalIFType}のプライオリティーに従い優先度が高い外部Interfaceを取得します<br />
     * @param targetStorage 対象ディスクストレージ
     * @param priorityList 優先対象の外部InterfaceのList 
     * @return 優先対象IF、利用可能なものがない場合はnull
     */
    @Deprecated
	public ExternalIFType analyzeHighPriorityIF(StorageEntity targetStorage, List<ExternalIFType> priorityList) {
    	// List order is priority order, so the first entry that availableIF accepts wins. For
    	// example, [RM, JSON_API] on an R900 under HCS_REST gives JSON_API, because RM is false
    	// there. An entry with no case in availableIF throws, and a null list fails in the
    	// for-each.
    	for (ExternalIFType highPriorityIF : priorityList) {
    		if (this.availableIF(highPriorityIF, targetStorage)) {
    			return highPriorityIF;
    		}
    	}
    	// Reached when no entry is usable on this storage, including when the list is empty.
    	return null;
    }

    /**
     * targetStorageにて指定された外部Interfaceが有効か判定を行います<br/>
     * 判定処理が定義されていない外部Interfaceが渡された場合はFailを投げます.
     * @param interfaceType 判定対象の外部Interfaceを指定します。
     * @param targetStorage 分析環境のディスクストレージ
     * @return targetStorage上でinterfaceTypeが利用可能か否か true・・・利用可能 false・・・利用不可
     */
    public boolean availableIF(ExternalIFType interfaceType, StorageEntity targetStorage) {
        // A null interfaceType fails at the switch itself. RMI_API goes to the EACH mode, so
        // either RMI style is enough.
        switch(interfaceType) {
        case RM:
            return this.availableRm(targetStorage);
        case RMI_API:
            return this.availableRmiApi(targetStorage);
        case JSON_API:
            return this.availableJsonApi(targetStorage);
        case SALAMANDER:
            return this.availableSalamander(targetStorage);
        case REST_COMMUNICATION:
            return this.availableRestCommunication(targetStorage);
        case NEW_COMMUNICATION:
            return this.availableNewCommunication(targetStorage);
        default:
            throw Assert.fail();
        }
    }

    /**
     * 指定したStorageでRemote Managerが接続可能であるかを判定します。
     *
     * @param targetStorage 処理対象ディスクストレージ
     * @return targetStorageがRMが利用可能か否か true・・・利用可能 false・・・利用不可
     */
    public boolean availableRm(StorageEntity targetStorage) {
    	// non-root設定時はRMを利用しない
        CommonEnvironment commonEnvironment = CommonEnvironmentHolder.getInstance().getEnv();
        // Non-root mode is checked before the series, so RM is false for every series and the
        // series switch, with its Assert.fail, is never reached.
        if (commonEnvironment.isEnableNonRootMode()) {
            return false;
        }

        switch(targetStorage.getModel().getSeries()) {
        case R700:
        case HM700:
        case R800:
        case HM800:
            return true;
        case HM850:
            // On HM850, RM is refused only under HCS_REST; every other product type gets true.
            if (ProductType.HCS_REST == CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
                return false;
            }
            return true;
        case R900:
            // PFがPLATFORM_REST_SVP、PLATFORM_REST_GUMのときはRMが利用可能とする
            switch(CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
            case PLATFORM_REST_SVP:
            case PLATFORM_REST_GUM:
                return true;
            case HCS_REST:
                return false;
            default:
                throw Assert.fail();
            }
        default:
            throw Assert.fail();
        }
    }

    /**
     * 対象のアプリケーション環境において、
     * RMI(JBoss Enterprise Remoting Interface)が動作しているのかを判定します。
     *
     * 個別storageの判定無しで、ProductTypeのみで判定します。<br />
     *
     * @return 現在の実行環境にてRMIが利用可能か true・・・利用可能 false・・・利用不可
     */
    public boolean availableRmiApi() {
        // Looks only at the product type, with no storage involved. GUM is the one listed type
        // that answers false.
        switch(CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
        case PLATFORM_REST_SVP:
        case PLATFORM_REST_MAPP:
            return true;
        case PLATFORM_REST_GUM:
            return false;
        case HCS_REST:
            return true;
        default:
            throw Assert.fail();
        }
    }

    /**
     * 指定したStorageがRmiApiが利用可能か否か RMIはKEY/VALUE方式、Interface方式とが存在しているが、いずれかが利用可能かで判定を行う
     *
     * @param targetStorage 処理対象ディスクストレージ
     * @return RmiApiが利用可能か否か true・・・利用可能 false・・・利用不可
     */
    public boolean availableRmiApi(StorageEntity targetStorage) {
        return availableRmiApi(targetStorage, AvailableRmiApiMethod.EACH);
    }

    /**
     * 指定したStorageがINTERFACE方式,KEY-VALUE方式両方のRMI利用可否を判定するメソッド
     * @param targetStorage 処理対象ディスクストレージ
     * @return 両方式が利用可能な場合true、それ以外はfalse
     */
    public boolean availableRmiApiWithBothMethod(StorageEntity targetStorage) {
        return availableRmiApi(targetStorage, AvailableRmiApiMethod.BOTH);
    }

    /**
     * 指定したStorageがInterface方式のRMIが利用可能か判定するメソッド
     * @param targetStorage 処理対象ディスクストレージ
     * @return Interface方式が利用可能な場合true、それ以外はfalse
     */
    public boolean availableInterfaceRmiApi(StorageEntity targetStorage) {
        return availableRmiApi(targetStorage, AvailableRmiApiMethod.INTERFACE);
    }

    /**
     * 指定したStorageがKeyValue方式のRMIが利用可能か判定するメソッド
     * @param targetStorage 処理対象ディスクストレージ
     * @return KeyValue方式が利用可能な場合true、それ以外はfalse
     */
    public boolean availableKeyValueRmiApi(StorageEntity targetStorage) {
        return availableRmiApi(targetStorage, AvailableRmiApiMethod.KEY_VALUE);
    }

    /**
     * RMIApiの利用可否を判定します.
     * @param targetStorage 処理対象ディスクストレージ
     * @param availableMethod 判定対象のRMI方式
     * @return 利用可能な場合true、それ以外はfalse
     */
    private boolean availableRmiApi(StorageEntity targetStorage, AvailableRmiApiMethod availableMethod){
        // The product type is checked before the storage. Under GUM the result is false and under
        // MAPP it is true for every mode, without reading targetStorage, so a series without a
        // case does not throw there.
        switch(CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
        case PLATFORM_REST_GUM:
            return false;
        case PLATFORM_REST_MAPP:
            return true;
        default:
            break;
        }
        // All other product types, including SVP and HCS_REST, fall through to the series check.
        switch(targetStorage.getModel().getSeries()) {
        case R700:
        case HM700:
            // R700 and HM700 offer only the Interface style. For example, under HCS_REST an HM700
            // gives true for availableRmiApi(storage) and availableInterfaceRmiApi, but false for
            // availableRmiApiWithBothMethod and availableKeyValueRmiApi.
            switch(availableMethod) {
            case KEY_VALUE:
                return false;
            case INTERFACE:
                return true;
            case BOTH:
                return false;
            case EACH:
                return true;
            default:
                throw Assert.unsupported();
            }
        case R800:
            return true;
        case HM800:
            return true;
        case HM850:
            // HM850 qualifies only when a cooperating SVP IP is set, whatever the mode.
            if (targetStorage.getCooperatingSvpIp() != null) {
                return true;
            }
            return false;
        case R900:
            return true;
        default:
            throw Assert.fail();
        }
    }

    /**
     * 指定したStorageがJSON-API利用可否の判定処理
     *
     * @param targetStorage 処理対象ディスクストレージ
     * @return JSON-APIが利用可能か否か true・・・利用可能 false・・・利用不可
     */
    public boolean availableJsonApi(StorageEntity targetStorage) {
    	// Depends on the series alone, whatever the product type.
    	switch(targetStorage.getModel().getSeries()) {
        case R700:
        case HM700:
        case R800:
            return false;
        case HM800:
        case HM850:
        case R900:
            return true;
        default:
            throw Assert.fail();
        }
    }

    /**
     * 指定したStorageが外部InterfaceとしてSalamanderが利用可能か否かを判定するメソッド.
     */
    public boolean availableSalamander(StorageEntity targetStorage) {
        return availableSalamander(targetStorage.getModel().getSeries());
    }

    /**
     * 指定したStorageSeriesが外部InterfaceとしてSalamanderが利用可能か否かを判定するメソッド.
     */
    public boolean availableSalamander(StorageSeries targetStorage) {
        // Depends on the series alone. The StorageEntity overload passes its model's series here.
        switch(targetStorage) {
        case R700:
        case HM700:
        case R800:
        case HM800:
            return false;
        case HM850:
        case R900:
            return true;
        default:
            throw Assert.fail();
        }
    }

    /**
     * CommunicationProxyを介してのREST通信が利用可能か判定を行います
     *
     * @param targetStorage 処理対象ディスクストレージ
     */
    public boolean availableRestCommunication(StorageEntity targetStorage) {
        switch(targetStorage.getModel().getSeries()) {
        case R700:
        case HM700:
            return false;
        case R800:
        case HM800:
        case HM850:
        case R900:
            return true;
        // INDETERMINATION has its own case here and returns true. The JSON-API, Salamander, RM and
        // RMI checks have no such case and throw for it.
        case INDETERMINATION:
        	// 未確定のStorageSeriesは利用可能として扱う
        	return true;
        default:
        	throw Assert.fail();
        }
    }

    /**
     * 新方式の通信クライアントが利用できる環境かの判定を行う.
     * GUM上で動作している場合は常に利用可能とし、
     * それ以外の場合はStorageSeriesとSVP上で動作しているかで判定する.
     */
    public boolean availableNewCommunication(StorageEntity targetStorage) {
        // Running on GUM makes the series irrelevant; the storage is not read at all.
        if (CommonEnvironmentHolder.getInstance().getEnv().getProductType().isOnGUM()) {
            return true;
        }
        switch(targetStorage.getModel().getSeries()) {
        case R700:
        case HM700:
        case R800:
        case HM800:
        case HM850:
        case INDETERMINATION:
            return false;
        // R900, and any other series not listed above, does not throw here. The answer comes from
        // the product type's isOnSVP.
        default:
            return CommonEnvironmentHolder.getInstance().getEnv().getProductType().isOnSVP();
        }
    }
}
