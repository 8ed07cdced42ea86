package com.elbelio.hscs.focus.rip.search.ctrl;

import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.net.HttpURLConnection;

/**
 * Limits how many search requests (views and their actions) run at the same time to the request
 * flow rate of the search settings (rest.view.request.flowRate; 0: no limit). A request over the
 * limit is refused with 503 (server busy) before it runs; each counted request must be uncounted
 * when it ends.
 */
public class SearchRequestFlowController {

    /** The one instance; null until createInstance. */
    private static SearchRequestFlowController instance;

    /** Most requests at the same time; 0 for no limit. */
    private final int maxProcessingCount;

    /** Requests running now. */
    private int processingCount = 0;

    private SearchRequestFlowController(int maxProcessingCount) {
        this.maxProcessingCount = maxProcessingCount;
    }

    /**
     * Creates the instance from the search settings; a later call replaces it.
     *
     * @param searchEnv the search settings
     */
    public static synchronized void createInstance(SearchEnv searchEnv) {
        // Replacing the instance starts the count again at 0. A request counted on the old
        // instance then decrements the new one, and the > 0 check keeps that from going negative.
        instance = new SearchRequestFlowController(searchEnv.getRequestFlowRate());
    }

    /**
     * Class-level lock, so two first calls cannot each create an instance.
     */
    private static synchronized SearchRequestFlowController getInstance() {
        if (instance == null) {
            // Not set up (search not started): no limit.
            instance = new SearchRequestFlowController(0);
        }
        return instance;
    }

    /**
     * Counts a request that starts.
     *
     * @throws RestException (503) when the limit is reached; the request is then not counted
     */
    public static void incrementProcessingCount() throws RestException {
        // The instance is fetched once, so the check and the increment lock and count the same
        // object even if createInstance replaces it meanwhile.
        SearchRequestFlowController controller = getInstance();
        synchronized (controller) {
            // With a limit of 3 and 3 running, a fourth request gets 503 and is not counted, so it
            // must not be decremented.
            if (controller.maxProcessingCount > 0
                    && controller.processingCount >= controller.maxProcessingCount) {
                throw new RestException(HttpURLConnection.HTTP_UNAVAILABLE,
                        RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO());
            }
            controller.processingCount++;
        }
    }

    /**
     * Uncounts a request that ended.
     */
    public static void decrementProcessingCount() {
        SearchRequestFlowController controller = getInstance();
        synchronized (controller) {
            // A decrement without a matching increment leaves the count at 0 instead of making
            // room for an extra request.
            if (controller.processingCount > 0) {
                controller.processingCount--;
            }
        }
    }
}
