/*
 * Builds the input object for the mirror-option change from the first model in the input list.
 * Each mirror option becomes one RJiHURMirror with journal group, mirror id, transfer rate, path
 * block watch time, forward, line speed and failure. The flag of the options goes on the outer
 * object. The call returns nothing to convert, so convertToModel always gives an empty list.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceMirrorOption;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceMirrorOptions;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiHURMirror;
import lanvivan.common.Robj_interface_RJiHURchangeMirrorOption;

/**
 * Turns the input of RJiHURchangeMirrorOption (the first {@link RmiInterfaceMirrorOptions}) into its
 * data object. A setting: there is no result model.
 */
public class RmiInterfaceChangeMirrorOptionParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

    @SuppressWarnings("unchecked")
    public RmiInterfaceChangeMirrorOptionParser(Class<E> modelType) {
        // Passes the base class an empty array whose runtime element type is
        // RmiInterfaceMirrorOptions.
        super(modelType, (E[]) new RmiInterfaceMirrorOptions[0]);
    }

    @Override
    protected Object convertFromModel(Object targetDataObj, List<E> inputData) {
        // Only the first element is used and any further elements are ignored; an empty list
        // throws IndexOutOfBoundsException.
        RmiInterfaceMirrorOptions options = (RmiInterfaceMirrorOptions) inputData.get(0);
        List<Robj_interface_RJiHURMirror> mirrors = new ArrayList<Robj_interface_RJiHURMirror>();
        // An empty option list gives a zero-length mirror array, not null.
        for (RmiInterfaceMirrorOption option : options.getMirrorOptions()) {
            Robj_interface_RJiHURMirror mirror = new Robj_interface_RJiHURMirror();
            // Journal group and line speed are set on each mirror here, and
            // RmiInterfaceGetJNLGrpsParser does not read either of them back.
            mirror.setIJNLGrp(option.getJournalGroup());
            mirror.setIMirrorID(option.getMirrorID());
            mirror.setITransferRate(option.getTransferRate());
            mirror.setIPathBlockWatchTime(option.getPathBlockWatchTime());
            mirror.setIForward(option.getForward());
            mirror.setILineSpeed(option.getLineSpeed());
            mirror.setIFailure(option.getFailure());
            mirrors.add(mirror);
        }
        Robj_interface_RJiHURchangeMirrorOption rmiData = new Robj_interface_RJiHURchangeMirrorOption();
        rmiData.setIFlag(options.getFlag());
        // toArray fills the presized array and returns it, so the mirrors keep option order.
        rmiData.setObjMirror(mirrors.toArray(new Robj_interface_RJiHURMirror[mirrors.size()]));
        return rmiData;
    }

    @Override
    public List<E> convertToModel(Object rmiData) {
        // rmiData is ignored; each call returns a new mutable list.
        return new ArrayList<E>();
    }
}
