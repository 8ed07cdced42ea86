/*
 * Subclasses fix one PairOperation through the constructor and share the rest of the flow.
 * getDataObject reads the pair through a fresh GetLocalPairLogic on a LocalPairChannel that is
 * closed again before the base class builds the data object. invokeAsync copies the action
 * parameters into a LocalPair, reading the split template for the action named "split" and the
 * resync/restore template for every other name, and passes the pair with the operation to
 * ModifyLocalPairJob.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.GetLocalPairLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ModifyLocalPairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ModifyPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ResyncRestoreLocalPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.SplitLocalPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.LocalCopyValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.LocalCopyValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Abstract base for the local pair split/resync/restore actions.
 * 
 * getDataObject validates the request and checks that the pair given in the
 * query exists.
 * 
 * invokeAsync creates a ModifyLocalPairJob for the operation of the subclass.
 */
public abstract class ModifyLocalPairAction extends DefaultAction
{
    /**
     * Set once per subclass and handed unchanged to every job this action creates.
     */
    private PairOperation operation;
    
    // constructor
    protected ModifyLocalPairAction(RestActionModelDef<?, ?, ?> def,
            RipManagerContext rip, String resourceType,
            PairOperation operation)
    {
        super(def, rip, resourceType);
        this.operation = operation;
        // Same key and validator type as LocalCopyPairHandler registers, so the actions validate
        // with the handler's validator.
        this.validationManager.registerValidator(new ValidatorTypeInfo(
                LocalCopyPairHandler.class, this.resourceType),
                new LocalCopyValidator());
    }
    
    // Overriding
    @Override
    public <T extends TemplateBodyModelBase> T getDataObject(RestQuery query)
            throws RipException
    {
        Authentication pAuth = query.getAuthentication();
        
        // Validate the request
        ValidationInfo info = ValidatorUtil.createValidationInfo(query);
        // Validation runs before the channel is opened, so an invalid request fails without any
        // storage access.
        validate(info);
        
        // Get internal information object
        LocalPair analyzedInfo = PairConstUtil
                .analyzeInputInfoLocalPair(query);
        // Initialize the value
        analyzedInfo = PairConstUtil.initDataLocalPair(analyzedInfo);
        
        IPairManager pairManager = PairManagerFactory.createInstance(rip,
                analyzedInfo);
        // Separates a failure to open the channel, reported as 404, from a failure while reading,
        // which is rethrown.
        boolean isStartError = true;
        // Open the raidcom command console
        try (LocalPairChannel session = pairManager
                .openLocalPairChannel(pAuth);)
        {
            isStartError = false;
            
            // A new mapping and logic object are built on each call.
            GetLocalPairLogic pairLogic = new GetLocalPairLogic(
                    CliFieldMapping.createCliJavaMapping(CliPair.class));
            // Get process
            List<LocalPair> pairs = pairLogic.getPair(pairManager, session,
                    analyzedInfo);
            
            // A missing pair gives 412 Precondition Failed here, where the handler's GET gives 404
            // for the same result.
            if(pairs == null)
            {
                LogMsg msg = RipMessage.get()
                        .REST_COPY_CANNOT_OPERATED(query.getObjectId());
                throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED,
                        msg);
            }
        }
        catch(ProcessInvocationException e)
        {
            if(isStartError)
            {
                LogMsg msg = RipMessage.get()
                        .REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(query
                                .getObjectId());
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }
            else
            {
                throw e;
            }
        }
        
        // Reached only when the pair exists; the channel is already closed by then.
        return super.getDataObject(query);
    }
    
    // Overriding
    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException
    {
        Authentication pAuth = query.getAuthentication();
        // No second session is used for local pairs.
        Authentication sAuth = null;
        
        // Get the value from the template
        ModifyPairTemplate template = (ModifyPairTemplate) ((ActionTemplateBodyModel) query
                .getBodyRootModel()).getParameters();
        // LocalPair
        LocalPair pair = PairConstUtil.analyzeInputInfoLocalPair(query);
        
        /*
         * Change the processing depending on the contents of action
         */
        String actionName = query.getRequestData().getActionName();
        // Any action name other than "split" is read as resync or restore, so the body must then
        // hold a ResyncRestoreLocalPairTemplate for the cast to succeed.
        if("split".equals(actionName)) //$NON-NLS-1$
        {
            // SplitLocalPairTemplate
            pair.setQuickMode(((SplitLocalPairTemplate) template)
                    .getQuickMode());
            pair.setCopyPace(((SplitLocalPairTemplate) template).getCopyPace());
            pair.setForceSuspend(((SplitLocalPairTemplate) template)
                    .getForceSuspend());
        }
        else
        {
            // ResyncRestoreLocalPairTemplate
            pair.setQuickMode(((ResyncRestoreLocalPairTemplate) template)
                    .getQuickMode());
            pair.setCopyPace(((ResyncRestoreLocalPairTemplate) template)
                    .getCopyPace());
            
            // Do not set forceSuspend
        }
        
        // Initialize the value
        pair = PairConstUtil.initDataLocalPair(pair);
        
        // The pair handed to the job was initialized after the template values were copied into
        // it, so initialization sees the request's settings.
        ModifyLocalPairJob job = new ModifyLocalPairJob(resourceType, rip,
                pAuth, sAuth, query);
        // The operation fixed by the subclass tells the job which change to apply to the pair.
        job.setup(pair, operation);
        
        return new AsyncHttpResult(job);
    }
    
    @Override
    protected void registerValidationManager()
    {
        // Same validation manager type as LocalCopyPairHandler uses.
        this.validationManager = new LocalCopyValidationManager(
                this.resourceType);
    }
}
