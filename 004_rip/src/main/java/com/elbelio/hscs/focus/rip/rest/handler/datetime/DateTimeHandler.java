package com.elbelio.hscs.focus.rip.rest.handler.datetime;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;

/**
 * The date-times resource of a storage (its date, time and NTP settings), registered so that the
 * resource type and its model are known. No method is set up: the REST layer holds no logic for
 * it yet (only the GUM models of DateTime.getSetting and setSetting exist), so every method is
 * refused as not allowed.
 */
public class DateTimeHandler extends DefaultObjectHandler {

    public DateTimeHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.DateTime, rip);
    }
}
