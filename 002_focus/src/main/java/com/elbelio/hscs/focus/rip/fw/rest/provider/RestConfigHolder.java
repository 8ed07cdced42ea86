/*
 * Process-wide holder for the REST configuration: init stores it, getConfig returns it, and it is
 * null until init runs.
 */
package com.elbelio.hscs.focus.rip.fw.rest.provider;

public class RestConfigHolder {

    public static RestConfig config;
    
    public static void init(RestConfig config) {
        RestConfigHolder.config = config;
    }
    
    public static RestConfig getConfig() {
        return config;
    }
}
