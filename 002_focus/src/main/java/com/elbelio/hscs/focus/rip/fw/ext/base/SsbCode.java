/*
 * Carries error details from a command run in one of three shapes, chosen by constructor: an
 * SSB1/SSB2 pair with a message, a single code with a message, or a message alone; fields a
 * constructor does not set stay null, and there are no setters.
 */
package com.elbelio.hscs.focus.rip.fw.ext.base;

/**
 * SSB1/SSB2 Error Code を保持するクラスです。
 */
public class SsbCode {

    //==============================
    // インスタンス変数
    //==============================
    /** SSB1 Error Code */
    private String ssb1;
    /** SSB2 Error Code */
    private String ssb2;
    /** 例外クラス固有のコード */
    private String code;
    /** コマンド実行結果メッセージ */
    private String message;

    public SsbCode(String ssb1, String ssb2, String message) {
        this.ssb1 = ssb1;
        this.ssb2 = ssb2;
        this.message = message;
    }

    public SsbCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public SsbCode(String message) {
        this.message = message;
    }

    public String getSsb1() {
        return ssb1;
    }

    public String getSsb2() {
        return ssb2;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
