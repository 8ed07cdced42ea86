/*
 * Title screen: a full-screen image scaled to fit above a 50-px bottom strip, with a start button
 * centred in that strip. The image is loaded once from the classpath and kept unscaled in
 * titleImage. Every recalculate call scales a fresh copy from that original and sets it as the
 * label's icon, so repeated resizes do not degrade the image. Both children get explicit bounds in
 * recalculate.
 */
package lanvivan.sn2.stup.view.title;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.base.SJstupContentsPanel;

public class SJstupTitlePanel extends SJstupContentsPanel {

    private static final long serialVersionUID = 825970123928704169L;
    private static final String CLASSNAME = "SJstupTitlePanel";

    // サイズ
    private static final Dimension SIZE_TITLE = new Dimension(1016, 628);
    private static final Dimension SIZE_STARTBUTTON = new Dimension(176, 34);

    // ラベル
    private JLabel title = null;
    private Image titleImage = null;
    private SJstupTitleStartButton startButton = null;

    public SJstupTitlePanel() {
        super();
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupTitlePanel", "Created.");
    }

    private void init() {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 背景色を設定する
        setBackground(SJstupConst.COLOR_PANEL_TITLE_BG);
        // ボタン追加
        this.add(getStartButton());
        // タイトル背景を設定する
        this.add(getTitle());

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    @Override
    public void recalculate(Rectangle panelBounds) {
        int panelWidth = (int)panelBounds.width;
        int panelHeight = (int)panelBounds.height;

        // イメージの拡大
        Rectangle titleBounds = new Rectangle();
        double widthRate = (double)panelWidth / (double)SIZE_TITLE.width;
        // The 50 px reserved below the image holds the start button: a 34-px button placed 8 px
        // from the bottom fits inside it.
        double heightRate = (double)(panelHeight - 50) / (double)SIZE_TITLE.height;

        int imageWidth = 0;
        int imageHeight = 0;
        // The smaller of the two ratios wins so that the whole image fits. For a 1280 x 800 panel,
        // widthRate = 1280 / 1016 ≈ 1.26 and heightRate = 750 / 628 ≈ 1.19. The height is
        // therefore used, giving an image 750 high and (int)(1016 × 1.194) = 1213 wide.
        if (widthRate > heightRate) {
            // 高さを基準とする
            imageWidth = (int)(SIZE_TITLE.width * heightRate);
            imageHeight = panelHeight - 50;
        } else {
            // 幅を基準とする
            imageWidth = panelWidth;
            imageHeight = (int)(SIZE_TITLE.height * widthRate);
        }

        // Centres the image in the area above the strip. In the same example, titleX = -((1213 -
        // 1280) / 2) = 33 and titleY = 0.
        int titleX = -((imageWidth - panelWidth) / 2);
        int titleY = -((imageHeight - (panelHeight - 50)) / 2);

        // getScaledInstance rejects a zero width or height. Scaling is skipped when a very small
        // panel yields a zero size, and the label keeps its previous icon.
        if (imageWidth != 0 && imageHeight != 0) {
            // スケーリング
            Image tmpImg = getTitleImage().getScaledInstance(imageWidth, imageHeight, Image.SCALE_DEFAULT);
            MediaTracker mediaTracker = new MediaTracker(this);
            mediaTracker.addImage(tmpImg, 1);
            try {
                // getScaledInstance produces its image lazily, so waiting here makes the pixels
                // ready before the icon is set. An interrupt is swallowed and the icon is set
                // anyway.
                mediaTracker.waitForAll();
            } catch (InterruptedException e) {}
            getTitle().setIcon(new ImageIcon(tmpImg));
        }

        titleBounds.width = imageWidth;
        titleBounds.height = imageHeight;
        titleBounds.x = titleX;
        titleBounds.y = titleY;
        getTitle().setBounds(titleBounds);

        // ボタンの位置変更
        Rectangle buttonBounds = new Rectangle();

        // Centres the button horizontally and puts its bottom 8 px above the panel's bottom. For a
        // 1280 x 800 panel, the button lands at x = 552 and y = 758.
        int buttonX = -((SIZE_STARTBUTTON.width - panelWidth) / 2);
        int buttonWidth = (int)SIZE_STARTBUTTON.width;
        int buttonY = panelHeight - (int)SIZE_STARTBUTTON.height - 8;
        int buttonHeight = (int)SIZE_STARTBUTTON.height;

        buttonBounds.width = buttonWidth;
        buttonBounds.height = buttonHeight;
        buttonBounds.x = buttonX;
        buttonBounds.y = buttonY;
        getStartButton().setBounds(buttonBounds);
    }

    /**
     * Loads and caches the original image. recalculate always scales from this copy, never from
     * the label's current icon.
     */
    private Image getTitleImage() {
        if (titleImage == null) {
            URL imgPath = null;

            imgPath = getClass().getClassLoader().getResource("img/stup/title.gif");
            ImageIcon tmpImg = new ImageIcon(imgPath);
            titleImage = tmpImg.getImage();
        }
        return titleImage;
    }

    private JLabel getTitle() {
        if (title == null) {

            title = new JLabel();
            title.setVisible(true);

            // タイトル画像をセット
            title.setIcon(new ImageIcon(getTitleImage()));
        }
        return title;
    }

    private SJstupTitleStartButton getStartButton() {
        if (startButton == null) {
            startButton = new SJstupTitleStartButton();
        }
        return startButton;
    }

}
