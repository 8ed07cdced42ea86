package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * TODO
 */
public class ChangeNotificationSettingObjectIdModel extends ObjectIdModelBase {
	private String receiverId;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
}
/*GEN*/
