/*
 * Names the custom HTTP headers used by the REST layer; field() returns each constant's exact
 * header string.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

public enum CustomHttpHeader {
    ResponseMaxWait("Response-Max-Wait"),

    ResponseJobStatus("Response-Job-Status"),

    JobState("Job-State"),

    RemoteAuthorization("Remote-Authorization"),

    RequestType("Request-Type");

    private String field = null;

    private CustomHttpHeader(String field) {
        this.field = field;
    }

    public String field() {
        return this.field;
    }
}
