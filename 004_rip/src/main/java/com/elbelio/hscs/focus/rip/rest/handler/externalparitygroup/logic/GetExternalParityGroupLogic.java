/*
 * Reads external parity group data through RAID configuration CLI queries and turns the rows into
 * REST model objects, using a CliGridResultParser built from the mapping passed to the
 * constructor. The single lookup runs two queries. The query filtered by group ID gives the ID and
 * the spaces list. The unfiltered query gives the LDEV count, capacity, emulation, CLPR and
 * product fields from the row with a matching ID. The collection lookup runs only the unfiltered
 * query and builds one object per row. Both methods rethrow a RaidManagerException that has a
 * complete SSB code. Otherwise they map the error code to a message and status and throw a
 * RestException from the finally block.
 */
package com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliExternalParityGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalParityGroupSpaces;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
*
* Parity Group Information Logic
*
*/
public class GetExternalParityGroupLogic {

	//=====================================================================================================
  /**
   * Logger object
   */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetExternalParityGroupLogic.class);
//=====================================================================================================
   /**
    *
    * Definition of Cli Mapping.
    *
    */
   private CliFieldMapping.CliJavaMapping<CliExternalParityGroup> defs;

//=====================================================================================================
   /**
    *
    * Logic field mapping.
    *
    * @param defs Definition of Cli Mapping
    */
   public  GetExternalParityGroupLogic(CliFieldMapping.CliJavaMapping<CliExternalParityGroup> defs) {
    this.defs =defs;
  }

  //=====================================================================================================

  /**
  * Returns Parity Group Information.
  *
  * @param session Channel Session.
  * @param parityGroupId External parity group ID.
  * @return External parity group information.
  */
  public ExternalParityGroup getExternalParityGroup(IChannel session, String parityGroupId) throws RipException {
	//===================================================================================================
	   /**
	    * Method name constant
	    */
   final String METHOD_NAME = "getExternalParityGroup";
 //===================================================================================================
   logger.beginMethod(METHOD_NAME);
   // One parser instance serves both queries below.
   CliGridResultParser<CliExternalParityGroup> stdout = new CliGridResultParser<>(defs);
   ExternalParityGroup externalParitygroup= new ExternalParityGroup();

   // isThrowed marks that the raw exception is already propagating, so the finally block does not
   // replace it with a RestException.
   Boolean isThrowed = false;
   LogMsg msg = null;
   // msg and statusCode stay null and 0 unless the catch branch maps an error, and only a non-null
   // msg triggers the throw in finally.
   int statusCode = 0;
   try{
     //Update - ExternalParityGroupId and Spaces Information
	 session.createRaidCfg().query("egrp","-pegrp",parityGroupId).execute(stdout,new int[]{0});
	 String externalParityGroupId = null;
	 boolean isParityGroupIdSet = false;
     List<ExternalParityGroupSpaces> spaces = new ArrayList<>();
     for (CliExternalParityGroup cli : stdout.getResources()) {

    	 // Only the first row's ID is kept, but every row adds a spaces entry: three rows give one
    	 // ID and three spaces.
    	 if(!isParityGroupIdSet) {
       		 externalParityGroupId = cli.getExternalParityGroupId();
       		 isParityGroupIdSet = true;
    	 }

         spaces.add(createSingleSpaces(cli));

     }
     externalParitygroup.setExternalParityGroupId(externalParityGroupId);
     // Rows of this unfiltered listing are picked by comparing their ID with the requested one.
     session.createRaidCfg().query("egrp").execute(stdout,new int[]{0});

     //Update - NumOfLdevs,UsedCapacityRate,AvailableVolumeCapacity,EmulationType,ClprId,ExternalProductId
     String emulationType = null;
     String externalProductId = null;
  	 for (CliExternalParityGroup cliList : stdout.getResources()){
      // If several rows carry the requested ID, each overwrites the fields and the last one wins;
      // if none match, these fields stay unset.
      if (parityGroupId.equals(cliList.getExternalParityGroupId())){
        Integer numOfLdevs = cliList.getNumOfLdevs();
        Integer usedCapacityRate = cliList.getUsedCapacityRate();
        Long availableVolumeCapacity = cliList.getAvailableVolumeCapacity();
        emulationType = cliList.getEmulationType();
        Integer clprID = cliList.getClprId();
        externalProductId = cliList.getExternalProductId();
        externalParitygroup.setNumOfLdevs(numOfLdevs);
        externalParitygroup.setUsedCapacityRate(usedCapacityRate);
        externalParitygroup.setAvailableVolumeCapacity(availableVolumeCapacity);
        externalParitygroup.setEmulationType(emulationType);
        externalParitygroup.setClprId(clprID);
        externalParitygroup.setExternalProductId(externalProductId);
      }
   }
   // An empty list is not set, so spaces keeps the model's own default.
   if(!spaces.isEmpty()){
     externalParitygroup.setSpaces(spaces);
   }
   }catch (RaidManagerException e){
     ExternalParityGroupMsgIdSelector externalParityGroupMsgIdSelector = new ExternalParityGroupMsgIdSelector(e);
     SsbCode ssbCode =e.getSsbCode();
     // With an incomplete SSB code, the message and status are only stored here and are thrown
     // later from finally.
     if(e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null){
    	externalParityGroupMsgIdSelector.errCodeAnalizer();
        msg = externalParityGroupMsgIdSelector.getMsg();
        statusCode = StatusCodeAnalyser.getHttpStatusCode(externalParityGroupMsgIdSelector.getErrorCode());
     }else{
       isThrowed = true;
       throw e;
     }
   } finally {
		logger.endMethod(METHOD_NAME);
		// Thrown from finally after endMethod is logged; when a caught error yields no message,
		// the method returns the partly filled group instead.
		if (!isThrowed && msg != null) {
          throw new RestException(statusCode, msg);
		}
   }
   return externalParitygroup;
  }

  //=====================================================================================================

  /**
  * Returns List of Parity Group Information.
  *
  * @param session Channel Session.
  * @return List of Parity Group Information.
  * @throws RipException
  */
  public List<ExternalParityGroup> getAllExternalParityGroups(IChannel session) throws RipException {
	//===================================================================================================
	   /**
	    * Method name constant
	    */
    final String METHOD_NAME = "getAllExternalParityGroups";
	//===================================================================================================

	logger.beginMethod(METHOD_NAME);
    // The parser uses the same shared mapping as the single lookup.
    CliGridResultParser<CliExternalParityGroup> stdout = new CliGridResultParser<>(defs);
    List<ExternalParityGroup> externalParitygroups = new ArrayList<>();

    Boolean isThrowed = false;
    LogMsg msg = null;
    int statusCode = 0;
     try{
       //Update - all information about parity group
       session.createRaidCfg().query("egrp").execute(stdout,new int[]{0});
       for (CliExternalParityGroup cli : stdout.getResources()) {
       ExternalParityGroup externalParityGroup = createExternalParityGroup(cli);
       // Groups are added in CLI row order.
       if(!DataCheckUtils.checkIsNull(externalParityGroup)){
         externalParitygroups.add(externalParityGroup);
       }
     }
    }catch (RaidManagerException e){
      ExternalParityGroupMsgIdSelector externalParityGroupMsgIdSelector = new ExternalParityGroupMsgIdSelector(e);
      SsbCode ssbCode =e.getSsbCode();
      if(e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null){
    	externalParityGroupMsgIdSelector.errCodeAnalizer();
        msg = externalParityGroupMsgIdSelector.getMsg();
        // The collection variant of the status mapping is used here.
        statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(externalParityGroupMsgIdSelector.getErrorCode());
        // A 200 mapping clears the message, so the error is not thrown and the groups collected
        // before the failure, possibly none, are returned.
        if(statusCode == 200){
          msg = null;
        }
      }else{
        isThrowed = true;
        throw e;
      }
    } finally {

	logger.endMethod(METHOD_NAME);
		if (!isThrowed && msg != null) {
	      throw new RestException(statusCode, msg);
        }
    }
    return externalParitygroups;
  }

  //=====================================================================================================

  /**
  * Creates parity group information.
  *
  * @param cli Collection of parity group
  * @return Information of parity group
  */
  private static ExternalParityGroup createExternalParityGroup(CliExternalParityGroup cli){
    ExternalParityGroup externalParityGroup = new ExternalParityGroup();
    // A null or "-" string from the CLI is left unset rather than copied, and the emulation type
    // and product ID below follow the same rule; numeric fields are copied as they come.
    if(cli.getExternalParityGroupId() != null && !cli.getExternalParityGroupId().equals("-")){
       externalParityGroup.setExternalParityGroupId(cli.getExternalParityGroupId());
    }
    externalParityGroup.setNumOfLdevs(cli.getNumOfLdevs());
    externalParityGroup.setUsedCapacityRate(cli.getUsedCapacityRate());
    externalParityGroup.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacity());
    if(cli.getEmulationType() != null && !cli.getEmulationType().equals("-")){
    	  externalParityGroup.setEmulationType(cli.getEmulationType());
      }
      externalParityGroup.setClprId(cli.getClprId());
      if(cli.getExternalProductId() != null && !cli.getExternalProductId().equals("-")){
	  externalParityGroup.setExternalProductId(cli.getExternalProductId());
    }

    return externalParityGroup;
  }

  //=====================================================================================================

  /**
  * Create single spaces information of parity group.
  *
  * @param cli Collection of parity group.
  * @return Spaces information of parity group.
  */
  private static ExternalParityGroupSpaces createSingleSpaces(CliExternalParityGroup cli){
    ExternalParityGroupSpaces spaces = new ExternalParityGroupSpaces();
    spaces.setPartitionNumber(cli.getPartitionNumber());
    spaces.setLdevId(cli.getLdevId());
    // The LBA and status strings follow the same rule that "-" means absent; partition number and
    // LDEV ID are copied directly.
    if(cli.getLbaLocation() != null && !cli.getLbaLocation().equals("-")){
      spaces.setLbaLocation(cli.getLbaLocation());
    }
    if(cli.getLbaSize() != null && !cli.getLbaSize().equals("-")){
      spaces.setLbaSize(cli.getLbaSize());
    }
    if(cli.getStatus() != null && !cli.getStatus().equals("-")){
      spaces.setStatus(cli.getStatus());
    }

    return spaces;
  }

}
