package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * A remote pair channel in cipher mode through a proxy: the instances run on the REST server of
 * the storage's SVP, so the commands go through cipher-capable channel elements and closing asks
 * that server to close the instance (DmnUtil.closeRemotePairChannelCipher).
 */
public class RemotePairChannelCipher extends RemotePairChannel {

    private boolean closed;

    public RemotePairChannelCipher(RemotePairInstanceController controller,
                                   RemotePairInstance instance, ChannelInfo selfChannel,
                                   Authentication selfAuth, Credential remoteCredit) {
        super(controller, instance, selfChannel, selfAuth, remoteCredit);
    }

    @Override
    public IChannel getSelfChannel() {
        // A new element is built on each call, all sharing the channel's start time.
        return new PairChannelElementCipher(instance.getSelfInstance(), selfAuth, startTime);
    }

    /**
     * Closes the instance on the REST server once; a second close does nothing.
     */
    @Override
    public void close() throws RipException {
        if (closed) {
            return;
        }
        // The flag is set before the remote call, so a close that throws is not retried. The
        // instance is already released by then.
        closed = true;
        instance.setUsed(false);
        DmnUtil.closeRemotePairChannelCipher(instance, selfAuth, remoteCredit);
    }
}
