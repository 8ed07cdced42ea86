/*
 * Builds the parser for a cache-function RMI interface reply, choosing the parser class by the
 * RmiInterfaceCacheMeta constant and handing it the model type the caller asks for.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.RmiInterfaceCacheMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfaceCacheParserFactory {
    
    /**
     * Each of the three constants has its own case, so every call returns a new parser typed to
     * the caller's model class E.
     */
    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(RmiInterfaceCacheMeta cacheMeta, Class<E> modelType) {
        IRmiInterfaceParser<E> parser = null;
        switch (cacheMeta) {
            case GetPRMClass:
                parser = new RmiInterfaceGetPRMClassParser<E>(modelType);
                break;
            case PRMsetSendClass:
                parser = new RmiInterfacePRMSetSendClassParser<E>(modelType);
                break;
            case RJiPRMgetProgress:
                parser = new RmiInterfacePRMGetProgressParser<E>(modelType);
                break;
            default:
                Assert.unsupported();
                break;
        }
        return parser;
    }
}
