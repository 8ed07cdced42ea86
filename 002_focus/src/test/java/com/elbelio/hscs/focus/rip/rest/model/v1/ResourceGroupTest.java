package com.elbelio.hscs.focus.rip.rest.model.v1;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * The body of POST and DELETE /resource-groups: Jackson reads it and ResourceUtil's model check
 * (BeanUtil) takes the model, each seeing one lockStatus property.
 */
public class ResourceGroupTest {

	@Test
	public void theBodyIsReadAndItsModelChecked() throws Exception {
		// lockStatus is read from the enum constant name Locked.
		ResourceGroup body = new ObjectMapper().readValue("{\"resourceGroupName\":\"rg-db\",\"virtualStorageId\":0,"
				+ "\"lockStatus\":\"Locked\"}", ResourceGroup.class);
		assertEquals("rg-db", body.getResourceGroupName());
		assertEquals(ResourceGroup.LockStatus.Locked, body.getLockStatus());
		// BeanUtil must see lockStatus as a single property of the enum type, the same one Jackson
		// set.
		assertEquals(ResourceGroup.LockStatus.class, BeanUtil.fetchAccessors(ResourceGroup.class).get("lockStatus").getType());
	}
}
