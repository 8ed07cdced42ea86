/*
 * Creates the parser for a control-function RMI interface reply by switching on the
 * RmiInterfaceControlMeta constant. Each case builds a new parser bound to the caller's model
 * type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfaceControlParserFactory {
    
    /**
     * The warning is suppressed for the unchecked cast in the SupportsServerVersion case, where
     * the new parser is cast to IRmiInterfaceParser<E>.
     */
    @SuppressWarnings("unchecked")
    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(RmiInterfaceControlMeta basicMeta, Class<E> modelType) {
        IRmiInterfaceParser<E> parser = null;
        switch (basicMeta) {
            case GetStorageType:
                parser = new RmiInterfaceGetStorageTypeParser<E>(modelType);
                break;
            case GetDkcLockList:
                parser = new RmiInterfaceGetDkcLockListParser<E>(modelType);
                break;
            case RefreshUx:
                parser = new RmiInterfaceRefreshUxParser<E>(modelType);
                break;
            case SupportsServerVersion:
                parser = (IRmiInterfaceParser<E>) new RmiInterfaceSupportsServerVersionParser<E>(modelType);
                break;
            // A constant with no case here throws instead of returning a null parser.
            default:
                throw Assert.unsupported();
        }
        return parser;
    }
}
