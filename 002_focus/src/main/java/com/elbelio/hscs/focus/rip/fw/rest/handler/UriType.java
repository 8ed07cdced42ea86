package com.elbelio.hscs.focus.rip.fw.rest.handler;

/**
 * The kind of URI that a set of allowed methods is registered for: an instance URI or the
 * collection URI.
 */
public class UriType
{
    private final NumOfInstance numOfInstance;
    
    public UriType(NumOfInstance numOfInstance)
    {
        this.numOfInstance = numOfInstance;
    }
    
    public NumOfInstance getNumOfInstance()
    {
        return numOfInstance;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Equal by kind alone, so separately built instances find the same map entry; two null
        // kinds are equal.
        return obj instanceof UriType && ((UriType) obj).numOfInstance == numOfInstance;
    }
    
    @Override
    public int hashCode()
    {
        // Null hashes to 0, which keeps it consistent with equals for two null kinds.
        return numOfInstance == null ? 0 : numOfInstance.hashCode();
    }
    
    @Override
    public String toString()
    {
        return String.valueOf(numOfInstance);
    }
}
