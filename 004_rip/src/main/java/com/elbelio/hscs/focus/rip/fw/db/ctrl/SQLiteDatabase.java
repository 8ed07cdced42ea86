/*
 * Puts a c3p0 connection pool in front of an SQLite data source for one database file and hands
 * out pooled connections, either bare or wrapped in entity accessors. Construction runs in a fixed
 * order: pick the OS-specific native library suffix, delete matching files from the JVM temp
 * directory, enable case-sensitive LIKE on the given config, then build the pool. The SQLite SQL
 * dialect is a single static IDialect shared by all instances. close destroys the pool and only
 * logs failures.
 */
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

import org.apache.commons.lang.SystemUtils;
import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteDataSource;

public class SQLiteDatabase implements IDatabase {
    /**
     * File name used by the three-argument constructor.
     */
    public static final String DB_NAME = "restapi.sqlite.db";
    public static final String SEARCH_DB_NAME = "search.sqlite.db";
    private static final IDialect DIALECT;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SQLiteDatabase.class);
    private static final int MAX_POOL_SIZE = 10;
    private static final int MIN_POOL_SIZE = 5;
    private static final int ACK_RETRY_ATTEMPTS = 18;
    private DataSource connPool;
    private String user;
    private String password;
    private String libSuffix = "sqlitejdbc";

    static {
        // Supplies SQLite-specific SQL fragments, which the rest of the framework combines into
        // statements.
        DIALECT = new IDialect() {
            @Override
            public String primaryKey(boolean autoIncremented) {
                if (autoIncremented) {
                    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
                    return "primary key AUTOINCREMENT";
                } else {
                    return "primary key";
                }
            }

            @Override
            public String limit(int count, int offset) {
                // For example, limit(20, 40) yields "limit 20 offset 40", which skips 40 rows and
                // returns at most 20.
                return "limit " + count + " offset " + offset;
            }

            @Override
            public String getIndexes(String tableName) {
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
                // Long, int and boolean columns all map to SQLite's INTEGER type.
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
                // The length is ignored, so charType(32) still yields TEXT.
                return "TEXT";
            }
        };
    }

    public SQLiteDatabase(File dir, String user, String password) throws DbException {
        this(dir, user, password, DB_NAME, new SQLiteConfig());
    }

    public SQLiteDatabase(File dir, String user, String password, String dbName, SQLiteConfig config)
            throws DbException {

        // The temp directory is where the SQLite driver's native libraries are searched for and
        // removed.
        String libDir = System.getProperty("java.io.tmpdir");
        Assert.check(libDir != null);

        // libSuffix is an instance field starting as "sqlitejdbc", so on Linux it becomes
        // "sqlitejdbc.so"; every OS other than Windows and Linux gets ".jnilib".
        if (SystemUtils.IS_OS_WINDOWS) {
            libSuffix = libSuffix + ".dll";
        } else if (SystemUtils.IS_OS_LINUX) {
            libSuffix = libSuffix + ".so";
        } else {
            libSuffix = libSuffix + ".jnilib";
        }

        // Delete old/unused library under a temp directory
        deleteUnusedLibrary(libDir);

        // LIKE is made case sensitive.
        String file = new File(dir, dbName).getAbsolutePath().replace('\\', '/');
        // Backslashes become forward slashes so a Windows path forms a usable JDBC URL, e.g.
        // C:\data\restapi.sqlite.db becomes jdbc:sqlite:C:/data/restapi.sqlite.db.
        String url = "jdbc:sqlite:" + file;
        config.setPragma(SQLiteConfig.Pragma.CASE_SENSITIVE_LIKE, Boolean.toString(true));
        SQLiteDataSource unpooled = new SQLiteDataSource(config);
        unpooled.setUrl(url);

        Properties prop = new Properties();
        prop.setProperty("driverClass", "org.sqlite.JDBC");
        // Set the number of times to attempt to obtain a Connection should it
        // fail.
        prop.setProperty("acquireRetryAttempts", Integer.toString(ACK_RETRY_ATTEMPTS));
        // Set max pool size. This number includes connections in use and
        // available connections.
        prop.setProperty("maxPoolSize", Integer.toString(MAX_POOL_SIZE));
        // The pool starts with 5 connections, never shrinks below 5 and never grows above 10.
        prop.setProperty("initialPoolSize", Integer.toString(MIN_POOL_SIZE));
        prop.setProperty("minPoolSize", Integer.toString(MIN_POOL_SIZE));
        // Each connection is tested both when it is handed out and when it is returned, so a
        // broken connection is not given to a caller.
        prop.setProperty("testConnectionOnCheckin", "true");
        prop.setProperty("testConnectionOnCheckout", "true");
        try {
            connPool = DataSources.pooledDataSource(unpooled, prop);
        } catch (SQLException e) {
            // A failure while building the pool is reported with the server-busy message, with the
            // SQLException kept as the cause.
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new DbException(msg, e);
        }

        // The credentials are stored only after the pool is built and are passed on every
        // getConnection call.
        this.user = user;
        this.password = password;
    }

    /**
     * Non-static, so it reads the suffix already chosen by the enclosing instance; the suffix is
     * lowercase, so names match regardless of case.
     */
    private class LibFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // Check .dll, .jnilib or .so file
            if (file.getName().toLowerCase().endsWith(libSuffix)) {
                return true;
            }
            return false;
        }
    }

    private void deleteUnusedLibrary(String libDirName) {
        String METHOD_NAME = "deleteUnusedLibrary";

        File libDir = new File(libDirName);
        // listFiles returns null when the directory does not exist or cannot be read; that case is
        // treated as nothing to delete.
        File[] libFiles = libDir.listFiles(new LibFileFilter());
        if (libFiles == null) {
            return;
        }
        for (File libFile : libFiles) {
            // A file that cannot be deleted is logged at debug level and skipped; construction
            // continues.
            if (libFile.delete() == false) {
                LogMsg logMsg =
                        RipMessage.get().TRACE_MAINTENANCE_DEBUG("Cannot delete file:" + libFile.getName());
                logger.put(METHOD_NAME, logMsg);

            }
        }
    }

    @Override
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta) throws DbException {
        // Each accessor gets a fresh connection from the pool.
        return new EntityAccessor<T>(openConnection(), meta);
    }

    @Override
    public <T> EntityAccessor<T> openAccessor(TableMetadata<T> meta, Connection conn) throws DbException {
        if (conn == null) {
            // A null connection falls back to a fresh pooled connection, which is the same as the
            // single-argument overload.
            return new EntityAccessor<T>(openConnection(), meta);
        }
        return new EntityAccessor<T>(conn, meta);
    }

    @Override
    public EntitiesAccessor openEntitiesAccessor() throws DbException {
        return new EntitiesAccessor(openConnection());
    }

    @Override
    public Connection openConnection() throws DbException {
        try {
            // An exhausted or failing pool surfaces as a DbException with the server-busy message.
            return connPool.getConnection(user, password);
        } catch (SQLException e) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new DbException(msg, e);

        }
    }

    @Override
    public void close() {
        // release the pooled connections and helper threads
        try {
            // Failures are logged and not thrown, which is why close declares no DbException.
            DataSources.destroy(connPool);
        } catch (SQLException e) {
            LogMsg logMsg =
                    RipMessage.get().TRACE_MAINTENANCE_DEBUG("Cannot close data source:" + e.getMessage());
            logger.put("close", logMsg);
        }
        return;
    }

    @Override
    public IDialect getDialect() {
        // Every instance returns the same static dialect.
        return DIALECT;
    }
}
