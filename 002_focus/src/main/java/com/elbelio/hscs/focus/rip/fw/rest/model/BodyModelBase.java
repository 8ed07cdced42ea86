package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Base class for all fields models.
 *
 */
public class BodyModelBase extends ModelBase
{
}
