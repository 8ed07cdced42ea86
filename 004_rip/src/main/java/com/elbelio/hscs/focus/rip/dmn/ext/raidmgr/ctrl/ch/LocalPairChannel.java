/*
 * Keeps a LocalPairInstance marked as in use for as long as the channel is open, and is meant to
 * be released with close, for example through try-with-resources. The constructor sets the
 * instance's authentication, records startTime and opens the channel. Opening marks the instance
 * used and adds 2 to the ChannelInfo's assigned counter, and close reverses both steps. Each
 * request for a primary or secondary channel wraps the matching RaidManagerInstance in a new
 * PairChannelElement that shares auth and startTime.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

public class LocalPairChannel implements AutoCloseable {

	private LocalPairInstanceController controller;
	protected LocalPairInstance instance;
	private ChannelInfo info;
	protected Authentication auth;
	protected long startTime;
	private boolean opend;

	public LocalPairChannel(
			LocalPairInstanceController controller, LocalPairInstance instance,
			ChannelInfo info, Authentication auth) {
		this.controller = controller;
		this.instance = instance;
		this.info = info;
		this.auth = auth;
		// LocalPairInstance.restart later reads this authentication on its secure path, so it must
		// be set before restart is called.
		this.instance.setAuthentication(this.auth);
		startTime = System.currentTimeMillis();
		open();
	}

	public LocalPairInstance getInstance() {
		return instance;
	}

	public IChannel getPrimaryChannel() {
		return new PairChannelElement(this.instance.getPrimaryInstance(), auth, startTime);
	}

	public IChannel getSecondaryChannel() {
		return new PairChannelElement(this.instance.getSecondaryInstance(), auth, startTime);
	}

	public IChannel[] getChannels() {
		return new IChannel[] {getPrimaryChannel(), getSecondaryChannel()};
	}

	public void open() {
		this.opend = true;
		this.instance.setUsed(true);
		// The counter goes up by 2 per channel, and close subtracts the same amount.
		this.info.getAssignedCounter().addAndGet(2);
	}

	public void notifyCopyGroupDeleted(String replicationType) throws RipException {
		LocalPairInstanceDef def = instance.getInstanceDef();
		long uk = def.getStorage().getUk();
		String cgName = def.getCopyGroupName();
		// The controller is told the storage uk and the copy group name. The replicationType
		// argument is not used here, but the cipher subclass does use it.
		this.controller.notifyCopyGroupDeleted(uk, cgName);
	}

	@Override
	public void close() throws RipException {
		// The opend flag makes a second close a no-op, so the counter is decremented only once per
		// open.
		if(opend) {
			this.info.getAssignedCounter().addAndGet(-2);
			this.instance.setUsed(false);
			this.opend = false;
		}
	}

}
