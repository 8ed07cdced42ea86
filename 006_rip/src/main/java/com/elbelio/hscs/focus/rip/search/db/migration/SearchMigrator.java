/*
 * Supplies the search feature's extra SQL for a schema migration. createAdditionalSql tests the
 * pre-migration version, held in the inherited oldVersion field, against the
 * DatabaseExtensionVersion constants. If any constant qualifies, it emits one UPDATE that sets
 * refresh status rows to failed. The UPDATE text is built from the entity class name and field
 * definitions through two createSetStatement overloads; the map form joins single assignments
 * produced by the other.
 */
package com.elbelio.hscs.focus.rip.search.db.migration;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.IDatabase;
import com.elbelio.hscs.focus.rip.fw.db.migration.Migrator;
import com.elbelio.hscs.focus.rip.search.db.def.RefreshStatusEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.enums.DatabaseExtensionVersion;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search機能のテーブル移行クラス。
 * RIPバージョンに応じて、追加で実行するSQLを生成する。
 */
public class SearchMigrator extends Migrator {

    /**
     * コンストラクタ
     * @param env データベース環境
     * @param db データベース
     */
    public SearchMigrator(DatabaseEnv env, IDatabase db) {
        super(env, db);
    }


    /**
     * DB全体に対して追加で実行するSQL文の一覧を生成する
     * @return DB全体に対して追加で実行するSQL文の一覧
     */
    @Override
    public List<String> createAdditionalSql() {
        List<String> sqlList = new ArrayList<>();

        // At most one statement is added, however many extension versions qualify. An empty list
        // means no extra SQL runs.
        if (needsAdditionalSql(oldVersion)) {
            // 対応バージョンが一致するなら追加SQLを追加
            sqlList.add(createRefreshStatusUpdateSql());
        }

        return sqlList;
    }

    /**
     * 前提バージョンを元に、実行する必要のある追加のSQL一覧があるかを判定する
     * 
     * @param oldVersion 移行前のrepositoryバージョン
     * @return 実行する必要のある追加のSQL一覧がある場合、trueを返す
     */
    private boolean needsAdditionalSql(String oldVersion) {
        for (DatabaseExtensionVersion version : DatabaseExtensionVersion.values()) {
            String extensionVersion = version.getDbSchemaVersion();
            // A constant qualifies when its version is newer than the old one and not beyond
            // "12.0.1", with both tests done by String.compareTo character by character. For
            // example, with old "11.5.0", "12.0.0" compares greater, and "12.0.1" is not less than
            // "12.0.0", so the result is true.
            if (extensionVersion.compareTo(oldVersion) > 0 && "12.0.1".compareTo(extensionVersion) >= 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * RIP12.0.0のAlterDB時に実行する、更新ステータスの状態を変更するSQLを生成する
     * @return 失敗以外のステータスを失敗に変更するSQL
     */
    private String createRefreshStatusUpdateSql() {
        StringBuilder updateSql = new StringBuilder();
        // The table name is the RefreshStatusEntity simple class name, converted from camel case
        // by StringUtil.
        updateSql.append("update ").append(StringUtil.convertCamel2Underline(RefreshStatusEntity.class.getSimpleName()));
        updateSql.append(" set ");
        updateSql.append(createSetStatement(SearchMigrationRecordDef.getUpdateFailedStatus()));
        updateSql.append(" where not ");
        // 更新ステータスがFailedでないレコードを対象とする
        updateSql.append(createSetStatement(RefreshStatusEntityFieldDef.Status, RefreshStatusesStatus.Failed.name()));
        return updateSql.toString();
    }

    /**
     * UPDATE文のSET句を生成する
     * @param entityFieldDef 式文字列を生成するEntityFieldDef
     * @param value 設定する値
     * @return 式文字列
     */
    private String createSetStatement(IEntityFieldDef entityFieldDef, Object value) {
        StringBuilder setStatement = new StringBuilder();
        // 式は、カラム名を接頭する
        setStatement.append(StringUtil.convertCamel2Underline(entityFieldDef.getColumnFieldName())).append(" = ");

        // Null becomes the SQL literal null, strings go through StringUtil.singleQuote, and any
        // other value is appended in its toString form.
        if (value == null) {
            setStatement.append("null");
        } else if (value instanceof String) {
            setStatement.append(StringUtil.singleQuote((String) value));
        } else {
            setStatement.append(value);
        }
        return setStatement.toString();
    }

    /**
     * 複数のEntityFieldDefに対して、SET文を生成する。
     * @param updateInfo EntityFieldDefと設定値のマップ
     * @return SET文
     */
    private String createSetStatement(Map<IEntityFieldDef, Object> updateInfo) {
        StringBuilder setStatement = new StringBuilder();

        boolean isFirst = true;
        // Assignments are joined with commas in the map's iteration order; an empty map yields an
        // empty string.
        for (Map.Entry<IEntityFieldDef, Object> entry : updateInfo.entrySet()) {
            // カンマで連接
            if (isFirst) {
                isFirst = false;
            } else {
                setStatement.append(",");
            }

            // UPDATE文のSET句に展開
            setStatement.append(createSetStatement(entry.getKey(), entry.getValue()));
        }

        return setStatement.toString();
    }
}
