/*
 * Builds the input area as an absolutely positioned panel: an account section, then IPv4 and IPv6
 * network sections, each with an enable/disable radio pair. Selecting a radio button shows or
 * hides its network panel, re-runs validation, and recomputes the preferred height so the IPv6
 * block slides up when IPv4 is hidden. checkParam gathers the validator fields from the account
 * panel and from each enabled network panel, then turns the parent's apply button on or off. Child
 * widgets are created lazily by their getters, so the same instances are returned whether they are
 * reached from init, a listener or recalculate.
 */
package lanvivan.sn2.stup.view.input;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;
import lanvivan.sn2.stup.view.input.parts.SJstupInputAccountInputPanel;
import lanvivan.sn2.stup.view.input.parts.SJstupInputAccountTitlePanel;
import lanvivan.sn2.stup.view.input.parts.SJstupInputNetworkInputPanel;
import lanvivan.sn2.stup.view.input.parts.SJstupInputNetworkTitlePanel;
import lanvivan.sn2.stup.view.input.parts.SJstupValidatorForm;

/**
 * 入力項目部
 * <pre>
 *   入力項目部の設定内容
 *   [親]
 *     左上Ｘ座標
 *     左上Ｙ座標
 *     幅              ：926
 *     高さ
 *
 *   [コンポーネント]
 *     アカウント項目  ：{@link SJstupInputAccountInputPanel}              (入力･確認可)
 *     ネットワーク項目：{@link SJstupInputNetworkInputPanel}              (入力･確認可)
 *     ネットワーク選択：{@link JRadioButton}
 * </pre>
 */
public class SJstupInputField extends JPanel {

	/** Serial Version ID */
	private static final long serialVersionUID = 825970123928704169L;

	/** クラス名 */
	private static final String CLASSNAME = "SJstupInputField";


	/** メッセージID：IPV4 */
	private static final String MESSAGE_ID_IPV4 = "INPUT_NETWORK_IPV4";
	/** メッセージID：IPV6 */
	private static final String MESSAGE_ID_IPV6 = "INPUT_NETWORK_IPV6";
	/** メッセージID：有効 */
	private static final String MESSAGE_ID_ENABLE = "INPUT_ENABLE";
	/** メッセージID：無効 */
	private static final String MESSAGE_ID_DISABLE = "INPUT_DISABLE";


	/** サイズ：アカウント項目タイトル */
	private static final Rectangle BOUNDS_ACCOUNT_TITLE		= new Rectangle(16, 16, 926, 38);

	/** サイズ：アカウント項目 */
	private static final Rectangle BOUNDS_ACCOUNT			= new Rectangle(
			// 横
			BOUNDS_ACCOUNT_TITLE.x + 40,
			//縦
			BOUNDS_ACCOUNT_TITLE.y + BOUNDS_ACCOUNT_TITLE.height + 8,
			//横サイズ
			BOUNDS_ACCOUNT_TITLE.width - 40,
			//縦サイズ
			48);

	/** サイズ：ネットワーク項目タイトル */
	private static final Rectangle BOUNDS_NETWORK_TITLE 	= new Rectangle(
			// 横
			BOUNDS_ACCOUNT_TITLE.x,
			// 縦
			BOUNDS_ACCOUNT.y + BOUNDS_ACCOUNT.height + 16,
			// 横サイズ
			926,
			// 縦サイズ
			38);

	/** サイズ：ネットワーク項目 IPV4 ラベル */
	private static final Rectangle BOUNDS_IPV4_LABEL		= new Rectangle(
			// 横
			BOUNDS_ACCOUNT.x,
			// 縦
			BOUNDS_NETWORK_TITLE.y + BOUNDS_NETWORK_TITLE.height + 8,
			// 横サイズ
			120,
			// 縦サイズ
			32);

