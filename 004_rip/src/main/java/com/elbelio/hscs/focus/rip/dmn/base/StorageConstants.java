/*
 * Builds fixed lookup tables that turn a storage model number, a VendorType and a license index
 * into a display model name, plus per-model lists of those names, file locations and identifier
 * strings. STORAGE_MODELS is filled in the static block from StorageModel model numbers, down
 * through per-vendor maps to per-license-index names. The index constants and the nested maps are
 * declared above that block, so Java's textual initialization order has them ready when it runs. A
 * full lookup chains three get calls; every level is a HashMap, so a missing key at any level
 * yields null.
 */
package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage constants.
 */
public class StorageConstants {
    /**
     * Private name strings shared by the license tables and the flat name lists below, so both
     * hold the same text for a model.
     */
    private static final String VSP_G100 = "VSP G100";
    private static final String VSP_G200 = "VSP G200";
    private static final String VSP_G400 = "VSP G400";
    private static final String VSP_G600 = "VSP G600";
    private static final String VSP_F400 = "VSP F400";
    private static final String VSP_F600 = "VSP F600";
    private static final String VSP_G800 = "VSP G800";
    private static final String VSP_F800 = "VSP F800";
    private static final String VSP_G1000 = "VSP G1000";
    private static final String VSP_G1500 = "VSP G1500";
    private static final String VSP_F1500 = "VSP F1500";
    private static final String XP7 = "XP7";
    private static final String VX7 = "VX7";
    private static final String VSP = "VSP";
    private static final String P9500 = "P9500";
    private static final String VP9500 = "VP9500";
    private static final String HUS_VM = "HUS VM";
    
    /**
     * Outer table keyed by StorageModel.getModelNumber(), for example
     * STORAGE_MODELS.get(StorageModel.HM800M.getModelNumber()).get(VendorType.HITACHI_JP).get(LICENSE_INDEX_3_BOTH_UPGRADE_AFA)
     * returns VSP_F600.
     */
    public static final Map<Integer, Map<VendorType, Map<Integer, String>>> STORAGE_MODELS = new HashMap<Integer, Map<VendorType, Map<Integer, String>>>();
    
    /**
     * Per-model vendor maps; only R800 and R700 get entries for VendorType.HP_OVERSEA and HP_JP,
     * so the other models return null for those vendors.
     */
    private static final Map<VendorType, Map<Integer, String>> HM800S_MODEL_NAMES = new HashMap<VendorType, Map<Integer, String>>();
    private static final Map<VendorType, Map<Integer, String>> HM800M_MODEL_NAMES = new HashMap<VendorType, Map<Integer, String>>();
    private static final Map<VendorType, Map<Integer, String>> HM800H_MODEL_NAMES = new HashMap<VendorType, Map<Integer, String>>();
    private static final Map<VendorType, Map<Integer, String>> R800_MODEL_NAMES = new HashMap<VendorType, Map<Integer, String>>();
    private static final Map<VendorType, Map<Integer, String>> R700_MODEL_NAMES = new HashMap<VendorType, Map<Integer, String>>();
    private static final Map<VendorType, Map<Integer, String>> HM700_MODEL_NAMES = new HashMap<VendorType, Map<Integer, String>>();
    
    /**
     * Innermost maps from license index to name, one per model and vendor pair, each filled only
     * with the indices that model supports.
     */
    private static final Map<Integer, String> HM800S_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> HM800S_HITACHI_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> HM800M_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> HM800M_HITACHI_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> HM800H_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> HM800H_HITACHI_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R800_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R800_HITACHI_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R800_HP_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R800_HP_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R700_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R700_HITACHI_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R700_HP_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> R700_HP_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> HM700_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> HM700_HITACHI_JP_LICENSE_NAMES = new HashMap<Integer, String>();
    
    /**
     * Integer keys for the license-index maps; HashMap matches keys by equals, so an autoboxed int
     * such as 2 finds LICENSE_INDEX_2_AFA. They are not compile-time constants, so they must stay
     * declared above the static block or the puts would store null keys.
     */
    public static final Integer LICENSE_INDEX_0_BASE = new Integer(0);
    public static final Integer LICENSE_INDEX_1_UPGRADE = new Integer(1);
    public static final Integer LICENSE_INDEX_2_AFA = new Integer(2);
    public static final Integer LICENSE_INDEX_3_BOTH_UPGRADE_AFA = new Integer(3);
    public static final Integer LICENSE_INDEX_4_ZEUS = new Integer(4);
    public static final Integer LICENSE_INDEX_5_ZEUS_AFA = new Integer(5);
    
