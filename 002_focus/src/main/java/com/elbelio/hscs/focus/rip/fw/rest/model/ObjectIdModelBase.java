package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Base class that contains the keys parsed from the object ID of a request URI.
 */
public class ObjectIdModelBase extends ModelBase
{
}
