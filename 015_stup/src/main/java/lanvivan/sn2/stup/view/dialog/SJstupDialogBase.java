/*
 * Base for the application's undecorated modal dialogs. It stacks a 31 px title bar, an optional
 * main area and a 31 px footer in a null-layout content pane, each sized from the dialog's own
 * size. The constructor stores the owner, fixes the size and centres the dialog on the owner, then
 * adds the parts. Lazy getters create each part once, so subclasses and setTitle reach the same
 * instances. When construction skips the main area, setMainPanel adds it later.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 共通ダイアログクラス。<br>
 * ダイアログの基本情報を保持する。<br>
 *
 * @see     SJstupMessageDialogBase
 */
public class SJstupDialogBase extends JDialog {

    private static final long serialVersionUID = -2180860448741314930L;

    // クラス名
    private static final String CLASSNAME = "SJstupDialogBase";

    // タイトルバー
    private SJstupDialogTitleBar titleBar = null;

    // メインパネル
    private SJstupDialogMainPanel mainPanel = null;

    // フッター
    private SJstupDialogFooter footer = null;

    // アプリケーションにセット用のパネル
    private JPanel panel = null;

    // 親フレーム
    private JFrame owner = null;

    /**
     * コンストラクタ。<br>
     * ダイアログのサイズと、親フレームを取得し、初期化を行う。<br>
     * 「メイン」領域も作成する。<br>
     *
     * @param owner     ダイアログの親フレーム
     * @param size      ダイアログのサイズ
     */
    public SJstupDialogBase(JFrame owner, Dimension size) {
        super(owner);
        init(owner, size, true);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogBase", "Created.");
    }

    /**
     * コンストラクタ。<br>
     * ダイアログのサイズと、親フレームを取得し、初期化を行う。<br>
     * 「メイン」領域を作成しない場合、のちに設定する。<br>
     *
     * @param owner     ダイアログの親フレーム
     * @param size      ダイアログのサイズ
     * @param flag      メイン領域の作成有無
     */
    public SJstupDialogBase(JFrame owner, Dimension size, boolean flag) {
        // With flag false the title bar and footer are still added; the middle area stays empty
        // until setMainPanel.
        super(owner);
        init(owner, size, flag);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogBase", "Created.");
    }

    /**
     * コンストラクタで渡した引数を保持し、初期化を行う。<br>
     *
     * @param owner     ダイアログの親フレーム
     * @param size      ダイアログのサイズ
     * @param flag      メイン領域の作成有無
     */
    private void init(JFrame owner, Dimension size, boolean flag) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 親フレームを取得
        this.owner = owner;

        // アプリケーションパネルを標準化
        setContentPane(getPanel());

        // 初期化
        setResizable(false);
        setModal(true);
        // setUndecorated is only allowed before the dialog becomes displayable, which holds inside
        // the constructor.
        setUndecorated(true);
        // Size must be set before adjustLocation and the getters below, since all of them read
        // getSize(). The owner field is assigned just above for the same reason, and a null owner
        // makes adjustLocation throw.
        setSize(size);
        adjustLocation();

        // コンポネット追加
        getContentPane().add(getTitleBar());
        if(flag) {
            getContentPane().add(getMainPanel());
        }
        getContentPane().add(getFooter());

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /**
     * モーダルダイアログの表示位置の設定をする。<br>
     * <br>
     * 当メソッドはコンストラクタで呼び出して表示位置の調整を行う。 <br>
     */
    protected void adjustLocation() {
        // 親フレームのサイズ
        int frameWidth = this.owner.getSize().width;
        int frameHeight = this.owner.getSize().height;
        // 親フレームの位置
        int frameX = this.owner.getLocation().x;
        int frameY = this.owner.getLocation().y;

        // ダイアログのサイズ
        int dlgWidth = this.getSize().width;
        int dlgHeight = this.getSize().height;

        // 中央にくるようにダイアログの位置を調整
        int dlgX = frameX + (frameWidth / 2) - (dlgWidth / 2);
        // Centres on the owner. For a frame at (100, 50) sized 800 x 600 and a 400 x 200 dialog, x
        // = 100 + 400 - 200 = 300 and y = 50 + 300 - 100 = 250.
        int dlgY = frameY + (frameHeight / 2) - (dlgHeight / 2);

        // 位置が負になった場合左上にくるようにする
        if (0 > dlgX) {
            // For example, a frame at (0, 0) sized 200 x 100 with a 400 x 200 dialog gives x -100,
            // clamped to 0. Only negative values are clamped.
            dlgX = 0;
        }
        if (0 > dlgY) {
            dlgY = 0;
        }

        // 位置をセット
        this.setLocation(dlgX, dlgY);
    }

    /*
     * アプリケーションのパネル
     */
    private JPanel getPanel() {
        if(panel == null) {
            panel = new JPanel(null);
        }
        return panel;
    }

    /*
     * タイトルバー
     */
    protected SJstupDialogTitleBar getTitleBar() {
        if(titleBar == null) {
            titleBar = new SJstupDialogTitleBar(new Rectangle(0, 0, getSize().width, 31));

            /*
             * タイトルバーをドラッグダイアログの位置を移動可能にするための設定。
             * タイトルバーにマウスリスナーを追加
             */
            SJstupDialogTitleBarMouseListener mouseListener = new SJstupDialogTitleBarMouseListener(this);
            // One listener instance receives both button and motion events, which lets a drag on
            // the title bar move the dialog.
            titleBar.addMouseListener(mouseListener);
            titleBar.addMouseMotionListener(mouseListener);
        }
        return titleBar;
    }

    /*
     * メインパネル。protectedにすることで、子のクラスからも呼び出し可能とする。
     */
    protected void setMainPanel(SJstupDialogMainPanel panel) {
        if(panel != null) {
            mainPanel = panel;
        }
        // A null argument keeps the current main panel, or creates the default one, and adds it in
        // either case.
        getContentPane().add(getMainPanel());
    }

    /**
     * 表示メインパネルの位置、サイズを取得
     *
     * @return  表示メインパネルの位置、サイズ
     */
    protected Rectangle getMainPanelBounds() {
        // The area between title bar and footer; for a 400 x 200 dialog this is (0, 31, 400, 138).
        return new Rectangle(0, 31, getSize().width, getSize().height-31-31);
    }

    /*
     * メインパネル
     */
    protected SJstupDialogMainPanel getMainPanel() {
        if(mainPanel == null) {
            mainPanel = new SJstupDialogMainPanel(getMainPanelBounds());
        }
        return mainPanel;
    }

    /**
     * フッター
     */
    protected SJstupDialogFooter getFooter() {
        if(footer == null) {
            // The bottom 31 px; for a height of 200 the footer starts at y 169.
            footer = new SJstupDialogFooter(this, new Rectangle(0, getSize().height-31, getSize().width, 31));
        }
        return footer;
    }

    /**
     * ダイアログのタイトルを設定
     *
     * @param title     設定するタイトル
     */
    @Override
    public void setTitle(String title) {
        // Does not call super.setTitle; the dialog is undecorated, so the text shows only in the
        // custom title bar.
        getTitleBar().setTitle(title);
    }
}
