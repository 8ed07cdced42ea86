/*
 * Serves REST GET requests for external parity groups, both for a single group by ID and for the
 * whole collection. The constructor builds one CLI field mapping for CliExternalParityGroup and
 * passes it to a GetExternalParityGroupLogic instance that both GET paths share. It also enables
 * GET on the single and collection URIs, registers a CLPR invoke action and registers a validator.
 * Each request opens a general channel from the request's authentication and lets the logic object
 * run RAID configuration queries over it. The result is wrapped in an HttpResult with status 200,
 * and the channel is closed before the method returns.
 */
package com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliExternalParityGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.logic.GetExternalParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.validator.ExternalParityGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.validator.ExternalParityGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalParityGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ExternalParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.util.List;

public class ExternalParityGroupHandler extends DefaultObjectHandler {
//=====================================================================================================
	/**
    *
    * Definition of Cli Mapping.
    *
    */
    private CliFieldMapping.CliJavaMapping<CliExternalParityGroup> defs = null;
  //=====================================================================================================
    /**
    * Logger object
    */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ExternalParityGroupHandler.class);
//=====================================================================================================
   /**
    * Logic object
    */
    private GetExternalParityGroupLogic logic;
  //=====================================================================================================

  public ExternalParityGroupHandler(RipManagerContext rip){
    // The resource definition passed here fixes resourceType, which keys the action, the validator
    // and the validation manager set up below.
    super(RestResourceDef.Objects.ExternalParityGroup, rip);
    defs = CliFieldMapping.createCliJavaMapping(CliExternalParityGroup.class);
    logic = new GetExternalParityGroupLogic(defs);
    // GET is the only method enabled on both the single and the collection URI.
    this.setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);
    this.setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
    // The action gets the same RIP context and resource type as this handler.
    this.registerAction(new ExternalParityGroupClprInvokeAction(rip, resourceType));
    // The validator is keyed by this handler class together with the resource type.
    validationManager.registerValidator(
        new ValidatorTypeInfo(ExternalParityGroupHandler.class,resourceType),
        new ExternalParityGroupValidator());

  }

  //=====================================================================================================

  /**
  * Returns information of all external parity groups.
  *
  * @param query The query parameter (filter is applicable).
  * @return Information of all external parity groups.
  */

  @Override
  public HttpResult<ResourceCollection<ExternalParityGroup>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
	//===================================================================================================
	   /**
	    * Method name constant
	    */
	   final String METHOD_NAME = "handleCollectionGetMethodSync";
	 //===================================================================================================
	   Object[] logParam = { "query=" + query };
	    // beginMethod is paired with endMethod in the finally block, so the exit is logged whether
	    // the call returns or throws.
	    logger.beginMethod(METHOD_NAME, logParam);
	    try {
	      Authentication auth = query.getAuthentication();

	    // try-with-resources closes the channel after the logic call, including when it throws;
	    // the logic may throw a RestException whose status it has already chosen.
	    try(IChannel session = RestUtil.openGeneralChannel(rip, auth)){
	      List<ExternalParityGroup> externalParityGroup = logic.getAllExternalParityGroups(session);
	      ResourceCollection<ExternalParityGroup> ret = new ResourceCollection<>(externalParityGroup);
	      // An empty collection is still returned with status 200.
	      return new HttpResult<ResourceCollection<ExternalParityGroup>>(200, ret);
	    } catch (RipException ex) {
	      // RipException, including RestException from the logic, passes through unchanged, so the
	      // status picked by the logic reaches the caller as thrown.
	      throw ex;
	    }
	  } finally {
	    logger.endMethod(METHOD_NAME);
      }
    }

  //=====================================================================================================

  /**
  * Returns information of a ExternalParityGroup.
  *
  * @param query The query parameter (filter is applicable).
  * @return The information of a ExternalParityGroup.
  * @throws RipException
  */
  @Override
  public HttpResult<ExternalParityGroup> handleSingleGetMethodSync(RestQuery query) throws RipException {
	//===================================================================================================
	   /**
	    * Method name constant
	    */
		   final String METHOD_NAME = "handleSingleGetMethodSync";
 		 //===================================================================================================
    Object[] logParam = { "query=" + query };
    logger.beginMethod(METHOD_NAME, logParam);
    try {
      // The cast requires the query's object ID model to be an ExternalParityGroupObjectIdModel;
      // its ID becomes the filter of the CLI query.
      ExternalParityGroupObjectIdModel externalParityGroupObjectId = (ExternalParityGroupObjectIdModel)query.getObjectIdModel();
      final String parityGroupId = externalParityGroupObjectId.getExternalParityGroupId();
      final Authentication auth = query.getAuthentication();

      try(IChannel session = RestUtil.openGeneralChannel(rip,auth)){
	  ExternalParityGroup externalParityGroup = logic.getExternalParityGroup(session, parityGroupId);
	  // A null result is reported as 404 with the invalid-argument message rather than as an empty
	  // 200 body.
	  if(DataCheckUtils.checkIsNull(externalParityGroup)){
	    LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
	    throw new RestException(404, msg);
      }
	  return new HttpResult<ExternalParityGroup>(200, externalParityGroup);
     } catch(RipException ex){
	  throw ex;
     }
   } finally {
    logger.endMethod(METHOD_NAME);
     }
   }

  /**
   * Creates and sets ValidationManager instance
   */
  @Override
  protected void registerValidationManager() {
    // Supplies the resource-specific manager held in validationManager, on which the constructor
    // registers ExternalParityGroupValidator.
    validationManager = new ExternalParityGroupValidationManager(resourceType);
  }

}
