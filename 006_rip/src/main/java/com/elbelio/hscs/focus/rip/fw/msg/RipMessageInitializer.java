/*
 * Registers a fixed list of message definitions with the shared MsgDefDictionary so they can later
 * be resolved through it. The single static method init() reads each definition as a field of the
 * object returned by the statically imported RipMessage.get(). It passes each one to
 * MsgDefDictionary.registerMsgDef, one call per definition, in group order: common, install, top,
 * framework REST, domain, REST, operations, search, proxy, trace, maintenance and REST trace.
 * Nothing registers automatically, because there is no static initializer, so init() has to be
 * called explicitly. The calls are not wrapped in any try/catch, so if one call throws, init()
 * stops there and every later definition stays unregistered.
 */
package com.elbelio.hscs.focus.rip.fw.msg;

import static com.elbelio.hscs.focus.rip.fw.msg.RipMessage.get;

import com.elbelio.hscs.focus.core.fw.cmn.base.MsgDefDictionary;

/**
 * RIPのメッセージ定義をメッセージライブラリに登録するためのクラス。
 */
public class RipMessageInitializer {


    /**
     * メッセージライブラリに対して、MessageIdとメッセージローカライズ情報の定義を登録する処理。
     */
    public static void init() {

        // LMD_COMMON
        // 汎用エラー
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_UNEXPECTED_ERROR);
        // サーバビジーエラー
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_SERVER_BUSY_ERROR);
        // サーバビジーエラー(情報無し)
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO);
        // DB予期しないエラー
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_DB_UNEXPECTED_ERROR);
        // DBリトライ不可エラー
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_DB_NOT_RETRY_ERROR);
        // DBリトライ可能エラー
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_DB_RETRY_ERROR);
        // ストレージビジーエラー
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_STORAGE_BUSY_ERROR);
        // DB予期しないエラー(PHOENIX)
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_DB_UNEXPECTED_ERROR_FOR_PHOENIX);
        // GUM上でのRMインスタンス生成失敗
        MsgDefDictionary.registerMsgDef(get().LMD_COMMON_CREATE_RM_INSTANCE_FAIL_ON_GUM);

        // LMD_INST
        // コマンドサービスタスク登録成功
        MsgDefDictionary.registerMsgDef(get().LMD_INST_REST_COMMON_CMD_SRVTASK_REGIST_SUCCESS);
        // コマンドサービスタスク削除成功
        MsgDefDictionary.registerMsgDef(get().LMD_INST_COMMON_CMD_SRVTASK_DEL_SUCCESS);
        // コマンドサービスタスク登録失敗(Windows)
        MsgDefDictionary.registerMsgDef(get().LMD_INST_REST_WIN_CMD_SRVTASK_REGIST_FAILED);
        // コマンドサービスタスク削除失敗(Windows)
        MsgDefDictionary.registerMsgDef(get().LMD_INST_REST_WIN_CMD_SRVTASK_DEL_FAILED);
        // コマンドサービスタスク登録失敗(Linux)
        MsgDefDictionary.registerMsgDef(get().LMD_INST_REST_LIN_CMD_SRVTASK_REGIST_FAILED);
        // コマンドサービスタスク削除失敗(Linux)
        MsgDefDictionary.registerMsgDef(get().LMD_INST_REST_LIN_CMD_SRVTASK_DEL_FAILED);
        // 引数が不正
        MsgDefDictionary.registerMsgDef(get().LMD_INST_REST_LIN_CMD_SRVTASK_DEL_ILLEGAL_ARG);

        // LMD_TOP
        // 初期化失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TOP_INIT_FAILED);

        // LMD_FW_REST
        // 不正な文字が含まれています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_CHARACTER);
        // 数値が最小値未満です
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_MINNUM);
        // 数値が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_MAXNUM);
        // 値が最小値未満です
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_MINVALUE);
        // 値が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_MAXVALUE);
        // 必須パラメーターが指定されていません
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED);
        // 指定されたURIを持つリソースはありません
        MsgDefDictionary.registerMsgDef(get().LMD_FW_NOT_FOUND);
        // クライアントが要求しているMedia Typeはサーバ側でサポートしていません
        MsgDefDictionary.registerMsgDef(get().LMD_FW_NOT_ACCEPTABLE);
        // リクエストのMedia Typeがサーバ側でサポートしていない形式です
        MsgDefDictionary.registerMsgDef(get().LMD_FW_UNSUPPORTED_MEDIA_TYPE);
        // 指定されたリクエストのメソッドはサポートしていません
        MsgDefDictionary.registerMsgDef(get().LMD_FW_METHOD_NOT_ALLOWED);
        // ストレージとの通信結果を分析できません
        MsgDefDictionary.registerMsgDef(get().LMD_FW_CANNOT_ANALYZE_STORAGE_RESPONSE);
        // パラメータの組み合わせが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_COMBINATION);
        // 値の組み合わせが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_VALUES_COMBINATION);
        // DBマイグレーション失敗(移行先のDBが既に存在します)
        MsgDefDictionary.registerMsgDef(get().LMD_FW_DB_MIGRATION_NEW_DB_EXISTING);
        // 指定できないパラメータが指定されています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_UNSPECIFIABLE_PARAMETERS);
        // HTTP通信の初期化に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_FW_HTTP_INITIALIZATION_FAILED);
        // HTTP通信のリクエスト送信データの設定に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_FW_HTTP_REQUEST_DATA_SETUP_FAILED);
        // HTTP通信に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_FW_COMMUNICATION_FAILED);
        // HTTP通信の処理に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_FW_HTTP_PROCESSING_FAILED);
        // HTTP通信の処理に失敗しました(ステータスコード付き)
        MsgDefDictionary.registerMsgDef(get().LMD_FW_HTTP_PROCESSING_FAILED_WITH_STATUSCODE);
        // アップロードファイルの読み込みに失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_FW_READING_UPLOAD_FILE_FAILED);
        // ファイルアップロード通信に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_FW_COMMUNICATIO_FAILED_FOR_FILE_UPLOAD);
        // ファイルのサイズが最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_EXCEEDS_MAX_UPLOAD_FILE_SIZE);
        // リクエストデータのサイズが最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_EXCEEDS_MAX_UPLOAD_REQUEST_DATA_SIZE);
        // 配列の要素が重複しています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_ARRAY_SAME_VALUE);
        // 配列の要素数が最小値未満です
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_ARRAY_LESS_THAN_MIN_NUMBER);
        // 配列の要素数が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_ARRAY_GREATER_THAN_MAX_NUMBER);
        // 不正な文字が含まれています(指定値無し)
        MsgDefDictionary.registerMsgDef(get().LMD_FW_REST_VALIDATOR_INVALID_CHARACTER_WITHOUT_SPECIFIED_VALUE);

        // LMD_DMN_EXT
        // RM連携でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RM_ERROR);
        // 通信でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_COMMUNICATION_ERROR);
        // 指定された処理を実行することが出来ません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED);
        // 処理の競合が発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RMI_CONFLICT_OF_PROCESS_IS_OCCURRED);
        // ストレージ内部エラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_STORAGE_INTERNAL_ERROR);
        // RMIエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RMI_ERROR);
        // RM連携でエラーが発生しました(メッセージ無し)
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RM_ERROR_NOMSG);
        // ストレージでエラーが発生しました(エラーコード付き)
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_STORAGE_ERROR_WITH_ERRORCODE);
        // 指定したストレージ装置をロックできません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_STORAGE_LOCK_FAILED);
        // ログインユーザの権限では操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_USR_NOAUTHORIZATION);
        // RMIコネクションエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_COMERR);
        // 引数が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_INVARG);
        // メモリ不足です
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_ENOMEM);
        // ストレージ内部エラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_EWSTOT);
        // ストレージ内部エラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_EWSLTO);
        // 処理タイムアウトまたは内部エラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_ESTMON);
        // ユーザ認証エラーです
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_EPPERM);
        // ユーザ認証エラーです
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_EACCES);
        // ユーザ認証エラーです
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_ENAUTH);
        // ユーザ認証エラーです
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_CHGOBJ);
        // ユーザ認証エラーです
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMCLI_EX_EGPERM);
        // ストレージ装置IDが見つかりません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_STORAGE_ID_NOT_FOUND);
        // RMIサーバの起動完了待ちでタイムアウトが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMI_SERVER_UP_WAIT_TIMEOUT);
        // 初期化中のジョブが残っています
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_DANGLING_JOB_INITIALIZING);
        // 状態が不明なジョブが残っています
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_DANGLING_JOB_UNKNOWN);
        // リトライ可能なエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RETRY_RM_ERROR);
        // ストレージ装置のインスタンス切換（プロキシモードに変更）に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_CANNOT_CHANGE_INSTANCE_TO_PROXY);
        // ストレージ装置のインスタンス切換に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_CANNOT_CHANGE_INSTANCE);
        // 指定された装置IDと実際に接続されたストレージ装置の装置IDが異なります
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_DIFFERENT_STORAGE);
        // ストレージインスタンスの停止に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_CANNOT_STOP_INSTANCE);
        // 外部ストレージ装置が見つかりません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXTERNAL_STORAGE_NOT_FOUND);
        // ファイアウォールへのルールの登録に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_FIREWALL_RULE_ADD_FAILED);
        // RMIサーバでストレージ装置が見つかりません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMI_SERVER_STORAGE_NOT_FOUND);
        // RMのインストールが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RM_INSTALLATION_INVALID);
        // RMI認証に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMI_AUTHENTICATION_FAILED);
        // 権限情報の初期化処理中です
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_INITIALIZING_PERMISSION_STORE_PROCESS);
        // RMIサーバに接続できません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_CANNOT_CONNECT_RMI_SERVER);
        // ポート数が足りません
        MsgDefDictionary.registerMsgDef(get().LMD_NUMBER_OF_PORT_IS_NOT_ENOUGH);
        // RMI中にストレージ装置の切断または処理のタイムアウトが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMI_STORAGE_INTERRUPT_OR_TIMEOUT);
        // 同一ユーザによるエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMI_SAME_USER_ERROR);
        // RMIのバージョンエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RMI_VERSION_ERROR);
        // サポートしていない情報を受信しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_RECEIVE_UNSUPPORTED_INFO);
        // ストレージ装置がサポートしていない機能です
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_STORAGE_NOT_SUPPORT_FUNCTION);
        // 指定したストレージ装置をアンロックできません
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_STORAGE_UNLOCK_FAILED);
        // 指定された処理は実行することができません。
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RMI_CANNOT_EXECUTE_PROCESS);
        // リトライ可能なストレージエラーが発生しました(エラーコード付き)
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RETRYABLE_STORAGE_ERROR_WITH_ERRORCODE);
        // リトライ可能なストレージエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RETRYABLE_STORAGE_ERROR);
        // 予期しないエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_NON_ROOT_UNEXPECTED_ERROR);
        // ファイアウォールへのルールの登録に失敗しました(PHOENIX)
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_FIREWALL_RULE_ADD_FAILED_FOR_PHOENIX);
        // RM連携でペアに関するエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_EXT_RM_PAIR_ERROR);
        // JSON API同期失敗が発生
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_GUM_JSON_API_SYNCHRONIZATION_FAILURE_ERROR);
        // タイムアウトまたは内部エラーが発生
        MsgDefDictionary.registerMsgDef(get().LMD_DMN_TIMEMOUT_OR_INTERNAL_ERROR);

        // LMD_REST
        // ログイン失敗
        MsgDefDictionary.registerMsgDef(get().LMD_REST_LOGIN_FAILED);
        // ストレージ装置IDが指定されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_ID_NOT_SPECIFIED);
        // コピー対象は既に存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_TARGET_ISNOT_EXIST_ALREADY);
        // デバイスグループは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_DEVICE_GROUP_ALREADY_EXIST);
        // 追加先のデバイスグループが存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST);
        // ペア状態にある資源ではありません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_SNAPSHOT_STATUS_DOES_NOT_PAIR);
        // スナップショットペアの分割に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_FAILED_SPLIT_SNAPSHOT);
        // コピー資源は操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_CANNOT_OPERATED);
        // リクエストボディのサイズが最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXCEED_REQUEST_BODY_MAX_SIZE);
        // HTTPヘッダーの設定が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INVALID_HEADER_PARAMETER);
        // 要求されたTypeは無効です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INVALID_TYPE);
        // 指定されたオブジェクトIDの値が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_OBJECT_ID_INVALID);
        // スナップショットペアの割り当てに失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_SNAPSHOT_CANNOT_ASSIGN);
        // スナップショットペアの割り当て解除に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_SNAPSHOT_CANNOT_UNASSIGN);
        // プールの前提条件を満たしていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PROV_POOL_PRECONDITION_FAILED);
        // ジョブ情報のフォーマットが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_JOB_INVALID_FORMAT);
        // 指定された値が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INVALID_VALUE);
        // 値の組み合わせが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_JOB_INVALID_VALUE_COMBINATION);
        // ホストグループが競合しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PROV_HOSTGROUP_CONFLICT);
        // プールIDが既に使用されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_POOL_POOLID_CONFLICT);
        // リソースが存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_OBJECT_NOT_EXIST);
        // コピーグループは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_COPY_GROUP_ALREADY_EXIST);
        // コピーグループが存在していませんでした
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST);
        // 指定された値が不正です(値無し)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INVALID_VALUE_WITHOUT_VALUE);
        // 値が最小値未満です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INVALID_MINVALUE);
        // 値が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INVALID_MAXVALUE);
        // 数値が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INVALID_MAXNUMBER);
        // 範囲が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INVALID_MAXRANGE);
        // 指定された範囲が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_RANGE_INVALID);
        // 文字数が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_CHARNUM_INVALID);
        // 正しくないステータスの資源が指定されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_INVALID_STATUS_LDEV);
        // 指定した値は使用済みです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_VALUE_ALREADY_USED);
        // クエリー情報のフォーマットが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_QUERY_INVALID);
        // ヘッダー情報のフォーマットが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_HEADER_INVALID);
        // ボディ情報のフォーマットが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_BODY_INVALID);
        // 指定した属性には対応していません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_ATTRIBUTE);
        // サーブレット処理でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SERVLET_ERROR);
        // コピーグループは操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_COPY_GROUP_CANNOT_OPERATED);
        // ペアインスタンスは操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED);
        // ジョブ実行可能数の上限を超えました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_BASE_HANDLER_QUEUE_EXCEEDED);
        // 指定されたオブジェクトIDの値が不正です(詳細付き)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL);
        // クエリー情報のフォーマットが不正です(詳細付き)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_QUERY_INVALID_WITH_DETAIL);
        // ヘッダー情報のフォーマットが不正です(詳細付き)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_HEADER_INVALID_WITH_DETAIL);
        // ボディ情報のフォーマットが不正です(詳細付き)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_BODY_INVALID_WITH_DETAIL);
        // 指定されたセッションは無効です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INVALID_SESSION);
        // セッションが必要です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SESSION_IS_NECESSARY);
        // セッション数が上限値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SESSION_EXCEEDED);
        // ロックが拒否されました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_LOCK_REJECTED);
        // アンロックが拒否されました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNLOCK_REJECTED);
        // ロックにより操作が拒否されました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REJECTED_BY_LOCKING);
        // プール名が既に使用されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_POOL_POOLNAME_CONFLICT);
        // ジャーナルIDが既に使用されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_JOURNAL_JOURNALID_CONFLICT);
        // ロール割り当てがないので指定されたAPIは許可されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REJECTED_API_WITHOUT_ROLE);
        // ホストモードの設定に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HOSTMODE_SET_FAILED);
        // リモートストレージ認証の指定が不正値です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_AUTHORIZATION_INVALID);
        // リモートストレージ認証が指定されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_AUTHORIZATION_NOT_SPECIFIED);
        // ホストモード/ホストモードオプションの設定に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HOSTMODE_HOSTMODEOPTION_SET_FAILED);
        // SVPクライアントの生成に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CREATE_SVP_CLIENT_FAILED);
        // ロール割り当て情報が取得できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NOT_FIND_USER_ROLE);
        // リクエスト中に同じ配列の属性が存在します
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INDICATE_SAME_ARRAY_ATTRIBUTE);
        // 指定したIDの個数が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_INVALID_OBJECT_NUMBER);
        // 必須パラメーターが指定されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED);
        // 制限されたIPアドレスです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RESTRICTED_IPADDRESS);
        // IPアドレスの形式が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INVALID_FORMAT_IPADDRESS);
        // パスグループIDが既に使用されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PATHGROUPID_CONFLICT);
        // ストレージ装置IDが見つかりません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_ID_NOT_FOUND);
        // ストレージ装置IDが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_ID_INVALID);
        // ストレージ装置は既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_ALREADY_EXIST);
        // コピーグループは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_COPY_GROUP_ALREADY_EXIST_WITH_DEVICE_ID);
        // コピーグループが存在していませんでした
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID);
        // コピー対象は既に存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_TARGET_ISNOT_EXIST_ALREADY_WITH_DEVICE_ID);
        // コピーグループは操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_COPY_GROUP_CANNOT_OPERATED_WITH_DEVICE_ID);
        // デバイスグループは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_DEVICE_GROUP_ALREADY_EXIST_WITH_DEVICE_ID);
        // 追加先のデバイスグループが存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST_WITH_DEVICE_ID);
        // 指定した値は使用済みです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_VALUE_ALREADY_USED_WITH_DEVICE_ID);
        // コピーグループを作成できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_COPY_GROUP_CANNOT_CREATED);
        // コピーグループを削除できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_COPY_GROUP_CANNOT_DELETED);
        // リモートのペアインスタンスとの通信に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_REMOTE_PAIR_INSTANCE_COMMUNICATE_ERROR);
        // コピーグループの登録に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_FAILED_ADD_COPYGROUP);
        // SMPLのボリュームで実行できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_CANNOT_OPERATED_SMPL);
        // 指定されたオブジェクトのタイプでは実行できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_CANNOT_OPERATED_TYPE);
        // コピー資源は操作できません(PS)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_CANNOT_OPERATED_PS);
        // リモートストレージ上のターゲットが無効です。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_REMOTE_TARGET_OBJECT_IS_INVALID);
        // ターゲットタイプに対するパラメータの設定が不正のため操作できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_INVALID_PARAM_FOR_TARGET_TYPE);
        // リモートSVPでのストレージ装置登録に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_FAILED_TO_CREATE_STORAGE_IN_REMOTE_SVP);
        // リモートSVPでのストレージ装置の削除に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_FAILED_TO_DELETE_STORAGE_IN_REMOTE_SVP);
        // 未定義のLDEVが見つかりません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_LDEV_UNDEFINED_NOT_FOUND);
        // LDEVを拡張できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_LDEV_CANNOT_BE_EXTENDED);
        // ターゲットタイプに対する属性指定が不正のため操作できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_CANNOT_OPERATED_ATTRIBUTE);
        // コピー資源は操作できません(PS/フェンス)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_CANNOT_OPERATED_PSANDFENCE);
        // リモートSVPでの処理に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_SVP_PROCESS_FAILED);
        // リモートSVPへの接続に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_SVP_CONNECTION_FAILED);
        // リモートSVPへの接続に失敗しました(メッセージ無し)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_SVP_CONNECTION_FAILED_NO_MESSAGE);
        // ストレージ装置情報が既にストレージ装置リストに存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_ALREADY_EXIST_IN_STORAGE_DEVICE_LIST);
        // マルチDKCのデータが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_MULTI_DKC_DATA_INVALID);
        // 階層プールへの変換に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CONVERSION_TO_TIERING_POOL_FAILED);
        // プール種別に対するパラメータが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PARAM_FOR_POOLTYPE_INVALID);
        // プールに対するプール種別が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_POOLTYPE_FOR_POOL_INVALID);
        // ストレージとの通信ができないため処理できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_COMMUNICATION_STORAGE);
        // シリアル番号が見つかりません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SERIAL_NUMBER_NOT_FOUND);
        // ストレージ装置の追加に失敗しました：ストレージ装置の削除処理中です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ADD_STORAGE_FAILED_REMOVING_STORAGE);
        // ストレージ装置の追加に失敗しました：ストレージ装置の最大数を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ADD_STORAGE_FAILED_MAXIMUM_STORAGE);
        // 指定したストレージ装置を削除することができません：ストレージ装置に対して実行中のジョブがあります
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOVE_STORAGE_FAILED_JOB_EXEC);
        // 指定したAPIは製品型式に非対応です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE);
        // 指定したパラメータは製品型式に非対応です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE);
        // 指定した値は製品型式に非対応です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE);
        // 指定したパラメータの組み合わせは製品型式に非対応です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_PARAMETER_COMBINATION_FOR_THE_SPECIFIED_STORAGE);
        // 必須パラメータが指定されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED_STORAGE);
        // 指定したオブジェクトはサポートしていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_OBJECT);
        // ストレージ装置の削除に失敗しました：環境エラーが発生しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOVE_STORAGE_FAILED_ENVIRONMENT_ERROR);
        // 指定されたユーザーアカウント情報(UserName/Password)の長さが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_AUTHENTICATION_LENGTH_ERROR);
        // 指定されたユーザーアカウント情報(UserName/Password)に使用できない文字列が含まれています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_AUTHENTICATION_INVALID_CHARACTER);
        // 解析エラーのためリソースグループ情報を取得できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_GET_RESOURCE_GROUP_BY_ANALYZE_ERROR);
        // 未定義のLDEV情報を取得できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_GET_UNDEFINED_LDEV);
        // デフォルトで定義された情報には操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_OPERATE_DEFAULT_OBJECT);
        // ロックされている資源は操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_OPERATE_LOCKED_RESOUCE);
        // ストレージ装置に対する同一ユーザの操作が既にキューに入っています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SAME_USER_JOBS_ARE_IN_A_QUEUE);
        // 指定したパラメータは製品型式に非対応です(装置ID無し)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE_WITHOUT_DEVICEID);
        // SVPに対しての処理に失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SVP_PROCESS_FAILED);
        // SVPへの接続に失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SVP_CONNECTION_FAILED);
        // SVPへの接続に失敗しました。(メッセージ無し)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SVP_CONNECTION_FAILED_NO_MESSAGE);
        // SVP接続の暗号化に失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SVP_CONNECTION_ENCRYPTION_FAILED);
        // プロキシモードの変更に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SVP_MODIFY_PROXYMODE_FAILED);
        // 指定したリソースグループIDは削除できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPECIFIED_RESOURCE_GROUP_ID_CANNOT_BE_REMOVED);
        // 指定したリソースグループIDは追加できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPECIFIED_RESOURCE_GROUP_ID_CANNOT_BE_ADDED);
        // クエリー情報のフォーマットが不正です(名前・詳細付き)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_QUERY_INVALID_WITH_NAME_AND_DETAIL);
        // クエリー情報のフォーマットが不正です(名前付き)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REQ_QUERY_INVALID_WITH_NAME);
        // 指定したユーザは作成できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPECIFIED_USER_CANNOT_BE_CREATED);
        // 指定したユーザグループは追加できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPECIFIED_USER_GROUP_CANNOT_BE_ADDED);
        // 指定したユーザグループは削除できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPECIFIED_USER_GROUP_CANNOT_BE_REMOVED);
        // ユーザが所属できるユーザグループ数の上限を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPECIFIED_USER_EXCEEDS_MAXIMUM_NUMBER_OF_USER_GROUP);
        // SVPの暗号化モードを変更できませんでした
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SVP_MODIFY_CIPHERMODE_FAILED);
        // 指定したユーザ名は既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPECIFIED_USER_NAME_ALREADY_EXIST);
        // ストレージ資源をリソースグループに追加できませんでした
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_ADD_TO_RESOURCE_GROUP);
        // RMI通信エラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_COMMUNICATION_ERROR);
        // SVP処理でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_SVP_PROCESS_ERROR);
        // ストレージ処理でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_DKC_PROCESS_ERROR);
        // 指定したLDEV番号は範囲外のため追加されません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_FAILED_ADD_LDEV_OUT_OF_RANGE);
        // 他のリソースグループによって使用されている資源が含まれています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_FAILED_ADD_RESOURCE_ALREADY_USED);
        // リソースグループの番号または名前が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_FAILED_OPERATE_RG_INCORRECT_NO_NAME);
        // リソースグループは存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_FAILED_OPERATE_RG_NOT_EXIST);
        // ロックに失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_FAILED_LOCK);
        // 指定したストレージ装置IDは不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_STORAGE_DEVICE_ID_INCORRECT);
        // リモートストレージ装置として登録されています.
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_STORAGE_REGISTERED);
        // 対象のストレージ装置は既に"リモートストレージ装置"に登録されています.
        MsgDefDictionary.registerMsgDef(get().LMD_REST_LOCAL_STORAGE_REGISTERED_AS_REMOTE_STORAGE);
        // リモートストレージ装置が見つかりません.
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_STORAGE_NOT_FOUND);
        // リモートストレージ装置は既に存在しています.
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOTE_STORAGE_ALREADY_EXIST);
        // 存在しない資源は削除できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMI_FAILED_REMOVE_NON_EXISTING_RESOURCE);
        // CLPRの名前には他のCLPRと重複する名前を設定できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_NAME_IS_ALREADY_USED);
        // CLPR IDが上限値を超えています。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_ID_EXCEEDS_MAXIMUM_LIMIT);
        // CLPR0は削除できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR0_CANNOT_BE_DELETED);
        // 指定したCLPRは関連リソースを保有しています。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_HAS_ASSOCIATED_RESOURCES);
        // 指定したCLPRが存在しません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_DOES_NOT_EXIST);
        // 両方の属性を同時に指定することはできません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PG_BOTH_ATTRIBUTES_CANNOT_BE_SPECIFIED);
        // ドライブ番号の指定が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PG_DRIVE_NUMBER_IS_INVALID);
        // 連結PG数の指定が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PG_CONCATENATED_NUMBER_IS_INVALID);
        // RAIDタイプが連結PGをサポートしていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PG_RAIDTYPE_DOES_NOT_SUPPORT_CONCATENATED_PG);
        // パリティグループは既に使用されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PG_IS_ALREADY_USED);
        // パブリッシャーの処理に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_PROCESS_FAILED);
        // パブリッシャーの接続に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_CONNECTION_FAILED);
        // パブリッシャーでRMIのバージョンエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_RMI_VERSION_ERROR);
        // パブリッシャーの接続失敗、またはRMIのバージョンエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_CONNECTION_FAILED_OR_RMI_VERSION_ERROR);
        // ストレージ装置の削除に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_STORAGE_DELETION_FAILED);
        // 通知先は削除されました。ストレージ情報の削除に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_STORAGE_DELETION_FAILED_BUT_NOTICE_DELETED);
        // 指定した資源の組み合わせは既に通知先として登録されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_NOTICE_ALREADY_REGISTRY);
        // 指定した資源の組み合わせは通知先に存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PUBLISHER_NOTICE_IS_NOT_EXIST);
        // CLPR に対するキャッシュ常駐設定の最大値を超えています。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_MAX_CACHE_RESIDENCY_SIZE_EXCEEDED);
        // CLPR に対するキャッシュ常駐エリア数の最大値を超えています。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_NUMBER_OF_CACHE_RESIDENCY_AREA_EXCEEDED);
        // CLPR に対するキャッシュ常駐エリアの容量が不正です。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_CACHE_RESIDENCY_SIZE_IS_INVALID);
        // CLPRの移動はできません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_MIGRATION_IS_IMPOSSIBLE);
        // microバージョンの制約により指定された操作は実行できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_MICRO_VERSION_ERROR);
        // LDEVとWWN/iSCSIの組み合わせは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPM_LDEV_WWN_ISCSI_OBJECT_ALREADY_EXIST);
        // LDEVとWWN/iSCSIの組み合わせは存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SPM_LDEV_WWN_ISCSI_OBJECT_IS_NOT_EXIST);
        // CLPRの名前が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_NAME_IS_INVALID);
        // キャッシュ容量の指定値が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_CACHE_SIZE_IS_INVALID);
        // キャッシュ容量が不足しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CPR_CACHE_SIZE_IS_TOO_LESS);
        // 重複排除用プールの設定に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SET_TO_DE_DUPLICATION_POOL_FAILED);
        // スナップショットのクローンは操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_SNAPSHOT_CLONE_DOES_NOT_OPERATE);
        // 初期セットアップ設定情報の登録は成功しました。アンロックは失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INITIAL_SETUP_SETTING_SUCCEEDED_UNLOCK_FAILED);
        // 初期セットアップ設定情報の登録とアンロックに失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INITIAL_SETUP_SETTING_AND_UNLOCK_FAILED);
        // 初期セットアップの日時の間隔設定が不正です。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INITIAL_SETUP_DATE_TIME_INTERVAL_ERROR);
        // スナップショットのクローンに失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_FAILED_CLONE_SNAPSHOT);
        // RMCLIコマンドのタイムアウトが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RMCLI_TIMEOUT_INFO);
        // SNMPが無効に設定されています。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SNMP_DISABLED);
        // ユーザーは既にユーザーグループに追加されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_ALREADY_ADDED);
        // ユーザーは既にユーザーグループから削除されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_ALREADY_REMOVED);
        // ペアインスタンスのOpenに失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_PAIR_INSTANCE_OPEN_FAILED);
        // ストレージ装置追加時のプロパティ補正に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_FAILED_ADD_STORAGE_REVISE_PROPERTIES);
        // NC経由のストレージ処理でエラーが発生しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NC_DKC_PROCESS_ERROR);
        // ストレージ装置のロックに失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_LOCK_FAILED);
        // 指定したユーザグループは既に登録されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USERGROUP_ALREADY_REGISTERED);
        // FCGS情報取得時のステータスが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_FCGS_GET_INFORMATION_INVALID_STATUS);
        // FCGS情報収集のステータスが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_FCGS_GET_GATHER_STATUS_INVALID_STATUS);
        // FCGSでinfoTypeに"OTHERS"が指定されました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_FCGS_OTHERS_INFOTYPE_EXECUTED);
        // システムオプションモード値が非対応の番号です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_SYSTEM_OPTION_MODE_UNSUPPORTED_NUMBER);
        // パスワードが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_INVALID_PASSWORD);
        // RSG移行対象のLDEV/ホストグループの状態が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RSG_INVALID_MIGRATE_LDEV_HG_STATUS);
        // VLDEVIDが指定されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RSG_VLDEVID_SPECIFIED);
        // 非rootではストレージ操作をサポートしていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NON_ROOT_STORAGE_OPERATION_UNSUPPORTED);
        // 非rootではインスタンス切換をサポートしていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NON_ROOT_CHANGE_INSTANCE_UNSUPPORTED);
        // 非rootでのストレージのバージョンエラーです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NON_ROOT_STORAGE_VERSION_ERROR);
        // RMのバージョンが古いため、処理を実行することができません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RM_VERSION_OLD);
        // 既に別の処理が実行中です。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_OPERATION_EXECUTING);
        // コピーペア設定最大数を超えたためペア生成することができません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_PAIR_MAX_NUMBER_EXCEEDED);
        // ユーザーの数が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_EXCEEDS_MAXIMUM_NUMBER);
        // ビルトインアカウントは削除できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_DELETE_BUILT_IN_ACCOUNT_ERROR);
        // ビルトインアカウントのユーザグループは変更できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_GROUP_MODIFY_BUILT_IN_ACCOUNT_ERROR);
        // ビルトインアカウントのユーザグループは削除できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_GROUP_DELETE_BUILT_IN_ACCOUNT_ERROR);
        // ユーザグループの最大数を超えているため、これ以上ユーザグループの作成はできません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_GROUP_EXCEEDS_MAXIMUM_NUMBER);
        // ユーザグループ内のユーザが1人の場合ユーザの削除ができません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_USER_GROUP_DELETE_ONLY_ONE_USER);
        // 再同期するコピーグループ数が上限を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_GROUP_MAX_NUMBER_EXCEEDED_FOR_RESYNC);
        // コピーペア設定最大数を超えたため再同期できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_PAIR_MAX_NUMBER_EXCEEDED_FOR_RESYNC);
        // 仮想ストレージが存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VIRTUAL_STORAGE_NOT_EXIST);
        // 必要な情報を取得できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NECESSARY_INFORMATION_NOT_GET);
        // コピーモードが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_COPY_MODE_ERROR);
        // 強制分割に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COPY_FAILED_FORCE_SPLIT);
        // 外部パリティグループIDは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXTERNAL_PARITY_GROUP_ID_ALREADY_EXIST);
        // 外部パスグループIDは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXTERNAL_PATH_GROUP_ID_ALREADY_EXIST);
        // 指定された外部パリティグループは既にマッピングされています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXTERNAL_PARITY_GROUP_ID_ALREADY_MAPPED);
        // 指定したCLPRが存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CLPR_NOT_EXIST);
        // 指定したLUNが存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_LUN_NOT_EXIST);
        // WWN/iSCSIが接続されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_WWN_ISCSI_NOT_CONNECTED);
        // デステージされていないため外部パリティグループを削除できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_DELETE_EX_PARITY_GROUP_NOT_DESTAGE);
        // シュレッディングのエラーにより外部パリティグループを削除できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_DELETE_EX_PARITY_GROUP_SHREDDING_ERROR);
        // 外部パスは既に存在しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ADD_EX_PATH_ALREADY_EXIST);
        // 外部パスグループ内の外部パスが最大数を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EX_PATH_IN_EX_PATH_GROUP_EXCEEDS_MAXIMUM_NUMBER);
        // 最後の外部パスであるため、除去できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOVE_EX_PATH_LAST_ONE);
        // 除去する外部パスが存在しません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_REMOVE_EX_PATH_NOT_EXIST);
        // ペアのボリューム移行に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_VOLUME_MIGRATION_FAILED);
        // コピーグループのボリューム移行に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_GROUP_VOLUME_MIGRATION_FAILED);
        // ペア状態が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_VOLUME_MIGRATION_INVALID_PAIR_STATUS);
        // 指定されたコピーグループのペア状態が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_GROUP_VOLUME_MIGRATION_INVALID_PAIR_STATUS);
        // 指定された容量とコピーペアの容量が一致しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_VOLUME_MIGRATION_UNMATCH_VOLUME_SIZE);
        // 指定された容量とコピーグループの容量が一致しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_GROUP_VOLUME_MIGRATION_UNMATCH_VOLUME_SIZE);
        // ボリューム移行をキャンセルしました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_VOLUME_MIGRATION_CANCELED);
        // 指定されたコピーグループのボリューム移行をキャンセルしました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_GROUP_VOLUME_MIGRATION_CANCELED);
        // 外部パリティグループ切断時のデステージに失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_DISCONNECT_EX_PARITY_GROUP_DESTAGE_FAILED);
        // 宛先数の上限を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXCEED_MAXIMUM_DESTINATION_NUMBER);
        // 指定したペアは操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_CANNOT_BE_OPERATED);
        // 指定したコピーグループは操作できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_GROUP_CANNOT_OPERATED);
        // 必須パラメーターが指定されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VALIDATOR_PLURAL_REQ_PARAM_NOT_SPECIFIED);
        // 条件付きの必須パラメーターが指定されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VALIDATOR_REQ_PARAM_WITH_CONDITION_NOT_SPECIFIED);
        // 条件付きでパラメータの組み合わせが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VALIDATOR_INVALID_COMBINATION_WITH_CONDITION);
        // 指定した値は製品型式に非対応です(装置ID無し)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE_WITHOUT_DEVICEID);
        // パラメータに指定したIPアドレスの形式が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VALIDATOR_INVALID_PARAM_FOR_IP_ADDRESS);
        // 対象コントローラへの接続に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_TARGET_CTL_CONNECTION_FAILED);
        // ポート属性に誤りが有るため、外部パリティグループの追加ができません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EX_PARITY_GROUP_INVALID_PORT_ATTRIBUTE);
        // 状態が不正なため、外部パリティグループが切断できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_DISCONNECT_EX_PARITY_GROUP_INVALID_STATUS);
        // 外部LUNに接続していないため、外部パスが追加できません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ADD_EX_PATH_NOT_CONNECT_EX_LUN);
        // 指定された外部LDEVがコピーで使用中のボリュームです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_ENQVOL);
        // 指定されたストレージ装置のコピー処理数上限を超えました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_INCSTG);
        // 指定したボリュームが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_INVVOL);
        // ペアのステータスが正しくない
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_INVSTP);
        // マイクロコードと制限値の組み合わせが不正でペア作成ができません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_ENQSIZ);
        // 指定されたコピーグループは存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_ENOCTG);
        // 指定されたコピーグループは最大数に到達しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_ENXCTG);
        // 指定された外部LDEVはコピーの使用が許可されていません(PVOLとして使用不可能)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_ENOPOL);
        // 指定された外部LDEVはCLPRが違います
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_EVOLCE);
        // 指定された外部ストレージはすでにコピーに使用されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_EWSUSE);
        // 指定されたストレージ装置のコピー処理数上限を超えました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_EWSTOT);
        // 指定された外部ストレージはコピーの上限数に達しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_EX_EWSLTO);
        // リモートストレージのシークレットを変更することが出来ません。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_CHANGE_SDL_SECRET);
        // 通信エラーが発生しているためリモートストレージのシークレットを変更することが出来ません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_CHANGE_SDL_SECRET_BECAUSE_COMMUNICATION_ERROR);
        // PF RESTのバージョンが古いためシークレットを変更することが出来ません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_CHANGE_SDL_SECRET_BECAUSE_PF_REST_OLD);
        // Webサーバのポート設定に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_SET_MAPP_WEB_SERVER_PORT);
        // iSCSIポート以外にはpingを送信できません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_SEND_PING_FOR_NOT_ISCSI_PORT);
        // 2つのコマンドの結果が一致しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RESULT_NOT_MATCH_IN_2_COMMAND);
        // 仮想ストレージマシンが既に存在します
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VSM_EXIST);
        // 仮想ストレージマシンの削除に一部失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_VSM_DELETE_PARTICAL_FAILD);
        // 不正なIPバージョンが指定されました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ADD_STORAGE_INVALID_IP_VERSION);
        // ストレージとの通信ができないため処理できません(モデル無し)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_COMMUNICATION_STORAGE_WITHOUT_MODEL);
        // SVPから取得したストレージ装置情報が一致しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_STORAGE_INFORMATION_FROM_SVP_NOT_MATCH);
        // MPブレードIDが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_MP_BLADE_ID_IS_WORNG);
        // MPブレードが閉塞しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_MP_BLADE_IS_BLOCKED);
        // MPブレードが存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_MP_BLADE_NOT_EXIST);
        // ジャーナルIDが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_JOURNAL_ID_IS_WORNG);
        // SVPとの通信でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_COMMUNICATION_ERROR_WITH_SVP);
        // storage装置につなげられるiSCSI Targetの最大数を超えました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXCEEDS_STORAGE_MAX_ISCSI_TARGETS);
        // portにつなげられるiSCSI Targetの最大数を超えました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXCEEDS_PORT_MAX_ISCSI_TARGETS);
        // 外部iSCSIのdiscoverでエラーが発生しました。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_EXTERNAL_ISCSI_DISCOVER_ERROR);
        // 指定したiSCSIターゲットが登録されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ISCSI_TARGET_NOT_REGISTERED);
        // 仮想ポートモードが無効です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ISCSI_VIRTUAL_POR_MODE_DISABLE);
        // 仮想ポート番号が定義されていません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ISCSI_VIRTUAL_POR_NUMBER_UNDEFINED);
        // iSCSI向けポートではありません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NOT_ISCSI_PORT);
        // 外部ストレージ情報の取得に失敗しました(CMDIOE)
        MsgDefDictionary.registerMsgDef(get().LMD_REST_FAIL_GET_EX_STORAGE_RMCLI_EX_CMDIOE);
        // 指定したiSCSIターゲットは既に登録されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ISCSI_TARGET_ALREADY_REGISTERED);
        // アクションとアンロックに失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ACTION_AND_UNLOCK_FAILED);
        // 復元用パスワードが不正です。
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_INVALID_PASSWORD_TO_RESTORE);
        // 内部の論理エラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_INTERNAL_LOGICAL_ERROR);
        // パスワードの形式が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_MALFORMED_PASSWORD);
        // 鍵の数が上限を超えました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_EXCEED_KEY_COUNT_LIMIT);
        // 空きの鍵が不足しています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_FREE_KEY_SHORTAGE);
        // 別のストレージ装置のバックアップファイルが指定されました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_BACKUP_FILE_FOR_ANOTHER_STORAGE);
        // バックアップファイルが失効済みです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_BACKUP_FILE_EXPIRED);
        // 設定が初期状態ではありません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_SETTING_NOT_INITIAL_STATE);
        // 設定が未設定の状態です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_SETTINGS_UNCONFIGURED);
        // 既に同じポリシーが設定されています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_SETTINGS_SAME_POLICY);
        // パラメータエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ENC_PARAMETER_ERROR);
        // 不正なパラメータを受信しました
        MsgDefDictionary.registerMsgDef(get().LMD_REST_RECEIVED_INVALID_PARAMETER);
        // サポートしていないペアの組み合わせです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_UNSUPPORTED_COMBINATION);
        // GAD / UR のCTG IDが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_PAIR_GAD_UR_INVALID_CTG_ID);
        // 数値が最小値未満です
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_VALIDATOR_INVALID_MINNUM);
        // 数値が最大値を超えています
        MsgDefDictionary.registerMsgDef(get().LMD_REST_HANDLER_VALIDATOR_INVALID_MAXNUM);

        // LMD_OPR
        // コマンドの実行権限がありません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NO_PERMISSION);
        // ディレクトリが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_INVALID_DIRECTORY);
        // 設定情報が見つかりません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NOT_FOUND_CONFIGURATION);
        // 使用できない文字が含まれています
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_INVALID_CHARACTERS);
        // 鍵の長さが短すぎます。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_SHORT_KEY_LENGTH);
        // 処理が取り消されました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CANCEL_PROCESS);
        // ファイルを作成しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_SUCCEED_CREATE_FILE);
        // ファイルを作成できません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_FAIL_CREATE_FILE);
        // 鍵または証明書を作成できません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_FAIL_CREATE_KEY_OR_CERTIFICATION);
        // 鍵または証明書要求を作成できません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_FAIL_CREATE_KEY_OR_REQUEST);
        // 鍵又は証明書は存在しません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NOT_FOUND_KEY_OR_CERTIFICATION);
        // ファイルを適用しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_SUCCEED_APPLY_FILE);
        // ファイルを適用できません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_FAIL_APPLY_FILE);
        // 証明書を読み取れません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_FAIL_READ_CERTIFICATION);
        // ログ採取のオプションが不正です。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_LOG_INVALID_OPTION);
        // ログを削除しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_LOG_REMOVED);
        // ログ採取を開始しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_LOG_START);
        // ログ採取が正常に終了しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_LOG_SUCCESS);
        // ログ採取が異常終了しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_LOG_ABNORMAL);
        // ディレクトリに使用できない文字が含まれています
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_LOG_DIR_INVALID_CHAR);
        // 指定されたパスはディレクトリではありません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_LOG_SPECIFIED_NOT_DIR);
        // コマンドが正常に終了しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_COMMAND_FINISH_NORMALLY);
        // プロパティを登録してサーバーを再起動するかの確認
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_QUESTION_REGISTERED_PROPERTY_AND_RESTART_SERVER);
        // サポートしていない値が指定されました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_SPECIFIED_UNSUPPORTED);
        // 下限値が上限値より大きい値で指定されました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_SPECIFIED_LOWER_IS_LARGER_THAN_UPPER);
        // 管理者ユーザーではありません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NOT_ADMINISTRATOR_USER);
        // 指定されたポート番号の数が不足しています。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_SPECIFIED_PORTNUMBER_LESS);
        // 指定されたパスが不正です。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CLU_INVALID_PATH);
        // サーバが起動中です
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CLU_SEVER_RUNNING);
        // サポートしていないIPアドレスです。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CLU_UNSUPPORTED_IPADDRESS);
        // RMが見つからないためサーバーの起動に失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_START_FAILED_RM_NOT_FOUND);
        // ストレージ通信サーバーが動作中です。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_REST_SERVICE_RUNNING);
        // ストレージ通信サーバーが未起動です。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_REST_SERVICE_NOT_RUNNING);
        // 同梱のJDKを使う
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_USE_BUNDLE_JDK);
        // Oracle JDKを使う
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_USE_ORACLE_JDK);
        // 使用するJDKを変更しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_JDK_WAS_CHANGED);
        // JDKの変更が実行されませんでした。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_JDK_WAS_NOT_CHANGED);
        // 使用するJDKを変更するには、管理者権限が必要です。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_JDK_CHANGE_NOT_ADMINISTRATOR);
        // JDK変更のオプションが指定されていません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_JDK_CHANGE_OPTION_NOT_SPECIFIED);
        // JDK変更で不正なオプションが指定されました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_JDK_CHANGE_SPECIFIED_INVALID_OPTION);
        // JDK変更で不正なパスが指定されました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_JDK_CHANGE_SPECIFIED_INVALID_PATH);
        // シンボリックリンクが作成されませんでした。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_JDK_CHANGE_FAILED_TO_CREATE_SYMBOLICLINK);
        // JDKを検出できませんでした。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_JDK_CHANGE_FAIDED_TO_DETECT_JDK);
        // 指定されたJDKバージョンはサポートしていません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_JDK_CHANGE_UNSUPPORTED_JDK_VERSION);
        // 暗号化方式の指定が不正です。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CLU_INVALID_CIPHER);
        // 証明書の指定が不正です。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CLU_INVALID_CERTIFICATE);
        // ストレージ装置IDの指定が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CLU_INVALID_STORAGEID);
        // サーバー証明書が見つかりません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NOT_FOUND_CERTIFICATE);
        // 指定されたストレージ装置は本コマンドに対応していません
        MsgDefDictionary.registerMsgDef(get().LMD_REST_NOT_SUPPORT_COMMAND_FOR_SPECIFIED_STORAGE);
        // 使用できない暗号スイートです
        MsgDefDictionary.registerMsgDef(get().LMD_REST_CANNOT_BE_USED_CIPHER_SUITES);
        // 証明書を更新するかの確認
        MsgDefDictionary.registerMsgDef(get().LMD_REST_ANSWER_TO_REFRESH_CERTIFICATE);
        // サービスの開始に失敗しました。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CLU_START_FAILED);

        // These six operation-command definitions have no per-line description, but the rules that
        // apply to them are the same as for every other line. Each one reads a fresh field through
        // get() and hands it to registerMsgDef unchanged, with no null check or duplicate check
        // here. Moving them within init() only changes the order of registration, but any
        // exception from an earlier call would now also skip them.
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_CMD_NOT_FOUND);
        // This is its own definition, separate from LMD_OPR_ERROR_JDK_CHANGE_FAIDED_TO_DETECT_JDK
        // registered above in the JDK-change block. Each needs its own registration because
        // registerMsgDef takes a single definition per call.
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_JDK_NOT_FOUND);
        // This pairs with LMD_OPR_NTFY_MAKE_TMP_FILE_FAILED_CHG_PASS, registered a few lines below
        // after the blank line. The two are distinct fields, so removing either registration
        // leaves the other in place.
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NTFY_MAKE_TMP_FILE_FAILED_ADD_USR);
        // This sits apart from LMD_OPR_CMN_PARAM_OUT_OF_RANGE further down. Parameter-content and
        // parameter-range failures are registered as separate definitions, each through its own
        // call.
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_PARAM_CONTAINS_INVALID_STR);
        // This NTFY definition is registered in the same way as its neighbours. Its position
        // between the CMN entries carries no meaning for the dictionary beyond call order.
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NTFY_DEL_USR_FAILED);
        // This is the last of the six undescribed registrations. The commented LMD_OPR_CMN block
        // resumes immediately after it with LMD_OPR_CMN_SERVER_START_FAIL.
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NTFY_EXEC_RMQ_CMD_FAILED);

        // ストレージ通信サーバを起動できません。
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_SERVER_START_FAIL);
        // パスワード変更用の一時ファイルの作成に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_NTFY_MAKE_TMP_FILE_FAILED_CHG_PASS);
        // ストレージ通信サーバを停止できません
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_SERVER_STOP_FAIL);
        // パラメータが範囲外です
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_PARAM_OUT_OF_RANGE);
        // ファイル編集に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_FILE_EDITING__FAILED);
        // ファイルの読み込みに失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_FILE_LOADING_FAILED);
        // 処理が失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_OPRATION_FAILED);
        // 処理が失敗しました(コンポーネント無し)
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_OPRATION_FAILED_NO_COMPONENT);
        // 入力されたユーザが不正です
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_INPUT_USER_INVALID);
        // ファイル削除に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_CMN_FILE_DELETING_FAILED);
        // 異なるユーザで実行されました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_DIFFERENT_USER);
        // 許可されていないオプションが入力されました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_UNAUTHORIZED_OPTION);
        // 許可されていないディレクトリが入力されました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_UNAUTHORIZED_DIRECTORY);
        // 許可されていないディレクトリパスが入力されました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_UNAUTHORIZED_DIRECTORY_PATH);
        // 許可されていないファイルが入力されました
        MsgDefDictionary.registerMsgDef(get().LMD_OPR_ERROR_UNAUTHORIZED_FILE);

        // LMD_SEARCH
        // リフレッシュ時のRM連携でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_REFRESH_GET_RM_ERROR);
        // リフレッシュ時のRMI連携でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_REFRESH_GET_RMI_ERROR);
        // 更新処理のRM連携でエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_UPDATER_RM_ERROR);
        // リフレッシュ処理で競合が発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_REFRESH_CONFLICT_OCCURRED);
        // storageIdの指定が不正です
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR);
        // R700では許可されていません
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_R700_FORBIDDEN);
        // クエリーの属性が存在しません
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_QUERY_ATTRIBUTE_NOT_EXIST);
        // リフレッシュ中に予期しないエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_REFRESH_COMMON_ERROR);
        // 更新処理中に予期しないエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_UPDATER_COMMON_ERROR);
        // 同じユーザが同じ処理を行っています
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_SAME_USER_OPERATION_ERROR);
        // ストレージデータの変換に失敗しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_STORAGE_DATA_CONVERT_ERROR);
        // DB処理で予期しないエラーが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_COMMON_DB_UNEXPECTED_ERROR);
        // アップグレードによりDBのリフレッシュが必要です
        MsgDefDictionary.registerMsgDef(get().LMD_SEARCH_DB_NEED_REFRESH_BY_UPGRADING);

        // LMD_PROXY
        // Proxyでタイムアウトが発生しました
        MsgDefDictionary.registerMsgDef(get().LMD_PROXY_TIMEOUT_ERROR);
        // Proxyで予期しないEOFを受信しました
        MsgDefDictionary.registerMsgDef(get().LMD_PROXY_UNEXPECTED_EOF_ERROR);

        // LMD_TRACE
        // 関数開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_START_FUNCTION);
        // 関数終了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_END_FUNCTION);
        // デバッグ
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DEBUG);
        // 例外
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_EXCEPTION);
        // ジョブコントロールスレッドにタスクを登録完了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_JOB_CTRL_TASK_REGISTERED);
        // 非同期REST処理開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_BASE_HANDLER_TASK_START);
        // 非同期REST処理終了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_BASE_HANDLER_TASK_END);
        // 初期化開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_INIT);
        // 初期化完了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_INIT_COMPLETED);
        // RMI操作完了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RMI_OP_COMPLETED);
        // RMI操作の設定に失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RMI_OP_SET_FAILED);
        // RMI操作タイムアウト
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RMI_OP_TIMED_OUT);
        // ストレージロック成功
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RMI_STORAGE_LOCK_SUCCEEDED);
        // ストレージロックリトライ
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RMI_STORAGE_LOCK_RETRY);
        // [ERROR]認証方式判定に失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_AUTH_PATTERN_ERROR);
        // [ERROR]Basic認証情報の取得エラー
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_GET_BASIC_ERROR);
        // [ERROR]ログイン処理中に例外が発生
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGIN_EXCEPTION);
        // [ERROR]ログイン情報なし
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_NOT_LOGIN_INFORMATION);
        // 割り込みで処理中断
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_INTERRUPTED_THREAD);
        // [ERROR]RMへのログインに失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_RM_LOGIN_FAILED);
        // ログイン時間チェック
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_CHECK_LOGIN_TIME);
        // ログイン処理開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGIN_START);
        // ログイン処理終了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGIN_END);
        // ログイン処理が必要の場合
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGIN_NECESSARY);
        // ログイン処理が不要の場合
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGIN_UNNECESSARY);
        // ログアウトスレッド作成
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_CREATE_LOGOUT_THREAD);
        // ログアウト処理開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGOUT_START);
        // ログアウト処理終了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGOUT_END);
        // ログアウト処理が不要の場合
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGOUT_UNNECESSARY);
        // [INFO]ログアウト情報
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGOUT_INFO);
        // [ERROR]ログアウトに失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGOUT_FAILED);
        // [ERROR]ログアウト処理中に例外が発生
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGOUT_EXCEPTION);
        // [ERROR]認証情報にストレージが見つからない
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_AUTH_NOT_FOUND_STORAGE);
        // [ERROR]認証情報にユーザが見つからない
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_AUTH_NOT_FOUND_USER);
        // [INFO]認証情報
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_AUTH_INFO);
        // ログアウトスレッド停止要求
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_STOP_LOGOUT_THREAD);
        // ログアウトスレッド起動
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_STARTED_LOGOUT_THREAD);
        // ログアウトスレッド停止
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_STOPPED_LOGOUT_THREAD);
        // ログアウト時のファイル削除
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_LOGOUT_DELETE_FILE);
        // [ERROR]認証情報がnull
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_AUTH_NULL_ERROR);

        // LMD_MAINT
        // 保守ログ(ERROR)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_MAINTENANCE_ERROR);
        // 保守ログ(WARN)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_MAINTENANCE_WARN);
        // 保守ログ(INFO)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_MAINTENANCE_INFO);
        // 保守ログ(DEBUG)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_MAINTENANCE_DEBUG);
        // 保守ログ(TRACE)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_MAINTENANCE_TRACE);
        // スレッドエグゼキューター起動
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_JOB_STARTED_THREADEXECUTOR);
        // スレッドエグゼキューター停止
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_JOB_STOP_THREADEXECUTOR);
        // [ERROR]ジョブ実行に失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_JOB_EXCEPTION);
        // 非同期REST処理終了情報
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_BASE_HANDLER_TASK_END_INFORMATION);
        // 関数終了(パラメータ付き)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_END_FUNCTION_WITH_PARAM);
        // ログインチェック
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_CHECK_LOGIN);
        // バージョン情報
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_VERSION_INFORMATION);
        // RM連携でファイルの書き込み失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RM_FILE_WRITE_FAILED);
        // RM連携でファイルの読み取り失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RM_FILE_READ_FAILED);
        // RMインスタンスの起動に失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RM_INSTANCE_START_FAILED);
        // RMインスタンスの停止に失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED);
        // RMインスタンスの再起動に失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RM_INSTANCE_RESTART_FAILED);
        // [WARN]RM連携でチャンネル使用中
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RM_CHANNEL_BUSY);
        // RM連携で一時ファイルの読み取り失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RM_TEMPFILE_READ_FAILED);
        // RMIサーバ起動待ち
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_RMI_SERVER_UP_WAIT);
        // ユーザー認証成功
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_RMI_USER_AUTH_SUCCEED);
        // ユーザー認証失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_RMI_USER_AUTH_FAILED);
        // デバイスアクセス開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_START_DEVICE_ACCESS);
        // デバイスアクセス終了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_END_DEVICE_ACCESS);

        // LMD_TRACE_REST
        // バリデータで不正なフィールド型
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_VALIDATOR_INVALID_FIELD_TYPE);
        // バリデータでサポートしていないフィールド型
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_VALIDATOR_UNSUPPORTED_FIELD_TYPE);
        // コンバータでサポートしていないフィールド型
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_CONVERTER_UNSUPPORTED_FIELD_TYPE);
        // DBトランザクション開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_START_DB_TRANSACTION);
        // DBトランザクション終了
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_END_DB_TRANSACTION);
        // 例外トレース
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_EXCEPTION_TRACE);
        // 時間チェック
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_CHECK_TIME);
        // 処理実行中の場合
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USR_PROCESS_EXECUTING);
        // ロック状態の同期通知
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_LOCK_SYNC_NOTIFICATION);
        // セッションの強制破棄
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_SESSION_FORCE_DISCARD);
        // パスワード変更によるセッションの破棄
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_SESSION_DISCARD_BY_CHANGE_PASSWORD);
        // セッションのタイムアウト
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_SESSION_TIMEOUT);
        // ファイアウォールルールの削除に失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_FIREWALL_RULE_DELETE_FAILED);
        // ストレージロック
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_LOCKED);
        // ストレージアンロック
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_UNLOCKED);
        // CLI実行結果の出力
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_FW_OUTPUT_CLI_RESULT);
        // セッション無しでのアンロック
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_UNLOCKED_WITHOUT_SESSION);
        // プール監視処理
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_MONITOR_POOL_OPERATION);
        // プール監視開始
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_MONITOR_POOL_START);
        // プール監視停止
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_REST_MONITOR_POOL_STOP);
        // ストレージアンロック成功
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RMI_STORAGE_UNLOCK_SUCCEEDED);
        // RMIエラーのメッセージが取得できない
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_EXT_RMI_ERROR_NOTGETMSG);
        // ファイアウォールルールのオープンに失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_FIREWALL_RULE_OPEN_FAILED);
        // ローカルユーザ認証成功
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_LOCAL_USER_AUTH_SUCCEED);
        // ローカルユーザ認証失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_LOCAL_USER_AUTH_FAILED);
        // 保守ログ(NOTICE)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_MAINTENANCE_NOTICE);
        // ユーザ認証失敗
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_USER_AUTH_FAILED);
        // ファイアウォールルールの削除に失敗(PHOENIX)
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_DMN_FIREWALL_RULE_DELETE_FAILED_FOR_PHOENIX);
        // スタックトレース情報
        MsgDefDictionary.registerMsgDef(get().LMD_TRACE_STACKTRACE_INFO);

    }
}
