/*
 * Adds remote paths by issuing one storage configuration command per template, then returns the
 * object IDs built from the created paths. The handler calls setup with the template list before
 * the job runs. executeJob opens one channel for the whole list. A RaidManagerException whose SSB
 * code is complete propagates as is. Otherwise it becomes a RestException whose message and status
 * come from RemotePathIscsiMsgIdSelector and StatusCodeAnalyser.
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
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * リモートパスを開設する.
 */
public class CreateRemotePathIscsiJob extends DefaultJob {
    /**
     * Null until setup is called; executeJob iterates over it directly.
     */
    private List<CreateRemotePathIscsiTemplate> template;
    private static ICommonLogger logger
    = CommonLoggerFactory.getLogger(CreateRemotePathIscsiJob.class);

    /**
     * コンストラクタ。
     *
     * @param resoruceType
     *            リソースタイプ
     * @param rip
     *            執行マネージャコンテキスト
     * @param auth
     *            認証情報
     * @param query
     *            リクエスト
     */
    public CreateRemotePathIscsiJob(String resoruceType,
            RipManagerContext rip, Authentication auth,
            RestQuery query, GetRemotePathIscsiLogic logic) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * 設定。
     *
     * @param template
     *            テンプレート
     */
    public void setup(List<CreateRemotePathIscsiTemplate> template) {
        this.template = template;
    }

    /*
     * テンプレートごとにリモートパスを作成し、作成したオブジェクトIDを返す。
     */
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        logger.beginMethod(METHOD_NAME);
        // IDs are added in the order of the template list.
        List<String> ret = new ArrayList<String>();

        // msg and statusCode are filled inside the catch but read only after the finally, so the
        // method end is logged before the RestException is raised.
        LogMsg msg = null;
        Boolean isThrowed = false;
        int statusCode = 0;

        // One channel serves every template and is closed before any RestException below is
        // thrown.
        try (IChannel session =  RestUtil.openGeneralChannel(rip, auth);) {
            // An exception on any template ends the loop, and the job then returns no IDs, even
            // for paths already created.
            for (CreateRemotePathIscsiTemplate rcu : template) {
                RemotePathIscsi remotePathIscsiCreated = this.createRemotePathIscsi(session, rcu);
                String remotePathIscsiId = null;
                // createRemotePathIscsi returns a new object whenever its command succeeds, so
                // every template that gets this far yields an ID.
                if (!DataCheckUtils.checkIsNull(remotePathIscsiCreated)) {
                    remotePathIscsiId = RemotePathIscsiObjectIdUtil
                            .makeObjectIdForRemotePathIscsi(remotePathIscsiCreated);
                    ret.add(remotePathIscsiId);
                }

            }
        } catch (RaidManagerException e) {
            RemotePathIscsiMsgIdSelector remotePathIscsiMsgIdSelector = new RemotePathIscsiMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            /* SsbCodeがnullの時はRestExceptionとする */
            if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
                // The analysis runs first; the message and error code read next come from the
                // selector after that step.
                remotePathIscsiMsgIdSelector.errCodeAnalizer();
                msg = remotePathIscsiMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathIscsiMsgIdSelector.getErrorCode());
            } else {
                //SSBCodeがnullではない場合、RestException扱いにはしない.
                isThrowed = true;
                throw e;
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        // A RestException is raised only when the catch recorded a message; on success msg stays
        // null and the IDs are returned.
        if (!isThrowed && msg != null) {
            throw new RestException(statusCode, msg);
        }

        return ret;
    }

    private RemotePathIscsi createRemotePathIscsi(IChannel session,
        CreateRemotePathIscsiTemplate templete) throws RipException  {

        String localPortId = templete.getLocalPortId();
        String remotePortId = templete.getRemotePortId();
        String remoteSerialNumber = templete.getRemoteSerialNumber();
        String remoteStorageTypeId = templete.getRemoteStorageTypeId();
        String remoteIpAddress = templete.getRemoteIpAddress();
        Integer remoteTcpPort = templete.getRemoteTcpPort();

        RemotePathIscsi rcu = new RemotePathIscsi();
        // The serial number is edited for the command using the storage type, while the unedited
        // serial is the one kept on the result.
        String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(remoteStorageTypeId, remoteSerialNumber);
        // With no TCP port the command ends at the IP address; otherwise "-ptcpv", the port and
        // "tcp" are appended.
        if (remoteTcpPort == null) {
            session.createRaidCfg()
            .register(
                    "rtar", "-pport", localPortId,
                    "-prport", remotePortId, "-pcuf",
                    editRemoteSerialNumber, remoteStorageTypeId, "0",
                    "-pipaddr", remoteIpAddress)
            .execute(new int[] { 0 });
        } else {
            session.createRaidCfg()
            .register(
                    "rtar", "-pport", localPortId,
                    "-prport", remotePortId, "-pcuf",
                    editRemoteSerialNumber, remoteStorageTypeId, "0",
                    "-pipaddr", remoteIpAddress, "-ptcpv", remoteTcpPort, "tcp")
            .execute(new int[] { 0 });
        }
        // Only the four key fields are set, since they are what makeObjectIdForRemotePathIscsi
        // builds the ID from; IP address and port are left unset.
        rcu.setLocalPortId(localPortId);
        rcu.setRemotePortId(remotePortId);
        rcu.setRemoteSerialNumber(remoteSerialNumber);
        rcu.setRemoteStorageTypeId(remoteStorageTypeId);
        return rcu;
    }
}
