package com.elbelio.hscs.focus.rip.fw.db.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.IDialect;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.mchange.v2.c3p0.DataSources;

import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.lang3.SystemUtils;
import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteDataSource;

/**
 * SQLite data base management class.
 * 
 */
public class SQLiteDatabase implements IDatabase {
    /** DB file name */
    public static final String DB_NAME = "restapi.sqlite.db";
    /** Search DB file name */
    public static final String SEARCH_DB_NAME = "search.sqlite.db";
    /** Dialect of this data base */
    private static final IDialect DIALECT;
    /** Common logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SQLiteDatabase.class);

    /** maximum pool size */
    private static final int MAX_POOL_SIZE = 10;
    /** minimum pool size */
    private static final int MIN_POOL_SIZE = 5;
    /** retry limit */
    private static final int ACK_RETRY_ATTEMPTS = 18;

    /** DB connection pool */
    protected DataSource connPool;
    /** User name to login database */
    protected String user;
    /** User password to login database */
    protected String password;
    /** Library file suffix for SQLite */
    private String libSuffix = "sqlitejdbc";

    /**
     * Constructs SQLiteDatabase.
     * 
     * @param dir
     *            Directory to contain DB file.
     * @param user
     *            User name to login database.
     * @param password
     *            User password to login database.
     * @throws DbException
     *             Failed to access database.
     */
    public SQLiteDatabase(File dir, String user, String password) throws DbException {
        this(dir, user, password, DB_NAME, new SQLiteConfig());
    }

    /**
     * Constructs SQLiteDatabase.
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
     * @throws DbException
     *             Failed to access database.
     */
    public SQLiteDatabase(File dir, String user, String password, String dbName, SQLiteConfig config) throws DbException {
        this(dir, user, password, dbName, config, new ConnectionPoolProperty());
    }

