/*
 * Translates between StorageModel and the identifiers other components use: RMI API model numbers,
 * series, request model names and RaidManager storage type IDs. It also formats serial numbers: it
 * truncates them to the digits a series keeps, pads them to six places inside a storage device ID,
 * and offsets R800 serials for RaidManager. Display names come from the nested
 * StorageConstants.STORAGE_MODELS table, chosen by vendor and by license IDs parsed from a
 * comma-separated string. All methods are static and the class keeps no mutable state.
 */
package com.elbelio.hscs.focus.rip.dmn.base.model;

import com.elbelio.hscs.focus.rip.dmn.base.StorageConstants;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.Map;

public class StorageModelUtil {

    /**
     * Width every serial is padded to in a device ID; for the current models outputSerialNumber
     * never keeps more than six digits.
     */
    private static final int MAX_SERIAL_NUMBER_DIGIT = 6;

    private static final char FILL_CHARACTER_FOR_SERIAL_IN_DEVICE_ID = '0';

    /**
     * A linear scan by model number; the numbers are distinct, so at most one model matches, e.g.
     * 8340 gives HM800M and 9000 gives null.
     */
    public static StorageModel findByRmiApiManagedNumber(int managedNumber) {
        StorageModel[] models = StorageModel.values();
        for (StorageModel model : models) {
            if (model.getModelNumber() == managedNumber) {
                return model;
            }
        }
        return null;
    }

