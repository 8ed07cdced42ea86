package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

/**
 * JSONAPI 接続
 *
 * 
 */
public class JsonConnection {

    /**
     * セッションID<br>
     * ログイン時に取得できる文字列
     */
    private String sessionId = null;

    /**
     * INCWindowNumNoのトークン<br>
     * ロック時に取得できる文字列
     */
    private String incNumber;

    /**
     * 自動ロック<br/>
     * true:自動ロックあり(default)<br/>
     * false:自動ロックなし
     */
    private boolean autoLock = true;

    /**
     * セッションIDを取得する.
     * 
     * @return sessionId session id
     */
    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * セッションIDを設定する.
     * 
     * @param sessionId session ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * INCWindowNumNoのトークンを取得する.
     * 
     * @return incNumber INCWindowNumNoのトークン
     */
    public String getIncNumber() {
        return this.incNumber;
    }

    /**
     * INCWindowNumNoのトークンを設定する.
     * 
     * @param incNumber INCWindowNumNoのトークン
     */
    public void setIncNumber(String incNumber) {
        this.incNumber = incNumber;
    }

    /**
     * インクリメント番号をクリアする
     */
    public void clearIncNumber() {
        // Set to null after release, so a later check can tell there is no lock token held.
        this.incNumber = null;
    }

    /**
     * 自動ロックの状態を取得する。
     * @return true:自動ロックあり false:自動ロックなし
     */
    public boolean isAutoLock() {
        return autoLock;
    }

    /**
     * 自動ロックの状態を設定する。
     * @param autoLock true:自動ロックあり false:自動ロックなし
     */
    public void setAutoLock(boolean autoLock) {
        this.autoLock = autoLock;
    }

}
