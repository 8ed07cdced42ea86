package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base;

/** SKELETON-D4 */
public class JsonBodyHeader {
}
