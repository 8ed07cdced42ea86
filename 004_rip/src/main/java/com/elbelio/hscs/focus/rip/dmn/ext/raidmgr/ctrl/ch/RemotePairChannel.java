/*
 * Leases a remote pair instance to one caller for the lifetime of this object. Construction marks
 * the instance used and counts the channel on its ChannelInfo; close undoes both and hands the
 * instance back to the controller with the remote credential. getSelfChannel exposes the local
 * side as a PairChannelElement.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

public class RemotePairChannel implements AutoCloseable {

    private RemotePairInstanceController controller;
    protected RemotePairInstance instance;
    private ChannelInfo selfChannel;
    protected Authentication selfAuth;
    protected Credential  remoteCredit;
    protected long startTime;
    /**
     * True between open and the first close.
     */
    private boolean opend;

    public RemotePairChannel(RemotePairInstanceController controller,  
                             RemotePairInstance instance, ChannelInfo selfChannel,
                             Authentication selfAuth, Credential remoteCredit) {
        this.controller = controller;
        this.instance = instance;
        this.selfChannel = selfChannel;
        this.selfAuth = selfAuth;
        this.remoteCredit = remoteCredit;
        this.startTime = System.currentTimeMillis();
        // Called from the constructor, so a channel is counted as soon as it exists.
        open();
    }

    public RemotePairInstance getInstance() {
        return instance;
    }

    public void open() {
        opend = true;
        instance.setUsed(true);
        selfChannel.getAssignedCounter().incrementAndGet();
    }

    public IChannel getSelfChannel() {
        // Builds a new element on each call, all sharing this channel's start time.
        return new PairChannelElement(instance.getSelfInstance(), selfAuth, startTime);
    }

    /**
     * The opend flag makes a second close do nothing.
     */
    @Override
    public void close() throws RipException {
        // opend is cleared before the controller call, so if closeRemoteInstance throws, a later
        // close does nothing.
        if (opend) {
            selfChannel.getAssignedCounter().decrementAndGet();
            instance.setUsed(false);
            opend = false;
            controller.closeRemoteInstance(instance, remoteCredit);
        }
    }
}
