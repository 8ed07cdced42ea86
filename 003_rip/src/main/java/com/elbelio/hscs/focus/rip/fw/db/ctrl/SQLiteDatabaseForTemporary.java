package com.elbelio.hscs.focus.rip.fw.db.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.mchange.v2.c3p0.DataSources;

import java.io.File;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.sqlite.SQLiteConfig;

/**
 * SQLite database management class for temporary use.
 * 
 */
public class SQLiteDatabaseForTemporary extends SQLiteDatabase {
    /** Common logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SQLiteDatabaseForTemporary.class);

    /**
     * Constructs SQLiteDatabaseForTemporary.
     * 
     * @param dir
     *            Directory to contain DB file.
     * @param user
     *            User name to login database.
     * @param password
     *            User password to login database.
     * @param dbName
     *            Name of dbName.
     * @param config
     *            SQLiteConfig.
     * @param connectionPoolProperty
     *            property of the connection
     * @throws DbException
     *             Failed to access database.
     */
    public SQLiteDatabaseForTemporary(File dir, String user, String password, String dbName, SQLiteConfig config, ConnectionPoolProperty connectionPoolProperty) throws DbException {
        super(dir, user, password, dbName, config, connectionPoolProperty);
    }

    /**
     * Create properties to create pooledDataSource
     * 
     * @param connectionPoolProperty
     *            property of the connection
     * @return properties of the connection pool
     */
    @Override
    protected Properties createProperties(ConnectionPoolProperty connectionPoolProperty) {
        Properties prop = super.createProperties(connectionPoolProperty);
        // connectionPoolProperty must not be null here, unlike in the base class, which never
        // reads it.
        prop.setProperty("numHelperThreads", Integer.toString(connectionPoolProperty.getNumHelperThreads()));
        return prop;
    }

    /**
     * Close this database
     */
    @Override
    public void close() {
        try {
            // Releases every pooled connection. After this, openConnection on this instance fails
            // with NullPointerException.
            DataSources.destroy(connPool);
            // connPool is nulled only on success. If destroy throws, the field keeps the old pool
            // and the error is only traced.
            connPool = null;
        } catch (SQLException e) {
            // Continue processing because it is not a FATAL ERROR.
            // To know the error for maintenance, trace the exception.
            final String METHOD_NAME = "close";
            String stackTrace = ExceptionUtils.getStackTrace(e);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
        }
    }
}
