package com.elbelio.hscs.focus.rip.dmn.ext.constant;

import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * 変更通知関連定数
 */
public class RestChangeNotificationConstants {

    /** 受信ID文字列正規表現 */
    public static final String CONST_REGEXP_RECEIVER_ID =
            "changeNotification-[0-9A-Fa-f-]*";

    /** 内部エラー発生(RemoteSVPとの通信エラー) */
    public static final String KART_40097 =
            RipMessage.get()
                    .REST_REMOTE_SVP_PROCESS_FAILED("", "", "", "")
                    .getMsgDef().getMessageID();

    /** 内部エラー(RemoteSVP接続失敗) */
    public static final String KART_40098 =
            RipMessage.get()
                    .REST_REMOTE_SVP_CONNECTION_FAILED()
                    .getMsgDef().getMessageID();

    /** 内部エラー(RemoteSVP接続失敗)(メッセージなし) */
    public static final String KART_40099 =
            RipMessage.get()
                    .REST_REMOTE_SVP_CONNECTION_FAILED_NO_MESSAGE()
                    .getMsgDef().getMessageID();

    /** RMIバージョン不正エラー */
    public static final String KART_40167 =
            RipMessage.get()
                    .REST_PUBLISHER_RMI_VERSION_ERROR()
                    .getMsgDef().getMessageID();

    /** 接続失敗またはRMIバージョン不正 */
    public static final String KART_40168 =
            RipMessage.get()
                    .REST_PUBLISHER_CONNECTION_FAILED_OR_RMI_VERSION_ERROR()
                    .getMsgDef().getMessageID();

    /** ストレージ装置側の通知削除失敗 */
    public static final String KART_40169 =
            RipMessage.get()
                    .REST_PUBLISHER_STORAGE_DELETION_FAILED()
                    .getMsgDef().getMessageID();

    /** ストレージ装置側の削除は失敗したが通知は削除済み */
    public static final String KART_40170 =
            RipMessage.get()
                    .REST_PUBLISHER_STORAGE_DELETION_FAILED_BUT_NOTICE_DELETED()
                    .getMsgDef().getMessageID();

    /** 登録済み通知が存在する */
    public static final String KART_40171 =
            RipMessage.get()
                    .REST_PUBLISHER_NOTICE_ALREADY_REGISTRY()
                    .getMsgDef().getMessageID();

    /** 通知が存在しない */
    public static final String KART_40172 =
            RipMessage.get()
                    .REST_PUBLISHER_NOTICE_IS_NOT_EXIST()
                    .getMsgDef().getMessageID();

}
