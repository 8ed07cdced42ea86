/*
 * Removes the given LDEVs from a journal with a raidcfg "delete jnl" command, then waits for the
 * change to show up before returning the journal ID. The caller passes the journal's LDEV count
 * before the shrink. Polling uses GetJournalLogic filtered to this journal, repeats every 15
 * seconds until the reported count equals that count minus the number removed, and gives up after
 * a time limit. Call setup before executeJob; raid errors without a full SSB code are turned into
 * RestException.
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

import org.apache.commons.lang.StringUtils;

/**
 * Shrink journal job.<br>
 *
 */
public class ShrinkJournalJob extends DefaultJob {

	/** Template. */
	private ShrinkJournalTemplate template;
	/** Numbers of ldevs. */
	private Integer numOfLdevs;
	/** Interval between journal status checks, in milliseconds. */
	private static final int CHECK_STATUS_SEC = 15 * 1000;
	/** TimeWatch. */
	private TimeWatch tw = null;

	/**
	 * Logger.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ShrinkJournalJob.class);

	/** Logic. */
	GetJournalLogic logic = new GetJournalLogic();

	/**
	 * Instantiates a new shrink journal job.
	 *
	 * @param resoruceType
	 *            the resoruce type
	 * @param rip
	 *            the rip
	 * @param auth
	 *            the auth
	 * @param logic
	 *            the logic
	 * @param query
	 *            the query
	 * @param numOfLdevs
	 *            the num of ldevs
	 */
	public ShrinkJournalJob(String resoruceType, //
			RipManagerContext rip, //
			Authentication auth, //
			GetJournalLogic logic,//
			RestQuery query, Integer numOfLdevs) {

		super(resoruceType, rip, auth, query);
		this.setIsUsedCommandStatus(true);
		// The logic passed in replaces the instance created by the field initializer; it is
		// reconfigured as a filter in executeJob.
		this.logic = logic;
		this.numOfLdevs = numOfLdevs;

	}

	/**
	 * Setup.<br>
	 *
	 * @param template
	 *            the template
	 */
	public void setup(ShrinkJournalTemplate template) {
		this.template = template;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob#executeJob(com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext)
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {

		final String METHOD_NAME = "executeJob";

		// One channel serves both the delete command and every poll, and it is closed when the
		// method exits.
		try (final IChannel session = RestUtil.openGeneralChannel(this.rip, this.auth)) {

			final Object[] logParam = new Object[] { "context=" + context.toString() };
			logger.beginMethod(METHOD_NAME, logParam);

			List<String> ret = new ArrayList<String>();
			Integer[] ldevIds = this.template.getLdevIds();
			final String journalId = this.template.getVarJournalId();

			String varLdevId = null;
			Boolean isThrowed = false;

			LogMsg msg = null;
			int statusCode = 0;
			// Filtering by journal ID makes the poll return only this journal, so element 0 is the
			// one being shrunk.
			this.logic.setFilterParameter(Integer.valueOf(journalId));
			this.logic.setFilterEnabled(true);

			try {
				session.createRaidCfg().set("ssb").execute(0);

				List<String> commandList = new ArrayList<String>();
				commandList.add("-pjid");
				commandList.add(journalId);
				// -pldev is added even when no LDEV IDs are given, in which case no IDs follow it.
				commandList.add("-pldev");

				Integer ldevIdLength = null;

				if (ldevIds != null && ldevIds.length != 0) {

					// Joining with spaces and splitting again turns the Integer IDs into strings,
					// for example {10, 11} becomes "10 11" and then ["10", "11"].
					varLdevId = StringUtils.join(ldevIds, " ");
					String[] varLdevIds = varLdevId.split(" ");
					// The number removed is set only when IDs are present; the poll comparison
					// subtracts it from numOfLdevs.
					ldevIdLength = ldevIds.length;

					for (final String ldevId : varLdevIds) {
						commandList.add(ldevId);
					}
				}

				String[] commandListArray = commandList.toArray(new String[commandList.size()]);
				session.createRaidCfg().delete("jnl", (Object[]) commandListArray).execute(0);

				session.createRaidCfg().query("ssb").execute(0);
				session.createRaidCfg().set("ssb").execute(0);

				boolean isJournalsShrink = false;

				/* Poll until the journal's LDEV count reflects the shrink */
				this.tw = new TimeWatch();

				do {
					// The time limit is checked before each query, including the first.
					if (hasReachedMaxTime()) {
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						throw new RipException(msg);
					}

					final List<Journal> filteredJournal = this.logic.getJournalsBasicInfo(session, false, false);

					// For example, numOfLdevs 4 with one LDEV removed waits until the journal
					// reports 3 LDEVs; an empty result keeps polling.
					if (!filteredJournal.isEmpty() && (this.numOfLdevs - ldevIdLength) == filteredJournal.get(0).getNumOfLdevs()) {
						isJournalsShrink = true;
					}

					if (!isJournalsShrink) {
						try {
							Thread.sleep(CHECK_STATUS_SEC);
						}

						catch (InterruptedException interrupted) {
							// On interrupt the loop ends without confirming the shrink, and the
							// method still returns the journal ID.
							break;
						}

					}

				} while (isJournalsShrink == false);

			} catch (RaidManagerException raidEx) {
				final JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(raidEx);
				final SsbCode ssbCode = raidEx.getSsbCode();
				if (raidEx.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
					journalMsgIdSelector.errCodeAnalizer();
					msg = journalMsgIdSelector.getMsg();
					statusCode = StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode());
				} else {
					isThrowed = true;
					throw raidEx;
				}
			}

			finally {
				// A translated raid error is thrown here. Otherwise the journal ID is added, which
				// makes it the single element of the returned list.
				if (isThrowed == false && msg != null) {
					throw new RestException(statusCode, msg);
				}

				/* Return the Journal ID to client */
				ret.add(journalId);
			}

			return ret;
		}

		finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Checks for reached max time.<br>
	 *
	 * @return true, if successful .<br>
	 */
	private boolean hasReachedMaxTime() {
		// Integer division by 1000, 60 and 24 means difftime exceeds 24 only once stop() reaches
		// 36,000,000 (25 × 24 × 60 × 1000).
		long difftime = ((this.tw.stop() / 1000L) / 60L) / 24L;
		if (difftime > 24L) {
			return true;
		}
		return false;
	}
}
