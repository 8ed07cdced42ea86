/*
 * Paints the header strip as four stacked images: a stretched background, a right-aligned key
 * visual, a right-aligned logo and a left-aligned title. Each image is loaded once from the
 * classpath during construction. setBounds then recomputes each image's rectangle from the banner
 * size. paintComponent draws whichever images loaded, in that order, so later ones overlap earlier
 * ones. An image that is missing or unreadable leaves its field null and is simply not drawn.
 */
package lanvivan.sn2.stup.view.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * バナーパネルクラス
 *
 */
public class SJstupBanner extends JPanel{
	private static final long serialVersionUID = 7305700704277734513L;
	
	//Logに使用するクラス名
	private static final String CLASSNAME = "SJstupBanner";
	
	/**
	 * Fixed draw sizes; each image is scaled to its size here whatever its own pixel dimensions
	 * are.
	 */
	private static final Dimension SIZE_TITLE = new Dimension(350, 29);
	private static final Dimension SIZE_KEYVISUAL = new Dimension(370, 60);
	private static final Dimension SIZE_LOGO = new Dimension(96, 29);
	
	//タイトルイメージ
	private BufferedImage img_title = null;
	private Rectangle bounds_title = new Rectangle();
	
	//ヘッダーイメージ(メイン)
	private Rectangle bounds_keyvisual = new Rectangle();
	private BufferedImage img_keyvisual = null;
	
	//ヘッダーイメージ(Logo)
	private Rectangle bounds_logo = new Rectangle();
	private BufferedImage img_logo = null;
	
	//ヘッダーイメージ(背景)
	private Rectangle bounds_bg = new Rectangle();
	private BufferedImage img_bg = null;
	
	/**
	 * バナーパネルクラス
	 */
	public SJstupBanner(){
		// With a null layout no layout manager moves anything, so all positions come from the hand
		// calculation in setBounds.
		super(null);
		init();
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupMainPanel", "Created.");
	}
	
	/**
	 * パネルの表示 （コールバック）
	 */	
	@Override
	protected void paintComponent(Graphics g){
		// Fills with the black background set in init before any image is drawn, so any area no
		// image covers stays black.
		super.paintComponent(g);
		
		//背景
		if(img_bg != null){
			g.drawImage(img_bg, bounds_bg.x, bounds_bg.y, bounds_bg.width, bounds_bg.height, this);
		}
		
		//ヘッダーイメージ(メイン)
		if(img_keyvisual != null){
			g.drawImage(img_keyvisual, bounds_keyvisual.x, bounds_keyvisual.y, bounds_keyvisual.width, bounds_keyvisual.height, this);
		}
		
		//ヘッダーイメージ(Logo)
		if(img_logo != null){
			g.drawImage(img_logo, bounds_logo.x, bounds_logo.y, bounds_logo.width, bounds_logo.height, this);
		}
		
		//タイトルイメージ
		if(img_title != null){
			g.drawImage(img_title, bounds_title.x, bounds_title.y, bounds_title.width, bounds_title.height, this);
		}
	}
	
	/**
	 * 画像読み込み
	 */	
	private void readImage(){
		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");
		
		//タイトルイメージ
		try {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read TITLE Image");
			// If the resource is not on the classpath, getResource returns null and ImageIO.read
			// throws IllegalArgumentException, which the catch turns into a null image. Each image
			// has its own try, so one failure does not stop the rest from loading.
			img_title = ImageIO.read(getClass().getClassLoader().getResource("img/stup/banner/productname.png"));
		} catch (Exception e) {
			e.printStackTrace();
			SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
			img_title = null;
		}
		
		//ヘッダーイメージ(Logo)
		try {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read Logo Image");
			img_logo = ImageIO.read(getClass().getClassLoader().getResource("img/stup/banner/logo.png"));
		} catch (Exception e) {
			e.printStackTrace();
			SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
			img_logo = null;
		}
		
		//ヘッダーイメージ(メイン)
		try {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read KeyVisual Image");
			img_keyvisual = ImageIO.read(getClass().getClassLoader().getResource("img/stup/banner/header_keyvisual.png"));
		} catch (Exception e) {
			e.printStackTrace();
			SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
			img_keyvisual = null;
		}
		
		//ヘッダーイメージ(背景)
		try {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read BG Image");
			img_bg = ImageIO.read(getClass().getClassLoader().getResource("img/stup/banner/header_bg.png"));
		} catch (Exception e) {
			e.printStackTrace();
			SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
			img_bg = null;
		}
		
		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
	}
	
	/**
	 * 画面の初期化
	 */
	private void init(){
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
		
		//画像読み込み
		readImage();
		
		//背景の設定
		setBackground(Color.BLACK);
		
		
		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}
	
	/**
	 * プレースの設定 （コールバック）
	 * @param rect
	 */
	@Override
	public void setBounds(Rectangle rect){
		SJstupApplicationManager.putLog(CLASSNAME, "setBounds", "Start.");
		super.setBounds(rect);
		
		//背景
		bounds_bg.x = rect.x;
		bounds_bg.y = rect.y;
		bounds_bg.width = rect.width;
		bounds_bg.height = rect.height;
				
		//タイトルイメージ
		bounds_title.x = 8 + 0;
		// A negative y lifts the 29-pixel title 2 pixels above the top edge, where those rows are
		// clipped; the logo uses the same offset.
		bounds_title.y = 10 - 12;
		bounds_title.width = SIZE_TITLE.width;
		bounds_title.height = SIZE_TITLE.height;
		
		//ヘッダーイメージ(メイン)
		bounds_keyvisual.x = rect.width -SIZE_KEYVISUAL.width;
		bounds_keyvisual.y = 0;
		bounds_keyvisual.width = SIZE_KEYVISUAL.width;
		bounds_keyvisual.height = SIZE_KEYVISUAL.height;
		
		//ヘッダーイメージ(Logo)
		bounds_logo.x = rect.width - SIZE_LOGO.width - 8;
		bounds_logo.y = 10 - 12;
		bounds_logo.width = SIZE_LOGO.width;
		bounds_logo.height = SIZE_LOGO.height;
		
		SJstupApplicationManager.putLog(CLASSNAME, "setBounds", "End.");
	}
}
