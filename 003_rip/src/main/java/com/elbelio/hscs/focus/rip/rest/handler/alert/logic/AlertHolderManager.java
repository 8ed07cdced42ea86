package com.elbelio.hscs.focus.rip.rest.handler.alert.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;

import java.util.LinkedList;

/**
 * Queue of the alert holders waiting to be filled, and the one AlertGetController that fills them
 * one after another.
 */
public final class AlertHolderManager {

    private static final AlertHolderManager instance = new AlertHolderManager();

    /** Holders waiting, in the order they came */
    private final LinkedList<AlertHolder> holders = new LinkedList<AlertHolder>();

    /** The running controller, or null */
    private AlertGetController controller;

    private AlertHolderManager() {
    }

    public static AlertHolderManager getInstance() {
        return instance;
    }

    /**
     * Queues a holder to be filled, and starts the controller when none runs.
     *
     * @param holder the holder
     */
    public synchronized void addHolder(final AlertHolder holder) {
        holders.addLast(holder);
        if (controller == null) {
            startController();
        }
    }

    /**
     * @return the holder to fill next, or null when none waits
     */
    public synchronized AlertHolder getFirstHolder() {
        return holders.peekFirst();
    }

    /**
     * Takes a holder out of the queue once its reading has ended.
     *
     * @param holder the holder
     * @param occuredException the error that ended its reading, or null
     */
    public synchronized void clearHolder(final AlertHolder holder, final JsonInvocationException occuredException) {
        holders.remove(holder);
        holder.clear(occuredException);
    }

    /**
     * Told by the controller that it has ended. If it ended on an error, the holders still waiting
     * are ended with that error; if holders came after it found the queue empty, a new controller
     * is started for them.
     *
     * @param occuredException the error that ended the controller, or null
     */
    public synchronized void endAlertController(final JsonInvocationException occuredException) {
        controller = null;
        if (occuredException != null) {
            while (!holders.isEmpty()) {
                clearHolder(holders.peekFirst(), occuredException);
            }
        } else if (!holders.isEmpty()) {
            startController();
        }
    }

    private void startController() {
        controller = new AlertGetController();
        controller.setDaemon(true);
        controller.start();
    }
}
