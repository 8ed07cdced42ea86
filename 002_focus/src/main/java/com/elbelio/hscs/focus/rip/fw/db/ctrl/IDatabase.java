package com.elbelio.hscs.focus.rip.fw.db.ctrl;

import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.IDialect;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata;

import java.sql.Connection;

/**
 * Interface definition of classes involved in DB operations.
 *
 */
public interface IDatabase extends AutoCloseable {

    /**
     * Open the accessor of the specified entity class.
     * Calling this method will get the connection from the pool
     * @param meta Table metadata to open accessor
     * @return EntityAccessor Table access object to the DB
     * @throws DbException DB error (SQLException when getting connection from pool)
     *
     */
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta) throws DbException;

    /**
     * Open Accessor of specified entity class,
     * specifying connection.
     * Often used for transaction processing. (For example, use begin/commit/rollback)
     * @param meta Table metadata to open accessor
     * @param conn Connection
     * @return EntityAccessor Table access object to the DB
     * @throws DbException DB error
     *
     */
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta, Connection conn)
                    throws DbException;

    /**
     * get DB connection.
     * use for multiple commit steps in transaction.
     * @return Connection table access object to DB
     * @throws DbException table access object can't get to DB
     */
    public Connection openConnection() throws DbException;

    /**
     * SQL dialect of currently used DB.
     * @return SQL dialect information
     */
    public IDialect getDialect();

    /**
     * Close the IDatabase.
     * Called when the system ends. Close the connection pool.
     * @throws DbException Connection pool close error
     *
     */
    @Override
    public void close() throws DbException;
}
