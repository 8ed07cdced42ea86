package com.elbelio.hscs.focus.rip.dmn.base.model;

/** SKELETON-D4 */
public class ObjectResource {
}
