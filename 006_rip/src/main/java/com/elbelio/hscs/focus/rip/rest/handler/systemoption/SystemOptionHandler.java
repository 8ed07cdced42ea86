/*
 * Serves GET for one system option resource. It validates the storage in the query, then passes
 * the query's authentication to GetSystemOptionLogic, which reads the options from the storage.
 * The options come back with HTTP 200. No exception is caught here, so any RipException from
 * validation or from the logic goes to the caller.
 */
package com.elbelio.hscs.focus.rip.rest.handler.systemoption;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.systemoption.logic.GetSystemOptionLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.SystemOption;
import com.elbelio.hscs.focus.rip.rest.utils.ValidationUtil;

import java.net.HttpURLConnection;

/**
 * SystemOptionHandler
 * 
 */
public class SystemOptionHandler extends DefaultObjectHandler {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SystemOptionHandler.class);

    public SystemOptionHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.SystemOption, rip);

        // Only GET on single-instance URIs is set up, so the options can be read but not changed
        // through this handler.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);
    }


    @Override
    public HttpResult<SystemOption> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync"; //$NON-NLS-1$

        Object[] logParam = new Object[] {"query=" + query}; //$NON-NLS-1$
        // The storage validation after this runs outside the try block, so if it throws, the end
        // log in finally is not written.
        logger.beginHandlerMethod(METHOD_NAME, logParam);

        // storage validation
        ValidationUtil.storageValidationIsHM850(query);

        // The authentication is taken from the query so the channel is opened under the requesting
        // user.
        Authentication auth = query.getAuthentication();

        SystemOption som;
        try {
            // A new logic object is made for each request; it keeps no state between calls.
            GetSystemOptionLogic logic = new GetSystemOptionLogic();
            som = logic.getSystemOption(rip, auth);

            return new HttpResult<SystemOption>(HttpURLConnection.HTTP_OK, som);

        } finally {
            // Runs whether the logic returns or throws, closing the log pair begun above.
            logger.endMethod(METHOD_NAME);
        }
    }
}
