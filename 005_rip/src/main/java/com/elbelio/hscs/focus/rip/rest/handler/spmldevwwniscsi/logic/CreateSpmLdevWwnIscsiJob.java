package com.elbelio.hscs.focus.rip.rest.handler.spmldevwwniscsi.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SpmLdevWwnIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registers the server priority manager setting of an LDEV and a WWN or iSCSI name
 * (raidcfg -a reg -o ppc -pkey ldev -pldev N {-pwwn W | -piqn I}), the counterpart of
 * {@link DeleteSpmLdevWwnIscsiJob}.
 */
public class CreateSpmLdevWwnIscsiJob extends DefaultJob {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateSpmLdevWwnIscsiJob.class);

    /**
     * This must be set through setup before executeJob; executeJob reads the name from it first.
     */
    private SpmLdevWwnIscsiObjectIdModel spmLdevWwnIscsiObjectIdModel;

    public CreateSpmLdevWwnIscsiJob(final String resoruceType, final RipManagerContext rip,
            final Authentication auth, final RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * @param spmLdevWwnIscsiObjectIdModel the LDEV ID and the WWN or iSCSI name to register
     */
    public void setup(final SpmLdevWwnIscsiObjectIdModel spmLdevWwnIscsiObjectIdModel) {
        this.spmLdevWwnIscsiObjectIdModel = spmLdevWwnIscsiObjectIdModel;
    }

    /**
     * @return the object ID of the registered setting
     */
    @Override
    public List<String> executeJob(final JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        logger.beginMethod(METHOD_NAME, new Object[] {"context=" + context});

        // The channel is closed on return and on any exception.
        try (IChannel channel = RestUtil.openGeneralChannel(this.rip, this.auth)) {
            List<String> ret = new ArrayList<String>();
            String name = this.spmLdevWwnIscsiObjectIdModel.getWwnOrIscsiName();
            // The options are built in this order: -pkey ldev -pldev <LDEV ID>, then -pwwn or
            // -piqn, then the name. For example, LDEV 100 with name 50060e8012345678 gives "-pkey
            // ldev -pldev 100 -pwwn 50060e8012345678".
            List<Object> commandList = new ArrayList<Object>();
            commandList.add("-pkey");
            commandList.add("ldev");
            commandList.add("-pldev");
            commandList.add(String.valueOf(this.spmLdevWwnIscsiObjectIdModel.getLdevId()));
            // Same choice as the deletion: 16 hex digits are a WWN, an iqn./eui. name an iSCSI name.
            if (Pattern.matches("[0-9a-fA-F]{16}", name)) {
                commandList.add("-pwwn");
            } else if (Pattern.matches("iqn(\\.[.a-zA-Z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})", name)) {
                commandList.add("-piqn");
            }
            commandList.add(name);
            try {
                channel.createRaidCfg().register("ppc", commandList.toArray()).execute(0);
                // The object ID is added only after the register command returns without a
                // RaidManagerException.
                ret.add(FwUtil.createObjectId(this.spmLdevWwnIscsiObjectIdModel));
            } catch (RaidManagerException e) {
                RestExceptionUtil.throwException(e);
            }
            logger.endMethod(METHOD_NAME);
            return ret;
        }
    }
}
