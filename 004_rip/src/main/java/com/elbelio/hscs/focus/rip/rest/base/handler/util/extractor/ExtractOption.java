package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor;

/**
 * Settings that a data extractor needs besides its data source; each kind of extractor has its
 * own subclass (body, header, query).
 */
public abstract class ExtractOption {
}
