package com.elbelio.hscs.focus.rip.fw.rest.model;

/**
 * Base class for the parameters of an action request.
 */
public class TemplateBodyModelBase extends BodyModelBase
{
}
