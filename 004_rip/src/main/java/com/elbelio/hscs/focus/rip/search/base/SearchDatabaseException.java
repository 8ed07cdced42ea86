package com.elbelio.hscs.focus.rip.search.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * 検索機能のデータベース更新の例外エンティティ: storage data could not be written to the search
 * database.
 */
public class SearchDatabaseException extends SearchException {

    /**
     * @param logMsg 例外のログメッセージ
     * @param cause 原因例外
     */
    public SearchDatabaseException(LogMsg logMsg, Throwable cause) {
        // The cause is passed on, so the failure behind the database write is reported along with
        // this exception.
        super(logMsg, cause);
    }
}
