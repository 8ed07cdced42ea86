/*
 * Lists the LUN-manager RMI interface calls as IRmiInterfaceMeta constants. Its one constant is a
 * Factory-sequenced Get call whose class ID has the same name as the constant. Every constant
 * reports the Interface pattern and the LUNManager function type, along with the sequence type,
 * category and class ID fixed at construction.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

public enum RmiInterfaceLunManagerMeta implements IRmiInterfaceMeta {

    /**
     * Uses the three-argument constructor, so getClassId returns the named
     * RmiInterfaceLunManagerClassId entry.
     */
    LUNMgetAllLoginWWNStatus(
            RmiInterfaceSequenceType.Factory,
            RmiInterfaceCategory.Get,
            RmiInterfaceLunManagerClassId.LUNMgetAllLoginWWNStatus), ;

    /**
     * Constructor.
     * 
     * @param sequenceType The sequence type.
     * @param category The category.
     */
    RmiInterfaceLunManagerMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
        this(sequenceType, category, null);
    }

    /**
     * Constructor.
     * 
     * @param sequenceType The sequence type.
     * @param category The category.
     * @param classId The class ID for the factory-pattern.
     */
    RmiInterfaceLunManagerMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category, RmiInterfaceLunManagerClassId classId) {
        this.sequenceType = sequenceType;
        this.category = category;
        this.classId = classId;
    }

    @Override
    public RmiApiPattern getApiPattern() {
        return RmiApiPattern.Interface;
    }

    @Override
    public RmiApiFunctionType getFunctionType() {
        return RmiApiFunctionType.LUNManager;
    }

    @Override
    public RmiInterfaceSequenceType getSequenceType() {
        return this.sequenceType;
    }

    @Override
    public RmiInterfaceCategory getCategory() {
        return this.category;
    }

    /**
     * Returns the class ID fixed at construction, which is null only for constants built with the
     * two-argument constructor.
     */
    @Override
    public RmiInterfaceLunManagerClassId getClassId() {
        return this.classId;
    }

    private RmiInterfaceSequenceType sequenceType;
    private RmiInterfaceCategory category;
    private RmiInterfaceLunManagerClassId classId;

}
