/*
 * Object ID with one String key, receiverId, which @ObjectIdMapKey(order = 1) marks as the first
 * and only part of the ID map; the value is stored as given.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * Object ID of private-change-notification-settings: the receiver ID.
 */
public class RestChangeNotificationObjectIdModel extends ObjectIdModelBase {

    @ObjectIdMapKey(order = 1)
    private String receiverId;

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
