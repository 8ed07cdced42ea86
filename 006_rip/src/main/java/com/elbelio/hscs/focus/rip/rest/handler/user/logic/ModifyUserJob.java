/*
 * Changes a user's secret on the storage and returns a one-element list holding the object ID of
 * that user. executeJob picks one of three paths from the storage in the query: the R800 series
 * goes through the interface-based change, storage with MApp goes through the key-value change,
 * and everything else goes through JsonUserUtil. On the MApp path the work runs under a per-device
 * lock shared by all instances through a static controller. When the template asks for it, the
 * same path also changes the storage device list secret after checking that the REST API version
 * supports it. setup must be called before executeJob, because template, query and jsonLogic stay
 * null until then.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.ArchitectureAnalyzer;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.mapp.StorageDeviceListUtil;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.SynchronizedObjectController;
import com.elbelio.hscs.focus.rip.fw.base.VersionUtil;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.RestConstants;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.client.handler.RestChangeStorageDeviceListSecretClient;
import com.elbelio.hscs.focus.rip.rest.client.handler.VersionClient;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserObjectId;
import com.elbelio.hscs.focus.rip.rest.handler.user.util.JsonUserUtil;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to modify user.
 */
public class ModifyUserJob extends DefaultJob {

    // Template of job.
    private CreateUserTemplate template;

    /**
     * Set by setup, not by the constructor. executeJob reads the storage and self-lock state from
     * this field.
     */
    RestQuery query;
    /** Json subclass. */
    private JsonUserUtil jsonLogic;

    // Object to control the lock of each storage.
    private static SynchronizedObjectController syncObjectCtrl =
            new SynchronizedObjectController();

    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(ModifyUserJob.class);

