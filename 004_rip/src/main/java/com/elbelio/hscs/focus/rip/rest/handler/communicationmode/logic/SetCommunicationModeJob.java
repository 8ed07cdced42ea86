package com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.Proxy;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;

/**
 * Sets the communication modes of the storage of the request (with the proxies of the proxy
 * mode): the RAID Manager instances of the storage are changed to the new modes first
 * (RaidManagerController.changeInstanceCommunicationMode, which tries an instance with them before
 * it stops the others), and the storage row is updated only when that succeeded.
 */
public class SetCommunicationModeJob extends DefaultJob {

    private List<CommunicationMode> communicationModes;

    public SetCommunicationModeJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resourceType, rip, auth, query);
    }

    /**
     * @param template the validated parameters (CommunicationModeValidator: one or two modes, in
     *            upper case, the proxy mode with one to three proxies)
     */
    public void setup(SetCommunicationModeTemplate template) {
        this.communicationModes = template.getCommunicationModes();
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        // The storage is the one of the authenticated request, not one named in the body.
        String devId = auth.getStorage().getDevId();
        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            StorageEntity storage = ea.findFirst("where dev_id = ?", devId);
            if (storage == null) {
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, RipMessage.get().DMN_STORAGE_ID_NOT_FOUND());
            }
            // The entity gets the new modes before the controller is called with it. If the
            // controller throws, updateEntity is skipped and the stored row keeps the old modes.
            apply(storage, communicationModes);
            rip.getRaidManagerCtrl().changeInstanceCommunicationMode(storage);
            ea.updateEntity(storage);
        }
        // The job reports the storage's dev ID as the resource it changed.
        return Collections.singletonList(devId);
    }

    /**
     * Writes the modes into the storage row: the first into communicationMode1, the second (or
     * none) into communicationMode2, and the proxies of the proxy mode into proxy 1 to 3 (the
     * proxies are cleared when no mode is the proxy mode).
     */
    static void apply(StorageEntity storage, List<CommunicationMode> modes) {
        // At least one mode is needed; an empty list would fail on get(0). The validator allows
        // only one or two.
        storage.setCommunicationMode1(modes.get(0).getCommunicationMode());
        storage.setCommunicationMode2(modes.size() > 1 ? modes.get(1).getCommunicationMode() : null);
        // If no mode is the proxy mode, this empty list clears all three proxy slots. If more than
        // one is, the last one's proxies are kept.
        List<Proxy> proxies = Collections.emptyList();
        for (CommunicationMode mode : modes) {
            if (CommunicationModeEnum.PROXYMODE.name().equals(mode.getCommunicationMode())) {
                proxies = mode.getProxies();
            }
        }
        storage.setProxy1Ip(proxies.size() > 0 ? proxies.get(0).getProxyIp() : null);
        // An unused slot gets a null IP and port 0.
        storage.setProxy1Port(proxies.size() > 0 ? proxies.get(0).getProxyPort() : 0);
        storage.setProxy2Ip(proxies.size() > 1 ? proxies.get(1).getProxyIp() : null);
        storage.setProxy2Port(proxies.size() > 1 ? proxies.get(1).getProxyPort() : 0);
        storage.setProxy3Ip(proxies.size() > 2 ? proxies.get(2).getProxyIp() : null);
        storage.setProxy3Port(proxies.size() > 2 ? proxies.get(2).getProxyPort() : 0);
    }
}
