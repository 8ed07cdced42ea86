/*
 * Creates one SQLite database for the whole class, fills it with four host groups and one port,
 * and checks each read path against those fixed rows. The where helper turns HQL text into an
 * entity expression through the parser and the shared mapper. The names helper reduces result rows
 * to host group names, so that order and membership can be compared as lists. Every test relies on
 * the rows inserted in createDatabase and only reads them. closeDatabase releases the controller
 * after the last test.
 */
package com.elbelio.hscs.focus.rip.fw.db.qry.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityNotDefinedException;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityTypeMapper;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder.OrderByCondition;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder.ProjectionCondition;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityBinaryExpression;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityExpressionGenerator;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.rest.parser.HQLParser;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.rest.enums.PortConnection;
import com.elbelio.hscs.focus.rip.search.db.def.HostGroupEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.util.SearchEntityConverter;
import com.elbelio.hscs.focus.rip.search.db.util.SearchEntityTypeMapper;
import com.elbelio.hscs.focus.rip.search.def.SearchEntityMap;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostGroup;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchPort;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Searches of the search database: a real SQLite database made by DatabaseController from the
 * search entities, filled through EntityAccessor, read back through the HQL conditions of the
 * views.
 */
public class EntitiesAccessorTest {

	/**
	 * Set once in createDatabase and closed in closeDatabase; every test shares it. A write from
	 * one test would change the rows that the other tests expect.
	 */
	private static DatabaseController dbCtrl;

	/**
	 * Resolves view and field names such as hostGroup.hostGroupName for the HQL conditions. A name
	 * it does not know makes where throw EntityNotDefinedException, as unknownNamesAreRejected
	 * shows.
	 */
	private static final EntityTypeMapper MAPPER = new SearchEntityTypeMapper(SearchEntityMap.class);

	@BeforeClass
	public static void createDatabase() throws Exception {
		DatabaseEnv env = new DatabaseEnv();
		// A fresh temporary directory gives each run its own empty database file.
		env.setDir(Files.createTempDirectory("search-db").toFile());
		env.setUser("user");
		env.setPassword("password");
		dbCtrl = new DatabaseController(env);
		// Only the port and host group entities are set up, in the file search.sqlite.db inside
		// that directory.
		dbCtrl.init(Arrays.<Class<?>>asList(PortEntity.class, HostGroupEntity.class), "search.sqlite.db");

		// Each try-with-resources block closes its accessor before the next one opens. The rows
		// are chosen for the tests: three on dev1 (numbers 1, 2 and 3) and one on dev2. One name
		// holds '%', and the option lists have two, one and zero elements.
		try (EntityAccessor<HostGroupEntity> ea = dbCtrl.openAccessor(HostGroupEntity.class)) {
			ea.insertEntity(hostGroup("dev1", "CL1-A", 1, "web", new Integer[] { 2, 40 }));
			// The '%' in db%1 lets the like test check that a value is matched literally and not
			// as a wildcard.
			ea.insertEntity(hostGroup("dev1", "CL1-A", 2, "db%1", new Integer[] { 7 }));
			// An empty array, not null; findUtilsKeyRowsAsRegistersLookThemUp expects it back as a
			// zero-length array.
			ea.insertEntity(hostGroup("dev1", "CL2-B", 3, "db01", new Integer[0]));
			// Same port and number as web, but on dev2. Any dev1 condition leaves it out, and it
			// is the only row found for dev2.
			ea.insertEntity(hostGroup("dev2", "CL1-A", 1, "other", new Integer[] { 2 }));
		}
		try (EntityAccessor<PortEntity> ea = dbCtrl.openAccessor(PortEntity.class)) {
			PortEntity port = new PortEntity();
			port.setStorageDeviceId("dev1");
			port.setPortId("CL1-A");
			// Takes the first constant, whatever the enum holds; the converter test compares the
			// model against that constant's name.
			port.setPortConnection(PortConnection.values()[0]);
			ea.insertEntity(port);
		}
	}

	@AfterClass
	public static void closeDatabase() throws Exception {
		dbCtrl.close();
	}

