/*
 * A fixed table of per-model resource limits, built once in the static initializer and read
 * through getMaxNumber. Each of six models gets an inner map keyed by resource type; "ldev" is the
 * only key filled in.
 */
package com.elbelio.hscs.focus.rip.dmn.base.model;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * ストレージのリソースの最大数を定義しています。
 *
 */
public final class StorageResourceMaxNumber {
    
    /**
     * The only resource key registered for any model.
     */
    public static final String STORAGE_RESOURCE_KEY_LDEV = "ldev";
    
    /**
     * ストレージのリソース種類をキーとして管理している、
     * ストレージ種別毎のリソースの最大数のマップを保持しています。
     */
    private static final Map<StorageModel, HashMap<String, Integer>> storageResourceMaxNumbers = new HashMap<>();
    
    /*
     * マップの初期化処理を行っています。
     */
    static {
        // 最大数が16384のストレージ
        storageResourceMaxNumbers.put(StorageModel.HM800H, new HashMap<String, Integer>());
        // Each model first gets an empty inner map, which is then fetched back and filled, so the
        // put of the inner map must come before the get.
        storageResourceMaxNumbers.get(StorageModel.HM800H).put(STORAGE_RESOURCE_KEY_LDEV, 16384);
        // 最大数が4096のストレージ
        storageResourceMaxNumbers.put(StorageModel.HM800M, new HashMap<String, Integer>());
        storageResourceMaxNumbers.get(StorageModel.HM800M).put(STORAGE_RESOURCE_KEY_LDEV, 4096);
        // 最大数が2048のストレージ
        storageResourceMaxNumbers.put(StorageModel.HM800S, new HashMap<String, Integer>());
        storageResourceMaxNumbers.get(StorageModel.HM800S).put(STORAGE_RESOURCE_KEY_LDEV, 2048);
        // HM700
        storageResourceMaxNumbers.put(StorageModel.HM700, new HashMap<String, Integer>());
        storageResourceMaxNumbers.get(StorageModel.HM700).put(STORAGE_RESOURCE_KEY_LDEV, 16384);
        // R800
        storageResourceMaxNumbers.put(StorageModel.R800, new HashMap<String, Integer>());
        // R800 and R700 share the largest limit, 65280.
        storageResourceMaxNumbers.get(StorageModel.R800).put(STORAGE_RESOURCE_KEY_LDEV, 65280);
        // R700
        storageResourceMaxNumbers.put(StorageModel.R700, new HashMap<String, Integer>());
        storageResourceMaxNumbers.get(StorageModel.R700).put(STORAGE_RESOURCE_KEY_LDEV, 65280);
    }
    
    /**
     * 引数のストレージ種別、リソース種別のリソースの最大数を返却します。
     * 
     * @param storageModel
     *            ストレージ種別
     * @param key
     *            取得するリソース種別
     * @return 引数のストレージ種別、リソース種別のリソースの最大数
     */
    public static Integer getMaxNumber(StorageModel storageModel, String key) {
        // A model with no entry makes the outer get return null, and the chained get then throws
        // NullPointerException; a registered model with an unknown key returns null.
        return storageResourceMaxNumbers.get(storageModel).get(key);
    }
}
