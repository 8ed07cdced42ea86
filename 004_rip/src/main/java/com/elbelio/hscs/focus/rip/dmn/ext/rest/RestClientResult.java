/*
 * Value holder for one REST call: URL, HTTP method name, status code, parsed body and RestError,
 * set only by the constructor and read through getters.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

/**
 * The result of one REST API call made by RestClient.
 *
 * @param <E> type of the body
 */
public class RestClientResult<E> {
    private String url;
    private String method;
    /**
     * For Job calls this is the enqueue status 202, not the status of the last poll.
     */
    private int statusCode;
    private E body;
    private RestError error;

    public RestClientResult(String url, String method, int statusCode, E body, RestError error) {
        this.url = url;
        this.method = method;
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public E getBody() {
        return body;
    }

    public RestError getError() {
        return error;
    }

    @Override
    public String toString() {
        // Text form built by StringUtil from this object.
        return StringUtil.toString(this);
    }
}