	/** サイズ：ネットワーク項目 IPV4 有効ボタン */
	private static final Rectangle BOUNDS_IPV4_ENABLE		= new Rectangle(
			// 横
			BOUNDS_ACCOUNT.x + 168,
			// 縦
			BOUNDS_IPV4_LABEL.y,
			// 横サイズ
			80,
			// 縦サイズ
			BOUNDS_IPV4_LABEL.height);

	/** サイズ：ネットワーク項目 IPV4 無効ボタン */
	private static final Rectangle BOUNDS_IPV4_DISABLE		= new Rectangle(
			// 横
			BOUNDS_IPV4_ENABLE.x + BOUNDS_IPV4_ENABLE.width + 8,
			// 縦
			BOUNDS_IPV4_LABEL.y,
			// 横サイズ
			BOUNDS_IPV4_ENABLE.width,
			// 縦サイズ
			BOUNDS_IPV4_LABEL.height);

	/** サイズ：ネットワーク項目 IPV4 */
	private static final Rectangle BOUNDS_IPV4				= new Rectangle(
			// 横
			BOUNDS_ACCOUNT.x + 168,
			// 縦
			BOUNDS_IPV4_LABEL.y + BOUNDS_IPV4_LABEL.height + 8,
			// 横サイズ
			BOUNDS_NETWORK_TITLE.width - BOUNDS_IPV4_LABEL.x - BOUNDS_IPV4_LABEL.width - 8,
			// 縦サイズ
			301);

	/** サイズ：ネットワーク項目 IPV6 ラベル */
	private static final Rectangle BOUNDS_IPV6_LABEL		= new Rectangle(
			// 横
			BOUNDS_IPV4_LABEL.x,
			// 縦
			BOUNDS_IPV4.y + BOUNDS_IPV4.height + 16,
			// 横サイズ
			BOUNDS_IPV4_LABEL.width,
			// 縦サイズ
			32);

	/** サイズ：ネットワーク項目 IPV6 有効ボタン */
	private static final Rectangle BOUNDS_IPV6_ENABLE		= new Rectangle(
			// 横
			BOUNDS_IPV4.x,
			// 縦
			BOUNDS_IPV6_LABEL.y,
			// 横サイズ
			80,
			// 縦サイズ
			BOUNDS_IPV6_LABEL.height);

	/** サイズ：ネットワーク項目 IPV6 無効ボタン */
	private static final Rectangle BOUNDS_IPV6_DISABLE		= new Rectangle(
			// 横
			BOUNDS_IPV6_ENABLE.x + BOUNDS_IPV6_ENABLE.width + 8,
			// 縦
			BOUNDS_IPV6_LABEL.y,
			// 横サイズ
			BOUNDS_IPV6_ENABLE.width,
			// 縦サイズ
			BOUNDS_IPV6_LABEL.height);
	/** サイズ：ネットワーク項目 IPV6 */
	private static final Rectangle BOUNDS_IPV6				= new Rectangle(
			// 横
			BOUNDS_IPV4.x,
			// 縦
			BOUNDS_IPV6_LABEL.y + BOUNDS_IPV6_LABEL.height + 8,
			// 横サイズ
			BOUNDS_NETWORK_TITLE.width - BOUNDS_IPV6_LABEL.x - BOUNDS_IPV6_LABEL.width - 8,
			// 縦サイズ
			301);


	/** 基本サイズ：高さ */
	private static final int DEFAULT_HEIGHT		= BOUNDS_IPV6.y;
	/** IPフィールドサイズ：高さ */
	private static final int IPFIELD_HEIGHT		= 317;


	/** アカウント項目 */
	private SJstupInputAccountInputPanel account		= null;

