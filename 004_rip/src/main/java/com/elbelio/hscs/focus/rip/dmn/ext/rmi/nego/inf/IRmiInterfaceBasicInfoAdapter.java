/*
 * Declares the queries that return arrays or single records of LDKC, LDEV, port, port attribute,
 * LU path, host group, FCoE port, PG encryption, PG, VDEV and PDEV data, plus subsystem
 * information, and RmiInterfaceBasicInfoAdapter implements it. Several queries take earlier
 * results as input. getLDEVIndex accepts the array type getLDKCIndex returns, and getLUPathIndex
 * and getHostGroupInfoDetail accept the array type getPortIndex returns, so those index calls come
 * first when a caller needs the dependent data. Every method reports failure only as
 * RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;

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

public interface IRmiInterfaceBasicInfoAdapter {
    // getLDKCIndex Adapter
    Robj_interface_RJiLDKCIndex[] getLDKCIndex() throws RmiInvocationException;

    // getLDEVIndex Adapter
    Robj_interface_RJiLDEVIndex[] getLDEVIndex(
            Robj_interface_RJiLDKCIndex[] objRJiLDKCIndex,
            Robj_interface_RJSetGettingParamVol objParamVol
    ) throws RmiInvocationException;

    // getPortIndex Adapter
    Robj_interface_RJiPortIndex[] getPortIndex() throws RmiInvocationException;

    // getPortInfoDetail Adapter
    Robj_interface_RJiPortInfoDetail[] getPortInfoDetail() throws RmiInvocationException;

    // getPortAttributeInfoDetail Adapter
    Robj_interface_RJiPortAttributeInfoDetail[] getPortAttributeInfoDetail() throws RmiInvocationException;

    // getLUPathIndex Adapter
    Robj_interface_RJiLUPathIndex[] getLUPathIndex(Robj_interface_RJiPortIndex[] objRJiPortIndex) throws RmiInvocationException;

    // getHostGroupInfoDetail Adapter
    Robj_interface_RJiHostGroupInfoDetail[] getHostGroupInfoDetail(Robj_interface_RJiPortIndex[] objRJiPortIndex) throws RmiInvocationException;

    // getSubsystemInfoEx Adapter
    Robj_interface_DISKgetSubsystemInfoEx2 getSubsystemInfoEx() throws RmiInvocationException;

    // getFcoePortInfo Adapter
    Robj_interface_RJiFcoePortInfo[] getFcoePortInfo() throws RmiInvocationException;

    /**
     * Takes the same device-parameter object as getPgIndex rather than an index array, so both
     * queries can be driven from one Robj_interface_RJSetGettingParamDeviceEx instance.
     */
    Robj_interface_CVSgetPGEncryptionInfoEx[] getPGEncryptionInfoEx(
            Robj_interface_RJSetGettingParamDeviceEx objRJSetGetParamDeviceEx) throws RmiInvocationException;

    // getPgIndex Adapter
    Robj_interface_RJiPGIndex[] getPgIndex(Robj_interface_RJSetGettingParamDeviceEx objRJSetGetParamDeviceEx)
            throws RmiInvocationException;

    // getVdevInfoDetail Adapter
    Robj_interface_RJiVDEVInfoDetail[] getVdevInfoDetail(Robj_interface_RJiVDEVIndex[] objRJiVDEVIndex)
            throws RmiInvocationException;

    // getPDEVInfo2 Adapter
    Robj_interface_DKCgetPDEVInfo2 getPDEVInfo2() throws RmiInvocationException;
}