    /**
     * Constructor.
     * @param resoruceType : Resource type.
     * @param rip : RipManagerContext.
     * @param auth : Authentication.
     * @param query : RestQuery.
     */
    public ModifyUserJob(
            String resoruceType,
            RipManagerContext rip,
            Authentication auth,
            RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * Initial processing with the templates as a list; the job modifies one user, the first one.
     * @param templates Templates of job.
     * @param query Rest query.
     */
    public void setup(List<CreateUserTemplate> templates, RestQuery query) {
        // An empty list throws an index exception here. Any templates after the first are ignored.
        setup(templates.get(0), query);
    }

    /**
     * Initial processing.
     * @param template Template of job.
     * @param query Rest query.
     */
    public void setup(CreateUserTemplate template, RestQuery query) {
        this.template = template;
        this.query = query;
        this.jsonLogic = new JsonUserUtil();
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";

        Object[] logParam = { "context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);

        // Runs before the series is examined, so the check comes ahead of any change on the
        // storage.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        List<String> ret = new ArrayList<String>();
        StorageSeries series = query.getStorage().getModel().getSeries();

        // Branch order matters: R800 is tested first, so the MApp check is only reached for other
        // series.
        if (series == StorageSeries.R800) {
            // For R800.
            changeR800Secret();
        } else if (ArchitectureAnalyzer.getInstance().hasMApp(query.getStorage())) {
            // For storage with MApp.
            changeSecretForMApp(query.getStorage());
        } else {
            try {
                String userName = jsonLogic.executeChangeUserSecret(template, auth);
                // Only the JSON path reports a missing user this way, as a 404 carrying the
                // template's user name.
                if (userName == null) {
                    LogMsg errorMsg =
                            RipMessage.get().
                                REST_OBJECT_NOT_EXIST(String.valueOf(template.getUserName()));
                    throw new RestException(404, errorMsg);
                }
            } finally {
                logger.endMethod(METHOD_NAME);
            }
        }

        // The returned ID is always built from the template's user name, whichever path ran.
        User userInfo = new User();
        userInfo.setUserId(template.getUserName());
        ret.add(UserObjectId.makeObjectIdForUser(userInfo));
        return ret;
    }

    /**
     * Change DKC secret for R800.
     * @throws RipException RipException.
     */
    private void changeR800Secret() throws RipException {
        ChangeSecretLogic.changeDkcSecretUsedInterface(
                rip,
                auth,
                template.getUserName(),
                template.getPassword());
    }

    /**
     * Change DKC secret for storage with MApp.
     * @param storage Storage entity.
     * @throws RipException RipException.
     */
    private void changeSecretForMApp(StorageEntity storage) throws RipException {
        try {
            // Every exit releases this device's lock object in the finally block below, including
            // the exits by exception.
            Object lockKey = syncObjectCtrl.getSyncObject(storage.getDevId());
            synchronized (lockKey){
                // Version support is checked before the DKC secret is changed. A refused request
                // therefore changes neither secret.
                if (template.isChangesStorageDeviceListPassword()) {
                    // Condition change StorageDeviceList.
                    if (!canChangeStorageDeviceListSecret(
                            storage.getSvpIp(), template.getMappWebServerHttpsPort())) {
                        LogMsg errorMsg =
                                RipMessage.get().REST_CANNOT_CHANGE_SDL_SECRET_BECAUSE_PF_REST_OLD();
                        throw new RestException(errorMsg);
                    }
                    // Change DKC secret.
                    ChangeSecretLogic.changeDkcSecretUsedKeyValue(
                            rip,
                            auth,
                            template.getUserName(),
                            template.getPassword());
                    // Runs only after the DKC secret change has returned, so the device list
                    // secret is never changed alone.
                    changeStorageDeviceListSecret(storage);
                } else {
                    // Only change DKC secret.
                    ChangeSecretLogic.changeDkcSecretUsedKeyValue(
                            rip,
                            auth,
                            template.getUserName(),
                            template.getPassword());
                }
            }
        } catch (HttpCommunicationException e) {
            // Any HTTP communication failure inside the locked block, from the version query or
            // the device list client, is reported with this single communication-error message.
            LogMsg errorMsg =
                    RipMessage.get().REST_CANNOT_CHANGE_SDL_SECRET_BECAUSE_COMMUNICATION_ERROR();
            throw new RestException(errorMsg, e);
        } finally {
            syncObjectCtrl.releaseSyncObject(storage.getDevId());
        }
    }

    private void changeStorageDeviceListSecret(StorageEntity storage) throws RipException {
        // Which way the device list secret is changed depends on the product type of the running
        // environment, not on the storage.
        switch (CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
            case PLATFORM_REST_MAPP:
                StorageDeviceListUtil.changeStorageDeviceListSecret(
                        storage.getDevId(),
                        template.getUserName(),
                        template.getPassword());
                break;
            case HCS_REST:
                // The Authorization header of the incoming request is passed on to the outgoing
                // REST call.
                String authorizationHeader =
                        (String) this.query.getJobQueryData().getHttpHeaders().getFirst("Authorization");
                    RestChangeStorageDeviceListSecretClient restChangeSecretClient =
                        new RestChangeStorageDeviceListSecretClient();
                    restChangeSecretClient.putChangeStorageDeviceListSecret(
                            storage,
                            template.getMappWebServerHttpsPort(),
                            authorizationHeader,
                            template.getUserName(),
                            template.getPassword());
                    break;
            // Any product type other than the two handled ones goes to Assert.unsupported.
            default:
                Assert.unsupported();
                break;
        }
    }

    private boolean canChangeStorageDeviceListSecret(String svpIp, Integer port)
            throws RipException {
        // Stays null only if the default branch is taken and Assert.unsupported returns.
        String apiVersion = null;
        switch (CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
            case PLATFORM_REST_MAPP:
                // On PLATFORM_REST_MAPP the local environment's API version is used, with no
                // network call.
                apiVersion = rip.getEnv().getVersionEnv().getApiVersion();
                break;
            case HCS_REST:
                VersionClient versionClient = new VersionClient();
                // The value is 60 * 1000 = 60000, which is one minute when read as milliseconds.
                versionClient.setConnectionTime(60 * 1000);
                Version version = versionClient.getVersion(svpIp, port);
                if (version != null) {
                    apiVersion = version.getApiVersion();
                } else {
                    // If no version comes back from the remote side, the change is treated as
                    // unsupported.
                    return false;
                }
                break;
            default:
                Assert.unsupported();
                break;
        }
        // Returns true when compareVersion of the required version for
        // REST_CHANGE_STORAGE_DEVICE_LIST_SECRET against apiVersion is zero or negative. An equal
        // version therefore passes.
        if (VersionUtil.compareVersion(
                RestConstants.restFuncVersions.get(
                        "REST_CHANGE_STORAGE_DEVICE_LIST_SECRET"),
                apiVersion) <= 0) {
            return true;
        } else {
            return false;
        }
    }

}
