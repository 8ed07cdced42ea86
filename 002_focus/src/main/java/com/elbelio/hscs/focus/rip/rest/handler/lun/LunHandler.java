/*
 * Exposes the LUN resource over REST. A collection GET lists LUNs synchronously through
 * GetLunLogic on a channel opened for that request. POST and DELETE each pack the request's port,
 * host group and LUN values as strings into a single CreateLunTemplate, hand it to CreateLunJob or
 * DeleteLunJob, and return the job wrapped in an AsyncHttpResult. The CLI field mapping built once
 * in the constructor feeds the shared GetLunLogic, which the create job also receives.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLun;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.CreateLunJob;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.CreateLunTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.DeleteLunJob;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.GetLunLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LunQueryModel;

import java.util.Arrays;
import java.util.List;

/**
 * LunHandler.java
 * Rest LUN API
 * 
 */
public class LunHandler extends DefaultObjectHandler
{
  /**
   * Shared by the list path and every create job; it is built from defs, so it exists only after
   * the constructor has run.
   */
  private GetLunLogic                        logic;
  /**
   * Maps CliLun fields for GetLunLogic and is created once per handler instance.
   */
  private CliFieldMapping.CliJavaMapping<CliLun> defs   = null;
  private static ICommonLogger               logger     = CommonLoggerFactory.getLogger(LunHandler.class);

  public LunHandler(
      RipManagerContext rip)
  {
    super(RestResourceDef.Objects.Lun, rip);
  
    defs = CliFieldMapping.createCliJavaMapping(CliLun.class);
    logic = new GetLunLogic(defs);

    // A single-object URI accepts only DELETE and the collection URI accepts GET and POST, which
    // route to the three overrides below; locking is enabled for the two methods that change the
    // storage.
    setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE);
    setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
    enableLock(AllowMethod.POST, AllowMethod.DELETE);
  }

  /**
   * Deletes one LUN identified by the object ID in the URI. The template fields are strings
   * because DeleteLunJob joins port and host group and passes the LUN number straight into the CLI
   * arguments; the LDEV and commandKey fields stay unset.
   */
  @Override
  public AsyncHttpResult handleDeleteMethodAsync(
      RestQuery query) throws RipException
  {
    // Get Object ID Model (CLI command parameters are set in this model)
    LunObjectIdModel lunObjectIdModel = (LunObjectIdModel)query.getObjectIdModel();
    
    // Get object ID parameters
    String portId = lunObjectIdModel.getPortId();
    Integer hostGroupNumber = lunObjectIdModel.getHostGroupNumber();
    Integer lunNumber  = lunObjectIdModel.getLunNumber();

    // Setup data for using in DeleteLunJob
    CreateLunTemplate template = new CreateLunTemplate();
    // Both numbers are converted with toString, so the object ID model must supply them.
    template.setVarportId(portId);
    template.setVarLun(lunNumber.toString());
    template.setVarHostGroupNumber(hostGroupNumber.toString());

    // Get authentication
    Authentication auth = query.getAuthentication();

    // create job
    DeleteLunJob job = new DeleteLunJob(this.resourceType,
                                        this.rip,
                                        auth,
                                        query);
    // A one-element list, because the job iterates its templates; the response therefore reports
    // one deleted object ID.
    job.setup(Arrays.asList(template));
    return new AsyncHttpResult(job);
  }
  
  /**
   * Creates a LUN path from the request body. The LUN number is optional: if it is left null in
   * the template, CreateLunJob lets the storage pick the number and reads it back from the CLI
   * output.
   */
  @Override
  public AsyncHttpResult handlePostMethodAsync(
      RestQuery query) throws RipException
  {
    // Get authentication
    Authentication auth = query.getAuthentication();

    // Get Body Model
    Lun lun = (Lun)query.getBodyRootModel();

    // Get body parameters
    String portId     = lun.getPortId();
    Integer ldevId    = lun.getLdevId();
    Integer hostGroupNumber  = lun.getHostGroupNumber();
    Integer lunNumber = lun.getLun();
 
    // Setup parameter for using CreateLunJob
    CreateLunTemplate template = new CreateLunTemplate();
    // Port ID, host group number and LDEV ID are required here, since toString is called on the
    // two Integers without a null check.
    template.setVarportId(portId);
    template.setVarHostGroupNumber(hostGroupNumber.toString());
    template.setVarLdev(ldevId.toString());

    if(null != lunNumber)
    {
      template.setVarLun(lunNumber.toString());
    }

    // create job
    CreateLunJob job = new CreateLunJob(this.resourceType,
                                        this.rip,
                                        auth,
                                        query,
                                        logic);
    job.setup(Arrays.asList(template));
    return new AsyncHttpResult(job);
  }

  /**
   * Lists LUNs for the collection URI, optionally narrowed by port and host group, and returns
   * them with status 200.
   */
  @Override
  public HttpResult<ResourceCollection<Lun>> handleCollectionGetMethodSync(
      RestQuery query) throws RipException
  {
    final String METHOD_NAME = "handleCollectionGetMethodSync";
    try
    {
      logger.beginMethod(METHOD_NAME, "query=" + query);

      // Get authentication
      Authentication auth = query.getAuthentication();

      // get query parameters
      LunQueryModel lunQueryModel = (LunQueryModel)query.getQueryModel();
      String portId = lunQueryModel.getPortId();
      Integer hostgroupnumber = lunQueryModel.getHostGroupNumber();
      String basicLun = lunQueryModel.getIsBasicLunInformation();
      // An absent parameter means full information. Otherwise Boolean.valueOf yields true only for
      // "true" in any letter case, so "yes" or "1" also give false.
      Boolean isBasicLunInfomation = false;
      if(basicLun != null)
      {
        isBasicLunInfomation = Boolean.valueOf(basicLun);
      }
      // Try-with-resources closes the channel before the result is returned. A RipException passes
      // through unchanged, and the finally block logs the method end on every path.
      try(IChannel session = RestUtil.openGeneralChannel(rip, auth))
      {
        List<Lun> luns = logic.getAllLuns(session, portId, hostgroupnumber, isBasicLunInfomation, query);

        ResourceCollection<Lun> ret = new ResourceCollection<Lun>(luns);
        return new HttpResult<>(200, ret);
      }
      catch (RipException ex)
      {
        throw ex;
      }
    }
    finally
    {
      logger.endMethod(METHOD_NAME);
    }
  }

}
