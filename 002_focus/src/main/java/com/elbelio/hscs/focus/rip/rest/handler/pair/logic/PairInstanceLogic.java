package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic.CopyGroupManager;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.utils.ListPagingIterator;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads local pairs through pair instances, either through one instance over the whole device
 * groups or through one instance per page of at most the per-instance pair count.
 */
public class PairInstanceLogic {

    private RipManagerContext rip;

    /**
     * One reader serves every call on this instance. It keeps the input of the latest getPair
     * call.
     */
    private GetLocalPairLogic getLocalPairLogic = new GetLocalPairLogic(
            CliFieldMapping.createCliJavaMapping(CliPair.class));

    public PairInstanceLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @return the pairs of input, read through one instance
     * @throws RipException 404 when no pair is found, or when reading fails
     */
    public List<LocalPair> getLocalPairsAtOnce(RestQuery query, IPairManager pairManager, Authentication pAuth,
            LocalPair input) throws RipException {
        List<LocalPair> pairs;
        // The channel closes when the block ends, before the null check. So the instances are
        // stopped even when the result is 404.
        try (LocalPairChannel session = getLocalPairChannel(query, pairManager, pAuth, input)) {
            pairs = getLocalPairLogic.getPair(pairManager, session, input);
        }
        // Here getPair's null for "no pair" becomes a 404 naming the object ID of the query.
        if (pairs == null) {
            throw new RestException(HttpURLConnection.HTTP_NOT_FOUND,
                    RipMessage.get().REST_COPY_CANNOT_OPERATED(query.getObjectId()));
        }
        return pairs;
    }

    /**
     * @param pvolDgList entries of the P-VOL device group
     * @return the pairs of the copy group of input, read page by page, one instance a page; empty
     *         when the copy group has none
     * @throws RipException when reading fails
     */
    public List<LocalPair> getLocalPairsByDivisionProcessing(RestQuery query, IPairManager pairManager,
            Authentication pAuth, LocalPair input, List<DeviceGroup> pvolDgList) throws RipException {
        LocalCopyGroup param = new LocalCopyGroup();
        param.setCopyGroupName(input.getCopyGroupName());
        param.setPvolDeviceGroupName(input.getPvolDeviceGroupName());
        param.setSvolDeviceGroupName(input.getSvolDeviceGroupName());

        List<LocalPair> groupPairs;
        // The general channel is used only to list the pairs of the copy group. It is closed
        // before any pair instance is opened.
        try (IChannel session = RestUtil.openGeneralChannel(rip, pAuth)) {
            groupPairs = new CopyGroupManager().getCopyGroupPairs(session, param, pvolDgList);
        }

        List<LocalPair> ret = new ArrayList<LocalPair>();
        // Pages hold at most maxPairCountPerInstance pairs. For example, 250 pairs with a maximum
        // of 100 give pages of 100, 100 and 50, so three instances are opened in turn.
        ListPagingIterator<LocalPair> it = new ListPagingIterator<LocalPair>(groupPairs,
                rip.getEnv().getRaidManagerEnv().getMaxPairCountPerInstance());
        while (it.hasNext()) {
            // Each page's channel is closed before the next one opens, so only one pair instance
            // of this call runs at a time.
            try (LocalPairChannel session = pairManager.openLocalPairChannel(pAuth, it.next())) {
                List<LocalPair> pairs = getLocalPairLogic.getPair(pairManager, session, input);
                // Unlike getLocalPairsAtOnce, a page with no pair adds nothing instead of ending
                // in 404.
                if (pairs != null) {
                    ret.addAll(pairs);
                }
            }
        }
        return ret;
    }

    /**
     * @return a channel over the device groups of input; the caller closes it
     * @throws RipException when the instances cannot be started
     */
    public LocalPairChannel getLocalPairChannel(RestQuery query, IPairManager pairManager, Authentication pAuth,
            LocalPair input) throws RipException {
        return pairManager.openLocalPairChannel(pAuth);
    }
}
