/*
 * Serves the remote-storage resource in two ways: reads run synchronously against the database,
 * and writes are handed off as jobs. The GETs open EntityAccessor instances on the storage and
 * storage_pair tables inside try-with-resources, so the accessors are closed before the result
 * leaves the method. Both GETs build their items through the shared createRemoteStorage. POST and
 * DELETE only gather their inputs from the body and the URI object ID into a template, set up a
 * job with it and return that job inside an AsyncHttpResult.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.LocalStorageDeviceHandler;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic.CreateStorageJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic.CreateStorageTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic.DeleteStorageJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic.DeleteStorageTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.validator.RemoteStorageValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * REST handler of the remote storages of a storage (the storage_pair table): GET on the
 * collection (the partners of the storage) and on one storage, POST to register a remote storage
 * (CreateStorageJob) and DELETE to release one (DeleteStorageJob), each optionally on both sides
 * (isMutualDiscovery, isMutualDeletion in the body).
 * Another REST server reads a storage's own description through the single GET when it registers
 * it (CreateStorageJob), so the single GET gives every field that that job stores.
 */
public class RemoteStorageHandler extends DefaultObjectHandler {

    /**
     * Single URIs accept GET and DELETE, and collection URIs accept GET and POST.
     * RemoteStorageValidator is registered under this handler class and the resource type, which
     * is the key its requests are checked under.
     */
    public RemoteStorageHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.RemoteStorage, rip);
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
        validationManager.registerValidator(new ValidatorTypeInfo(RemoteStorageHandler.class, resourceType),
                new RemoteStorageValidator());
    }

    @Override
    public HttpResult<?> handleSingleGetMethodSync(RestQuery query) throws RipException {
        // The object ID of the URI carries the device ID, and the lookup goes to the storage
        // table, not to storage_pair.
        String devId = ((StorageObjectIdModel) query.getObjectIdModel()).getStorageDeviceId();
        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            StorageEntity entity = ea.findFirst("where dev_id = ?", devId);
            // An unknown device ID gives 404 with that ID in the message.
            if (entity == null) {
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND,
                        RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(devId));
            }
            return new HttpResult<RemoteStorage>(HttpURLConnection.HTTP_OK, createRemoteStorage(entity));
        }
    }

    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
        // Stays empty when the storage has no pairs, and the response is then still 200 with an
        // empty collection.
        List<RemoteStorage> list = new ArrayList<RemoteStorage>();
        try (EntityAccessor<StoragePairEntity> pea = rip.getDbCtrl().openAccessor(StoragePairEntity.class);
                EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            // Pairs are read for the storage of the request, ordered by partner_dev_id ascending,
            // so partners are listed in that order. Both accessors stay open together because each
            // pair needs a second lookup in the storage table.
            for (StoragePairEntity pair : pea.find("where self_dev_id = ? order by partner_dev_id asc",
                    query.getStorage().getDevId())) {
                StorageEntity entity = ea.findFirst("where dev_id = ?", pair.getPartnerDevId());
                // A pair whose partner has no storage row is skipped, so the collection can hold
                // fewer items than there are pairs.
                if (entity != null) {
                    list.add(createRemoteStorage(entity));
                }
            }
        }
        return new HttpResult<ResourceCollection<RemoteStorage>>(HttpURLConnection.HTTP_OK,
                new ResourceCollection<RemoteStorage>(list));
    }

    /**
     * CreateStorageJob reaches the REST server of the remote storage at the template's svpIp and
     * svpPort. The request gives that address as restServerIp and restServerPort, as the job's own
     * mutual discovery request does; svpIp and svpPort stand in when restServerIp is not given.
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        RemoteStorage body = (RemoteStorage) query.getBodyRootModel();
        CreateStorageTemplate template = new CreateStorageTemplate();
        template.setDeviceId(body.getstorageDeviceId());
        // restServerIp takes precedence: when it is set, svpIp and svpPort of the body are
        // ignored, and a missing restServerPort becomes 0. For example, restServerIp set,
        // restServerPort null and svpPort 443 gives port 0.
        if (body.getRestServerIp() != null) {
            template.setSvpIp(body.getRestServerIp());
            template.setSvpPort(body.getRestServerPort() == null ? 0 : body.getRestServerPort());
        } else {
            template.setSvpIp(body.getSvpIp());
            template.setSvpPort(body.getSvpPort() == null ? 0 : body.getSvpPort());
        }
        // A null isMutualDiscovery counts as false, so only an explicit true asks for mutual
        // discovery.
        template.setMutualDiscovery(Boolean.TRUE.equals(body.getIsMutualDiscovery()));
        template.setQuery(query);
        // The job gets the caller's authentication and the query, and setup hands it the finished
        // template before it is wrapped.
        CreateStorageJob job = new CreateStorageJob(resourceType, rip, query.getAuthentication(), query);
        job.setup(template);
        return new AsyncHttpResult(job);
    }

    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        // DELETE may come without a body, so body can be null here.
        RemoteStorage body = (RemoteStorage) query.getBodyRootModel();
        DeleteStorageTemplate template = new DeleteStorageTemplate();
        template.setQuery(query);
        // The remote storage to release is named by the URI object ID, not by the body.
        template.setRemoteStorageDeviceId(((StorageObjectIdModel) query.getObjectIdModel()).getStorageDeviceId());
        // Mutual deletion happens only when a body is present and isMutualDeletion is exactly
        // true; a missing body or a null flag means false.
        template.setIsMutualDeletion(body != null && Boolean.TRUE.equals(body.getIsMutualDeletion()));
        DeleteStorageJob job = new DeleteStorageJob(resourceType, rip, query.getAuthentication(), query);
        job.setup(template);
        return new AsyncHttpResult(job);
    }

    /**
     * @param entity a stored storage
     * @return its description, with the fields that CreateStorageJob stores for a remote storage
     */
    private static RemoteStorage createRemoteStorage(StorageEntity entity) {
        RemoteStorage storage = new RemoteStorage();
        storage.setStorageDeviceId(entity.getDevId());
        // Enum columns become their constant names, and a null column stays null instead of
        // failing on name().
        storage.setDkcType(entity.getDkcType() == null ? null : entity.getDkcType().name());
        // The model name is derived from the stored model together with the vendor type and the
        // license PP IDs, not copied from one column.
        storage.setModel(StorageModelUtil.getModelName(entity.getModel(), entity.getVendorType(),
                entity.getLicensePPIds()));
        storage.setSerialNumber(entity.getSerialNumber());
        storage.setCtl1Ip(entity.getGum1Ip());
        storage.setCtl2Ip(entity.getGum2Ip());
        storage.setSvpIp(entity.getSvpIp());
        // restIp and restPort go out as restServerIp and restServerPort, the same fields that the
        // POST above prefers over svpIp.
        storage.setRestServerIp(entity.getRestIp());
        storage.setRestServerPort(entity.getRestPort());
        // Holds zero to two entries: mode 1 first, then mode 2, each only when set. Both are built
        // by LocalStorageDeviceHandler.createCommunicationMode, so the two handlers describe modes
        // the same way.
        List<CommunicationMode> modes = new ArrayList<CommunicationMode>();
        if (entity.getCommunicationMode1() != null) {
            modes.add(LocalStorageDeviceHandler.createCommunicationMode(entity, entity.getCommunicationMode1()));
        }
        if (entity.getCommunicationMode2() != null) {
            modes.add(LocalStorageDeviceHandler.createCommunicationMode(entity, entity.getCommunicationMode2()));
        }
        storage.setCommunicationModes(modes);
        // Uses the same null-safe enum conversion as dkcType.
        storage.setVendorType(entity.getVendorType() == null ? null : entity.getVendorType().name());
        storage.setLicensePPIDs(entity.getLicensePPIds());
        storage.setCipherMode(entity.getCipherMode());
        storage.setCipherPath(entity.getCipherPath());
        return storage;
    }
}
