package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * <b>アーキテクチャ差分解決カテゴリーの判定処理を提供します。</b>
 * <p>
 * アーキテクチャ差分の定義に応じて、分岐判定を行う処理を行います。<br/>
 * </p>
 */
public class ArchitectureAnalyzer {
    /** インスタンス */
    private static final ArchitectureAnalyzer INSTANCE = new ArchitectureAnalyzer();

    /**
     * インスタンスを取得します<br />
     * 
     * @return インスタンス
     */
    public static ArchitectureAnalyzer getInstance() {
        return INSTANCE;
    }

    /** コンストラクタ */
    private ArchitectureAnalyzer() {
    }

	/**
	 * 対象ディスクストレージがMAppで動作しているかを取得します<br />
	 * この判定は対象ディスクストレージがダイレクト接続されているかの判定は行いません。<br/>
	 * ProductTypeがPLATFORM_REST_MAPPの場合は常に<code>true</code>を返却します。
	 *
	 * @param targetStorage 対象ディスクストレージ
	 * @return 対象ディスクストレージがMAppで動作している場合はtrue、それ以外はfalse
	 */
    public boolean hasMApp(StorageEntity targetStorage) {
		// The product type check runs before the series switch, so under PLATFORM_REST_MAPP every
		// series, including ones the switch would reject, returns true.
		if (matchesProductType(ProductType.PLATFORM_REST_MAPP)) {
			return true;
		}

		// Each supported series must appear in this switch; a series added to StorageSeries but
		// not listed here reaches Assert.fail instead of returning false.
		switch (targetStorage.getModel().getSeries()) {
		case R700:
		case HM700:
		case R800:
		case R900:
			return false;
		case HM800:
			return true;
        case HM850:
            // For HM850 the answer depends on the storage record, not only the series: it counts
            // as running on MApp only when a cooperating SVP IP is set.
            if (targetStorage.getCooperatingSvpIp() != null) {
                return true;
            }
            return false;
		default:
			// Unlisted series, such as INDETERMINATION, are treated as a programming error rather
			// than answered with false.
			throw Assert.fail();
		}
    }

	/**
	 * 対象ディスクストレージがGlobal User Management(GUM)を有しているかを取得します<br />
	 * この判定は対象ディスクストレージがダイレクト接続されているかの判定は行いません。<br/>
	 *
	 * @param targetStorage 対象ディスクストレージ
	 * @return 対象ディスクストレージがGlobal User Management(GUM)を有している場合はtrue, 有していない場合はfalse
	 */
    public boolean hasGum(StorageEntity targetStorage) {
		// Same series coverage rule as hasMApp; an unlisted series fails instead of returning
		// false.
		switch (targetStorage.getModel().getSeries()) {
		case R700:
		case HM700:
		case R800:
			return false;
		case R900:
		case HM800:
		case HM850:
			return true;
		default:
			throw Assert.fail();
		}
	}

	/**
	 * 対象ディスクストレージがマルチノード構成をサポートしているかを取得します<br />
	 * この判定は対象ディスクストレージがダイレクト接続されているかの判定は行いません。<br/>
	 *
	 * @param targetStorage 対象ディスクストレージ
	 * @return 対象ディスクストレージがマルチノード構成をサポートしている場合はtrue、それ以外はfalse
	 */
	public boolean hasMultiNodes(StorageEntity targetStorage) {
		return hasMultiNodes(targetStorage.getModel().getSeries());
	}

    /**
     * 指定したStorageSeriesがマルチノード構成をサポートしているかを取得します<br />
     * この判定は対象ディスクストレージがダイレクト接続されているかの判定は行いません。<br/>
     *
     * @param targetSeries Storage Series
     * @return 対象のStorageSeriesがマルチノード構成をサポートしている場合はtrue、それ以外はfalse
     */
    public boolean hasMultiNodes(StorageSeries targetSeries) {
		// R900 is the only series that reports multi-node support; every other listed series
		// returns false.
		switch (targetSeries) {
		case R700:
		case HM700:
		case R800:
		case HM800:
        case HM850:
			return false;
		case R900:
			return true;
		default:
			throw Assert.fail();
		}
	}

