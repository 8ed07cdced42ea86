/*
 * A label that shows one status icon chosen by an integer code. setStatus maps the code to an
 * image path and fetches that image on the calling thread. It then hands the resulting icon, or
 * null for no icon, to a ChangeIcon task, which invokeLater runs on the Swing event thread. The
 * constructor requests all five images up front through readImage.
 */
package lanvivan.sn2.mst.view.main.progress.list.parts;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.com.manager.SJmstImageManager;

/**
 * 更新ステータスアイコンクラス.
 * 
 * 
 */
public class SJmstUpdateStatusIcon extends JLabel {

    /** シリアライズID */
    private static final long serialVersionUID = -6925294557111750232L;

    /** クラス名 */
    private static final String CLASSNAME = SJmstUpdateStatusIcon.class
            .getSimpleName();

    /** 処理待ち */
    private static final String IMAGE_PATH_WAITING = "img/mst/icon/icon_waiting.png";
    /** 処理中 */
    private static final String IMAGE_PATH_INPROGRESS = "img/mst/icon/icon_running.png";
    /** 処理完了 */
    private static final String IMAGE_PATH_COMPLETED = "img/mst/icon/icon_complete.png";
    /** エラー */
    private static final String IMAGE_PATH_ERROR = "img/mst/icon/icon_error.png";
    /** 警告 */
    private static final String IMAGE_PATH_WARN = "img/mst/icon/icon_warning.png";

    /**
     * コンストラクタ.
     * 
     */
    public SJmstUpdateStatusIcon() {

        super();

        // メソッド名
        final String METHOD_NAME = CLASSNAME;

        // 画像読み込み
        readImage();

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Created.");

    }

    /**
     * ステータス設定.
     * 
     * @param status
     *            ステータス.
     */
    public void setStatus(int status) {

        // メソッド名
        final String METHOD_NAME = "setStatus";

        // The icon stays null for codes 0 and 6, and also when getImage returns null. Setting a
        // null icon clears whatever was shown before.
        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "Start(status=" + status + ")");

        // アイコン
        ImageIcon icon = null;
        // 表示するアイコン画像描画予定キャンバス.
        BufferedImage image = null;

        // 引数別のアイコン画像を取得
        switch (status) {
        case 0:
        	// 何も表示しない
            break;
        case 1:
        	// 待機
            image = SJmstImageManager.getImage(IMAGE_PATH_WAITING);
            break;
        case 2:
        	// 実行中
            image = SJmstImageManager.getImage(IMAGE_PATH_INPROGRESS);
            break;
        case 3:
        	// 完了
            image = SJmstImageManager.getImage(IMAGE_PATH_COMPLETED);
            break;
        case 4:
        	// 警告
            image = SJmstImageManager.getImage(IMAGE_PATH_WARN);
            break;
        case 5:
        	// エラー
            image = SJmstImageManager.getImage(IMAGE_PATH_ERROR);
            break;
        case 6:
        	// 何も表示しない
            break;
        // Any code outside 0 to 6, such as 7 or -1, shows the error icon, the same as code 5.
        default:
        	// エラーのアイコンに切り替え
        	image = SJmstImageManager.getImage(IMAGE_PATH_ERROR);
        	break;
        }

        // Only a fetched image becomes an icon; otherwise null is passed on, which clears the
        // label.
        if (image != null) {
            // アイコン生成.
            icon = new ImageIcon(image);
        }

        // スレッド化して処理する
        SwingUtilities.invokeLater(new ChangeIcon(icon));

        // This returns before the icon changes, because setIcon happens later on the event thread.
        // invokeLater queues tasks in order, so several quick calls take effect in the order they
        // were made.
        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "End.");

    }

    /**
     * 画像読み込み処理.
     * 
     */
    private void readImage() {

        // メソッド名
        final String METHOD_NAME = "readImage";

        // Requests each of the five images and discards the results; setStatus fetches them again
        // when a status needs one.
        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        // 各種アイコン画像を読み込み.
        SJmstImageManager.getImage(IMAGE_PATH_WAITING);
        SJmstImageManager.getImage(IMAGE_PATH_INPROGRESS);
        SJmstImageManager.getImage(IMAGE_PATH_COMPLETED);
        SJmstImageManager.getImage(IMAGE_PATH_ERROR);
        SJmstImageManager.getImage(IMAGE_PATH_WARN);

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "End.");

    }

    /**
     * アイコン変更スレッドクラス.
     * 
     * 
     */
    class ChangeIcon implements Runnable {

        /** アイコン */
        ImageIcon icon = null;

        /**
         * コンストラクタ.
         * 
         * @param icon
         *            表示するアイコン.
         */
        public ChangeIcon(ImageIcon icon) {

            // Captures the icon when the task is scheduled, so a later setStatus call cannot
            // change what this task sets.
            this.icon = icon;

        }

        /**
         * このスレッドが実行する処理.
         * 
         */
        public void run() {

            // Calls setIcon on the enclosing label. When setStatus submits this task, it runs on
            // the event thread.
            setIcon(this.icon);

        }

    }

}
