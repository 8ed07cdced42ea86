package com.elbelio.hscs.focus.rip.dmn.ext.common;

/** SKELETON-D4 */
public interface IStorageError {
}
