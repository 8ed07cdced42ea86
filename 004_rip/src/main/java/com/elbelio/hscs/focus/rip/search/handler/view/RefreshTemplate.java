package com.elbelio.hscs.focus.rip.search.handler.view;

import com.elbelio.hscs.focus.rip.search.base.handler.SearchTemplateBase;

/**
 * The parameters of the refresh action: the storage whose search database is refreshed.
 */
public class RefreshTemplate extends SearchTemplateBase {
}
