package com.elbelio.hscs.focus.rip.search.db.ctrl;

import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.search.db.migration.SearchMigrator;

import java.util.List;

/**
 * Searchに特化したデータベースを管理するクラス
 */
public class SearchDatabaseController extends DatabaseController {

    /**
     * コンストラクタ
     * @param env データベース環境
     */
    public SearchDatabaseController(DatabaseEnv env) {
        super(env);
    }

    /**
     * Search用の移行処理でテーブルを移行する。
     * @param tables テーブル一覧
     * @throws DbException In case of error when accessing the DB
     */
    @Override
    public void migrateDB(List<Class<?>> tables) throws DbException {
        // 指定されたテーブルの状態が古い場合は状態を移行
        SearchMigrator migrator = new SearchMigrator(env, db);
        // Delegates to SearchMigrator so the Search tables get its extra migration SQL on top of
        // the base migration; env and db are the fields inherited from DatabaseController.
        migrator.migrateDB(tables);
    }
}
