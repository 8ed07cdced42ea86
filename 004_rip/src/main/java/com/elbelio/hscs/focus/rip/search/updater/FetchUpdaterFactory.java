/*
 * Builds the updater for a task by reflection. FetchUpdateResourceMapper.getFetchUpdater maps the
 * task's resource type to a class, which must have a public constructor taking a FetchUpdateTask
 * and a SearchRipManagerContext. Each failure is logged with its stack trace and thrown as the
 * exception Assert.fail returns, so create either returns a new instance or throws.
 */
package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.exception.ExceptionUtils;

public class FetchUpdaterFactory {

    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(FetchUpdaterFactory.class);

    static AbstractFetchUpdater create(FetchUpdateTask task, SearchRipManagerContext context) {
        final String METHOD_NAME = "create";
        Class<? extends AbstractFetchUpdater> updaterClass = FetchUpdateResourceMapper.getFetchUpdater(task.getResourceType());
        // A resource type with no mapping fails at once, before any lookup is tried.
        if (updaterClass == null) {
            throw Assert.fail("ResourceMapping is not defined. resourceType:" + task.getResourceType());
        }

        Constructor<? extends AbstractFetchUpdater> constructor = null;
        
        try {
            Class<?>[] types = {FetchUpdateTask.class, SearchRipManagerContext.class};
            // getConstructor finds only public constructors, so an updater with a non-public one
            // lands in the catch below.
            constructor = 
                    updaterClass.getConstructor(types);
        } catch (NoSuchMethodException | SecurityException e) {
            final String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg message = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, message);
            throw Assert.fail("Constructor does not exist for the class " + updaterClass.toString());
        }

        try {
            // A constructor that throws arrives here wrapped in InvocationTargetException and is
            // logged like the other failures.
            return constructor.newInstance(task , context);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            final String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg message = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, message);
            throw Assert.fail("newInstance failed." + updaterClass.toString());
        }
    }
}
