/*
 * Describes one time zone entry as four String fields (utc, display, linkPath, summerTimeSupport),
 * each read and written through a plain getter/setter pair with no parsing or checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * Setting Information of TimeZone
 */
public class JsonTimeZone extends JsonDataModel {

    private String utc;
    private String display;
    private String linkPath;
    /**
     * Kept as text rather than a boolean, so callers compare its String value themselves; it is
     * null until set.
     */
    private String summerTimeSupport;

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getSummerTimeSupport() {
        return summerTimeSupport;
    }

    public void setSummerTimeSupport(String summerTimeSupport) {
        this.summerTimeSupport = summerTimeSupport;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

}
