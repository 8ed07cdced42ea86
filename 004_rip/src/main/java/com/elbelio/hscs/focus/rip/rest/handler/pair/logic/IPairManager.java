package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.List;

/**
 * ペアの作成・取得・操作・削除を行うSession管理のインターフェース
 *
 */
public interface IPairManager {

    /**
     * 同一ストレージ内でのペアコントロールを行うSession管理を行う
     * @param pAuth プライマリストレージに対するユーザ認証情報
     * @return ペアコントロール操作用のSessionオブジェクト
     * @throws RipException 何らかのエラーが発生した場合
     */
    public LocalPairChannel openLocalPairChannel(Authentication pAuth) throws RipException;

    /**
     * Opens the pair control over the given pairs only, each named with its LDEVs, instead of
     * over the whole device groups.
     * @param pAuth authentication for the primary storage
     * @param pairs the pairs to control (copy pair name, P-VOL and S-VOL LDEV IDs, P-VOL MU number)
     * @return the channel for the pair control
     * @throws RipException on any error
     */
    public LocalPairChannel openLocalPairChannel(Authentication pAuth, List<LocalPair> pairs) throws RipException;

    /**
     * 異なるストレージ間でのペアコントロールを行うSession管理を行う
     * @param pAuth プライマリストレージに対するユーザ認証情報
     * @param query リクエストクエリ
     * @return ペアコントロール操作用のSessionオブジェクト
     * @throws RipException 何らかのエラーが発生した場合
     */
    public RemotePairChannel openRemotePairChannel(Authentication pAuth, RestQuery query) throws RipException;

    /**
     * Opens the remote pair channel with the remote storage looked up under the substitution ID
     * (see TemporaryInformationSwitchAccessUtils); a null ID is the same as
     * {@link #openRemotePairChannel(Authentication, RestQuery)}.
     */
    public RemotePairChannel openRemotePairChannel(Authentication pAuth, RestQuery query, Long substitutionId)
            throws RipException;

    /**
     * 異なるストレージ間でのペアコントロールを行うSession管理を行う
     *
     * 確認オプションを利用して実行時のストレージ状態を確認する
     * @param pAuth プライマリストレージに対するユーザ認証情報
     * @param query リクエストクエリ
     * @param confOpt 確認オプション
     * @param isReadOnly 読み取り専用か否か
     * @return ペアコントロール操作用のSessionオブジェクト
     * @throws RipException 何らかのエラーが発生した場合
     */
    public RemotePairChannel openRemotePairChannel(Authentication pAuth, RestQuery query, String confOpt, boolean isReadOnly)
            throws RipException;

    /**
     * SI間Pairインスタンスを作成
     * @param instances
     * @throws RipException
     */
    public void createPair(LocalPairChannel instances) throws RipException;

    /**
     * 異なるストレージ間でのRemote Pairインスタンスを作成
     * @param instances
     * @throws RipException
     */
    public void createRemotePair(RemotePairChannel instances) throws RipException;

    /**
     * SI間のP-VOL-S-VOLペア情報を取得
     * @param instances
     * @param stdout 標準出力(変換する)
     * @return CliPairに変換された情報を返す
     * @throws RipException
     */
    public List<CliPair> getPairs(LocalPairChannel instances, CopyResultParser<CliPair> stdout) throws RipException;

    /**
     * 異なるストレージ間のペア情報を取得します。
     * @param rmInstances
     * @param stdout 標準出力(変換する)
     * @return CliRemotePairに変換された情報を返す
     * @throws RipException
     */
    public List<CliRemotePair> getRemotePairs(RemotePairChannel rmInstances, CopyResultParser<CliRemotePair> stdout)
            throws RipException;

    /**
     * SI間のPairインスタンス削除
     * @param instances
     * @throws RipException
     */
    public void deletePair(LocalPairChannel instances) throws RipException;

    /**
     * 異なるストレージ間のPairインスタンス削除
     * @param instances 情報
     * @throws RipException RipExceptionクラス
     */
    public void deleteRemotePair(RemotePairChannel instances) throws RipException;

    /**
     * 操作結果を待ち合わせする
     * @param instances
     * @param status
     * @throws RipException
     */
    public void waitStatusChange(LocalPairChannel instances, LocalPair.STATUS status) throws RipException;

    /**
     * ペアの変更が完了するのを待ちます。
     * @param instances 情報
     * @param stat ペアになるのを待つステータス
     * @param isSvol S-VOL系の操作か否か
     * @throws RipException RipExceptionクラス
     */
    public void waitRemoteStatusChange(RemotePairChannel instances, RemotePair.STATUS stat, boolean isSvol)
            throws RipException;

    /**
     * SI間Pair操作
     * @param instances
     * @param modifyMode
     * @throws RipException
     */
    public void modifyPair(LocalPairChannel instances, LocalPair.ModifyMode modifyMode) throws RipException;

    /**
     * ペアの操作を行います。
     * @param instances RM側のインスタンス
     * @param modifyMode 操作
     * @throws RipException RipExceptionクラス
     */
    public void modifyRemotePair(RemotePairChannel instances, LocalPair.ModifyMode modifyMode)
            throws RipException;

    /**
     * Remote Mirror Copy Instanceに対して、コピー先格納先とコピー元情報の整合性を確認します。
     * @param instances Raid Managerを呼び出すための情報
     * @return 呼び出し結果の情報
     * @throws RipException RipExceptionクラス
     */
    public ProcessResult remotePairVolChk(RemotePairChannel instances) throws RipException;

    /**
     * Remote Pair作成のためのセッション作成
     * @param pAuth プライマリストレージに対するユーザ認証情報
     * @param query リクエストクエリ
     * @param deviceId ストレージ情報(接続先情報取得用)
     * @param confOpt 確認オプション
     * @param isReadOnly 読み取り専用か否か
     * @return リモートコピーセッション
     * @throws RipException 何らかのエラーが発生した場合
     */
    public RemotePairChannel openRemotePairChannelCipher(Authentication pAuth, RestQuery query, StorageEntity deviceId, String confOpt,
            boolean isReadOnly)
            throws RipException;

}
