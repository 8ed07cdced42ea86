package com.elbelio.hscs.focus.rip.dmn.ext.rmi.def;

/**
 * Both factories switch over these constants, so adding one needs a case in each factory or it
 * ends in Assert.unsupported(). Framework and iSCSI have no case in either factory.
 */
public enum RmiApiFunctionType
{
    /** Frame work */
    Framework,

    /** Export Tool Control 権限を確認する */
    Control,

    /** 装置情報を取得する */
    BasicInfo,

    /** ライセンスキーを取得・変更する */
    LicenseKey,

    /** LUN Manager機能で指定したLUパスを設定する */
    LUNManager,

    /** iSCSIに関する各種情報を取得・変更する。 */
    iSCSI,

    /** リソースグループを取得・変更する */
    ResourceGroup,

    // 以下、ユーザ管理情報
    UserManagement,

    // 以下Cache Partition Management機能を使用して下記の情報を取得・変更する
    Cache,

    // プール情報
    Pool,

    // Universal Replicator（ジャーナル）
    UniversalReplicator,
}
