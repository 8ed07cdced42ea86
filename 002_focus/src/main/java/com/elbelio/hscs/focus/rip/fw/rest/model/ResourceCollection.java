package com.elbelio.hscs.focus.rip.fw.rest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection response body, written and read as {"data": [...]}.
 *
 * @param <T> resource model type
 */
public class ResourceCollection<T> implements IResourceCollection
{
    private List<T> data;
    
    /**
     * Starts with an empty mutable list, so getData is not null unless null is set.
     */
    public ResourceCollection()
    {
        this.data = new ArrayList<T>();
    }
    
    /**
     * Keeps the caller's list itself, so later changes to it show in the body; null is kept as
     * null.
     */
    public ResourceCollection(List<T> data)
    {
        this.data = data;
    }
    
    @Override
    public List<T> getData()
    {
        return data;
    }
    
    public void setData(List<T> data)
    {
        this.data = data;
    }
}
