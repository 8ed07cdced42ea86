package com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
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
 * Asynchronous job that creates one device group entry from the values stored by setup.
 */
public class CreateSimpleDeviceGroupJob extends DefaultJob {

    private Authentication pAuth;

    private String type;

    private DeviceGroup input;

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

    public CreateSimpleDeviceGroupJob(String resoruceType,
            RipManagerContext rip, Authentication pAuth, RestQuery query) {
        // The authentication is kept here too because executeJob needs it to open the channel.
        super(resoruceType, rip, pAuth, query);
        this.pAuth = pAuth;
    }

    /**
     * [メソッド概要] <br>
     * 入力情報の保持<br>
     * 
     * @param input
     * @param type
     */

    public void setup(DeviceGroup input, String type) {
        // Must be called before executeJob; otherwise input is null and executeJob fails with a
        // NullPointerException.
        this.input = input;
        this.type = type;

    }

    /**
     * [Summary]<br>
     * Set Job Id based on the input information. <br>
     * [Detail]<br>
     * 1. Set Job Id based on the input information. <br>
     * 2. Build DeviceGroup Model to execute creating Device Group logic. <br>
     * 3. Create Device Group. <br>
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
        // The job result holds exactly one ID, the device group name, even when that name is null.
        List<String> resultList = new ArrayList<String>(); // return用のリスト

        resultList.add(instanceId);

        // The device group values are copied into a RemotePair because LdevGroupManager takes its
        // targets in that form. The LDEV ID goes in as the P-VOL ID.
        RemotePair tempPair = new RemotePair();

        tempPair.setLocalDeviceGroupName(input.getDeviceGroupName());
        tempPair.setCopyPairName(input.getCopyPairName());
        tempPair.setPvolLdevId(input.getLdevId());

        LdevGroupManager ldevGroupManager = new LdevGroupManager(rip, tempPair);

        try (CompositeChannel instanceList = ldevGroupManager
                .openSingleGeneralChannel(pAuth)) {

            // 存在しないDeviceGroupを作成する
            ldevGroupManager.createDeviceGroup(instanceList, 0, type);

            // The channel is closed when the block ends, whether or not creation succeeded.
            return resultList;
        }
    }
}
