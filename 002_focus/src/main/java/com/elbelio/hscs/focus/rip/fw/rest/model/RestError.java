package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

import java.util.Map;

/**
 * The error body of a REST response (also the error of a job): the URL that failed, the message
 * with its ID, cause and solution, and the storage's error codes when there are any.
 */
public class RestError extends ModelBase
{
    /**
     * Set from the URL of the request that failed.
     */
    private String errorSource;
    
    /**
     * ID of the message; the message, cause and solution go with it.
     */
    private String messageId;
    
    private String message;
    
    private String cause;
    
    private String solution;
    
    /**
     * Held as set, not copied; null when the storage gave no error codes.
     */
    private Map<String, String> errorCode;
    
    public String getErrorSource()
    {
        return errorSource;
    }
    
    public void setErrorSource(String errorSource)
    {
        this.errorSource = errorSource;
    }
    
    public String getMessageId()
    {
        return messageId;
    }
    
    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public String getCause()
    {
        return cause;
    }
    
    public void setCause(String cause)
    {
        this.cause = cause;
    }
    
    public String getSolution()
    {
        return solution;
    }
    
    public void setSolution(String solution)
    {
        this.solution = solution;
    }
    
    public Map<String, String> getErrorCode()
    {
        return errorCode;
    }
    
    public void setErrorCode(Map<String, String> errorCode)
    {
        this.errorCode = errorCode;
    }
}
