/*
 * Checks that TableMetadata derives a table layout from an entity class. Table and column names
 * are in snake case, columns follow field declaration order, SQL types come from the dialect, and
 * not-null flags and default values come from field types and annotations. DbUnique builds the uk
 * column and unique indexes.
 */
package com.elbelio.hscs.focus.rip.fw.db.qry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata.ColumnInfo;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata.IndexInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TableMetadataTest {

	/** Entity as the search and configuration entities are written. */
	public static class SamplePairEntity {
		public static final int NAME_LENGTH = 64;
		/**
		 * DbUnique on uk alone makes it the uk column, and its long type becomes the dialect's
		 * LONG.
		 */
		@DbUnique
		private long uk;
		/**
		 * add = "partnerDevId" makes a unique index over selfDevId and partnerDevId. The length of
		 * 64 goes to charType, giving CHAR(64).
		 */
		@DbUnique(add = "partnerDevId")
		@DbVarCharType(NAME_LENGTH)
		private String selfDevId;
		private String partnerDevId;
		@DbDefaultValue("PLAIN")
		private String mode;
		/**
		 * A primitive int field becomes INT and is marked not null.
		 */
		private int count;
	}

	/**
	 * Each method returns a fixed, distinct string, so the test can tell which dialect method
	 * produced each column type.
	 */
	private static final IDialect DIALECT = new IDialect() {
		public String primaryKey(boolean autoIncremented) { return "primary key"; }
		public String limit(int count, int offset) { return "limit " + count; }
		public String getIndexes(String tableName) { return ""; }
		public String beginTx() { return ""; }
		public String commitTx() { return ""; }
		public String rollbackTx() { return ""; }
		public String vacuum() { return ""; }
		public String longType() { return "LONG"; }
		public String intType() { return "INT"; }
		public String boolType() { return "BOOL"; }
		public String charType(int length) { return "CHAR(" + length + ")"; }
	};

	@Test
	public void layoutFollowsTheEntityFields() {
		TableMetadata<SamplePairEntity> meta = new TableMetadata<SamplePairEntity>(SamplePairEntity.class, DIALECT);

		// The class name SamplePairEntity becomes sample_pair_entity, just as the field selfDevId
		// becomes the column self_dev_id.
		assertEquals("sample_pair_entity", meta.getTableName());
		assertEquals(Arrays.asList("uk", "selfDevId", "partnerDevId", "mode", "count"),
				new ArrayList<String>(meta.getColumns().keySet()));
		assertSame(meta.getColumns().get("uk"), meta.getUkColumn());

		ColumnInfo self = meta.getColumns().get("selfDevId");
		assertEquals("self_dev_id", self.getDbName());
		assertEquals("CHAR(64)", self.getDbType());
		assertEquals("LONG", meta.getUkColumn().getDbType());
		assertEquals("INT", meta.getColumns().get("count").getDbType());
		assertTrue(meta.getColumns().get("count").isNotNull());
		assertEquals("PLAIN", meta.getColumns().get("mode").getDefaultValue());
		// A field without DbDefaultValue has a null default.
		assertNull(meta.getColumns().get("partnerDevId").getDefaultValue());

		List<IndexInfo> indexes = meta.getIndexes();
		// Two indexes are expected. The second is the unique pair index, with column names in the
		// order of the annotated field first and then the added field.
		assertEquals(2, indexes.size());
		assertEquals(Arrays.asList("self_dev_id", "partner_dev_id"), indexes.get(1).getColumnNames());
		assertTrue(indexes.get(1).isUnique());
	}

}
