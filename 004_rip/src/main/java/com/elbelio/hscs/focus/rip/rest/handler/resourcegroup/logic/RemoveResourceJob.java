/*
 * Builds and sends one request that takes the resources listed in the request templates out of a
 * resource group. executeJob first runs the self-lock check on the query. It then turns each
 * template into one group entry with LDEV, parity group, port and host group index lists, packs
 * the entries into one migrate object and sends it in a single RMI call. RMI errors that the
 * analyser maps to a message become a RestException. The returned list holds the resource group id
 * from the query object id, and it is filled in the finally block, so it is added even when the
 * call fails.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.association.utils.SearchConvertUtils;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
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
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to remove resources from resource group job
 */
public class RemoveResourceJob extends DefaultJob {

	/**
	 * Set through setup; it must be called before executeJob, or the migrate request goes out with
	 * an empty group list.
	 */
	private List<ResourceGroupModifyTemplate> templates;
	/**
	 * Kept for the object id, the storage model used to convert port names, and the self-lock
	 * check.
	 */
	private RestQuery query;
	private Authentication auth;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveResourceJob.class);

	public RemoveResourceJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
		this.query = query;
		this.auth = auth;
	}

	/**
	 * This Method is used to set ResourceGroupModifyTemplate resources into List
	 * 
	 * @param templates
	 */
	public void setup(List<ResourceGroupModifyTemplate> templates) {

		this.templates = templates;
	}

	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object[] logParam = new Object[] { "context=" + context };
		logger.beginMethod(METHOD_NAME, logParam);
		// Runs before any request object is built, so a failed check leaves nothing half prepared.
		SelfLockErrorMessageUtil.checkIsSelfLock(query);
		LogMsg logMsg = null;
		final List<String> ret = new ArrayList<>();
		// Stays a fresh model unless a template is processed; inside the loop it is replaced by
		// the query's object id.
		ResourceGroupObjectIdModel resourceGroupId = new ResourceGroupObjectIdModel();
		try {
			/**
			 * we can use RmiInterfaceResourceGroupInfo information of ResourceGroup object ID and other
			 * information like ldevlist parity group list, host group list etc..
			 */
			RmiInterfaceResourceGroupInfo resourceGroupInfo = new RmiInterfaceResourceGroupInfo();
			RmiInterfaceResourceGroupMigrate resourceGroupMigrate = new RmiInterfaceResourceGroupMigrate();
			List<RmiInterfaceResourceGroup> resourceGroupList = new ArrayList<>();
			if (templates != null) {
				for (ResourceGroupModifyTemplate template : templates) {
					RmiInterfaceResourceGroup resourceGroup = new RmiInterfaceResourceGroup();
					resourceGroupId = (ResourceGroupObjectIdModel) query.getObjectIdModel();
					// Each group sent carries id ZERO, and every entry shares this one info
					// object; the id from the query only goes into the returned list.
					resourceGroupInfo.setResourceGroupId(ResourceGroupConstants.ZERO);
					resourceGroup.setResourceGroupInfo(resourceGroupInfo);
					List<RmiInterfaceLdevIndex> rmiLdevInfoList = new ArrayList<>();
					// An explicit ldevIds array wins; the start/end range is used only when
					// ldevIds is null and both bounds are set.
					if (template.getLdevIds() != null) {
						Integer[] ldevIds = template.getLdevIds();
						for (int i = 0; i < ldevIds.length; i++) {
							RmiInterfaceLdevIndex rmiLdevInfo = getLdevInfo(ldevIds[i]);
							rmiLdevInfo.setLdkcNumber(ResourceGroupConstants.SHORT_ZERO);
							rmiLdevInfoList.add(rmiLdevInfo);
						}
					} else if (template.getStartLdevId() != null && template.getEndLdevId() != null) {
						Integer startLdevId = template.getStartLdevId();
						Integer endLdevId = template.getEndLdevId();

						// The range is inclusive, so start 10 and end 12 yield three LDEVs: 10, 11
						// and 12.
						for (Integer ldev = startLdevId; ldev <= endLdevId; ldev++) {
							RmiInterfaceLdevIndex rmiLdevInfo = getLdevInfo(ldev);
							rmiLdevInfo.setLdkcNumber(ResourceGroupConstants.SHORT_ZERO);
							rmiLdevInfoList.add(rmiLdevInfo);
						}
					}
					resourceGroup.setLdevList(rmiLdevInfoList);
					List<RmiInterfaceParityGroupIndex> rmiParityInfoList = new ArrayList<>();
					if (template.getParityGroupIds() != null) {
						String[] parityGroupIds = template.getParityGroupIds();
						for (int i = 0; i < parityGroupIds.length; i++) {
							RmiInterfaceParityGroupIndex rmiParityInfo = new RmiInterfaceParityGroupIndex();
							// Each id has the form "block-group", so "1-3" gives function block 1
							// and parity group 3; an id without a '-' or with a non-numeric part
							// throws here.
							String[] parity = parityGroupIds[i].split(ResourceGroupConstants.SEPARATOR);
							int functionBlockId = Integer.parseInt(parity[0]);
							int parityGroupId = Integer.parseInt(parity[1]);
							rmiParityInfo.setFunctionBlockId(functionBlockId);
							rmiParityInfo.setParityGroupId(parityGroupId);
							rmiParityInfoList.add(rmiParityInfo);
						}
					}
					if (template.getExternalParityGroupIds() != null) {
						String[] externalParityGroupIds = template.getExternalParityGroupIds();
						for (int i = 0; i < externalParityGroupIds.length; i++) {
							RmiInterfaceParityGroupIndex rmiExternalParityInfo = new RmiInterfaceParityGroupIndex();
							String[] externalParity = externalParityGroupIds[i]
									.split(ResourceGroupConstants.SEPARATOR);
							// External ids use the same form, but the block is shifted by
							// EXTERNAL_PARTIY_GROUP_ID_INCR_DECR, so "1-5" gives function block
							// 101 and parity group 5.
							int functionBlockId = Integer.parseInt(externalParity[0])
									+ ResourceGroupConstants.EXTERNAL_PARTIY_GROUP_ID_INCR_DECR;
							int externalParityGroupId = Integer.parseInt(externalParity[1]);
							rmiExternalParityInfo.setFunctionBlockId(functionBlockId);
							rmiExternalParityInfo.setParityGroupId(externalParityGroupId);
							rmiParityInfoList.add(rmiExternalParityInfo);
						}
					}
					resourceGroup.setParityGroupList(rmiParityInfoList);
					List<RmiInterfacePortIndex> rmiPortInfoList = new ArrayList<>();
					if (template.getPortIds() != null) {
						String[] portIds = template.getPortIds();
						for (int i = 0; i < portIds.length; i++) {
							RmiInterfacePortIndex rmiPortInfo = new RmiInterfacePortIndex();
							// The port name is upper-cased before conversion, so lower-case input
							// maps the same way; the Integer result is narrowed to short through
							// its string form.
							Integer id = SearchConvertUtils.convertPortIdToInt(query.getStorage().getModel(),
									portIds[i].toUpperCase());
							short portNumber = Short.parseShort(id.toString());
							rmiPortInfo.setPortId(portNumber);
							rmiPortInfoList.add(rmiPortInfo);
						}
					}
					resourceGroup.setPortList(rmiPortInfoList);
					List<RmiInterfaceHostGroupIndex> rmiHostGroupInfoList = new ArrayList<>();
					if (template.getHostGroupIds() != null) {
						String[] hostGroupIds = template.getHostGroupIds();
						for (int i = 0; i < hostGroupIds.length; i++) {
							RmiInterfaceHostGroupIndex rmiHostGroupInfo = new RmiInterfaceHostGroupIndex();
							// Each host group id is "port,number", split on the comma: part 0 is
							// converted like a port id and part 1 is parsed as the host group
							// number.
							String[] hostGroupId = hostGroupIds[i].split(ResourceGroupConstants.COMMA_SEPARATOR);
							short hostGroupNumber = Short.parseShort(hostGroupId[1]);
							rmiHostGroupInfo.setHostGroupId(hostGroupNumber);
							Integer id = SearchConvertUtils.convertPortIdToInt(query.getStorage().getModel(),
									hostGroupId[0].toUpperCase());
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

			// The connection is opened with try-with-resources, so it is closed after the invoke
			// whether it succeeds or fails.
			try (IRmiInterfaceConnection rmiConnection = this.rip.getRmiApiCtrl().openInterfaceConnection(auth)) {

				this.rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceResourceGroupMeta.RSGsetMigrateRsc,
						resourceGroupMigrate);

			} catch (RmiInvocationException rmi) {

				// When the analyser returns a message, the error becomes a RestException with that
				// message; otherwise the original RMI exception is rethrown.
				logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
				if (logMsg != null) {
					throw new RestException(logMsg);
				} else {
					throw rmi;
				}
			}
		} catch (RipException rip) {

			throw rip;
		} finally {
			ret.add(resourceGroupId.getResourceGroupId().toString());
			logger.endMethod(METHOD_NAME);
		}
		return ret;
	}

	private RmiInterfaceLdevIndex getLdevInfo(Integer ldev) {
		// Splits a flat LDEV number into CU and LDEV-in-CU parts of 256 each: 513 gives cuId 2 and
		// ldevId 1.
		Integer cuId = ldev / 256;
		Integer ldevId = ldev % 256;
		RmiInterfaceLdevIndex ldevInfo = new RmiInterfaceLdevIndex();
		ldevInfo.setCuId(Short.parseShort(cuId.toString()));
		ldevInfo.setLdevId(Short.parseShort(ldevId.toString()));
		return ldevInfo;
	}
}
