/*
 * Maps a view name from a resource URL to its actual table name by scanning SearchViewType values;
 * names matching no alias pass through unchanged.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.rip.search.def.SearchViewType;

/**
 * SearchCollectionHandlerで使用するAlias用クラスです
 * (Viewのバージョン間の差異を吸収するため)
 */
public class SearchAliasMapper {
    
    /**
     * ビュー名からin-memory DBで使用するテーブル名を取得します
     * @param alias 1桁バージョンを含んだリソースURLに指定されたリソース名
     * @return リソース名の実名
     */
    public static String getActualName(String alias) {
        String actualName = alias;
        for (SearchViewType type : SearchViewType.values()) {
            if (type.getAlias().equals(alias)) {
                actualName = type.getActualName();
                break;
            }
            else if (type.getActualName().equals(alias)) {
                // A name that is already an actual name ends the scan and is returned as given.
                break;
            }
        }

        return actualName;
    }
}