	/**
	 * Sets only the fields the tests filter or read. uk is not set here, yet the tests expect a
	 * positive uk once a row is read back.
	 */
	private static HostGroupEntity hostGroup(String devId, String portId, int number, String name, Integer[] options) {
		HostGroupEntity entity = new HostGroupEntity();
		entity.setStorageDeviceId(devId);
		entity.setPortId(portId);
		entity.setHostGroupNumber(number);
		entity.setHostGroupName(name);
		entity.setHostModeOptions(options);
		return entity;
	}

	/**
	 * The cast to BinaryExpression holds for every condition used here, since each is a comparison
	 * or an and/or of comparisons. A view or field the mapper does not know throws
	 * EntityNotDefinedException before any query runs.
	 */
	private static EntityBinaryExpression where(String hql, EntityTypeMapper mapper) throws EntityNotDefinedException {
		return EntityExpressionGenerator.createExpression((BinaryExpression) HQLParser.parse(hql), mapper);
	}

	/**
	 * Keeps the row order of the result, so assertEquals on the list checks both membership and
	 * order.
	 */
	private static List<String> names(List<DatabaseEntities> rows) {
		List<String> names = new ArrayList<String>();
		for (DatabaseEntities row : rows) {
			// The first entity of each row is the host group, because every query that calls names
			// selects from HostGroupEntity alone.
			names.add(((HostGroupEntity) row.getEntities().get(0)).getHostGroupName());
		}
		return names;
	}

	@Test
	public void conditionOrderAndPageSelectTheRows() throws Exception {
		// Trace over the four rows: other fails on dev2. On dev1, web and db%1 pass through CL1-A,
		// and db01 passes through number 3. That gives three rows.
		EntityBinaryExpression condition = where(
				"hostGroup.storageDeviceId = 'dev1' and (hostGroup.portId = 'CL1-A' or hostGroup.hostGroupNumber >= 3)",
				MAPPER);
		// true gives descending order, as the expected db01, db%1, web (numbers 3, 2, 1) shows.
		List<OrderByCondition> byNumberDesc = Collections.singletonList(
				new OrderByCondition(HostGroupEntityFieldDef.HostGroupNumber, true));
		try (EntitiesAccessor ea = dbCtrl.openEntitiesAccessor()) {
			assertEquals(Arrays.asList("db01", "db%1", "web"),
					names(ea.from(HostGroupEntity.class).where(condition).orderBy(byNumberDesc).select()));
			// limit(1, 1) skips one row and keeps one, which leaves db%1 out of db01, db%1, web.
			assertEquals(Arrays.asList("db%1"), names(
					ea.from(HostGroupEntity.class).where(condition).orderBy(byNumberDesc).limit(1, 1).select()));
			// The total ignores the page.
			assertEquals(3, ea.from(HostGroupEntity.class).where(condition).count());
		}
	}

	@Test
	public void likeOperatorsTakeTheValueLiterallyAndListsMatchWholeElements() throws Exception {
		// No orderBy is given in this test, so the expected lists follow the order in which the
		// rows were inserted.
		try (EntitiesAccessor ea = dbCtrl.openEntitiesAccessor()) {
			// '%' in the value is no wildcard: "db%1" starts with "db%", "db01" does not.
			assertEquals(Arrays.asList("db%1"), names(ea.from(HostGroupEntity.class)
					.where(where("hostGroup.hostGroupName starts 'db%'", MAPPER)).select()));
			// Element 2 matches {2, 40} and {2}, not the 40 alone nor a missing list.
			assertEquals(Arrays.asList("web", "other"), names(ea.from(HostGroupEntity.class)
					.where(where("hostGroup.hostModeOptions contains any [2]", MAPPER)).select()));
			// none [2, 40] keeps the rows that hold neither element: db%1 with {7} and db01 with
			// an empty list. web and other both hold 2.
			assertEquals(Arrays.asList("db%1", "db01"), names(ea.from(HostGroupEntity.class)
					.where(where("hostGroup.hostModeOptions contains none [2, 40]", MAPPER)).select()));
			// An empty list matches nothing.
			assertEquals(Arrays.asList(), names(ea.from(HostGroupEntity.class)
					.where(where("hostGroup.hostModeOptions contains any []", MAPPER)).select()));
		}
	}

