package com.elbelio.hscs.focus.rip.dmn.association.utils;

/** SKELETON-D4 */
public class SearchConvertUtils {
}
