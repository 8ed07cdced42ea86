/*
 * Answers GET on the time-zones collection. It checks the request against the storage of the
 * caller's authentication, then returns the zones that DateTimeGetLogic fetches with that
 * authentication, wrapped in a ResourceCollection with status 200.
 */
package com.elbelio.hscs.focus.rip.rest.handler.timezone;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.datetime.logic.DateTimeGetLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.TimeZone;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

/**
 * The time-zones resource of a storage: GET lists the time zones that it can be set to, from the
 * GUM (DateTime getTimezones).
 */
public class TimeZoneHandler extends DefaultObjectHandler {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(TimeZoneHandler.class);

    /**
     * One logic instance per handler, shared by every request this handler serves.
     */
    private DateTimeGetLogic logic = new DateTimeGetLogic();

    public TimeZoneHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.TimeZone, rip);
        // Only the collection URI with GET is set up here.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
    }

    @Override
    public HttpResult<ResourceCollection<TimeZone>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        logger.beginMethod(METHOD_NAME);
        try {
            Authentication auth = query.getAuthentication();
            // The check comes before the fetch, so a request that it rejects by throwing never
            // reaches DateTimeGetLogic.
            StorageDeviceUtil.checkHasMapp(query, auth.getStorage());
            return new HttpResult<ResourceCollection<TimeZone>>(200,
                    new ResourceCollection<TimeZone>(logic.getTimeZones(auth)));
        } finally {
            // endMethod runs in finally, so the log records the end of the method also when the
            // check or the fetch throws.
            logger.endMethod(METHOD_NAME);
        }
    }
}
