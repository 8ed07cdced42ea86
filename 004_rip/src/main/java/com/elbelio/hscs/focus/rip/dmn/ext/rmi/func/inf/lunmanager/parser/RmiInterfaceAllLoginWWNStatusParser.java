/*
 * Turns the output of the LUN manager getAllLoginWWNStatus call into models. getOutputData pulls
 * the status array out of the output object. convertToModel maps each status to one
 * RmiInterfaceLoginWwnStatus holding its port ID, port display name and login WWNs.
 * getRmiInterfaceLoginWwn does the inner step, mapping one status's WWN array to
 * RmiInterfaceLoginWwn models in the same order.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.lunmanager.RmiInterfaceLoginWwn;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.lunmanager.RmiInterfaceLoginWwnStatus;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_LUNMgetAllLoginWWNStatus_OUT;
import lanvivan.common.Robj_interface_LUNMgetLoginWWNStatus;
import lanvivan.common.Robj_interface_RJiLoginWWN;

/**
 * LUN管理機能のgetAllLoginWWNStatusに対する入出力パラメータをパースするクラスです。
 * 
 * @param <E> パース後のデータモデルクラス
 */
public class RmiInterfaceAllLoginWWNStatusParser<E extends RmiDataModel>
    extends RmiInterfaceParser<RmiInterfaceLoginWwnStatus> {

    /**
     * @param modelType モデルクラスの型
     */
    public RmiInterfaceAllLoginWWNStatusParser(Class<E> modelType) {
        super(modelType, new RmiInterfaceLoginWwnStatus[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Robj_interface_LUNMgetLoginWWNStatus[] getOutputData(Object outputIF) {
        // The cast needs the getAllLoginWWNStatus output object, and any other type throws
        // ClassCastException; the returned element type is the one convertToModel checks for.
        Robj_interface_LUNMgetAllLoginWWNStatus_OUT outRobj = (Robj_interface_LUNMgetAllLoginWWNStatus_OUT) outputIF;
        return outRobj.getDataObject();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<RmiInterfaceLoginWwnStatus> convertToModel(Object rmiData) {
        Robj_interface_LUNMgetLoginWWNStatus[] robjStatus = null;
        // Anything other than a status array, including null, goes to Assert.fail().
        if (rmiData instanceof Robj_interface_LUNMgetLoginWWNStatus[]) {
            robjStatus = (Robj_interface_LUNMgetLoginWWNStatus[]) rmiData;
        } else {
            Assert.fail();
        }
        List<RmiInterfaceLoginWwnStatus> outList = new ArrayList<RmiInterfaceLoginWwnStatus>();
        // An empty array yields an empty list, and each element adds exactly one model, kept in
        // input order.
        for (Robj_interface_LUNMgetLoginWWNStatus status : robjStatus) {
            RmiInterfaceLoginWwnStatus wwnStatue = new RmiInterfaceLoginWwnStatus();
            wwnStatue.setPortId(status.getSPort());
            wwnStatue.setPortDisplayName(status.getStrPortDisplayName());
            // The cast requires getObjWWN to hold a login WWN array at runtime; otherwise a
            // ClassCastException is thrown.
            wwnStatue
                .setWwns(this.getRmiInterfaceLoginWwn((Robj_interface_RJiLoginWWN[]) status
                    .getObjWWN()));
            
            outList.add(wwnStatue);
        }
        return outList;
    }

    /**
     * @param robjLoginWWN 変換前ログイン状態WWN
     * @return RMIのデータモデルクラス
     */
    public RmiInterfaceLoginWwn[] getRmiInterfaceLoginWwn(
        Robj_interface_RJiLoginWWN[] robjLoginWWN) {
        ArrayList<RmiInterfaceLoginWwn> wwnList = new ArrayList<RmiInterfaceLoginWwn>();
        for (Robj_interface_RJiLoginWWN robjwwn : robjLoginWWN) {
            RmiInterfaceLoginWwn queryWwn = new RmiInterfaceLoginWwn();
            queryWwn.setWwn(robjwwn.getByWWN());
            queryWwn.setStringWwn(robjwwn.getStringWWN());
            queryWwn.setLoggedIn(robjwwn.isLoggedIn());
            wwnList.add(queryWwn);
        }
        // Because the target array already has the list's size, toArray fills and returns it, so a
        // status with two WWNs gives a two-element array in list order.
        RmiInterfaceLoginWwn[] loginWWNList = new RmiInterfaceLoginWwn[wwnList
            .size()];
        return wwnList.toArray(loginWWNList);
    }
}
