package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * TODO
 */
public class ChangeNotificationSettingObjectIdModel extends ObjectIdModelBase {
	@ObjectIdMapKey(order = 1)
	private String receiverId;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
}
/*GEN*/
