/*
 * Wraps a SQLite-backed IDatabase and keeps entity table metadata in a static cache shared by
 * every controller. init builds the SQLiteDatabase from the environment's directory and
 * credentials, registers metadata for each entity class, then runs Migrator over the same classes.
 * Accessors for registered classes are built from that cached metadata. openConnection lets
 * callers hand one connection to several accessors so they share a transaction. The db field is
 * assigned only in init, so init must run before any method other than close.
 */
package com.elbelio.hscs.focus.rip.fw.db.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.migration.Migrator;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.IDialect;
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

/*
 * This class is a wrapper of the real db controller.
 */
public class DatabaseController implements AutoCloseable
{
    private DatabaseEnv env;
    /**
     * Assigned only by init; close checks it for null so a controller that was never initialised
     * can still be closed.
     */
    private IDatabase db;
    // The map holds table metadata for each entity class to avoid generating
    // a table metadata instance repeatedly for the entity class.
    private static Map<Class<?>, TableMetadata<?>> cache = new HashMap<Class<?>, TableMetadata<?>>();

    public DatabaseController(DatabaseEnv env)
    {
        this.env = env;
    }

    public void init(List<Class<?>> tables, String dbName) throws DbException
    {
        SQLiteConfig config = new SQLiteConfig();
        db = new SQLiteDatabase(env.getDir(), env.getUser(), env.getPassword(), dbName, config);
        for (Class<?> table : tables)
        {
            // Registration must come before migration, because Migrator reads each class's
            // metadata back through the static getMetadata.
            registerMetadata(table);
        }
        Migrator migrator = new Migrator(env, db);
        migrator.migrateDB(tables);
    }

    /* For table operations.
     */
    public <T> EntityAccessor<T> openAccessor(Class<T> clazz) throws DbException
    {
        // Because the cache is static, metadata exists for any class passed to init on any
        // controller, not only this one.
        TableMetadata<T> metadata = getMetadata(clazz);
        if (metadata == null)
        {
            Assert.fail("The class is not registered : " + clazz);
        }
        return db.openAccessor(metadata);
    }

    public EntitiesAccessor openEntitiesAccessor() throws DbException
    {
        return db.openEntitiesAccessor();
    }

    /* For transaction operations.
     */
    public <T> EntityAccessor<T> openAccessor(Class<T> clazz, Connection conn) throws DbException
    {
    	// Same registration lookup as the single-argument overload; only the source of the
    	// connection differs.
    	TableMetadata<T> metadata = getMetadata(clazz);
        if (metadata == null)
        {
            Assert.fail("The class is not registered : " + clazz);
        }
    	// With the SQLite implementation, a null conn makes the accessor open its own pooled
    	// connection instead of joining a transaction.
    	return db.openAccessor(metadata, conn);
    }

    @Override
    public void close() throws DbException
    {
    	if (db != null)
    	{
    		db.close();
    	}
    }

    /*
     * To open a connection is used to start a database transaction.
     */
    public Connection openConnection() throws DbException
    {
    	// The caller owns the returned connection and must close it so it goes back to the pool.
    	return db.openConnection();
    }

    /**
     * Returns null for a class that was never registered; the unchecked cast holds because
     * registerMetadata stores a TableMetadata<T> under its own Class<T> key.
     */
    public static <T> TableMetadata<T> getMetadata(Class<T> clazz)
    {
        @SuppressWarnings("unchecked")
        TableMetadata<T> meta = (TableMetadata<T>)cache.get(clazz);
        return meta;
    }

    private <T> void registerMetadata(Class<T> clazz)
    {
        // The first registration wins: metadata is built once with the dialect of whichever
        // database registered it, and later controllers reuse that instance.
        if (getMetadata(clazz) == null)
        {
            cache.put(clazz, new TableMetadata<T>(clazz, db.getDialect()));
        }
    }

    public void vacuum() throws DbException
    {
        // The connection is closed by try-with-resources; VACUUM runs outside any explicit
        // transaction.
        try (Connection conn = db.openConnection())
        {
            Statement stmt = conn.createStatement();
            if (stmt != null)
            {
                IDialect dialect = db.getDialect();
                stmt.execute(dialect.vacuum());
            }
        }
        catch (SQLException e)
        {
            // throwException always throws, so this throw statement only lets the compiler see the
            // catch block end abruptly.
            throw throwException("vacuum", e);
        }
    }

    /**
     * Always throws a DbException carrying the common unexpected-error message, with the
     * SQLException as its cause.
     */
    private DbException throwException(String method, java.sql.SQLException e) throws DbException
    {
        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        throw new DbException(msg, e);
    }
}
