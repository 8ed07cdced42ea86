/*
 * Maps each GUM JSON-API interface to the model class its response body should be deserialized
 * into, leaving the deserialization itself to the caller. A null result means the call's response
 * body is not mapped to any model. A constant with no case here reaches the default and throws, so
 * adding a JsonInterface constant needs a matching case.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlertList;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlertTotalCount;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAuditLogSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDateTime;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDateTimeSettingResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDkcLock;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonLoginUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonTimeZones;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonUsers;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCResponseBody;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * JSON型モデルのマッピング定義を行う。
 * 
 */
public class JsonModelMapper {

    /**
     * GUM JSON-API 定義に関連づけられたレスポンスBodyタイプを取得する.
     * <p>
     * レスポンスのデシリアライズは上位ロジックが担当するため、ここでは型のみを取得する。
     * </p>
     * 
     * @param jsonInterface JSON-API定義
     * @return body データ型
     */
    public static Class<? extends JsonDataModel> getResponseType(
            JsonInterface jsonInterface) {

        // A null jsonInterface makes the enum switch throw NullPointerException before any case is
        // tried.
        switch (jsonInterface) {
            case DkcLock: // DKC lock
                return JsonDkcLock.class;
            // Release, login and logout return null, so callers get no body model for them.
            case DkcRelease: // DKC release
                return null;
            case AuthLogin: // 認証(Login)
                return null;
            case AuthLogout: // 認証(Logout)
                return null;
            case GetLoginUserInfo2: // ログインユーザ情報取得
                return JsonLoginUserInfo.class;
            case AuditLogGetSetting: // Audit log setting
                return JsonAuditLogSetting.class;
            // Setting the audit log and sending a test log have no body model, unlike reading the
            // audit log setting.
            case AuditLogSet:
                return null;
            case AuditLogSendTestLog:
                return null;
            case SnmpGetSetting: // SNMP setting
                return JsonSnmpSetting.class;
            // SnmpSet falls through to SnmpSendTestTrap, so both return null.
            case SnmpSet:
            case SnmpSendTestTrap:
                return null;
            // Both date-time queries share JsonDateTime, while setting the date-time has its own
            // response model.
            case DateTimeGetSetting: // 日付・時刻設定情報取得
            case DateTimeGetSystemSetting: // システム日付・時刻設定情報取得
                return JsonDateTime.class;
            case DateTimeSetSetting: // 日付・時刻設定
                return JsonDateTimeSettingResponse.class;
            case DateTimeGetTimezones: // タイムゾーン一覧取得
                return JsonTimeZones.class;
            case FirmwareGet: // マイクロバージョン取得
                return JsonFirmware.class;
            // Reading users returns JsonUsers, but EditUser has no body model.
            case GetUserInfo2: // ユーザ情報取得
                return JsonUsers.class;
            case EditUser: // ユーザ編集
                return null;
            // Both new-communication variants, by function name and by function code, share the
            // NCResponseBody model.
            case NewCommunicationGet: // 新通信（関数名）
            case NewCommunicationFuncCodeGet: // 新通信（関数コード）
                return NCResponseBody.class;
            case GetAlertTotalCount: // アラート総数取得
                return JsonAlertTotalCount.class;
            case GetAlertList: // アラート一覧取得
                return JsonAlertList.class;

            // Any constant not listed above, including ones added to JsonInterface later, fails
            // here through Assert.unsupported().
            default:
                throw Assert.unsupported();
        }

    }
}