	/** ネットワーク項目：IPV4 */
	private SJstupInputNetworkInputPanel ipv4			= null;
	/** ネットワーク項目：IPV6 */
	private SJstupInputNetworkInputPanel ipv6			= null;
	/** 選択ボタングループ：IPV4選択 */
	private ButtonGroup  ipv4Group 						= null;
	/** ラジオボタン：IPV4有効 */
	private JRadioButton ipv4Enable 					= null;
	/** ラジオボタン：IPV4無効 */
	private JRadioButton ipv4Disable 					= null;
	/** ラベル：IPV6項目 */
	private SJstupContentsLabel ipv6Label 				= null;
	/** 選択ボタングループ：IPV6選択 */
	private ButtonGroup  ipv6Group 						= null;
	/** ラジオボタン：IPV6有効 */
	private JRadioButton ipv6Enable 					= null;
	/** ラジオボタン：IPV6無効 */
	private JRadioButton ipv6Disable 					= null;


	/** 親 */
	private SJstupInputPanel parent				= null;


	// =========================================================================
	// ===== コンストラクタ
	// =========================================================================

	/**
	 * コンストラクタ
	 *
	 * @param pParent			親
	 */
	public SJstupInputField(SJstupInputPanel pParent) {
		// A null layout manager means every child is positioned only by its own setBounds or
		// setLocation, which is why each one gets a fixed rectangle.
		super(null);
		// init must run after the super call, because it adds children and fires listeners that
		// rely on this panel existing.
		init(pParent);
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupInputField", "Created.");
	}


	// =========================================================================
	// ===== private
	// =========================================================================

	/**
	 * 初期処理
	 *
	 * @param pParent			親
	 */
	private void init(SJstupInputPanel pParent) {

		// ***** ログ開始

		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

		// ***** パラメータセット

		parent = pParent;

		// ***** コンテンツ背景色セット

		setBackground(SJstupConst.COLOR_CONTENTS_FIELD);

		// ***** アカウント項目追加

		// アカウントタイトル
		add(createAccountTitle());
		// アカウント名／パスワード 入力フィールド
		add(getAccountInput());

		// ***** ネットワーク項目追加

		// ネットワークタイトル
		add(createNetworkTitle());

		// ネットワーク項目 IPV4 ラベル
		add(new SJstupContentsLabel(MESSAGE_ID_IPV4, BOUNDS_IPV4_LABEL));
		// ネットワーク項目 IPV4 有効ボタン
		add(getIPV4Enable());
		// ネットワーク項目 IPV4 無効ボタン
		add(getIPV4Disable());
		// Selecting IPv4 "Enable" here fires the change listener, which calls checkParam and so
		// uses parent; that is why parent is assigned at the top of init. The listener also
		// creates the IPv4 panel early through getIPV4Input, before it is added below.
		initIPV4Group();
		// ネットワーク項目 IPV4 設定
		add(getIPV4Input());


		// ネットワーク項目 IPV6 ラベル
		add(getIPV6Label());
		// ネットワーク項目 IPV6 有効ボタン
		add(getIPV6Enable());
		// ネットワーク項目 IPV6 無効ボタン
		add(getIPV6Disable());
		// Selecting IPv6 "Disable" fires ipv6StateChanged, which hides the IPv6 panel, so the
		// screen starts with IPv4 on and IPv6 off.
		initIPV6Group();
		// ネットワーク項目 IPV6 設定
		add(getIPV6Input());

		// ***** ログ終了

		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}


	/**
	 * アカウント項目タイトル
	 *
	 * @return アカウントタイトル
	 */
	private SJstupInputAccountTitlePanel createAccountTitle() {
		// A fresh title on each call, with no field keeping it; init calls this once.
		SJstupInputAccountTitlePanel title = new SJstupInputAccountTitlePanel();
		title.setBounds(BOUNDS_ACCOUNT_TITLE);
		return title;
	}

	/**
	 * ネットワーク項目タイトル
	 *
	 * @return ネットワーク項目タイトル
	 */
	private SJstupInputNetworkTitlePanel createNetworkTitle() {
		SJstupInputNetworkTitlePanel title = new SJstupInputNetworkTitlePanel();
		title.setBounds(BOUNDS_NETWORK_TITLE);
		return title;
	}



