/*
 * Shows a task's status as an image on a label: setStatus maps a SJstupProgressTask status code to
 * one of three icons, or hides the label for the not-run state. The icons are held in static
 * fields shared by every instance. Each constructor call runs readImage, which loads only the
 * icons still null, so each resource is read once unless its load failed. A failed load is logged
 * and leaves its field null, so setStatus hides the label for that status.
 */
package lanvivan.sn2.stup.view.progress;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

public class SJstupProgressIcon extends JLabel {

    private static final long serialVersionUID = -6680330982536747566L;
    private static final String CLASSNAME = "SJstupProgressIcon";

    // ステータスアイコン
    private static ImageIcon imgExec = null;
    /**
     * These are static, so an image loaded by one icon is reused by every later one.
     */
    private static ImageIcon imgComp = null;
    private static ImageIcon imgError = null;

    public SJstupProgressIcon() {
        // アイコンデータの取得
        readImage();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupProgressIcon", "Created.");
    }

    public void setStatus(int status) {

        SJstupApplicationManager.putLog(CLASSNAME, "setStatus", "Start(status=" + status + ")");

        ImageIcon img = null;
        // STATUS_NOTEXEC yields no image. Unknown status values fall through to the default branch
        // and show the error image, just as STATUS_ERROR does.
        switch (status) {
            case SJstupProgressTask.STATUS_NOTEXEC:
                img = null;
                break;

            case SJstupProgressTask.STATUS_EXEC:
                img = imgExec;
                break;

            case SJstupProgressTask.STATUS_COMP:
                img = imgComp;
                break;

            case SJstupProgressTask.STATUS_ERROR:
            default:
                img = imgError;
                break;
        }

        // アイコンを設定する
        if (img != null) {
            // Hiding toggles visibility and does not clear the icon, so the label keeps its
            // previous image while hidden.
            setVisible(true);
            setIcon(img);
        } else {
            setVisible(false);
        }

        SJstupApplicationManager.putLog(CLASSNAME, "setStatus", "End.");
    }

    private void readImage() {

        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");

        ImageIcon tmpImg = null;
        URL imgPath = null;

        // 実行中
        if (imgExec == null) {
            SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Execute)");
            try {
                // The path is resolved through the class loader, so it is relative to the
                // classpath root and has no leading slash. This image is a GIF; the other two are
                // PNG.
                imgPath = getClass().getClassLoader().getResource("img/stup/icon/prog_exec.gif");
                tmpImg = new ImageIcon(imgPath);
                imgExec = tmpImg;
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
                imgExec = null;
            }
        }

        // 完了
        if (imgComp == null) {
            SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Complete)");
            try {
                imgPath = getClass().getClassLoader().getResource("img/stup/icon/prog_comp.png");
                tmpImg = new ImageIcon(imgPath);
                imgComp = tmpImg;
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
                imgComp = null;
            }
        }

        // エラー
        if (imgError == null) {
            SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Error)");
            try {
                imgPath = getClass().getClassLoader().getResource("img/stup/icon/icon_err32.png");
                tmpImg = new ImageIcon(imgPath);
                imgError = tmpImg;
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
                imgError = null;
            }
        }

        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
    }

}
