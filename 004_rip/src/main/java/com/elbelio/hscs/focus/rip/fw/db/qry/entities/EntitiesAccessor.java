package com.elbelio.hscs.focus.rip.fw.db.qry.entities;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.IDatabase;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata.ColumnInfo;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder.OrderByCondition;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder.ProjectionCondition;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityBinaryExpression;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads entities of several tables in one query, for example
 * <pre>
 * ea.from(LunEntity.class).leftJoin(LdevEntity.class).on(LunEntityFieldDef.LdevUk).is(LdevEntityFieldDef.UK)
 *         .where(LunEntityFieldDef.StorageDeviceId).is(storageDeviceId)
 *         .and(LdevEntityFieldDef.LdevId).is(ldevObjectId).select();
 * </pre>
 * Each row of the result holds the entity of each table in the order the tables were named.
 * Values are bound as parameters. Closing the accessor closes the connection it was given.
 */
public class EntitiesAccessor implements AutoCloseable {

	/**
	 * The accessor owns this connection: close() closes it, and every statement of every query
	 * built from this accessor runs on it.
	 */
	private final Connection conn;
	private final IDatabase db;

	public EntitiesAccessor(Connection conn, IDatabase db) {
		this.conn = conn;
		this.db = db;
	}

	/**
	 * Starts a query on a table.
	 *
	 * @param table entity class of the first table
	 * @return the query
	 */
	public Query from(Class<? extends DatabaseEntity> table) {
		return new Query(table);
	}

	@Override
	public void close() throws DbException {
		try {
			conn.close();
		} catch (SQLException e) {
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new DbException(msg, e);
		}
	}

	/**
	 * A query being built. The tables are named t0, t1... in the order given.
	 */
	public class Query {
		/**
		 * A table's index in this list is its alias number. t0 is the table given to from(), t1
		 * the first joined table, and so on. columnOf, label and readEntity all rely on this.
		 */
		private final List<TableMetadata<? extends DatabaseEntity>> tables = new ArrayList<TableMetadata<? extends DatabaseEntity>>();
		private final StringBuilder joins = new StringBuilder();
		private final StringBuilder where = new StringBuilder();
		/**
		 * Values in the order of their '?' in the where clause. Joins add no parameters, so
		 * binding from 1 in this order fits both count() and toSql().
		 */
		private final List<Object> args = new ArrayList<Object>();
		private final StringBuilder orderBy = new StringBuilder();
		/**
		 * Stays empty unless limit() is called; a second call replaces the first.
		 */
		private String limit = "";

		private Query(Class<? extends DatabaseEntity> table) {
			addTable(table);
		}

		private int addTable(Class<? extends DatabaseEntity> table) {
			tables.add(new TableMetadata<DatabaseEntity>(cast(table), db.getDialect()));
			// The index returned is the new table's alias number.
			return tables.size() - 1;
		}

		@SuppressWarnings("unchecked")
		private Class<DatabaseEntity> cast(Class<? extends DatabaseEntity> table) {
			return (Class<DatabaseEntity>) table;
		}

		/**
		 * Joins a table; rows of the tables before it are kept when it has no matching row.
		 *
		 * @param table entity class of the joined table
		 * @return the join, to be completed with its condition
		 */
		public Join leftJoin(Class<? extends DatabaseEntity> table) {
			int index = addTable(table);
			// The table is added before on() is called, so the join condition can name fields of
			// the joined table.
			joins.append(" left join ").append(tables.get(index).getTableName()).append(" t").append(index);
			return new Join(this);
		}

		/**
		 * Starts the condition of the rows.
		 *
		 * @param field field to compare
		 * @return the condition, to be completed with its value
		 */
		public Condition where(IEntityFieldDef field) {
			// A second where would write the keyword twice. This also rejects where(field) after a
			// non-null where(expression).
			Assert.check(where.length() == 0, "The where clause is already set.");
			where.append(" where ").append(columnOf(field));
			return new Condition(this);
		}

		/**
		 * Adds a condition that the rows must meet too.
		 *
		 * @param field field to compare
		 * @return the condition, to be completed with its value
		 */
		public Condition and(IEntityFieldDef field) {
			// and() may follow where(expression) too; that SQL is in parentheses, so the added
			// "and" cannot regroup it.
			Assert.check(where.length() != 0, "Specify where first.");
			where.append(" and ").append(columnOf(field));
			return new Condition(this);
		}

