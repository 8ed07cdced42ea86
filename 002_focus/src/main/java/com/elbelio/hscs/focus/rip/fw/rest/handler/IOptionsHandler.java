package com.elbelio.hscs.focus.rip.fw.rest.handler;

/**
 * Answers OPTIONS: the HTTP methods that each URI of a resource allows.
 */
public interface IOptionsHandler
{
    public AllowMethodsMap getAllowMethodsHolder();
}
