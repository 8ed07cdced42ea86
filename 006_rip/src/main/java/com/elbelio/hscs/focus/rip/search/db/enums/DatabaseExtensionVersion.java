/*
 * Lists the search feature's schema versions as constants, each holding a version string;
 * SearchMigrator loops over every constant and compares these strings with the repository version
 * recorded before migration.
 */
package com.elbelio.hscs.focus.rip.search.db.enums;

/**
 * RIPのバージョンと対応するスキーマバージョンのenumクラス。
 * 新しくRIPにスキーマバージョンを上げる場合、このenumクラスに各バージョン定義を追加する必要がある。
 */
public enum DatabaseExtensionVersion {
    /** RIP12.0.0と対応するSearch機能関連のスキーマバージョン */
    DB_SCHEMA_VERSION_12_0_0("12.0.0"),
    ;

    /** スキーマバージョンを保持 */
    private String dbSchemaVersion;

    /**
     * コンストラクタ
     * @param dbSchemaVersion スキーマバージョン
     */
    private DatabaseExtensionVersion(String dbSchemaVersion) {
        this.dbSchemaVersion = dbSchemaVersion;
    }

    /**
     * スキーマバージョンを取得する
     * @return スキーマバージョン
     */
    public String getDbSchemaVersion() {
        return dbSchemaVersion;
    }
}
