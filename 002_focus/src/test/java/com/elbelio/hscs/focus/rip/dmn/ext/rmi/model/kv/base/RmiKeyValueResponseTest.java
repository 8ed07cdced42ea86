package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RmiKeyValueResponseTest {

	private static class Model extends RmiKeyValueCommon {
	}

	/**
	 * A failed response reports the ErrorInfo member of its data model, which the parser builds
	 * as RmiErrorInfo from the type registered for that key.
	 */
	@Test
	public void errorInfoComesFromTheDataModelsErrorInfoMember() {
		Model model = new Model();
		// The ErrorInfo key is registered with the RmiErrorInfo type, which is the type the parser
		// builds.
		assertEquals(RmiErrorInfo.class, model.getGenericsTypeMap().get("ErrorInfo"));

		RmiErrorInfo errorInfo = new RmiErrorInfo();
		errorInfo.getData().put("ErrorCode", 3000);
		errorInfo.getData().put("MessageId", new int[] {2, 9000});
		model.getData().put("ErrorInfo", errorInfo);

		// A non-zero code marks the response as failed, so the ErrorInfo member is reported.
		RmiKeyValueResponse<Model> response = new RmiKeyValueResponse<Model>(3000, model);
		assertSame(errorInfo, response.getErrorInfo());
		assertEquals(3000, response.getErrorInfo().getErrorCode());
		assertEquals(9000, response.getErrorInfo().getMessageId()[1]);

		// Code 0 gives null even when the model is present.
		assertNull(new RmiKeyValueResponse<Model>(0, new Model()).getErrorInfo());
		// A failed response with no model gives null rather than an exception.
		assertNull(new RmiKeyValueResponse<Model>(1000, null).getErrorInfo());
	}
}
