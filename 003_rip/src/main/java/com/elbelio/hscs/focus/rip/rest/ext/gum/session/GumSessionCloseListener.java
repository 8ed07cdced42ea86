/*
 * Reacts to a master GUM change by moving every stored per-user GUM session off the previous
 * master. The event's GumInfo replaces the one held in currentGumInfo. executeLogout then walks
 * every authentication of every registered user: it clones that user's session for the old GUM IP
 * onto the new master, closes the clone there, and drops the old session entry. The only shared
 * state is the currentGumInfo field, so the same listener instance must receive successive events
 * to know which master came before.
 */
package com.elbelio.hscs.focus.rip.rest.ext.gum.session;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.IStorageEventListener;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonWithoutAuthenticationUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.listener.GumEvent;
import com.elbelio.hscs.focus.rip.dmn.listener.StorageEventContent;
import com.elbelio.hscs.focus.rip.dmn.usr.GumDkcSessionInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestRetryException;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * GUM にアクセスしている全ユーザ及び全ストレージの GUM セッションをクローズ処理するリスナークラスです。
 * <p>
 * マスタ GUM が変更された時、旧マスタ GUM に接続していた
 * GUM セッションのクローズ処理を行います。
 */
public class GumSessionCloseListener implements IStorageEventListener {

    @Override
    public void perform(final StorageEventContent eventContent) throws RipException {
        final String METHOD_NAME = "perform";
        logger.beginMethod(METHOD_NAME);
        // Events of any other type are ignored; for them only the begin and end tracing runs.
        if (eventContent instanceof GumEvent) {
            final GumInfo masterGumInfo = ((GumEvent) eventContent).getGumInfo();

            try {
                // 保持しているマスター GUM 情報を旧マスター GUM として退避し、新しいマスター GUM 情報に更新する
                final GumInfo oldGumInfo = currentGumInfo;
                // The field is overwritten before the logout runs, so even if executeLogout fails
                // the new master is kept, and the next event treats it as the previous one.
                currentGumInfo = masterGumInfo;
                executeLogout(oldGumInfo);
            } catch (RipException e) {
                logger.putTrace(METHOD_NAME, e.getMsg());
            } catch (Throwable t) {
                logger.putTrace(METHOD_NAME,
                        RipMessage.get().TRACE_MAINTENANCE_WARN(t.getMessage()));
            }
        }
        logger.endMethod(METHOD_NAME);
    }
    

    /**
     * 全ユーザ及び全ストレージにアクセスしている GUM セッションをクローズ処理する
     *
     * @throws RestRetryException
     * @throws JsonInvocationException
     */
    private void executeLogout(final GumInfo oldGumInfo) throws RestRetryException, JsonInvocationException {
        final String METHOD_NAME = "executeLogout";
        //登録ユーザ別の認証情報Mapを取得
        Collection<Map<String, RestAuthentication>> restAuthenticationMapCollection =
                RestUserController.getInstance().getRestAuthCtrl().getRestAuth().values();
        for (Map<String, RestAuthentication> restAuthenticationMap : restAuthenticationMapCollection) {

            //認証情報を取得
            Collection<RestAuthentication> restAuthentications = restAuthenticationMap.values();
            for (RestAuthentication restAuthentication : restAuthentications) {

                //保持している GUM セッション情報を取得
                GumDkcSessionInfo session = restAuthentication.getAuth().getGumDkcSessionInfo(oldGumInfo.getGumIp());

                // Cloning and closing target the IP in currentGumInfo, not the old one. A failure
                // of either is logged with its stack trace, and the deletion after this try still
                // runs, so the old entry is removed even when the clone or close failed.
                try {
                    // GUM セッションをクローンする(新マスター GUM に対して作成)
                    GumDkcSessionInfo newSession =
                            JsonWithoutAuthenticationUtil.getInstance()
                                    .cloneJsonClientSessionWithoutAuthentication(restAuthentication.getAuth(),
                                            currentGumInfo.getGumIp(), session);

                    // クローンしたGUMセッションを、クローズ処理する(新マスター GUM に対して実行)
                    JsonWithoutAuthenticationUtil.getInstance()
                            .closeJsonClientSessionWithoutAuthentication(restAuthentication.getStorage(),
                                    currentGumInfo.getGumIp(), newSession.getStorageSessionId());

                } catch (JsonInvocationException | RestRetryException e) {
                    //クローン、クローズ失敗のログ出力
                    String stackTrace = ExceptionUtils.getStackTrace(e);
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
                }

                //旧マスター GUM の GUM セッション情報を削除する
                restAuthentication.getAuth().deleteGumDkcSessionInfo(oldGumInfo.getGumIp());
            }
        }
    }
    
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GumSessionCloseListener.class);
    /**
     * Master GUM seen at the last event; it is null until the first GumEvent arrives.
     */
    private GumInfo currentGumInfo;
    }
