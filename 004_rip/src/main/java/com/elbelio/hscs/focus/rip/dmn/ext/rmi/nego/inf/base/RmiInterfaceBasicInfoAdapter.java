/*
 * Implements the basic-information queries by casting the remote object in the inherited rmiObj
 * field to a lanvivan RmiObj type and forwarding each call unchanged. Most methods cast to
 * RmiObj_06_01_00, but getFcoePortInfo needs RmiObj_06_02_00 and getSubsystemInfoEx needs
 * RmiObj_07_00_00, so the remote object must implement whichever type each method uses.
 * RemoteException and the server exception are wrapped by
 * RmiUtils.translateToRmiInvocationException, so callers see only RmiInvocationException. Results
 * are returned as received, with no null or length checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceBasicInfoAdapter;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_CVSgetPGEncryptionInfoEx;
import lanvivan.common.Robj_interface_DISKgetSubsystemInfoEx2;
import lanvivan.common.Robj_interface_DKCgetPDEVInfo2;
import lanvivan.common.Robj_interface_RJSetGettingParamDeviceEx;
import lanvivan.common.Robj_interface_RJSetGettingParamVol;
import lanvivan.common.Robj_interface_RJiFcoePortInfo;
import lanvivan.common.Robj_interface_RJiHostGroupInfoDetail;
import lanvivan.common.Robj_interface_RJiLDEVIndex;
import lanvivan.common.Robj_interface_RJiLDKCIndex;
import lanvivan.common.Robj_interface_RJiLUPathIndex;
import lanvivan.common.Robj_interface_RJiPGIndex;
import lanvivan.common.Robj_interface_RJiPortAttributeInfoDetail;
import lanvivan.common.Robj_interface_RJiPortIndex;
import lanvivan.common.Robj_interface_RJiPortInfoDetail;
import lanvivan.common.Robj_interface_RJiVDEVIndex;
import lanvivan.common.Robj_interface_RJiVDEVInfoDetail;
import lanvivan.serverux.data.GetRmiException;
import lanvivan.serverux.data.RmiObj_06_01_00;
import lanvivan.serverux.data.RmiObj_06_02_00;
import lanvivan.serverux.data.RmiObj_07_00_00;
import lanvivan.serverux.data.SANRmiException;

public class RmiInterfaceBasicInfoAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceBasicInfoAdapter {
    /**
     * Passes the environment, constants and remote object straight to RmiInterfaceAdapterBase.
     * This class keeps no state of its own, and every query reads the inherited rmiObj.
     */
    public RmiInterfaceBasicInfoAdapter(RmiApiEnv api, RmiConstants constants, Remote obj) {
        super(api, constants, obj);
    }

    // getLDKCIndex Adapter
    public Robj_interface_RJiLDKCIndex[] getLDKCIndex() throws RmiInvocationException {
        try {
            // A remote object that does not implement RmiObj_06_01_00 fails here with
            // ClassCastException, which the catch below does not intercept, so it reaches the
            // caller unwrapped.
            return ((RmiObj_06_01_00) this.rmiObj).getLDKCIndex();
            
        } catch (RemoteException | SANRmiException e) {
            // Throws the RmiInvocationException that the utility builds in place of the original,
            // matching the single checked exception the interface declares; every method in this
            // class ends with the same translation.
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getLDEVIndex Adapter
    public Robj_interface_RJiLDEVIndex[] getLDEVIndex(
            Robj_interface_RJiLDKCIndex[] objRJiLDKCIndex,
            Robj_interface_RJSetGettingParamVol objRJSetGettingParamVol
    ) throws RmiInvocationException {
        try {
            // Forwards both arguments as given; the adapter itself does not check a null LDKC
            // array or parameter object.
            return ((RmiObj_06_01_00) this.rmiObj).getLDEVIndex(objRJiLDKCIndex, objRJSetGettingParamVol);
            
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getPortIndex Adapter
    public Robj_interface_RJiPortIndex[] getPortIndex() throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00) this.rmiObj).getPortIndex();
            
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getPortInfoDetail Adapter
    public Robj_interface_RJiPortInfoDetail[] getPortInfoDetail() throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00) this.rmiObj).getPortInfoDetail();
            
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getPortAttributeInfoDetail Adapter
    public Robj_interface_RJiPortAttributeInfoDetail[] getPortAttributeInfoDetail() throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00) this.rmiObj).getPortAttributeInfoDetail();
            
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getLUPathIndex Adapter
    public Robj_interface_RJiLUPathIndex[] getLUPathIndex(Robj_interface_RJiPortIndex[] objRJiPortIndex) throws RmiInvocationException {
        try {
            // Accepts the array type getPortIndex returns and passes it through without
            // validation.
            return ((RmiObj_06_01_00) this.rmiObj).getLUPathIndex(objRJiPortIndex);
            
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getHostGroupInfoDetail Adapter
    public Robj_interface_RJiHostGroupInfoDetail[] getHostGroupInfoDetail(Robj_interface_RJiPortIndex[] objRJiPortIndex) throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00) this.rmiObj).getHostGroupInfoDetail(objRJiPortIndex);
            
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getSubsystemInfoEx Adapter
    public Robj_interface_DISKgetSubsystemInfoEx2 getSubsystemInfoEx() throws RmiInvocationException {
        try {
            // Only this query casts to RmiObj_07_00_00, so it works only when the remote object
            // implements that type, even if the RmiObj_06_01_00 calls succeed.
            return ((RmiObj_07_00_00) this.rmiObj).getSubsystemInfoEx();

        } catch (RemoteException | GetRmiException e) {
            // On this path the wrapped server exception is GetRmiException rather than
            // SANRmiException.
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getFcoePortInfo Adapter
    public Robj_interface_RJiFcoePortInfo[] getFcoePortInfo() throws RmiInvocationException {
        try {
            // Needs RmiObj_06_02_00, a different type from the other port queries, so a remote
            // object that answers getPortIndex can still fail this cast.
            return ((RmiObj_06_02_00) this.rmiObj).getFcoePortInfo();

        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getPGEncryptionInfoEx Adapter
    public Robj_interface_CVSgetPGEncryptionInfoEx[] getPGEncryptionInfoEx(
            Robj_interface_RJSetGettingParamDeviceEx objRJSetGetParamDeviceEx) throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00) this.rmiObj).getPGEncryptionInfoEx(objRJSetGetParamDeviceEx);

        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getPgIndex Adapter
    public Robj_interface_RJiPGIndex[] getPgIndex(Robj_interface_RJSetGettingParamDeviceEx objRJSetGetParamDeviceEx)
            throws RmiInvocationException {
        try {
            // Delegates to the remote getPGIndex; the getPgIndex spelling exists only on this
            // adapter's side.
            return ((RmiObj_06_01_00) this.rmiObj).getPGIndex(objRJSetGetParamDeviceEx);
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getVdevInfoDetail Adapter
    public Robj_interface_RJiVDEVInfoDetail[] getVdevInfoDetail(Robj_interface_RJiVDEVIndex[] objRJiVDEVIndex)
            throws RmiInvocationException {
        try {
            // Delegates to the remote getVDEVInfoDetail, passing the VDEV index array as given.
            return ((RmiObj_06_01_00) this.rmiObj).getVDEVInfoDetail(objRJiVDEVIndex);
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    // getPDEVInfo2 Adapter
    public Robj_interface_DKCgetPDEVInfo2 getPDEVInfo2() throws RmiInvocationException {
        try {
            // Returns one object rather than an array, so there is no empty-array case here; a
            // null from the remote side would pass straight through to the caller.
            return ((RmiObj_06_01_00) this.rmiObj).getPDEVInfo2();
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }
}
