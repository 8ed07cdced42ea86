package com.elbelio.hscs.focus.rip.fw.db.ctrl;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.migration.Migrator;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sqlite.SQLiteConfig;

/**
 * Class in charge of database operation.
 * It is a facade class of database operation that system uses.
 * In particular, responsible for the initialization operation of the DB.
 *
 */
public class DatabaseController implements AutoCloseable {

    /** Environment of the database; subclasses hand it to their own migrator */
    protected DatabaseEnv env;
    /** The database, once init has run */
    protected IDatabase db;
    /**
     * Static, so metadata is shared by every controller in the JVM and the first registration of a
     * class wins.
     */
    private static Map<Class<?>, TableMetadata<?>> cache = new HashMap<>();

    /**
     * Constructor
     * @param env DatabaseEnv that defines the environment of DB
     */
    public DatabaseController(DatabaseEnv env) {
        this.env = env;
    }

    /**
     * Initialize DatabaseController.
     * In particular, it initializes the DB connection database
     * and generates/evolves the DB table based on the class information specified in the parameter.
     * @param tables List of classes that need to handle the tables
     * @throws DbException If an unexpected state is detected
     *
     */
    public void init(List<Class<?>> tables) throws DbException {
        // The database must exist before registering metadata, since each entry takes its dialect
        // from it.
        init(tables, new SQLiteDatabase(env.getDir(), env.getUser(), env.getPassword()));
    }

    /**
     * Initialize DatabaseController on a database file of the given name in the directory of the
     * environment, as {@link #init(List)} does on the default file.
     * @param tables List of classes that need to handle the tables
     * @param dbName Name of the database file
     * @throws DbException If an unexpected state is detected
     */
    public void init(List<Class<?>> tables, String dbName) throws DbException {
        SQLiteConfig config = new SQLiteConfig();
        init(tables, new SQLiteDatabase(env.getDir(), env.getUser(), env.getPassword(), dbName, config));
    }

    private void init(List<Class<?>> tables, IDatabase database) throws DbException {
        this.db = database;

        for (Class<?> table : tables) {
            registerMetadata(table);
        }

        // Migration runs after every table's metadata is cached.
        migrateDB(tables);
    }

    /**
     * Creates or migrates the tables. A subclass that keeps its own tables may migrate them its
     * own way.
     * @param tables List of classes that need to handle the tables
     * @throws DbException In case of error when accessing the DB
     */
    public void migrateDB(List<Class<?>> tables) throws DbException {
        Migrator migrator = new Migrator(env, this.db);
        migrator.migrateDB(tables);
    }

    /**
     * Open the accessor of the specified entity class.
     * Calling this method will get the connection from the pool
     * @param clazz Entity class that needs to open accessor
     * @return EntityAccessor Table access object to the DB
     * @throws DbException DB error (SQLException when getting connection from pool)
     */
    public <T> EntityAccessor<T> openAccessor(Class<T> clazz) throws DbException {
        TableMetadata<T> metadata = getMetadata(clazz);
        // Only classes passed to init are registered; anything else fails through Assert.fail.
        if (metadata == null) {
            Assert.fail("The class is not registered : " + clazz);
        }

        return this.db.openAccessor(metadata);
    }

    /**
     * Open an accessor of several entity classes in one query.
     * Calling this method will get a connection from the pool; closing the accessor returns it.
     * @return EntitiesAccessor accessor of entities of several tables
     * @throws DbException DB error (SQLException when getting connection from pool)
     */
    public EntitiesAccessor openEntitiesAccessor() throws DbException {
        return new EntitiesAccessor(this.db.openConnection(), this.db);
    }

    /**
     * Open Accessor of specified entity class,
     * specifying connection.
     * Often used for transaction processing. (For example, use begin/commit/rollback)
     *
     * @param clazz Entity to open accessor
     * @param conn Connection
     * @return EntityAccessor Table access object to the DB
     * @throws DbException DB error
     *
     */
    public <T> EntityAccessor<T> openAccessor(Class<T> clazz, Connection conn) throws DbException {
        TableMetadata<T> metadata = getMetadata(clazz);
        if (metadata == null) {
            Assert.fail("The class is not registered : " + clazz);
        }

        // A null conn makes the database open a new pooled connection instead.
        return this.db.openAccessor(metadata, conn);
    }

    /**
     * Close the DatabaseController.
     * Called when the system ends. Call the close operation of IDatabase
     * @throws DbException Connection pool close error
     *
     */
    @Override
    public void close() throws DbException {
        // Null means init was never called; close then does nothing.
        if (this.db != null) {
            this.db.close();
        }
    }

    /**
     * Compacts the database, giving the space of deleted rows back to the system.
     * @throws DbException DB error
     */
    public void vacuum() throws DbException {
        // The connection goes back to the pool when the block ends.
        try (Connection conn = this.db.openConnection(); Statement stmt = conn.createStatement()) {
            stmt.execute(this.db.getDialect().vacuum());
        } catch (SQLException e) {
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }

    /**
     * Commits the transaction on a connection opened by {@link #openConnection()}.
     * @param conn Connection
     * @throws DbException DB error
     */
    public void commit(Connection conn) throws DbException {
        try {
            conn.commit();
        } catch (SQLException e) {
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }

    /**
     * Rolls back the transaction on a connection opened by {@link #openConnection()}.
     * @param conn Connection
     * @throws DbException DB error
     */
    public void rollback(Connection conn) throws DbException {
        try {
            conn.rollback();
        } catch (SQLException e) {
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }

    /**
     * Sets the auto-commit mode of a connection opened by {@link #openConnection()}.
     * @param conn Connection
     * @param autoCommit true to commit each statement by itself
     * @throws DbException DB error
     */
    public void setAutoCommit(Connection conn, boolean autoCommit) throws DbException {
        try {
            conn.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }

    /**
     * Gives a connection opened by {@link #openConnection()} back to the pool.
     * @param conn Connection
     * @throws DbException DB error
     */
    public void closeConnection(Connection conn) throws DbException {
        try {
            conn.close();
        } catch (SQLException e) {
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }

    /**
     * get DB connection.
     * use for multiple commit steps in transaction.
     * @return Connection table access object to DB
     * @throws DbException table access object can't get to DB
     */
    public Connection openConnection() throws DbException {
        // Throws NullPointerException if init has not run yet.
        return this.db.openConnection();
    }

    /**
     * Get metadata.
     * Sometimes the system needs to get metadata, such as column names
     * @param clazz Entity class to get metadata
     * @return TableMetadata Returns the metadata for the class specified in the parameter
     */
    public static <T> TableMetadata<T> getMetadata(Class<T> clazz) {
        @SuppressWarnings("unchecked")
        TableMetadata<T> meta = (TableMetadata<T>) cache.get(clazz);
        return meta;
    }

    /**
     * Register metadata of DB.
     * Create metadata based on the class information and cache it
     * @param clazz Class to create and register metadata
     *
     */
    private <T> void registerMetadata(Class<T> clazz) {
        if (getMetadata(clazz) == null) {
            // An existing entry is kept even when this controller's dialect differs.
            cache.put(clazz, new TableMetadata<>(clazz, this.db.getDialect()));
        }
    }
}
