/*
 * Deletes one journal over a RAID manager channel and then polls the journal list until that
 * journal is no longer listed. The delete "jnl" call is wrapped in ssb set and query calls, and
 * GetJournalLogic is filtered to the journal id. A RaidManagerException with both SSB codes is
 * rethrown unchanged; any other is turned into a RestException carrying a mapped HTTP status. On
 * success the returned list holds just the deleted journal's id.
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

public class DeleteJournalJob extends DefaultJob {

	/**
	 * Set by setup before executeJob, and it must parse as an integer for the journal filter.
	 */
	private String journalId;
	private static final int CHECK_STATUS_SEC = 15000;
	/**
	 * The constructor replaces this instance, and executeJob sets its filter to journalId.
	 */
	GetJournalLogic logic = new GetJournalLogic();
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteJournalJob.class);
	/**
	 * Created just before polling starts and read by hasReachedMaxTime.
	 */
	private TimeWatch tw = null;

	public DeleteJournalJob(final String resoruceType, final RipManagerContext rip, final Authentication auth, final GetJournalLogic logic, final RestQuery query) {
		super(resoruceType, rip, auth, query);
		// SSBが必要なときにセットする
		setIsUsedCommandStatus(true);
		this.logic = logic;
	}

	public void setup(String journalId) {
		this.journalId = journalId;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			Object[] logParam = {"context=" + context};
			logger.beginMethod(METHOD_NAME, logParam);

			List<String> ret = new ArrayList<>();

			LogMsg msg = null;
			Boolean isThrowed = false;
			int statusCode = 0;

			try {
				session.createRaidCfg().set("ssb").execute(0);
				// A failure here or in the ssb calls around it arrives as the RaidManagerException
				// caught below.
				session.createRaidCfg().delete("jnl", "-pjid", journalId).execute(0);

				session.createRaidCfg().query("ssb").execute(0);
				session.createRaidCfg().set("ssb").execute(0);

		        // Integer.valueOf throws NumberFormatException for a non-numeric id, and the catch
		        // below does not handle it.
		        logic.setFilterParameter(Integer.valueOf(journalId));
                logic.setFilterEnabled(true);
                tw = new TimeWatch();
                List<Journal> filteredJournal = null;
                do {
                    if (hasReachedMaxTime()) {
                        msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                        throw new RipException(msg);
                    }
	                filteredJournal = logic.getJournalsBasicInfo(session, false, false);
	                // Waiting runs the opposite way from creation: while the journal is still
	                // listed, the job sleeps 15 seconds and polls again, and an interrupt stops
	                // polling early.
	                if (!filteredJournal.isEmpty()) {
	                    try {
	                        Thread.sleep(CHECK_STATUS_SEC);
	                    } catch (InterruptedException ie) {
	                        break;
	                    }
	                }
                } while (!filteredJournal.isEmpty());
			} catch (RaidManagerException rme) {
				// When both SSB codes are present the exception passes on unchanged; otherwise the
				// selector derives a message and error code for the HTTP status.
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
				// On timeout msg is already set and isThrowed is false, so a RestException with
				// status 0 replaces the RipException.
				if (!isThrowed && msg != null) {
					throw new RestException(statusCode, msg);
				}
				// Reached with the id in the list only when no exception is leaving the method.
				ret.add(String.valueOf(journalId));
			}
			return ret;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

    /**
     * Integer-divides the stopwatch value by 1000, 60 and 24 and reports true once the result
     * passes 24; for example, 36,000,000 gives 25.
     */
    private boolean hasReachedMaxTime() {
        long difftime = tw.stop() / 1000 / 60 / 24;
        if (difftime > 24) {
            return true;
        }
        return false;
    }

}
