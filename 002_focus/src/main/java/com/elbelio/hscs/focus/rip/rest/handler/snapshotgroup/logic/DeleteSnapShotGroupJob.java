/*
 * Deletes a snapshot pair or a whole snapshot group with one RaidCom "delete snapshot" command. It
 * returns the object id built from the resource passed to setup. The target is chosen from the
 * resource fields before any command runs.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class DeleteSnapShotGroupJob extends DefaultJob{
		

private SnapShotGroup resource;
	
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteSnapShotGroupJob.class);
	
	public DeleteSnapShotGroupJob(
			String resourceType, RipManagerContext rip, Authentication auth,
			RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	/**
	 * Must be called before executeJob, which reads the resource without a null check.
	 */
	public void setup(SnapShotGroup resource) {
		this.resource = resource;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
	
		final String METHOD_NAME = "executeJob";
		
		
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {			
				
			SnapShotGroup ssg = this.resource;
				RaidCom raidCom = session.createRaidCom();
				List<String> options = new ArrayList<String>();
				Integer pvolLdevNumber = ssg.getPvolLdevId();
				String ssgName = ssg.getSnapshotGroupName();
				Integer muNumber = ssg.getMuNumber();

				// P-VOL plus mirror unit take precedence over the group name. With P-VOL 10,
				// mirror unit 3 and a name set, the command gets -ldev_id 10 -mirror_id 3 and the
				// name is not sent. A P-VOL without a mirror unit falls through to the name.
				if(pvolLdevNumber != null && muNumber != null){				

					options.add("-ldev_id");
					options.add(pvolLdevNumber.toString());
					
						options.add("-mirror_id");
						options.add(muNumber.toString());
				}else if(StringUtils.isNotBlank(ssgName)){
					
					options.add("-snapshotgroup");
					options.add(ssgName);
					
				}else{
					LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					logger.put(METHOD_NAME, msg);
					throw new RestException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,msg);
					
				}
				raidCom.delete("snapshot", options.toArray());				
				raidCom.execute(0);				
				
				String objectId = null;
				// The id comes from the resource as supplied; nothing is read back from the
				// storage after deletion.
				objectId = SnapshotGroupUtil.createObjectId(this.resourceType, ssg);				
			
				return Arrays.asList(objectId);
		
		}catch(RaidManagerException e){
			
			throw e;
			
		}
				
	}
}
