/*
 * Handles a local copy-group update action in two steps. getDataObject first validates the query
 * and builds a LocalPair from it. It then opens a local pair channel to confirm the group's pairs
 * can be read, turning failures into 404 or 412, and leaves the returned body to the base class.
 * invokeAsync copies the options for the action name from the request template onto a LocalPair
 * and queues a ModifyLocalPairJob with the operation fixed at construction.
 * registerValidationManager supplies the LocalCopyValidationManager, and the constructor adds a
 * LocalCopyValidator to it.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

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
import com.elbelio.hscs.focus.rip.rest.handler.pair.LocalCopyPairHandler;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;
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

import java.util.List;

/**
 * Copy group (Local type) action class for the update 
 *
 */
public abstract class ModifyLocalCopyGroupAction extends DefaultAction {
    
    /**
     * Operation given to every ModifyLocalPairJob this action sets up; assigned once in the
     * constructor.
     */
    private PairOperation operation;
    
    
    /**
     * Constructor
     * 
     * @param definition rest action model definition
     * @param rip RipManagerContext
     * @param resourceType resource type
     * @param operation operation type
     */
    protected ModifyLocalCopyGroupAction(RestActionModelDef<?, ?, ?> definition, RipManagerContext rip,
            String resourceType, PairOperation operation) {
        super(definition, rip, resourceType);
        this.operation = operation;
        // Dereferences validationManager right after super returns, so that field must already be
        // set by then; the validator is keyed by LocalCopyPairHandler plus this resource type.
        validationManager.registerValidator(new ValidatorTypeInfo(LocalCopyPairHandler.class,
                resourceType), new LocalCopyValidator());
    }
    
    
    @Override
    public <T extends TemplateBodyModelBase> T getDataObject(RestQuery query) throws RipException {
        Authentication pAuth = query.getAuthentication();
        ValidationInfo validationInfo = ValidatorUtil.createValidationInfo(query);
        // Validation runs before any pair data is parsed or a channel is opened, so bad input
        // fails without touching storage.
        validate(validationInfo);
        
        LocalPair analyzedInfo = PairConstUtil.analyzeInputInfoLocalGroup(query);
        // The object returned by initDataLocalPair is kept, not the one passed in.
        analyzedInfo = PairConstUtil.initDataLocalPair(analyzedInfo);
        IPairManager pairManager = PairManagerFactory.createInstance(rip, analyzedInfo);
        
        // Stays true only if openLocalPairChannel itself throws, which lets the catch tell a
        // channel start failure apart from one inside the block.
        boolean isStartError = true;
        try {
            // try-with-resources closes the channel on every exit, including the 412 thrown below.
            try (LocalPairChannel session = pairManager.openLocalPairChannel(pAuth)) {
                isStartError = false;
                GetLocalPairLogic pairLogic = new GetLocalPairLogic(
                        CliFieldMapping.createCliJavaMapping(CliPair.class));
                
                List<LocalPair> pairs = pairLogic.getPair(pairManager, session, analyzedInfo);
                // Only a null list means the group cannot be operated on; an empty list passes
                // this check.
                if (pairs == null) {
                    LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED(query.getObjectId());
                    throw new RestException(412, msg);
                }
                
            }
        } catch (ProcessInvocationException e) {
            // Example: if opening the channel throws a ProcessInvocationException, the flag is
            // still true and the client gets 404; if getPair throws one, the flag is false and the
            // original exception is rethrown unchanged.
            if (isStartError) {
                LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(
                        query.getObjectId());
                throw new RestException(404, msg);
            } else {
                throw e;
            }
        }
        
        // The pair lookup only guards this call; its list is discarded and the base class builds
        // the returned object.
        return super.getDataObject(query);
    }
    
    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        Authentication pAuth = query.getAuthentication();
        Authentication sAuth = null;
        // Assumes the body root is an ActionTemplateBodyModel whose parameters implement
        // ModifyPairTemplate; otherwise the cast throws ClassCastException.
        ModifyPairTemplate template =
                (ModifyPairTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
        
        LocalPair pair = PairConstUtil.analyzeInputInfoLocalGroup(query);
        String actionName = query.getRequestData().getActionName();
        
        // "split" reads quick mode, copy pace and force-suspend from SplitLocalPairTemplate; any
        // other action name is treated as ResyncRestoreLocalPairTemplate, which supplies only
        // quick mode and copy pace.
        if ("split".equals(actionName)) {
            pair.setQuickMode(((SplitLocalPairTemplate) template).getQuickMode());
            pair.setCopyPace(((SplitLocalPairTemplate) template).getCopyPace());
            pair.setForceSuspend(((SplitLocalPairTemplate) template).getForceSuspend());
            
        } else {
            pair.setQuickMode(((ResyncRestoreLocalPairTemplate) template).getQuickMode());
            pair.setCopyPace(((ResyncRestoreLocalPairTemplate) template).getCopyPace());
        }
        
        // Initialisation follows the copy of template values, the same analyse-then-init order as
        // in getDataObject.
        pair = PairConstUtil.initDataLocalPair(pair);
        
        // The job is only built and set up here; wrapping it in AsyncHttpResult leaves running it
        // to the async handler.
        ModifyLocalPairJob job = new ModifyLocalPairJob(resourceType, rip, pAuth, sAuth, query);
        job.setup(pair, operation);
        
        return new AsyncHttpResult(job);
    }
    
    @Override
    protected void registerValidationManager() {
        // Replaces the manager with the local-copy one that the constructor then adds
        // LocalCopyValidator to.
        this.validationManager = new LocalCopyValidationManager(resourceType);
    }
}
