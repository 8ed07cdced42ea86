/*
 * Sends Universal Replicator calls to the adapter by meta constant. The journal-group read takes
 * no input and returns the adapter's result. The mirror-option change passes the prepared input
 * object and returns null. The same adapter, given at construction, serves every call.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.RmiInterfaceUniversalReplicatorMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUniversalReplicatorAdapter;

import lanvivan.common.Robj_interface_RJiHURchangeMirrorOption;

/**
 * Dispatches the Universal Replicator (journal group) calls to the adapter.
 */
public class RmiInterfaceUniversalReplicatorCaller implements IRmiInterfaceCaller {

    /**
     * Set once in the constructor; a null adapter fails only when call runs.
     */
    private IRmiInterfaceUniversalReplicatorAdapter universalReplicatorAdapter;

    public RmiInterfaceUniversalReplicatorCaller(IRmiInterfaceUniversalReplicatorAdapter universalReplicatorAdapter) {
        this.universalReplicatorAdapter = universalReplicatorAdapter;
    }

    @Override
    public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
        // The cast throws ClassCastException for a meta of another function type, and a null meta
        // throws NullPointerException.
        switch ((RmiInterfaceUniversalReplicatorMeta) interfaceMeta) {
            case RJiHURgetJNLGrps:
                // rmiData is ignored for this read.
                return this.universalReplicatorAdapter.getJNLGrps();
            case RJiHURchangeMirrorOption:
            // Any constant without its own case falls through to the mirror-option change, so its
            // data would be sent to changeMirrorOption.
            default:
                // rmiData has to be the object built by
                // RmiInterfaceChangeMirrorOptionParser.convertFromModel; any other type throws
                // ClassCastException.
                this.universalReplicatorAdapter.changeMirrorOption((Robj_interface_RJiHURchangeMirrorOption) rmiData);
                return null;
        }
    }
}
