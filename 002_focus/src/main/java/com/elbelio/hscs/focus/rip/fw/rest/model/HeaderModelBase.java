package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Base class that contains actual values of request HTTP headers.
 */
public class HeaderModelBase extends ModelBase
{
}
