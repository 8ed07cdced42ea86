package com.elbelio.hscs.focus.rip.rest.handler.chapuser;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChapUserObjectIdModel;

/**
 * This class ChapUserObjectIdUtill.
 */
public class ChapUserObjectIdUtill {
    
    /**
     * This method is used to make the object id for chap user.
     * @param chapUser the chap user object
     * @return the object id for chap user
     */
    
    public static String makeObjectIdForChapUser(final ChapUser chapUser) throws RestException {
        // Copies exactly the four fields that make up the id: port, host group number, direction
        // and chap user name.
        ChapUserObjectIdModel chapModel = new ChapUserObjectIdModel();
        chapModel.setPortId(chapUser.getPortId());
        chapModel.setHostGroupNumber(chapUser.getHostGroupNumber());
        chapModel.setWayOfChapUser(chapUser.getWayOfChapUser());
        chapModel.setChapUserName(chapUser.getChapUserName());
        // The id is built from these four fields only, so two chap users that match on all four
        // get the same id.
        return ResourceUtil.createObjectId(chapModel);
    }
    
    
    
    
}
