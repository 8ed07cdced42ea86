/*
 * Turns a list of resource-group modify templates into one RMI migrate request that adds LDEVs,
 * parity groups, external parity groups, ports and host groups to the resource group named in the
 * query. setup stores the templates, and executeJob later reads them. For each template,
 * executeJob first confirms through CLI channel queries that every listed resource exists on the
 * storage, then converts each identifier into an RMI index object. All templates go into a single
 * RSGsetMigrateRsc invocation. The job returns a one-element list holding the resource group id,
 * and it adds that id even when an exception is thrown.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.association.utils.SearchConvertUtils;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliExternalParityGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHostGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPort;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceHostGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfacePortIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupMigrate;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.logic.GetExternalParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.GetHostGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.port.logic.GetPortLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class AddResourceJob extends DefaultJob {

	/**
	 * Set only by setup. If setup is never called, executeJob sends a migrate request with an
	 * empty resource group list.
	 */
	private List<ResourceGroupModifyTemplate> templates;
	/**
	 * Kept so the job can read the target object id, the storage model and the storage, and pass
	 * the query to the self-lock check and the parity group query.
	 */
	private RestQuery query;
	/**
	 * Used to open every CLI channel in the check methods and the RMI interface connection.
	 */
	private Authentication auth;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AddResourceJob.class);

	/**
	 * Keeps its own references to the query and the authentication in addition to passing them to
	 * DefaultJob, because the private helpers below read these fields directly.
	 */
	public AddResourceJob(String resourceType, RipManagerContext rip, Authentication conn, RestQuery query) {
	super(resourceType, rip, conn, query);
	this.query = query;
	this.auth = conn;
	}

	/**
	 * Must run before executeJob. The list is stored by reference, not copied.
	 */
	public void setup(List<ResourceGroupModifyTemplate> templates) {
		this.templates = templates;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		String METHOD_NAME = "executeJob";
		Object[] logParam = { "context=" + context };
		logger.beginMethod(METHOD_NAME, logParam);
		// Runs before any lookup or RMI work, so if this check throws, nothing is queried or sent.
		SelfLockErrorMessageUtil.checkIsSelfLock(query);
		LogMsg logMsg = null;
		List<String> ret = new ArrayList<String>();
		// Declared outside the try because the finally block reads its id. Each template iteration
		// replaces it with the model cast from the query.
		ResourceGroupObjectIdModel resourceGroupId = new ResourceGroupObjectIdModel() ;
		try {
			// One info object is shared by every resource group in the request. Each iteration
			// sets it to the same id from the query, so all groups carry that one id.
			RmiInterfaceResourceGroupInfo resourceGroupInfo = new RmiInterfaceResourceGroupInfo();
			RmiInterfaceResourceGroup resourceGroup = new RmiInterfaceResourceGroup();
			RmiInterfaceResourceGroupMigrate resourceGroupMigrate = new RmiInterfaceResourceGroupMigrate();

			List<RmiInterfaceResourceGroup> resourceGroupList = new ArrayList<RmiInterfaceResourceGroup>();
			if (templates != null) {
				for (ResourceGroupModifyTemplate template : templates) {
					resourceGroup = new RmiInterfaceResourceGroup();
					resourceGroupId = (ResourceGroupObjectIdModel)query.getObjectIdModel();
					resourceGroupInfo.setResourceGroupId(resourceGroupId.getResourceGroupId());
					resourceGroup.setResourceGroupInfo(resourceGroupInfo);

					List<RmiInterfaceLdevIndex> rmiLdevInfoList = new ArrayList<RmiInterfaceLdevIndex>();
					// An explicit id array takes priority. The start/end range is used only when
					// ldevIds is null and both bounds are present. With neither, the group gets an
					// empty LDEV list.
					if (template.getLdevIds() != null) {
						Integer[] ldevIds =  template.getLdevIds();
						// Validation covers the whole array before any index is built, so a single
						// missing LDEV aborts the job before the RMI call.
						checkLdevsExists(ldevIds);
						for(int i=0; i<ldevIds.length; i++){
							RmiInterfaceLdevIndex rmiLdevInfo = getLdevInfo(ldevIds[i]);
							rmiLdevInfo.setLdkcNumber((short)0);
							rmiLdevInfoList.add(rmiLdevInfo);
						}
					} else if (template.getStartLdevId() != null && template.getEndLdevId() != null) {
						Integer startLdevId = template.getStartLdevId();
						Integer endLdevId = template.getEndLdevId();
						checkLdevExists(startLdevId,endLdevId);
						// The range is inclusive at both ends: start 10 and end 12 produce the
						// three LDEVs 10, 11 and 12.
						for(Integer ldev=startLdevId;ldev<=endLdevId;ldev++){
							RmiInterfaceLdevIndex rmiLdevInfo = getLdevInfo(ldev);
							rmiLdevInfo.setLdkcNumber((short)0);
							rmiLdevInfoList.add(rmiLdevInfo);
						}
					}
					resourceGroup.setLdevList(rmiLdevInfoList);

					List<RmiInterfaceParityGroupIndex> rmiParityInfoList = new ArrayList<RmiInterfaceParityGroupIndex>();
					if (template.getParityGroupIds() != null) {
						String[] parityGroupIds = template.getParityGroupIds();
						checkParityGroupExists(parityGroupIds);
						for(int i=0; i<parityGroupIds.length; i++){
							RmiInterfaceParityGroupIndex rmiParityInfo = new RmiInterfaceParityGroupIndex();
							// Parity group ids are expected as "<number>-<number>". For example,
							// "1-3" becomes function block 1 and parity group 3. Input without a
							// dash or with non-numeric parts fails in split indexing or parseInt.
							String[] parity = parityGroupIds[i].split("-");
							int functionBlockId = Integer.parseInt(parity[0]);
							int parityGroupId = Integer.parseInt(parity[1]);
							rmiParityInfo.setFunctionBlockId(functionBlockId);
							rmiParityInfo.setParityGroupId(parityGroupId);
							rmiParityInfoList.add(rmiParityInfo);
						}
					}
					if (template.getExternalParityGroupIds() != null) {
						String[] externalParityGroupIds = template.getExternalParityGroupIds();
						checkExternalParityGroupExists(externalParityGroupIds);
						for(int i=0; i<externalParityGroupIds.length; i++){
							RmiInterfaceParityGroupIndex rmiExternalParityInfo = new RmiInterfaceParityGroupIndex();
							String[] externalParity = externalParityGroupIds[i].split("-");
							// External parity groups share the parity group list. They are told
							// apart by adding 100 to the first part, so "1-5" is sent as function
							// block 101 and parity group 5.
							int functionBlockId = Integer.parseInt(externalParity[0]) + 100;
							int externalParityGroupId = Integer.parseInt(externalParity[1]);
							rmiExternalParityInfo.setFunctionBlockId(functionBlockId);
							rmiExternalParityInfo.setParityGroupId(externalParityGroupId);
							rmiParityInfoList.add(rmiExternalParityInfo);
						}
					}
					resourceGroup.setParityGroupList(rmiParityInfoList);

					List<RmiInterfacePortIndex> rmiPortInfoList = new ArrayList<RmiInterfacePortIndex>();
					if (template.getPortIds() != null) {
						String[] portIds = template.getPortIds();
						checkPortExists(portIds);
						for(int i=0; i<portIds.length; i++){
							RmiInterfacePortIndex rmiPortInfo = new RmiInterfacePortIndex();
							Integer id = null;
		                    // The port name is upper-cased before the model-specific conversion to
		                    // an integer. The result must fit in a short or parseShort throws.
		                    id = SearchConvertUtils.convertPortIdToInt(query.getStorage().getModel(),portIds[i].toUpperCase());
		                    short portNumber = Short.parseShort(id.toString());
							rmiPortInfo.setPortId(portNumber);
							rmiPortInfoList.add(rmiPortInfo);
						}
					}
					resourceGroup.setPortList(rmiPortInfoList);

					List<RmiInterfaceHostGroupIndex> rmiHostGroupInfoList = new ArrayList<RmiInterfaceHostGroupIndex>();
					if (template.getHostGroupIds() != null) {
						String[] hostGroupIds = template.getHostGroupIds();
						checkHostGroupExists(hostGroupIds);
						for(int i=0; i<hostGroupIds.length; i++){
							RmiInterfaceHostGroupIndex rmiHostGroupInfo = new RmiInterfaceHostGroupIndex();
							// Host group ids are split on a comma as "<port>,<number>". For
							// example, "CL1-A,3" gives host group number 3 on the converted port
							// CL1-A.
							String[] hostGroupId = hostGroupIds[i].split(",");
							short hostGroupNumber = Short.parseShort(hostGroupId[1]);
							rmiHostGroupInfo.setHostGroupId(hostGroupNumber);
							Integer id = null;
		                    id = SearchConvertUtils.convertPortIdToInt(query.getStorage().getModel(),hostGroupId[0].toUpperCase());
		                    short portNumber = Short.parseShort(id.toString());
							rmiHostGroupInfo.setPortId(portNumber);
							rmiHostGroupInfoList.add(rmiHostGroupInfo);
						}
					}
					resourceGroup.setHostGroupList(rmiHostGroupInfoList);

					resourceGroupList.add(resourceGroup);
				}
			}
			resourceGroupMigrate.setResourceGroupList(resourceGroupList);
			// The connection is closed by try-with-resources whether or not the invoke succeeds.
			try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
				rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceResourceGroupMeta.RSGsetMigrateRsc,
						new RmiInterfaceResourceGroupMigrate[] { resourceGroupMigrate });
			} catch (RmiInvocationException rmi) {
				// RMI failures with a recognised error code are rethrown as a RestException
				// carrying the analysed message. Otherwise the original RmiInvocationException
				// propagates unchanged.
				logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
				if (logMsg != null)
					throw new RestException(logMsg);
				throw rmi;
			}
		} catch (RipException rip) {
			throw rip;			
		} finally {
			// Runs on both success and failure, so the returned or partially built list always
			// receives the resource group id taken from the last model read.
			ret.add(resourceGroupId.getResourceGroupId().toString());
			logger.endMethod(METHOD_NAME);
		}
		return ret;
	}

	/**
	 * For each requested id, lists the host groups on the port named before the comma. It then
	 * requires an exact case-insensitive match of the full "<port>,<number>" string among the
	 * results. Either an empty result or no match throws the same host-group error.
	 */
	private void checkHostGroupExists(String[] hostGroupIds) throws RipException {
		CliFieldMapping.CliJavaMapping<CliHostGroup> def = CliFieldMapping.createCliJavaMapping(CliHostGroup.class);
		GetHostGroupLogic hostGroupLogic = new GetHostGroupLogic(def);
		try(IChannel session = RestUtil.openGeneralChannel(rip, auth)){
			List<HostGroup> hostGroupList = new ArrayList<HostGroup>();
			for(String hostGroupId:hostGroupIds){
				String[] hostGroupIdsplit = hostGroupId.split(",");
				Boolean hostGroupExists = false;
				// A new query is made for each requested id, so the list is replaced on every
				// iteration rather than accumulated.
				hostGroupList = hostGroupLogic.getHostGroup(session,hostGroupIdsplit[0],true,query);
				if(hostGroupList.isEmpty()){
					LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("host groups");
					throw new RestException(msg);
				}
				for(HostGroup hostGroup:hostGroupList){
					if(hostGroupId.equalsIgnoreCase(hostGroup.getHostGroupId())){
						hostGroupExists = true;
					}
				}
				if(!hostGroupExists){
					LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("host groups");
					throw new RestException(msg);
				}
			}
		}
    }

	/**
	 * Fetches all ports once and checks each requested id against them case-insensitively. If the
	 * storage reports no ports at all, the job fails even before any id is compared.
	 */
	private void checkPortExists(String[] portIds) throws RipException {
    	CliFieldMapping.CliJavaMapping<CliPort> def = CliFieldMapping.createCliJavaMapping(CliPort.class);
    	GetPortLogic portLogic = new GetPortLogic(def);
		try(IChannel session = RestUtil.openGeneralChannel(rip, auth)){
			List<Port> portList = new ArrayList<Port>();
			portList = portLogic.getAllPorts(session);
			if(portList.isEmpty()){
				LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("ports");
				throw new RestException(msg);
			}
			// The inner loop keeps scanning after a match. The result is only whether any port
			// matched, so duplicates in the request are accepted.
			for(String portId:portIds){
				Boolean portExists = false;
				for(Port port:portList){
					if(portId.equalsIgnoreCase(port.getPortId())){
						portExists = true;
					}
				}
				if(!portExists){
					LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("ports");
					throw new RestException(msg);
				}
			}
		}
    }

	/**
	 * Loads all parity groups once and requires each requested "<number>-<number>" id to match one
	 * case-insensitively. An empty storage list fails immediately with the parity group error.
	 */
	private void checkParityGroupExists(String[] parityGroupIds) throws RipException {
		CliFieldMapping.CliJavaMapping<CliParityGroup> def = CliFieldMapping.createCliJavaMapping(CliParityGroup.class);
		GetParityGroupLogic parityLogic = new GetParityGroupLogic(def);
		try(IChannel session = RestUtil.openGeneralChannel(rip, auth)){
			List<ParityGroup> parityGroupList = new ArrayList<ParityGroup>();
			// The parity group list comes from rip and the query with a false flag, not from the
			// opened session.
			parityGroupList = parityLogic.getAllParityGroups(rip,query,false);
			if(parityGroupList.isEmpty()){
				LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("parity groups");
				throw new RestException(msg);
			}
			for(String parityGroupId:parityGroupIds){
				Boolean parityGroupExists = false;
				for(ParityGroup parityGroup: parityGroupList){
					if(parityGroupId.equalsIgnoreCase(parityGroup.getParityGroupId())){
						parityGroupExists = true;
					}
				}
				if(!parityGroupExists){
					LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("parity groups");
					throw new RestException(msg);
				}
			}
		}

	}

	/**
	 * Same pattern as the parity group check, but against all external parity groups fetched
	 * through the channel session, comparing external parity group ids case-insensitively.
	 */
	private void checkExternalParityGroupExists(String[] externalParityGroupIds) throws RipException {
		CliFieldMapping.CliJavaMapping<CliExternalParityGroup> def = CliFieldMapping.createCliJavaMapping(CliExternalParityGroup.class);
		GetExternalParityGroupLogic externalParityLogic = new GetExternalParityGroupLogic(def);
		try(IChannel session = RestUtil.openGeneralChannel(rip, auth)){
			List<ExternalParityGroup> externalParityGroupList = new ArrayList<ExternalParityGroup>();
			externalParityGroupList = externalParityLogic.getAllExternalParityGroups(session);
			if(externalParityGroupList.isEmpty()){
				LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("external parity groups");
				throw new RestException(msg);
			}
			for(String externalParityGroupId: externalParityGroupIds){
				Boolean externalParityGroupExists = false;
				for(ExternalParityGroup externalParityGroup:externalParityGroupList){
					if(externalParityGroupId.equalsIgnoreCase(externalParityGroup.getExternalParityGroupId())){
						externalParityGroupExists = true;
					}
				}
				if(!externalParityGroupExists){
					LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("external parity groups");
					throw new RestException(msg);
				}
			}
		}
	}

	/**
	 * Checks every id in the inclusive range individually. Each getLdevs call uses the
	 * "OnlyOffset" command type with count 1 starting at that id, and the returned list must
	 * contain an LDEV whose id equals it. A range of n ids therefore issues n queries over one
	 * channel.
	 */
	private void checkLdevExists(Integer startLdevId, Integer endLdevId) throws RipException {
		GetLdevLogic ldevLogic = new GetLdevLogic();
		StringBuffer commandType = new StringBuffer("OnlyOffset");
		Integer count =1;
		try(IChannel session = RestUtil.openGeneralChannel(rip, auth)){
			List<Ldev> ldevList = new ArrayList<Ldev>();
			for(Integer ldevId=startLdevId;ldevId<=endLdevId;ldevId++){
				Boolean ldevExist = false;
				// Passes true in this boolean position, where checkLdevsExists passes false. Other
				// arguments are identical apart from the id.
				ldevList = ldevLogic.getLdevs(query.getStorage(), session, commandType, ldevId, count, null,null, null, null, null, true,null,null);
				if(ldevList.isEmpty()){
					LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("startLdevId,endLdevId");
					throw new RestException(msg);
				}
				for(Ldev ldev:ldevList){
					// Equality is by Integer.equals, so the comparison is by value and the check
					// requires the exact id, not just a non-empty result.
					if(ldevId.equals(ldev.getLdevId())){
						ldevExist = true;
					}
				}
				if(!ldevExist){
					LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("startLdevId,endLdevId");
					throw new RestException(msg);
				}
			}
		}
	}

	/**
	 * Same per-id lookup as the range check but over an explicit array. An empty array passes
	 * without any query, and duplicate ids are each looked up again.
	 */
	private void checkLdevsExists(Integer[] ldevIds) throws RipException {
		GetLdevLogic ldevLogic = new GetLdevLogic();
		Integer count =1;
		StringBuffer commandType = new StringBuffer("OnlyOffset");
		try(IChannel session = RestUtil.openGeneralChannel(rip, auth)){
			List<Ldev> ldevList = new ArrayList<Ldev>();
			for(Integer ldevId: ldevIds){
			Boolean ldevExist = false;
			ldevList = ldevLogic.getLdevs(query.getStorage(), session, commandType, ldevId, count, null,null, null, null, null, false,null,null);
			if(ldevList.isEmpty()){
				LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("LDEVS");
				throw new RestException(msg);
			}
			for(Ldev ldev:ldevList){
				if(ldevId.equals(ldev.getLdevId())){
					ldevExist = true;
				}
			}
			if(!ldevExist){
				LogMsg msg = RipMessage.get().REST_CANNOT_ADD_TO_RESOURCE_GROUP("LDEVS");
				throw new RestException(msg);
			}
			}
		}
	}

	/**
	 * Splits a flat LDEV number into a CU id (quotient by 256) and an LDEV id within that CU
	 * (remainder). For example, 513 gives CU 2 and LDEV 1, and 255 gives CU 0 and LDEV 255. Both
	 * parts pass through parseShort, so a negative input yields negative parts and a CU beyond the
	 * short range throws NumberFormatException.
	 */
	private RmiInterfaceLdevIndex getLdevInfo(Integer ldev){
		Integer cuId = ldev/256;
		Integer ldevId = ldev % 256;
		RmiInterfaceLdevIndex ldevInfo = new RmiInterfaceLdevIndex();
		ldevInfo.setCuId(Short.parseShort(cuId.toString()));
		ldevInfo.setLdevId(Short.parseShort(ldevId.toString()));
		return ldevInfo;
	}
}