    /**
     * 対象ディスクストレージがSVP-Less構成をサポートしているかを取得します<br />
     * この判定は対象ディスクストレージがダイレクト接続されているかの判定は行いません。<br/>
     *
     * @param targetStorage 対象ディスクストレージ
     * @return 対象ディスクストレージがSVP-Less構成をサポートしている場合はtrue、それ以外はfalse
     */
    public boolean allowsSvpLess(StorageEntity targetStorage) {
        // HM850 is the only series allowed to run SVP-Less, and other checks here build on this,
        // so changing it also changes isSvpLessUsesSVP and isPfOnMAppForSvpLess.
        switch (targetStorage.getModel().getSeries()) {
        case R700:
        case HM700:
        case R800:
        case R900:
        case HM800:
            return false;
        case HM850:
            return true;
        default:
            throw Assert.fail();
        }
    }

    /**
     * 対象ディスクストレージがProductType=PLATFORM_REST_MAPPかつStorageSeries=HM850かを取得します.<br/>
     * <ul>
     *   <li>PLATFORM_REST_MAPP & HM850 == true</li>
     *   <li>PLATFORM_REST_SVP & HM850 == false</li>
     *   <li>PLATFORM_REST_GUM & HM850 == false</li>
     *   <li>{HM850以外} == false</li>
     * </ul>
     * @param targetStorage 対象ディスクストレージ
     * @return PLATFORM_REST_MAPPかつHM850の場合はtrue、それ以外はfalse
     */
    public boolean isHM850PFOnMAPP(StorageEntity targetStorage) {
        return isHM850PFOnMAPP(targetStorage.getModel().getSeries());
    }
    public boolean isHM850PFOnMAPP(StorageSeries targetSeries) {
        // Both conditions must hold: the running product type is PLATFORM_REST_MAPP and the series
        // is HM850. Either one alone gives false.
        if (isSpecifiedProductTypeAndStorageSeries(ProductType.PLATFORM_REST_MAPP, targetSeries, StorageSeries.HM850)) {
            return true;
        }
        return false;
    }

    /**
     * 対象ディスクストレージがProductType=PLATFORM_REST_SVPかつ StorageSeries=R900かを取得します.<br/>
     * <ul>
     *   <li> PLATFORM_REST_MAPP & R900 == false</li>
     *   <li> PLATFORM_REST_SVP & R900 == true</li>
     *   <li> PLATFORM_REST_GUM & R900 == false</li>
     *   <li> {R900以外} == false</li>
     * </ul> 
     * @param targetStorage 対象ディスクストレージ
     * @return PLATFORM_REST_SVPかつR900の場合はtrue、それ以外はfalse
     */
    public boolean isR900PFOnSVP(StorageEntity targetStorage) {
        return isR900PFOnSVP(targetStorage.getModel().getSeries());
    }
    public boolean isR900PFOnSVP(StorageSeries targetSeries) {
        return isSpecifiedProductTypeAndStorageSeries(ProductType.PLATFORM_REST_SVP, targetSeries, StorageSeries.R900);
    }

    /**
     * RMIクライアントの作成に外部セッションを利用するかを判定します.<br/>
     * ProductTypeがPLATFORM_REST_MAPPかつSVP-Lessの場合にtrueを返却します.
     * <ul>
     *   <li> SVP-Less && PLATFORM_REST_MAPP == true</li>
     *   <li> SVP-Less && ProductType==MAPP以外 == false</li>
     *   <li> !SVP-Less == false</li>
     *   <li> targetStorage == null の場合 false</li>
     * </ul>
     * @param targetStorage 対象ディスクストレージ
     * @return 外部セッションを利用する場合はtrue、それ以外はfalse
     */
    public boolean usesExternalSession(StorageEntity targetStorage) {
    	// The null check comes first because isPfOnMAppForSvpLess dereferences the storage
    	// whenever the product type is PLATFORM_REST_MAPP.
    	if (targetStorage == null) {
			// 対象が存在しない場合はfalse
    		return false;
    	}
        return isPfOnMAppForSvpLess(targetStorage);
    }

