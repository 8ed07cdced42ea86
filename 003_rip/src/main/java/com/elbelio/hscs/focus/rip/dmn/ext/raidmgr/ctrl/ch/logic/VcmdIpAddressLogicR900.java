package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.logic;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl.GumManager;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Implementation class for IP address of VCMD for R900.<br>
 * This class is used only from {@link VcmdIpAddressLogicFactory}.
 * 
 */
final class VcmdIpAddressLogicR900 implements IVcmdIpAddressLogic {
    private static final int DEFAULT_OCTET_4 = '0'; // 48
    private static final int MP_COUNT_PER_GUM = 20;
    private static final int GUM_COUNT_PER_NODE = 2;
    private static final int NODE_DIVISION_UNIT = 3;
    private static final int BIT_MASK = 0xfe;

    private int mpNumber = 0;

    VcmdIpAddressLogicR900() {
    }

    /**
     * A failure to obtain the master GUM is reported as UnknownHostException, so callers handle it
     * the same way as an unresolvable address.
     */
    @Override
    public void setRotateVcmdIp(HorcmConf horcmConf, StorageEntity storage)
            throws UnknownHostException {
        try {
            String vcmdIpAddress = getRotatedVcmdIpAddress(GumManager
                    .getInstance().getMasterGum());
            int vcmdPort = CommonEnvironmentHolder.getInstance().getEnv()
                    .getRestOnGumVcmdPort();
            // Each call advances the rotation, so successive configurations point at successive MP
            // addresses of the same GUM.
            horcmConf.setSvpVcmd("\\\\.\\IPCMD-" + vcmdIpAddress
                    + "-" + vcmdPort);
        } catch (RipException e) {
            // master GUM could not be obtained
            throw new UnknownHostException();
        }
    }

    /**
     * Calculates Rotated IP address of VCMD.<br>
     * The network part is taken from the IP address of the GUM; the lowest
     * bit of the second-to-last octet is replaced by nodeId /
     * NODE_DIVISION_UNIT.<br>
     * The last octet is 48 + node offset + GUM offset + rotated MP number.<br>
     * <br>
     * In this method, mainly the following rules are considered.<br>
     * 1. There are 20 MPs in each GUM.<br>
     * 2. The number of GUMs on each node is 2.<br>
     * 3. Nodes are grouped by NODE_DIVISION_UNIT; each group uses a
     * different network.
     *
     * @param gumInfo
     * @return Rotated IP address of VCMD
     * @throws UnknownHostException
     * @see com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl.GumManager#getMasterGum()
     */
    private String getRotatedVcmdIpAddress(GumInfo gumInfo)
            throws UnknownHostException {
        // calculate network address
        byte[] array = InetAddress.getByName(gumInfo.getGumIp()).getAddress();
        array[array.length - 2] = createOneBeforeLastField(
                array[array.length - 2], gumInfo.getNodeId());

        // calculate host address
        array[array.length - 1] = createLastField(gumInfo.getNodeId(),
                gumInfo.getGumNumber());

        return InetAddress.getByAddress(array).getHostAddress();
    }

    /**
     * Clears the lowest bit and sets it to nodeId / 3, so nodes 0-2 get 0 and 3-5 get 1; nodeId 6
     * or more yields 2 and sets a different bit instead.
     */
    private static byte createOneBeforeLastField(byte field, int nodeId) {
        int lastBit = nodeId / NODE_DIVISION_UNIT;
        return (byte) ((field & BIT_MASK) | lastBit);
    }

    /**
     * Example: nodeId 4, gumNumber 2, rotation 5 gives (4 % 3) * 40 = 40, plus 20, plus 5 + 48, so
     * the last octet is 113.
     */
    private byte createLastField(int nodeId, int gumNumber) {
        // each node has GUM_COUNT_PER_NODE GUMs.
        int offsetNode = (nodeId % NODE_DIVISION_UNIT) * MP_COUNT_PER_GUM
                * GUM_COUNT_PER_NODE;

        // each GUM has MP_COUNT_PER_GUM MPs.
        int offsetGum = (gumNumber > 1) ? MP_COUNT_PER_GUM : 0;

        // set rotated last field.
        int rotatedLastField = getRotatedMpNumber() + DEFAULT_OCTET_4;

        // Sum is cast to a byte; the largest value is 80 + 20 + 19 + 48 = 167, which still fits an
        // unsigned octet.
        return (byte) (offsetNode + offsetGum + rotatedLastField);
    }

    /**
     * Synchronized because the single shared instance is called from many threads; returns 0..19
     * in turn, then wraps to 0.
     */
    private synchronized int getRotatedMpNumber() {
        int currentNumber = mpNumber;

        // increment, and avoid range over
        mpNumber = (mpNumber + 1) % MP_COUNT_PER_GUM;

        return currentNumber;
    }
}
