/*
 * Describes each virtual storage model by three identifiers and four vendor-specific display
 * names, and offers lookups in both directions. getModelByVendorType picks the display-name column
 * for a VendorType, and getEnumByDisplayName uses it to resolve a name back to a constant. Two
 * static maps are built during class initialisation, after the constants exist. The first indexes
 * constants by RAID Manager type ID, and the second links each constant to a StorageModel for
 * getStorageModel.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.dmn.base.StorageConstants;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.HashMap;
import java.util.Map;

public enum VirtualStorageModelEnum {
	/**
	 * The all-flash rows take element 1 of the StorageConstants name lists, while the rows from
	 * HM850H on take element 0 of the same lists. Their HP columns are null, so an HP vendor gets
	 * null from getModelByVendorType, and getEnumByDisplayName never returns these rows for HP.
	 */
	HM850HAFA("M850HF", "0x1524", "F8H0", StorageConstants.HM850H_SINGLE_MODEL_NAMES.get(1), StorageConstants.HM850H_SINGLE_MODEL_NAMES.get(1),null,null),

	HM850M3AFA("M850M3F", "0x1523", "F8M3", StorageConstants.HM850M_SINGLE_MODEL_NAMES.get(1), StorageConstants.HM850M_SINGLE_MODEL_NAMES.get(1), null,null),

	HM850S2AFA("M850S2F", "0x1522", "F8S2", StorageConstants.HM850S2_SINGLE_MODEL_NAMES.get(1), StorageConstants.HM850S2_SINGLE_MODEL_NAMES.get(1), null, null),

	HM850S1AFA("M850S1F", "0x1521", "F8S1", StorageConstants.HM850S1_SINGLE_MODEL_NAMES.get(1), StorageConstants.HM850S1_SINGLE_MODEL_NAMES.get(1), null,null),

	HM850H("M850H", "0x1514", "G8H0", StorageConstants.HM850H_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM850H_SINGLE_MODEL_NAMES.get(0), null,null),

	HM850M3("M850M3", "0x1513", "G8M3", StorageConstants.HM850M_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM850M_SINGLE_MODEL_NAMES.get(0), null,null),

	HM850S2("M850S2", "0x1512", "G8S2", StorageConstants.HM850S2_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM850S2_SINGLE_MODEL_NAMES.get(0), null,null),

	HM850S1("M850S1", "0x1511", "G8S1", StorageConstants.HM850S1_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM850S1_SINGLE_MODEL_NAMES.get(0),null,null),

	HM850S0("M850S0", "0x1510", "G8S0", StorageConstants.HM850S0_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM850S0_SINGLE_MODEL_NAMES.get(0), null,null),

	HM850XS("M850XS", "0x1509", "G8XS", StorageConstants.HM850XS_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM850XS_SINGLE_MODEL_NAMES.get(0),null,null),

	/********* M8 *******/
	HM800H("M8H", "0x1413", "H803", "VSP G800 and VSP F800",
			"VSP G800 and VSP F800",
			"VSP G800 and VSP F800",
			"VSP G800 and VSP F800"),

	/**
	 * HM800H and HM800M repeat one literal in all four vendor columns, so the vendor type does not
	 * change the name they match.
	 */
	HM800M("M8M", "0x1412", "H802", "VSP G400/G600 and VSP F400/F600",
			"VSP G400/G600 and VSP F400/F600",
			"VSP G400/G600 and VSP F400/F600",
			"VSP G400/G600 and VSP F400/F600"),

	/**
	 * HM800S mixes its sources. The HITACHI_JP and HP_OVERSEA columns hold the literal, while
	 * HITACHI_OVERSEA and HP_JP hold element 1 of HM800S_SINGLE_MODEL_NAMES.
	 */
	HM800S("M8S", "0x1411", "H801", "VSP G100/G200", StorageConstants.HM800S_SINGLE_MODEL_NAMES.get(1), "VSP G100/G200", StorageConstants.HM800S_SINGLE_MODEL_NAMES.get(1)),

	/******** M7 *******/
	HM700("M7", "0x1300", "H700", StorageConstants.HM700_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM700_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM700_SINGLE_MODEL_NAMES.get(0), StorageConstants.HM700_SINGLE_MODEL_NAMES.get(0)),

	/******* R8 *******/
	RAID800("R8", "0x0400", "R800",  "VSP G1000/G1500 and VSP F1500", "VSP G1000/G1500 and VSP F1500", StorageConstants.R800_SINGLE_MODEL_NAMES.get(3), StorageConstants.R800_SINGLE_MODEL_NAMES.get(4)),

	/******* R7 *******/
	RAID700("R7", "0x0300", "R700", StorageConstants.R700_SINGLE_MODEL_NAMES.get(0), StorageConstants.R700_SINGLE_MODEL_NAMES.get(0), StorageConstants.R700_SINGLE_MODEL_NAMES.get(1), StorageConstants.R700_SINGLE_MODEL_NAMES.get(2)),

	/******* RK6 ******/
	RAID600RK("RK6", "0x0201", "R601", "USP VM", "USP VM", "XP20000", "H20000"),

	/******* R6 ******/
	RAID600("R6", "0x0200", "R600", "USP V", "USP V", "XP24000", "H24000"),

	/******* RK5 *******/
	RAID500RK("RK5", "0x0101", "R501", "NSC", "NSC", "XP10000","H10000"),

	/******* R5 ******/
	RAID500("R5", "0x0100", "R500", "USP", "USP", "XP12000", "H12000"),

	/******* D8 X ******/
	DF850XS("D8X", "0x2021", "D851", "HUS110", "HUS110", "HUS110", "HUS110"),

	DF850X("D8S", "0x2022", "D852", "HUS130", "HUS130", "HUS130", "HUS130"),

	DF850MH("D8M", "0x2023", "D853", "HUS150", "HUS150", "HUS150", "HUS150"),

	/**
	 * The semicolon ends the constant list. A new constant also needs an entry in
	 * virtaulStorageModelEnumToStorageModel, or getStorageModel returns null for it.
	 */
	;

    // like M850S2
    private final String raidManagerVirtualTypeId;

    // like 0x1512
    private final String rmiVirtualModel;

    // Dkc Virtual Model, like G8S2
    private final String dkcVirtualModel;

    /**
     * Display name chosen for VendorType.HITACHI_JP. The three fields below serve HITACHI_OVERSEA,
     * HP_OVERSEA and HP_JP, in that order.
     */
    private final String modelForHitachiJp;

    private final String modelForHitachiOverSea;

    private final String modelForHp;

    private final String modelForHpReOem;

    private VirtualStorageModelEnum(String raidManagerVirtualTypeId,
                                    String rmiVirtualModel,
                                    String dkcVirtualModel,
                                    String modelForHitachiJp,
                                    String modelForHitachiOverSea,
                                    String modelForHp,
                                    String modelForHpReOem) {
        this.raidManagerVirtualTypeId = raidManagerVirtualTypeId;
        this.rmiVirtualModel = rmiVirtualModel;
        this.dkcVirtualModel = dkcVirtualModel;
        this.modelForHitachiJp = modelForHitachiJp;
        this.modelForHitachiOverSea = modelForHitachiOverSea;
        this.modelForHp = modelForHp;
        this.modelForHpReOem = modelForHpReOem;
    }

    public String getRaidManagerVirtualTypeId() {
        return raidManagerVirtualTypeId;
    }

    public String getRmiVirtualModel() {
        return rmiVirtualModel;
    }

    public String getDkcVirtualModel() {
        return dkcVirtualModel;
    }

    public String getModelForHitachiJp() {
        return modelForHitachiJp;
    }

    public String getModelForHitachiOverSea() {
        return modelForHitachiOverSea;
    }

    public String getModelForHp() {
        return modelForHp;
    }

    public String getModelForHpReOem() {
        return modelForHpReOem;
    }

    /**
     * Returns the first constant, in declaration order, whose column for vendorType equals
     * dispName exactly, or null if none does; for example, HUS130 gives DF850X for any of the four
     * vendors. A null dispName throws NullPointerException.
     */
    public static VirtualStorageModelEnum getEnumByDisplayName(String dispName,VendorType vendorType) {
        for (VirtualStorageModelEnum e : VirtualStorageModelEnum.values()) {
            if (dispName.equals(e.getModelByVendorType(vendorType))) {
                return e;
            }
        }
        return null;
    }

    /**
     * The match is case-insensitive, so g8s2 returns HM850S2. Every dkcVirtualModel is a non-null
     * literal, so a null argument just yields null.
     */
    public static VirtualStorageModelEnum getEnumByDkcVirtualModel(String vdkcModel) {
        VirtualStorageModelEnum result = null;

        for (VirtualStorageModelEnum e : VirtualStorageModelEnum.values()) {
            if (e.getDkcVirtualModel().equalsIgnoreCase(vdkcModel)) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * A null vendorType throws NullPointerException at the switch. Each of the four listed vendors
     * reads one column. Any other value reaches Assert.fail(), and the empty string is returned
     * only if that call returns.
     */
    public String getModelByVendorType(VendorType vendorType) {
        String modelForVendorType = "";
        switch (vendorType){
            case HITACHI_OVERSEA:
                modelForVendorType = getModelForHitachiOverSea();
                break;
            case HITACHI_JP:
                modelForVendorType = getModelForHitachiJp();
                break;
            case HP_OVERSEA:
                modelForVendorType = getModelForHp();
                break;
            case HP_JP:
                modelForVendorType = getModelForHpReOem();
                break;
            default:
                Assert.fail();
                break;
        }
        return modelForVendorType;
    }

    /**
     * Built once by an anonymous HashMap subclass, after all constants exist, and keyed by
     * raidManagerVirtualTypeId. Matching is exact, so M850S2 finds HM850S2 but m850s2 finds
     * nothing. All current IDs differ; with a duplicate, the later constant would overwrite the
     * earlier one.
     */
    public static final
    Map<String, VirtualStorageModelEnum> rmVirtualIdToEnum = new HashMap<String, VirtualStorageModelEnum>() {
        {
            for (VirtualStorageModelEnum e : VirtualStorageModelEnum.values()) {
                put(e.getRaidManagerVirtualTypeId(), e);
            }
        }
    };

    /**
     * Each all-flash constant shares its StorageModel with its non-flash partner; for example,
     * HM850HAFA and HM850H both map to StorageModel.HM850H, and HM850M3 maps to
     * StorageModel.HM850M. The R5, R6, RK and DF850 rows map to UNKNOWN. Each of the 23 constants
     * has an entry.
     */
    public static final
    Map<VirtualStorageModelEnum, StorageModel> virtaulStorageModelEnumToStorageModel = new HashMap<VirtualStorageModelEnum, StorageModel>() {
        {
            put(HM850HAFA, StorageModel.HM850H);
            put(HM850M3AFA, StorageModel.HM850M);
            put(HM850S2AFA, StorageModel.HM850S2);
            put(HM850S1AFA, StorageModel.HM850S1);

            put(HM850H, StorageModel.HM850H);
            put(HM850M3, StorageModel.HM850M);
            put(HM850S2, StorageModel.HM850S2);
            put(HM850S1, StorageModel.HM850S1);
            put(HM850S0, StorageModel.HM850S0);
            put(HM850XS, StorageModel.HM850XS);

            put(HM800H, StorageModel.HM800H);
            put(HM800M, StorageModel.HM800M);
            put(HM800S, StorageModel.HM800S);

            put(HM700, StorageModel.HM700);

            put(RAID800, StorageModel.R800);
            put(RAID700, StorageModel.R700);

            // UNKNOWN
            put(RAID600RK, StorageModel.UNKNOWN);
            put(RAID600, StorageModel.UNKNOWN);
            put(RAID500RK, StorageModel.UNKNOWN);
            put(RAID500, StorageModel.UNKNOWN);

            put(DF850XS, StorageModel.UNKNOWN);
            put(DF850X, StorageModel.UNKNOWN);
            put(DF850MH, StorageModel.UNKNOWN);
        }
    };

    /**
     * Every current constant is a key in the map, so this returns non-null once class
     * initialisation has finished.
     */
    public StorageModel getStorageModel() {

        return virtaulStorageModelEnumToStorageModel.get(this);
    }
}
