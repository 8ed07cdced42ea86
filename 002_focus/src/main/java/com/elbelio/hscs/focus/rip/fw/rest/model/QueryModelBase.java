package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Base class that contains actual value of request URL query parameter.
 *
 */
public class QueryModelBase extends ModelBase
{
}
