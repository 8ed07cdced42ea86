/*
 * Lists the HTTP methods a resource handler can allow, each holding a fixed index from 0 to 5 in
 * declaration order.
 */
package com.elbelio.hscs.focus.rip.fw.rest.handler;

public enum AllowMethod
{
    GET(0),
    PUT(1),
    POST(2),
    DELETE(3),
    OPTIONS(4),
    HEAD(5);
    
    private int index = -1;
    
    AllowMethod(int index)
    {
        this.index = index;
    }
    
    public int getIndex()
    {
        return index;
    }
    
    /**
     * Compares names ignoring case, so "delete" yields DELETE; an unknown name gives null.
     */
    public static AllowMethod getByName(String name)
    {
        AllowMethod[] enumArray = AllowMethod.values();
        for (AllowMethod element : enumArray)
        {
            if (name.equalsIgnoreCase(element.name()))
            {
                return element;
            }
        }
        return null;
    }
    
}
