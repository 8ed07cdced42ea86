/*
 * Static helpers that translate between StorageModel constants and outside identifiers (model
 * numbers, series, model-name strings, RAID Manager storage type IDs) and derive display names,
 * serial strings and device IDs from them. getModelName looks up a per-model, per-vendor name
 * table in StorageConstants.STORAGE_MODELS, then picks an entry by license through
 * getLicenseConsideredModelName and isArrayContainsKey. createStorageDeviceID shortens the serial
 * through outputSerialNumber before padding it. The two RAID Manager entry points first resolve a
 * type ID with findByRaidManagerStorageTypeId and then delegate to the serial helpers. The class
 * holds no mutable state.
 */
package com.elbelio.hscs.focus.rip.dmn.base.model;

import com.elbelio.hscs.focus.rip.dmn.base.StorageConstants;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.Map;

/**
 * ストレージモデルの各種情報を提供します。
 */
public class StorageModelUtil {
    
    /**
     * ストレージモデルのシリアルナンバーの桁数
     */
    private static final int MAX_SERIAL_NUMBER_DIGIT = 6;
    
    /**
     * DeviceID変換時にSerialに右詰にするための補充文字
     */
    private static final char FILL_CHARACTER_FOR_SERIAL_IN_DEVICE_ID = '0';
    
    /**
     * 指定したモデル番号に対応するストレージモデルを返します。
     * <p>
     * 指定したモデル番号に対応するストレージモデルが存在しない場合、nullを返します。
     * </p>
     * 
     * @param modelNumber
     *            モデル番号
     * @return ストレージモデル
     */
    public static StorageModel findByRmiApiManagedNumber(int modelNumber) {
        // Linear scan in enum declaration order; the first model whose number matches is returned,
        // so a number shared by two models would always resolve to the earlier one.
        for (StorageModel each : StorageModel.values()) {
            if (each.getModelNumber() == modelNumber) {
                return each;
            }
        }
        return null;
    }
    
    /**
     * 引数のストレージシリーズに一致するストレージモデルが１つだけ存在する場合、ストレージモデルを返却する。<br>
     * 一致する列挙型が二つ以上存在する場合、assertする。<br>
     * 一致する列挙型が存在しない場合、nullを返す。
     * 
     * @param series ，シリーズ情報
     * @return ストレージモデルenum
     */
    public static StorageModel findBySeries(StorageSeries series) {
        // countSeries walks every model once before this search walks them again; Assert.check is
        // handed the condition that at most one model belongs to the series.
        Assert.check(countSeries(series) <= 1);
        for (StorageModel each : StorageModel.values()) {
            if (each.getSeries() == series) {
                return each;
            }
        }
        return null;
    }
    
    /**
     * 引数のストレージシリーズに一致するストレージモデルの数を数える。<br>
     * 
     * @param series ，シリーズ情報
     * @return 引数のストレージシリーズに一致するストレージモデルの数
     */
    private static int countSeries(StorageSeries series) {
        // Series are compared with ==, which works because StorageSeries is an enum with one
        // instance per constant.
        int ret = 0;
        for (StorageModel each : StorageModel.values()) {
            if (each.getSeries() == series) {
                ret++;
            }
        }
        return ret;
    }
    
    /**
     * ベンダラインセンス、PPIDから取得した結果をもとに、ストレージモデル名を生成して返却する<br>
     * 
     * @param storageModel ストレージモデル情報
     * @param vendorLicense ベンダライセンス
     * @param ppIDs PPID
     * @return 取得した結果をもとに生成されたストレージモデル名
     */
    public static String getModelName(StorageModel storageModel, VendorType vendorLicense, String ppIDs) {
        // null marks "no name found yet", so a miss at any map level drops through to the
        // enum-name fallback below.
        String modelName = null;
        
        // modelNumberに対応する、ベンダライセンス種別に応じたストレージモデル名のマップを取得する
        Map<VendorType, Map<Integer, String>> modelNamePerVendorType =
                StorageConstants.STORAGE_MODELS.get(storageModel.getModelNumber());
        
        // The outer map is keyed by model number (autoboxed); a model without an entry skips the
        // license lookup entirely.
        if (modelNamePerVendorType != null) {
            
            // ベンダライセンスに対応するストレージモデル名を取得する
            Map<Integer, String> modelNameMap = modelNamePerVendorType.get(vendorLicense);
            if (modelNameMap != null) {
                // This can itself yield null when the name table lacks the chosen license index,
                // which also ends in the fallback.
                modelName = getLicenseConsideredModelName(modelNameMap, ppIDs);
            }
        }
        
        // 上記処理にてモデル名が取得できない場合、ストレージモデル情報で定義された種別名から取得する
        if (modelName == null) {
            // For example, a model with no name table yields its enum constant name, such as
            // "R800".
            modelName = storageModel.name(); // モデル名を取得
        }
        
        return modelName;
    }
    
