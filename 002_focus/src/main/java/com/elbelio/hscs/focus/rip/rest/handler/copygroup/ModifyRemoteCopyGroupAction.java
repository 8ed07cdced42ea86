/*
 * Handles a remote copy-group update action by building the action template shown to clients and
 * by queueing the update job. getCustomActionTemplateObject validates the query, reads the group's
 * current remote pairs through a RemotePairChannel and derives from them which template fields
 * apply. It fills an ActionTemplateObject with defaults from a fresh template instance, except
 * replicationType, which comes from the first pair. invokeAsync copies split or resync options
 * from the request template onto a RemotePair and queues a ModifyRemotePairJob with the operation
 * fixed at construction. Validation goes through a RemoteCopyValidationManager that carries a
 * RemoteCopyValidator.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;
import com.elbelio.hscs.focus.rip.rest.handler.pair.RemoteCopyPairHandler;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.GetRemotePairLogic;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ModifyPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ModifyRemotePairJob;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ResyncRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.SplitRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.List;
import java.util.Map;

/**
 * Copy group (Remote type) action class for the update 
 *
 */
public abstract class ModifyRemoteCopyGroupAction extends DefaultAction {
    
    /**
     * Operation given to every ModifyRemotePairJob this action sets up; assigned once in the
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
    protected ModifyRemoteCopyGroupAction(RestActionModelDef<?, ?, ?> definition,
            RipManagerContext rip, String resourceType, PairOperation operation) {
        super(definition, rip, resourceType);
        this.operation = operation;
        // Dereferences validationManager right after super returns, so that field must already be
        // set; the validator is keyed by RemoteCopyPairHandler plus this resource type.
        validationManager.registerValidator(new ValidatorTypeInfo(RemoteCopyPairHandler.class,
                resourceType), new RemoteCopyValidator());
    }
    
    
    @Override
    public ActionTemplateObject getCustomActionTemplateObject(RestQuery query)
            throws RipException {
        ActionTemplateObject ato = null;
        
        Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
        // A fresh instance, so every field put into the template below carries its default value
        // except replicationType.
        TemplateBodyModelBase instance = ReflectionUtil.newInstance(clazz);
        Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(clazz);
        // With no accessors the method returns null before validating the query or opening any
        // channel.
        if (accessors == null) {
            return null;
        }
        
        Authentication pAuth = query.getAuthentication();
        ValidationInfo validationInfo = ValidatorUtil.createValidationInfo(query);
        validate(validationInfo);
        
        RemotePair analyzedInfo = PairConstUtil.analyzeInputInfoRemoteGroupObjectId(query);
        analyzedInfo = PairConstUtil.initDataRemotePair(analyzedInfo);
        // The lookup uses replication type integer 1 whatever the request holds; the type actually
        // reported comes from the fetched pairs.
        analyzedInfo.setReplicationTypeInteger(1);
        RestUtil.getRemoteStorageInfo(rip, analyzedInfo.getLocalStorageDeviceId(),
                analyzedInfo.getRemoteStorageDeviceId());
        // The manager is built from the analysed pair after the storage-info call for its local
        // and remote device IDs.
        IPairManager pairManager = PairManagerFactory.createRemoteInstance(rip, analyzedInfo);
        
        // Stays true only if openRemotePairChannel throws; the catch uses it to pick 404 over
        // rethrowing.
        boolean isStartError = true;
        String[] actionTemplateAttribute = null;
        List<RemotePair> pairs = null;
        try {
            // try-with-resources closes the channel on every exit, including the 412 below.
            try (RemotePairChannel session = pairManager.openRemotePairChannel(pAuth, query)) {
                isStartError = false;
                GetRemotePairLogic pairLogic = new GetRemotePairLogic(
                        CliFieldMapping.createCliJavaMapping(CliRemotePair.class), rip);
                
                pairs = pairLogic.getPair(pairManager, session, analyzedInfo);
                // Only a null list means the group cannot be operated on; an empty list passes
                // this check.
                if (pairs == null) {
                    LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED(query.getObjectId());
                    throw new RestException(412, msg);
                }
                
                // The applicable attribute names are derived from the fetched pairs and the query
                // while the channel is still open.
                actionTemplateAttribute = PairConstUtil.createActionTemplateAttribute(pairs, query);
                
            }
        } catch (RipException e) {
            // Catches any RipException, but maps it to 404 only when the channel failed to start
            // and PairConstUtil classes it as a remote pair-instance start failure; everything
            // else is rethrown as is.
            if (isStartError && PairConstUtil.isRemotePairInstanceStartFailure(e)) {
                LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(
                        query.getObjectId());
                throw new RestException(404, msg);
            } else {
                throw e;
            }
        }
        
        // Converts the fetched pairs' replication types to string form before the first pair's
        // value is copied into the template.
        PairConstUtil.changeRemoteReplicationTypeIntegerToString(pairs, query);
        // Example: with attributes {"replicationType","copyPace"}, only those two non-ignored
        // fields are added, replicationType taken from the first pair and copyPace from the fresh
        // instance. If nothing matches, ato stays null and null is returned.
        for (Map.Entry<String, BeanUtil.Accessor> entry : accessors.entrySet()) {
            String fieldName = entry.getKey();
            BeanUtil.Accessor accessor = entry.getValue();
            if (accessor != null && accessor.findAnnotation(ActionTemplateIgnore.class) == null) {
                // The match uses the accessor's field name, while the entry is stored under the
                // map key.
                if (isTemplateItem(accessor.getField().getName(), actionTemplateAttribute)) {
                    Object obj = ReflectionUtil.invoke(accessor.getGetter(), instance);
                    if (ato == null) {
                        ato = new ActionTemplateObject();
                    }
                    if ("replicationType".equals(fieldName)) {
                        // Reads the first fetched pair, so this path needs at least one pair in
                        // the list.
                        ato.put(fieldName, pairs.get(0).getReplicationType());
                    } else {
                        ato.put(fieldName, obj);
                    }
                }
            }
        }
        
        return ato;
    }
    
    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        Authentication pAuth = query.getAuthentication();
        Authentication sAuth = null;
        // Assumes the body root is an ActionTemplateBodyModel whose parameters implement
        // ModifyPairTemplate; otherwise the cast throws ClassCastException.
        ModifyPairTemplate template =
                (ModifyPairTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
        
        RemotePair pair = PairConstUtil.analyzeInputInfoRemoteGroupObjectId(query);
        String actionName = query.getRequestData().getActionName();
        
        // "split" reads replication type, S-VOL access and operation modes, P-VOL write protect
        // and data suspend from SplitRemotePairTemplate; any other action name is treated as
        // ResyncRemotePairTemplate.
        if ("split".equals(actionName)) {
            // The template carries the replication type in its request form; PairConstUtil
            // converts it to the integer the pair stores.
            Integer replicationType = PairConstUtil.getRemoteReplicationTypeInteger(
                    ((SplitRemotePairTemplate) template).getReplicationType());
            pair.setReplicationTypeInteger(replicationType);
            pair.setSvolAccessMode(((SplitRemotePairTemplate) template).getSvolAccessMode());
            pair.setSvolOperationMode
                (((SplitRemotePairTemplate) template).getSvolOperationMode());
            pair.setDoPvolWriteProtect(((SplitRemotePairTemplate) template).getDoPvolWriteProtect());
            pair.setDoDataSuspend(((SplitRemotePairTemplate) template).getDoDataSuspend());
            
        } else {
            // The resync branch sets failback, MU number, swap, consistency-group, copy pace and
            // fence level options instead of the split ones.
            Integer replicationType = PairConstUtil.getRemoteReplicationTypeInteger(
                    ((ResyncRemotePairTemplate) template).getReplicationType());
            pair.setReplicationTypeInteger(replicationType);
            pair.setDoFailback(((ResyncRemotePairTemplate) template).getDoFailback());
            pair.setFailbackMuNumber(((ResyncRemotePairTemplate) template).getFailbackMuNumber());
            pair.setDoSwapSvol(((ResyncRemotePairTemplate) template).getDoSwapSvol());
            pair.setDoSwapPvol(((ResyncRemotePairTemplate) template).getDoSwapPvol());
            pair.setIsConsistencyGroup(((ResyncRemotePairTemplate) template).getIsConsistencyGroup());
            pair.setConsistencyGroupId(((ResyncRemotePairTemplate) template).getConsistencyGroupId());
            pair.setCopyPace(((ResyncRemotePairTemplate) template).getCopyPace());
            pair.setFenceLevel(((ResyncRemotePairTemplate) template).getFenceLevel());
        }
        
        // Initialisation follows the copy of template values; the returned object is kept.
        pair = PairConstUtil.initDataRemotePair(pair);
        
        // The job is only built and set up here; wrapping it in AsyncHttpResult leaves running it
        // to the async handler.
        ModifyRemotePairJob job = new ModifyRemotePairJob(resourceType, rip, pAuth, sAuth, query);
        job.setup(pair, operation);
        
        return new AsyncHttpResult(job);
    }
    
    @Override
    protected void registerValidationManager() {
        // Replaces the manager with the remote-copy one that the constructor then adds
        // RemoteCopyValidator to.
        this.validationManager = new RemoteCopyValidationManager(resourceType);
    }
    
    /**
     * Checks whether the target is one of the template attributes
     * 
     * @param target String
     * @param templateAttr String[]
     * @return the search results
     */
    protected boolean isTemplateItem(String target, String[] templateAttr) {
        
        // Linear, case-sensitive exact search; an empty array gives false, and a null target never
        // matches because equals(null) is false.
        for (String listItem : templateAttr) {
            if (listItem.equals(target)) {
                return true;
            }
        }
        
        return false;
    }
}
