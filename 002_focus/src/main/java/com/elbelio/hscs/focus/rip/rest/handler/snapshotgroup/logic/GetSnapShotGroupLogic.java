/*
 * Lists snapshot groups and thin-image pairs by running RaidCom "get snapshot", parsing the table
 * with GetSnapshotResultParser and turning each row into a SnapShotGroup. buildGetCommand converts
 * the filter fields into options and records in targetLdevType which side of a pair was queried.
 * The row loop then keeps only rows for that side. Rows with "-" in the P/S column become
 * group-only entries. Other rows become pair entries, whose P-VOL and S-VOL are read from opposite
 * columns depending on the side. An object-not-found result yields an empty list.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.DateConverter;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliSnapShotGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.SnapShotConst;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class GetSnapShotGroupLogic{	
	/**
	 * Column-to-field mapping for CliSnapShotGroup, built once and shared by every parser this
	 * instance creates.
	 */
	private CliFieldMapping.CliJavaMapping<CliSnapShotGroup> defs;
	/**
	 * Set by buildGetCommand on each filtered query and read by the row loop. An unfiltered query
	 * resets it to P-VOL.
	 */
	private String targetLdevType = "P-VOL";

	public GetSnapShotGroupLogic() {
		defs = CliFieldMapping.createCliJavaMapping(CliSnapShotGroup.class);
	}	
	
	public List<SnapShotGroup> getAllSnapShotGroups(IChannel session) throws RipException {
		return getSnapShotGroups(session, null);	
	}
	
	public List<SnapShotGroup> getSnapShotGroups(IChannel session, SnapShotGroup snapShotGroup) throws RipException {
		
		// A new parser is created for each call, so rows never carry over between queries.
		GetSnapshotResultParser<CliSnapShotGroup> stdout = new GetSnapshotResultParser<>(defs);
		List<SnapShotGroup> resultList = new ArrayList<SnapShotGroup>();
		try{
			buildGetCommand(session, snapShotGroup).execute(stdout, 0);
		
			List<CliSnapShotGroup> cliResultList = stdout.getResources();
		
			// Example: a query by S-VOL 20 sets targetLdevType to S-VOL, so P-VOL rows are skipped
			// while group-only rows are still kept. Rows without a group name are dropped first.
			for (CliSnapShotGroup cliResult : cliResultList) {	
				if("-".equals(cliResult.getSnapShotName())){
					continue;
				}else if("-".equals(cliResult.getPrimaryOrSecondary())){				
					resultList.add(setSnapshotView(cliResult));		
				}else if(("P-VOL".equals(this.targetLdevType)) && this.targetLdevType.equals(cliResult.getPrimaryOrSecondary())){
					resultList.add(setPvolThinImagePair(cliResult));	
				}else if("S-VOL".equals(this.targetLdevType) && this.targetLdevType.equals(cliResult.getPrimaryOrSecondary())){
					resultList.add(setSvolThinImagePair(cliResult));	
				}else{       
					continue;
				}
			}
		}catch(RaidManagerException e) {
			
			// Only the object-not-found return code is absorbed; execute threw before the row loop
			// ran, so the result is then empty.
			Integer returnValue = e.getProcessResult().getReturnValue();
			
			if (!SnapShotConst.EX_ENOOBJ_ERROR.equals(returnValue)) {
				throw e;
			}
		}
		return resultList;
	}

	private RaidCom buildGetCommand(IChannel session, SnapShotGroup snapShotGroup){
		RaidCom raidCom = session.createRaidCom();
		if(snapShotGroup != null){
			List<String> options = new ArrayList<String>();
			Integer pvolLdevNumber = snapShotGroup.getPvolLdevId();
			Integer svolLdevNumber = snapShotGroup.getSvolLdevId();
			String ssgName = snapShotGroup.getSnapshotGroupName();
			Integer muNumber = snapShotGroup.getMuNumber();
			// S-VOL wins over P-VOL, and with a P-VOL the group name wins over the mirror unit.
			// For example, P-VOL 10 with name g and mirror unit 2 sends -ldev_id 10 -snapshotgroup
			// g only.
			if(svolLdevNumber != null){
				options.add("-ldev_id");
				options.add(svolLdevNumber.toString());
				targetLdevType = "S-VOL";
			} else if (pvolLdevNumber != null) {
				options.add("-ldev_id");
				options.add(pvolLdevNumber.toString());
				targetLdevType = "P-VOL";		
				if(StringUtils.isNotBlank(ssgName)){
					options.add("-snapshotgroup");
					options.add(ssgName);
				}else if(muNumber != null){
					options.add("-mirror_id");
					options.add(muNumber.toString());
				}
			}else if(StringUtils.isNotBlank(ssgName)) {
				options.add("-snapshotgroup");
				options.add(ssgName);
				targetLdevType = "P-VOL";
			}
			raidCom.get("snapshot", options.toArray());				
			
		}else{			
			
			targetLdevType = "P-VOL";
			raidCom.get("snapshot");
		}
		return raidCom;
	}
	
	
	/**
	 * Group-only entries carry just the name and a snapshot-groups id, with no LDEV or pair data.
	 */
	private SnapShotGroup setSnapshotView(CliSnapShotGroup cliSSG) throws RestException {
		SnapShotGroup ssg = new SnapShotGroup();
		ssg.setSnapshotGroupName(cliSSG.getSnapShotName());				
		ssg.setSnapshotGroupId(SnapshotGroupUtil.createObjectId("snapshot-groups", ssg));
		return ssg;
	}
	private SnapShotGroup setPvolThinImagePair(CliSnapShotGroup cliSSG) throws RestException {
		SnapShotGroup ssg = new SnapShotGroup();
		ssg.setSnapshotGroupName(cliSSG.getSnapShotName());		
		ssg.setPrimaryOrSecondary(cliSSG.getPrimaryOrSecondary());
		ssg.setStatus(cliSSG.getStat());
		// In a P-VOL row, the row's own LDEV is the P-VOL and the pair LDEV is the S-VOL; "-"
		// leaves the S-VOL null. Mirror unit, pool and percent must be numeric or parseInt throws.
		ssg.setPvolLdevId(Integer.parseInt(cliSSG.getLdevNumber()));				
		if(!"-".equals(cliSSG.getPairLdevNumber())){
			ssg.setSvolLdevId(Integer.parseInt(cliSSG.getPairLdevNumber()));
		}		

		ssg.setMuNumber(Integer.parseInt(cliSSG.getMuNumber()));
		ssg.setSnapshotPoolId(Integer.parseInt(cliSSG.getPid()));
		ssg.setConcordanceRate(Integer.parseInt(cliSSG.getPercent()));
		// Mode flags are read by letter: G marks a consistency group and W marks data written to
		// the S-VOL, so a mode of "GW" sets both.
		if(cliSSG.getMode().indexOf("G") != -1){
			ssg.setIsConsistencyGroup(true);
		}else{
			ssg.setIsConsistencyGroup(false);
		}
		if(cliSSG.getMode().indexOf("W") != -1){
			ssg.setIsWrittenInSvol(true);
		}else{
			ssg.setIsWrittenInSvol(false);
		}
		// A "-" split time leaves splitTime null; otherwise the Unix time is converted to a Date
		// and formatted.
		if(!"-".equals(cliSSG.getSplitTime())){
			ssg.setSplitTime(editSplitTime(DateConverter.convertUnixTimeToDate(cliSSG.getSplitTime())));			
		}
		ssg.setSnapshotId(SnapshotGroupUtil.createObjectId("snapshots", ssg));
		return ssg;
	}
	
	private SnapShotGroup setSvolThinImagePair(CliSnapShotGroup cliSSG) throws RestException {
		SnapShotGroup ssg = new SnapShotGroup();
		ssg.setSnapshotGroupName(cliSSG.getSnapShotName());		
		ssg.setPrimaryOrSecondary(cliSSG.getPrimaryOrSecondary());
		ssg.setStatus(cliSSG.getStat());
		// Columns are swapped relative to the P-VOL case. The pair LDEV is the P-VOL and must be
		// numeric, while the row's own LDEV is the S-VOL and may be "-".
		ssg.setPvolLdevId(Integer.parseInt(cliSSG.getPairLdevNumber()));				
		if(!"-".equals(cliSSG.getLdevNumber())){
			ssg.setSvolLdevId(Integer.parseInt(cliSSG.getLdevNumber()));
		}		

		ssg.setMuNumber(Integer.parseInt(cliSSG.getMuNumber()));
		ssg.setSnapshotPoolId(Integer.parseInt(cliSSG.getPid()));
		ssg.setConcordanceRate(Integer.parseInt(cliSSG.getPercent()));
		if(cliSSG.getMode().indexOf("G") != -1){
			ssg.setIsConsistencyGroup(true);
		}else{
			ssg.setIsConsistencyGroup(false);
		}
		if(cliSSG.getMode().indexOf("W") != -1){
			ssg.setIsWrittenInSvol(true);
		}else{
			ssg.setIsWrittenInSvol(false);
		}
		if(!"-".equals(cliSSG.getSplitTime())){
			ssg.setSplitTime(editSplitTime(DateConverter.convertUnixTimeToDate(cliSSG.getSplitTime())));			
		}
		ssg.setSnapshotId(SnapshotGroupUtil.createObjectId("snapshots", ssg));
		return ssg;
	}
	
	/**
	 * Formats in UTC with the English locale and no zone suffix; a null date gives null.
	 */
	private String editSplitTime(Date date){

		String result = null;
		if(date != null){
			String splitTimeFormatString = "yyyy-MM-dd'T'HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(splitTimeFormatString, Locale.ENGLISH);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			result = sdf.format(date);		
		}

		return result;
	}
}
