/*
 * Creates a thin-image snapshot pair with one RaidCom "add snapshot" command and returns the REST
 * object id of the new pair. executeJob builds the command from the resource given to setup. It
 * then uses GetSnapShotGroupLogic to find the mirror unit the storage assigned, because the object
 * id is built from that number. With no S-VOL, the new pair is found by comparing P-VOL listings
 * taken before and after creation; with an S-VOL, it is read back by S-VOL. When auto-split is
 * set, the job waits for Pair status and then splits the pair, all on the same channel.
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

public class CreateSnapShotGroupJob extends DefaultJob{

	
	
	/**
	 * Query helper for the before and after listings; it is supplied by the caller, not created
	 * here.
	 */
	private GetSnapShotGroupLogic logic;
	private SnapShotGroup resource;
	
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateSnapShotGroupJob.class);
	
	public CreateSnapShotGroupJob(
			String resoruceType, RipManagerContext rip, Authentication auth,
			RestQuery query, GetSnapShotGroupLogic logic) {
		super(resoruceType, rip, auth, query);
		this.logic = logic;
	}

	/**
	 * Must be called before executeJob, which reads resource without a null check.
	 */
	public void setup(SnapShotGroup resource) {
		this.resource = resource;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		
		final String METHOD_NAME = "executeJob";

		// The channel stays open for the listing, creation, read-back and optional split, and
		// try-with-resources closes it on every exit path.
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			
//			-ldev_id <Primary Volume ID of Ssg>, [<Secondary Volume ID>]
//			-pool <ID of Pool>
//			-snapshotgroup <Snapshot Group Name>
			boolean isWithoutSvol = false;			
			List<SnapShotGroup> before = new ArrayList<SnapShotGroup>();
			List<SnapShotGroup> after = new ArrayList<SnapShotGroup>();
			List<Integer> beforeMuNumberList = new ArrayList<Integer>();
			
			// When no S-VOL is given, the mirror units already on the P-VOL are recorded first, so
			// the new pair can be told apart from them after creation. Only an object-not-found error
			// here leaves the before list empty.
			SnapShotGroup ssg = this.resource;
			if(ssg.getSvolLdevId() == null){
				try{
					// The flag is set before the query, so the after-creation comparison still
					// runs when the before listing ends in object-not-found.
					isWithoutSvol = true;
					SnapShotGroup ssgBefore = new SnapShotGroup();
					ssgBefore.setPvolLdevId(ssg.getPvolLdevId());
					before.addAll(this.logic.getSnapShotGroups(session, ssgBefore));
					for(int i=0; i<before.size(); i++){
						beforeMuNumberList.add(before.get(i).getMuNumber());
					}
				}catch(RaidManagerException ex){
					//ok when the object is not found
					if(!SnapshotGroupUtil.isObjectNotFoundError(ex)){
						throw ex;
					}
				}
			}
			
			try {
				RaidCom raidCom = session.createRaidCom();
				List<String> options = new ArrayList<String>();

						options.add("-ldev_id");
						// PvolLdevId and SnapshotPoolId must be non-null because toString is
						// called on both; the S-VOL is appended right after the P-VOL under the
						// same -ldev_id option.
						options.add(ssg.getPvolLdevId().toString());
						
						if(ssg.getSvolLdevId() != null){
							options.add(ssg.getSvolLdevId().toString());
						}
						
						options.add("-pool");
						options.add(ssg.getSnapshotPoolId().toString());
						
						options.add("-snapshotgroup");
						String ssgName = ssg.getSnapshotGroupName();
						options.add(ssgName);
					
						// A null consistency flag is treated like false, so -snap_mode CTG is
						// added only for an explicit true.
						if(ssg.getIsConsistencyGroup() != null){
							if(ssg.getIsConsistencyGroup()){
								options.add("-snap_mode");
								options.add("CTG");
							}
						}
														
						raidCom.add("snapshot", options.toArray());					
						raidCom.execute(0);
			
				}catch(RaidManagerException e){
					throw e;
				}
			
			Integer muNumber = -1;
			Integer tempMu = -1;
			List<SnapShotGroup> createTIList = new ArrayList<SnapShotGroup>();
			if(isWithoutSvol){
				SnapShotGroup ssgAfter = new SnapShotGroup();
				ssgAfter.setPvolLdevId(ssg.getPvolLdevId());
				after.addAll(this.logic.getSnapShotGroups(session, ssgAfter));
				// Creation must have added at least one row for the P-VOL; if the count did not
				// grow, the new pair cannot be identified and the job fails with 500.
				if(after.size() <= before.size()){
					LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					logger.put(METHOD_NAME, msg);
					throw new RestException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,msg);
				
				}
				// Keeps only rows whose mirror unit was not listed before and that have no S-VOL,
				// which is how a pair created without an S-VOL appears.
				for(int i=0; i<after.size(); i++){
					if(beforeMuNumberList.contains(after.get(i).getMuNumber())){
						continue;
					}
					if(after.get(i).getSvolLdevId() != null){
						continue;
					}
					createTIList.add(after.get(i));
				}
				// pick the mirror unit of the new pair: highest within 0-2 if any, otherwise highest of 3 and above
				SnapShotGroup ssgTemp = new SnapShotGroup();
				// Example: candidates with mirror units 5, 1, 2 start at 5, switch to 1 because it
				// lies within 0-2, then rise to 2. Candidates 1 then 5 stay at 1. If no candidate
				// remains, muNumber stays -1.
				for(int i=0; i<createTIList.size(); i++){
					ssgTemp = createTIList.get(i);
					if(i==0){
						muNumber = ssgTemp.getMuNumber();
					}else{
						tempMu = ssgTemp.getMuNumber();
						if((0 <= tempMu) && (tempMu <= 2) && 
							((0 <= muNumber) && (muNumber <= 2))){
							if(muNumber < tempMu){
								muNumber = tempMu;
							}
						}else if((3 <= tempMu) && (3 <= muNumber)){
							if(muNumber < tempMu){
								muNumber = tempMu;
							}
						}else if((0 <= tempMu) && (tempMu <= 2) && (3 <= muNumber)){
							muNumber = tempMu;
						}
						
					}
				}
				
			}else{
				SnapShotGroup ssgAfter = new SnapShotGroup();
				ssgAfter.setSvolLdevId(ssg.getSvolLdevId());
				// The listing is filtered by the given S-VOL, and its first row supplies the
				// mirror unit; an empty result fails with 500.
				after.addAll(this.logic.getSnapShotGroups(session, ssgAfter));
				if(after.isEmpty()){
					LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					logger.put(METHOD_NAME, msg);
					throw new RestException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,msg);
				
				}				
				muNumber = after.get(0).getMuNumber();
			}		
			
		
			String objectId = null;
			// The mirror unit must be on the resource before createObjectId runs, because the id
			// is built from it.
			ssg.setMuNumber(muNumber);
			objectId = SnapshotGroupUtil.createObjectId(this.resourceType, ssg);
			
			if(ssg.getAutoSplit() != null){
				if(ssg.getAutoSplit()){
					SnapShotGroup ssgSplit = new SnapShotGroup();
					ssgSplit.setPvolLdevId(ssg.getPvolLdevId());
					ssgSplit.setMuNumber(muNumber);
					try{
						// The split is tried only after the pair reaches Pair status; either
						// failure is rethrown as a RestException with a create-specific message.
						SnapshotGroupUtil.waitPairStatusTransition(session, ssgSplit);
					}catch(RaidManagerException e){
						//pair status does not become Pair. 
						LogMsg msg = RipMessage.get().REST_COPY_SNAPSHOT_STATUS_DOES_NOT_PAIR("create");
						throw new RestException(msg);
					}			
					try {
						SnapshotGroupUtil.pairSplit(session, ssgSplit);
					}catch(RaidManagerException e){
						LogMsg msg = RipMessage.get().REST_COPY_FAILED_SPLIT_SNAPSHOT("create");
						throw new RestException(msg);
					}	
				}		
			}
			return Arrays.asList(objectId);
		
		}
	}
	

}
