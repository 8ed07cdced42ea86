package com.elbelio.hscs.focus.rip.fw.rest.handler;

/**
 * One API of a resource: the number of instances that the URI addresses and the HTTP method.
 * Two ApiTypes are equal when both parts are equal, and toString() tells every pair apart.
 */
public class ApiType
{
    private final NumOfInstance numOfInstance;
    
    private final AllowMethod allowMethod;
    
    public ApiType(NumOfInstance numOfInstance, AllowMethod allowMethod)
    {
        this.numOfInstance = numOfInstance;
        this.allowMethod = allowMethod;
    }
    
    public NumOfInstance getNumOfInstance()
    {
        return numOfInstance;
    }
    
    public AllowMethod getAllowMethod()
    {
        return allowMethod;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ApiType))
        {
            return false;
        }
        ApiType other = (ApiType) obj;
        // Both parts are compared by identity; two null parts count as equal.
        return numOfInstance == other.numOfInstance && allowMethod == other.allowMethod;
    }
    
    @Override
    public int hashCode()
    {
        // Consistent with equals: equal parts give equal strings, and null parts print as "null".
        return toString().hashCode();
    }
    
    @Override
    public String toString()
    {
        // The hash is built from this text, so the format must keep distinct pairs distinct.
        return numOfInstance + ":" + allowMethod;
    }
}