	/**
	 * アカウント項目取得
	 *
	 * @return					アカウント項目
	 */
	public SJstupInputAccountInputPanel getAccountInput() {
		// Lazy creation keeps one account panel, whether the first caller is init or checkParam.
		if (account == null) {
			account = new SJstupInputAccountInputPanel(this);
			account.setBounds(BOUNDS_ACCOUNT);
		}
		return account;
	}

	/**
	 * ネットワーク項目取得 IPV4
	 *
	 * @return				ネットワーク項目
	 */
	public SJstupInputNetworkInputPanel getIPV4Input() {
		if (ipv4 == null) {
			// The IPv4 and IPv6 panels are the same class, told apart only by this second
			// argument.
			ipv4 = new SJstupInputNetworkInputPanel(this, 1);
			ipv4.setBounds(BOUNDS_IPV4);
		}
		return ipv4;
	}

	/**
	 * ネットワーク項目取得 IPV6
	 *
	 * @return				ネットワーク項目
	 */
	public SJstupInputNetworkInputPanel getIPV6Input() {
		if (ipv6 == null) {
			ipv6 = new SJstupInputNetworkInputPanel(this, 2);
			ipv6.setBounds(BOUNDS_IPV6);
		}
		return ipv6;
	}

	/**
	 * 選択ボタングループ取得 IPV4
	 *
	 * @return				ボタングループ
	 */
	private ButtonGroup getIPV4Group() {
		if (ipv4Group == null) {
			ipv4Group = new ButtonGroup();
		}
		return ipv4Group;
	}

	/**
	 * 選択ボタングループ初期処理 IPV4
	 */
	private void initIPV4Group() {
		// Both buttons must be in the same group so that selecting one deselects the other;
		// isIPV4Enable reads the choice from this group.
		getIPV4Group().add(getIPV4Enable());
		getIPV4Group().add(getIPV4Disable());
		// Runs last so the listener sees both buttons already grouped.
		getIPV4Enable().setSelected(true);
	}

