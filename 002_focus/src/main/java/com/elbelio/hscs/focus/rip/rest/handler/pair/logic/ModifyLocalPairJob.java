/*
 * Runs a split, resync or restore on a local copy pair or copy group as a job and returns that
 * object's ID. setup must be called before executeJob to supply the request and the operation.
 * executeJob opens a local pair channel, sends the modify command through IPairManager and waits
 * for the pair to reach the status that the operation leads to.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Copy pair manage REST API.
 */
public class ModifyLocalPairJob extends DefaultJob{

    /** Authentication. */
    private Authentication pAuth;

    /** specified operation */
    private PairOperation operation;

    /** specified input data */
    private LocalPair input;

    /** Constructor. */
    public ModifyLocalPairJob(String resourceType, RipManagerContext rip, Authentication pAuth, Authentication sAuth, RestQuery query) {
        super(resourceType, rip, pAuth, query);
        this.pAuth = pAuth;
    }

    public void setup(LocalPair template, PairOperation operation) {
        this.input = template;
        this.operation = operation;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        String instanceId = null;

        // With no copy pair name the request addresses a whole copy group, so the group form of
        // the ID is used.
        if (this.input.getCopyPairName() == null)  {
        	instanceId = PairConstUtil.makeObjectIdForLocalCopyGroup(this.input);
        } else {
        	instanceId = PairConstUtil.makeObjectIdForLocalCopyPair(this.input);
        }
        ArrayList<String> resultList = new ArrayList<String>();
        resultList.add(instanceId);

        //get Instance RM
        IPairManager pairManager = PairManagerFactory.createInstance(this.rip, this.input);

        // Stays true until the channel is open, so only a ProcessInvocationException raised while
        // opening is turned into a RestException naming the instance. Later ones, including any
        // raised while the channel closes, are rethrown unchanged.
        boolean isStartError = true;
        try (LocalPairChannel rmInstances = pairManager.openLocalPairChannel(this.pAuth)) {

	        isStartError = false;

	        // modify pair
	        switch (this.operation) {
		        case SPLIT :
		        	pairManager.modifyPair(rmInstances, LocalPair.ModifyMode.SPLIT);
		        	// A forced suspend is awaited as PSUE and a normal split as PSUS.
		        	if (this.input.getForceSuspend()) {
		        		pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PSUE);
		        	} else {
		        		pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PSUS);
		        	}
		        	break;
		        case RESYNC :
		        	pairManager.modifyPair(rmInstances, LocalPair.ModifyMode.RESYNC);
		        	pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PAIR);
		        	break;
		        case RESTORE :
		        	pairManager.modifyPair(rmInstances, LocalPair.ModifyMode.RESTORE);
		        	pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PAIR);
		        	break;
				// Any other operation sends no command but still returns the ID.
				default :
					break;
	        }

	        return resultList;
        }
        catch (ProcessInvocationException e) {
        	if (isStartError) {
        		LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(instanceId);
        		throw new RestException(msg);
        	} else {
        		throw e;
        	}
        }
    }
}
