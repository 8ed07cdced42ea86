package com.elbelio.hscs.focus.rip.fw.db.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.IDialect;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.mchange.v2.c3p0.DataSources;

import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.lang.SystemUtils;
import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteDataSource;

/**
 * Class that manages SQLite databases.
 * Initialize the database and provide a mechanism to handle SQL statements.
 * Manage connection pools.
 *
 */
public class SQLiteDatabase implements IDatabase {

    /** DB file name */
    private static final String DB_NAME = "restapi.sqlite.db";

    /** adapter */
    private static final IDialect DIALECT = new IDialect() {
        @Override
        public String primaryKey(boolean autoIncremented) {
            if (autoIncremented) {
                // AUTOINCREMENT is valid only on an INTEGER primary key in SQLite.
                return "primary key AUTOINCREMENT";
            } else {
                return "primary key";
            }
        }

        @Override
        public String limit(int count, int offset) {
            return "limit " + count + " offset " + offset;
        }

        @Override
        public String getIndexes(String tableName) {
            // The table name is put between single quotes without escaping, so a name containing a
            // quote breaks the statement.
            return "pragma index_list('" + tableName + "')";
        }

        @Override
        public String beginTx() {
            return "begin transaction";
        }

        @Override
        public String commitTx() {
            return "commit";
        }

        @Override
        public String rollbackTx() {
            return "rollback";
        }

        @Override
        public String vacuum() {
            return "vacuum";
        }

        @Override
        public String longType() {
            // SQLite uses one INTEGER storage class for long, int and boolean values.
            return "INTEGER";
        }

        @Override
        public String intType() {
            return "INTEGER";
        }

        @Override
        public String boolType() {
            return "INTEGER";
        }

        @Override
        public String charType(int length) {
            // The length is ignored, because SQLite TEXT has no declared size limit.
            return "TEXT";
        }
    };

    /**
     * Logger
     */
    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(SQLiteDatabase.class);

    private static final int MAX_POOL_SIZE = 10;
    private static final int MIN_POOL_SIZE = 5;
    /**
     * c3p0 retries a failed acquire up to 18 times before reporting failure.
     */
    private static final int ACK_RETRY_ATTEMPTS = 18;

    private DataSource connPool;
    private String user;
    private String password;
    /**
     * Completed with an OS-specific extension in the constructor; the file filter matches names
     * ending with it.
     */
    private String libSuffix = "sqlitejdbc";

    /**
     * Constructor that gives a standard configuration to the connection pool
     * @param dir Directory location to process SQLite DB file
     * @param user username
     * @param password password (SQLite applies empty string even though it does not set password)
     *
     */
    public SQLiteDatabase(File dir, String user, String password) throws DbException {
        this(dir, user, password, new SQLiteConfig());
    }

    /**
     * Constructor that sets SQLiteConfig to the connection pool.
     *
     * @param dir Directory location to process SQLite DB file
     * @param user username
     * @param password password (SQLite applies empty string even though it does not set password)
     * @param config SQLite configuration file object
     * @throws DbException when connectionPoolDataSource is not found.
     *
     */
    public SQLiteDatabase(File dir, String user, String password, SQLiteConfig config)
                    throws DbException {

        //Delete unused JNI library
        String jvmDir = System.getProperty("java.io.tmpdir");
        Assert.check(jvmDir != null);

        // Any OS other than Windows or Linux is treated as taking ".jnilib".
        if (SystemUtils.IS_OS_WINDOWS) {
            this.libSuffix = this.libSuffix + ".dll";
        } else if (SystemUtils.IS_OS_LINUX) {
            this.libSuffix = this.libSuffix + ".so";
        } else {
            this.libSuffix = this.libSuffix + ".jnilib";
        }
        // This must run after libSuffix is final, because LibFileFilter reads it.
        deleteUnusedLibrary(jvmDir);

        //Get connection information
        String file = new File(dir, DB_NAME)
                .getAbsolutePath().replace('\\', '/');
        String url = "jdbc:sqlite:" + file;

        SQLiteDataSource unpooled = new SQLiteDataSource(config);
        unpooled.setUrl(url);

        Properties prop = new Properties();
        prop.setProperty("driverClass", "org.sqlite.JDBC");
        prop.setProperty("acquireRetryAttempts", Integer.toString(ACK_RETRY_ATTEMPTS));
        prop.setProperty("maxPoolSize", Integer.toString(MAX_POOL_SIZE));
        // The pool starts at the minimum size, 5 connections, and grows to 10.
        prop.setProperty("initialPoolSize", Integer.toString(MIN_POOL_SIZE));
        prop.setProperty("minPoolSize", Integer.toString(MIN_POOL_SIZE));
        // Validate connections when they are returned to the pool
        prop.setProperty("testConnectionOnCheckin", "true");
        // Validate connections when they are taken from the pool
        prop.setProperty("testConnectionOnCheckout", "true");

        //Connection pool settings
        try {
            this.connPool = DataSources.pooledDataSource(unpooled, prop);
        } catch (SQLException e) {
            //BUSY
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            // A failure building the pool is reported as server busy, with the cause kept.
            throw new DbException(msg, e);
        }
        this.user = user;
        this.password = password;
    }

    //---------------------------------------------------------------
    /**
     * Delete leftover native SQLite JDBC library files
     * from the specified temp directory.
     * @param libDirName tempfile directory name
     *
     */
    private void deleteUnusedLibrary(String libDirName) {

        final String METHOD_NAME = "deleteUnusedLibrary";

        //Get tempfile directory list
        File libDir = new File(libDirName);
        // Deletes every file in the temp directory whose name ends with the suffix, case ignored,
        // and not only this library.
        File[] libFiles = libDir.listFiles(new LibFileFilter());

        // listFiles returns null when the directory is missing or unreadable.
        if (libFiles == null) {
            return;
        }

        //Delete tempfile
        for (File libFile : libFiles) {
            // A file still in use, for example one loaded by another JVM, may fail to delete; that
            // is only logged.
            if (!libFile.delete()) {
                LogMsg logMsg = RipMessage.get().
                        TRACE_MAINTENANCE_DEBUG("Cannot delete file:"
                                + libFile.getName());
                logger.put(METHOD_NAME, logMsg);
            }
        }
    }

    /**
     * File name filter class for JNI library
     *
     */
    private class LibFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // The file name is lowercased but the suffix is not, so the suffix must stay
            // lowercase.
            if (file.getName().toLowerCase().endsWith(libSuffix)) {
                return true;
            }
            return false;
        }
    }
    //---------------------------------------------------------------


    /**
     * {@inheritDoc}
     */
    @Override
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta) throws DbException {
        return new EntityAccessor<T>(openConnection(), meta);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta, Connection conn)
                    throws DbException {
        if (conn == null) {
            return new EntityAccessor<T>(openConnection(), meta);
        } else {
            return new EntityAccessor<T>(conn, meta);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Connection openConnection() throws DbException {
        try {
            // The credentials are passed on each checkout.
            return this.connPool.getConnection(this.user, this.password);
        } catch (SQLException e) {
            //BUSY
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            // Any SQLException while getting a connection, including an exhausted pool, becomes a
            // server-busy DbException.
            throw new DbException(msg, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        try {
            DataSources.destroy(this.connPool);
        } catch (SQLException e) {
            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_DEBUG("Cannot destroy connection pool:" + e.getMessage());
            logger.put("close", logMsg);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IDialect getDialect() {
        return DIALECT;
    }

}
