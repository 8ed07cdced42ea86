package com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The RAID Manager channels that one device group operation uses together: element 0 is the
 * channel of the P-VOL (own) storage, element 1, when there is one, the channel of the S-VOL
 * storage. Closing it closes every element.
 */
public class CompositeChannel implements AutoCloseable {

    private final List<IChannel> elements;

    /**
     * @param elements the channels, P-VOL side first
     */
    public CompositeChannel(List<IChannel> elements) {
        // Copied, so later changes to the caller's list do not change which channels this object
        // closes.
        this.elements = new ArrayList<IChannel>(elements);
    }

    /**
     * @return the channels, P-VOL side first
     */
    public List<IChannel> getElements() {
        return elements;
    }

    /**
     * Closes the channels, the last opened first.
     */
    @Override
    public void close() {
        // Reverse order: the S-VOL channel, opened second, is closed before the P-VOL channel.
        for (int i = elements.size() - 1; i >= 0; i--) {
            elements.get(i).close();
        }
    }
}
