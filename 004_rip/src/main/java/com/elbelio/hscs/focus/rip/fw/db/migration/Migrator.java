/*
 * Brings the SQLite schema in line with the registered entity classes and records schema version
 * "5.0.0" in a one-column version table. migrateDB lists the database tables and decides whether
 * to migrate. Migration runs when the version table is missing, when the version comparison ranks
 * "5.0.0" above the stored value, or when the environment forces it. It collects every statement
 * in one list, runs the whole list in a single transaction, then vacuums. Each entity's
 * EntityAccessor contributes its own schema adjustments, and entity tables with no matching class
 * are dropped. The classes must already be registered in DatabaseController's metadata cache.
 */
package com.elbelio.hscs.focus.rip.fw.db.migration;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.base.VersionUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.base.LowerCaseList;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.IDatabase;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.IDialect;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class Migrator {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(Migrator.class);
    private DatabaseEnv env;
    private IDatabase db;
    /** Schema version of the database before the migration; set when the version is read. */
    protected String oldVersion;

    public Migrator(DatabaseEnv env, IDatabase db) {
        this.env = env;
        this.db = db;
    }

    /**
     * Any SQLException, from listing tables, running statements or vacuuming, ends as a
     * DbException with the common unexpected-error message.
     */
    public void migrateDB(List<Class<?>> tables) throws DbException {
        final String METHOD_NAME = "migrateDB";

        // Assumed true until a table named "version" is found in any letter case.
        boolean needsCreateVersionTable = true;
        boolean needsMigration = false;
        List<String> dbTableNames = new LowerCaseList<String>();
        List<String> javaTableNames = new LowerCaseList<String>();
        Statement stmt = null;

        try (Connection conn = db.openConnection()) {
            stmt = conn.createStatement();
            DatabaseMetaData dbMeta = conn.getMetaData();
            // The "%" pattern with null catalog, schema and type lists every table, including the
            // version table.
            ResultSet rs = dbMeta.getTables(null, null, "%", null);
            while (rs != null && rs.next()) {
                String dbTableName = rs.getString("TABLE_NAME");
                if (dbTableName != null) {
                    // Collect entity tables; those no longer defined are dropped below.
                    if (StringUtils.lowerCase(dbTableName).endsWith("_entity")) {
                        dbTableNames.add(dbTableName);
                    }

                    if (StringUtils.lowerCase(dbTableName).equals("version")) {
                        needsCreateVersionTable = false;
                    }
                }
            }

            List<String> builder = new ArrayList<>();

            // If version table does not exist, needsMigration should be true
            // regardless needsForceMigration flag.
            if (needsCreateVersionTable == true) {
                // For a new database the version row is inserted as 5.0.0 right away; migration is
                // still forced so the entity tables get created by the diagnose step.
                addNewVersionTableSql(builder);
                needsMigration = true;
            } else {
                // Also records oldVersion, and throws if the stored version ranks above 5.0.0.
                needsMigration = needsDbMigration(stmt);
            }

            // If env.needsForceMigration() returns true, migration is done
            // even though the version check says it is not needed.
            if (needsMigration == false) {
                // Forcing only matters when the version check found nothing to do.
                needsMigration = env.needsForceMigration();
            }

            if (needsMigration == true) {
                for (Class<?> table : tables) {
                    // The converted simple name must equal an existing table name, or that table
                    // is dropped below.
                    javaTableNames.add(StringUtil.convertCamel2Underline(table.getSimpleName()));
                    try (EntityAccessor<?> ea =
                            db.openAccessor(DatabaseController.getMetadata(table))) {

                        // add commands to adjust the schema of the table.
                        ea.diagnoseDatabaseSchema(builder);
                    }
                }

                // If a table is no longer defined by an entity class, drop table.
                for (String dbTableName : dbTableNames) {
                    // Only tables whose names end in "_entity" were collected, so other tables are
                    // never dropped.
                    if (javaTableNames.contains(dbTableName) == false) {
                        addDropTableSql(builder, dbTableName);
                    }
                }

                // Skipped for a new database, whose version row already holds 5.0.0. When it runs,
                // needsDbMigration has set oldVersion for subclasses to read in
                // createAdditionalSql.
                if (needsCreateVersionTable == false) {
                    addUpdateVersionSql(builder);
                    // Extra SQL of a subclass runs only when an existing database is migrated.
                    builder.addAll(createAdditionalSql());
                }

            }

            // With an empty list no transaction is opened and no vacuum runs.
            if (builder.isEmpty() == false) {
                IDialect dialect = db.getDialect();
                try {
                    // Every statement runs on the same Statement and connection, so the whole list
                    // is committed or rolled back as one unit.
                    stmt.execute(dialect.beginTx());
                    LogMsg logMsg = RipMessage.get().TRACE_START_DB_TRANSACTION();
                    logger.put("migrateDB", logMsg);
                    for (String sql : builder) {
                        logger.debugFormat("DB Migration: {0}", sql);
                        stmt.execute(sql);
                    }
                    stmt.execute(dialect.commitTx());
                    logMsg =
                            RipMessage.get().TRACE_END_DB_TRANSACTION("commit");
                    logger.put("migrateDB", logMsg);
                } catch (SQLException e) {
                    if (stmt != null) {
                        try {
                            // A rollback failure is only logged; the original SQLException is
                            // still wrapped and thrown.
                            stmt.execute(dialect.rollbackTx());
                            LogMsg logMsg =
                                    RipMessage.get().TRACE_END_DB_TRANSACTION("rollback");
                            logger.put("migrateDB", logMsg);
                        } catch (SQLException se) {
                            String stackTrace = ExceptionUtils.getFullStackTrace(se);
                            LogMsg logMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                            logger.put("migrateDB", logMsg);
                        }
                    }
                    LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                    throw new DbException(msg, e);
                } finally {
                    if (stmt != null) {
                        // VACUUM runs after commit or rollback because SQLite rejects it inside a
                        // transaction. An SQLException from it reaches the outer catch and
                        // replaces any DbException thrown above.
                        stmt.execute(dialect.vacuum());
                    }
                }
            }
        } catch (SQLException e) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new DbException(msg, e);
        }
    }

    private void addNewVersionTableSql(List<String> builder) {
        StringBuilder tableSb = new StringBuilder();
        // With the SQLite dialect this yields "create table version (db_schema_version TEXT)".
        tableSb.append("create table version (").append(
                "db_schema_version").append(" ").append(
                db.getDialect().charType(32)).append(")");
        builder.add(tableSb.toString());

        StringBuilder recordSb = new StringBuilder();
        recordSb.append("insert into version (").append(
                "db_schema_version").append(") values (").append(
                StringUtil.singleQuote("5.0.0")).append(")");
        builder.add(recordSb.toString());
    }

    private void addDropTableSql(List<String> builder, String tableName) {
        StringBuilder sb = new StringBuilder();
        // The name is appended as read from the database metadata.
        sb.append("drop table ").append(tableName);
        builder.add(sb.toString());
    }

    private void addUpdateVersionSql(List<String> builder) {
        StringBuilder sb = new StringBuilder();
        // No where clause, so every row of the version table is updated.
        sb.append("update version set ").append("db_schema_version").append(
                " = ").append(
                StringUtil.singleQuote("5.0.0"));
        builder.add(sb.toString());
    }

    private boolean needsDbMigration(Statement stmt) throws DbException {
        final String METHOD_NAME = "needsDbMigration";

        String dbVersion = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select ").append("db_schema_version").append(
                " from version");
        try {
            ResultSet rs = stmt.executeQuery(sql.toString());
            // Only the first row is read; an empty version table leaves dbVersion null for the
            // comparison.
            if (rs != null && rs.next()) {
                dbVersion = rs.getString("db_schema_version");
            }
        } catch (SQLException e) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new DbException(msg, e);
        }
        // Set before the comparison, so it holds the stored value even when the method then
        // throws.
        oldVersion = dbVersion;
        StringBuilder sb = new StringBuilder();
        sb.append("currentDbSchemaVersion=").append("5.0.0")
                .append(",dbVersion=").append(dbVersion);
        LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_INFO(sb.toString());
        logger.put(METHOD_NAME, logMsg);

        // Positive means migrate, zero means migrate only if forced, and negative means the
        // database is newer than this code, which stops migration.
        int result = VersionUtil.compareVersion("5.0.0", dbVersion);
        if (result > 0) {
            return true; // Since migration is needed, return true.
        } else if (result == 0) {
            return false; // Since migration is not needed, return false;
        } else {
            // Since the new db should not exist, throw exception.
            LogMsg msg = RipMessage.get().FW_DB_MIGRATION_NEW_DB_EXISTING();
            throw new DbException(msg);
        }
    }

    /**
     * SQL that a subclass runs in addition when an existing database is migrated, after the
     * schema changes and the version update; none here.
     *
     * @return the statements, in order
     */
    public List<String> createAdditionalSql() {
        // Returns a new empty list on each call, so migrateDB adds nothing unless a subclass
        // overrides this.
        return new ArrayList<String>();
    }
}
