package com.elbelio.hscs.focus.rip.rest.handler.lun;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLun;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.CreateLunJob;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.CreateLunTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.DeleteLunJob;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.GetLunLogic;
import com.elbelio.hscs.focus.rip.rest.handler.lun.validator.LunValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.lun.validator.LunValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LunQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Handler class for LUN (Logical Unit) REST API operations.
 *
 * <p>This handler provides REST API endpoints for managing Logical Unit Numbers (LUNs)
 * within a storage system.</p>
 *
 * <p>Key responsibilities:</p>
 * <ul>
 *   <li>Handle HTTP requests for LUN resources (GET, POST, DELETE)</li>
 *   <li>Provide asynchronous operations for LUN creation and deletion</li>
 *   <li>Support both collection and single-resource operations</li>
 *   <li>Manage LUN mapping configurations between ports and host groups</li>
 *   <li>Execute LUN creation commands with specific LDEV-to-LUN mappings</li>
 * </ul>
 *
 * <p>Supported operations:</p>
 * <ul>
 *   <li>GET on the collection - List all LUNs (supports filtering by port and host group)</li>
 *   <li>GET on a single LUN - Get specific LUN details</li>
 *   <li>POST on the collection - Create LUN-LDEV mapping</li>
 *   <li>DELETE on a single LUN - Remove LUN mapping</li>
 * </ul>
 *
 * <p>Locking is enabled for creation and deletion operations, which are processed as
 * asynchronous jobs.</p>
 *
 * @see DefaultObjectHandler
 * @see GetLunLogic
 * @see Lun
 * @see CreateLunJob
 * @see DeleteLunJob
 * @see LunValidator
 */
public class LunHandler extends DefaultObjectHandler {

  private GetLunLogic logic;
  private CliFieldMapping.CliJavaMapping<CliLun> defs = null;

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(LunHandler.class);

  /**
   * Initializes a new LUN handler instance.
   *
   * <p>Sets up the handler with the appropriate resource type and configures
   * the logic components needed for LUN operations. Establishes the mapping
   * between RAID Manager CLI commands and Java objects, and registers HTTP
   * method handlers for different URI patterns.</p>
   *
   * <p>Supported endpoints:</p>
   * <ul>
   *   <li>Single LUN access: DELETE, GET operations</li>
   *   <li>LUN collection: GET (list all), POST (create new) operations</li>
   * </ul>
   *
   * <p>Locking is enabled for POST and DELETE operations.</p>
   *
   * @param rip the RIP manager context for accessing storage systems
   */
  public LunHandler(RipManagerContext rip) {
    // The CLI-to-Java mapping for CliLun is built once per handler and shared by the logic object
    // and the create job.
    super(RestResourceDef.Objects.Lun, rip);
    defs = CliFieldMapping.createCliJavaMapping(CliLun.class);
    logic = new GetLunLogic(defs);

    // Single LUNs allow GET and DELETE; the collection allows GET and POST.
    setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE, AllowMethod.GET);
    setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

    validationManager.registerValidator(new ValidatorTypeInfo(LunHandler.class, resourceType),
        new LunValidator());

