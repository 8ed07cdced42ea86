/*
 * Background job that applies journal setting changes through the command-line tool. setup must be
 * called first to supply the templates. executeJob then opens one channel, closed automatically,
 * and for each template converts the REST values to CLI option values and runs one "set jnl"
 * command. The ids of the journals handled are returned in template order. The first failure stops
 * the loop, and changes already applied to earlier journals stay in place.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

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
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * Job that applies the journal changes described by ModifyJournalTemplate entries.
 */
public class ModifyJournalJob extends DefaultJob {

	public ModifyJournalJob(String resoruceType, RipManagerContext rip,
			Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
	}

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyJournalJob.class);

	private List<ModifyJournalTemplate> templates;

	public void setup(List<ModifyJournalTemplate> templates) {
		this.templates = templates;
	}

	@Override
	public List<String> executeJob(JobContext context)throws RipException {
		final String METHOD_NAME = "executeJob";
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			Object[] logParam = new Object[] { "context=" + context };
			logger.beginMethod(METHOD_NAME, logParam);

			List<String> ret = new ArrayList<String>();
			for (ModifyJournalTemplate template:templates){
				String journalId = template.getJournalId();
				String dataOverflowWatch = template.getDataOverflowWatch();
				String isCacheModeEnabled = template.getIsCacheModeEnabled();
				String muNumber = template.getMuNumber();
				String tempCopyPace = template.getCopyPace();
				String pathBlockadeWatch = template.getPathBlockadeWatch();
				Integer copyPace = null;

				if (isCacheModeEnabled != null) {
					// Maps "true" to "y" and "false" to "n"; any other string is passed through
					// unchanged.
					if ("true".equals(isCacheModeEnabled)) {
						isCacheModeEnabled = "y";
					} else if ("false".equals(isCacheModeEnabled)) {
						isCacheModeEnabled = "n";
					}
				}

				if (tempCopyPace != null) {
					// Maps the letters L, M and H, in any case, to pace values 1, 3 and 4. Any
					// other value drops the -pcpsz option.
					if ("L".equalsIgnoreCase(tempCopyPace)) {
						copyPace = 1;
					} else if ("M".equalsIgnoreCase(tempCopyPace)) {
						copyPace = 3;
					} else if ("H".equalsIgnoreCase(tempCopyPace)) {
						copyPace = 4;
					}
				}
				Boolean isThrowed = false;
				LogMsg msg = null;
				int statusCode = 0;
				List<String> commandList = new ArrayList<String>();
				String[] commandListArray = null;
				// -pjid is always sent, and only options with a value are appended. For example,
				// journal "5" with dataOverflowWatch "60" and pace "m" gives -pjid 5 -pdow 60
				// -pcpsz 3.
				commandList.add("-pjid");
				commandList.add(journalId);
				try {
					if (dataOverflowWatch != null) {
						commandList.add("-pdow");
						commandList.add(dataOverflowWatch);
					}
					if (isCacheModeEnabled != null) {
						commandList.add("-pcachmd");
						commandList.add(isCacheModeEnabled);
					}
					if (muNumber != null) {
						commandList.add("-pmun");
						commandList.add(muNumber);
					}
					if (copyPace != null) {
						commandList.add("-pcpsz");
						commandList.add(copyPace.toString());
					}
					if (pathBlockadeWatch != null) {
						commandList.add("-ppbw");
						commandList.add(pathBlockadeWatch);
					}
					commandListArray = commandList.toArray(new String[commandList.size()]);
					session.createRaidCfg().set("jnl", commandListArray).execute(0);

				} catch (RaidManagerException e) {
					JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(e);
					SsbCode ssbCode = e.getSsbCode();
					// An error with both SSB codes is rethrown as is and ends the whole job.
					if(e.getSsbCode() != null && ssbCode.getSsb1()!= null && ssbCode.getSsb2() != null){
						isThrowed = true;
						throw e;
					}
					journalMsgIdSelector.errCodeAnalizer();
					msg = journalMsgIdSelector.getMsg();
					statusCode = StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode());

				} finally {
					// If the selector gives no message, the error is swallowed and the journal id
					// is still reported as handled.
					if (!isThrowed && msg != null) {
							throw new RestException(statusCode,msg);
					}
					ret.add(journalId);
				}
			}
			return ret;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

}
