package com.elbelio.hscs.focus.rip.dmn.notification.mq.publish;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.PublisherSendEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.MqServerInfo;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.broker.MqConnection;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.broker.MqConnectionFactory;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.SynchronizedObjectController;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Class to manage MQ connection of Publish Notification.
 * 
 */
public class PublishingConnectionManager {

    /**
     * One shared instance is built at class load, but it still needs init before any method that
     * reads rip.
     */
    private static PublishingConnectionManager instance = new PublishingConnectionManager();
    private static ICnLogger logger = CnLoggerFactory.getLogger(PublishingConnectionManager.class);
    
    private RipManagerContext rip;
    /**
     * Maps publisherId to its connection. A publisherId may map to a closed placeholder connection
     * rather than being absent.
     */
    private HashMap<String, MqConnection> mqConnections = new HashMap<>();// publisherId, connection
    /**
     * Maps SA_SERIAL to the publisherIds sent for that serial; lists are mutated in place by
     * createCache and deleteCache.
     */
    private HashMap<Integer, List<String>> relationCache = new HashMap<>();// SA_SERIAL, publisherId
    
    private PublishingConnectionManager() {}
    
    /**
     * Per-key lock objects. Methods that lock only on one of these do not take the monitor that the
     * synchronized methods hold, so the two kinds can touch the maps at the same time.
     */
    private SynchronizedObjectController syncObjectCtrl = new SynchronizedObjectController();
    
    /**
     * Initialize this class.<br>
     * 
     * @param rip
     *        RipManagerContext
     */
    public void init(
            RipManagerContext rip) {
        
        // Sets the field on the shared instance, not on this, so calling init through any
        // reference configures the singleton.
        instance.rip = rip;
    }
    
    /**
     * Get instance of this class.
     * 
     * @return Instance of PublishingConnectionManager.
     */
    public static PublishingConnectionManager getInstance(){
        
        return instance;
    }
    
    /**
     * Create new MQ connection and connect the publisherId and SA_SERIAL.<br>
     * 
     * @param publisherId
     *        Publisher identifier
     * @param storage
     *        Storage information
     * @param mqServer
     *        MQ Server information
     * @return MqConnection
     * @throws RipException
     *         RIP Exception
     */
    public synchronized MqConnection createConnection(
            String publisherId,
            StorageInfo storage,
            MqServerInfo mqServer) throws RipException {

        MqConnection connection = mqConnections.get(publisherId);
        if(connection != null){
            // An older connection for the same publisherId is closed before being replaced, so it
            // is not left open once the map entry is overwritten.
            connection.close();// close old connection 
        }
        connection = MqConnectionFactory.createPublishingConnection(mqServer, rip.getEnv().getMqEnv());
        mqConnections.put(publisherId, connection);
        // The relation is written only after the new connection is created, so a failed connect
        // leaves the DB and cache unchanged but the old connection already closed.
        createRelation(publisherId, storage, mqServer);
        return connection;
    }
    
    /**
     * Close and remove the MQ connection and delete the relation between the publisherId and SA_SERIAL.<br>
     * 
     * @param publisherId
     *        Publisher identifier
     * @param storage
     *        Storage information
     * @throws RipException
     *         RIP Exception
     */
    public synchronized void deleteConnection(
            String publisherId,
            StorageInfo storage) throws RipException {
        String METHOD_NAME = "deleteConnection";
        
        MqConnection connection = mqConnections.get(publisherId);
        if(connection == null){
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The connection is already deleted. storage:" + storage.getStorageDeviceId() + ",publisherId:" + publisherId);
            logger.put(METHOD_NAME, msg);
        } else {
            // The entry leaves the map before close runs, so close failing still leaves no entry;
            // the relation is then not deleted because the exception skips it.
            mqConnections.remove(publisherId);
            connection.close();
        }
        // Runs whether or not a connection existed, so DB rows and cache entries are removed even
        // for an already-deleted publisherId.
        deleteRelation(publisherId, storage);
    }

