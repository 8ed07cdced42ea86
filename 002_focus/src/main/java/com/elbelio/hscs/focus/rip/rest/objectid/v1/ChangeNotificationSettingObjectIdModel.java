package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of a change notification setting: its receiver ID.
 */
public class ChangeNotificationSettingObjectIdModel extends ObjectIdModelBase {
	/**
	 * The only key part, so the object ID is the receiver ID as text, with no conversion.
	 */
	@ObjectIdMapKey(order = 1)
	private String receiverId;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
}
