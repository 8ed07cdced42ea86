/*
 * Chooses the IPairManager implementation for a pair from its replication type. Local type 0 gets
 * PairManagerSI, remote types 1 to 3 get PairManagerRemotePair, and other types give null. A third
 * method builds a remote manager whatever the type and sets its remote storage directly.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

/**
 * ペア操作用のSession管理インスタンスの生成を行うファクトリ
 */
public class PairManagerFactory {

    /**
     * レプリケーションタイプを元にどのようなSession管理インスタンスを生成するか選択的に返す
     *
     * @param rip Raid Managerコマンドを実行するための情報
     * @param pair 対象のペアのプロパティ情報
     * @return Interfaceに実装されたSession管理インスタンスを返す
     */
    public static IPairManager createInstance(RipManagerContext rip, LocalPair pair) {
        IPairManager pairManager = null;
        // The Integer type is unboxed, and any value but 0 returns null, so remote types get no
        // manager here.
        int copyType = pair.getReplicationTypeInteger();
        switch (copyType) {
        case 0:
            // SI間
            pairManager = new PairManagerSI(rip, pair);
            break;
        default:
            break;
        }
        return pairManager;
    }

    /**
     * レプリケーションタイプを元にどのようなSession管理インスタンスを生成するか選択的に返す
     *
     * @param rip Raid Managerコマンドを実行するための情報
     * @param pair 対象のペア情報
     * @return Interfaceに実装されたSession管理インスタンスを返す
     */
    public static IPairManager createRemoteInstance(RipManagerContext rip, RemotePair pair) {
        IPairManager pairManager = null;
        // Types 1, 2 and 3 share one implementation; any other value, such as 0, returns null.
        int copyType = pair.getReplicationTypeInteger();
        switch (copyType) {
        case 1:
        case 2:
        case 3:
            // ストレージ間
            pairManager = new PairManagerRemotePair(rip, pair);
            break;
        default:
            break;
        }
        return pairManager;
    }

    /**
     * リモートストレージを指定してリモートペア用のSession管理インスタンスを生成する
     *
     * @param rip Raid Managerコマンドを実行するための情報
     * @param pair 対象のペア情報
     * @param remoteStorage リモートストレージ情報
     * @return Interfaceに実装されたSession管理インスタンスを返す
     */
    public static IPairManager createRemoteInstance(RipManagerContext rip, RemotePair pair, StorageEntity remoteStorage) {
        // No type check is made here, and the given storage is assigned directly to the manager's
        // remoteStorage field.
        PairManagerRemotePair pairManager = new PairManagerRemotePair(rip, pair);
        pairManager.remoteStorage = remoteStorage;
        return pairManager;
    }
}
