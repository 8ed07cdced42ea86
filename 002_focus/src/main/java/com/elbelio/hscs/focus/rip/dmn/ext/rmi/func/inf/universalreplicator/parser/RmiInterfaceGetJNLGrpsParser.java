/*
 * Turns the journal-group array from the read into a single RmiInterfaceJournalGroups model. Each
 * group becomes a RmiInterfaceJournalGroupInfo with its number, validity and mirrors. Each mirror
 * becomes a RmiInterfaceJournalGroupMirrorInfo with id, transfer rate, path block watch time,
 * forward and failure. The returned list always holds exactly one element, however many groups
 * arrive.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroupMirrorInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroups;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiHURJNLGrp;
import lanvivan.common.Robj_interface_RJiHURMirror;

/**
 * Turns the answer of RJiHURgetJNLGrps (the journal groups) into one {@link RmiInterfaceJournalGroups}.
 */
public class RmiInterfaceGetJNLGrpsParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

    @SuppressWarnings("unchecked")
    public RmiInterfaceGetJNLGrpsParser(Class<E> modelType) {
        // Passes the base class an empty array whose runtime element type is
        // RmiInterfaceJournalGroups.
        super(modelType, (E[]) new RmiInterfaceJournalGroups[0]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<E> convertToModel(Object rmiData) {
        // null fails this assertion; an empty array passes and gives one model with an empty group
        // list.
        if (!(rmiData instanceof Robj_interface_RJiHURJNLGrp[])) {
            throw Assert.fail();
        }
        List<RmiInterfaceJournalGroupInfo> groups = new ArrayList<RmiInterfaceJournalGroupInfo>();
        for (Robj_interface_RJiHURJNLGrp grp : (Robj_interface_RJiHURJNLGrp[]) rmiData) {
            RmiInterfaceJournalGroupInfo group = new RmiInterfaceJournalGroupInfo();
            group.setJnlGrpNumber(grp.getIJNLGrp());
            group.setValidity(grp.getIValidity());
            List<RmiInterfaceJournalGroupMirrorInfo> mirrors = new ArrayList<RmiInterfaceJournalGroupMirrorInfo>();
            // A group with a null mirror array gets an empty mirror list rather than null, so
            // readers of its mirrors need no null check.
            if (grp.getObjMirror() != null) {
                for (Robj_interface_RJiHURMirror mir : grp.getObjMirror()) {
                    RmiInterfaceJournalGroupMirrorInfo mirror = new RmiInterfaceJournalGroupMirrorInfo();
                    mirror.setMirrorID(mir.getIMirrorID());
                    mirror.setTransferRate(mir.getITransferRate());
                    mirror.setPathBlockWatchTime(mir.getIPathBlockWatchTime());
                    mirror.setForward(mir.getIForward());
                    // Line speed and the per-mirror journal group are not copied into the model.
                    mirror.setFailure(mir.getIFailure());
                    mirrors.add(mirror);
                }
            }
            group.setMirrors(mirrors);
            groups.add(group);
        }
        RmiInterfaceJournalGroups model = new RmiInterfaceJournalGroups();
        model.setJnlGroups(groups);
        List<E> modelList = new ArrayList<E>();
        // For example, three groups with 2, 0 and 1 mirrors give a one-element list whose model
        // holds three groups with 2, 0 and 1 mirrors.
        modelList.add((E) model);
        return modelList;
    }
}
