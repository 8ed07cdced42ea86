package com.elbelio.hscs.focus.rip.dmn.ext.rest;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * The remote pair channels that this server keeps open for a REST server that runs the pair
 * commands through it (private-remote-rest-instances), by the ID of their local instance. A
 * channel stays open from the POST that opens it until the DELETE that names it, or until the
 * map is closed.
 */
public final class RemotePairChannelInfoMap implements AutoCloseable {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePairChannelInfoMap.class);

    /**
     * The only instance; the static methods work on its map.
     */
    private static final RemotePairChannelInfoMap instance = new RemotePairChannelInfoMap();

    /**
     * Guarded by its own monitor. Channels are closed outside it, so a slow close does not hold up
     * other instances.
     */
    private final Map<Integer, RemotePairChannel> channels = new HashMap<Integer, RemotePairChannel>();

    private RemotePairChannelInfoMap() {
    }

    public static RemotePairChannelInfoMap getInstance() {
        return instance;
    }

    /**
     * Keeps a channel open under the ID of its local instance; a channel kept before under that
     * ID is closed.
     *
     * @param instanceId ID of the local instance
     * @param channel the channel
     * @throws RipException the channel it replaces cannot be closed
     */
    public static void setRemotePairChannelMap(int instanceId, RemotePairChannel channel) throws RipException {
        RemotePairChannel old;
        synchronized (instance.channels) {
            // Closing happens after the lock is left; if it throws, the new channel is already
            // kept.
            old = instance.channels.put(instanceId, channel);
        }
        // Putting the same channel again returns it as old; the identity check keeps a kept
        // channel from being closed.
        if (old != null && old != channel) {
            old.close();
        }
    }

    /**
     * Closes and forgets the channel of a local instance; nothing happens when none is kept.
     *
     * @param instanceId ID of the local instance
     * @throws RipException the channel cannot be closed
     */
    public static void destory(int instanceId) throws RipException {
        RemotePairChannel channel;
        synchronized (instance.channels) {
            // The channel is removed first, so it is forgotten even when closing it throws.
            channel = instance.channels.remove(instanceId);
        }
        if (channel != null) {
            channel.close();
        }
    }

    /**
     * Closes every channel kept; the first failure is thrown after all were tried.
     */
    @Override
    public void close() throws RipException {
        final String METHOD_NAME = "close";
        List<RemotePairChannel> targets;
        synchronized (channels) {
            // Copy and clear under the lock, then close outside it; a channel put while this runs
            // stays kept.
            targets = new ArrayList<RemotePairChannel>(channels.values());
            channels.clear();
        }
        RipException first = null;
        for (RemotePairChannel channel : targets) {
            try {
                channel.close();
            } catch (RipException e) {
                LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e));
                logger.put(METHOD_NAME, msg);
                // Only the first failure is thrown; later ones are only logged.
                if (first == null) {
                    first = e;
                }
            }
        }
        if (first != null) {
            throw first;
        }
    }
}
