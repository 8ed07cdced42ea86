package com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.CompositeChannel;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.LdevGroupManager;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous job that deletes a whole device group, or one copy pair entry of it.
 */
public class DeleteSimpleDeviceGroupJob extends DefaultJob {

    private Authentication pAuth;

    private String type;

    private DeviceGroup input;

    private GetDeviceGroupLogic logic;

    /**
     * [メソッド概要] <br>
     * コンストラクタ<br>
     * 
     * @param resoruceType
     *            リソースタイプ
     * @param rip
     * @param pAuth
     * @param query
     */

    public DeleteSimpleDeviceGroupJob(String resoruceType,
            RipManagerContext rip, Authentication pAuth, RestQuery query) {
        super(resoruceType, rip, pAuth, query);
        this.pAuth = pAuth;
    }

    /**
     * [メソッド概要] <br>
     * 入力値の保持<br>
     * 
     * @param input
     * @param type
     */
    public void setup(DeviceGroup input, String type) {
        // Must be called before executeJob. The copy pair name in input decides whether one entry
        // or every entry is deleted.
        this.input = input;
        this.type = type;
    }

    /**
     * [Summary]<br>
     * if Device Group exists in Group, we execute delete command. <br>
     * [Detail]<br>
     * 1. Set Job Id based on the input information. <br>
     * 2. Build DeviceGroup Model to execute deleting Device Group logic. <br>
     * 3. if Device Group exists in Group, command can execute. <br>
     * 4. Delete Device Group. <br>
     * 
     * @param context
     *            コンテキスト情報
     * @return Job IDのリスト
     * @throws RipException
     */
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        // JobIdを設定（DeviceGroup名）
        String instanceId = input.getDeviceGroupName();
        List<String> resultList = new ArrayList<String>(); // return用のリスト

        resultList.add(instanceId);

        RemotePair tempPair = new RemotePair();
        tempPair.setLocalDeviceGroupName(input.getDeviceGroupName());
        // A placeholder copy group name, since deletion is driven only by the device group list
        // set below.
        tempPair.setCopyGroupName("DUMMY");

        LdevGroupManager ldevGroupManager = new LdevGroupManager(rip, tempPair);

        try (CompositeChannel instanceList = ldevGroupManager
                .openSingleGeneralChannel(pAuth)) {

            // デバイスグループがPAIR存在するか否か判定
            logic = new GetDeviceGroupLogic();
            // The current members are looked up on the first channel of the composite before
            // anything is deleted, so only entries that exist are passed on.
            List<DeviceGroup> result = logic.getDeviceGroups(
                    (IChannel) instanceList.getElements().get(0), input);

            List<DeviceGroup> targetList = null;

            // With a copy pair name, at most the first matching entry is kept; if none matches the
            // list is empty and nothing is deleted.
            if (input.getCopyPairName() != null) {
                // コピーペアが指定されている場合
                targetList = new ArrayList<DeviceGroup>();
                for (DeviceGroup tempDeviceGroup : result) {
                    if (input.getCopyPairName().equals(
                            tempDeviceGroup.getCopyPairName())) {
                        targetList.add(tempDeviceGroup);
                        break;
                    }
                }
            } else {
                // With no copy pair name, every member found is deleted. The lookup filters on the
                // group name only, and a blank name lists all groups.
                targetList = result;
            }

            // 削除
            ldevGroupManager.setDeviceGroupListAfter(targetList);

            // 存在するDeviceGroupを削除する
            ldevGroupManager.deleteDeviceGroup(instanceList, type);
        }
        // The group name is returned even when nothing matched.
        return resultList;
    }
}
