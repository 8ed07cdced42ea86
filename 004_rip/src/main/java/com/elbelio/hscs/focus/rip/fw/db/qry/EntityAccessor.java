/*
 * Maps rows of one table to and from entity objects of type E over a single JDBC connection. A
 * TableMetadata supplies the columns and an EntitySqlBuilder supplies the SQL text. Every query
 * and update passes through preparedStatement, which checks the placeholder count and binds each
 * argument with setArg. Rows are read back column by column with getArg, following the iteration
 * order of meta.getColumns(). Array and list fields are stored as comma-wrapped text, with commas
 * inside elements swapped for UNIT_SEPARATOR on write and restored on read. A failing statement
 * has its SQL and arguments logged and its SQLException rethrown as DbException, while
 * diagnoseDatabaseSchema collects the SQL needed to bring the live schema in line with the
 * metadata.
 */
package com.elbelio.hscs.focus.rip.fw.db.qry;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.base.LowerCaseList;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata.ColumnInfo;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata.IndexInfo;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

/**
 * close closes the connection given to the constructor, so using this accessor in
 * try-with-resources also closes that connection.
 */
public class EntityAccessor<E> implements AutoCloseable{

    /**
     * Control character 0x1F that replaces a comma inside an element of a String array or String
     * list, so the comma can serve as the element delimiter. Writing an element that already
     * contains this character fails an Assert.check.
     */
    public static final String UNIT_SEPARATOR = String.valueOf((char) 0x1F);

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(EntityAccessor.class);

    /**
     * Owned by this accessor: close closes it, and commit, rollBack and setAutoCommit act on it
     * directly.
     */
    private Connection conn;
    /**
     * Built from the same metadata in the constructor. The read and write loops assume the SQL it
     * produces lists columns in the iteration order of meta.getColumns().
     */
    private EntitySqlBuilder<E> builder;
    private TableMetadata<E> meta;

    public EntityAccessor(Connection conn, TableMetadata<E> meta) {
        this.conn = conn;
        this.builder = new EntitySqlBuilder<E>(meta);
        this.meta = meta;
    }

    /**
     * True when count finds at least one matching row; the where text and args are passed through
     * unchanged.
     */
    public boolean exists(String where, Object... args) throws DbException {
        return count(where, args) != 0;
    }

    /**
     * Relies on the key column being named uk in the database; findEntity and deleteEntity use the
     * same literal.
     */
    public boolean existsEntity(long uk) throws DbException {
        return exists("where uk=?", uk);
    }

    public int count() throws DbException {
        return count(null);
    }