    public static StorageModel findBySeries(StorageSeries series) {
        // Requires at most one model per series; HM800 is shared by HM800S, HM800M and HM800H, so
        // it does not meet this condition, while INDETERMINATION has no model and yields null.
        Assert.check(countSeries(series) <= 1);
        StorageModel[] models = StorageModel.values();
        for (StorageModel model : models) {
            if (model.getSeries() == series) {
                return model;
            }
        }
        return null;
    }
    private static int countSeries(StorageSeries series) {
        int ret = 0;
        StorageModel[] models = StorageModel.values();
        for (StorageModel model : models) {
            if (model.getSeries() == series) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Looks up the model number, then the vendor, then the license index in STORAGE_MODELS; if any
     * level is missing or the chosen name is null, the enum constant name such as HM800S is
     * returned instead, so the result is never null.
     */
    public static String getModelName(StorageModel model, VendorType vendorType, String ppIDs) {
        String ret = null;
        // ベンダ区分、および、ライセンス区分に応じたストレージ機種名を取得します。
        Map<VendorType, Map<Integer, String>> map = StorageConstants.STORAGE_MODELS.get(model.getModelNumber());
        if (map != null) {
            Map<Integer, String> licenseMap = map.get(vendorType);
            if (licenseMap != null) {
                ret = getLicenseConsideredModelName(licenseMap, ppIDs);
            }
        }
        if (ret == null) {
            ret = model.name();
        }
        return ret;
    }

    /**
     * SubSystem_ModelからStorageModelを算出する。
     *
     * @param requestModel リクエストの格納された機種情報
     * @return StorageModel 機種情報
     */
    public static StorageModel getStorageModel(String requestModel) {
        // The first set containing the name wins, checked from HM800S down to HM700; a name found
        // in none of the sets returns null.
        StorageModel storageModel = null;
        if (StorageConstants.HM800S_SINGLE_MODEL_NAMES.contains(requestModel)) {
            storageModel = StorageModel.HM800S;
        } else if (StorageConstants.HM800M_SINGLE_MODEL_NAMES.contains(requestModel)) {
            storageModel = StorageModel.HM800M;
        } else if (StorageConstants.HM800H_SINGLE_MODEL_NAMES.contains(requestModel)) {
            storageModel = StorageModel.HM800H;
        } else if (StorageConstants.R800_SINGLE_MODEL_NAMES.contains(requestModel)) {
            storageModel = StorageModel.R800;
        } else if (StorageConstants.R700_SINGLE_MODEL_NAMES.contains(requestModel)) {
            storageModel = StorageModel.R700;
        } else if (StorageConstants.HM700_SINGLE_MODEL_NAMES.contains(requestModel)) {
            storageModel = StorageModel.HM700;
        }
        return storageModel;
    }

    /**
     * Keeps only the last digits a series uses, six for HM800 and HM700 and five for R800 and
     * R700, e.g. R700 with 1234567 gives 34567; shorter values are returned unchanged.
     */
    public static String outputSerialNumber(StorageModel storageModel, int serialNumber) {
        String outputSerialNumber = String.valueOf(serialNumber);
        int serialLength = 0;
        if (StorageSeries.HM800 == storageModel.getSeries()) {
            serialLength = 6;
        } else if (StorageSeries.HM700 == storageModel.getSeries()) {
            serialLength = 6;
        } else if (StorageSeries.R800 == storageModel.getSeries()) {
            serialLength = 5;
        } else if (StorageSeries.R700 == storageModel.getSeries()) {
            serialLength = 5;
        }
        // A zero length would mean a series without a rule, in which case the full string is kept.
        if ((serialLength != 0) && (outputSerialNumber.length() >= serialLength)) {
            return outputSerialNumber.substring(outputSerialNumber.length() - serialLength);
        } else {
            return outputSerialNumber;
        }
    }

    /**
     * Joins the model number, the extended ID and a six-digit serial as text, not as a sum, e.g.
     * R700 with 1234567 gives 7000, 00 and 034567, so 700000034567.
     */
    public static String createStorageDeviceID(StorageModel storageModel, int serialNumber) {

        // decrease serial digit.
        String outputSerialNumber = outputSerialNumber(storageModel, serialNumber);

        // fill 0 in serial whose digit is less than 6
        int serialLength = outputSerialNumber.length();
        // Pads with leading zeros to six digits, e.g. 42 becomes 000042; a value that is already
        // six long is left as is.
        if (serialLength < StorageModelUtil.MAX_SERIAL_NUMBER_DIGIT) {
            StringBuilder fillString = new StringBuilder(StorageModelUtil.MAX_SERIAL_NUMBER_DIGIT -1 );
            for (int i = serialLength; i < StorageModelUtil.MAX_SERIAL_NUMBER_DIGIT; i++) {
                fillString.append(StorageModelUtil.FILL_CHARACTER_FOR_SERIAL_IN_DEVICE_ID);
            }
            outputSerialNumber = fillString.toString() + outputSerialNumber;
        }

        // create storage device id
        return storageModel.getModelNumber() +
               storageModel.getExtendedId()  +
               outputSerialNumber;
    }

    /**
     * RAID800のシリアル番号をRaidManagerが求めるシリアル番号に変換する
     *
     * @param storageModel
     * @param serialNumber
     * @return
     */
    public static int editSerialNumberForRaidManager(StorageModel storageModel, int serialNumber) {
        int editSerialNumber = serialNumber;
        // Only R800 serials are changed, and only values up to 99999 get 300000 added, e.g. 12345
        // becomes 312345 while 312345 stays as is; a null or other model returns the input.
        if (storageModel != null && StorageSeries.R800 == storageModel.getSeries()) {
            int revisionR800Value = 300000;
            int maxRevisionSerialNumber = 99999;
            if (editSerialNumber <= maxRevisionSerialNumber) {
                editSerialNumber += revisionR800Value;
            }
        } else {
            return serialNumber;
        }
        return editSerialNumber;
    }

    /**
     * RaidManagerから取得したストレージ機種IDからストレージタイプを取得する。
     * 該当するストレージタイプがなければnullを返す。
     *
     * @param raidManagerStorageTypeId ストレージ機種ID
     * @return ストレージタイプ
     */
    public static StorageModel findByRaidManagerStorageTypeId(String raidManagerStorageTypeId) {

        StorageModel result = null;

        // Both M8 and M8M map to HM800M; an unknown or null ID returns null, since equals on a
        // literal is false for null.
        if ("M8".equals(raidManagerStorageTypeId)) {
            result = StorageModel.HM800M;
        } else if ("M8S".equals(raidManagerStorageTypeId)) {
            result = StorageModel.HM800S;
        } else if ("M8M".equals(raidManagerStorageTypeId)) {
            result = StorageModel.HM800M;
        } else if ("M8H".equals(raidManagerStorageTypeId)) {
            result = StorageModel.HM800H;
        } else if ("M7".equals(raidManagerStorageTypeId)) {
            result = StorageModel.HM700;
        } else if ("R8".equals(raidManagerStorageTypeId)) {
            result = StorageModel.R800;
        } else if ("R7".equals(raidManagerStorageTypeId)) {
            result = StorageModel.R700;
        }
        return result;
    }

    /**
     * 引数より取得したストレージID・シリアル番号を元にシリアル番号を補正（RAID800）した値を返却する。
     *
     * @param raidManagerStorageTypeId ストレージID
     * @param serialNumber             シリアル番号
     * @return 補正したシリアル番号
     */
    public static Integer getEditedSerialNumberByRaidManagerStorageTypeId(String raidManagerStorageTypeId, Integer serialNumber) {
        // Returns the input unchanged for an unrecognized ID; for a recognized one the Integer is
        // unboxed, so it must not be null there.
        Integer editedSerialNumber = serialNumber;
        StorageModel storageModel = StorageModelUtil.findByRaidManagerStorageTypeId(raidManagerStorageTypeId);
        if (storageModel != null) {
            editedSerialNumber = editSerialNumberForRaidManager(storageModel, serialNumber);
        }
        return editedSerialNumber;
    }

    /**
     * 引数より取得したストレージID、シリアル番号を元にシリアル番号を出力用のシリアル番号に変換し、それを返却する。
     *
     * @param raidManagerStorageTypeId ストレージID
     * @param serialNumber             シリアル番号
     * @return 変換したシリアル番号
     */
    public static String getOutputSerialNumberByRaidManagerStorageTypeId(String raidManagerStorageTypeId, String serialNumber) {
        // For a recognized ID the text must parse as an int, or Integer.parseInt throws
        // NumberFormatException, e.g. R7 with 1234567 gives 34567; an unknown ID returns the text
        // untouched.
        String outputSerialNumber = serialNumber;
        StorageModel storageModel = StorageModelUtil.findByRaidManagerStorageTypeId(raidManagerStorageTypeId);
        if (storageModel != null) {
            outputSerialNumber = StorageModelUtil.outputSerialNumber(storageModel, Integer.parseInt(serialNumber));
        }
        return outputSerialNumber;
    }

    /**
     * メソッド(isArrayContainsKey)
     * 比較したい文字列がString配列に含まれているかチェックする。
     * 引数のString配列はカンマで区切られた形式とする。
     * @param arrayBaseString 比較元文字列String配列
     * @param key            比較したい文字列
     * @return true: 含まれる / false: 含まれない
     */
    private static boolean isArrayContainsKey(String arrayBaseString, String key) {
        boolean result = false;
        if(arrayBaseString != null) {
            // Entries are compared exactly with no trimming, so in 8577, 8581 the second entry
            // keeps its leading space and does not match 8581.
            String[] ppIDArray = arrayBaseString.split(",");
            for(String tempPPID : ppIDArray) {
                if(tempPPID.equals(key)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * メソッド(checkIsX700Storage)
     * X700ストレージかどうかを判定する。
     * <PRE>
     * 以下ストレージタイプの場合にtrue、それ以外はfalseを返す。
     * ・StorageModel.R700の場合
     * ・StorageModel.HM700の場合
     * </PRE>
     * @param storageModel 判定対象のストレージモデル
     * @return X700の場合 : true, それ以外 : false
     */
    public static boolean checkIsX700Storage(StorageModel storageModel) {
        // The argument must not be null, since getSeries is called on it.
        if(StorageSeries.R700 == storageModel.getSeries() ||
           StorageSeries.HM700 == storageModel.getSeries()) {
            return true;
        }
        return false;
    }


    /**
     * メソッド(getLicenseConsideredModelName)
     * 製品IDを元にライセンスを判定し、ライセンスに応じたストレージ機種名を返す。
     * <PRE>
     * ライセンスのパターンは以下の4パターン。
     * ・Upgrade もAFAも存在しない
     * ・Upgradeだけ存在する
     * ・AFAだけ存在する
     * ・Upgradeも、AFAも存在する
     *
     * </PRE>
     * @param licenseMap ライセンスに応じたストレージ機種名を格納したMap。
     *                      ※ このMapの要素数、ベンダ区分に応じた4パターンの名前が格納されている事。
     * @param ppIDs      PpID
     * @return ライセンスに応じたストレージ機種名
     */
    public static String getLicenseConsideredModelName(Map<Integer, String> licenseMap, String ppIDs) {
        // Starts from the base name, so null or unmatched IDs keep index 0; e.g. 8577,8581 selects
        // the both index, 8577 alone the upgrade index and 8581 alone the AFA index. A missing
        // entry gives null, which getModelName replaces with the enum name.
        String result = licenseMap.get(StorageConstants.LICENSE_INDEX_0_BASE);
        if (ppIDs != null) {
            boolean isUpgrade = isArrayContainsKey(ppIDs,  "8577");
            boolean isAFA     = isArrayContainsKey(ppIDs, "8581");
            if ( isUpgrade && isAFA) {
                result = licenseMap.get(StorageConstants.LICENSE_INDEX_3_BOTH_UPGRADE_AFA);
            } else if (isUpgrade) {
                result = licenseMap.get(StorageConstants.LICENSE_INDEX_1_UPGRADE);
            } else if (isAFA) {
                result = licenseMap.get(StorageConstants.LICENSE_INDEX_2_AFA);
            }
        }
        return result;
    }
}
