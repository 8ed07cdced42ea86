package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

/**
 * ストレージユーザー認証機能を実行するインターフェース。
 */
public interface IStorageAuthenticationExecutor {

    /**
     * ユーザ認証を実行する。
     * 認証成功時は認証機能から取得したアカウント情報を返却する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     *                  認証成功時はその他の情報も設定してそのオブジェクトを返却する。
     * @return アカウント情報。認証失敗時はnullを返却する。
     * @throws RipException
     */
    public AccountInfo authenticate(Authentication auth) throws RipException;

    /**
     * ユーザ認証を実行する。
     * 認証成功時は認証機能から取得したアカウント情報を返却する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     *                  認証成功時はその他の情報も設定してそのオブジェクトを返却する。
     * @param timeout タイムアウト値
     * @return アカウント情報。認証失敗時はnullを返却する。
     * @throws RipException
     */
    public AccountInfo authenticate(Authentication auth, Integer timeout) throws RipException;

    /**
     * ユーザ認証を実行する。（Local Module実行）
     * 認証成功時は認証機能から取得したアカウント情報を返却する。
     * @param user [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     *                  認証成功時はその他の情報も設定してそのオブジェクトを返却する。
     * @param isRmiRetry [IN] RMIリトライ有無
     * @return アカウント情報。認証失敗時はnullを返却する。
     * @throws RmiInvocationException
     * @throws RestException
     */
    public AccountInfo authenticateOnLocalModule(Authentication user, boolean isRmiRetry)
            throws RmiInvocationException, RestException;

    /**
     * ユーザ認証を実行する。（RMIによるLocal Module経由での実行）
     * 認証成功時は認証機能から取得したアカウント情報を返却する。
     * @param user [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     *                  認証成功時はその他の情報も設定してそのオブジェクトを返却する。
     * @return アカウント情報。認証失敗時はnullを返却する。
     * @throws RmiInvocationException
     */
    public AccountInfo authenticateOnRmi(Authentication user) throws RmiInvocationException;

    /**
     * ユーザのログイン処理を実行する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     * @param virtualSerialNumber [IN] 仮想シリアル番号。
     * @return true ログイン成功, false ログイン失敗
     * @throws RipException
     */
    public boolean login(Authentication auth, Integer virtualSerialNumber) throws RipException;

    /**
     * ユーザのログイン処理を実行する。（匿名）
     * Argにユーザ認証情報を指定しないログインを実行する。
     * @param storage [IN] ストレージテーブル
     * @return true ログイン成功, false ログイン失敗
     * @throws RipException
     */
    public boolean login(StorageEntity storage) throws RipException;

    /**
     * ユーザのログアウト処理を実行する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     * @param virtualSerialNumber [IN] 仮想シリアル番号。
     * @return true ログアウト成功, false ログアウト失敗
     * @throws RipException
     */
    public boolean logout(Authentication auth, Integer virtualSerialNumber) throws RipException;

    /**
     * ユーザのログアウト処理を実行する。（匿名）
     * Argにユーザ認証情報を指定しないログアウトを実行する。
     * @param storage [IN] ストレージテーブル
     * @return true ログアウト成功, false ログアウト失敗
     * @throws RipException
     */
    public boolean logout(StorageEntity storage) throws RipException;

}
