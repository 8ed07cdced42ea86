/*
 * Registers a journal on the storage system for each template, using one RAID manager channel, and
 * then polls the journal list until the new journal appears. For each template it builds the
 * register "jnl" arguments and runs them between ssb set and query calls. It then waits, using
 * GetJournalLogic filtered to that journal id. A RaidManagerException that carries both SSB codes
 * is rethrown unchanged; any other becomes a RestException with a derived HTTP status. The result
 * lists the journal id of each template that completed.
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
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class CreateJournalJob extends DefaultJob {

	/**
	 * Set by setup, which must be called before executeJob because the loop reads this list
	 * directly.
	 */
	private List<CreateJournalTemplete> templates;

	/**
	 * The constructor replaces this instance, and executeJob changes its filter on every template.
	 */
	GetJournalLogic logic = new GetJournalLogic();

	/**
	 * This value goes to Thread.sleep, so each wait between polls lasts 15000 ms, or 15 seconds.
	 */
	private static final int CHECK_STATUS_SEC = 15000;
	/**
	 * A new instance is created for each template before polling starts, and hasReachedMaxTime
	 * reads it.
	 */
	private TimeWatch tw = null;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateJournalJob.class);

	public CreateJournalJob(final String resoruceType, final RipManagerContext rip,final Authentication auth, final GetJournalLogic logic, final RestQuery query) {
		super(resoruceType, rip, auth, query);
		// SSBが必要なときにセットする
		setIsUsedCommandStatus(true);
		this.logic = logic;
	}

	public void setup(final List<CreateJournalTemplete> templates) {
		this.templates = templates;
	}

	@Override
	public List<String> executeJob(final JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			Object[] logParam = {"context=" + context};
			logger.beginMethod(METHOD_NAME, logParam);
			final List<String> ret = new ArrayList<>();
			for (CreateJournalTemplete template : templates) {
				String varJournalId = template.getVarJournalId();
				String varLdevId = template.getVarLdevId();
				String varCount = template.getVarCount();
				Boolean isThrowed = false;
				LogMsg msg = null;
				int statusCode = 0;
				try {
					// ssb is set before the register command, then queried and set again after it;
					// a failure in any of these calls arrives as the RaidManagerException handled
					// below.
					session.createRaidCfg().set("ssb").execute(0);

					List<String> commandList = new ArrayList<String>();
					commandList.add("-pjid");
					commandList.add(varJournalId);
					commandList.add("-pldev");

					// With no count, varLdevId may hold several space-separated ids, each sent as
					// its own argument: id "3" with "10 11" gives -pjid 3 -pldev 10 11, while
					// count "4" gives -pjid 3 -pldev 10 -pcnt 4.
					if (varCount == null) {
						String[] ldevIds = varLdevId.split(" ");
						for (String ldevId : ldevIds) {
							commandList.add(ldevId);
						}
					} else {
						commandList.add(varLdevId);
						commandList.add("-pcnt");
						commandList.add(varCount);
					}

					String[] commandListArray = commandList.toArray(new String[commandList.size()]);
					session.createRaidCfg().register("jnl", commandListArray).execute(0);

					session.createRaidCfg().query("ssb").execute(0);
					session.createRaidCfg().set("ssb").execute(0);

					tw = new TimeWatch();
	                List<Journal> filteredJournal = null;
	                do {
	                    if (hasReachedMaxTime()) {
	                        msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
	                        throw new RipException(msg);
	                    }
			          // Integer.valueOf throws NumberFormatException for a non-numeric id, and the
			          // catch below does not handle it.
			          logic.setFilterParameter(Integer.valueOf(varJournalId));
		                logic.setFilterEnabled(true);
		                filteredJournal = logic.getJournalsBasicInfo(session, false, false);
		                // An empty result means the journal is not listed yet, so the job sleeps
		                // and polls again; an interrupt ends polling early.
		                if (filteredJournal.isEmpty()) {
		                    try {
		                        Thread.sleep(CHECK_STATUS_SEC);
		                    } catch (InterruptedException ie) {
		                        break;
		                    }
		                }
	                } while (filteredJournal.isEmpty());
				} catch (RaidManagerException rme) {
					// When both SSB codes are present the exception passes on unchanged; otherwise
					// the selector derives a message and error code, and the code is mapped to an
					// HTTP status.
					JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(rme);
					SsbCode ssbCode = rme.getSsbCode();
					if (rme.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
						isThrowed = true;
						throw rme;
					} else {
						journalMsgIdSelector.errCodeAnalizer();
						msg = journalMsgIdSelector.getMsg();
						statusCode = StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode());
					}
				} finally {
					// This also runs on timeout: msg is set before the RipException is thrown, so
					// that exception is replaced by a RestException whose status is still 0.
					if (!isThrowed && msg != null) {
						throw new RestException(statusCode, msg);
					}
					// The id is kept only when this template finished without an error message.
					ret.add(varJournalId);
				}
			}
			return ret;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

    /**
     * Integer-divides the stopwatch value by 1000, 60 and 24 and reports true once the result
     * passes 24: 36,000,000 becomes 36000, then 600, then 25, which counts as reached.
     */
    private boolean hasReachedMaxTime() {
        long difftime = tw.stop() / 1000 / 60 / 24;
        if (difftime > 24) {
            return true;
        }
        return false;
    }

}