    /**
     * Close the MQ connection without deleting DB data.<br>
     *
     * @param publisherId
     *        Publisher identifier
     * @return True if the connection was already closed, otherwise false
     * @throws RipException
     *         RIP Exception
     */
    public boolean deleteConnectionWithoutDeletingDBData(
    		String publisherId) throws RipException {
        String METHOD_NAME = "deleteConnectionWithoutDeletingDBData";
        
        Object lockKey = syncObjectCtrl.getSyncObject(publisherId);
        synchronized (lockKey) {
        synchronized (this) {
        	MqConnection connection = mqConnections.get(publisherId);

        	// A closed placeholder is stored in every case, so later getMqConnection calls see a
        	// closed connection instead of creating one, and the DB row stays in place for a later
        	// reconnect.
        	MqConnection closedConnection = MqConnectionFactory.createClosedConnection(rip.getEnv().getMqEnv());
        	mqConnections.put(publisherId, closedConnection);

        	// The return value is true both when no connection was registered and when it was
        	// already closed.
        	if(connection == null || ! connection.isOpenConnection()) {
        		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The connection is already closed. publisherId:" + publisherId);
        		logger.put(METHOD_NAME, msg);
        		return true;

        	} else {
        		connection.close();
        		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The connection was closed. publisherId:" + publisherId);
        		logger.put(METHOD_NAME, msg);
        		return false;
        	}
        }
        }
    }

    /**
     * Close all MQ connections
     * 
     * @throws RipException
     *         RIP Exception
     */
    public synchronized void deleteAllConnection() throws RipException{
        // The relation cache is cleared as well; getpublisherIds later rebuilds entries from the
        // DB on demand.
        relationCache.clear();
        
        for (MqConnection connection : mqConnections.values()) {
            connection.close();
        }
        
        mqConnections.clear();
    }
    