    /**
     * SVP-Less構成かつ連携SVPのIPアドレスが設定されているかを判定します.
     * <ul>
     *   <li> SVP-Less && 連携SVPのIPアドレスが設定されている == true</li>
     *   <li> SVP-Less && 連携SVPのIPアドレスが設定されていない == false</li>
     *   <li> !SVP-Less == false</li>
     * </ul>
     * @param targetStorage 対象ディスクストレージ
     * @return SVP-Less構成かつ連携SVPのIPアドレスが設定されている場合はtrue、それ以外はfalse
     */
    public boolean isSvpLessUsesSVP(StorageEntity targetStorage) {
        // allowsSvpLess is evaluated first, so a null storage throws here instead of returning
        // false.
        if(allowsSvpLess(targetStorage) && targetStorage.getCooperatingSvpIp() != null) {
            return true;
        }
        return false;
    }

    /**
     * ProductTypeがPLATFORM_REST_MAPPかつSVP-Lessの場合はtrueを返却します.<br/>
     * @param targetStorage 対象ディスクストレージ
     * @return ProductType==MAPP かつ SVP-Less == true
     */
    public boolean isPfOnMAppForSvpLess(StorageEntity targetStorage) {
        // The product type is checked first, so outside PLATFORM_REST_MAPP the storage is never
        // read and may be null without error.
        if (isSpecifiedProductType(ProductType.PLATFORM_REST_MAPP) && allowsSvpLess(targetStorage)) {
            return true;
        }
        return false;
    }

    /**
     * ProductTypeとStorageSeriesが対象のものに一致するかを取得します.<br/>
     * @param expectProductType ProductType
     * @param targetStorageSeries StorageSeriesの対象
     * @param expectStorageSeries StorageSeries
     * @return 実行中のProductTypeがexpectProductTypeに一致し、かつtargetStorageSeriesがexpectStorageSeriesに一致する場合true
     */
    public boolean isSpecifiedProductTypeAndStorageSeries(ProductType expectProductType,  StorageSeries targetStorageSeries, StorageSeries expectStorageSeries) {
        if (matchesProductType(expectProductType) && matchesStorageSeries(targetStorageSeries, expectStorageSeries)) {
            return true;
        }
        return false;
    }

    /**
     * 実行中のProductTypeが対象のものに一致するかを取得します.<br />
     * 
     * @param expectProductType 対象ProductType
     * @return 引数の ProductType と 実行中の ProductType が一致した場合はtrue、一致しなかった場合はfalse。
     */
    public boolean isSpecifiedProductType(ProductType expectProductType) {
        return matchesProductType(expectProductType);
    }
    
