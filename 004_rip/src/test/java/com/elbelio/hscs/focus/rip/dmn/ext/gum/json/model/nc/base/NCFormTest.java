/*
 * Checks how NC forms are written by Jackson and how an answer is read back. Arguments become hex
 * binary strings named lpParam1, lpParam2, and so on, in constructor order. Every attribute of an
 * answer is kept as text, ready for a structure's populateResponse.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_cfrevt;

import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * How an NC request carries its arguments, and how an answer is kept.
 */
public class NCFormTest {

	private final ObjectMapper mapper = new ObjectMapper();

	@Test
	public void argumentsAreSentAsBinaryStringsInOrder() throws Exception {
		// Member 0 is left unset and is written as 00000000, so lpParam1 is member 0 then member
		// 1, eight hex digits each.
		NCCollectionItem<EXC_ulong> ports = new NCCollectionItem<EXC_ulong>(EXC_ulong.class, 2);
		ports.setMember(1, new EXC_ulong(0x80000000L));
		EXC_ulong kind = new EXC_ulong(4L);
		NCForm form = new NCNameForm("tpcc_xlsirreq", ports, kind);
		// The value is read when the request is written.
		kind.setValue(2L);

		assertEquals("{\"functionName\":\"tpcc_xlsirreq\",\"lpParam1\":\"0000000080000000\","
				+ "\"lpParam2\":\"00000002\"}", mapper.writeValueAsString(form));
		// The function code goes out as a decimal number: 0x800000A3 is 2147483648 + 163 =
		// 2147483811. Its single argument is named lpParam, with no index.
		assertEquals("{\"functionCode\":2147483811,\"lpParam\":\"00000000\"}",
				mapper.writeValueAsString(new NCCodeForm(0x800000A3L, new rcft_cfrevt())));
	}

	@Test
	public void answerKeepsEveryAttributeAsText() throws Exception {
		// The numeric attribute count is kept as the text "3", like the other values.
		NCResponseBody body = mapper.readValue(
				"{\"lpParam1\":\"0000FFFF\",\"ErrorMessage\":\"ulDKCResult=1A\",\"count\":3}",
				NCResponseBody.class);
		Map<String, String> values = body.getResponseBody();
		assertEquals("0000FFFF", values.get("lpParam1"));
		assertEquals("ulDKCResult=1A", values.get("ErrorMessage"));
		assertEquals("3", values.get("count"));

		rcft_cfrevt version = new rcft_cfrevt();
		// The four-byte image 0000FFFF fills upcntl with 65535.
		version.populateResponse(values.get("lpParam1"));
		assertEquals(Long.valueOf(0xFFFFL), version.upcntl.getValue());
	}
}
