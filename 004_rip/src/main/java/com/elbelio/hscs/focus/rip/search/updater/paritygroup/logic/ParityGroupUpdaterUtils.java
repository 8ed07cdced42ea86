/*
 * Reads a single parity group from the storage system for the search updater, keyed by the parity
 * group id in the given object id model. A general channel stays open while a GetParityGroupLogic,
 * built from the CliParityGroup field mapping, runs the lookup with a query holding the caller's
 * authentication and storage. The result comes back as is, or as null when DataCheckUtils reports
 * it null.
 */
package com.elbelio.hscs.focus.rip.search.updater.paritygroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic.GetParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

/**
 * Parity group updater utility
 */
public class ParityGroupUpdaterUtils {

    /**
     * Create Parity group from CLI.
     * @param ripContext RIP manager context
     * @param restAuth RestAuthentication
     * @param parityGroupObjectIdModel object id model for parity group
     * @return ParityGroup
     * @throws RipException Any Exception occurrences
     */
    public static ParityGroup getParityGroup(
            RipManagerContext ripContext,
            RestAuthentication restAuth,
            ParityGroupObjectIdModel parityGroupObjectIdModel
            ) throws RipException {

        ParityGroup parityGroup = null;
        // Try-with-resources closes the channel even when the lookup throws. The channel is never
        // passed to the logic, so it only stays open for the call.
        try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {
            // The field mapping is rebuilt on each call and given to the logic.
            CliFieldMapping.CliJavaMapping<CliParityGroup> defs =
                    CliFieldMapping.createCliJavaMapping(CliParityGroup.class);
            GetParityGroupLogic logic = new GetParityGroupLogic(defs);

            // The query takes both the authentication and its storage, so the lookup targets the
            // same storage as the channel.
            RestQuery query = new RestQuery();
            query.setRestAuthentication(restAuth);
            query.setStorage(restAuth.getStorage());
            parityGroup =
                    logic.getParityGroup(ripContext,
                                         query,
                                         parityGroupObjectIdModel.getParityGroupId(),
                                         false);
        }

        // check and return
        if (DataCheckUtils.checkIsNull(parityGroup)) {
            // Callers must handle null.
            return null;

        } else {
            return parityGroup;
        }
    }
}
