package com.elbelio.hscs.focus.rip.rest.periodic.process.storage;

/**
 * TODO
 */
public interface IStoragePeriodicProcess {
}
