/*
 * Lists the cache-function RMI interface calls as IRmiInterfaceMeta constants. Each constant holds
 * a sequence type, a category and, for Factory-sequenced entries, a class ID. Every constant
 * reports the Interface API pattern and the Cache function type. The cache caller and the cache
 * parser factory switch on these constants to pick the adapter method and the parser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

public enum RmiInterfaceCacheMeta implements IRmiInterfaceMeta {

    /**
     * Built with the two-argument constructor, so its class ID stays null.
     */
    GetPRMClass(
            RmiInterfaceSequenceType.Particular,
            RmiInterfaceCategory.Get
    ),

    /**
     * Factory-sequenced constants pass a class ID with the same name as the constant.
     */
    PRMsetSendClass(
            RmiInterfaceSequenceType.Factory,
            RmiInterfaceCategory.Set,
            RmiInterfaceCacheClassId.PRMsetSendClass
    ),

    RJiPRMgetProgress(
            RmiInterfaceSequenceType.Factory,
            RmiInterfaceCategory.Get,
            RmiInterfaceCacheClassId.RJiPRMgetProgress
    );

    /**
     * Delegates with a null class ID; in this enum only GetPRMClass uses this form.
     */
    RmiInterfaceCacheMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
        this(sequenceType, category, null);
    }

    RmiInterfaceCacheMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category, RmiInterfaceCacheClassId classId) {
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
        return RmiApiFunctionType.Cache;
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
     * Returns null for GetPRMClass, which has no class ID.
     */
    @Override
    public RmiInterfaceCacheClassId getClassId() {
        return this.classId;
    }

    private RmiInterfaceSequenceType sequenceType;
    private RmiInterfaceCategory category;
    private RmiInterfaceCacheClassId classId;
}
