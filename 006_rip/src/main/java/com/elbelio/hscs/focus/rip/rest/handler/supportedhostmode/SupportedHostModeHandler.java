/*
 * Serves GET for one supported-host-mode resource. It checks the query, then asks the shared
 * SupportedHostModeHolder for the host mode and host mode option lists of the query's storage,
 * using paths from the REST environment. The result is wrapped in an HTTP 200 result. An
 * IOException from loading becomes a RestException with HTTP 500, and a finally block closes the
 * begin/end log pair on every path.
 */
package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.logic.SupportedHostModeHolder;
import com.elbelio.hscs.focus.rip.rest.model.v1.SupportedHostMode;
import com.elbelio.hscs.focus.rip.rest.utils.ValidationUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * SupportedHostModeHandler
 * SupportedHostModeHandler handles GET of the supported host modes and host mode options of a storage.
 * 
 */
public class SupportedHostModeHandler extends DefaultObjectHandler {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SupportedHostModeHandler.class);


    public SupportedHostModeHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.SupportedHostMode, rip);

        // Only GET on single-instance URIs is set up here, so the resource has no collection form
        // and no write methods.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);

    }



    /**
     * {@inheritDoc}
     */
    @Override
    public HttpResult<SupportedHostMode> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync"; //$NON-NLS-1$

        Object[] logParam = new Object[] {"query=" + query}; //$NON-NLS-1$
        logger.beginHandlerMethod(METHOD_NAME, logParam);

        try {
            // Validation runs before the holder is touched, so a rejected query never causes the
            // config files to be read.
            ValidationUtil.checkPfRestOnGum(query);

            SupportedHostModeHolder holder = SupportedHostModeHolder.getInstance();

            // The holder caches what it loads the first time it succeeds, so the storage and
            // environment passed here only matter on that first successful call in the process.
            SupportedHostMode result = holder.getSupportedHostMode(query.getStorage(), rip.getEnv().getRestEnv());
            return new HttpResult<SupportedHostMode>(HttpURLConnection.HTTP_OK, result);
        } catch (IOException ex) {
            LogMsg msg = RipMessage.get().REST_NECESSARY_INFORMATION_NOT_GET();
            throw new RestException(HttpURLConnection.HTTP_INTERNAL_ERROR, msg);
        } finally {
            // Runs on success and on both exception paths, so every begin log has a matching end
            // log.
            logger.endMethod(METHOD_NAME);
        }
    }


}
