package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * A link to another resource of the REST API, such as an action of a service.
 */
public class AtomLink extends ModelBase
{
    /**
     * Kept as plain text; nothing here checks its form.
     */
    private String href;
    
    public String getHref()
    {
        return href;
    }
    
    public void setHref(String href)
    {
        this.href = href;
    }
}
