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
 * LM Unit DeleteSpmLdevWwnIscsiJob class.<br/>
 * This class executes deletion of spm ldev WWN/iSCSI.
 */
public class DeleteSpmLdevWwnIscsiJob extends DefaultJob {

    /**
     * Common logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteSpmLdevWwnIscsiJob.class);

    /**
     * SpmLdevWwnIscsiObjectIdModel.
     */
    private SpmLdevWwnIscsiObjectIdModel spmLdevWwnIscsiObjectIdModel;

    /**
     * Constructor.
     *
     * @param resoruceType Resource type
     * @param rip RIP manager context
     * @param auth Authentication
     * @param query RESTful query
     */
    public DeleteSpmLdevWwnIscsiJob(final String resoruceType,
            final RipManagerContext rip,
            final Authentication auth,
            final RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * Method which set each object.
     *
     * @param spmLdevWwnIscsiObjectIdModel spmLdev WWN/iSCSI object ID model
     */
    public void setup(final SpmLdevWwnIscsiObjectIdModel spmLdevWwnIscsiObjectIdModel) {
        this.spmLdevWwnIscsiObjectIdModel = spmLdevWwnIscsiObjectIdModel;
    }

    /**
     * Executes deletion of spm ldev WWN/iSCSI.
     *
     * @param context Job context
     * @return Object ID
     * @throws RipException Thrown when error occurs
     */
    @Override
    public List<String> executeJob(final JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        Object[] logParam;
        logParam = new Object[] {"context=" + context};
        logger.beginMethod(METHOD_NAME, logParam);

        // The channel is closed by try-with-resources on every path, including when an exception
        // is rethrown.
        try (IChannel channel = RestUtil.openGeneralChannel(this.rip, this.auth)) {
            List<String> ret = new ArrayList<String>();
            List<String> commandList = new ArrayList<String>();

            String ldevId = String.valueOf(this.spmLdevWwnIscsiObjectIdModel.getLdevId());
            // This value goes into the command unchanged. The pattern checks below use the raw
            // getter, so a null value becomes "null" here but makes Pattern.matches throw.
            String hostWwnOrIscsiName = String.valueOf(this.spmLdevWwnIscsiObjectIdModel.getWwnOrIscsiName());

            try {
                // Set pkey, pldev
                commandList.add("-pkey");
                commandList.add("ldev");
                commandList.add("-pldev");
                commandList.add(ldevId);

                // Set pwwn / piqn
                // Determine whether specify WWN or iSCSI name.
                if (Pattern.matches("[0-9a-fA-F]{16}", this.spmLdevWwnIscsiObjectIdModel.getWwnOrIscsiName())) {
                    commandList.add("-pwwn");
                } else if (Pattern.matches("iqn(\\.[.a-zA-Z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})",
                        this.spmLdevWwnIscsiObjectIdModel.getWwnOrIscsiName())) {
                    commandList.add("-piqn");
                }
                commandList.add(hostWwnOrIscsiName);

                // Delete spm ldev WWN / iSCSI
                channel.createRaidCfg().delete("ppc", commandList.toArray()).execute(0);

                // Put object ID
                String spmLdevWwnIscsiId = FwUtil.createObjectId(this.spmLdevWwnIscsiObjectIdModel);
                ret.add(spmLdevWwnIscsiId);
            } catch (RaidManagerException e) {
                // Raid manager errors are handed to RestExceptionUtil, so endMethod is not logged
                // on that path.
                RestExceptionUtil.throwException(e);
            }
            logger.endMethod(METHOD_NAME);
            return ret;
        }
    }

}