		/**
		 * Sets the condition of the rows. A null condition reads every row.
		 *
		 * @param expression condition on fields of the tables of the query
		 * @return the query
		 */
		public Query where(EntityBinaryExpression expression) {
			Assert.check(where.length() == 0, "The where clause is already set.");
			// A null expression leaves the clause empty, so a later and() fails its check.
			if (expression != null) {
				where.append(" where ").append(expression.toSql(new EntityBinaryExpression.ColumnResolver() {
					@Override
					public String columnOf(IEntityFieldDef field) {
						return Query.this.columnOf(field);
					}
				}, args));
			}
			return this;
		}

		/**
		 * Sets the order of the rows.
		 *
		 * @param orderBys keys, the first one first
		 * @return the query
		 */
		public Query orderBy(List<OrderByCondition> orderBys) {
			for (OrderByCondition condition : orderBys) {
				// Repeated calls extend the same clause, so the keys of a later call sort after
				// those of earlier calls.
				orderBy.append(orderBy.length() == 0 ? " order by " : ", ");
				orderBy.append(columnOf(condition.getField())).append(condition.isDesc() ? " desc" : " asc");
			}
			return this;
		}

		/**
		 * Limits the rows read to a page.
		 *
		 * @param count upper limit of rows
		 * @param offset offset of the first row
		 * @return the query
		 */
		public Query limit(int count, int offset) {
			// Only select() uses this; count() leaves out the order and the limit.
			limit = " " + db.getDialect().limit(count, offset);
			return this;
		}

		/**
		 * Counts the rows of the query, without its order and limit.
		 *
		 * @return the number of rows
		 * @throws DbException when the database cannot be read
		 */
		public int count() throws DbException {
			// Uses the same joins and conditions as select(), so a left join that matches several
			// rows counts each of them.
			String sql = "select count(*) from " + tables.get(0).getTableName() + " t0" + joins + where;
			try (PreparedStatement stmt = conn.prepareStatement(sql)) {
				for (int i = 0; i < args.size(); i++) {
					stmt.setObject(i + 1, args.get(i));
				}
				try (ResultSet rs = stmt.executeQuery()) {
					return rs.next() ? rs.getInt(1) : 0;
				}
			} catch (SQLException e) {
				LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
				throw new DbException(msg, e);
			}
		}

		/**
		 * Runs the query, keeping in the entities only the fields of the projection (the others
		 * are null, the unique key is kept).
		 *
		 * @param projection fields to return
		 * @return one entry per row, holding the entity of each table that has a row
		 * @throws DbException when the database cannot be read
		 */
		public List<DatabaseEntities> select(ProjectionCondition projection) throws DbException {
			// The projection is applied after reading: every column is still selected and read,
			// and the fields not chosen are then set to null.
			List<DatabaseEntities> ret = select();
			for (DatabaseEntities entities : ret) {
				for (DatabaseEntity entity : entities.getEntities()) {
					for (TableMetadata<? extends DatabaseEntity> meta : tables) {
						// Classes are compared exactly, so an entity only takes the columns of its
						// own table's metadata.
						if (meta.getTableClass() != entity.getClass()) {
							continue;
						}
						for (ColumnInfo column : meta.getColumns().values()) {
							// Primitive fields cannot hold null, so they keep the value read even
							// when not chosen.
							if (!column.getField().getType().isPrimitive()
									&& !projection.isChosen(meta.getTableClass(), column.getField().getName())) {
								column.setValue(entity, null);
							}
						}
					}
				}
			}
			return ret;
		}

		/** Column of a field qualified by the alias of its table, e.g. "t1.ldev_id". */
		private String columnOf(IEntityFieldDef field) {
			for (int i = 0; i < tables.size(); i++) {
				TableMetadata<? extends DatabaseEntity> meta = tables.get(i);
				// Classes are compared exactly, and the first table of that class wins. If a class
				// is joined twice, its fields always resolve to the lower alias.
				if (meta.getTableClass() == field.getEntityType()) {
					// Columns are keyed by the Java field name.
					ColumnInfo column = meta.getColumns().get(field.getColumnFieldName());
					if (column == null) {
						throw Assert.fail("Invalid field name:" + field.getColumnFieldName() + " in "
								+ meta.getTableClass().getName());
					}
					return "t" + i + "." + column.getDbName();
				}
			}
			throw Assert.fail("The table is not in the query: " + field.getEntityType().getName());
		}