    // Creation and deletion take the lock; the GET paths run without it.
    enableLock(AllowMethod.POST, AllowMethod.DELETE);
  }

  /**
   * Handles asynchronous delete method for Lun resources.
   *
   * <p>
   * This method processes DELETE requests to remove LUN-to-LDEV mappings from storage systems. It
   * extracts the port ID, host group number, and LUN number from the object ID model, then creates
   * an asynchronous job to execute the deletion through the existing CreateLunTemplate framework
   * with proper authentication.
   * </p>
   *
   * @param query the REST query containing the object ID model with LUN identification parameters
   * @return an AsyncHttpResult with the scheduled deletion job for LUN removal
   * @throws RipException if the deletion job cannot be set up
   */
  @Override
  public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {

    // Port ID, host group number and LUN number all come from the object ID; hostGroupNumber and
    // lunNumber are unboxed with toString below, so a null value in either throws a
    // NullPointerException.
    LunObjectIdModel lunObjectIdModel = (LunObjectIdModel) query.getObjectIdModel();
    String portId = lunObjectIdModel.getPortId();
    Integer hostGroupNumber = lunObjectIdModel.getHostGroupNumber();
    Integer lunNumber = lunObjectIdModel.getLunNumber();

    /* Create LUN template (use existing template) */
    CreateLunTemplate template = new CreateLunTemplate();
    template.setVarportId(portId);
    template.setVarLun(lunNumber.toString());
    template.setVarHostGroupNumber(hostGroupNumber.toString());

    /* Get auth. */
    Authentication auth = query.getAuthentication();

    /* Create job */
    DeleteLunJob job = new DeleteLunJob(resourceType, rip, auth, query);
    // The job receives a single template, so each DELETE request removes exactly one LUN mapping.
    job.setup(Arrays.asList(template));

    return new AsyncHttpResult(job);
  }

  /**
   * Queues a job that maps the body's LDEV to a LUN on the given port and host group.
   */
  @Override
  public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {

    /* Get auth. */
    Authentication auth = query.getAuthentication();

    /* Get body data */
    Lun lun = (Lun) query.getBodyRootModel();
    String portId = lun.getPortId();
    Integer ldevId = lun.getLdevId();
    Integer hostGroupNumber = lun.getHostGroupNumber();
    Integer lunNumber = lun.getLun();

    /* Create LUN template */
    CreateLunTemplate template = new CreateLunTemplate();
    template.setVarportId(portId);
    // hostGroupNumber and ldevId are required here; a null value in either throws a
    // NullPointerException at toString.
    template.setVarHostGroupNumber(hostGroupNumber.toString());
    template.setVarLdev(ldevId.toString());

    // The LUN number is optional; when it is omitted, the template carries no LUN value.
    if (null != lunNumber) {
      template.setVarLun(lunNumber.toString());
    }

    /* Create job */
    CreateLunJob job = new CreateLunJob(resourceType, rip, auth, query, logic);
    job.setup(Arrays.asList(template));

    return new AsyncHttpResult(job);
  }

  /**
   * Lists LUNs, optionally filtered by port and host group, through a channel that is opened for
   * this call and closed when it ends.
   */
  @Override
  public HttpResult<ResourceCollection<Lun>> handleCollectionGetMethodSync(RestQuery query)
      throws RipException {
    final String METHOD_NAME = "handleCollectionGetMethodSync";
    try {
      /* logger-IN */
      {
        Object[] logParam = new Object[] {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
      }

      /* Get authentication, query information. */
      Authentication auth = query.getAuthentication();
      LunQueryModel lunQueryModel = (LunQueryModel) query.getQueryModel();
      String portId = lunQueryModel.getPortId();
      Integer hostgroupnumber = lunQueryModel.getHostGroupNumber();
      String basicLun = lunQueryModel.getIsBasicLunInformation();
      // isBasicLunInformation arrives as text; when it is absent the value stays false, and
      // Boolean.valueOf gives true only for "true" in any letter case.
      Boolean isBasicLunInfomation = false;
      if (basicLun != null) {
        isBasicLunInfomation = Boolean.valueOf(basicLun);
      }

      /* Get Lun resource logic. */
      try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {

        List<Lun> luns =
            logic.getAllLuns(session, portId, hostgroupnumber, isBasicLunInfomation, query);
        ResourceCollection<Lun> ret = new ResourceCollection<>(luns);

        return new HttpResult<ResourceCollection<Lun>>(200, ret);
      } catch (RipException e) {
        throw e;
      }
    } finally {
      /* logger-OUT */
      logger.endMethod(METHOD_NAME);
    }
  }

  @Override
  public HttpResult<Lun> handleSingleGetMethodSync(RestQuery query) throws RipException {
    final String METHOD_NAME = "handleSingleGetMethodSync";

    try {
      /* logger-IN */
      {
        Object[] logParam = new Object[] {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
      }

      /* Get auth, objectIdModel. */
      Authentication auth = query.getAuthentication();
      LunObjectIdModel lunObjectIdModel = (LunObjectIdModel) query.getObjectIdModel();

      try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {

        /* Get specified Lun resource logic. */
        Lun lun = logic.getSpecifiedLun(session, lunObjectIdModel, query, false);
        // A lookup that yields nothing is reported as 404 rather than as an empty 200 response.
        if (DataCheckUtils.checkIsNull(lun)) {
          LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
          throw new RestException(404, msg);
        }
        return new HttpResult<Lun>(200, lun);
      } catch (RipException e) {
        throw e;
      }
    } finally {
      /* logger-OUT */
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * Replaces the default validation manager with a LUN-specific one for this resource type.
   */
  @Override
  protected void registerValidationManager() {
    validationManager = new LunValidationManager(resourceType);
  }

}
