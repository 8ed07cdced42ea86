package com.elbelio.hscs.focus.rip.rest.handler.timezone;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;

/**
 * The time-zones resource of a storage (the time zones that it can be set to), registered so that
 * the resource type and its model are known. No method is set up: the REST layer holds no logic
 * for it yet (only the GUM model of DateTime.getTimezones exists), so every method is refused as
 * not allowed.
 */
public class TimeZoneHandler extends DefaultObjectHandler {

    public TimeZoneHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.TimeZone, rip);
    }
}
