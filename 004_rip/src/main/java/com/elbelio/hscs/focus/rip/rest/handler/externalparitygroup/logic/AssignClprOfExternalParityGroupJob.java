/*
 * Runs as a job that assigns an external parity group to a CLPR through one RAID configuration set
 * command. The caller builds the job with the request's query and authentication. It must then
 * call setup with a ClprTemplate before executeJob, which reads the CLPR ID from that template and
 * the group ID from the query's object ID model. On success the job returns a one-element list
 * holding that group ID. A RAID manager failure without a complete SSB code becomes a
 * RestException when a message is found; every other failure is rethrown.
 */
package com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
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
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprMsgIdSelector;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.AssignClprOfParityGroupJob;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ExternalParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**  The job that executes assign CLPR of external parity group operation.  */

public class AssignClprOfExternalParityGroupJob extends DefaultJob {

  /**
    *Template of async job.
    */
  private ClprTemplate template = null;

  /**
    *RestQuery of request.
    */
  private RestQuery query = null;

  //=====================================================================================================
  /**
   *  Logger object.
    */

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(AssignClprOfParityGroupJob.class);
//=====================================================================================================


  /**
   * Constructor.
   *
   * @param resoruceType Resource type.
   * @param rip RipManagerContext
   * @param auth Authentication
   * @param query RestQuery
   */
  public AssignClprOfExternalParityGroupJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query){
    super(resoruceType, rip, auth, query);
    // The query is kept because executeJob reads the target group ID from it.
    this.query = query;
  }


  /**
   *
   * Sets the template of the job.
   *
   * @param template Template of async job.
   */

  public void setup(ClprTemplate template) {
	// Must be called before executeJob; until then template is null and the CLPR ID cannot be
	// read.
	this.template = template;
  }


  /**
   *
   * Executes of assign CLPR of external parity group.
   *
   * @param context Property that various types of object are set.
   * @return List of IDs executed registration.
   */

  @Override
  public List<String> executeJob(final JobContext context) throws RipException {
	//===================================================================================================
	   /**
	    * Method name constant
	    */
	final String METHOD_NAME = "executeJob";
	//===================================================================================================
    Object[] logParam = { "jobContext=" + context };
    logger.beginMethod(METHOD_NAME, logParam);
    List<String> ret = new ArrayList<>();
    // The group ID is read before the channel opens, so an object ID model of the wrong type fails
    // before any CLI call.
    ExternalParityGroupObjectIdModel externalParityGroupObjectIdModel = (ExternalParityGroupObjectIdModel) query.getObjectIdModel();
    String externalParityGroup = externalParityGroupObjectIdModel.getExternalParityGroupId();
    try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
     RaidCfg raidcfg = session.createRaidCfg();
     Integer clprId = template.getClprId();
     // For clprId 3 and group ID g, the command arguments are clpr, -pclpr, 3, -pegrp, g.
     raidcfg.set("clpr","-pclpr",clprId,"-pegrp",externalParityGroup).execute(new int[]{0});
     // The ID is added only after execute returns, so the list holds it only when the set command
     // completed.
     ret.add(externalParityGroup);
    }catch (RaidManagerException e){
      ClprMsgIdSelector clprMsgIdSelector = new ClprMsgIdSelector(e);
      SsbCode ssbCode =e.getSsbCode();
      // The error code is analysed only when the SSB code or one of its two parts is missing; a
      // complete SSB code sends the exception up unchanged through the else branch.
      if(e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null){
    	clprMsgIdSelector.errCodeAnalizer();
        LogMsg msg = clprMsgIdSelector.getMsg();
        // The status comes from the selector's error code, passed with false as the second
        // argument.
        int statusCode = StatusCodeAnalyser.getHttpStatusCode(clprMsgIdSelector.getErrorCode(), false);
        // When no message is found, the original exception is rethrown.
        if(msg != null){
          throw new RestException(statusCode, msg);
        }
        throw e;
      }else{
        throw e;
      }
      } finally {
        // endMethod runs on success and on every thrown exception.
        logger.endMethod(METHOD_NAME);
      }

    return ret;

  }

}