	/**
	 * ボタン取得 IPV4 有効
	 *
	 * @return				ボタン
	 */
	private JRadioButton getIPV4Enable() {
		if (ipv4Enable == null) {
			ipv4Enable = new JRadioButton();
			ipv4Enable.setText(SJstupApplicationManager.getGuidance(MESSAGE_ID_ENABLE));
			// This command string must match the "Enable" literal tested in isIPV4Enable;
			// otherwise IPv4 would read as disabled.
			ipv4Enable.setActionCommand("Enable");
			ipv4Enable.setFont(SJstupConst.FONT_CONTENTS);
			ipv4Enable.setBounds(BOUNDS_IPV4_ENABLE);
			ipv4Enable.setOpaque(false);
			// A ChangeListener on a button fires on any button-model change, such as rollover or
			// press, not just on selection. So ipv4StateChanged runs often and must give the same
			// result when called repeatedly.
			ipv4Enable.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					ipv4StateChanged();
				}
			});
		}
		return ipv4Enable;
	}

	/**
	 * ボタン取得 IPV4 無効
	 *
	 * @return				ボタン
	 */
	public JRadioButton getIPV4Disable() {
		if (ipv4Disable == null) {
			ipv4Disable = new JRadioButton();
			ipv4Disable.setText(SJstupApplicationManager.getGuidance(MESSAGE_ID_DISABLE));
			ipv4Disable.setActionCommand("Disable");
			ipv4Disable.setFont(SJstupConst.FONT_CONTENTS);
			ipv4Disable.setBounds(BOUNDS_IPV4_DISABLE);
			ipv4Disable.setOpaque(false);
			ipv4Disable.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					ipv4StateChanged();
				}
			});
		}
		return ipv4Disable;
	}

	/**
	 * IPV4 Enable変更時処理
	 */
	public void ipv4StateChanged() {
		// The panel's visibility follows the group selection, not the event, so repeated calls are
		// harmless.
		if (isIPV4Enable()) {
			getIPV4Input().setVisible(true);
		} else {
			getIPV4Input().setVisible(false);
		}

		// Validation is rerun because toggling IPv4 changes which fields count toward enabling the
		// apply button.
		checkParam();

		// Passes the current bounds only to supply the width for the new preferred size.
		recalculate(getBounds());
	}

	/**
	 * IPV4 が有効かどうかを判定
	 *
	 * @return				有効の場合 true
	 */
	public boolean isIPV4Enable() {
		boolean ret = false;
		// Null before any button in the group has been selected, as during init; that case counts
		// as disabled.
		ButtonModel model = getIPV4Group().getSelection();
		if (model != null && "Enable".equals(model.getActionCommand())) {
			ret = true;
		}
		return ret;
	}

	/**
	 * ラベル取得 IPV6
	 *
	 * @return				ラベル
	 */
	public SJstupContentsLabel getIPV6Label() {
		if (ipv6Label == null) {
			ipv6Label = new SJstupContentsLabel(MESSAGE_ID_IPV6, BOUNDS_IPV6_LABEL);
		}
		return ipv6Label;
	}

	/**
	 * 選択ボタングループ取得 IPV6
	 *
	 * @return				ボタングループ
	 */
	private ButtonGroup getIPV6Group() {
		if (ipv6Group == null) {
			ipv6Group = new ButtonGroup();
		}
		return ipv6Group;
	}

	/**
	 * 選択ボタングループ初期処理 IPV6
	 */
	private void initIPV6Group() {
		getIPV6Group().add(getIPV6Enable());
		getIPV6Group().add(getIPV6Disable());
		// Unlike IPv4, IPv6 starts disabled.
		getIPV6Disable().setSelected(true);
	}

	/**
	 * ボタン取得 IPV6 有効
	 *
	 * @return				ボタン
	 */
	private JRadioButton getIPV6Enable() {
		if (ipv6Enable == null) {
			ipv6Enable = new JRadioButton();
			ipv6Enable.setText(SJstupApplicationManager.getGuidance(MESSAGE_ID_ENABLE));
			ipv6Enable.setActionCommand("Enable");
			ipv6Enable.setFont(SJstupConst.FONT_CONTENTS);
			ipv6Enable.setBounds(BOUNDS_IPV6_ENABLE);
			ipv6Enable.setOpaque(false);
			ipv6Enable.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					ipv6StateChanged();
				}
			});
		}
		return ipv6Enable;
	}

	/**
	 * ボタン取得 IPV6 無効
	 *
	 * @return				ボタン
	 */
	private JRadioButton getIPV6Disable() {
		if (ipv6Disable == null) {
			ipv6Disable = new JRadioButton();
			ipv6Disable.setText(SJstupApplicationManager.getGuidance(MESSAGE_ID_DISABLE));
			ipv6Disable.setActionCommand("Disable");
			ipv6Disable.setFont(SJstupConst.FONT_CONTENTS);
			ipv6Disable.setBounds(BOUNDS_IPV6_DISABLE);
			ipv6Disable.setOpaque(false);
			ipv6Disable.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					ipv6StateChanged();
				}
			});
		}
		return ipv6Disable;
	}

	/**
	 * IPV6 Enable変更時処理
	 */
	public void ipv6StateChanged() {
		if (isIPV6Enable()) {
			getIPV6Input().setVisible(true);
		} else {
			getIPV6Input().setVisible(false);
		}

		checkParam();

		recalculate(getBounds());
	}

	/**
	 * IPV6 が有効かどうかを判定
	 *
	 * @return				有効の場合 true
	 */
	public boolean isIPV6Enable() {
		boolean ret = false;
		ButtonModel model = getIPV6Group().getSelection();
		if (model != null && "Enable".equals(model.getActionCommand())) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 再計算
	 *
	 * @param bounds		広さ
	 */
	protected void recalculate(Rectangle bounds) {

		// A null argument falls back to this panel's own bounds, so only the width is taken from
		// the caller.
		if (bounds == null) {
			bounds = getBounds();
		}

		int x			= 0;
		int y			= 0;
		int width		= bounds.width;
		// With all rows in their default places the height is BOUNDS_IPV6.y = 569. The chain of
		// rectangles runs account title y16, account y62, network title y126, IPv4 label y172,
		// IPv4 panel y212 (h301), IPv6 label y529, IPv6 panel y569.
		int height		= DEFAULT_HEIGHT;

		// When IPv4 is on, setBounds restores the default IPv6 positions; this undoes any earlier
		// shift.
		if (isIPV4Enable()) {

			getIPV6Label().setBounds(BOUNDS_IPV6_LABEL);
			getIPV6Enable().setBounds(BOUNDS_IPV6_ENABLE);
			getIPV6Disable().setBounds(BOUNDS_IPV6_DISABLE);
			getIPV6Input().setBounds(BOUNDS_IPV6);
		} else {

			// IPV4 項目が非表示の分だけ IPV6 項目を上に詰める
			height -= IPFIELD_HEIGHT;
			// IPFIELD_HEIGHT is 317, the IPv4 panel's 301 plus the 16 gap. Moving up by it puts
			// the IPv6 label at y212, where the IPv4 panel started, and the IPv6 panel at y252.
			// setLocation keeps the sizes unchanged.
			getIPV6Label().setLocation(BOUNDS_IPV6_LABEL.x, BOUNDS_IPV6_LABEL.y - IPFIELD_HEIGHT);
			getIPV6Enable().setLocation(BOUNDS_IPV6_ENABLE.x, BOUNDS_IPV6_ENABLE.y - IPFIELD_HEIGHT);
			getIPV6Disable().setLocation(BOUNDS_IPV6_DISABLE.x, BOUNDS_IPV6_DISABLE.y - IPFIELD_HEIGHT);
			getIPV6Input().setLocation(BOUNDS_IPV6.x, BOUNDS_IPV6.y - IPFIELD_HEIGHT);
		}

		if (isIPV6Enable()) {

			// The IPv6 panel's height is added only when it is shown. Heights: both on 886, IPv4
			// only 569, IPv6 only 252+317 = 569, both off 252.
			height += IPFIELD_HEIGHT;
		}

		// Only the preferred size changes; the enclosing container has to relayout for the new
		// height to take effect.
		setPreferredSize(new Dimension(width, height));
	}

	/**
	 * 入力チェック
	 *
	 */
	public void checkParam() {

		boolean valid = true;

		// getComponents returns only direct children, so a validator nested deeper than the panel
		// or its option panel is not checked.
		List<Component> params = new ArrayList<Component>();
		Component[] components = getAccountInput().getComponents();
		for (Component component : components) {
			params.add(component);
		}

		// A disabled protocol's fields are skipped, so invalid text left in a hidden panel does
		// not block apply.
		if (isIPV4Enable()) {
			components = getIPV4Input().getComponents();
			for (Component component : components) {
				params.add(component);
			}
			components = getIPV4Input().getNetworkOptPanel().getComponents();
			for (Component component : components) {
				params.add(component);
			}
		}
		if (isIPV6Enable()) {
			components = getIPV6Input().getComponents();
			for (Component component : components) {
				params.add(component);
			}
			components = getIPV6Input().getNetworkOptPanel().getComponents();
			for (Component component : components) {
				params.add(component);
			}
		}

		// The loop does not stop at the first failure, so hasValidInput runs on every collected
		// validator. Components that are not validators are ignored.
		for (Component component : params) {
			if (component instanceof SJstupValidatorForm) {
				boolean check =((SJstupValidatorForm)component).hasValidInput();
				if (!check) {
						valid = false;
				}
			}
		}

		// With both protocols disabled the form is invalid, even if every account field passes.
		if (!isIPV4Enable() && !isIPV6Enable()) {
			valid = false;
		}

		// This is the only output of checkParam; it returns nothing.
		parent.getApplyButton().setEnabled(valid);

	}

}
