/*
 * Supplies the network title message ID and icon path to the abstract title panel, which calls
 * these overrides from its constructor; both return constants, so they work before this subclass
 * is initialised.
 */
package lanvivan.sn2.stup.view.input.parts;

/**
 * ネットワーク入力 タイトルパネルクラス.
 * 
 */
public class SJstupInputNetworkTitlePanel extends SJstupInputTitlePanel {

	/** serialVersionUID */
	private static final long serialVersionUID = 3212961486880677893L;

	/** メッセージID：タイトル名. */
	private static final String MESSAGE_ID_TITLE = "INPUT_NETWORK_TITLE";
	
	/**
	 * メッセージIDを取得する.
	 */
	@Override
	protected String getMessageID() {
		return MESSAGE_ID_TITLE;
	}
	
	/**
	 * アイコン画像パスを取得する.
	 */
	@Override
	protected String getIconPath() {
		return "img/stup/icon/network.png";
	}
}