    /**
     * 実行中のProductTypeが対象の一部に含まれるかを取得します.<br />
     * 
     * @param expectProductTypes 対象ProductTypeの一部
     * @return 引数の ProductType の一部と 自身の ProductType が一致した場合はtrue、一致しなかった場合はfalse。
     */
    public boolean containsSpecifiedProductType(ProductType... expectProductTypes) {
        // A null or empty array gives false rather than throwing.
        if (expectProductTypes != null && expectProductTypes.length > 0) {
            for (ProductType expectProductType : expectProductTypes) {
                if (matchesProductType(expectProductType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分析対象のStorageSeriesが対象のものに一致するかを取得します.<br />
     * 状況に応じて専用のメソッド {@link #hasMultiNodes(StorageSeries)} の呼び出しを考慮してください。
     *
     * @param targetStorageSeries StorageSeries(調査対象)
     * @param expectStorageSeries 対象StorageSeries
     * @return 引数のStorageSeriesと自身のStorageSeriesが一致した場合はtrue、一致しなかった場合はfalse。
     */
    public boolean isSpecifiedStorageSeries(StorageSeries targetStorageSeries, StorageSeries expectStorageSeries) {
        return matchesStorageSeries(targetStorageSeries, expectStorageSeries);
    }

    /**
     * 分析対象のStorageSeriesが対象の一部に含まれるかを取得します.<br />
     * 状況に応じて専用のメソッド {@link #hasMultiNodes(StorageSeries)} の呼び出しを考慮してください。
     *
     * @param targetStorageSeries StorageSeries(調査対象)
     * @param expectStorageSeries 対象StorageSeriesの一部
     * @return 引数のStorageSeriesと自身のStorageSeriesが一致した場合はtrue、一致しなかった場合はfalse。
     */
    public boolean containsSpecifiedStorageSeries(StorageSeries targetStorageSeries, StorageSeries... expectStorageSeries) {
        return containsStorageSeries(targetStorageSeries, expectStorageSeries);
    }

    /**
     * 分析対象のStorageSeriesが対象の一部に含まれるかを取得します.<br />
     * 状況に応じて専用のメソッド {@link #hasMultiNodes(StorageSeries)} の呼び出しを考慮してください。
     *
     * @param targetStorageSeries StorageSeries(調査対象)
     * @param expectStorageSeries 対象StorageSeriesの一部
     * @return 引数のStorageSeriesと自身のStorageSeriesが一致した場合はtrue、一致しなかった場合はfalse。
     */
    public boolean containsSpecifiedStorageSeries(StorageSeries targetStorageSeries, List<StorageSeries> expectStorageSeries) {
        return containsStorageSeries(targetStorageSeries, expectStorageSeries);
    }

    /**
     * 2つのStorageSeriesのリリース順に応じて新旧比較の値を返却します
     *
     * 前：                  正数(>0)  :  Versionでいうところのa > b 相当
     * 同じ：                  0     :  Versionでいうところのa == b 相当
     * 後：                  負数(<0)  :  Versionでいうところのa < b 相当
     * いずれかのリリース順が未定義(-1)の場合は例外を送出します。
     *
     * @param storageSeriesA 比較対象のStorageSeries
     * @param storageSeriesB 比較対象のStorageSeries
     * @return 比較結果
     */
	public int compareReleaseDate(StorageSeries storageSeriesA, StorageSeries storageSeriesB) {
		// -1 marks a series with no defined release order; comparing one would give a meaningless
		// order, so the method refuses instead.
		if (storageSeriesA.getReleasedOrder() == -1
		    || storageSeriesB.getReleasedOrder() == -1) {
			// リリース順が未定義のStorageSeriesは比較できない
			throw Assert.unsupported();
		}
		// A positive result means A was released later, the same as a > b for versions.
		return storageSeriesA.compareToReleasedOrder(storageSeriesB);
	}

	/**
	 * 対象ディスクストレージがProxy Service接続の対象かを判定します.<br />
	 * StorageSeriesがHM850もしくはR900の場合はtrue、それ以外の場合はfalseを返却します.
	 *
	 * @param storage 対象ディスクストレージ
	 * @return Proxy Service接続の対象の場合true,対象外の場合false
	 */
	public boolean isProxyTarget(StorageEntity storage) {
		// A null storage is rejected explicitly here, while most other methods in this class would
		// fail with a NullPointerException.
		if (storage == null) {
			throw Assert.fail();
		}

		if (containsSpecifiedStorageSeries(storage.getModel().getSeries(), StorageSeries.HM850, StorageSeries.R900)) {
			return true;
		}

		return false;
	}

    private boolean matchesProductType(ProductType expectProductType) {
        // Enum values are compared with ==, and the product type is read from the shared
        // environment on every call, so results follow whatever that environment currently holds.
        if (expectProductType == CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
            return true;
        }
        return false;
    }

    private boolean matchesStorageSeries(StorageSeries targetStorageSeries, StorageSeries expectStorageSeries) {
        // Identity comparison, so two nulls also count as a match.
        if (expectStorageSeries == targetStorageSeries) {
            return true;
        }
        return false;
    }

    private boolean containsStorageSeries(StorageSeries targetStorageSeries, StorageSeries... expectStorageSeries) {
        // A null varargs array gives false rather than a NullPointerException from Arrays.asList.
        if (expectStorageSeries == null) {
            return false;
        }
        return containsStorageSeries(targetStorageSeries, Arrays.asList(expectStorageSeries));
    }

    private boolean containsStorageSeries(StorageSeries targetStorageSeries, List<StorageSeries> expectStorageSeries) {
        if (expectStorageSeries == null) {
            return false;
        }
        // A null target is simply looked up in the list and, since the values are enum constants,
        // is never found.
        if (expectStorageSeries.contains(targetStorageSeries)) {
            return true;
        }
        return false;
    }
}
