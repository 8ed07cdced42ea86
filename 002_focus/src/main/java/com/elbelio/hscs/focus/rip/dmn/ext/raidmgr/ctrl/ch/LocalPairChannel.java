package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * 構成変更を行うためのチャネルクラス。<br>
 * このクラスは、{@link LocalPairInstanceController} から取得される {@link LocalPairInstance} に対して、
 * 構成変更時に使用する {@link IChannel} のラップクラスである。
 * 1つの {@link LocalPairChannel} に2つの {@link IChannel} （Priamry/Secondary）を内包する。
 * 
 */
public class LocalPairChannel implements AutoCloseable {

	private LocalPairInstanceController controller;

	protected LocalPairInstance instance;

	private ChannelInfo info;

	protected Authentication auth;

	protected long startTime;

	private boolean opend;

	public LocalPairChannel(LocalPairInstanceController controller,
		LocalPairInstance instance, ChannelInfo info, Authentication auth) {

		super();

		this.controller = controller;
		this.instance = instance;
		this.info = info;
		this.auth = auth;
		// The pair keeps the authentication, which it needs to restart a cipher channel.
		this.instance.setAuthentication(this.auth);

		this.startTime = System.currentTimeMillis();
		// The constructor opens the channel at once, so the pair is marked used and the assigned
		// counter is raised before the caller gets the object; close() must follow on every path.
		open();
	}

	public LocalPairInstance getInstance() {
		return instance;
	}

	/**
	 * Each call builds a new element sharing this channel's start time, so elapsed time counts
	 * from channel creation, not from this call.
	 */
	public IChannel getPrimaryChannel() {
		return new PairChannelElement(instance.getPrimaryInstance(), auth,
			startTime);
	}

	public IChannel getSecondaryChannel() {
		return new PairChannelElement(instance.getSecondaryInstance(), auth,
			startTime);
	}

	public IChannel[] getChannels() {
		return new IChannel[] {getPrimaryChannel(), getSecondaryChannel()};
	}

	public void open() {
		opend = true;
		instance.setUsed(true);
		// Two is added because one channel holds two RM instances, primary and secondary; close()
		// subtracts the same two.
		info.getAssignedCounter().addAndGet(2);
	}

	/**
	 * Same as notifyCopyGroupDeleted(); a cipher channel also closes the pair's instances on the
	 * REST server for the replication type.
	 */
	public void notifyCopyGroupDeleted(String replicationType) throws RipException {
		notifyCopyGroupDeleted();
	}

	/**
	 * This only records the copy group name; the cached pair is disabled on the controller's next
	 * maintenance pass, not here.
	 */
	public void notifyCopyGroupDeleted() {

		LocalPairInstanceDef def = instance.getInstanceDef();
		long uk = def.getStorage().getUk();
		String cgName = def.getCopyGroupName();

		controller.notifyCopyGroupDeleted(uk, cgName);
	}

	@Override
	public void close() throws RipException {

		// The flag makes close() idempotent, so a second close never drives the counter down twice
		// or clears the used mark of a pair reopened elsewhere.
		if (opend) {
			info.getAssignedCounter().addAndGet(-2);
			instance.setUsed(false);
			opend = false;
		}
	}
}