    /**
     * Constructs SQLiteDatabase.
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
    public SQLiteDatabase(File dir, String user, String password, String dbName, SQLiteConfig config, ConnectionPoolProperty connectionPoolProperty) throws DbException {
        // The system temporary directory is where extracted native SQLite libraries are searched
        // for and deleted.
        String libDir = System.getProperty("java.io.tmpdir");

        // The temporary directory is required to look for extracted libraries.
        Assert.check(libDir != null);

        // Pick the native library extension for this platform, e.g. "sqlitejdbc.dll" on Windows.
        // Any OS that is neither Windows nor Linux is treated as using ".jnilib".
        if (SystemUtils.IS_OS_WINDOWS) {
            libSuffix += ".dll";
        } else if (SystemUtils.IS_OS_LINUX) {
            libSuffix += ".so";
        } else {
            libSuffix += ".jnilib";
        }

        // Must run after libSuffix is completed above, because LibFileFilter matches on the full
        // suffix. With only "sqlitejdbc" it would match files without an extension.
        deleteUnusedLibrary(libDir);
        // Makes LIKE case sensitive on every pooled connection. This modifies the caller's config
        // object before it is handed to the data source.
        config.setPragma(SQLiteConfig.Pragma.CASE_SENSITIVE_LIKE, Boolean.toString(true));
        // The pool is built before user and password are assigned. No connection is opened here,
        // so that order is only valid while createConnection never calls openConnection.
        createConnection(dir, dbName, config, connectionPoolProperty);
        this.user = user;
        this.password = password;
    }

    /**
     * Create connection
     * 
     * @param dir
     *            Directory to contain DB file.
     * @param dbName
     *            Name of dbName.
     * @param config
     *            SQLiteConfig.
     * @param connectionPoolProperty
     *            property of the connection
     * @throws DbException
     *             Failed to access database.
     */
    protected void createConnection(File dir, String dbName, SQLiteConfig config, ConnectionPoolProperty connectionPoolProperty) throws DbException {
        // Constructs the URL for the sqlite database
        String file = new File(dir, dbName).getAbsolutePath().replace('\\', '/');
        // Backslashes were turned into forward slashes above so the JDBC URL has the same form on
        // Windows and elsewhere, e.g. "jdbc:sqlite:C:/data/restapi.sqlite.db".
        String url = "jdbc:sqlite:" + file;
        // Creates a SQLiteDataSource with the configuration
        SQLiteDataSource unpooled = new SQLiteDataSource(config);
        unpooled.setUrl(url);

        Properties prop = createProperties(connectionPoolProperty);

        try {
            // c3p0 wraps the unpooled SQLite source. A failure here is reported as a server-busy
            // error, the same as a failed checkout in openConnection.
            connPool = DataSources.pooledDataSource(unpooled, prop);

        } catch (SQLException e) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new DbException(msg, e);
        }
    }

    /**
     * Create properties to create pooledDataSource
     * 
     * @param connectionPoolProperty
     *            property of the connection
     * @return properties of the connection pool
     */
    protected Properties createProperties(ConnectionPoolProperty connectionPoolProperty) {
        // The base pool settings ignore connectionPoolProperty. Subclasses may add settings from
        // it on top of these.
        Properties prop = new Properties();
        prop.setProperty("driverClass", "org.sqlite.JDBC");
        // c3p0 retries a failed connection acquisition up to 18 times before giving up.
        prop.setProperty("acquireRetryAttempts", Integer.toString(ACK_RETRY_ATTEMPTS));
        prop.setProperty("maxPoolSize", Integer.toString(MAX_POOL_SIZE));
        // The pool starts with 5 connections and never shrinks below 5. It grows to at most 10.
        prop.setProperty("initialPoolSize", Integer.toString(MIN_POOL_SIZE));
        prop.setProperty("minPoolSize", Integer.toString(MIN_POOL_SIZE));
        // Each connection is tested when it is returned and again when it is borrowed. A broken
        // connection is therefore not handed out, at the cost of an extra test per use.
        prop.setProperty("testConnectionOnCheckin", "true");
        prop.setProperty("testConnectionOnCheckout", "true");
        return prop;
    }

    /**
     * Delete library that is not used.
     * 
     * @param libDirName
     *            Directory where the library is expanded.
     */
    private void deleteUnusedLibrary(String libDirName) {
        final String METHOD_NAME = "deleteUnusedLibrary";

        File libDir = new File(libDirName);
        // Only entries whose lowercased name ends with libSuffix are selected. libSuffix is all
        // lowercase, so names like "X.SQLITEJDBC.DLL" also match.
        File[] libFiles = libDir.listFiles(new LibFileFilter());
        // listFiles returns null when the directory is missing or unreadable. In that case there
        // is nothing to clean up.
        if (libFiles == null) {
            return;
        }

        for (File libFile : libFiles) {
            // A file that cannot be deleted, for example one still loaded by another process, is
            // only logged. Construction continues.
            if (!libFile.delete()) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_DEBUG("Cannot delete file:" + libFile.getName());
                logger.put(METHOD_NAME, logMsg);
            }
        }
    }

    /**
     * File filter.
     */
    private class LibFileFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            // The comparison uses the instance's libSuffix, so the filter must only be used after
            // the constructor has set it.
            if (file.getName().toLowerCase().endsWith(libSuffix)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Open an accessor for manipulating entity collection.
     * <p>
     * The accessor must not interrupt the opened transaction
     * </p>
     * 
     * @param meta
     *            Table metadata of the accessor.
     * @return a accessor to manipulate the entities of the specified type.
     * @throws DbException
     *             Failed to access database.
     */
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta) throws DbException {
        // The accessor gets its own pooled connection rather than one tied to an open transaction.
        return new EntityAccessor<T>(openConnection(), meta);
    }

    /**
     * Open an accessor for manipulating entity collection.
     * 
     * 
     * @param meta
     *            Table metadata of the accessor.
     * @param conn
     *            Opened connection.
     * @return a accessor to manipulate the entities of the specified type.
     * @throws DbException
     *             Failed to access database.
     */
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta, Connection conn) throws DbException {
        // With a null conn this behaves like openAccessor(meta). Otherwise the accessor reuses the
        // caller's connection, which lets it take part in that caller's transaction.
        if (conn == null) {
            return new EntityAccessor<T>(openConnection(), meta);
        } else {
            return new EntityAccessor<T>(conn, meta);
        }
    }

    /**
     * Open an accessor of various type of entities.
     * 
     * @return a accessor to manipulate various type of entities.
     * @throws DbException
     *             Failed to access database.
     */
    public EntitiesAccessor openEntitiesAccessor() throws DbException {
        return new EntitiesAccessor(openConnection(), this);
    }

    /**
     * Open a new connection with this database
     * 
     * @return a new connection to the database
     * @throws DbException
     *             Failed to access database.
     */
    public Connection openConnection() throws DbException {
        try {
            // Throws NullPointerException if the pool has been destroyed and nulled by a subclass
            // close().
            return connPool.getConnection(user, password);
        } catch (SQLException e) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new DbException(msg, e);
        }
    }

    /**
     * Close this database
     */
    public void close() {
        try {
            DataSources.destroy(connPool);
        } catch (SQLException e) {
            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_DEBUG("Cannot destroy connection pool:" + e.getMessage());
            logger.put("close", logMsg);
        }
    }

    /**
     * Gets the SQL dialect for SQLite.
     */
    public IDialect getDialect() {
        return DIALECT;
    }

    static {
        // One stateless dialect instance is shared by every SQLiteDatabase, because nothing in it
        // depends on the database instance.
        DIALECT = new IDialect() {
            /**
             * Get the primary key column. (Clause of Create table)
             * 
             * @param autoIncremented
             *            If you set true, create the auto increment column.
             * @return SQL clause.
             */
            public String primaryKey(boolean autoIncremented) {
                if (autoIncremented) {
                    // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY column.
                    return "primary key AUTOINCREMENT";
                } else {
                    return "primary key";
                }
            }

            /**
             * Get the limit clause of DBMS.
             * 
             * @param count
             *            Upper limit of rows.
             * @param offset
             *            Offset of the starting row.
             * @return SQL clause. the "limit" clause.
             */
            public String limit(int count, int offset) {
                // count and offset are inserted as written, e.g. limit(20, 40) gives "limit 20
                // offset 40".
                return "limit " + count + " offset " + offset;
            }

            /**
             * Get the SQL to get indexes of table in DBMS
             * 
             * @param tableName
             *            name of a table
             * @return SQL clause. the text of SQL to get the indexes
             */
            public String getIndexes(String tableName) {
                // tableName is placed inside single quotes without escaping, so a name containing
                // a quote changes the statement.
                return "pragma index_list('" + tableName + "')";
            }

            /**
             * Get the text of SQL "begin transaction" to begin a transaction
             * 
             * @return text of SQL begin transaction
             */
            public String beginTx() {
                return "begin transaction";
            }

            /**
             * Get the text of SQL "commit" to commit the transaction
             * 
             * @return text of SQL commit
             */
            public String commitTx() {
                return "commit";
            }

            /**
             * Get the text of SQL "rollback" to rollback the transaction
             * 
             * @return text of SQL rollback
             */
            public String rollbackTx() {
                return "rollback";
            }

            /**
             * Get the text of SQL "vacuum" to compact the content of DB.
             * 
             * @return text of SQL vacuum
             */
            public String vacuum() {
                return "vacuum";
            }

            /**
             * Get the storage type for long value
             * 
             * @return text of storage type for long value
             */
            public String longType() {
                // long, int and boolean all map to SQLite INTEGER storage. Booleans are therefore
                // stored as numbers.
                return "INTEGER";
            }

            /**
             * Get the storage type for int value
             * 
             * @return text of storage type for int value
             */
            public String intType() {
                return "INTEGER";
            }

            /**
             * Get the storage type for boolean value
             * 
             * @return text of storage type for bool value
             */
            public String boolType() {
                return "INTEGER";
            }

            /**
             * Get the storage type for char (String) value
             * 
             * @param length
             *            length of the char column
             * @return text of storage type for char value
             */
            public String charType(int length) {
                // length is ignored, because SQLite TEXT has no declared length.
                return "TEXT";
            }

        };
    }
}
