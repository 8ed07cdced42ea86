/*
 * Builds the command-line requests for a remote pair: buildCreateCommand turns the request's
 * replication type, fence level, consistency group and copy options into a PairCreate, and
 * buildDeleteCommand turns the keep-using-svol choice into a PairSplit. Both start from the
 * IChannel passed in, which creates the command object and supplies the LDEV group used as the
 * primary volume. Group name, pair name, copy pace and the RemotePair request come from fields
 * inherited from PairManager. buildCreateCommand can also set the inherited isConsistencyGroup
 * flag, so later reads of that field see the choice it made.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairCreate;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairSplit;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerCli;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.PairFenceLevel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.Locale;

/**<pre>
 * Remote Pairを構成するための情報を保持し、設定ファイルの情報を元にRM操作を行うクラスです。 
 * <p>
 * [CLASS NAME]
 * {@linkplain com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerRemotePair}
 *
 * [DESCRIPTION]
 * Remote Pairを構成するための情報を保持し、設定ファイルの情報を元にRM操作を行うクラスです。
 * <p>
 *
 * </pre>
 */

public class PairManagerRemotePair extends PairManager {

    /**
     * コンストラクタ
     * 
     * @param resource_rip
     *            ラップしているRIPManagerContext
     * @param inputParam
     *            入力パラメータ
     */
    public PairManagerRemotePair(RipManagerContext resource_rip,
        RemotePair inputParam) {
        super(resource_rip, inputParam);
        // Both command builders pick their exchange type from this flag, so with it set to true
        // they ask the channel for an "H" command.
        this.isRemote = true;
    }


    @Override
    protected PairCreate buildCreateCommand(IChannel rmInstance) {

        String exType = isRemote ? "H" : "M";
        // Replication type 1, 2 or 3 chooses the fence level below; any other value adds no fence
        // option.
        int copyType = remotePair.getReplicationTypeInteger();
        PairCreate pairCreate = rmInstance.createPairCreate(exType);
        // With no pair name the command targets the whole copy group; otherwise it names the
        // single pair in that group.
        if (pairName == null) {
            pairCreate.group(copyGroupName).pvol(rmInstance.getInstance().getConfig().getLdevGroup());
        } else {
            pairCreate.group(copyGroupName).pair(pairName).pvol(rmInstance.getInstance().getConfig().getLdevGroup());
        }

        if (copyPace != null) {
            pairCreate.copyPace(String.valueOf(copyPace));
        }
        pairCreate.pvol(rmInstance.getInstance().getConfig().getLdevGroup());

        // replicationType=2で整合性グループIDが指定された場合は整合性グループとして扱う
        if (copyType == 2 && consistencyGroupId != null) {
            isConsistencyGroup = true;
        }

        if (!isConsistencyGroup) {
            switch (copyType) {
                case 1:
                    // Synchronous pairs (type 1) need an explicit fence level, because it is read
                    // without a null guard on the next line.
                    Assert.check(remotePair.getFenceLevel() != null);
                    // Lowercasing with Locale.ENGLISH lets "DATA", "Data" and "data" all match the
                    // case labels, whatever the default locale is.
                    String mode = remotePair.getFenceLevel().toLowerCase(Locale.ENGLISH);
                    switch (mode) {
                        case "data":
                            pairCreate.fence(PairFenceLevel.DATA);
                            break;
                        case "never":
                            pairCreate.fence(PairFenceLevel.NEVER);
                            break;
                        case "status":
                            pairCreate.fence(PairFenceLevel.STATUS);
                            break;
                        // A fence string other than data, never or status leaves the command with
                        // no fence option.
                        default:

                            break;
                    }
                    break;
                case 2:
                    pairCreate.fence(PairFenceLevel.ASYNC);
                    break;
                case 3:
                    pairCreate.fence(PairFenceLevel.NEVER);
                    break;
                default:
                    break;
            }
        } else {

            // The ID stays an empty string when the flag was already true but no
            // consistencyGroupId was given.
            String consistency_gr = "";
            if (consistencyGroupId != null) {
                consistency_gr = String.valueOf(consistencyGroupId);
            }

            switch (copyType) {
                case 1:
                    Assert.check(remotePair.getFenceLevel() != null);
                    String mode = remotePair.getFenceLevel().toLowerCase(Locale.ENGLISH);
                    switch (mode) {
                        case "data":
                            pairCreate.fence(PairFenceLevel.DATA, consistency_gr);
                            break;
                        case "never":
                            pairCreate.fence(PairFenceLevel.NEVER, consistency_gr);
                            break;
                        case "status":
                            pairCreate.fence(PairFenceLevel.STATUS, consistency_gr);
                            break;
                        default:

                            break;
                    }
                    break;
                case 2:
                    pairCreate.fence(PairFenceLevel.ASYNC, consistency_gr);
                    break;
                case 3:
                    pairCreate.fence(PairFenceLevel.NEVER, consistency_gr);
                    break;
                default:
                    break;
            }
        }

        // Initial copy option
        if (!remotePair.getDoInitialCopy()) {
            // The copy option is only switched off when the request explicitly asks for no initial
            // copy.
            pairCreate.nocopy();
        }

        // Bitmap difference Management
        if (remotePair.getBitmapDifferenceManagement() != null) {
            // The value is lowercased before it is passed on, so callers can send it in any case.
            pairCreate.bitmapdifferentialManage(remotePair.getBitmapDifferenceManagement().toLowerCase(Locale.ENGLISH));
        }

        // Do delta resync suspend
        if (remotePair.getDoDeltaResyncSuspend()) {
            pairCreate.nocusus();
        }

        if (remotePair.getQuorumDiskId() != null) {
            pairCreate.quorumDiskId(remotePair.getQuorumDiskId());
        }

        return pairCreate;
    }

    @Override
    protected RaidManagerCli<?> buildDeleteCommand(IChannel rmInstance) {

        // The delete command uses the same exchange type as create, so both commands target the
        // same side.
        String exType = isRemote ? "H" : "M";
        PairSplit splitComm = rmInstance.createPairSplit(exType);
        splitComm.group(copyGroupName);
        // With a pair name, the command targets that single pair; simplex or option R is chosen
        // below.
        if (pairName != null) {
            splitComm.pair(pairName);
        }
        // A null isSvolToKeepUsing counts as false, so the pair is returned to simplex unless the
        // request asks to keep using the svol, which selects option R instead.
        if (remotePair.getIsSvolToKeepUsing() != null && (remotePair.getIsSvolToKeepUsing())) {
            splitComm.optionR("");
        } else {
            splitComm.simplex();
        }

        return splitComm;
    }
}
