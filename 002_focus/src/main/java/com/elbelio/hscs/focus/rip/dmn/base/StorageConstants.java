/*
 * Holds fixed storage model names and builds, once at class load, a three-level lookup from model
 * number to vendor type to license index to model name. The static block fills each per-vendor
 * license table and links those tables into a per-model map. It then registers that map in
 * STORAGE_MODELS under the StorageModel's model number. Alongside the lookup sit the flat name
 * lists for each model family, the properties directory used by DmnUtil.getPropertyInfoForSVP, and
 * a few file names and identifier strings.
 */
package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageConstants {
	
	/**
	 * Each name is defined once and reused as both a map value and a list element, so a change
	 * here reaches the lists and STORAGE_MODELS together.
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
	private static final String XP7 = "XP7";
	private static final String VX7 = "VX7";
	
	private static final String VSP = "VSP";
	private static final String P9500 = "P9500";
	private static final String VP9500 = "VP9500";
	
	private static final String HUS_VM = "HUS VM";

	/**
	 * Read as STORAGE_MODELS.get(modelNumber).get(vendorType).get(licenseIndex). For example, the
	 * model number of StorageModel.HM800M, either vendor type it registers and
	 * LICENSE_INDEX_3_BOTH_UPGRADE_AFA yield VSP_F600. Any level can return null: an unregistered
	 * model number, a vendor type the model has no table for, or an index its table skips.
	 */
	public static final Map<Integer, Map<VendorType, Map<Integer, String>>> STORAGE_MODELS = new HashMap<>();
	
	/**
	 * Per-model tables keyed by vendor type. Each is filled in the static block and stored by
	 * reference in STORAGE_MODELS, so a lookup returns this same object.
	 */
	private static final Map<VendorType, Map<Integer, String>> HM800S_MODEL_NAMES = new HashMap<>();
	private static final Map<VendorType, Map<Integer, String>> HM800M_MODEL_NAMES = new HashMap<>();
	private static final Map<VendorType, Map<Integer, String>> HM800H_MODEL_NAMES = new HashMap<>();
	private static final Map<VendorType, Map<Integer, String>> R800_MODEL_NAMES = new HashMap<>();
	private static final Map<VendorType, Map<Integer, String>> R700_MODEL_NAMES = new HashMap<>();
	private static final Map<VendorType, Map<Integer, String>> HM700_MODEL_NAMES = new HashMap<>();
	
	/**
	 * Per-vendor tables keyed by license index. Each vendor type gets its own map even where the
	 * contents match, so the vendor entries of one model never share an object.
	 */
	private static final Map<Integer, String> HM800S_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> HM800S_HITACHI_JP_LICENSE_NAMES = new HashMap<>();
	
	private static final Map<Integer, String> HM800M_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> HM800M_HITACHI_JP_LICENSE_NAMES = new HashMap<>();
	
	private static final Map<Integer, String> HM800H_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> HM800H_HITACHI_JP_LICENSE_NAMES = new HashMap<>();
	
	private static final Map<Integer, String> R800_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> R800_HITACHI_JP_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> R800_HP_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> R800_HP_JP_LICENSE_NAMES = new HashMap<>();
	
	private static final Map<Integer, String> R700_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> R700_HITACHI_JP_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> R700_HP_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> R700_HP_JP_LICENSE_NAMES = new HashMap<>();
	
	private static final Map<Integer, String> HM700_HITACHI_OVERSEA_LICENSE_NAMES = new HashMap<>();
	private static final Map<Integer, String> HM700_HITACHI_JP_LICENSE_NAMES = new HashMap<>();
	
	/**
	 * Boxed keys: HashMap matches by equals, so a lookup with any Integer or autoboxed int of the
	 * same value finds the entry, not only these instances. These and all the maps above are
	 * declared before the static block, which needs them non-null; static initializers run in
	 * textual order.
	 */
	public static final Integer LICENSE_INDEX_0_BASE = new Integer(0);
	public static final Integer LICENSE_INDEX_1_UPGRADE = new Integer(1);
	public static final Integer LICENSE_INDEX_2_AFA = new Integer(2);
	public static final Integer LICENSE_INDEX_3_BOTH_UPGRADE_AFA = new Integer(3);
	
	// SINGLE MODEL NAMES
	public static final List<String> HM800S_SINGLE_MODEL_NAMES = Arrays.asList(VSP_G100, VSP_G200);
	/**
	 * The four names follow the same order as license indexes 0 to 3 in the matching maps below,
	 * so list position equals license index here.
	 */
	public static final List<String> HM800M_SINGLE_MODEL_NAMES = Arrays.asList(VSP_G400, VSP_G600, VSP_F400, VSP_F600);
	/**
	 * Position 1 holds the name that the matching maps store under LICENSE_INDEX_2_AFA, so
	 * position and license index differ in this list.
	 */
	public static final List<String> HM800H_SINGLE_MODEL_NAMES = Arrays.asList(VSP_G800, VSP_F800);
	/**
	 * Holds one name per vendor type rather than per license index. The maps below store each of
	 * these names under LICENSE_INDEX_0_BASE for a different vendor type.
	 */
	public static final List<String> R800_SINGLE_MODEL_NAMES = Arrays.asList(VSP_G1000, XP7, VX7);
	public static final List<String> R700_SINGLE_MODEL_NAMES = Arrays.asList(VSP, P9500, VP9500);
	/**
	 * Arrays.asList gives fixed-size lists, so add or remove on any of these throws
	 * UnsupportedOperationException, while set still writes through.
	 */
	public static final List<String> HM700_SINGLE_MODEL_NAMES = Arrays.asList(HUS_VM);
	
	static {
		// HM800S SINGLE
		HM800S_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G100);
		// Both vendor types get the same two entries, indexes 0 and 1 only, so index 2 or 3
		// returns null for this model.
		HM800S_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_1_UPGRADE, VSP_G200);
		HM800S_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G100);
		HM800S_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_1_UPGRADE, VSP_G200);
		
		// Links only two vendor tables; the other two vendor types used by later blocks are
		// absent, so they return null for this model.
		HM800S_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, HM800S_HITACHI_OVERSEA_LICENSE_NAMES);
		HM800S_MODEL_NAMES.put(VendorType.HITACHI_JP, HM800S_HITACHI_JP_LICENSE_NAMES);
		
		// The key is the model number from StorageModel. If two models returned the same number,
		// the later put would replace the earlier map.
		STORAGE_MODELS.put(StorageModel.HM800S.getModelNumber(), HM800S_MODEL_NAMES);
		
		// HM800M SINGLE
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
		
		// HM800H SINGLE
		HM800H_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G800);
		// Index 1 is skipped, so LICENSE_INDEX_1_UPGRADE and LICENSE_INDEX_3_BOTH_UPGRADE_AFA
		// return null for this model, while 0 and 2 resolve.
		HM800H_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_2_AFA, VSP_F800);
		HM800H_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G800);
		HM800H_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_2_AFA, VSP_F800);
				
		HM800H_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, HM800H_HITACHI_OVERSEA_LICENSE_NAMES);
		HM800H_MODEL_NAMES.put(VendorType.HITACHI_JP, HM800H_HITACHI_JP_LICENSE_NAMES);
				
		STORAGE_MODELS.put(StorageModel.HM800H.getModelNumber(), HM800H_MODEL_NAMES);
		
		// R800 SINGLE
		R800_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G1000);
		R800_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP_G1000);
		// The two further vendor types map index 0 to their own names, XP7 and VX7, instead of
		// VSP_G1000.
		R800_HP_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, XP7);
		R800_HP_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VX7);
				
		R800_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, R800_HITACHI_OVERSEA_LICENSE_NAMES);
		R800_MODEL_NAMES.put(VendorType.HITACHI_JP, R800_HITACHI_JP_LICENSE_NAMES);
		// This model registers all four vendor types, unlike the two-vendor blocks above.
		R800_MODEL_NAMES.put(VendorType.HP_OVERSEA, R800_HP_OVERSEA_LICENSE_NAMES);
		R800_MODEL_NAMES.put(VendorType.HP_JP, R800_HP_JP_LICENSE_NAMES);
				
		STORAGE_MODELS.put(StorageModel.R800.getModelNumber(), R800_MODEL_NAMES);
		
		// R700 SINGLE
		R700_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP);
		R700_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VSP);
		R700_HP_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, P9500);
		R700_HP_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, VP9500);
						
		R700_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, R700_HITACHI_OVERSEA_LICENSE_NAMES);
		R700_MODEL_NAMES.put(VendorType.HITACHI_JP, R700_HITACHI_JP_LICENSE_NAMES);
		R700_MODEL_NAMES.put(VendorType.HP_OVERSEA, R700_HP_OVERSEA_LICENSE_NAMES);
		R700_MODEL_NAMES.put(VendorType.HP_JP, R700_HP_JP_LICENSE_NAMES);
						
		// Same four-vendor shape as the block above, with one index-0 entry per vendor.
		STORAGE_MODELS.put(StorageModel.R700.getModelNumber(), R700_MODEL_NAMES);
				
		// HM700 SINGLE
		HM700_HITACHI_OVERSEA_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, HUS_VM);
		HM700_HITACHI_JP_LICENSE_NAMES.put(LICENSE_INDEX_0_BASE, HUS_VM);
								
		HM700_MODEL_NAMES.put(VendorType.HITACHI_OVERSEA, HM700_HITACHI_OVERSEA_LICENSE_NAMES);
		HM700_MODEL_NAMES.put(VendorType.HITACHI_JP, HM700_HITACHI_JP_LICENSE_NAMES);

		// Last registration: after class init, STORAGE_MODELS holds the entries from six puts,
		// each with index 0 for every vendor type it registers.
		STORAGE_MODELS.put(StorageModel.HM700.getModelNumber(), HM700_MODEL_NAMES);
	}

	// SVP Properties
	public static final String SVP_PROP_PATH =
		    "san" + File.separator + "SN2" + File.separator
		        + "SN2Files" + File.separator + "data"
		        + File.separator + "base" + File.separator + "init";
	/**
	 * A bare name with no directory part. DmnUtil.getPropertyInfoForSVP builds its path as
	 * supervisorDir, then SVP_PROP_PATH, then fileName. With a '/' separator that gives
	 * san/SN2/SN2Files/data/base/init/ProductData.properties under the supervisor directory.
	 * Because SVP_PROP_PATH uses File.separator, the same code yields backslashes where that is
	 * the separator.
	 */
	public static final String SVP_PRODUCTDATA_PROP_FILE_NAME = "ProductData.properties";

		/**
		 * Another bare properties file name; like the one above, it carries no directory part.
		 */
		public static final String MAPP_DKC_PROP_FILE_NAME = "dkc.properties";
	/**
	 * Kept as a String, so it can be passed straight to String.split, where a comma has no special
	 * regex meaning.
	 */
	public static final String PPIDS_DELIMITER = ",";
	
	/**
	 * These IDs are held as text, so they must be compared with equals against strings, not as
	 * numeric values.
	 */
	public static final String PPID_HM800_VALUE_AFA = "8581";
	public static final String PPID_HM800_VALUE_UPGRADE = "8577";

	/**
	 * Family labels as plain strings, separate from the StorageModel numbers that key
	 * STORAGE_MODELS.
	 */
	public static final String HM800 = "HM800";
	public static final String HM700 = "HM700";
	public static final String RAID800 = "RAID800";
	public static final String RAID700 = "RAID700";

}
