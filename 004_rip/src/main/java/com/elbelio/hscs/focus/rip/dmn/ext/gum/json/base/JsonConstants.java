package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

/**
 * JSON-APIに関する定数を定義する
 * 
 */
public class JsonConstants {

    /** リクエスト成功のコード */
    public static final int JSON_API_SUCCEED = 200000;

    /** Booleanのtrueを表す値 */
    public static final String JSON_API_BOOLEAN_TRUE = "1";

    /** Booleanのfalseを表す値 */
    public static final String JSON_API_BOOLEAN_FALSE = "0";

}
