package com.elbelio.hscs.focus.rip.fw.db.multistage;

/**
 * Read operations on the Main database of the multi-stage databases; the write operations are
 * added by {@link IMultiStageMainDatabaseAccessor}.
 */
public interface IMultiStageMainDatabaseReader extends IMultiStageDatabaseReader {
}
