/*
 * Deletes one remote path with a storage configuration command and returns a one-element list
 * holding the object ID of the deleted path. The ID is rebuilt from the template, not read back
 * from storage. The handler must call setup before the job runs. Errors are handled as in the
 * create job: a RaidManagerException with a complete SSB code is rethrown, and one without becomes
 * a RestException whose message and status come from RemotePathIscsiMsgIdSelector.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.RemotePathIscsiObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * リモートパス単一削除を行うジョブ。
 */
public class DeleteRemotePathIscsiJob extends DefaultJob {
    private static ICommonLogger logger
    = CommonLoggerFactory.getLogger(DeleteRemotePathIscsiJob.class);
    /**
     * Null until setup is called; executeJob dereferences it without a check.
     */
    private DeleteRemotePathIscsiTemplate template;

    /**
     * Constructor
     * @param resoruceType is type of resource
     * @param rip is RipMangerContext
     * @param auth is authentication
     * @param query is rest query
     */
    public DeleteRemotePathIscsiJob(String resoruceType,
            RipManagerContext rip, Authentication auth,
            RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * 設定。
     * @param template テンプレート
     */
    public void setup(DeleteRemotePathIscsiTemplate template) {
        this.template = template;
    }

    /**
     * リモートパスを削除し、削除したオブジェクトIDを返す。
     */
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        String METHOD_NAME = "executeJob";
        Object[] logParam = {"context=" + context};
        logger.beginMethod(METHOD_NAME, logParam);

        // Filled only after the command succeeds, and used only to build the returned ID.
        RemotePathIscsi remotePathIscsi = new RemotePathIscsi();

        // The RestException thrown further down is still inside this block, so the channel is
        // closed on that path as well as on success.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
            List<String> ret = new ArrayList<String>();

            LogMsg msg = null;
            Boolean isThrowed = false;
            int statusCode = 0;

            // Uses the same serial-number edit as the create job, so the command names the remote
            // side in the same form it was created with.
            String editRemoteSerialNumber = RemoteStorageInfoUtils
                    .getEditSerialNumberForRaidManager(
                            template.getRemoteStorageTypeId(),
                            template.getRemoteSerialNumber());

            try {
              // The delete command carries the local and remote ports and the edited serial with
              // the storage type; the IP address plays no part.
              session.createRaidCfg()
            .delete(
                        "rtar",
                        "-pport",
                        template.getLocalPortId(),
                        "-prport",
                        template.getRemotePortId(),
                        "-pcuf",
                        editRemoteSerialNumber,
                        template.getRemoteStorageTypeId(), "0")
            .execute(new int[] { 0 });
            } catch (RaidManagerException raidException) {
                RemotePathIscsiMsgIdSelector remotePathIscsiMsgIdSelector = new RemotePathIscsiMsgIdSelector(raidException);
                SsbCode ssbCode = raidException.getSsbCode();
                // The SSB code counts as missing if the code object or either of its two parts is
                // null; only then is the error translated into a RestException.
                if (raidException.getSsbCode() == null
                        || ssbCode.getSsb1() == null
                        || ssbCode.getSsb2() == null) {
                    // SsbCodeがnullの時はRestExceptionとする.
                    remotePathIscsiMsgIdSelector.errCodeAnalizer();
                    msg = remotePathIscsiMsgIdSelector.getMsg();
                    statusCode = StatusCodeAnalyser
                            .getHttpStatusCode(remotePathIscsiMsgIdSelector
                                    .getErrorCode());
                } else {
                    // SSBCodeがnullではない場合、RestException扱いにはしない.
                    isThrowed = true;
                    throw raidException;
                }
            } finally {
                // The method end is logged here, right after the command, so it comes before the
                // ID is built and before any RestException is raised.
                logger.endMethod(METHOD_NAME);
            }
            // A message exists only if the catch translated an error; on success msg is null and
            // execution goes on to build the ID.
            if (!isThrowed && msg != null) {
                throw new RestException(statusCode, msg);

            }

            // The ID is built from the same four fields the handler copied from the URI's object
            // ID, so it matches the object the request addressed.
            remotePathIscsi.setRemoteSerialNumber(template
                    .getRemoteSerialNumber());
            remotePathIscsi.setRemoteStorageTypeId(template
                    .getRemoteStorageTypeId());
            remotePathIscsi.setLocalPortId(template.getLocalPortId());
            remotePathIscsi.setRemotePortId(template.getRemotePortId());
            ret.add(RemotePathIscsiObjectIdUtil
                    .makeObjectIdForRemotePathIscsi(remotePathIscsi));
            // On success the list always holds exactly one ID.
            return ret;
        }

    }

}
