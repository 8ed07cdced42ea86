/*
 * Gives each constant seven fixed strings: an ID, two model codes and four display names, one for
 * each VendorType that getModelByVendorType handles. The static finders scan values() in
 * declaration order and return the first match or null. Two public static maps are filled once the
 * constants exist: one is keyed by the first string, and the other gives each constant's
 * StorageModel, which getStorageModel reads.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.base.model.name.ModelNameConstants;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.HashMap;
import java.util.Map;

public enum VirtualStorageModelEnum {

    // RAID Manager の仮想TypeID,USPv等初期 ,DKCの仮想機種,国内向け名称,海外向け名称,HP統一モデル,HP再OEM名称
    HM850HAFA("M850HF", "0x1524", "F8H0", ModelNameConstants.HM850H_SINGLE_MODEL_NAMES.get(1), ModelNameConstants.HM850H_SINGLE_MODEL_NAMES.get(1), null, null) ,
    HM850M3AFA("M850M3F", "0x1523", "F8M3", ModelNameConstants.HM850M_SINGLE_MODEL_NAMES.get(1), ModelNameConstants.HM850M_SINGLE_MODEL_NAMES.get(1), null, null) ,
    HM850S2AFA("M850S2F", "0x1522", "F8S2", ModelNameConstants.HM850S2_SINGLE_MODEL_NAMES.get(1), ModelNameConstants.HM850S2_SINGLE_MODEL_NAMES.get(1), null, null) ,
    HM850S1AFA("M850S1F", "0x1521", "F8S1", ModelNameConstants.HM850S1_SINGLE_MODEL_NAMES.get(1), ModelNameConstants.HM850S1_SINGLE_MODEL_NAMES.get(1), null, null) ,
    /**
     * This entry and the ones below it use index 0 of the same name lists whose index 1 the four
     * entries above use. Each pair therefore gets different display names but maps to the same
     * StorageModel in the table further down.
     */
    HM850H("M850H", "0x1514", "G8H0", ModelNameConstants.HM850H_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM850H_SINGLE_MODEL_NAMES.get(0), null, null) ,
    HM850M3("M850M3", "0x1513", "G8M3", ModelNameConstants.HM850M_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM850M_SINGLE_MODEL_NAMES.get(0), null, null) ,
    HM850S2("M850S2", "0x1512", "G8S2", ModelNameConstants.HM850S2_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM850S2_SINGLE_MODEL_NAMES.get(0), null, null) ,
    HM850S1("M850S1", "0x1511", "G8S1", ModelNameConstants.HM850S1_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM850S1_SINGLE_MODEL_NAMES.get(0), null, null) ,
    HM850S0("M850S0", "0x1510", "G8S0", ModelNameConstants.HM850S0_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM850S0_SINGLE_MODEL_NAMES.get(0), null, null) ,
    HM850XS("M850XS", "0x1509", "G8XS", ModelNameConstants.HM850XS_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM850XS_SINGLE_MODEL_NAMES.get(0), null, null) ,
    /**
     * All four name columns hold the same literal, so getModelByVendorType returns the same text
     * for every handled vendor type.
     */
    HM800H("M8H", "0x1413", "H803", "VSP G800 and VSP F800", "VSP G800 and VSP F800", "VSP G800 and VSP F800", "VSP G800 and VSP F800") ,
    HM800M("M8M", "0x1412", "H802", "VSP G400/G600 and VSP F400/F600", "VSP G400/G600 and VSP F400/F600", "VSP G400/G600 and VSP F400/F600", "VSP G400/G600 and VSP F400/F600") ,
    /**
     * The first and third name columns take a literal, while the second and fourth read index 1 of
     * a name list. The display name therefore depends on which VendorType is asked for.
     */
    HM800S("M8S", "0x1411", "H801", "VSP G100/G200", ModelNameConstants.HM800S_SINGLE_MODEL_NAMES.get(1), "VSP G100/G200", ModelNameConstants.HM800S_SINGLE_MODEL_NAMES.get(1)) ,
    HM700("M7", "0x1300", "H700", ModelNameConstants.HM700_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM700_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM700_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.HM700_SINGLE_MODEL_NAMES.get(0)) ,
    /**
     * Both RAID900 entries pass null as the DKC model, so getEnumByDkcVirtualModel never returns
     * them. They also share their last two names, so a getEnumByDisplayName search on those
     * columns reaches RAID900HYBRID before RAID900AFA.
     */
    RAID900HYBRID("R9G", "0x0510", null , "VSP 5000 series hybrid", "VSP 5000 series hybrid", ModelNameConstants.R900_SINGLE_MODEL_NAMES.get(4) , ModelNameConstants.R900_SINGLE_MODEL_NAMES.get(5) ) ,
    RAID900AFA("R9F", "0x0520", null , "VSP 5000 series AFA", "VSP 5000 series AFA", ModelNameConstants.R900_SINGLE_MODEL_NAMES.get(4) , ModelNameConstants.R900_SINGLE_MODEL_NAMES.get(5) ) ,
    RAID800("R8", "0x0400", "R800" , "VSP G1000/G1500 and VSP F1500", "VSP G1000/G1500 and VSP F1500", ModelNameConstants.R800_SINGLE_MODEL_NAMES.get(3) , ModelNameConstants.R800_SINGLE_MODEL_NAMES.get(4)) ,
    RAID700("R7", "0x0300", "R700" , ModelNameConstants.R700_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.R700_SINGLE_MODEL_NAMES.get(0), ModelNameConstants.R700_SINGLE_MODEL_NAMES.get(1) , ModelNameConstants.R700_SINGLE_MODEL_NAMES.get(2)) ,
    RAID600RK("RK6", "0x0201", "R601", "USP VM", "USP VM", "XP20000", "H20000") ,
    RAID600( "R6", "0x0200", "R600", "USP V", "USP V", "XP24000", "H24000") ,
    RAID500RK("RK5", "0x0101", "R501", "NSC", "NSC", "XP10000", "H10000") ,
    RAID500("R5", "0x0100", "R500", "USP", "USP", "XP12000", "H12000") ,
    // ここから DevFW
    DF850XS("D8X", "0x2021", "D851", "HUS110", "HUS110", "HUS110" , "HUS110") ,
    DF850X("D8S", "0x2022", "D852", "HUS130", "HUS130", "HUS130" , "HUS130") ,
    DF850MH("D8M", "0x2023", "D853", "HUS150", "HUS150", "HUS150" , "HUS150") ;

    /**
     * This is the key in rmVirtualIdToEnum. The shown values are all distinct, so no put there
     * overwrites another.
     */
    private final String raidManagerVirtualTypeId ;
    private final String rmiVirtualModel ;
    /**
     * This is null for the two RAID900 entries, which is why getEnumByDkcVirtualModel checks for
     * null before comparing.
     */
    private final String dkcVirtualModel ;
    private final String modelForHitachiJp ;
    private final String modelForHitachiOverSea ;
    /**
     * This field and the next are null for every HM850 entry. For the two vendor types that read
     * them, getModelByVendorType returns null, and getEnumByDisplayName never returns an HM850
     * entry.
     */
    private final String modelForHp ;
    private final String modelForHpReOem ;

    private VirtualStorageModelEnum(String raidManagerVirtualTypeId, String rmiVirtualModel, String dkcVirtualModel,
                                String modelForHitachiJp, String modelForHitachiOverSea, String modelForHp, String modelForHpReOem) {
        this.raidManagerVirtualTypeId = raidManagerVirtualTypeId ;
        this.rmiVirtualModel = rmiVirtualModel ;
        this.dkcVirtualModel = dkcVirtualModel ;
        this.modelForHitachiJp = modelForHitachiJp ;
        this.modelForHitachiOverSea = modelForHitachiOverSea ;
        this.modelForHp = modelForHp ;
        this.modelForHpReOem = modelForHpReOem ;
    }

    /**
     * <pre>
     * プロパティ {@literal raidManagerVirtualTypeId} のgetterです。
     * @return プロパティ {@literal raidManagerVirtualTypeId} を戻します。
     */
    public String getRaidManagerVirtualTypeId() {
        return raidManagerVirtualTypeId;
    }

    public String getRmiVirtualModel() {
        return rmiVirtualModel;
    }

    public String getDkcVirtualModel() {
        return dkcVirtualModel;
    }

    /**
     * <pre>
     * プロパティ {@literal modelForHitachiJp} のgetterです。
     * @return プロパティ {@literal modelForHitachiJp} を戻します。
     */
    public String getModelForHitachiJp() {
        return modelForHitachiJp;
    }

    /**
     * <pre>
     * プロパティ {@literal modelForHitachiOverSea} のgetterです。
     * @return プロパティ {@literal modelForHitachiOverSea} を戻します。
     */
    public String getModelForHitachiOverSea() {
        return modelForHitachiOverSea;
    }

    /**
     * <pre>
     * プロパティ {@literal modelForHp} のgetterです。
     * @return プロパティ {@literal modelForHp} を戻します。
     */
    public String getModelForHp() {
        return modelForHp;
    }

    /**
     * <pre>
     * プロパティ {@literal modelForHpReOem} のgetterです。
     * @return プロパティ {@literal modelForHpReOem} を戻します。
     */
    public String getModelForHpReOem() {
        return modelForHpReOem;
    }

    /**
     * VendorTypeに応じた表示名に対応する{@link VirtualStorageModelEnum}を取得する。 見つからない場合はnullを返す。
     *
     * @param dispName
     * @param vendorType
     * @return
     */
    public static VirtualStorageModelEnum getEnumByDisplayName(String dispName, VendorType vendorType) {
        // The comparison is exact and case-sensitive, and a null dispName throws
        // NullPointerException on the first constant. Constants whose column is null never match,
        // and a null vendorType fails inside getModelByVendorType.
        for (VirtualStorageModelEnum e : VirtualStorageModelEnum.values()) {
            if (dispName.equals(e.getModelByVendorType(vendorType))) { return e; }
        }
        return null;
    }

    /**
     * DKCの仮想機種から対応する列挙型を取得します。
     * @param vdkcModel DKCの仮想機種
     * @return 対応する列挙型
     */
    public static VirtualStorageModelEnum getEnumByDkcVirtualModel(String vdkcModel) {
        VirtualStorageModelEnum result = null;
        for(VirtualStorageModelEnum e : values()) {
            // The null check lets the RAID900 entries be skipped. Case is ignored, so "r600" finds
            // RAID600, while a null argument matches nothing and leaves result null.
            if(e.getDkcVirtualModel() != null && e.getDkcVirtualModel().equalsIgnoreCase(vdkcModel)) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * The switch on a null vendorType throws NullPointerException. Each handled constant returns
     * its own column, which may itself be null.
     */
    public String getModelByVendorType(VendorType vendorType) {
        String modelForVendorType = "" ;
        switch(vendorType) {
            case HITACHI_OVERSEA : {
                modelForVendorType = this.getModelForHitachiOverSea();
                break ;
            }
            case HITACHI_JP : {
                modelForVendorType = this.getModelForHitachiJp();
                break ;
            }
            case HP_OVERSEA : {
                modelForVendorType = this.getModelForHp();
                break ;
            }
            case HP_JP : {
                modelForVendorType = this.getModelForHpReOem();
                break ;
            }
            // This branch is reached by any VendorType constant other than the four above. The
            // initial empty string comes back only if Assert.fail() returns normally.
            default : {
                Assert.fail();
            }
        }
        return modelForVendorType;
    }

    /**
     * This map is filled during class initialization, after all constants exist, by the instance
     * initializer of an anonymous HashMap subclass. For example, get("R9F") yields RAID900AFA, and
     * an unknown ID yields null.
     */
    public static final Map<String, VirtualStorageModelEnum> rmVirtualIdToEnum = new HashMap<String, VirtualStorageModelEnum>() {
        // This is declared because the anonymous subclass inherits Serializable from HashMap.
        private static final long serialVersionUID = 1L;
        {
            for (VirtualStorageModelEnum virtualStorageModelEnum : VirtualStorageModelEnum.values()) {
                put(virtualStorageModelEnum.getRaidManagerVirtualTypeId(), virtualStorageModelEnum);
            }
        }
    };

    /**
     * Each of the 25 constants gets an entry here. Paired AFA and plain entries share one model,
     * as do the RAID900 entries, and the RAID600, RAID500 and DF850 entries all map to UNKNOWN.
     */
    public static final Map<VirtualStorageModelEnum, StorageModel> virtaulStorageModelEnumToStorageModel = new HashMap<VirtualStorageModelEnum, StorageModel>() {
        private static final long serialVersionUID = 1L;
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
            put(RAID900AFA, StorageModel.R900);
            put(RAID900HYBRID, StorageModel.R900);
            put(RAID800, StorageModel.R800);
            put(RAID700, StorageModel.R700);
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
     * @return 対応する{@link StorageModel}
     */
    public StorageModel getStorageModel() {
        // Because the map above covers every constant, this returns non-null only while nothing
        // elsewhere removes or replaces entries in that public HashMap.
        return virtaulStorageModelEnumToStorageModel.get(this) ;
    }
}
