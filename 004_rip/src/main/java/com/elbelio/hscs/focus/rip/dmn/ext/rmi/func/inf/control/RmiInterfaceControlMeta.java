/*
 * Lists the control-function RMI interface calls as IRmiInterfaceMeta constants. All four
 * constants use the Particular sequence type and the two-argument constructor, so every class ID
 * here is null. Three are Get calls and RefreshUx is a SystemControl call. Each constant reports
 * the Interface pattern and the Control function type. RmiInterfaceControlCaller and
 * RmiInterfaceControlParserFactory switch on these constants to reach the adapter method and the
 * parser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

public enum RmiInterfaceControlMeta implements IRmiInterfaceMeta {

    GetStorageType(
            RmiInterfaceSequenceType.Particular,
            RmiInterfaceCategory.Get
    ),

    GetDkcLockList(
            RmiInterfaceSequenceType.Particular,
            RmiInterfaceCategory.Get
    ),

    /**
     * Unlike the other Get entries, the caller passes rmiData for this one to the adapter as a
     * String.
     */
    SupportsServerVersion(
            RmiInterfaceSequenceType.Particular,
            RmiInterfaceCategory.Get
    ),

    /**
     * The only SystemControl entry; the caller casts its rmiData to Integer.
     */
    RefreshUx(
            RmiInterfaceSequenceType.Particular,
            RmiInterfaceCategory.SystemControl
    ),
    /**
     * The lone semicolon closes the list, so a new constant can be added after the trailing comma
     * without editing the line before it.
     */
    ;

    /**
     * Constructor.
     * 
     * @param sequenceType The sequence type.
     * @param category The category.
     */
    RmiInterfaceControlMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
        this(sequenceType, category, null);
    }

    /**
     * Constructor.
     * 
     * @param sequenceType The sequence type.
     * @param category The category.
     * @param classId The class ID for the factory-pattern.
     */
    RmiInterfaceControlMeta(
            RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category,
            RmiInterfaceControlClassId classId) {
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
        return RmiApiFunctionType.Control;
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
     * Null for every current constant, since none of them passes a class ID.
     */
    @Override
    public RmiInterfaceControlClassId getClassId() {
        return this.classId;
    }

    private RmiInterfaceSequenceType sequenceType;

    private RmiInterfaceCategory category;

    private RmiInterfaceControlClassId classId;
}
