/*
 * Serves the local copy pair REST resource: a single pair can be read or deleted, a new pair is
 * created through the collection, and split, resync and restore are registered as actions. GET
 * runs synchronously: the query is turned into a LocalPair, a pair manager opens a
 * LocalPairChannel, and GetLocalPairLogic reads the pair through it. POST and DELETE only prepare
 * a LocalPair and hand it to a CreateLocalPairJob or DeleteLocalPairJob, returned in an
 * AsyncHttpResult. Both volumes of a pair are addressed on the storage system the request
 * authenticates to.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.CreateLocalPairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.DeleteLocalPairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.GetLocalPairLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.LocalCopyValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.LocalCopyValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.net.HttpURLConnection;
import java.util.List;

public class LocalCopyPairHandler extends DefaultObjectHandler
{
    /**
     * Column mapping for CliPair, built in the constructor and used by logic.
     */
    private CliFieldMapping.CliJavaMapping<CliPair> defs = null;
    /**
     * One instance serves every GET and is also handed to each CreateLocalPairJob.
     */
    private GetLocalPairLogic logic;
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(LocalCopyPairHandler.class);
    
    public LocalCopyPairHandler(RipManagerContext rip)
    {
        super(RestResourceDef.Objects.LocalCopyPair, rip);
        defs = CliFieldMapping.createCliJavaMapping(CliPair.class);
        logic = new GetLocalPairLogic(defs);
        
        // Single-pair URIs allow only GET and DELETE and the collection URI only POST; no other
        // methods are set up.
        setupMethods(new UriType(NumOfInstance.SINGLE),
                AllowMethod.GET, AllowMethod.DELETE);
        
        setupMethods(new UriType(NumOfInstance.COLLECTION),
                AllowMethod.POST);
        
        // POST and DELETE change pair state, so they run under the handler's lock; GET does not.
        enableLock(AllowMethod.POST, AllowMethod.DELETE);
        
        // The three actions share this handler's resourceType.
        registerAction(new SplitLocalPairAction(rip, resourceType));
        registerAction(new ResyncLocalPairAction(rip, resourceType));
        registerAction(new RestoreLocalPairAction(rip, resourceType));
        
        // The validator is keyed by this class and resource type; ModifyLocalPairAction registers
        // the same key, so handler and actions use the same validator type.
        this.validationManager.registerValidator(new ValidatorTypeInfo(
                LocalCopyPairHandler.class, this.resourceType),
                new LocalCopyValidator());
    }
    
    // GET method (single)
    @Override
    public HttpResult<LocalPair> handleSingleGetMethodSync(RestQuery query)
            throws RipException
    {
        final String METHOD_NAME = "handleSingleGetMethodSync"; //$NON-NLS-1$
        Object[] logParam = { "query=" + query }; //$NON-NLS-1$
        logger.beginMethod(METHOD_NAME, logParam);
        
        // Internal information interpretation
        LocalPair analyzedInfo = PairConstUtil
                .analyzeInputInfoLocalPair(query);
        // Defaults are filled in before the pair manager is created, since the factory receives
        // this model.
        analyzedInfo = PairConstUtil.initDataLocalPair(analyzedInfo);
        
        IPairManager pairManager = PairManagerFactory.createInstance(rip,
                analyzedInfo);
        Authentication pAuth = query.getAuthentication();
        // Stays true until the channel is open, so a ProcessInvocationException can be told apart:
        // one raised while opening becomes a pair-instance error, one raised later is rethrown
        // unchanged.
        boolean isStartError = true;
        try
        {
            // Open the raidcom command console
            try (LocalPairChannel session = pairManager
                    .openLocalPairChannel(pAuth);)
            {
                isStartError = false;
                
                // Get process
                List<LocalPair> pairs = logic.getPair(pairManager, session,
                        analyzedInfo);
                
                // A null list means the pair was not found and gives 404; otherwise only the first
                // pair is returned.
                if(pairs == null)
                {
                    LogMsg msg = RipMessage.get()
                            .REST_COPY_CANNOT_OPERATED(query.getObjectId());
                    throw new RestException(HttpURLConnection.HTTP_NOT_FOUND,
                            msg);
                }
                else
                {
                    // Convert to a friendly name
                    PairConstUtil.changeLocalReplicationTypeIntegerToString(
                            pairs, query);
                    
                    // Return to JSON processing portion
                    return new HttpResult<LocalPair>(
                            HttpURLConnection.HTTP_OK, pairs.get(0));
                }
            }
            catch(ProcessInvocationException e)
            {
                if(isStartError)
                {
                    LogMsg msg = RipMessage.get()
                            .REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(
                                    query.getObjectId());
                    // Reports the failure with a message naming the object ID; the original
                    // exception is not passed on.
                    throw new RestException(msg);
                }
                else
                {
                    throw e;
                }
            }
        }
        finally
        {
            // Runs on every exit, including the RestException paths.
            logger.endMethod(METHOD_NAME);
        }
    }
    
    // Post method
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query)
            throws RipException
    {
        final String METHOD_NAME = "handlePostMethodAsync"; //$NON-NLS-1$
        Object[] logParam = { "query=" + query }; //$NON-NLS-1$
        logger.beginMethod(METHOD_NAME, logParam);
        Authentication pAuth = query.getAuthentication();
        // Local pairs need no second storage session, so the secondary authentication stays null.
        Authentication sAuth = null;
        
        CreateLocalPairJob job = new CreateLocalPairJob(resourceType, rip,
                pAuth, sAuth, query, logic);
        // The body is read as a LocalPair; any device IDs and serial numbers it carries are
        // overwritten by those of the authenticated storage.
        LocalPair newResource = (LocalPair) query.getBodyRootModel();
        newResource.setPvolDeviceId(query.getAuthentication().getStorage()
                .getDevId());
        newResource.setSvolDeviceId(query.getAuthentication().getStorage()
                .getDevId());
        newResource.setPvolSeqNumber(query.getAuthentication().getStorage()
                .getSerialNumber());
        newResource.setSvolSeqNumber(query.getAuthentication().getStorage()
                .getSerialNumber());
        // Initialized before the replication type is read, so the conversion works on the
        // initialized model.
        newResource = PairConstUtil.initDataLocalPair(newResource);
        
        // Convert replication type to integer
        Integer replicationType = PairConstUtil
                .getLocalReplicationTypeInteger(newResource
                        .getReplicationType());
        // The model then holds both the replication type name and its integer code.
        newResource.setReplicationTypeInteger(replicationType);
        
        // setup runs last, after every field is set; this method itself sends no command to the
        // storage system.
        job.setup(newResource);
        
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }
    
    // Delete method
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
            throws RipException
    {
        final String METHOD_NAME = "handleDeleteMethodAsync"; //$NON-NLS-1$
        Object[] logParam = { "query=" + query }; //$NON-NLS-1$
        logger.beginMethod(METHOD_NAME, logParam);
        Authentication pAuth = query.getAuthentication();
        Authentication sAuth = null;
        
        // Get internal information object
        LocalPair analyzedInfo = PairConstUtil
                .analyzeInputInfoLocalPair(query);
        // Initialize the value
        analyzedInfo = PairConstUtil.initDataLocalPair(analyzedInfo);
        
        // Only the serial numbers are set for delete; device IDs are not copied as in POST.
        analyzedInfo.setPvolSeqNumber(query.getAuthentication().getStorage()
                .getSerialNumber());
        analyzedInfo.setSvolSeqNumber(query.getAuthentication().getStorage()
                .getSerialNumber());
        
        // No logic object is passed to the delete job, unlike the create job.
        DeleteLocalPairJob job = new DeleteLocalPairJob(resourceType, rip,
                pAuth, sAuth, query);
        job.setup(analyzedInfo);
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }
    
    @Override
    protected void registerValidationManager()
    {
        // Gives this handler the local-copy validation manager in which the constructor registers
        // its validator.
        this.validationManager = new LocalCopyValidationManager(
                this.resourceType);
    }
}
