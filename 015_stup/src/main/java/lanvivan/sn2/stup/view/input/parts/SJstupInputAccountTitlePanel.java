/*
 * Titles the account section by returning its message key and icon image path to the base title
 * panel through the two overridden methods.
 */
package lanvivan.sn2.stup.view.input.parts;

/**
 * アカウント設定を表すタイトルのパネルです。
 * 
 */
public class SJstupInputAccountTitlePanel extends SJstupInputTitlePanel {
    private static final long serialVersionUID = 7138666725771737163L;

    /** メッセージリスト：title */
    private static final String MESSAGE_ID_TITLE = "INPUT_ACCOUNT_TITLE";

    @Override
    protected String getMessageID() {
        return MESSAGE_ID_TITLE;
    }

    @Override
    protected String getIconPath() {
        return "img/stup/icon/account.png";
    }
}
