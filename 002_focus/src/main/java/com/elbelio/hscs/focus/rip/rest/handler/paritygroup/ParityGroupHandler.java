/*
 * Serves REST GET requests for parity groups, both one group named by the request's object ID and
 * the whole collection. The constructor builds a CLI-to-Java field mapping for CliParityGroup and
 * passes it to a GetParityGroupLogic, which both GET methods share. Each GET method opens a
 * channel from the request's authentication and asks that logic to run the CLI query. It wraps the
 * result in an HttpResult with status 200, and begin/end logging surrounds the whole call.
 * Validation goes through a ParityGroupValidator, registered on the ParityGroupValidationManager
 * that registerValidationManager installs.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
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
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.util.List;

public class ParityGroupHandler extends DefaultObjectHandler {

  private GetParityGroupLogic logic;

  /**
   * Field mapping built once per handler; the logic object keeps this same reference and uses it
   * to parse CLI output on every request.
   */
  private CliFieldMapping.CliJavaMapping<CliParityGroup> defs = null;
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(ParityGroupHandler.class);

  /**
   * REST处理控制器的构造函数
   */
public ParityGroupHandler(RipManagerContext rip) {
    // Passes the resource definition and the context; the inherited rip field used to open
    // channels later comes from here.
    super(RestResourceDef.Objects.ParityGroup, rip);

    // Must be built before the logic object, because GetParityGroupLogic stores whatever mapping
    // it is given.
    defs = CliFieldMapping.createCliJavaMapping(CliParityGroup.class);
    logic = new GetParityGroupLogic(defs);

    // 设置允许的HTTP方法
    setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);
    // Only GET is set up, for both single-instance and collection URIs.
    setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
    // The validator is keyed by this handler class and resourceType; validationManager must
    // already be non-null when the constructor body reaches this line.
    validationManager.registerValidator(new ValidatorTypeInfo(ParityGroupHandler.class, resourceType), new ParityGroupValidator());
  }

  @Override
  public HttpResult<ResourceCollection<ParityGroup>> handleCollectionGetMethodSync(RestQuery query)
      throws RipException {
    final String METHOD_NAME = "handleCollectionGetMethodSync";
    try {
      Object[] logParam = new Object[1];
      logParam[0] = "query=" + query;
      logger.beginMethod(METHOD_NAME, logParam);

      Authentication auth = query.getAuthentication();

      HttpResult<ResourceCollection<ParityGroup>> result;
      // Try-with-resources gives each request its own channel and closes it whether the logic
      // returns or throws.
      try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
        // The list can be empty; that still produces a 200 response holding an empty collection.
        List<ParityGroup> parityGroup = logic.getAllParityGroups(session);
        ResourceCollection<ParityGroup> ret = new ResourceCollection<>(parityGroup);
        result = new HttpResult<ResourceCollection<ParityGroup>>(200, ret);
      } catch (RipException ex) {
        // Rethrown unchanged, so error translation happens only inside the logic class.
        throw ex;
      }
      return result;
    } finally {
      // Runs on both normal return and exception, so every beginMethod is paired with an
      // endMethod.
      logger.endMethod(METHOD_NAME);
    }
  }

  @Override
  public HttpResult<ParityGroup> handleSingleGetMethodSync(RestQuery query)
      throws RipException {
    final String METHOD_NAME = "handleSingleGetMethodSync";
    try {
      Object[] logParam = new Object[1];
      logParam[0] = "query=" + query;
      logger.beginMethod(METHOD_NAME, logParam);

      // The cast assumes the query carries a ParityGroupObjectIdModel; any other model type raises
      // ClassCastException before a channel is opened.
      ParityGroupObjectIdModel parityGroupObjectId = (ParityGroupObjectIdModel)query.getObjectIdModel();
      String groupId = parityGroupObjectId.getParityGroupId();
      Authentication auth = query.getAuthentication();

      HttpResult<ParityGroup> result;
      try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
        // getParityGroup returns a new object even when the CLI listed no rows, so the check below
        // decides whether the request becomes a 404.
        ParityGroup parityGroup = logic.getParityGroup(session, groupId);
        // return 404 error if result data is null
        if (DataCheckUtils.checkIsNull(parityGroup)) {
          LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
          // Thrown inside the try block, so the channel is closed before the 404 leaves this
          // method.
          throw new RestException(404, msg);
        }
        result = new HttpResult<ParityGroup>(200, parityGroup);
      } catch (RipException ex) {
        throw ex;
      }
      return result;
    } finally {
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void registerValidationManager() {

    // Replaces the manager with one specific to this resource type; the validator registered in
    // the constructor is added to whatever manager is in place at that time.
    this.validationManager = new ParityGroupValidationManager(resourceType);
  }
}
