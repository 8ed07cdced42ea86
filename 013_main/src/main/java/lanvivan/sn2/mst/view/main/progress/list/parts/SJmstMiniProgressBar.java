/*
 * Draws a compact progress gauge. setScore stores a percentage and writes it to a centred white
 * label. Each paint then stretches a bar-image label across the background image in proportion to
 * that score. Both child labels are created lazily by their getters and placed by hand, because
 * the panel has no layout manager. setScore does not itself call repaint on the panel, so the
 * gauge width follows the score at the panel's next paint.
 */
package lanvivan.sn2.mst.view.main.progress.list.parts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstProgressHandleInterface;
import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.com.manager.SJmstImageManager;

/**
 * プログレスバー(簡易版)のクラス.
 * 
 * 
 */
public class SJmstMiniProgressBar extends JPanel implements
        SJmstProgressHandleInterface {

    /** シリアライズID. */
    private static final long serialVersionUID = -6761016238571640262L;

    /** クラス名. */
    private static final String CLASSNAME = SJmstMiniProgressBar.class
            .getSimpleName();

    /** プログレスバー画像. */
    private static final String IMAGE_PATH_PROGRESS = "img/mst/main/miniprogressBase.png";

    /** 配置範囲(進行率ラベル). */
    private static final Rectangle BOUNDS_RATE = new Rectangle(10, 2, 30, 16);

    /** プログレスバーラベル. */
    private JLabel progress = null;

    /** 現在進行度. */
    private int score = 0;

    /** 進行率ラベル */
    private JLabel rateLabel = null;

    /**
     * コンストラクタ.
     * 
     */
    public SJmstMiniProgressBar() {

        // A null layout means absolute positioning, so every child needs bounds set by hand.
        // getRateLabel does this for the text, and paintComponent does it for the gauge.
        super(null);

        // メソッド名
        final String METHOD_NAME = CLASSNAME;

        // 初期化処理
        init();

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "Created.");
    }

    /**
     * 初期化処理.
     * 
     */
    private void init() {

        // メソッド名
        final String METHOD_NAME = "init";

        // The background colour set next is never filled in, because the panel is then made
        // non-opaque. The rate label is added before the bar, and Swing paints the lower-index
        // child on top, so the percentage text stays above the gauge.
        SJmstApplicationManager
                .putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        // 背景設定
        this.setBackground(SJmstConst.COLOR_CONTENTS_FIELD);
        // 透明
        this.setOpaque(false);

        // 画像読み込み
        this.readImage();

        // 進行率ラベル追加
        this.add(this.getRateLabel());

        // プログレスバー追加
        this.add(this.getProgressBar());

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "Created.");
    }
    
    /**
     * 画面描画メソッドをオーバーライド.
     * 
     * @param g
     *            グラフィックオブジェクト
     */
    @Override
    protected void paintComponent(Graphics g) {

        // Paints the panel, then the background image, then resizes the gauge label; Swing paints
        // the child labels afterwards. For example, with a 202-pixel-wide panel and score 33,
        // width = (202 - 2) * 33 / 100 = 66. Integer division truncates, and score 0 gives an
        // empty gauge.
        super.paintComponent(g);

        // 四角形の幅を計算
        // 現在の進行度(score)/最大幅(100)で現在の伸ばすべき割合を計算し、パネルの長さをかけて比率をかける
        int width = ((this.getBounds().width) - 2) * score / 100;

        // 背景画像取得
        BufferedImage image = SJmstImageManager
                .getImage(IMAGE_PATH_PROGRESS);

        // A missing image skips only the background; the gauge is still resized. The background
        // starts at y=4 and is 9 pixels shorter than the panel. The gauge uses the same y and
        // height, inset 1 pixel at the left.
        if (image != null) {
          // 背景画像描画.
          g.drawImage(image, 0, 4, this.getBounds().width,
        		  this.getBounds().height - 9, this);
        }
        
        // ゲージの大きさを変更
        this.getProgressBar().setBounds(1, 4, width, this.getBounds().height - 9);

    }

    /**
     * 画像読み込み処理.
     * 
     */
    private void readImage() {

        // メソッド名
        final String METHOD_NAME = "readImage";

        // Requests the background image once at construction and discards the result;
        // paintComponent fetches it again on every paint.
        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        // 背景読み込み.
        SJmstImageManager.getImage(IMAGE_PATH_PROGRESS);

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "End.");

    }

    /**
     * プログレス進行率ラベルを取得する.
     * 
     * @return プログレス進行率ラベル.
     * 
     */
    public JLabel getRateLabel() {

        // Created on the first call and reused afterwards, so init and setScore act on the same
        // label.
        if (rateLabel == null) {

            // ラベルを作成
            rateLabel = new JLabel();

            // 配置・フォント・フォント色設定
            rateLabel.setBounds(BOUNDS_RATE);
            rateLabel.setFont(SJmstConst.FONT_DIALOG_PROGRESS_RATE);
            rateLabel.setForeground(Color.WHITE);
            rateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }

        return rateLabel;
    }

    /**
     * プログレスバーコンポーネントを取得する.
     * 
     * @return プログレスバーコンポーネント.
     * 
     */
    public JLabel getProgressBar() {

        // Created once from a class-path image. A JLabel does not scale its icon, so when
        // paintComponent makes the gauge narrower than the image, only the image's left part
        // shows.
        if (progress == null) {

            // プログレスバーラベル.
            progress = new JLabel();

            // 画像読み込み
            URL url = getClass().getClassLoader().getResource(
                    "img/mst/main/miniprogressBar100.png");
            ImageIcon imgIcon = new ImageIcon(url);
            progress.setIcon(imgIcon);

        }

        return progress;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void setScore(int score) {

        // The text is the score with a percent sign, so 42 gives "42%". The stored score is read
        // by the next paintComponent.
        this.getRateLabel().setText((100 * score / 100) + "%");
        
        // スコアを設定
        this.score = score;

    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void endProcess() {
        // Nothing to finish here; the gauge keeps showing its last score.
        ;
    }

}