    /**
     * Each list holds exactly the distinct names its model's license maps can return, across all
     * vendors, assigned once in the static block.
     */
    public static final List<String> HM800S_SINGLE_MODEL_NAMES;
    public static final List<String> HM800M_SINGLE_MODEL_NAMES;
    public static final List<String> HM800H_SINGLE_MODEL_NAMES;
    public static final List<String> R800_SINGLE_MODEL_NAMES;
    public static final List<String> R700_SINGLE_MODEL_NAMES;
    public static final List<String> HM700_SINGLE_MODEL_NAMES;
    
    static {
        // HM800S only has base and upgrade indices, so asking it for LICENSE_INDEX_2_AFA or 3
        // returns null.
        HM800S_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G100);
        HM800S_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_1_UPGRADE, VSP_G200);
        
        HM800S_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G100);
        HM800S_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_1_UPGRADE, VSP_G200);
        
        HM800S_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, HM800S_HITACHI_OVERSEA_LICENSE_NAMES);
        HM800S_MODEL_NAMES.put(VendorType.HITACHI_JP, HM800S_HITACHI_JP_LICENSE_NAMES);
        
        // The vendor map is attached to STORAGE_MODELS under the model number returned by
        // StorageModel; two models with the same number would overwrite each other here.
        STORAGE_MODELS.put(StorageModel.HM800S.getModelNumber(), HM800S_MODEL_NAMES);
        
        HM800M_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G400);
        HM800M_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_1_UPGRADE, VSP_G600);
        HM800M_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_2_AFA, VSP_F400);
        HM800M_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_3_BOTH_UPGRADE_AFA, VSP_F600);
        
        HM800M_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G400);
        HM800M_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_1_UPGRADE, VSP_G600);
        HM800M_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_2_AFA, VSP_F400);
        HM800M_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_3_BOTH_UPGRADE_AFA, VSP_F600);
        
        HM800M_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, HM800M_HITACHI_OVERSEA_LICENSE_NAMES);
        HM800M_MODEL_NAMES.put(VendorType.HITACHI_JP, HM800M_HITACHI_JP_LICENSE_NAMES);
        
        STORAGE_MODELS.put(StorageModel.HM800M.getModelNumber(), HM800M_MODEL_NAMES);
        
        HM800H_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G800);
        // HM800H has no LICENSE_INDEX_1_UPGRADE or LICENSE_INDEX_3 entry, so only indices 0 and 2
        // resolve for it.
        HM800H_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_2_AFA, VSP_F800);
        
        HM800H_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G800);
        HM800H_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_2_AFA, VSP_F800);
        
        HM800H_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, HM800H_HITACHI_OVERSEA_LICENSE_NAMES);
        HM800H_MODEL_NAMES.put(VendorType.HITACHI_JP, HM800H_HITACHI_JP_LICENSE_NAMES);
        
        STORAGE_MODELS.put(StorageModel.HM800H.getModelNumber(), HM800H_MODEL_NAMES);
        
        R800_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G1000);
        R800_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G1000);
        
        // For the HP vendor types the name depends only on vendor, not on index: HP_OVERSEA gives
        // XP7 and HP_JP gives VX7 for indices 0, 4 and 5 alike.
        R800_HP_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, XP7);
        R800_HP_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VX7);
        
        // R800 uses LICENSE_INDEX_4 and 5 instead of 1 to 3, so an HM800-style index like
        // LICENSE_INDEX_2_AFA returns null here.
        R800_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_4_ZEUS, VSP_G1500);
        R800_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_4_ZEUS, VSP_G1500);
        
        R800_HP_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_4_ZEUS, XP7);
        R800_HP_JP_LICENSE_NAMES.put(LICENSE_INDEX_4_ZEUS, VX7);
        
        R800_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_5_ZEUS_AFA, VSP_F1500);
        R800_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_5_ZEUS_AFA, VSP_F1500);
        
        R800_HP_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_5_ZEUS_AFA, XP7);
        R800_HP_JP_LICENSE_NAMES.put(LICENSE_INDEX_5_ZEUS_AFA, VX7);
        
        R800_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, R800_HITACHI_OVERSEA_LICENSE_NAMES);
        R800_MODEL_NAMES.put(VendorType.HITACHI_JP, R800_HITACHI_JP_LICENSE_NAMES);
        R800_MODEL_NAMES.put(VendorType.HP_OVERSEA, R800_HP_OVERSEA_LICENSE_NAMES);
        R800_MODEL_NAMES.put(VendorType.HP_JP, R800_HP_JP_LICENSE_NAMES);
        
        STORAGE_MODELS.put(StorageModel.R800.getModelNumber(), R800_MODEL_NAMES);
        
        // R700 knows only LICENSE_INDEX_0_BASE; each vendor maps it to one fixed name, such as
        // VP9500 for VendorType.HP_JP.
        R700_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP);
        R700_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP);
        
        R700_HP_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, P9500);
        R700_HP_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VP9500);
        
        R700_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, R700_HITACHI_OVERSEA_LICENSE_NAMES);
        R700_MODEL_NAMES.put(VendorType.HITACHI_JP, R700_HITACHI_JP_LICENSE_NAMES);
        R700_MODEL_NAMES.put(VendorType.HP_OVERSEA, R700_HP_OVERSEA_LICENSE_NAMES);
        R700_MODEL_NAMES.put(VendorType.HP_JP, R700_HP_JP_LICENSE_NAMES);
        
        STORAGE_MODELS.put(StorageModel.R700.getModelNumber(), R700_MODEL_NAMES);
        
        // HM700 resolves only LICENSE_INDEX_0_BASE, to HUS_VM for both of its vendors.
        HM700_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, HUS_VM);
        HM700_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, HUS_VM);
        
        HM700_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, HM700_HITACHI_OVERSEA_LICENSE_NAMES);
        HM700_MODEL_NAMES.put(VendorType.HITACHI_JP, HM700_HITACHI_JP_LICENSE_NAMES);
        
        STORAGE_MODELS.put(StorageModel.HM700.getModelNumber(), HM700_MODEL_NAMES);
        
        // Arrays.asList gives fixed-size lists backed by arrays, so add or remove throws while set
        // still changes an element.
        HM800S_SINGLE_MODEL_NAMES = Arrays.asList(VSP_G100, VSP_G200);
        HM800M_SINGLE_MODEL_NAMES = Arrays.asList(VSP_G400, VSP_G600, VSP_F400, VSP_F600);
        HM800H_SINGLE_MODEL_NAMES = Arrays.asList(VSP_G800, VSP_F800);
        // The R800 list is wrapped with Collections.unmodifiableList, so every change, including
        // set, throws UnsupportedOperationException.
        R800_SINGLE_MODEL_NAMES = Collections.unmodifiableList(Arrays.asList(VSP_G1000, VSP_G1500, VSP_F1500, XP7, VX7));
        R700_SINGLE_MODEL_NAMES = Arrays.asList(VSP, P9500, VP9500);
        HM700_SINGLE_MODEL_NAMES = Arrays.asList(HUS_VM);
    }
    
    /**
     * Relative directory built with the platform separator; on a system using slashes it reads
     * san/SN2/SN2Files/data/base/init.
     */
    public static final String SVP_PROP_PATH = "san" + File.separator + "SN2" + File.separator + "SN2Files" + File.separator + "data" + File.separator
            + "base" + File.separator + "init";
    public static final String SVP_PRODUCTDATA_PROP_FILE_NAME = "ProductData.properties";
    public static final String MAPP_DKC_PROP_FILE_NAME = "dkc.properties";
    
    /**
     * PPID values are kept as strings, so matching them against text needs String.equals rather
     * than numeric comparison; a comma is the delimiter kept alongside them.
     */
    public static final String PPIDS_DELIMITER = ",";
    public static final String PPID_HM800_VALUE_AFA = "8581";
    public static final String PPID_HM800_VALUE_UPGRADE = "8577";
    public static final String PPID_R850_VALUE = "8083";
    public static final String PPID_ZEUS_VALUE_AFA = "8081";
    /**
     * Family name strings, kept apart from StorageModel model numbers and from the display names
     * used in the tables above.
     */
    public static final String HM800 = "HM800";
    public static final String HM700 = "HM700";
    public static final String RAID800 = "RAID800";
    public static final String RAID700 = "RAID700";
    public static final String RAID500 = "RAID500";
    public static final String RAID600 = "RAID600";
    
}