	@Test
	public void projectionKeepsOnlyTheFieldsAskedFor() throws Exception {
		ProjectionCondition projection = new ProjectionCondition();
		// The projection takes the mapper's field definitions for the name column alone.
		projection.setProjectionColumns(MAPPER.getEntityDefMap(Arrays.asList("hostGroup.hostGroupName")));
		try (EntitiesAccessor ea = dbCtrl.openEntitiesAccessor()) {
			// First entity of the first row; only the web group matches the condition.
			HostGroupEntity entity = (HostGroupEntity) ea.from(HostGroupEntity.class)
					.where(where("hostGroup.hostGroupName = 'web'", MAPPER)).select(projection).get(0).getEntities().get(0);
			assertEquals("web", entity.getHostGroupName());
			// Fields outside the projection come back null, even the option array that a full read
			// fills.
			assertNull(entity.getPortId());
			assertNull(entity.getHostModeOptions());
			// The key stays, so that rows can still be told apart.
			assertTrue(entity.getUk() > 0);
		}
	}

	@Test
	public void unknownNamesAreRejected() throws Exception {
		// Both bad names fail inside where, while the expression is built. fail() marks the case
		// where no exception was thrown.
		try {
			where("hostGroup.noSuchField = 1", MAPPER);
			fail();
		} catch (EntityNotDefinedException e) {
			// expected
		}
		try {
			where("noSuchView.portId = 'CL1-A'", MAPPER);
			fail();
		} catch (EntityNotDefinedException e) {
			// expected
		}
	}

	@Test
	public void converterFillsTheViewModel() throws Exception {
		try (EntitiesAccessor ea = dbCtrl.openEntitiesAccessor()) {
			// The converter maps each PortEntity row to a SearchPort; the database holds a single
			// port row.
			List<SearchPort> ports = new SearchEntityConverter<SearchPort>(SearchPort.class)
					.toModel(ea.from(PortEntity.class).select());
			assertEquals(1, ports.size());
			assertEquals("CL1-A", ports.get(0).getPortId());
			// An enum of the entity becomes its name in the model.
			assertEquals(PortConnection.values()[0].name(), ports.get(0).getPortConnection());

			List<SearchHostGroup> groups = new SearchEntityConverter<SearchHostGroup>(SearchHostGroup.class)
					.toModel(ea.from(HostGroupEntity.class).where(where("hostGroup.hostGroupName = 'web'", MAPPER)).select());
			// The web group's options {2, 40} reach the model unchanged and in the same order.
			assertEquals(Arrays.asList(2, 40), Arrays.asList(groups.get(0).getHostModeOptions()));
			// The entity has no authentication mode, so the model field stays null.
			assertNull(groups.get(0).getAuthenticationMode());
		}
	}

	@Test
	public void findUtilsKeyRowsAsRegistersLookThemUp() throws Exception {
		// Rows of dev1 are keyed by portId, then hostGroupNumber, in the order of the
		// LinkedHashSet; generateMapKey must get the values in that same order. The three dev1
		// groups give size 3, and dev2's group is excluded.
		Map<String, HostGroupEntity> byKey = DatabaseFindUtils.findAllFromStorage(dbCtrl, "dev1", HostGroupEntity.class,
				new LinkedHashSet<String>(Arrays.asList("portId", "hostGroupNumber")), "hostGroupNumber", false);
		assertEquals(3, byKey.size());
		// The number 2 is passed as the string "2", the form it takes in the key.
		assertEquals("db%1", byKey.get(DatabaseFindUtils.generateMapKey(new String[] { "CL1-A", "2" })).getHostGroupName());
		// A host group without options reads back as an empty list.
		assertEquals(0, byKey.get(DatabaseFindUtils.generateMapKey(new String[] { "CL2-B", "3" })).getHostModeOptions().length);

		// Filters one column by its column field name within dev2; only the other group on CL1-A
		// matches.
		List<HostGroupEntity> onPort = DatabaseFindUtils.findColumnFromStorage(dbCtrl, "dev2", HostGroupEntity.class,
				HostGroupEntityFieldDef.PortId.getColumnFieldName(), "CL1-A");
		assertEquals(1, onPort.size());
		// A row read this way carries its generated key.
		assertTrue(onPort.get(0).getUk() > 0);
	}
}
