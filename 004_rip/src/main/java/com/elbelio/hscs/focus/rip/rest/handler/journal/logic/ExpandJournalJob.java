/*
 * Adds LDEVs to an existing journal through RAID configuration commands, then polls the journal
 * until its LDEV count reaches the expected total. The caller builds the job with the current LDEV
 * count, then calls setup with the template before executeJob runs. Each poll opens a fresh
 * channel and reads the journal data through the shared GetJournalLogic, filtered to the target
 * journal id. Errors from the RAID manager are either rethrown as they are or turned into a
 * RestException with an HTTP status.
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
     * Passed straight to Thread.sleep, which takes milliseconds, so each pause between polls is 15
     * seconds.
     */
    private static final int CHECK_STATUS_SEC = 15000;


    private ExpandJournalTemplate template;

    GetJournalLogic logic = new GetJournalLogic();
    /**
     * Count of LDEVs in the journal before expansion; it must not be null, because it is unboxed
     * in the completion check.
     */
    Integer numOfLdev = null;

    private TimeWatch tw = null;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ExpandJournalJob.class);

    public ExpandJournalJob(String resoruceType, RipManagerContext rip, Authentication auth,
            GetJournalLogic logic, RestQuery query, Integer numOfLdev) {
        super(resoruceType, rip, auth, query);
        setIsUsedCommandStatus(true);

        this.logic = logic;
        this.numOfLdev = numOfLdev;

    }

    /**
     * Must be called before executeJob, which reads the journal id and LDEV ids from the template
     * without a null check.
     */
    public void setup(ExpandJournalTemplate template) {
        this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)){
            {
                Object[] logParam = {"context=" + context};
                logger.beginMethod(METHOD_NAME, logParam);
            }

            List<String> ret = new ArrayList<String>();

            Integer journalId = template.getVarJournalId();
            Integer[] ldevIds = template.getLdevIds();
            String varLdevId = null;
            Boolean isThrowed = false;

            LogMsg msg = null;
            int statusCode = 0;

            // filter journal info by the target journal id
            logic.setFilterParameter(journalId);
            // Enabling the filter makes getJournalsBasicInfo return only the target journal, so
            // the check below can read element 0.
            logic.setFilterEnabled(true);

            try {
                // set ssb
                session.createRaidCfg()
                .set("ssb").execute(0);
                List<String> commandList = new ArrayList<String>();
                commandList.add("-pjid");
                commandList.add(journalId.toString());
                commandList.add("-pldev");
                Integer ldevIdLength = 0;
                // With no LDEV ids, "-pldev" is still sent with no values and the expected growth
                // stays 0.
                if (ldevIds == null || ldevIds.length == 0) {
                    // do nothing
                } else {
                    // Join then split turns each Integer id into its own string argument, e.g.
                    // [10, 11] gives "-pldev", "10", "11".
                    varLdevId = StringUtils.join(ldevIds, " ");
                    String[]  varLdevIds = varLdevId.split(" ");
                    ldevIdLength = ldevIds.length;
                    for( String ldevId : varLdevIds) {
                        commandList.add(ldevId);
                    }
                }

                // add ldevs to the journal
                String[] commandListArray = commandList
                        .toArray(new String[commandList.size()]);

                session.createRaidCfg().register("jnl", (Object[]) commandListArray).execute(0);
                session.createRaidCfg().query("ssb").execute( 0);
                session.createRaidCfg().set("ssb").execute(0);

                //delay wait result

                boolean isJournalExpand = false;
                tw = new TimeWatch();
                do {
                    if (hasReachedMaxTime()) {
                        msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                        isThrowed = true;
                        throw new RipException(msg);
                    }

                    List<Journal> filteredJournal = null;
                    try (IChannel timeOutSession = RestUtil.openGeneralChannel(rip, auth)){
                        filteredJournal = logic.getJournalsBasicInfo(timeOutSession, false, false);
                    } catch(RipException rip) {
                        throw rip;
                    }

                    // Done when the journal's LDEV count equals the old count plus the ids sent,
                    // e.g. 2 + 2 = 4; until then the loop sleeps and polls again.
                    if(!filteredJournal.isEmpty() &&
                            filteredJournal.get(0).getNumOfLdevs()
                            .equals(numOfLdev + ldevIdLength)) {
                        isJournalExpand = true;
                        // The finally block still runs after this return and adds the journal id
                        // to this same list before the caller sees it.
                        return ret;
                    }
                    if (!isJournalExpand) {
                        try {
                            Thread.sleep(CHECK_STATUS_SEC);
                        } catch (InterruptedException ie) {
                            // An interrupt ends polling early and returns without the journal
                            // having been confirmed as expanded.
                            return  ret;
                        }
                    }

                } while (!isJournalExpand);
            } catch (RaidManagerException rme) {
                JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(rme);

                SsbCode ssbCode = rme.getSsbCode();

                // A complete SSB code (both parts present) is rethrown unchanged, and isThrowed
                // stops the finally block from replacing it.
                if(rme.getSsbCode() != null &&
                        ssbCode.getSsb1() != null &&
                        ssbCode.getSsb2() != null){
                    // throw this error;
                    isThrowed = true;
                    throw rme;
                } else {
                    // Otherwise the selector maps the exception to a message and an error code,
                    // and the error code is converted to the HTTP status for the RestException.
                    journalMsgIdSelector.errCodeAnalizer();
                    msg = journalMsgIdSelector.getMsg();
                    statusCode =  StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode());
                }

            }  finally {
                logger.endMethod(METHOD_NAME);

                // When a message is set and nothing was rethrown, this RestException replaces any
                // exception already leaving the try.
                if (!isThrowed && msg != null) {
                    throw new RestException(statusCode, msg);
                }
                // Not reached when the RestException above is thrown, so the id is added only on
                // the success, interrupt or rethrow paths.
                ret.add(journalId.toString());
            }

            return ret;
        }
    }

    private boolean hasReachedMaxTime() {
        // The reading from stop() is divided by 1000, 60 and 24; for example, 36,000,000 becomes
        // 36,000, then 600, then 25, which exceeds 24, so the timeout fires.
        long difftime = (tw.stop() / 1000) / 60 / 24;

        if (difftime > 24) {
            return true;
        }

        return false;
    }

}
