/*
 * Builds the pair-create command for a local pair from the LocalPair request, using fields
 * inherited from PairManager: group and optional pair name, consistency group, auto-split with
 * quick or normal mode, and copy pace. The constructor sets isRemote to false, so the channel is
 * asked for an "M" command.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairCreate;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

/**<pre>
 * ShadowImage Pairを構成するための情報を保持し、設定ファイルの情報を元にRM操作を行うクラスです。
 * <p>
 * [CLASS NAME]
 * {@linkplain com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerSI}
 *
 * [DESCRIPTION]
 * ShadowImage Pairを構成するための情報を保持し、設定ファイルの情報を元にRM操作を行うクラスです。
 * <p>
 *
 * </pre>
 */

public class PairManagerSI extends PairManager {

    /**
     * コンストラクタ
     * 
     * @param resource_rip
     *            ラップしているRIPManagerContext
     * @param inputParam
     *            入力パラメータ
     */
    public PairManagerSI(RipManagerContext resource_rip, LocalPair inputParam) {
        super(resource_rip, inputParam);
        this.isRemote = false;
    }

    @Override
    protected PairCreate buildCreateCommand(IChannel rmInstance) {

        String exType = isRemote ? "H" : "M";
        // The channel creates the command and also supplies the LDEV group that becomes the
        // primary volume.
        PairCreate pairCreate = rmInstance.createPairCreate(exType);

        if (pairName == null) {
            pairCreate.group(copyGroupName).pvol(rmInstance.getInstance().getConfig().getLdevGroup());
        } else {
            pairCreate.group(copyGroupName).pair(pairName).pvol(rmInstance.getInstance().getConfig().getLdevGroup());
        }

        // A consistency group with an ID passes that ID; without an ID only the group flag is set.
        if (isConsistencyGroup) {
            if (consistencyGroupId != null) {
                pairCreate.consistencyGroupId(String.valueOf(consistencyGroupId));
            } else {
                pairCreate.isConsistencyGroup();
            }
        }

        // Quick or normal mode is only added together with auto-split; when autoSplit is off,
        // quickMode is ignored.
        if (autoSplit) {
            pairCreate.autoSplit();
            if (quickMode) {
                pairCreate.quickMode();
            } else {
                pairCreate.normalMode();
            }
        }

        // Copy pace is passed as its decimal string, for example 3 becomes "3".
        if (copyPace != null) {
            pairCreate.copyPace(String.valueOf(copyPace));
        }

        return pairCreate;
    }
}
