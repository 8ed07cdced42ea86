package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;

public class RemotePathGroupObjectIdUtil {
    /**
     * Builds the object ID that identifies a group from the same three fields that the handlers
     * read back out of RemotePathGroupObjectIdModel: serial number, storage type ID and path group ID.
     */
    public static String makeObjectIdForRemotePathGroup(Rcu rcu) throws RestException {
        RemotePathGroupObjectIdModel objectId = new RemotePathGroupObjectIdModel();
        objectId.setRemoteSerialNumber(rcu.getRemoteSerialNumber());
        objectId.setRemoteStorageTypeId(rcu.getRemoteStorageTypeId());
        objectId.setPathGroupIdOrCuNumber(String.valueOf(rcu.getPathGroupId()));
        return ResourceUtil.createObjectId(objectId);
    }
}
