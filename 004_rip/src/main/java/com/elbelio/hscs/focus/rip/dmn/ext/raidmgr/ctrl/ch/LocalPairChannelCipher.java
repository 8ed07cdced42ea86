/*
 * Variant of LocalPairChannel for encrypted pairs. It hands out PairChannelElementCipher wrappers
 * around the same primary and secondary instances. When a copy group is deleted, it closes the
 * cipher channel through DmnUtil with the definition, authentication, both instances and the
 * replication type, instead of notifying the controller. Opening, closing and counter handling are
 * inherited unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

public class LocalPairChannelCipher extends LocalPairChannel {

	public LocalPairChannelCipher(
			LocalPairInstanceController controller, LocalPairInstance instance,
			ChannelInfo info, Authentication auth) {
		super(controller, instance, info, auth);
	}

	@Override
	public IChannel getPrimaryChannel() {
		return new PairChannelElementCipher(this.instance.getPrimaryInstance(), auth, startTime);
	}

	@Override
	public IChannel getSecondaryChannel() {
		return new PairChannelElementCipher(this.instance.getSecondaryInstance(), auth, startTime);
	}

	@Override
	public void notifyCopyGroupDeleted(String replicationType) throws RipException {
		DmnUtil.closeLocalPairChannelCipher(getInstance().getInstanceDef(), auth, getInstance().getPrimaryInstance(), getInstance().getSecondaryInstance(), replicationType);
	}
}
