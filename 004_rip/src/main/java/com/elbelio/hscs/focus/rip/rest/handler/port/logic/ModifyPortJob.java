/*
 * Sends a port attribute change to the storage and returns the changed port's object ID as the job
 * result. setup must run before executeJob, because executeJob reads the template's port ID after
 * the command. The channel opened for the command is closed by try-with-resources. A
 * RaidManagerException either passes through unchanged or becomes a RestException with a mapped
 * HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.port.PortObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

public class ModifyPortJob extends DefaultJob {

	private ModifyPortTemplate template;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyPortJob.class);

	public ModifyPortJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
	}

	public void setup(ModifyPortTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object[] logParam = new Object[]{"JobContext=" + context};
		logger.beginMethod(METHOD_NAME, logParam);
		// Set just before the original exception is rethrown, so the finally block does not
		// replace that exception with a RestException.
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		Port port = new Port();
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {

			ModifyPortUtils.executeModifyAttributeCmd(session, template);
		} catch (RaidManagerException e) {
			PortMsgIdSelector portMsgIdSelector = new PortMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// a complete SSB code is passed on as it is; otherwise the error is mapped to a REST error
			if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				isThrowed = true;
				throw e;
			}
			portMsgIdSelector.errCodeAnalizer();
			msg = portMsgIdSelector.getMsg();
			// The error code chosen by PortMsgIdSelector becomes the HTTP status carried by the
			// RestException that the finally block throws.
			statusCode = StatusCodeAnalyser.getHttpStatusCode(portMsgIdSelector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// Throwing here, after endMethod, keeps the end of the method logged. msg is still
			// null on success or while another exception type is propagating, so nothing is thrown
			// in those cases.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		port.setPortId(template.getPortId());
		return Arrays.asList(PortObjectIdUtill.makeObjectIdForPort(port));
	}

}
