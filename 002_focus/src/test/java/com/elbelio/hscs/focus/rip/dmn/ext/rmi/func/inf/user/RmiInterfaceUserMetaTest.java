package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

import org.junit.Test;

public class RmiInterfaceUserMetaTest {

	/**
	 * The caller factory has no caller for UserManagement, so every user API must run by the
	 * factory method, which builds its input IF from the class id. Set-type APIs take the lock
	 * and send a user data object; get-type APIs send none.
	 */
	@Test
	public void everyUserApiRunsByFactoryMethodWithAnInputIfClassId() {
		for (RmiInterfaceUserMeta meta : RmiInterfaceUserMeta.values()) {
			// meta.name() is the assertion message, so a failure names the constant.
			assertEquals(meta.name(), RmiApiFunctionType.UserManagement, meta.getFunctionType());
			assertEquals(meta.name(), RmiInterfaceSequenceType.Factory, meta.getSequenceType());
			assertNotNull(meta.name(), meta.getClassId());
			// -1 stands for no class id, and the factory method needs a real input IF class id.
			assertNotEquals(meta.name(), -1, meta.getClassId().getInputIFClassId());
			// A name starting with ACCget marks a get API, and every other name marks a set API.
			boolean isGet = meta.name().startsWith("ACCget");
			assertEquals(meta.name(), isGet ? RmiInterfaceCategory.Get : RmiInterfaceCategory.Set,
				meta.getCategory());
			// Get APIs have -1 as their input data class id. Set APIs have a real one.
			assertEquals(meta.name(), isGet, meta.getClassId().getInputDataClassId() == -1);
		}
	}
}