    public int count(String where, Object... args) throws DbException {

        final String METHOD_NAME = "count";

        String sql = builder.count(where);
        try (PreparedStatement stmt = preparedStatement(sql, args, null)) {

            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                // Read as a Number, so the count works whatever numeric type the driver returns
                // for it.
                Number number = (Number) rs.getObject(1);
                return number.intValue();
            }

        } catch (SQLException e) {
            putSqlErrorMsg(sql, args, METHOD_NAME);
            throwException(METHOD_NAME, e);
        }
        // On SQLException throwException throws, so this return is reached only when the result
        // set has no row.
        return 0;
    }

    /**
     * Returns one Object[] per row, with one slot per comma-separated projection. Each projection
     * is trimmed, passed through StringUtil.convertUnderline2Camel and looked up in
     * meta.getColumns(). A match is read with getArg using the field's type; anything unmatched,
     * such as an expression, is read as the driver's raw object. Slot i is read from result column
     * i+1, so the select list must keep the projections' order.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> findTuples(boolean distinct, String projections, String where, Object... args) throws DbException {
        final String METHOD_NAME = "findTuples";

        List<Object[]> ret = new ArrayList<Object[]>();

        List<ColumnInfo> columns = new ArrayList<>();
        // projections must not be null.
        for (String projection : projections.split(",")) {
            columns.add(meta.getColumns().get(StringUtil.convertUnderline2Camel(projection.trim())));
        }

        String sql = builder.select(projections, where, distinct);
        try (PreparedStatement stmt = preparedStatement(sql, args, null)) {

            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // A fresh array per row keeps each tuple added to ret independent of the next.
                Object[] tuple = (Object[]) ReflectionUtil.newArrayInstance(Object.class, columns.size());

                for (int i = 0; i < columns.size(); i++) {
                    ColumnInfo info = columns.get(i);
                    if (info == null) {
                        tuple[i] = rs.getObject(i + 1);
                    } else {
                        tuple[i] = getArg(rs, i + 1, info.getField().getType());
                    }
                }
                ret.add(tuple);
            }
        } catch (SQLException e) {
            putSqlErrorMsg(sql, args, METHOD_NAME);
            throwException(METHOD_NAME, e);
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public List<Object[]> findTuples(String projections, String where, Object... args) throws DbException {
        return findTuples(false, projections, where, args);
    }

    /**
     * With no varargs given, args is an empty array, which matches SQL without placeholders.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> findTuples(String projections) throws DbException {
        return findTuples(projections, null);
    }

    /**
     * Returns null when no row has the given uk.
     */
    @SuppressWarnings("unchecked")
    public E findEntity(long uk) throws DbException {
        return (E) findFirst("where uk=?", uk);
    }

    /**
     * isFirstOnly makes findImpl stop after one row. Returns null when nothing matches.
     */
    public E findFirst(String where, Object... args) throws DbException {
        // The limit clause is appended after the caller's where text, so that text must not
        // already end in its own limit. A null where gives the limit clause alone.
        List<E> ret = findImpl(true, (where != null ? where + " " : "") + builder.limit(1, 0), args);
        if (!ret.isEmpty()) {
            return ret.get(0);
        }
        return null;
    }

    /**
     * Returns 0 when no row matches, so a stored uk of 0 cannot be told apart from a miss.
     * Otherwise returns the uk field value, which must be a Long.
     */
    public long findFirstUk(String where, Object... args) throws DbException {
        E entity = findFirst(where, args);

        if (entity == null) {
            return 0;
        }

        return (Long)meta.getUkColumn().getValue(entity);
    }

    @SuppressWarnings("unchecked")
    public List<E> find() throws DbException {
        return find(null);
    }

    @SuppressWarnings("unchecked")
    public List<E> find(String where, Object... args) throws DbException {
        return findImpl(false, where, args);
    }

    /**
     * Appends an IN condition on inColumn with one placeholder per value in inVal, and adds those
     * values after args, so the caller's placeholders bind first. With a null or empty inVal,
     * where and args are used as given.
     */
    @SuppressWarnings("unchecked")
    public List<E> find(List<?> inVal, String inColumn, String where, Object... args) throws DbException {

        where = generateInClause(inVal, inColumn, where);

        args = generateParameter(inVal, args);

        return findImpl(false, where, args);
    }

    @SuppressWarnings("unchecked")
    public List<E> find(int limit, int offset, String where, Object... args) throws DbException {
        // The limit text is appended directly after where, with no space added here, unlike
        // findFirst.
        if (where != null) {
            where = where + builder.limit(limit, offset);
        } else {
            where = builder.limit(limit, offset);
        }
        return findImpl(false, where, args);
    }

    /**
     * Builds the where text in a fixed order: the caller's condition, the IN clause, order by,
     * then limit. Caller args bind before the IN values. orderColumn reaches the builder as given,
     * whereas findColumns converts its order column with convertCamel2Underline first. Example:
     * where "where a=?", args {7}, inColumn "b" and inVal {1,2} give "where a=? and" plus the IN
     * text, with args {7,1,2}.
     */
    @SuppressWarnings("unchecked")
    public List<E> find(int limit, int offset, String where, String inColumn, List<?> inVal, String orderColumn, boolean isdesc, Object... args) throws DbException {

        where = generateInClause(inVal, inColumn, where);

        args = generateParameter(inVal, args);

        if (orderColumn != null) {
            where = (where != null ? where : "") + builder.orderBy(orderColumn, isdesc);
        }

        where = (where != null ? where : "") + builder.limit(limit, offset);

        return findImpl(false, where, args);
    }

    /**
     * Builds one entity per row. Each entity is created reflectively from meta.getTableClass(),
     * and each field is set from result columns 1, 2, … in the iteration order of
     * meta.getColumns(). With isFirstOnly the loop stops after the first row even if the SQL
     * returns more. A SQL NULL in a primitive int or long field arrives as -1 through getArg.
     */
    @SuppressWarnings("unchecked")
    private List<E> findImpl(boolean isFirstOnly, String where, Object... args) throws DbException {
        final String METHOD_NAME = "findImpl";

        List<E> ret = new ArrayList<E>();

        String sql = builder.select(where);

        try (PreparedStatement stmt = preparedStatement(sql, args, null)) {

            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                E entity = ReflectionUtil.newInstance(meta.getTableClass());

                // The position counter must advance once per metadata column to stay aligned with
                // the select list.
                int i = 1;
                for (ColumnInfo column : meta.getColumns().values()) {
                    Object value = getArg(rs, i++, column.getField().getType());
                    column.setValue(entity, value);
                }

                ret.add(entity);

                if (isFirstOnly) {
                    break;
                }
            }

        } catch (SQLException e) {
            putSqlErrorMsg(sql, args, METHOD_NAME);
            throwException(METHOD_NAME, e);
        }

        return ret;
    }

    /**
     * Orders by orderColumn after converting it with convertCamel2Underline, then returns a map
     * keyed by the values of keyColumns. No limit is applied.
     */
    @SuppressWarnings("unchecked")
    public Map<String, E> findColumns(LinkedHashSet<String> keyColumns, String where, String orderColumn, boolean isdesc, Object... args) throws DbException {

        if (orderColumn != null) {
            if (where != null) {
                where = where + builder.orderBy(StringUtil.convertCamel2Underline(orderColumn), isdesc);
            } else {
                where = builder.orderBy(StringUtil.convertCamel2Underline(orderColumn), isdesc);
            }
        }

        return findImpl(keyColumns, where, args);
    }

    /**
     * Adds the IN clause and its values under the same rules as find with inVal, then keys each
     * entity by the keyNames values.
     */
    @SuppressWarnings("unchecked")
    public Map<String, E> findWithMap(LinkedHashSet<String> keyNames, List<?> inVal, String inColumn, String where, Object... args) throws DbException {

        where = generateInClause(inVal, inColumn, where);

        args = generateParameter(inVal, args);

        return findImpl(keyNames, where, args);
    }

    /**
     * Maps a composite key to each entity. keyNames are matched against Java field names, not
     * database names, and their values are joined with ':' in the set's insertion order. Example:
     * keyNames {id, kind} with id 3 and kind "x" give key "3:x". Rows with equal keys overwrite
     * one another, so the last row read wins, and the returned HashMap does not keep row order.
     */
    @SuppressWarnings("unchecked")
    private Map<String, E> findImpl(LinkedHashSet<String> keyNames, String where, Object... args) throws DbException {

        final String METHOD_NAME = "findImpl";

        Map<String, E> ret = new HashMap<String, E>();

        String sql = builder.select(where);

        try (PreparedStatement stmt = preparedStatement(sql, args, null)) {

            ResultSet rs = stmt.executeQuery();

            // Shared across rows and cleared at the end of each row, so one row's key values never
            // leak into the next.
            Map<String, Object> keys = new HashMap<String, Object>();
            while (rs.next()) {
                E entity = ReflectionUtil.newInstance(meta.getTableClass());

                int i = 1;
                for (ColumnInfo column : meta.getColumns().values()) {
                    Object value = getArg(rs, i++, column.getField().getType());
                    column.setValue(entity, value);
                    String keyName = column.getField().getName();
                    if (keyNames.contains(keyName)) {
                        keys.put(keyName, value);
                    }
                }

                // StringBuffer.append(Object) writes a null or missing key value as "null".
                StringBuffer key = new StringBuffer();
                boolean isFirst = true;
                for (String keyName : keyNames) {
                    if (!isFirst) {
                        key.append(":");
                    }
                    key.append(keys.get(keyName));
                    isFirst = false;
                }

                ret.put(key.toString(), entity);
                keys.clear();
            }

        } catch (SQLException e) {
            putSqlErrorMsg(sql, args, METHOD_NAME);
            throwException(METHOD_NAME, e);
        }

        return ret;
    }

    /**
     * Chooses by existsEntity on the uk value: an existing row is updated, otherwise a new row is
     * inserted. The uk field must hold a non-null Long, because the cast unboxes it. The check and
     * the write are separate statements; with auto-commit off, both join the open transaction.
     */
    public int updateOrInsertEntity(E e) throws DbException {
        long uk = (long) meta.getUkColumn().getValue(e);
        if (existsEntity(uk)) {
            return updateEntity(e);
        } else {
            return insertEntity(e);
        }
    }

    /**
     * Binds every non-uk column in metadata order, then the uk last, so builder.update() must
     * place its key placeholder after all the set placeholders. The type array lets setArg pick
     * the SQL type even when a value is null. Returns the update count, which is 0 when no row has
     * the uk.
     */
    public int updateEntity(E entity) throws DbException {
        final String METHOD_NAME = "updateEntity";

        long uk = (long) meta.getUkColumn().getValue(entity);
        int i = 0;
        Object[] args = new Object[meta.getColumns().size()];
        Class<?>[] clazz = new Class<?>[args.length];
        for (ColumnInfo info : meta.getColumns().values()) {
            if (info == meta.getUkColumn()) {
                continue;
            }
            args[i] = info.getValue(entity);
            clazz[i] = info.getField().getType();
            ++i;
        }
        // The arrays were sized for all columns, so after the uk column is skipped exactly one
        // slot remains for it. Example: 4 columns fill slots 0–2 with non-uk values and slot 3
        // with the uk.
        args[i] = uk;
        clazz[i] = long.class;

        String sql = builder.update();
        try (PreparedStatement stmt = preparedStatement(sql, args, clazz)) {

            return stmt.executeUpdate();

        } catch (SQLException e) {
            putSqlErrorMsg(sql, args, METHOD_NAME);
            // throwException never returns normally; the outer throw only lets the method end
            // without a return statement.
            throw throwException(METHOD_NAME, e);
        }
    }

    /**
     * A uk of 0 means not specified: the uk column is left out of the arguments and, through
     * insert(false), out of the generated SQL. Example: 5 columns with uk 0 give 4 arguments; with
     * uk 42 all 5 are bound in metadata order.
     */
    public int insertEntity(E entity) throws DbException {
        final String METHOD_NAME = "insertEntity";

        long uk = (long) meta.getUkColumn().getValue(entity);
        boolean isUkSpecified = (uk != 0 ? true : false);
        Object[] args = new Object[meta.getColumns().size() - (isUkSpecified ? 0 : 1)];
        Class<?>[] clazz = new Class<?>[args.length];
        int i = 0;
        for (ColumnInfo info : meta.getColumns().values()) {
            if (info == meta.getUkColumn() && !isUkSpecified) {
                continue;
            }
            args[i] = info.getValue(entity);
            clazz[i] = info.getField().getType();
            ++i;
        }

        String sql = builder.insert(isUkSpecified);
        try (PreparedStatement stmt = preparedStatement(sql, args, clazz)) {

            return stmt.executeUpdate();

        } catch (SQLException e) {
            putSqlErrorMsg(sql, args, METHOD_NAME);
            throw throwException(METHOD_NAME, e);
        }
    }

    /**
     * Returns the number of rows deleted, 0 when none had the uk.
     */
    public int deleteEntity(long uk) throws DbException {
        return this.delete("where uk=?", uk);
    }

    public int deleteEntity(E entity) throws DbException {
        long uk = (long) meta.getUkColumn().getValue(entity);
        return deleteEntity(uk);
    }

    /**
     * The where text and args go to builder.delete unchanged; returns the affected row count.
     */
    public int delete(String where, Object... args) throws DbException {
        final String METHOD_NAME = "delete";

        String sql = builder.delete(where);
        try (PreparedStatement stmt = preparedStatement(sql, args, null)) {

            return stmt.executeUpdate();

        } catch (SQLException e) {
            putSqlErrorMsg(sql, args, METHOD_NAME);
            throw throwException(METHOD_NAME, e);
        }
    }

    /**
     * Drops the table of this accessor; a table that does not exist is left as it is.
     */
    public void dropTable() throws DbException {
        final String METHOD_NAME = "dropTable";

        // Built from the table name with no placeholders, so a plain Statement is used and an
        // empty argument array is logged on failure.
        String sql = "drop table if exists " + meta.getTableName();
        try (Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
        } catch (SQLException e) {
            putSqlErrorMsg(sql, new Object[0], METHOD_NAME);
            throw throwException(METHOD_NAME, e);
        }
    }

    /**
     * JDBC requires auto-commit to be off for commit and rollback, which setAutoCommit(false)
     * arranges.
     */
    public void commit() throws DbException {
        try {
            conn.commit();
        } catch (SQLException e) {
            throwException("commit", e);
        }
    }

    public void rollBack() throws DbException {
        try {
            conn.rollback();
        } catch (SQLException e) {
            throwException("rollBack", e);
        }
    }

    public void setAutoCommit(boolean isAutoCommit) throws DbException {
        try {
            conn.setAutoCommit(isAutoCommit);
        } catch (SQLException e) {
            throwException("setAutoCommit", e);
        }
    }


    /**
     * Leaves where unchanged when inColumn is null or inVal is null or empty, so an empty list
     * adds no condition at all. Otherwise it starts the clause with "where" or appends " and",
     * then adds the builder's IN text for inVal.size() placeholders.
     */
    private String generateInClause(List<?> inVal, String inColumn, String where) {
        if (inColumn != null && (inVal != null && !inVal.isEmpty())) {
            if (where == null) {
                where = "where";
            } else {
                where = where + " " +"and";
            }
            where = where + builder.inClause(inColumn, inVal.size());
        }
        return where;
    }

    /**
     * Appends the IN values after the caller's args, matching the IN clause's place after the
     * caller's where text. It does not look at inColumn, so callers must pass a non-null inColumn
     * whenever inVal is non-empty, or the placeholder check in preparedStatement fails.
     */
    private Object[] generateParameter(List<?> inVal, Object... args) {
        if (inVal != null && !inVal.isEmpty()) {
            if (args != null) {
                List<Object> argList = new ArrayList<Object>(Arrays.asList(args));
                argList.addAll(inVal);
                args = argList.toArray();
            } else {
                args = inVal.toArray();
            }
        }
        return args;
    }

    /**
     * Counts every '?' in the SQL text, including any inside string literals, and requires the
     * count to equal args.length before preparing, so args must not be null. With clazz null, each
     * argument's type comes from its runtime class, so no argument may be null. With clazz given,
     * clazz[i] types args[i]. The caller must close the returned statement; every caller here uses
     * try-with-resources.
     */
    private PreparedStatement preparedStatement(String sql, Object[] args, Class<?>[] clazz) throws DbException {

        int count = 0;
        for (char c : sql.toCharArray()) {
            if (c == '?') {
                count++;
            }
        }
        if (count != args.length) {
            final String mes = String.format(Locale.ENGLISH, "There is diff between [num of ?: %d] and [num of args: %d]. SQL=[%s]", count, args.length, sql);
            throw Assert.fail(mes);
        }

        PreparedStatement stmt;
        try {
            stmt = conn.prepareStatement(sql);
        } catch (SQLException e) {
            throw throwException("preparedStatement", e);
        }

        if (clazz != null) {
            for (int i = 0; i < args.length; ++i) {
                setArg(stmt, i + 1, args[i], clazz[i]);
            }
        } else {
            for (int i = 0; i < args.length; ++i) {
                setArg(stmt, i + 1, args[i], null);
            }
        }

        return stmt;
    }

    /**
     * Appends the bound arguments in brackets, then masks the value of any "chapPassword" entry
     * before logging under the calling method's name. Example: "delete from t where uk=?" with
     * args {5} logs "delete from t where uk=? [5]".
     */
    private void putSqlErrorMsg(String sql, Object[] args, String method) {
        if (args.length != 0) {
            sql = sql + " [" + StringUtils.join(args, ", ") + "]";
        }
        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR("sql=" + sql.replaceAll("\"chapPassword\"[.\\t\\n\\r\\s]*:[.\\t\\n\\r\\s*]*\".*\"", "\"chapPassword\":\"****\""));
        logger.put(method, msg);
    }

    /**
     * Picks the JDBC setter by testing clazz in this order: Integer, int, Long, long, String,
     * String[], List, Blob, InputStream, other arrays, enums, and finally setObject. Boxed Integer
     * and Long bind a typed SQL NULL for null, while the primitive branches call
     * Assert.unsupported for null. String[] and List come before the general array and fallback
     * branches, so only they get comma escaping.
     */
    private static void setArg(PreparedStatement stmt, int index, Object obj, Class<?> clazz) throws DbException {
        if (clazz == null) {
            Assert.check(obj != null, "The obj and clazz should not be null at the same time.");
            clazz = obj.getClass();
        }
        try {
            if (clazz == Integer.class) {
                if (obj != null) {
                    stmt.setInt(index, ((Number) obj).intValue());
                } else {
                    stmt.setNull(index, java.sql.Types.INTEGER);
                }
            } else if (clazz == int.class) {
                if (obj != null) {
                    stmt.setInt(index, ((Number) obj).intValue());
                } else {
                    Assert.unsupported();
                }
            } else if (clazz == Long.class) {
                if (obj != null) {
                    stmt.setLong(index, ((Number) obj).longValue());
                } else {
                    stmt.setNull(index, java.sql.Types.BIGINT);
                }
            } else if (clazz == long.class) {
                if (obj != null) {
                    stmt.setLong(index, ((Number) obj).longValue());
                } else {
                    Assert.unsupported();
                }
            } else if (clazz == String.class) {
                stmt.setString(index, (String) obj);
            } else if (clazz == String[].class) {
                // Example: {"a,b", "c"} becomes the elements "a", 0x1F, "b" and "c", and is
                // written as a comma-wrapped list of two elements.
                if (obj == null) {
                    stmt.setString(index, null);
                } else {
                    String[] data = (String[]) obj;
                    String[] escapedData = new String[data.length];
                    for (int i = 0; i < data.length; i++) {
                        Assert.check(data[i].indexOf(UNIT_SEPARATOR) == -1);
                        escapedData[i] = data[i].replace(",", UNIT_SEPARATOR);
                    }
                    stmt.setString(index, convertToString(escapedData));
                }
            } else if (ClassUtils.isAssignable(clazz, List.class)) {
                if (obj == null) {
                    stmt.setString(index, null);
                } else {
                    List<Object> dataList = new ArrayList<Object>();
                    // Non-string elements are written in their string form without escaping.
                    for (Object eachObj: (List) obj) {
                        Object escapedData = null;
                        if (eachObj instanceof String) {
                            Assert.check(((String) eachObj).indexOf(UNIT_SEPARATOR) == -1);
                            escapedData = ((String) eachObj).replace(",", UNIT_SEPARATOR);
                        } else {
                            escapedData = eachObj;
                        }
                        dataList.add(escapedData);
                    }
                    stmt.setString(index, convertToString(dataList));
                }
            } else if (ClassUtils.isAssignable(clazz, Blob.class)) {
                stmt.setBlob(index, (Blob) obj);
            } else if (ClassUtils.isAssignable(clazz, InputStream.class)) {
                stmt.setBlob(index, (InputStream) obj);
            } else if (clazz.isArray()) {
                // Other arrays are written comma-wrapped without escaping. Enums are stored by
                // name(), which getArg matches when reading back.
                stmt.setString(index, (obj == null ? null : convertToString((Object[]) obj)));
            } else if (clazz.isEnum()) {
                stmt.setString(index, (obj == null ? null : ((Enum<?>) obj).name()));
            } else {
                stmt.setObject(index, obj);
            }
        } catch (SQLException e) {
            throwException("setArg", e);
        }
    }

    /**
     * Reads column index as clazz, testing types in much the same order as setArg. SQL NULL gives
     * null for boxed types, -1 for int and long, and an unsupported failure for boolean. getObject
     * is checked first because getInt, getLong and getBoolean return 0 or false for NULL. Types
     * not matched fall back to getObject.
     */
    private static <T> T getArg(ResultSet set, int index, Class<T> clazz) throws DbException {
        try {
            if (clazz == null) {
                return (T) set.getObject(index);
            } else if (clazz == Integer.class) {
                if (set.getObject(index) == null) {
                    return null;
                } else {
                    return (T) (Integer) set.getInt(index);
                }
            } else if (clazz == int.class) {
                if (set.getObject(index) == null) {
                    return (T) Integer.valueOf(-1);
                } else {
                    return (T) (Integer) set.getInt(index);
                }
            } else if (clazz == Long.class) {
                if (set.getObject(index) == null) {
                    return null;
                } else {
                    return (T) (Long) set.getLong(index);
                }
            } else if (clazz == long.class) {
                if (set.getObject(index) == null) {
                    return (T) Long.valueOf(-1);
                } else {
                    return (T) (Long) set.getLong(index);
                }
            } else if (clazz == Boolean.class) {
                if (set.getObject(index) == null) {
                    return null;
                } else {
                    return (T) (Boolean) set.getBoolean(index);
                }
            } else if (clazz == boolean.class) {
                if (set.getObject(index) == null) {
                    throw Assert.unsupported();
                } else {
                    return (T) (Boolean) set.getBoolean(index);
                }
            } else if (clazz == String.class) {
                return (T) set.getString(index);
            } else if (clazz == String[].class) {
                // Reverses the String[] encoding from setArg: convertToArray strips the wrapping
                // commas and splits the text, then each 0x1F turns back into a comma.
                String text = set.getString(index);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);
                for (int i = 0; i < data.length; i++) {
                    data[i] = data[i].replace(UNIT_SEPARATOR, ",");
                }
                return (T) data;
            } else if (clazz == Integer[].class) {
                String text = set.getString(index);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);

                Integer[] intData = new Integer[data.length];
                for (int i = 0; i < data.length; i++) {
                    // Elements are not unescaped. A non-numeric element throws NumberFormatException.
                    intData[i] = Integer.valueOf(data[i]);
                }
                return (T) intData;
            } else if (ClassUtils.isAssignable(clazz, List.class)) {
                String text = set.getString(index);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);
                for (int i = 0; i < data.length; i++) {
                    data[i] = data[i].replace(UNIT_SEPARATOR, ",");
                }
                // Arrays.asList gives a fixed-size list of Strings whatever element type the field
                // declares; adding or removing elements throws UnsupportedOperationException.
                return (T) Arrays.asList(data);
            } else if (ClassUtils.isAssignable(clazz, Blob.class)) {
                return (T) set.getBlob(index);
            } else if (clazz.isArray() && clazz.getComponentType().isEnum()) {
                String text = set.getString(index);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);
                Object[] array = (Object[]) ReflectionUtil.newArrayInstance(clazz.getComponentType(), data.length);
                // A stored name that matches no constant leaves its slot null.
                for (int i = 0; i < data.length; i++) {
                    for (Object elem : clazz.getComponentType().getEnumConstants()) {
                        if (((Enum<?>) elem).name().equals(data[i])) {
                            array[i] = elem;
                            break;
                        }
                    }
                }
                return (T) array;
            } else if (clazz.isEnum()) {
                String string = set.getString(index);
                // A SQL NULL also gives null, since no constant's name equals null.
                for (T elem : clazz.getEnumConstants()) {
                    if (((Enum<?>) elem).name().equals(string)) {
                        return elem;
                    }
                }
                return null;
            }
            return (T) set.getObject(index);
        } catch (SQLException e) {
            throw throwException("getArg", e);
        }
    }

    /**
     * Public counterpart of the index-based getArg for callers holding their own ResultSet. It
     * reads by column label with the same type rules and NULL results.
     */
    public static <T> T getArg(ResultSet set, String columnLabel, Class<T> clazz) throws DbException {
        try {
            if (clazz == null) {
                return (T) set.getObject(columnLabel);
            } else if (clazz == Integer.class) {
                if (set.getObject(columnLabel) == null) {
                    return null;
                } else {
                    return (T) (Integer) set.getInt(columnLabel);
                }
            } else if (clazz == int.class) {
                if (set.getObject(columnLabel) == null) {
                    return (T) Integer.valueOf(-1);
                } else {
                    return (T) (Integer) set.getInt(columnLabel);
                }
            } else if (clazz == Long.class) {
                if (set.getObject(columnLabel) == null) {
                    return null;
                } else {
                    return (T) (Long) set.getLong(columnLabel);
                }
            } else if (clazz == long.class) {
                if (set.getObject(columnLabel) == null) {
                    return (T) Long.valueOf(-1);
                } else {
                    return (T) (Long) set.getLong(columnLabel);
                }
            } else if (clazz == Boolean.class) {
                if (set.getObject(columnLabel) == null) {
                    return null;
                } else {
                    return (T) (Boolean) set.getBoolean(columnLabel);
                }
            } else if (clazz == boolean.class) {
                if (set.getObject(columnLabel) == null) {
                    throw Assert.unsupported();
                } else {
                    return (T) (Boolean) set.getBoolean(columnLabel);
                }
            } else if (clazz == String.class) {
                return (T) set.getString(columnLabel);
            } else if (clazz == String[].class) {
                String text = set.getString(columnLabel);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);
                for (int i = 0; i < data.length; i++) {
                    data[i] = data[i].replace(UNIT_SEPARATOR, ",");
                }
                return (T) data;
            } else if (clazz == Integer[].class) {
                String text = set.getString(columnLabel);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);

                Integer[] intData = new Integer[data.length];
                for (int i = 0; i < data.length; i++) {
                    intData[i] = Integer.valueOf(data[i]);
                }
                return (T) intData;
            } else if (ClassUtils.isAssignable(clazz, List.class)) {
                String text = set.getString(columnLabel);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);
                for (int i = 0; i < data.length; i++) {
                    data[i] = data[i].replace(UNIT_SEPARATOR, ",");
                }
                return (T) Arrays.asList(data);
            } else if (ClassUtils.isAssignable(clazz, Blob.class)) {
                return (T) set.getBlob(columnLabel);
            } else if (clazz.isArray() && clazz.getComponentType().isEnum()) {
                String text = set.getString(columnLabel);
                if (text == null) {
                    return null;
                }
                String[] data = convertToArray(text);
                Object[] array = (Object[]) ReflectionUtil.newArrayInstance(clazz.getComponentType(), data.length);
                for (int i = 0; i < data.length; i++) {
                    for (Object elem : clazz.getComponentType().getEnumConstants()) {
                        if (((Enum<?>) elem).name().equals(data[i])) {
                            array[i] = elem;
                            break;
                        }
                    }
                }
                return (T) array;
            } else if (clazz.isEnum()) {
                String string = set.getString(columnLabel);
                for (T elem : clazz.getEnumConstants()) {
                    if (((Enum<?>) elem).name().equals(string)) {
                        return elem;
                    }
                }
                return null;
            }
            return (T) set.getObject(columnLabel);
        } catch (SQLException e) {
            throw throwException("getArg", e);
        }
    }

    /**
     * Strips one leading and one trailing comma only when both are present, then splits the rest
     * on commas. Example: ",a,b," gives {"a","b"}, and unwrapped "a,b" gives the same.
     * String.split drops trailing empty strings, so ",a,,," gives {"a"}.
     */
    private static String[] convertToArray(String columnString) {
        String actualString = null;
        Pattern pattern = Pattern.compile("^,(.*),$");
        Matcher matcher = pattern.matcher(columnString);
        if (matcher.matches()) {
            actualString = matcher.group(1);
        } else {
            actualString = columnString;
        }
        // an empty array is written ",,"
        return actualString.isEmpty() ? new String[0] : actualString.split(",");
    }

    /**
     * Wrapping in commas puts every element, the first and last included, between two commas, and
     * an empty array gives ",,". StringUtils.join writes null elements as empty text.
     */
    private static String convertToString(Object[] data) {
        return ("," + StringUtils.join(data, ",") + ",");
    }

    private static String convertToString(List<Object> dataList) {
        return ("," + StringUtils.join(dataList, ",") + ",");
    }

    /**
     * Returns true only when no declared column is missing from the database, no declared index is
     * missing, and the database has no undeclared index. Otherwise it appends SQL to ret and
     * returns false, leaving execution to the caller. Columns that exist in the database but are
     * not declared are not reported. A missing table, seen as no column rows, yields the builder's
     * create-table statements instead.
     */
    public boolean diagnoseDatabaseSchema(List<String> ret) throws DbException {
        final String METHOD_NAME = "diagnoseDatabaseSchema";

        List<String> dbColumnNames = new LowerCaseList<String>();
        List<String> dbIndexNames = new LowerCaseList<String>();
        IDialect dialect = meta.getDialect();

        try {
            DatabaseMetaData metaData = conn.getMetaData();
            // Null catalog and schema leave the lookup unnarrowed; the table name is lowercased
            // for the match.
            ResultSet rs = metaData.getColumns(null, null,
                    StringUtils.lowerCase(meta.getTableName()), "%");
            while (rs.next()) {
                dbColumnNames.add(rs.getString("COLUMN_NAME"));
            }

            if (!dbColumnNames.isEmpty()) {
                // The dialect's index query must return a column named "name".
                String sql = dialect.getIndexes(meta.getTableName());
                Statement stmt = conn.createStatement();
                ResultSet rsIdx = stmt.executeQuery(sql);
                while (rsIdx != null && rsIdx.next()) {
                    dbIndexNames.add(rsIdx.getString("name"));
                }
            }
        } catch (SQLException e) {
            throwException(METHOD_NAME, e);
        }

        if (dbColumnNames.isEmpty()) {
            ret.addAll(builder.createTable());
            return false;
        }

        List<String> javaNames = new LowerCaseList<String>();
        for (ColumnInfo column : meta.getColumns().values()) {
            javaNames.add(column.getDbName());
        }

        // Declared column names absent from the database; each becomes an add-column statement.
        Collection<String> subNames1 = CollectionUtils.subtract(javaNames, dbColumnNames);

        List<IndexInfo> javaIndexes = meta.getIndexes();
        List<IndexInfo> creationTargetIndexes = new ArrayList<IndexInfo>();
        List<String> javaIndexNames = new LowerCaseList<String>();
        for (IndexInfo index : javaIndexes) {
            javaIndexNames.add(index.getName());
            if (!dbIndexNames.contains(StringUtils.lowerCase(index.getName()))) {
                creationTargetIndexes.add(index);
            }
        }
        // Index names present in the database but not declared; each becomes a drop statement.
        Collection<String> subDbIndexNames = CollectionUtils.subtract(dbIndexNames, javaIndexNames);

        if (subNames1.isEmpty() && creationTargetIndexes.isEmpty() && subDbIndexNames.isEmpty()) {
            return true;
        }

        // Drops are placed first in ret, ahead of added columns and created indexes.
        if (!subDbIndexNames.isEmpty()) {
            String base = new StringBuilder().append("drop index ").toString();
            for (String name: subDbIndexNames) {
                StringBuilder sb = new StringBuilder();
                sb.append(base).append(StringUtils.lowerCase(name));
                ret.add(sb.toString());
            }
        }

        List<String> updateSql = new ArrayList<String>();
        if (!subNames1.isEmpty()) {
            for (String subColumn : subNames1) {
                StringBuilder sbForAddColumn = new StringBuilder();
                sbForAddColumn.append("alter table ").append(meta.getTableName()).append(" add column ");

                // The missing database name is mapped back to a metadata key with
                // convertUnderline2Camel, so every declared column must be reachable that way.
                ColumnInfo column = meta.getColumns().get(StringUtil.convertUnderline2Camel(subColumn));
                String dbType = column.getDbType();
                sbForAddColumn.append(column.getDbName()).append(" ").append(dbType);

                String defaultValue = column.getDefaultValue();
                if (defaultValue != null) {
                    sbForAddColumn.append(" default ");

                    StringBuilder sbForSetDefVal = new StringBuilder();
                    sbForSetDefVal.append("update ").append(meta.getTableName()).append(" set ").append(column.getDbName());
                    // For the dialect's long or int types the default is written bare and rows
                    // holding 0 are backfilled; other types are single-quoted and rows holding
                    // NULL are backfilled. Example: default "5" on a long column x of table t
                    // gives "alter table t add column x <type> default 5" plus "update t set x = 5
                    // where x = 0".
                    if (dbType.equalsIgnoreCase(dialect.longType()) || dbType.equalsIgnoreCase(dialect.intType())) {
                        sbForAddColumn.append(defaultValue);
                        sbForSetDefVal.append(" = ").append(defaultValue).append(" where ").append(column.getDbName()).append(" = 0");
                    } else {
                        String quoteDefValue = StringUtil.singleQuote(defaultValue);
                        sbForAddColumn.append(quoteDefValue);
                        sbForSetDefVal.append(" = ").append(quoteDefValue).append(" where ").append(column.getDbName()).append(" is null");
                    }
                    // "not null" is added only when the column has a default value.
                    if (column.isNotNull()) {
                        sbForAddColumn.append(" not null");
                    }
                    updateSql.add(sbForSetDefVal.toString());
                }
                ret.add(sbForAddColumn.toString());
            }
        }
        if (!creationTargetIndexes.isEmpty()) {
            builder.createIndex(creationTargetIndexes, ret);
        }
        // Backfill updates go last, after the alter statements that create their columns.
        if (!updateSql.isEmpty()) {
            ret.addAll(updateSql);
        }

        return false;
    }

    /**
     * Wraps the SQLException in a DbException carrying the common unexpected-error message. It
     * never returns normally; the DbException return type lets callers write throw
     * throwException(...) to end a branch.
     */
    private static DbException throwException(String method, SQLException e) throws DbException {
        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        throw new DbException(msg, e);
    }

    /**
     * Closes the owned connection, after which this accessor cannot run statements.
     */
    @Override
    public void close() throws DbException {
        try {
            conn.close();
        } catch (SQLException e) {
            throw throwException("close", e);
        }
    }
}
