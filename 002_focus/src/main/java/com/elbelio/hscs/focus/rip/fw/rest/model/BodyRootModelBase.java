package com.elbelio.hscs.focus.rip.fw.rest.model;

/**
 * Body root model that not contains a root name.
 *
 */
public class BodyRootModelBase extends BodyModelBase
{
}
