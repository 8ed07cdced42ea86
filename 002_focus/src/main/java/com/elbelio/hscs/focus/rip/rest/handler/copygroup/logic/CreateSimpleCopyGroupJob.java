package com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.CompositeChannel;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.LdevGroupManager;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Job that creates a copy group of one device group of this storage (raidcom add copy_grp), with
 * the MU number and journal of the body, for the partner server of a remote pair
 * (CreateRemotePairJob posts it to inner-simple-copygroups), as CreateSimpleDeviceGroupJob does
 * for device groups.
 */
public class CreateSimpleCopyGroupJob extends DefaultJob {

    private Authentication pAuth;

    private String type;

    private LocalCopyGroup input;

    public CreateSimpleCopyGroupJob(String resoruceType, RipManagerContext rip, Authentication pAuth,
            RestQuery query) {
        super(resoruceType, rip, pAuth, query);
        this.pAuth = pAuth;
    }

    /**
     * Must be called before the job runs, since executeJob reads input without a null check.
     */
    public void setup(LocalCopyGroup input, String type) {
        this.input = input;
        this.type = type;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        List<String> resultList = new ArrayList<String>();
        // The job result is the copy group name, and it is added before the group is created.
        resultList.add(input.getCopyGroupName());

        // This object only carries the names, MU number and journal ID to LdevGroupManager.
        RemotePair tempPair = new RemotePair();
        tempPair.setCopyGroupName(input.getCopyGroupName());
        tempPair.setLocalDeviceGroupName(input.getDeviceGroupName());
        tempPair.setMuNumber(input.getMuNumber());
        if (input.getJournalId() != null) {
            // A journal ID that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException. A null journal ID is left unset.
            tempPair.setPvolJournalId(Integer.valueOf(input.getJournalId()));
        }
        LdevGroupManager ldevGroupManager = new LdevGroupManager(rip, tempPair);
        // The channel is closed after createCopyGroup, also when it fails.
        try (CompositeChannel instanceList = ldevGroupManager.openSingleGeneralChannel(pAuth)) {
            ldevGroupManager.createCopyGroup(instanceList, type);
            return resultList;
        }
    }
}
