/*
 * Fetch updater whose partial fetch hooks, for an object and for its related objects, both do
 * nothing, so only the steps of AbstractFetchUpdater run for the task and context given to the
 * constructor.
 */
package com.elbelio.hscs.focus.rip.search.updater.storage;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;

public class StorageUpdater extends AbstractFetchUpdater {

    public StorageUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
        super(task, context);
    }

    /**
     * Left empty on purpose: the declared SearchException is never thrown here, and the
     * related-model hook below behaves the same way.
     */
    @Override
    protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws SearchException {
        // do nothing
    }

    @Override
    protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId)
            throws SearchException {
        // do nothing
    }
}
