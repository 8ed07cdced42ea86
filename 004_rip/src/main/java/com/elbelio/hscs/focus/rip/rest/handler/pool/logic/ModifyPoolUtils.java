/*
 * Turns the fields of a ModifyPoolTemplete into pool-change commands and runs them on the given
 * IChannel. Threshold, subscription and rename changes go through raidcom; blocking mode, tiering,
 * pool type, monitoring mode and the -pdrd setting go through raidcfg. Each static method reads
 * only its own template fields, builds an argument list and issues one or more set, modify, rename
 * or query calls, each executed with {0}. The methods share no state and none calls another, so
 * the caller chooses which to run and in what order.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.enums.BlockingMode;
import com.elbelio.hscs.focus.rip.rest.handler.pool.PoolConstants;

import java.util.ArrayList;
import java.util.List;

public class ModifyPoolUtils {
	
	/**
	  * Method to generate modify command from raidcom command file
	  * @param ss
	  * @param template
	  * @throws RipException
	  */
	 public static void executeModifyCmd(IChannel ss, ModifyPoolTemplete template) throws RipException {
	   
	  String poolId = template.getVarPoolId();
	  String optThreshold = template.getOptThreshold();
	  String threshold = template.getVarThreshold();
	  String optSubscription = template.getOptSubscription();
	  String subscription = template.getVarSubscription();

	  // Arguments are collected in order and sent as one array. For example, pool "5", threshold
	  // "70 80" and no subscription option give -pool, 5, the threshold option, 70, 80.
	  List<String> commandList = new ArrayList<String>();

	  commandList.add("-pool");
	  commandList.add(poolId);
	  if (null != threshold) {
	   commandList.add(optThreshold);
	   // Several space-separated thresholds each become their own argument after the single option
	   // flag. Splitting on one space means a double space yields an empty argument.
	   String[] thresholds = threshold.split(" ");
	   for (String userThreshold : thresholds) {
	    commandList.add(userThreshold);
	   }
	  }

	  // A null or empty subscription option means no subscription change.
	  if (null != optSubscription && !optSubscription.equals("")) {
	   commandList.add(optSubscription);
	   commandList.add(subscription);
	  }

	  String[] commandListArray = commandList.toArray(new String[commandList.size()]);

	  // This repeats the tests of the two branches above. When neither a threshold nor a
	  // subscription option is present, nothing is sent, rather than a bare "-pool <id>".
	  if ((null != threshold) || (null != optSubscription && !optSubscription.equals(""))) {
	   // Casting to Object[] passes the array as the varargs list itself, not as a single element.
	   ss.createRaidCom().modify("pool", (Object[]) commandListArray).execute(new int[]{0});
	  }
	 }
	 
	 /**
	  * Maps the blocking mode, compared ignoring case with the BlockingMode names, to a -ppmm
	  * value: PF gives bpf, PB gives bpb, FB gives bfb. Any other string, including an unknown
	  * spelling, falls through to brs.
	  */
	 public static void executeBlockModeCmd(IChannel ss,ModifyPoolTemplete template) throws RipException {

	  String varBlockMode=null;
	  if(template.getVarblockingMode().equalsIgnoreCase(BlockingMode.PF.name())) {
	    varBlockMode = "bpf";
	   } else if(template.getVarblockingMode().equalsIgnoreCase(BlockingMode.PB.name())) {
	    varBlockMode = "bpb";
	   } else if(template.getVarblockingMode().equalsIgnoreCase(BlockingMode.FB.name())) {
	    varBlockMode = "bfb";
	   } else {
	    varBlockMode = "brs";
	   }

	  ss.createRaidCfg().set("pool", "-ppid", template.getVarPoolId(), "-ppmm", varBlockMode)
	    .execute(new int[]{0});

	 }
	 
	 public static void executeTierNumberRatioAndBufferRate(IChannel ss, ModifyPoolTemplete template) throws RipException {

	    List<String> commandList = new ArrayList<String>();

	    commandList.add("-ppid");
	    commandList.add(template.getVarPoolId());
	    commandList.add("-ptier");
	    commandList.add(template.getVarTierNumber());

	    // The table space rate has no flag of its own, so it lands directly after the tier number;
	    // a null rate is simply left out.
	    if (null != template.getVarTableSpaceRate()) {
	     commandList.add(template.getVarTableSpaceRate());
	    }

	    // -prbr and its value are added only when a buffer rate is given. For example, pool 3,
	    // tier 2, no table rate and buffer 10 give -ppid 3 -ptier 2 -prbr 10.
	    if (null != template.getVarbufferRate()) {
	     commandList.add("-prbr");
	     commandList.add(template.getVarbufferRate());
	    }

	    String[] commandListArray = commandList.toArray(new String[commandList.size()]);

	    ss.createRaidCfg().set("pool", (Object[]) commandListArray).execute(new int[]{0});

	   }
	 
	 /**
	  * Compares the target type (getVarPoolType) with the current type (getVarCurrentPooltype),
	  * ignoring case. Four transitions are handled, each with one raidcfg set. Any other pair,
	  * including equal types or a null value, sends nothing, since equalsIgnoreCase on the literal
	  * returns false for null.
	  */
	 public static void executeChangePoolType(IChannel session,ModifyPoolTemplete template) throws RipException{
		 String changeTierNumber = null;
		  // Moving from HDT to HDP sets the tier count to 0; the reverse move sets it to 1.
		  if("HDP".equalsIgnoreCase(template.getVarPoolType()) && "HDT".equalsIgnoreCase(template.getVarCurrentPooltype())){
			  changeTierNumber = "0";
			  session.createRaidCfg().set("pool", "-ppid", template.getVarPoolId(), "-ptier",changeTierNumber).execute(new int[]{0});
		  }else if("HDT".equalsIgnoreCase(template.getVarPoolType()) && "HDP".equalsIgnoreCase(template.getVarCurrentPooltype())){
			  changeTierNumber = "1";
			  session.createRaidCfg().set("pool", "-ppid", template.getVarPoolId(), "-ptier",changeTierNumber).execute(new int[]{0});
		  }else if("HDT".equalsIgnoreCase(template.getVarPoolType()) && "RT".equalsIgnoreCase(template.getVarCurrentPooltype())){
			  // RT to HDT passes rtrd and HDT to RT passes rtre. Both use the same -ppmm flag as
			  // the blocking and monitoring modes.
			  List<String> commandList = new ArrayList<String>();
			  commandList.add("-ppid");
			  commandList.add(template.getVarPoolId());
			  commandList.add("-ppmm");
			  commandList.add("rtrd");
			  
			  String[] commandListArray = commandList.toArray(new String[commandList.size()]);
			  session.createRaidCfg().set("pool",(Object[]) commandListArray).execute(new int[]{0});
			  
		  }else if("RT".equalsIgnoreCase(template.getVarPoolType()) && "HDT".equalsIgnoreCase(template.getVarCurrentPooltype())){
			  List<String> commandList = new ArrayList<String>();
			  commandList.add("-ppid");
			  commandList.add(template.getVarPoolId());
			  commandList.add("-ppmm");
			  commandList.add("rtre");
			  
			  String[] commandListArray = commandList.toArray(new String[commandList.size()]);
			  session.createRaidCfg().set("pool",(Object[]) commandListArray).execute(new int[]{0});
		  }
	 }
	 
	 /*
	   * Sets the pool monitoring mode through -ppmm; the mode is passed in lower case
	   */
	 public static void executeMonitoringMode(IChannel ss,ModifyPoolTemplete template) throws RipException {

	    List<String> commandList = new ArrayList<>();

	    commandList.add("-ppid");
	    commandList.add(template.getVarPoolId());
	    commandList.add("-ppmm");
	    // When the mode is null, the list ends with -ppmm and no value; otherwise the mode is
	    // lower-cased before it is sent.
	    if( template.getVarMonitoringMode() != null) {
	     commandList.add(template.getVarMonitoringMode().toLowerCase());
	    }

	    String[] commandListArray = commandList.toArray(new String[commandList.size()]);

	    ss.createRaidCfg().set("pool", (Object[]) commandListArray).execute(new int[]{0});
	   
	 }

	 /**
	  * Method to generate pool rename command
	  * @param ss
	  * @param template
	  * @throws RipException
	  */
	 public static void executeRenameCmd(IChannel ss,ModifyPoolTemplete template) throws RipException {
	  
	   String poolId = template.getVarPoolId();
	   String poolName = template.getVarPoolName();

	   // No rename is issued when the template has no pool name.
	   if (null != poolName) {
	    ss.createRaidCom().rename("pool", "-pool_id", poolId, "-pool_name",
	      poolName).execute(new int[]{0});
	   }
	  }
	 
	 public static void executeChangeDrdCmd(IChannel ss,ModifyPoolTemplete template) throws RipException{
		    List<String> commandList = new ArrayList<>();

		    commandList.add("-ppid");
		    commandList.add(template.getVarPoolId());

		    // An ids value equal to the string form of UNEXIST_DUPLICATIONLDEVIDS turns -pdrd off.
		    // Any other value sets ddup and passes the ids after -pldev.
		    if (template.getVarDuplicationLdevIds()
		      .equals(PoolConstants.UNEXIST_DUPLICATIONLDEVIDS.toString())) {
		     commandList.add("-pdrd");
		     commandList.add("off");
		    } else {
		     commandList.add("-pdrd");
		     commandList.add("ddup");
		     commandList.add("-pldev");
		     commandList.add(template.getVarDuplicationLdevIds());
		    }

		    String[] commandListArray = commandList.toArray(new String[commandList.size()]);
		    // The pool change runs between ssb calls in a fixed order: set ssb, set pool, query
		    // ssb, set ssb again. Each call gets a fresh createRaidCfg.
		    ss.createRaidCfg().set("ssb").execute(new int[]{0});
		    ss.createRaidCfg().set("pool", (Object[]) commandListArray).execute(new int[]{0});
		    ss.createRaidCfg().query("ssb").execute(new int[]{0});
		    ss.createRaidCfg().set("ssb").execute(new int[]{0});

		   }
}
