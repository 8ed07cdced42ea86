/*
 * Abstract base for the image buttons. Its constructor turns a JButton into a borderless,
 * transparent button that shows only images, and it asks the subclass for three classpath image
 * paths and a tooltip message ID. The ID is turned into text through
 * SJstupApplicationManager.getGuidance, and createToolTip replaces the standard tooltip with
 * SJstupToolTip, which draws that text inside its framed design. Subclasses attach their click
 * handling after this constructor has finished.
 */
package lanvivan.sn2.stup.view.com;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolTip;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 本システムで使用する【ボタン】を表す抽象クラス
 * このクラスを継承して【ボタン】のイベントを定義する
 *
 *
 */
public abstract class SJstupButtonBase extends JButton {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = -8942770410722475140L;

	/** クラス名：各ログメソッドに使用する */
	private static final String CLASSNAME = "SJstupButtonBase";


	///////////////////////////////////////////////////////////////////////////
	/// メンバ変数定義領域
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 継承先で定義していただく、通常状態のイメージの保存先を指定する。<br>
	 * @return 通常イメージのパス
	 */
	protected abstract String getDefaultImgPath();
	/**
	 * Holds the normal-state icon built in initBase; the rollover and pressed icons below are kept
	 * the same way.
	 */
	private ImageIcon iconDef = null;

	/**
	 * 継承先で定義していただく、マウスオーバー状態のイメージのパスを指定する。<br>
	 * @return マウスオーバーイメージのパス
	 */
	protected abstract String getOverImgPath();
	private ImageIcon iconOver = null;

	/**
	 * 継承先で定義していただく、選択（押下）時のイメージの保存先を指定する。<br>
	 * @return 選択時のイメージ
	 */
	protected abstract String getDownImgPath();
	private ImageIcon iconPush = null;

	/**
	 * 継承先で定義していただく、ボタンのツールチップメッセージIDを指定する。<br>
	 * @return ツールチップメッセージID
	 */
	protected abstract String getToolTipID();


	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 */
	public SJstupButtonBase() {
		super();	// 継承元の親コンストラクタの呼び出し

		// initBase calls the abstract getters while this constructor is still running, before any
		// subclass field is assigned, so the overrides must not depend on subclass instance state.
		this.initBase();

		SJstupApplicationManager.putLog(CLASSNAME, "SJstupButtonBase", "Created.");
	}


	///////////////////////////////////////////////////////////////////////////
	/// メソッド定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * 汎用的な初期化処理
	 * SJstupButtonBaseクラスで定義すべきデザイン定義を行う
	 * クラス初期化時に実行して使用する
	 */
	private void initBase() {
		SJstupApplicationManager.putLog(CLASSNAME, "initBase", "Start.");

		this.setEnabled(true);
		this.setVisible(true);

		// With no border, no opaque fill and no content-area painting, only the icon image is
		// drawn, so transparent parts of the PNG show the parent behind.
		this.setBorder(null);
		// 透明化
		this.setOpaque(false);
		this.setContentAreaFilled(false);

		// ツールチップ文言を設定する。
		this.setToolTipText(SJstupApplicationManager.getGuidance(this.getToolTipID()));

		// ボタンアイコンは継承先で指定されたパスから読み込む。
		// 通常
		URL iconFileDef = this.getClass().getClassLoader().getResource(this.getDefaultImgPath());
		this.iconDef = new ImageIcon(iconFileDef);
		this.setIcon(this.iconDef);
		// マウスオーバー
		URL iconFileOver = this.getClass().getClassLoader().getResource(this.getOverImgPath());
		this.iconOver = new ImageIcon(iconFileOver);
		this.setRolloverIcon(this.iconOver);
		// プッシュ
		URL iconFilePush = this.getClass().getClassLoader().getResource(this.getDownImgPath());
		this.iconPush = new ImageIcon(iconFilePush);
		this.setPressedIcon(this.iconPush);

		SJstupApplicationManager.putLog(CLASSNAME, "initBase", "End.");
	}

	/**
	 * ツールチップのデザインを設定する。
	 * @see javax.swing.JComponent#createToolTip()
	 */
	@Override
	// ツールチップを表示する際に呼ばれるメソッド
	public JToolTip createToolTip() {
		// Swing calls this each time a tooltip is about to appear, then passes the tooltip text to
		// setTipText on the returned object.
		return new SJstupToolTip();
	}
}
