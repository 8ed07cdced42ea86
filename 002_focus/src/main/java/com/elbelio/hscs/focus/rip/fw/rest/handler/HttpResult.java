package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The result of one REST request: the HTTP status code with either a body or the exception that
 * ended the request, and any response headers to add.
 *
 * @param <T> body type
 */
public class HttpResult<T>
{
    private int statusCode;
    
    private T body;
    
    private RipException exception;
    
    /**
     * Never null and kept in insertion order; callers add headers through getHeaders().
     */
    private Map<String, String> headers = new LinkedHashMap<String, String>();
    
    public HttpResult(int statusCode)
    {
        this.statusCode = statusCode;
    }
    
    public HttpResult(int statusCode, T body)
    {
        this.statusCode = statusCode;
        this.body = body;
    }
    
    /**
     * The body stays null when there is an exception. The status code is not checked against
     * either.
     */
    public HttpResult(int statusCode, RipException exception)
    {
        this.statusCode = statusCode;
        this.exception = exception;
    }
    
    public int getStatusCode()
    {
        return statusCode;
    }
    
    public T getBody()
    {
        return body;
    }
    
    public RipException getException()
    {
        return exception;
    }
    
    public Map<String, String> getHeaders()
    {
        // Returns the live map, so changes made through it are part of the result.
        return headers;
    }
}
