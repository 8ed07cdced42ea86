/*
 * Checks a round trip through two RMI interface parsers. A partition table read from a device-side
 * object is converted into a model, and one CLPR's cache capacity is edited in that model. The
 * model is then wrapped in a send request and converted back. The assertions show that the send
 * parser copies the command, the table's maximum CLPR count, both CLPR entries in order and the
 * delete array into the device-side request.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMSendClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceSetPRMClass;

import java.util.Arrays;
import java.util.Collections;

import lanvivan.common.Robj_interface_PRMsetSendClass;
import lanvivan.common.Robj_interface_RJiCLPRInfo;
import lanvivan.common.Robj_interface_RJiPRMClass;

import org.junit.Test;

public class RmiInterfacePRMSetSendClassParserTest {

	/**
	 * Builds one device-side CLPR entry. The number is cast to short, so values outside the short
	 * range wrap. A null extent limit is stored as null.
	 */
	private static Robj_interface_RJiCLPRInfo clpr(int number, String name, int cache, Integer extentLimit) {
		Robj_interface_RJiCLPRInfo info = new Robj_interface_RJiCLPRInfo();
		info.setSCLPR((short) number);
		info.setStrCLPRName(name);
		info.setICacheCapacity(cache);
		info.setIDCRExtentLimit(extentLimit);
		return info;
	}

	/**
	 * A CLPR job reads the partition table (getPRMClass), changes a CLPR in it and sends the table
	 * back (PRMsetSendClass): the change and the untouched CLPRs reach the request.
	 */
	@Test
	public void partitionTableReadAndChangedIsSentBack() throws Exception {
		Robj_interface_RJiPRMClass read = new Robj_interface_RJiPRMClass();
		read.setSMaxNumClpr((short) 32);
		read.setObjCLPRInfo(new Robj_interface_RJiCLPRInfo[] {
				clpr(0, "CLPR0", 4096, null), clpr(1, "CLPR1", 2048, 7) });
		// convertToModel returns a list, and get(0) takes the one table model made from the single
		// read object. Editing clpr0 only shows up in the request because that same model's CLPR
		// list is later put into the send request.
		RmiInterfacePRMClass table = new RmiInterfaceGetPRMClassParser<RmiInterfacePRMClass>(
				RmiInterfacePRMClass.class).convertToModel(read).get(0);
		RmiInterfaceClprClass clpr0 = table.getClprInfoList().get(0);
		clpr0.setCacheCapacity(1024);

		// Command 1 and the edited table form one set entry. The send model carries a list of such
		// entries plus an array of CLPR numbers to delete.
		RmiInterfaceSetPRMClass set = new RmiInterfaceSetPRMClass();
		set.setCommand(1);
		set.setPartitionInfo(table);
		RmiInterfacePRMSendClass send = new RmiInterfacePRMSendClass();
		send.setClprParamList(Collections.singletonList(set));
		send.setDelClprArray(new short[] {3});

		Robj_interface_PRMsetSendClass sent = (Robj_interface_PRMsetSendClass)
				new RmiInterfacePRMSetSendClassParser<RmiInterfacePRMSendClass>(RmiInterfacePRMSendClass.class)
						.convertFromModel(new Robj_interface_PRMsetSendClass(), Arrays.asList(send));

		assertEquals(1, sent.getObjClprParam().length);
		assertEquals(1, sent.getObjClprParam()[0].getICommand());
		Robj_interface_RJiPRMClass sentTable = sent.getObjClprParam()[0].getObjPartitionInfo();
		assertEquals(32, sentTable.getSMaxNumClpr());
		assertEquals(2, sentTable.getObjCLPRInfo().length);
		assertEquals(1024, sentTable.getObjCLPRInfo()[0].getICacheCapacity());
		// CLPR0 was built with a null extent limit and still has it after the edit, so a null
		// Integer survives both conversions unchanged.
		assertNull(sentTable.getObjCLPRInfo()[0].getIDCRExtentLimit());
		assertEquals("CLPR1", sentTable.getObjCLPRInfo()[1].getStrCLPRName());
		assertEquals(Integer.valueOf(7), sentTable.getObjCLPRInfo()[1].getIDCRExtentLimit());
		// The delete array {3} reaches the request as its short array. assertEquals compares 3
		// with the short value widened to int.
		assertEquals(3, sent.getSDelClpr()[0]);
	}
}
