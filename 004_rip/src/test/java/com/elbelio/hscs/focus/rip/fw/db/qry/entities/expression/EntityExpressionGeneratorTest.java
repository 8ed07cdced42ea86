package com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.db.def.StorageEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.rest.parser.HQLParser;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Op;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchStorageEntityDevIdMapper;

import java.util.Arrays;

import org.junit.Test;

/**
 * The storage of a search request is taken from its condition through the mapper that knows only
 * the storage device id: the rest of the condition is left out where that keeps the meaning.
 */
public class EntityExpressionGeneratorTest {

	/**
	 * The mapper knows only the storage device id. Any field it doesn't know is dropped where
	 * possible, and null means no storage condition can be drawn.
	 */
	private static EntityBinaryExpression storageCondition(String hql) throws Exception {
		return EntityExpressionGenerator.createExpression((BinaryExpression) HQLParser.parse(hql),
				new SearchStorageEntityDevIdMapper());
	}

	@Test
	public void anAndKeepsTheStorageSide() throws Exception {
		// Dropping a side of an AND only widens the result, so the storage equality alone remains.
		EntityBinaryExpression condition = storageCondition(
				"ldev.ldevId > 5 and ldev.storageDeviceId = '800000012345'");
		assertEquals(StorageEntityFieldDef.DevId, condition.getField());
		assertEquals(Op.EQ, condition.getOp());
		assertEquals(Arrays.<Object>asList("800000012345"), condition.getValues());
	}

	@Test
	public void anOrOrAConditionWithoutTheStorageGivesNone() throws Exception {
		// Either side of an OR can match without the storage, so nothing is kept. A condition
		// without the storage field gives nothing too.
		assertNull(storageCondition("ldev.storageDeviceId = '800000012345' or ldev.ldevId = 1"));
		assertNull(storageCondition("ldev.ldevId in [1, 2]"));
	}
}