    /**
     * Create all MQ connections.
     * 
     * @throws RipException
     *         RIP Exception
     */
    public synchronized void createAllConnection() throws RipException{
        String METHOD_NAME = "createAllConnection";
        
        try(EntityAccessor<PublisherSendEntity> ea = rip.getDbCtrl().openAccessor(PublisherSendEntity.class);) {
            
            List<PublisherSendEntity> publisherSendEntities = ea.find();
            
            for(PublisherSendEntity publisherSendEntity : publisherSendEntities){
                String targetStorageDeviceId = publisherSendEntity.getStorageDeviceId();
                // Rows whose storage device ID is null or no longer in the storage table get no
                // connection and are only logged.
                if(targetStorageDeviceId != null && containsStorageDeviceIdInStorageEntity(targetStorageDeviceId, rip)){
                    createConnectionAndCache(publisherSendEntity);
                } else {
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_INFO("No connection (storage device ID = " + targetStorageDeviceId + ")."));
                }
            }
        }
    }

    /**
     * Create a MQ connection without creating DB data.<br>
     *
     * @param pubList
     *        List of connection information
     */
    public synchronized void createConnectionWithoutCreatingDBdata(List<PublisherSendEntity> pubList) {

        for(PublisherSendEntity publisherSendEntity : pubList){
        	createConnectionAndCache(publisherSendEntity);
        }
    }

    /**
     * Create a MQ connection without creating DB data.<br>
     *
     * @param publisherSendEntity
     *        Publisher message
     */
    private void createConnectionAndCache(PublisherSendEntity publisherSendEntity) {
        String METHOD_NAME = "createConnectionAndCache";

        // An existing entry, even a closed placeholder, is kept as is, so this never replaces or
        // reopens a connection.
        if(mqConnections.get(publisherSendEntity.getPublisherId()) == null){// if there was no connection, create the new one
            MqServerInfo mqServerInfo = new MqServerInfo(
                    publisherSendEntity.getMqServerIp(),
                    publisherSendEntity.getMqServerPort(),
                    publisherSendEntity.getMqServerUserId(),
                    publisherSendEntity.getMqServerUserSecret());
            MqConnection connection = null;
            try {
                connection = MqConnectionFactory.createPublishingConnection(mqServerInfo, rip.getEnv().getMqEnv());
            } catch (RipException e) {
                // A failed connect stores a closed placeholder so the publisherId still has an
                // entry; the error is logged and not rethrown, so one bad server does not stop the
                // rest of the list.
                connection = MqConnectionFactory.createClosedConnection(rip.getEnv().getMqEnv());
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("Failed to create connection (mqServerIp = " + publisherSendEntity.getMqServerIp() + ").");
                logger.put(METHOD_NAME, msg);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
            }
            mqConnections.put(publisherSendEntity.getPublisherId(), connection);
        }
    }
    
    /**
     * Get list of publisherId that related with specified SA_SERIAL.<br>
     * 
     * @param saSerial
     *        SA system identifier
     * @return List of publisherId
     * @throws RipException RIP exception
     */
    public List<String> getpublisherIds(int saSerial) throws RipException{
        // A fresh list is returned, so callers can modify it without touching the cache.
        List<String> publisherIdCaches = new ArrayList<>();
        Object lockKey = syncObjectCtrl.getSyncObject(saSerial);
        synchronized (lockKey) {
        synchronized (this) {
        	// The cache entry is copied, so an entry present but emptied by deleteCache counts as
        	// missing and is reloaded from the DB.
        	if (relationCache.containsKey(saSerial)){
        		publisherIdCaches.addAll(relationCache.get(saSerial));
        	}
        	// With neither a cache entry nor DB rows the serial is an error; an empty list is
        	// never returned or cached.
        	if (publisherIdCaches.isEmpty()) {// It is possible that the cache information has been cleared by a user operation. In case of fetch cache
        		publisherIdCaches.addAll(getPublisherIdfromDB(saSerial));
        		if (publisherIdCaches.isEmpty()){
        			LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR("The publisherIds for serial(" + saSerial + ") do not exist.");
        			throw new RipException(msg);
        		}
        		// A copy is stored in the cache, so the returned list is not changed by later
        		// createCache and deleteCache calls while a caller iterates it.
        		relationCache.put(saSerial, new ArrayList<>(publisherIdCaches));
        	}
        }
        }

        return publisherIdCaches;
    }
    
    /**
     * Get an existing MQ connection.<br>
     * 
     * @param publisherId
     *        Publisher identifier
     * @return Connection
     * @throws RipException
     *         RIP Exception
     */
    public MqConnection getMqConnection(String publisherId) throws RipException{
        Object lockKey = syncObjectCtrl.getSyncObject(publisherId);
        MqConnection connection;
        synchronized (lockKey) {
        synchronized (this) {
        	connection = mqConnections.get(publisherId);
        	// A missing entry is filled with a closed placeholder, so this never returns null and
        	// never opens a connection itself.
        	if(connection == null){
        		// If no connection was registered in the hash map, store a closed(dummy) connection.
        		connection = MqConnectionFactory.createClosedConnection(rip.getEnv().getMqEnv());
        		mqConnections.put(publisherId, connection);
        	}        	
        }
        }
        return connection;
    }

    /**
     * Try to connect MQ Server.<br>
     * 
     * @param publisherId
     *         Publisher identifier
     * @return Connection
     * @throws RipException
     *         RIP Exception
     */
    public MqConnection tryToConnectMqServer(String publisherId) throws RipException{

        Object lockKey = syncObjectCtrl.getSyncObject(publisherId);
        MqConnection connection;
        synchronized (lockKey) {
        	/*
         * Get the MQ Server information.
         */
        	MqServerInfo mqServer = getMqServer(publisherId);
        	/*
         * Attempt to connect the MQ Server.
         */
        	connection = MqConnectionFactory.createPublishingConnection(mqServer, rip.getEnv().getMqEnv());
        	/*
         * Store the new connection to the hash map.
         */
        	synchronized (this) {
        	mqConnections.put(publisherId, connection);
        	}
        }

        return connection;
    }
    
    private MqServerInfo getMqServer(String publisherId) throws RipException{
        String methodName = "getMqServer";
        
        try(EntityAccessor<PublisherSendEntity> ea = rip.getDbCtrl().openAccessor(PublisherSendEntity.class);) {
            
            // Only the first matching row is used if publisher_id has duplicates.
            PublisherSendEntity publisherSendEntity = ea.findFirst("where publisher_id = ?", publisherId);
            
            if (publisherSendEntity == null) {
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The DB record for publisherId (" + publisherId + ") connot be found.");
                logger.put(methodName, msg);
                throw new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
            }
            
            MqServerInfo mqServer = new MqServerInfo(
                    publisherSendEntity.getMqServerIp(),
                    publisherSendEntity.getMqServerPort(),
                    publisherSendEntity.getMqServerUserId(),
                    publisherSendEntity.getMqServerUserSecret());
            
            return mqServer;
        }
    }
    
    /**
     * Get the publisherIds related with saSerial
     * 
     * @param saSerial
     *        SA_SERIAL
     * @return publisherIds
     * @throws RipException
     *         RIP Exception
     */
    private List<String> getPublisherIdfromDB(int saSerial) throws RipException{
        
        List<String> publisherIds = new ArrayList<>();
        
        try(EntityAccessor<PublisherSendEntity> ea = rip.getDbCtrl().openAccessor(PublisherSendEntity.class);) {
            List<PublisherSendEntity> publisherSendEntities = ea.find("where serial_number = ?", saSerial);
            for(PublisherSendEntity publisherSendEntity : publisherSendEntities){
                publisherIds.add(publisherSendEntity.getPublisherId());
            }
            
            return publisherIds;
        }
    }
    
    /**
     * Register the relation between the publisherId and SA_SERIAL.<br>
     * 
     * @param publisherId
     *        Publisher identifier
     * @param storage
     *        Storage Information
     * @param mqServer
     *        MQ Server information
     * @throws RipException RIP exception
     */
    private void createRelation(
            String publisherId,
            StorageInfo storage,
            MqServerInfo mqServer) throws RipException{
        
        // Db
        createDbRelation(publisherId, storage, mqServer);
        
        // Cache
        createCache(publisherId, storage);
    }
    
    /**
     * Register the relation between the publisherId and SA_SERIAL to DB.<br>
     * 
     * @param publisherId
     *        Publisher identifier
     * @param storage
     *        Storage Information
     * @param mqServer
     *         MQ Server information
     * @throws DbException DB exception
     */
    private void createDbRelation(
            String publisherId,
            StorageInfo storage,
            MqServerInfo mqServer) throws DbException{
        
        try(EntityAccessor<PublisherSendEntity> ea = rip.getDbCtrl().openAccessor(PublisherSendEntity.class);) {
            PublisherSendEntity publisherSendEntity = ea.findFirst("where publisher_id = ?", publisherId);
            // A new record is stored with the storage enabled. An existing record has only its MQ
            // server fields rewritten; storage, model and serial stay as first stored.
            if(publisherSendEntity == null){
                // create new record
                publisherSendEntity = new PublisherSendEntity();
                publisherSendEntity.setStorageDeviceId(storage.getStorageDeviceId());
                publisherSendEntity.setModel(storage.getModel());
                publisherSendEntity.setSerialNumber(storage.getSerialNumber());
                publisherSendEntity.setPublisherId(publisherId);
                publisherSendEntity.setMqServerIp(mqServer.getMqServerIp());
                publisherSendEntity.setMqServerPort(mqServer.getMqServerPort());
                publisherSendEntity.setMqServerUserId(mqServer.getMqServerUserId());
                publisherSendEntity.setMqServerUserSecret(mqServer.getMqServerUserSecret());
                publisherSendEntity.setIsStorageEnable(true);// default enabled
                
                ea.insertEntity(publisherSendEntity);
            } else if(!equalMqServerInfo(publisherSendEntity, mqServer)){
                // update record
                publisherSendEntity.setMqServerIp(mqServer.getMqServerIp());
                publisherSendEntity.setMqServerPort(mqServer.getMqServerPort());
                publisherSendEntity.setMqServerUserId(mqServer.getMqServerUserId());
                publisherSendEntity.setMqServerUserSecret(mqServer.getMqServerUserSecret());
                ea.updateEntity(publisherSendEntity);
            }
        }
    }
    
    /**
     * @param publisherSendEntity 
     *        Publisher Message.
     * @param mqServer
     *        MQ Server information
     * @return
     *        EQUAL: True 
     *        NOT EQUAL: False
     */
    private boolean equalMqServerInfo(PublisherSendEntity publisherSendEntity, MqServerInfo mqServer){
        // Compares each stored field to the given value with equals, so a null stored IP, user ID
        // or secret throws NullPointerException here.
        if(    publisherSendEntity.getMqServerIp().equals(mqServer.getMqServerIp())
            && publisherSendEntity.getMqServerPort() == mqServer.getMqServerPort()
            && publisherSendEntity.getMqServerUserId().equals(mqServer.getMqServerUserId())
            && publisherSendEntity.getMqServerUserSecret().equals(mqServer.getMqServerUserSecret())){
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Register the relation between the publisherId and SA_SERIAL to hash map.<br>
     * 
     * @param publisherId
     *        Publisher identifier
     * @param storage
     *        Storage information
     */
    private void createCache(
            String publisherId,
            StorageInfo storage){
        
        // Keyed by serial number only. A publisherId already present is not added twice, so
        // repeated createConnection calls keep one entry.
        List<String> publisherIds = relationCache.get(storage.getSerialNumber());
        
        boolean cacheExist = false;
        if(publisherIds != null){
            for(String publisherIdCache : publisherIds){
                if(publisherIdCache.equals(publisherId)){
                    cacheExist = true;
                }
            }
        }
        if(!cacheExist){
            if(publisherIds == null){
                publisherIds = new ArrayList<>();
            }
            publisherIds.add(publisherId);
            relationCache.put(storage.getSerialNumber(), publisherIds);
        }
    }
    
    /**
     * Delete the relation between the publisherId and SA_SERIAL from DB and hash map.
     * 
     * @param publisherId
     *        Publisher identifier
     * @param storage
     *        Storage information
     * @throws DbException DB exception
     */
    private void deleteRelation(
            String publisherId,
            StorageInfo storage) throws DbException{
        
        // Deletes every row with this publisherId, not just the one for the given storage.
        deleteDbRelation(publisherId);
        deleteCache(publisherId, storage);
    }
    
    private void deleteDbRelation(String publisherId) throws DbException{
        
        try(EntityAccessor<PublisherSendEntity> ea = rip.getDbCtrl().openAccessor(PublisherSendEntity.class);) {
            List<PublisherSendEntity> publisherSendEntities = ea.find("where publisher_id = ?", publisherId);
            Iterator<PublisherSendEntity> itr = publisherSendEntities.iterator();
            while(itr.hasNext()){
                PublisherSendEntity publisherSendEntity = itr.next();
                ea.deleteEntity(publisherSendEntity);
                itr.remove();
            }
        }
    }
    
    private void deleteCache(
            String publisherId,
            StorageInfo storage){
        
        // Only the list for the given storage's serial is searched; an emptied list stays in the
        // map, and getpublisherIds then reloads from the DB.
        List<String> publisherIdCaches = relationCache.get(storage.getSerialNumber());
        if(publisherIdCaches != null){
            Iterator<String> itr = publisherIdCaches.iterator();
            while(itr.hasNext()){
                String publisherIdCache = itr.next();
                if(publisherId.equals(publisherIdCache)){
                    itr.remove();
                }
            }
        }
    }
    
    /**
     * Get all storage information in RIP DB.
     * 
     * @return List of StorageInfo (Related Storage)
     * @throws RipException RipException
     */
    public List<StorageInfo> getRelatedStorages() throws RipException{
        String METHOD_NAME = "getRelatedStorages";
        try(EntityAccessor<PublisherSendEntity> ea = rip.getDbCtrl().openAccessor(PublisherSendEntity.class);) {
            List<PublisherSendEntity> publisherSendEntities = ea.find();
            List<StorageInfo> storageInfoList = new ArrayList<>();

            for(PublisherSendEntity publisherSendEntity : publisherSendEntities){
                String targetStorageDeviceId = publisherSendEntity.getStorageDeviceId();
                if(targetStorageDeviceId != null && containsStorageDeviceIdInStorageEntity(targetStorageDeviceId, rip)){
                    // Keeps one StorageInfo per storage device ID even when several publishers
                    // share it; the first row seen supplies model and serial.
                    if(! isContainedStorageInfo(storageInfoList, publisherSendEntity.getStorageDeviceId())){
                        StorageInfo storageInfo = new StorageInfo(
                                publisherSendEntity.getStorageDeviceId(),
                                publisherSendEntity.getModel(),
                                publisherSendEntity.getSerialNumber());
                        storageInfoList.add(storageInfo);
                    }
                } else {
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_INFO("No storage in DB (storage device ID = " + targetStorageDeviceId + ")."));
                }
            }
            
            return storageInfoList;
        }
    }
    
    private boolean isContainedStorageInfo(List<StorageInfo> storageInfoList, String storageDeviceId){
        for(StorageInfo storageInfo : storageInfoList){
            if(storageInfo.getStorageDeviceId().equals(storageDeviceId)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check whether the SA system exist in the storage entity.
     * 
     * @param storageDeviceId
     *        Storage device identifier(SA_DEVID)
     * @param rip
     *        RIP manager
     * @return True - The SA system exist in the storage entity.<br>
     *         False - The SA system does not exist in the storage entity.
     * @throws RipException RipException
     */
    private boolean containsStorageDeviceIdInStorageEntity(String storageDeviceId, RipManagerContext rip) throws RipException{
        // Reads the whole storage table on every call, so callers looping over rows run one full
        // scan per row.
        try(EntityAccessor<StorageEntity> entity = rip.getDbCtrl().openAccessor(StorageEntity.class);){
            List<StorageEntity> entities = entity.find();
            for(StorageEntity storage : entities){
                // Calling equals on the argument means a null ID would throw; both callers check
                // for null first.
                if(storageDeviceId.equals(storage.getDevId())){
                    return true;
                }
            }
            return false;
        }
    }
}