    /**
     * 指定したモデル名に対応するストレージモデルを取得します。<br>
     * 対応するストレージモデルが存在しない場合、nullを返します。
     * 
     * @param requestModel ,モデル名
     * @return ストレージモデルenum
     */
    public static StorageModel getStorageModel(String requestModel) {
        
        StorageModel storageModel = null;
        
        // The name sets are checked in this order and the first set containing the name decides; a
        // name found in none of them returns null.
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
     * 指定したストレージモデルの"DeviceID"算出時に利用するシリアルナンバー文字列を生成して返却する<br>
     * 
     * @param storageModel ストレージモデルenum
     * @param serialNumber シリアル番号
     * @return 指定したストレージモデルの、"DeviceID"算出時に利用するシリアルナンバー文字列
     */
    public static String outputSerialNumber(StorageModel storageModel, int serialNumber) {
        // For example, serial 412345 becomes "412345".
        String serialNumberStr = String.valueOf(serialNumber);
        
        // シリーズ毎にDeviceIDの算出に利用するシリアルナンバーの文字列長が異なるため算出しておく
        int serialLength = 0;
        // HM800 and HM700 keep six trailing digits, R800 and R700 keep five; any other series
        // leaves serialLength at 0.
        if (StorageSeries.HM800 == storageModel.getSeries()) {
            serialLength = MAX_SERIAL_NUMBER_DIGIT;
        } else if (StorageSeries.HM700 == storageModel.getSeries()) {
            serialLength = MAX_SERIAL_NUMBER_DIGIT;
        } else if (StorageSeries.R800 == storageModel.getSeries()) {
            serialLength = MAX_SERIAL_NUMBER_DIGIT - 1;
        } else if (StorageSeries.R700 == storageModel.getSeries()) {
            serialLength = MAX_SERIAL_NUMBER_DIGIT - 1;
        }
         
        // serialLengthが0の時は対象外の機種とみなして何もしない
        if (serialLength != 0) {
            // DeviceIDの算出に利用するシリアルナンバー文字列が、serialLengthの長さになるように切り取る
            if (serialNumberStr.length() >= serialLength) {
                // Keeps the last serialLength characters: R800 with "412345" gives beginIndex 1
                // and "12345". A string shorter than the limit, such as "123", is returned
                // unchanged.
                int beginIndex = serialNumberStr.length() - serialLength;
                serialNumberStr = serialNumberStr.substring(beginIndex);
            }
        }
        
        return serialNumberStr;
    }
    
    /**
     * 指定したストレージモデルの、"DeviceID"を生成します。
     * 
     * @param storageModel ストレージモデルenum
     * @param serialNumber シリアル番号
     * @return 指定したストレージモデルの、"DeviceID"
     */
    public static String createStorageDeviceID(StorageModel storageModel, int serialNumber) {
        String serialNumberStr = outputSerialNumber(storageModel, serialNumber);
        
        // シリアル番号を6桁に右詰する
        int serialLength = serialNumberStr.length();
        // Left-pads with '0' up to six characters: R800 serial 412345 gives "12345" from
        // outputSerialNumber, then one zero makes "012345".
        if (serialLength < 6) {
            // The capacity of 5 is only an initial size hint; the loop appends 6 minus the current
            // length, for example three zeros for "123".
            StringBuilder fillStr = new StringBuilder(5);
            for (int i = serialLength; i < 6; i++) {
                fillStr.append(FILL_CHARACTER_FOR_SERIAL_IN_DEVICE_ID);
            }
            serialNumberStr = fillStr.toString() + serialNumberStr;
        }
        
        // "DeviceID"はモデル番号、拡張ID、シリアル番号を連結したもの
        return storageModel.getModelNumber() + storageModel.getExtendedId() + serialNumberStr;
    }
    
    /**
     * R800シリーズの場合、RaidManagerから渡されたシリアル番号が99999以下であれば300000を加算する
     * @param model StorageModel
     * @param serialNumber シリアル番号
     * @return 加算されたシリアル番号（加算されなかった場合はそのまま）
     */
    public static int editSerialNumberForRaidManager(StorageModel model, int serialNumber) {
        // A null model, or any series other than R800, returns the serial unchanged.
        int editedNumber = serialNumber;
        if (model != null && StorageSeries.R800 == model.getSeries()) {
            // 5桁以下で渡されたシリアルのみ補正する
            int revisionR800Value = 300000;
            int maxRevisionSerialNumber = 99999;
            // Every value at or below 99999 gets 300000 added, so 12345 becomes 312345, while
            // 100000 stays 100000.
            if (editedNumber <= maxRevisionSerialNumber) {
                editedNumber = editedNumber + revisionR800Value;
            }
        }
        return editedNumber;
    }
    
    /**
     * RaidManager用ストレージタイプIDから、対応するモデルを取得する。<br>
     * 取得できない場合は、nullを返却。<br>
     * 
     * @param storageTypeId ストレージタイプID
     * @return 対応するModel
     */
    public static StorageModel findByRaidManagerStorageTypeId(String storageTypeId) {
        StorageModel result = null;
        
        // equals is called on the literal, so a null ID matches nothing and returns null; "M8" and
        // "M8M" both map to HM800M.
        if ("M8".equals(storageTypeId)) {
            result = StorageModel.HM800M;
        } else if ("M8S".equals(storageTypeId)) {
            result = StorageModel.HM800S;
        } else if ("M8M".equals(storageTypeId)) {
            result = StorageModel.HM800M;
        } else if ("M8H".equals(storageTypeId)) {
            result = StorageModel.HM800H;
        } else if ("M7".equals(storageTypeId)) {
            result = StorageModel.HM700;
        } else if ("R8".equals(storageTypeId)) {
            result = StorageModel.R800;
            
        } else if ("R7".equals(storageTypeId)) {
            result = StorageModel.R700;
            
        }
        
        return result;
    }
    
    /**
     * RaidManager用のstorageTypeIdをもとに、対応するStorageModelを判定し、<br>
     * StorageModelに応じてシリアルを修正して返却する。<br>
     * Modelに対応しない場合は何も修正せず、引数のシリアルをそのまま返す。<br>
     * 
     * @param storageTypeId ストレージタイプID
     * @param serialNumber 修正対象のシリアル番号
     * @return 修正後のシリアル番号
     */
    public static Integer getEditedSerialNumberByRaidManagerStorageTypeId(String storageTypeId, Integer serialNumber) {
        // An unrecognized type ID returns the same Integer object, null included.
        Integer result = serialNumber;
        
        StorageModel storageModel = findByRaidManagerStorageTypeId(storageTypeId);
        
        if (storageModel != null) {
            // With a recognized type ID, serialNumber must be non-null, because it is unboxed to
            // int here.
            result = editSerialNumberForRaidManager(storageModel, serialNumber);
        }
        
        return result;
    }
    
    /**
     * RaidManager用のstorageTypeIdをもとに、対応するStorageModelを判定し、<br>
     * StorageModelに応じてデバイスID変換用のシリアルを返却する。<br>
     * Modelに対応しない場合は何も修正せず、引数のシリアルをそのまま返す。<br>
     * 
     * @param storageTypeId ストレージタイプID
     * @param serialNumber 変換対象のシリアル番号
     * @return 出力用の文字列表現に変換されたシリアル番号
     */
    public static String getOutputSerialNumberByRaidManagerStorageTypeId(String storageTypeId, String serialNumber) {
        String result = serialNumber;
        
        StorageModel storageModel = findByRaidManagerStorageTypeId(storageTypeId);
        
        if (storageModel != null) {
            // The string goes through an int, so leading zeros are lost: R800 with "001234"
            // becomes 1234 and then "1234", which is shorter than five and kept as is; a
            // non-numeric string makes parseInt throw NumberFormatException.
            result = outputSerialNumber(storageModel, Integer.parseInt(serialNumber));
        }
        
        return result;
    }
    
    /**
     * 配列に指定の値が含まれるかチェックする
     * 
     * @param arrayBaseString String 配列化元の文字列（カンマ区切り）
     * @param key String　オブジェクトに含まれるか確認したい文字列
     * @return 指定した文字列が配列に含まれる場合、true
     */
    private static boolean isArrayContainsKey(String arrayBaseString, String key) {
        // A null list returns false.
        boolean result = false;
        
        if (arrayBaseString != null) {
            // Entries are compared exactly after splitting on commas, so surrounding spaces are
            // not trimmed and " 8581" does not match "8581".
            String[] ppIDArray = arrayBaseString.split(",");
            for (String tmppid : ppIDArray) {
                if (tmppid.equals(key)) {
                    result = true;
                    break;
                }
            }
            
        }
        return result;
    }
    
    /**
     * 引数のストレージモデルがHM850ストレージであるかどうか判定する。<br>
     * HM850ストレージの場合、true。それ以外のストレージの場合、false。<br>
     * 
     * @param storageModel ストレージモデル
     * @return true if storageModel is HM850 Storage.
     */
    public static boolean checkIsHM850Storage(StorageModel storageModel) {
        // storageModel must be non-null, since getSeries() is called on it directly.
        return StorageSeries.HM850 == storageModel.getSeries();
    }
    
    /**
     * 引数のストレージモデルがX700ストレージであるかどうか判定する。<br>
     * X700ストレージの場合、true。それ以外のストレージの場合、false。<br>
     * 
     * @param storageModel ストレージモデル
     * @return true if storageModel is X700Storage.
     */
    public static boolean checkIsX700Storage(StorageModel storageModel) {
        // true only for the R700 and HM700 series.
        if (StorageSeries.R700 != storageModel.getSeries() && StorageSeries.HM700 != storageModel.getSeries()) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 引数のストレージモデルがR800シリーズであるかどうか判定する。<br>
     * R800の場合、true。それ以外のストレージの場合、false。<br>
     * 
     * @param storageModel ストレージモデル
     * @return true if storageModel is R800Storage.
     */
    public static boolean checkIsR800Storage(StorageModel storageModel) {
        return StorageSeries.R800 == storageModel.getSeries();
    }
    
    /**
     * 引数のストレージモデルがHM800シリーズであるかどうか判定する。<br>
     * HM800の場合、true。それ以外のストレージの場合、false。<br>
     * 
     * @param storageModel ストレージモデル
     * @return true if storageModel is HM800Storage.
     */
    public static boolean checkIsHM800Storage(StorageModel storageModel) {
        if (StorageSeries.HM800 != storageModel.getSeries()) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * ライセンス種別ごとにモデル名を定義したMapから、PPID群に含まれるライセンスに応じたモデル名を取得し、返却します。
     * 該当するライセンスを保持していない場合は、初期値のモデル名を返却します。
     * 
     * @param modelNameMap
     *            モデル名定義のMap
     * @param ppPIDs
     *            ストレージにセットされているPPID群（カンマ区切り）
     * @return PPID群に応じたモデル名を返却します。
     */
    public static String getLicenseConsideredModelName(Map<Integer, String> modelNameMap, String ppPIDs) {
        // 初期値セット
        String modelName = modelNameMap.get(StorageConstants.LICENSE_INDEX_0_BASE);
        
        // 拡張ライセンスの保持状態を基に種別を判定
        if (ppPIDs != null) {
            // 各拡張ライセンスを保持しているかを判定する
            boolean hasUpgrade = isArrayContainsKey(ppPIDs, "8577");
            // All four flags come from exact matches in the comma-separated PPID list before the
            // branch below chooses a single index.
            boolean hasAFA = isArrayContainsKey(ppPIDs, "8581");
            boolean hasZeus = isArrayContainsKey(ppPIDs, "8083");
            boolean hasZeusAFA = isArrayContainsKey(ppPIDs, "8081");
            
            // The branch order sets the priority: upgrade together with AFA, then upgrade alone,
            // then both Zeus entries, then AFA, then Zeus alone. For example, "8581,8083" has AFA
            // and Zeus but not the second Zeus entry, so it gets LICENSE_INDEX_2_AFA.
            if (hasUpgrade && hasAFA) {
                modelName = modelNameMap.get(StorageConstants.LICENSE_INDEX_3_BOTH_UPGRADE_AFA);
            } else if (hasUpgrade) {
                modelName = modelNameMap.get(StorageConstants.LICENSE_INDEX_1_UPGRADE);
            } else if (hasZeus && hasZeusAFA) {
                modelName = modelNameMap.get(StorageConstants.LICENSE_INDEX_5_ZEUS_AFA);
            } else if (hasAFA) {
                modelName = modelNameMap.get(StorageConstants.LICENSE_INDEX_2_AFA);
            } else if (hasZeus) {
                modelName = modelNameMap.get(StorageConstants.LICENSE_INDEX_4_ZEUS);
            }
        }
        
        // Can be null when the map has no entry for the chosen index, including the base index
        // when no branch applies.
        return modelName;
    }
}
