/*
 * Turns the array returned by the port info detail call into a list of RmiInterfacePortInfoDetail
 * models, one per element and in the same order. Only the response direction is overridden here,
 * and every other parser step is inherited from RmiInterfaceParser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiPortInfoDetail;

/**
 * This class is the RMI interface response parser for port info detail.
 */
public class RmiInterfaceGetPortInfoDetailParser<E extends RmiDataModel> extends
        RmiInterfaceParser<RmiInterfacePortInfoDetail> {

    /**
     * The constructor of class<br/>
     * 
     * @param modelType The data model type
     */
    public RmiInterfaceGetPortInfoDetailParser(Class<E> modelType) {
        // Hands the base class modelType and a zero-length array of the model class; E plays no
        // part in the element type.
        super(modelType, new RmiInterfacePortInfoDetail[0]);
    }
    
    @Override
    public List<RmiInterfacePortInfoDetail> convertToModel(
            Object rmiData) {
        Robj_interface_RJiPortInfoDetail[] dataAry = null;
        // A null rmiData or an object that is not a Robj_interface_RJiPortInfoDetail array goes to
        // Assert.fail().
        if (rmiData instanceof Robj_interface_RJiPortInfoDetail[]) {
            dataAry = (Robj_interface_RJiPortInfoDetail[]) rmiData;
        } else {
            Assert.fail();
        }
        
        List<RmiInterfacePortInfoDetail> modelList = new ArrayList<RmiInterfacePortInfoDetail>();
        // An empty array yields an empty list. Each field is copied by a direct getter-to-setter
        // pair with no conversion; for example getSPort becomes the model's port id.
        for (Robj_interface_RJiPortInfoDetail data : dataAry) {
            RmiInterfacePortInfoDetail model = new RmiInterfacePortInfoDetail();
            model.setPortSecuritySwitch(data.isBPortSecuritySwitch());
            model.setDkcChannelSpeed(data.getByDKCChannelSpeed());
            model.setPortWwn(data.getByPortWWN());
            model.setUserChannelSpeed(data.getByUserChannelSpeed());
            model.setPortId(data.getSPort());
            model.setPortFibreAddress(data.getSPortFibreAddress());
            model.setSlpr(data.getSSLPR());
            model.setPortDisplayName(data.getStrPortDisplayName());
            model.setPortKindName(data.getStrPortKindName());
            
            modelList.add(model);
        }
        
        return modelList;
    }
}