		/**
		 * Builds the SQL of the query.
		 *
		 * @return SQL text with one '?' for each value
		 */
		String toSql() {
			StringBuilder sql = new StringBuilder("select ");
			boolean first = true;
			for (int i = 0; i < tables.size(); i++) {
				for (ColumnInfo column : tables.get(i).getColumns().values()) {
					if (!first) {
						sql.append(", ");
					}
					// Each column is labelled t<index>_<column>, e.g. "t1_ldev_id". Same-named
					// columns of two tables then stay apart when read by label.
					sql.append("t").append(i).append(".").append(column.getDbName()).append(" as ")
							.append(label(i, column));
					first = false;
				}
			}
			sql.append(" from ").append(tables.get(0).getTableName()).append(" t0");
			// SQL needs this order: joins, where, order by, then the limit.
			sql.append(joins).append(where).append(orderBy).append(limit);
			return sql.toString();
		}

		/**
		 * Runs the query.
		 *
		 * @return one entry per row, holding the entity of each table that has a row
		 * @throws DbException when the database cannot be read
		 */
		public List<DatabaseEntities> select() throws DbException {
			List<DatabaseEntities> ret = new ArrayList<DatabaseEntities>();
			try (PreparedStatement stmt = conn.prepareStatement(toSql())) {
				for (int i = 0; i < args.size(); i++) {
					stmt.setObject(i + 1, args.get(i));
				}
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						List<DatabaseEntity> entities = new ArrayList<DatabaseEntity>();
						// A table without a matching row adds nothing to the row. Entries of
						// getEntities() therefore do not line up with table indexes.
						for (int i = 0; i < tables.size(); i++) {
							DatabaseEntity entity = readEntity(rs, i);
							if (entity != null) {
								entities.add(entity);
							}
						}
						ret.add(new DatabaseEntities(entities));
					}
				}
			} catch (SQLException e) {
				LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
				throw new DbException(msg, e);
			}
			return ret;
		}

		/** Reads the entity of table i; null for a joined table without a matching row. */
		private DatabaseEntity readEntity(ResultSet rs, int i) throws DbException {
			TableMetadata<? extends DatabaseEntity> meta = tables.get(i);
			ColumnInfo uk = meta.getUkColumn();
			// A null unique key in a joined table means the left join found no row. t0 is always
			// read. A table without a unique key column is always built, even when all its fields
			// are null.
			if (i > 0 && uk != null && EntityAccessor.getArg(rs, label(i, uk), Long.class) == null) {
				return null;
			}
			DatabaseEntity entity = ReflectionUtil.newInstance(meta.getTableClass());
			for (ColumnInfo column : meta.getColumns().values()) {
				// The value read is converted to the type of the entity field.
				column.setValue(entity, EntityAccessor.getArg(rs, label(i, column), column.getField().getType()));
			}
			return entity;
		}

		private String label(int i, ColumnInfo column) {
			return "t" + i + "_" + column.getDbName();
		}
	}

	/**
	 * A joined table whose condition is being built.
	 */
	public class Join {
		private final Query query;

		private Join(Query query) {
			this.query = query;
		}

		/**
		 * Names the field of the join condition.
		 *
		 * @param field field of a table of the query
		 * @return the condition, to be completed with the field it equals
		 */
		public JoinCondition on(IEntityFieldDef field) {
			query.joins.append(" on ").append(query.columnOf(field));
			return new JoinCondition(query);
		}
	}

	/**
	 * A join condition waiting for the field it compares with.
	 */
	public class JoinCondition {
		private final Query query;

		private JoinCondition(Query query) {
			this.query = query;
		}

		/**
		 * Completes the join condition: the two fields are equal.
		 *
		 * @param field field of another table of the query
		 * @return the query
		 */
		public Query is(IEntityFieldDef field) {
			// Equality only; the two fields come from tables already in the query, or columnOf
			// fails.
			query.joins.append(" = ").append(query.columnOf(field));
			return query;
		}
	}

	/**
	 * A condition waiting for its value.
	 */
	public class Condition {
		private final Query query;

		private Condition(Query query) {
			this.query = query;
		}

		/**
		 * Completes the condition: the field equals the value (is null for null). An enum is
		 * compared by its name, as entities store it.
		 *
		 * @param value value to compare with
		 * @return the query
		 */
		public Query is(Object value) {
			if (value == null) {
				// A null value writes no '?' and adds no value, so args stays in step with the
				// parameters.
				query.where.append(" is null");
			} else {
				query.where.append(" = ?");
				// The enum name is bound, as in EntityBinaryExpression.compare.
				query.args.add(value instanceof Enum<?> ? ((Enum<?>) value).name() : value);
			}
			return query;
		}
	}
}
