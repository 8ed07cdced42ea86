package com.elbelio.hscs.focus.rip.fw.rest.model;

import java.util.List;

/**
 * The body of a collection GET: the list of resources under "data".
 */
public interface IResourceCollection
{
    /**
     * A wildcard list lets callers read any collection without knowing its element type.
     */
    public List<?> getData();
}
