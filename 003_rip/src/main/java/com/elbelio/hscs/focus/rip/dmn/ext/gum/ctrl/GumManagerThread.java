/*
 * Polls on its own thread for the GUM list and each GUM's Salamander state, and feeds the results
 * back to the manager. run first refreshes once. It then loops forever: sleep, read the current
 * master, ask the manager to refresh, and report a master change when the selected GUM differs.
 * The manager calls updateAllGumInfo from giveNotice. That method re-reads the list, keeps the old
 * map when compareAllGumInfo finds no change, and otherwise queries Salamander for every GUM in
 * the new map.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderAdditionalRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.client.SalamanderClientWithoutSession;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.def.SalamanderModelDef;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderState;
import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * This class supports an update of GUM information.<br>
 *
 * @see com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl.GumManager
 */
public class GumManagerThread extends Thread {

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(GumManagerThread.class);

  /**
   * Polling interval (millisecond)
   */
  private final long interval;

  /**
   * GumManager class of GUM
   */
  private final IGumManager callback;

  private final StorageEntity storageEntity;


  /**
   * Constructor.<br>
   * Create an instance of GumManagerThread
   *
   * @param interval Polling interval (millisecond)
   * @param storageEntity An instance of a Storage Entity
   * @param callback GumManager class of GUM
   */
  GumManagerThread(long interval, StorageEntity storageEntity, IGumManager callback) {
    // A fixed thread name makes the poller easy to spot in thread dumps.
    super("gum-management-thread");
    this.interval = interval;
    this.storageEntity = storageEntity;
    this.callback = callback;
  }

  /**
   * Regularly get a GUM information. and Notice a GUM information to GumManager.
   */
  @Override
  public void run() {
    final String METHOD_NAME = "run";

    // Initial update
    try {
      // The first refresh runs immediately, so GUM info is available before the first sleep ends.
      this.callback.giveNotice();
      LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("selected gum IP=" + this.callback.getMasterGum().getGumIp());
      logger.put(METHOD_NAME,msg);
     } catch (RestException e) {
      logger.put(METHOD_NAME,e.getMsg());
    }

    // Loop
    while (true) {
      try {
        try {
          // GUM pooling
          Thread.sleep(this.interval);
        } catch (InterruptedException e) {
          // An interrupted sleep is only logged; the loop goes on and refreshes right away.
          LogMsg msg = RipMessage.get().TRACE_INTERRUPTED_THREAD(e.getMessage());
          logger.put(METHOD_NAME,msg);
        }

        GumInfo oldMasterGumInfo = null;
        try {
          // If no GUM can be selected, the old master stays null. Any master found afterwards then
          // counts as a change and is reported with a null old value.
          oldMasterGumInfo = this.callback.getMasterGum();
        } catch (RestException e) {
          logger.put(METHOD_NAME,e.getMsg());
        }

        try {
          this.callback.giveNotice();
          GumInfo newMasterGumInfo = this.callback.getMasterGum();

          // Relies on GumInfo.equals; when the map is unchanged, the same GumInfo object is
          // returned and no event is sent.
          if (!newMasterGumInfo.equals(oldMasterGumInfo)) {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("selected gum IP=" + newMasterGumInfo.getGumIp());
            logger.put(METHOD_NAME,msg);
            this.callback.notifyMasterGumChange(oldMasterGumInfo, newMasterGumInfo);
          }

        } catch (RestException e) {
          logger.put(METHOD_NAME,e.getMsg());
        }

      } catch (Throwable t) {
        // Catching every Throwable keeps the polling loop alive after unexpected errors.
        String stackTrace = ExceptionUtils.getStackTrace(t);
        LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
        logger.put(METHOD_NAME , msg);
      }
    }
  }

  Map<String, GumInfo> updateAllGumInfo(Map<String, GumInfo> oldAllGumInfo) {
    Map<String, GumInfo> newAllGumInfo = this.getAllGumInfoFromCmdLineIF();
    // The list lookup gave nothing, so the manager keeps its current map.
    if (newAllGumInfo == null) {
      return null;
    }

    // Returning the old map itself, not a copy, lets the manager reassign an identical reference.
    if (this.compareAllGumInfo(oldAllGumInfo, newAllGumInfo)) {
      return oldAllGumInfo;
    }

    // GUM info has changed, so fetch the Salamander state of every GUM.
    for (GumInfo gumInfo : newAllGumInfo.values()) {
      // Fills in Salamander state on the new GumInfo objects before the manager publishes the map.
      this.getGumInfoFromSalamander(gumInfo);
    }

    return newAllGumInfo;
  }

  private Map<String, GumInfo> getAllGumInfoFromCmdLineIF() {
    return GumConnectionInfoLogic.getAllGumInfoFromCmdLineIF();
  }

  private boolean compareAllGumInfo(Map<String, GumInfo> oldInfos,
      Map<String, GumInfo> newInfos) {
    boolean result = true;
    try {
      // Counts as unchanged only if the sizes match, every key maps to an entry with the same IP,
      // and the old master is still master.
      if (oldInfos.size() != newInfos.size()) {
        result = false;
      } else {
        // Reads the master from the manager's current map, which is the old map being compared.
        GumInfo oldMaster = this.callback.getMasterGum();
        for (Map.Entry<String, GumInfo> newInfoEntry : newInfos.entrySet()) {
          GumInfo oldInfo = oldInfos.get(newInfoEntry.getKey());
          if ((oldInfo == null) || (!oldInfo.getGumIp().equals(newInfoEntry.getValue().getGumIp()))) {
            result = false;
            break;
          }
        }
        if (result) {
          // Looks up the old master in the new map by its getCtlName value and asks Salamander
          // whether it is still master. If that name is missing, the null entry throws
          // NullPointerException, which counts as changed.
          GumInfo newMaster = newInfos.get(oldMaster.getCtlName());
          this.getGumInfoFromSalamander(newMaster);
          result = newMaster.isMasterGum();
        }
      }
    } catch (NullPointerException e) {
      // Also covers the first refresh: oldInfos is null, so size() throws and every GUM gets its
      // Salamander state queried.
      result = false;
    } catch (RestException e) {
      result = false;
    }
    return result;
  }

  GumInfo getGumInfoFromSalamander(GumInfo gumInfo) {
    final String METHOD_NAME = "getGumInfoFromSalamander";
    // try-with-resources closes the client after the state query; a null gumInfo fails here and is
    // handled by the catch clauses below.
    try (SalamanderClientWithoutSession client = new SalamanderClientWithoutSession(this.storageEntity,
        gumInfo.getGumIp(),
        new SalamanderAdditionalRequest())) {
      Map<String, String> queryParam = new LinkedHashMap<String, String>();
      SalamanderState response =
          (SalamanderState) client.getSingle(SalamanderModelDef.SALAMANDER_STATE, queryParam);
      // Update in-memory GUM info.
      gumInfo.updateSalamanderState(response);

    } catch (RipException e) {
    	// A RipException from the query is logged and swallowed, leaving the GumInfo's previous
    	// Salamander state in place.
    	String stackTrace = ExceptionUtils.getStackTrace(e);
    	LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
    	logger.put(METHOD_NAME, traceMsg);
    } catch (Throwable e) {
    	String stackTrace = ExceptionUtils.getStackTrace(e);
    	LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
    	logger.put(METHOD_NAME, traceMsg);
    	// Any other Throwable is logged and rethrown, so callers such as compareAllGumInfo or the
    	// polling loop decide what happens next.
    	throw e ;
    }
    // Returns the same object it was given, now updated in place.
    return gumInfo;
  }
}
