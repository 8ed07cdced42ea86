/*
 * Picks the parser for a Universal Replicator meta constant: the journal-group read gets
 * RmiInterfaceGetJNLGrpsParser and the mirror-option change gets
 * RmiInterfaceChangeMirrorOptionParser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.RmiInterfaceUniversalReplicatorMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Maps each Universal Replicator metadata constant to the parser for its model.
 */
public class RmiInterfaceUniversalReplicatorParserFactory {

    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(
            RmiInterfaceUniversalReplicatorMeta universalReplicatorMeta, Class<E> modelType) {
        // A null meta throws NullPointerException, because a switch on an enum calls ordinal().
        switch (universalReplicatorMeta) {
            case RJiHURgetJNLGrps:
                return new RmiInterfaceGetJNLGrpsParser<E>(modelType);
            case RJiHURchangeMirrorOption:
            // Unmatched constants fall through to the mirror-option parser, the same fallback the
            // Universal Replicator caller uses, so caller and parser stay paired.
            default:
                return new RmiInterfaceChangeMirrorOptionParser<E>(modelType);
        }
    }
}
