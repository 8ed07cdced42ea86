package com.elbelio.hscs.focus.rip.dmn.base.model;

/**
 * The kind of a storage (DKC) registered in the storage table: one that this server manages
 * itself, or a remote one that it only knows as the partner of remote copies.
 * The names are stored as text (at most 16 characters).
 */
public enum DkcType {
    /** A storage managed by this server. */
    Local,
    /** A remote storage, registered for remote copy. */
    Remote;
}
