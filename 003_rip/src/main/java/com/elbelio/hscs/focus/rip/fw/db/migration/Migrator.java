package com.elbelio.hscs.focus.rip.fw.db.migration;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.base.VersionUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.base.LowerCaseList;
import com.elbelio.hscs.focus.rip.fw.db.base.SqlBuilder;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.IDatabase;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * REST API DB migrator.
 * 
 */
public class Migrator {
    /** Common logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(Migrator.class);
    /** The object to manage environment info for database */
    protected DatabaseEnv env;
    /** The current database */
    protected IDatabase db;
    /** The current database controller */
    protected DatabaseController dbController;
    /** The old version */
    protected String oldVersion;

    /**
     * Constructs Migrator.
     * 
     * @param env
     *            The object to manage environment info for database.
     * @param db
     *            The current database.
     * @param dbController
     *            The current database controller.
     */
    public Migrator(DatabaseEnv env, IDatabase db, DatabaseController dbController) {
        this.env = env;
        this.db = db;
        this.dbController = dbController;
    }

    /**
     * Migrates the database schema to match the given entity classes.
     * 
     * @param tables
     *            Entity classes of the tables.
     * @throws DbException
     *             Failed to access database.
     */
    public void migrateDB(List<Class<?>> tables) throws DbException {
        boolean needsCreateVersionTable = true;
        boolean needsMigration = false;
        List<String> javaTableNames = new LowerCaseList<String>();
        try (Connection conn = db.openConnection(); Statement stmt = conn.createStatement();) {
            List<String> dbTableNames = dbController.getEntityTableNamesFromDb(conn);
            List<String> allTableNames = dbController.getAllTableNamesFromDb(conn);

            for (String tableName : allTableNames) {
                // The version table is looked up case-insensitively among all tables, not only
                // among entity tables.
                if (!StringUtils.lowerCase(tableName).equals("version")) {
                    continue;
                }

                needsCreateVersionTable = false;
                break;
            }

            // Create and execute SQL statement list
            do {
                List<String> builder = new ArrayList<String>();

                // A database without a version table is treated as new. It always goes through
                // migration and gets the table created with its first row inserted.
                if (needsCreateVersionTable) {
                    // Add sql statements to create a version table and insert current db version
                    addNewVersionTableSql(builder);
                    needsMigration = true;
                } else {
                    // The version comparison only runs when the version table exists. It can throw
                    // if the stored version is newer than this code's schema.
                    needsMigration = needsDbMigration(stmt);
                }

                if (!needsMigration) {
                    // Migration can be forced by the environment setting
                    needsMigration = env.needsForceMigration();
                }

                // In case of up-to-date version, migration is not needed.
                // Get the sql statements for version up.
                if (needsMigration) {
                    for (Class<?> table : tables) {
                        // Entity class names are converted to underscore form so they can be
                        // compared with the database table names. For example, UserGroup gives the
                        // same form as the table user_group.
                        javaTableNames.add(StringUtil.convertCamel2Underline(table.getSimpleName()));
                        try (EntityAccessor<?> ea = db.openAccessor(DatabaseController.getMetadata(table))) {
                            // Get DB statements for version up
                            ea.diagnoseDatabaseSchema(builder);
                        }
                    }

                    // Detect the table which cannot refer java class.
                    for (String dbTableName : dbTableNames) {
                        // Any entity table that has no matching Java class is dropped during
                        // migration.
                        if (!javaTableNames.contains(dbTableName)) {
                            addDropTableSql(builder, dbTableName);
                        }
                    }

                    // Data version up
                    if (!needsCreateVersionTable) {
                        addUpdateVersionSql(builder);

                        List<String> additionalSqlList = createAdditionalSql();

                        if (!additionalSqlList.isEmpty()) {
                            builder.addAll(additionalSqlList);
                        }
                    }
                }

                // All statements run together in list order: version table first, then schema
                // changes, then drops, then the version update and additional SQL.
                if (!builder.isEmpty()) {
                    // Execute the SQL statements for version up by the accessor
                    dbController.executeSql(stmt, builder);
                }
            } while (false);

        } catch (SQLException e) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new DbException(msg, e);
        }
    }

    private void addNewVersionTableSql(List<String> builder) {
        StringBuilder tableSb = new StringBuilder();
        tableSb.append("create table version (db_schema_version ").append(db.getDialect().charType(32)).append(")");
        builder.add(tableSb.toString());

        StringBuilder recordSb = new StringBuilder();
        // The schema version literal "13.0.3" must match the values used in addUpdateVersionSql
        // and needsDbMigration.
        recordSb.append("insert into version (db_schema_version) values (").append(StringUtil.singleQuote("13.0.3"))
                .append(")");
        builder.add(recordSb.toString());
    }

    private void addDropTableSql(List<String> builder, String tableName) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        builder.add(sqlBuilder.dropTable(tableName));
    }

    private void addUpdateVersionSql(List<String> builder) {
        StringBuilder sb = new StringBuilder();

        sb.append("update version set db_schema_version = ").append(StringUtil.singleQuote("13.0.3"));
        builder.add(sb.toString());
    }

    private boolean needsDbMigration(Statement stmt) throws DbException {
        final String METHOD_NAME = "needsDbMigration";
        String dbVersion = null;

        StringBuilder sql = new StringBuilder();

        sql.append("select db_schema_version from version");

        try (ResultSet rs = stmt.executeQuery(sql.toString())) {
            // If the version table has no rows, dbVersion stays null and is passed to
            // compareVersion as null.
            if ((rs != null) && rs.next()) {
                dbVersion = rs.getString("db_schema_version");
            }
        } catch (SQLException e) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new DbException(msg, e);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("currentDbSchemaVersion=").append("13.0.3").append(",dbVersion=").append(dbVersion);
        LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_INFO(sb.toString());
        logger.put(METHOD_NAME, logMsg);

        int result = VersionUtil.compareVersion("13.0.3", dbVersion);
        // oldVersion is recorded before the comparison result is checked, so it is set even when
        // an exception is thrown below.
        oldVersion = dbVersion;

        // A positive result means the code's schema version is newer than the database's version,
        // so migration is needed.
        if (result > 0) {
            return true;
        } else if (result == 0) {
            return false;
        } else {
            // The existing DB is newer than the current schema version.
            LogMsg msg = RipMessage.get().FW_DB_MIGRATION_NEW_DB_EXISTING();
            throw new DbException(msg);
        }
    }

    /**
     * By default this hook returns an empty list. Subclasses can supply extra SQL, which runs only
     * when an existing database is migrated.
     */
    public List<String> createAdditionalSql() {
        return new ArrayList<String>();
    }
}
