/*
 * Callable that loads the defined LDEVs of the authenticated storage over a RAID Manager channel
 * into ldevList, which callers read through getLdevList after call completes. On a non-PROXY
 * cipher path, it asks for up to MAX_LDEV_NUM defined LDEVs in one request. On PROXY, it pages
 * through the LDEV id space in blocks of MAX_LDEV_NUM_SPLIT and, on failure, retries once with
 * half-size blocks that resume after the last LDEV already collected. RaidManagerException is
 * turned into SearchException.
 */
package com.elbelio.hscs.focus.rip.search.refresh.async;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.InternalRefreshStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * RM get All LDEVs 
 *
 */
public class GetRmLdevObject implements Callable<InternalRefreshStatus> {

  /** Logger */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetRmLdevObject.class);

  /**
   * Upper bound of the LDEV id space; paging offsets at or above it are skipped.
   */
  public static final int MAX_LDEV_NUM = 65280;
  /**
   * Block size for each partial request; the retry uses half of it, 500.
   */
  public static final int MAX_LDEV_NUM_SPLIT = 1000;

  private static final String DEFINED = "defined";
  /**
   * Mode labels passed to getConvertedLdevs: the single full query uses COUNT_AND_OPTION with the
   * DEFINED filter, while partial queries use COUNT with an explicit offset.
   */
  private static final StringBuffer COUNT_AND_OPTION = new StringBuffer("CountAndOption");
  private static final StringBuffer COUNT = new StringBuffer("Count");

  private SearchRipManagerContext srip;
  private Authentication auth;
  /**
   * Replaced by the full query but appended to by paging, and paging starts after its last
   * element, so a second call on the same instance would continue from what is already here.
   */
  private List<Ldev> ldevList = new ArrayList<>();

  /**
   * Constructor
   *
   * @param srip: Search rip manager context
   * @param auth: Authentication
   */
  public GetRmLdevObject(SearchRipManagerContext srip, Authentication auth) {
    this.srip = srip;
    this.auth = auth;
  }

  /** {@inheritDoc} */
  @Override
  public InternalRefreshStatus call() throws RipException {
    // Failures surface only as exceptions from getLdevObject; a normal return is always Succeeded.
    this.getLdevObject();
    return InternalRefreshStatus.Succeeded;
  }

  public List<Ldev> getLdevList() {
    return ldevList;
  }

  public void setLdevList(List<Ldev> ldevList) {
    this.ldevList = ldevList;
  }

  /**
   * Get LDEVs for refesher object
   * 
   * @throws RipException: Rip Exception
   */
  private void getLdevObject() throws RipException {
    final String METHOD_NAME = "getLdevObject";
    logger.beginMethod(METHOD_NAME);
    LogMsg traceMsg = null;
    try {
      // open Raid Manager channel
      try (IChannel channel = RestUtil.openGeneralChannel(srip.getRipManagerContext(), auth)) {
        // The try-with-resources closes the channel on every path, including when paging throws.
        if(!CipherPath.PROXY.toString().equalsIgnoreCase(auth.getStorage().getCipherPath())){
          // logic to get LDEVs
          GetLdevLogic getLdev = new GetLdevLogic();
          // The full query replaces the list with its result instead of appending to it.
          ldevList =
              getLdev.getConvertedLdevs(auth.getStorage(), channel, COUNT_AND_OPTION, null, MAX_LDEV_NUM, DEFINED, null, null, null, null, false,
                  null, null, srip.getRipManagerContext());
        }else{
          getLdevsPartially(channel);
        }
        traceMsg = RipMessage.get().TRACE_MAINTENANCE_INFO("A number of defined ldevs:" + ldevList.size());
        logger.put(METHOD_NAME, traceMsg);
      }
    } catch (RaidManagerException e) {
      SsbCode ssbCode = e.getSsbCode();
      // When both SSB parts are present, the message names the failing command and the
      // vendor-specific CCI name; otherwise the common refresh error is used.
      if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
        String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, auth.getStorage().getVendorType());
        throw new SearchException(RipMessage.get().SEARCH_REFRESH_GET_RM_ERROR(e.getMessage(), cciName), e);
      } else {
        throw new SearchException(RipMessage.get().SEARCH_REFRESH_COMMON_ERROR(), e);
      }
    } finally {
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * The first pass uses 1000-id blocks. If it throws, the LDEVs it already appended are kept, and
   * the second pass resumes after the last one with 500-id blocks. An exception from the second
   * pass propagates to getLdevObject.
   */
  private void getLdevsPartially(IChannel channel) throws RipException{
    final String METHOD_NAME = "getLdevsPartially";
    logger.beginMethod(METHOD_NAME);
    GetLdevLogic getLdev = new GetLdevLogic();
    try {
      //Try first time.
      getLdevs(channel, MAX_LDEV_NUM_SPLIT, getLdev);
    }catch (Exception e) {
      // The first failure is only logged, not rethrown, so the second attempt decides the outcome.
      LogMsg traceMsg = null;
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, traceMsg);
      // Try second time
      getLdevs(channel, MAX_LDEV_NUM_SPLIT / 2, getLdev);
    }finally{
      logger.endMethod(METHOD_NAME);
    }
  }

 /**
  * Pages from the last collected LDEV id to MAX_LDEV_NUM using ceiling division. With an empty
  * list: offset 0, 65280/1000 = 65 with remainder 280, so 66 blocks at offsets 0, 1000, … 65000.
  * On a retry after id 12345: 52935/500 = 105 with remainder 435, so 106 blocks starting at 12346.
  */
 private void getLdevs(IChannel channel, int ldevCount, GetLdevLogic getLdev) throws RipException {
    //Obtain offset ldev Id
    int offsetLdevId = 0;
    // The resume point comes from the last element only; a null last element falls back to 0.
    if (ldevList.size() != 0){
      Ldev ldev = ldevList.get(ldevList.size()-1);
      if (ldev != null){
        offsetLdevId = ldev.getLdevId();
      }
    }
    //Calculate range
    int range = (MAX_LDEV_NUM - offsetLdevId) / ldevCount;
    // A partial last block adds one more request, so the ids near MAX_LDEV_NUM are still covered.
    if ((MAX_LDEV_NUM - offsetLdevId) % ldevCount != 0){
      range++;
    }
    //Calculate offset
    if (!ldevList.isEmpty()){
      // Starting one past the last collected id keeps that LDEV from being fetched twice when
      // resuming.
      offsetLdevId++;
    }
    int count = 0;
    for (count = 0; count < range; count++){
      int offset = offsetLdevId + count * ldevCount;
      // Skips any block whose start would fall at or beyond MAX_LDEV_NUM.
      if (offset < MAX_LDEV_NUM){
        // logic to get LDEVs
        List<Ldev> partialLdevList = new ArrayList<Ldev>();
        // Each block's converted LDEVs are appended to ldevList in request order.
        partialLdevList = getLdev.getConvertedLdevs(auth.getStorage(), channel, COUNT, offset, ldevCount, null,
            null, null, null, null, false, null, null, srip.getRipManagerContext());
        ldevList.addAll(partialLdevList);
      }
    }
  }
}
