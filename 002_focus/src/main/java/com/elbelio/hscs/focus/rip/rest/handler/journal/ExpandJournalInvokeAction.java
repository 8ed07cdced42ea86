/*
 * Handles the journal expand action as an asynchronous job. invokeAsync looks up the target
 * journal over a general channel to read its LDEV count. It puts the requested LDEV IDs and the
 * journal ID into a fresh template and gives them, with the shared GetJournalLogic, to an
 * ExpandJournalJob returned in an AsyncHttpResult. getDataObject runs the same lookup, requires
 * the journal to hold exactly one LDEV (otherwise 412), and returns a template with no LDEV fields
 * set.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ExpandJournalJob;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ExpandJournalTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.GetJournalLogic;
import com.elbelio.hscs.focus.rip.rest.handler.journal.validator.JournalValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.journal.validator.JournalValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Action for expanding a journal, registered with journal validation and with locking enabled.
 */
public class ExpandJournalInvokeAction extends DefaultAction {

  /**
   * RIP specific logic. Gets journal information.
   */
  private GetJournalLogic logic;

  /** logger */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(ExpandJournalInvokeAction.class);

  /**
   * Constructor.
   * 
   * @param rip RIP Manager Context.
   * @param resoruceType Resource type.
   */
  public ExpandJournalInvokeAction(RipManagerContext rip, String resoruceType) {
    super(RestActionDef.ObjectActions.JournalExpand, rip, resoruceType);
    // A single logic instance serves both methods and is passed to the job, so filter settings
    // made in one call remain on it afterwards.
    logic = new GetJournalLogic();

    // Registers JournalValidator for JournalHandler under this action's resource type.
    validationManager.registerValidator(new ValidatorTypeInfo(JournalHandler.class, resourceType), new JournalValidator());
    enableLock();
  }

  /**
   * Refer to "invokeAsync" method of the super class.
   */
  @Override
  public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
    final String METHOD_NAME = "invokeAsync";
    Object[] logParam = {"query=" + query};

    logger.beginMethod(METHOD_NAME, logParam);

    try {
      JournalObjectIdModel journalObjectIdModel = (JournalObjectIdModel) query.getObjectIdModel();
      Integer journalId = journalObjectIdModel.getJournalId();

      Integer numOfLdev = null;
      // Expects an ActionTemplateBodyModel whose parameters are an ExpandJournalTemplate; any
      // other body fails the cast.
      ExpandJournalTemplate template = (ExpandJournalTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
      Integer[] ldevIds = template.getLdevIds();

      Authentication auth = query.getAuthentication();
      // The channel is closed as soon as the LDEV count has been read; the job is built after it
      // closes.
      try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
        // Get the number of LDEVs in the journal.
        logic.setFilterParameter(journalId);
        logic.setFilterEnabled(true);

        // Get basic information of filtered journal
        List<Journal> filteredJournal = logic.getJournalsBasicInfo(session, true, false);
        // No matching journal gives 404.
        if (filteredJournal.isEmpty()) {
          LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
          throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
        }
        // The first entry's LDEV count is passed to the job.
        numOfLdev = filteredJournal.get(0).getNumOfLdevs();
      }

      // Only the LDEV IDs and the journal ID are copied from the request; other template fields
      // stay unset.
      ExpandJournalTemplate temp = new ExpandJournalTemplate();
      temp.setLdevIds(ldevIds);
      temp.setVarJournalId(journalId);

      ExpandJournalJob job = new ExpandJournalJob(resourceType, rip, auth, logic, query, numOfLdev);
      job.setup(temp);

      return new AsyncHttpResult(job);
    } finally {
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * Refer to "getDataObject" method of the super class.
   */
  @Override
  public ExpandJournalTemplate getDataObject(RestQuery query) throws RipException {
    final String METHOD_NAME = "getDataObject";
    Object[] logParam = {"query=" + query};

    logger.beginMethod(METHOD_NAME, logParam);

    JournalObjectIdModel journalObjectIdModel = (JournalObjectIdModel) query.getObjectIdModel();
    Integer journalId = journalObjectIdModel.getJournalId();

    ExpandJournalTemplate template = new ExpandJournalTemplate();

    Authentication auth = query.getAuthentication();

    // Here the filter is set before the channel is opened, but the effect on the lookup is the
    // same as in invokeAsync.
    logic.setFilterParameter(journalId);
    logic.setFilterEnabled(true);

    try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
      // Get basic information of filtered journal
      List<Journal> filteredJournal = logic.getJournalsBasicInfo(session, true, false);
      if (filteredJournal.isEmpty()) {
        LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
        throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
      }

      // The journal must hold exactly one LDEV; a count of 2, for example, answers 412 with the
      // journal ID.
      if (filteredJournal.get(0).getNumOfLdevs().intValue() != 1) {
        LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(journalId.toString());
        throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
      }

      // The returned data object carries no LDEV IDs
      template.setLdevIds(null);
      template.setStartLdevId(null);
      template.setEndLdevId(null);
    } catch (RipException e) {
      throw e;
    } finally {
      logger.endMethod(METHOD_NAME);
    }
    // The template is returned after the channel is closed and the method log has ended.
    return template;
  }

  @Override
  protected void registerValidationManager() {
    // Replaces the validation manager with one tied to this action's resource type.
    this.validationManager = new JournalValidationManager(resourceType);
  }
}
