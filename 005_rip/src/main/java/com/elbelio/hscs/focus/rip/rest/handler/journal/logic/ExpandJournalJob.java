/*
 * Adds LDEVs to an existing journal over a RAID manager channel, then polls until the journal
 * reports the expected LDEV count. It builds register "jnl" arguments from the template's ids,
 * runs them between ssb set and query calls, and compares the count in the filtered journal list
 * against the count supplied at construction plus the number of added ids. A RaidManagerException
 * with both SSB codes is rethrown; any other becomes a RestException with a mapped HTTP status.
 * The returned list holds the journal id.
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

public class ExpandJournalJob extends DefaultJob {

	/**
	 * This value goes to Thread.sleep, so each wait between polls is 15000 ms.
	 */
	private static final int CHECK_STATUS_SEC = 15000;
	// template
	private ExpandJournalTemplate template;
	// logic
	GetJournalLogic logic = new GetJournalLogic();
	/**
	 * The journal's LDEV count before expansion, supplied by the caller; polling waits for this
	 * plus the number of ids added.
	 */
	Integer numOfLdev = null;
	/**
	 * Created just before polling starts and read by hasReachedMaxTime.
	 */
	private TimeWatch tw = null;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ExpandJournalJob.class);

	public ExpandJournalJob(final String resoruceType, final RipManagerContext rip,
			final Authentication auth, final GetJournalLogic logic, final RestQuery query, final Integer numOfLdev) {
		super(resoruceType, rip, auth, query);
		// SSBが必要なときにセットする
		setIsUsedCommandStatus(true);
		this.logic = logic;
		this.numOfLdev = numOfLdev;
	}

	public void setup(final ExpandJournalTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(final JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			Object[] logParam = {"context=" + context};
			logger.beginMethod(METHOD_NAME, logParam);

			final List<String> ret = new ArrayList<>();
			Integer journalId = template.getVarJournalId();
			Integer ldevIds[] = template.getLdevIds(); // Array Object
			String varLdevId = null;
			Boolean isThrowed = false;
			LogMsg msg = null;
			int statusCode = 0;

			// The filter is set once, before any command, because the journal id does not change
			// inside this job.
			logic.setFilterParameter(journalId);
			logic.setFilterEnabled(true);

			try {
				session.createRaidCfg().set("ssb").execute(0);

				List<String> commandList = new ArrayList<String>();

				commandList.add("-pjid");
				commandList.add(journalId.toString());
				commandList.add("-pldev");
				Integer ldevIdLength = 0;
				// With no ldevIds, -pldev is sent without values and ldevIdLength stays 0.
				if (ldevIds != null && ldevIds.length != 0) {
                	// Joining and splitting gives one string argument per id: {5, 6} becomes "5
                	// 6", then "5" and "6" after -pldev.
                	varLdevId = StringUtils.join(ldevIds, " ");
                    String[] varLdevIds = varLdevId.split(" ");
                    ldevIdLength = ldevIds.length;
                	for (String ldevId : varLdevIds) {
                		commandList.add(ldevId);
                    }
                }

				String[] commandListArray = commandList.toArray(new String[commandList.size()]);
				// A failure here or in the ssb calls around it arrives as the RaidManagerException
				// caught below.
				session.createRaidCfg().register("jnl", commandListArray).execute(0);

				session.createRaidCfg().query("ssb").execute(0);
				session.createRaidCfg().set("ssb").execute(0);

                boolean isJournalExpand = false;
                tw = new TimeWatch();
                do {
                    if (hasReachedMaxTime()) {
                        msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                        // Unlike in the create and delete jobs, isThrowed is set here, so the
                        // timeout RipException passes through finally instead of being replaced.
                        isThrowed = true;
                        throw new RipException(msg);
                    }
                    // Journalの一覧表示
                    List<Journal> filteredJournal = logic.getJournalsBasicInfo(session, false, false);

                    // ジャーナル再度取得して、再作成が終わったか確認
                    if (!filteredJournal.isEmpty() && filteredJournal.get(0).getNumOfLdevs().equals(numOfLdev + ldevIdLength)) {
                        isJournalExpand = true;
                        // Returning here still runs finally, which appends journalId to this same
                        // list, so the caller receives the id.
                        return ret;
                    }
                    if (!isJournalExpand) {
                        try {
                            Thread.sleep(CHECK_STATUS_SEC);
                        } catch (InterruptedException ie) {
                            // An interrupt stops polling; finally then adds the id and the method
                            // returns the list.
                            break;
                        }
                    }
                } while (!isJournalExpand);
			} catch (RaidManagerException rme) {
				JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(rme);
				SsbCode ssbCode = rme.getSsbCode();
				// When both SSB codes are present the exception passes on unchanged; otherwise the
				// selector derives a message and error code for the HTTP status.
				if (rme.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
					isThrowed = true;
					throw rme;
				} else {
					journalMsgIdSelector.errCodeAnalizer();
					msg = journalMsgIdSelector.getMsg();
					statusCode = StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode());
				}
			} finally {
				// The end of the method is logged here, before any exception raised below.
				logger.endMethod(METHOD_NAME);
				// When a message is set and nothing was rethrown, this RestException replaces any
				// exception already leaving the try.
				if (!isThrowed && msg != null) {
					throw new RestException(statusCode, msg);
				}
				ret.add(journalId.toString());
			}

			return ret;
		}
	}

    /**
     * Integer-divides the stopwatch value by 1000, 60 and 24 and reports true once the result
     * passes 24; for example, 36,000,000 gives 36000, then 600, then 25.
     */
    private boolean hasReachedMaxTime() {
        long difftime = tw.stop() / 1000 / 60 / 24;
        if (difftime > 24) {
            return true;
        }
        return false;
    }
}
