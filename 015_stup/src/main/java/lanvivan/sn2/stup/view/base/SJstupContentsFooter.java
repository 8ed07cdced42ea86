/*
 * Draws a stretched footer image and lays out its button-base children in a row that runs from the
 * right edge leftward. Each added button is pushed to the front of the list, so the newest one
 * lands rightmost. Every add, and every setBounds call that passes a Rectangle, reruns the layout
 * with the current bounds.
 */
package lanvivan.sn2.stup.view.base;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupButtonBase;

/**
 * コンテンツフッタークラス<br>
 * ボタンパネルの背景となるクラス
 */
public class SJstupContentsFooter extends JPanel{
	private static final long serialVersionUID = 1718192360210476654L;
	
	//Logに使用するクラス名
	private static final String CLASSNAME = "SJstupContentsFooter";
	
	//背景
	private static BufferedImage img_body = null;
	
	/**
	 * ボタンリスト
	 */
	private List<SJstupButtonBase> buttons = new ArrayList<SJstupButtonBase>();
	
	/**
	 * コンテンツフッタークラス
	 */
	public SJstupContentsFooter(){
		super(null);
		
		init();
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupContentsFooter", "Created.");
	}
	
	/**
	 * 初期化関数
	 */
	public void init(){
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
		
		//画像読み込み
		readImage();
		
		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}
	
	/**
	 * 表示 （コールバック）
	 */
	@Override
	protected void paintComponent(Graphics g) {
		
		//フッタイメージ
		if(img_body != null){
			// super.paintComponent is not called, so no background fill happens; the image is
			// scaled to the panel's current size.
			g.drawImage(img_body, 0, 0, getBounds().width, getBounds().height, this);
		}
		
	}
	
	/**
	 * 画像読み込み
	 */	
	private void readImage(){
		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");
		
		//フッタイメージ
		try {
			if(img_body == null){
				SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read Footer Body Image");
				img_body = ImageIO.read(getClass().getClassLoader().getResource("img/stup/panel/panel_footer_body.png"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
			img_body = null;
		}
		
		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
	}
	
	/**
	 * コンポーネント追加 （コールバック） 
 	 * @param comp コンポーネント
 	 * @return 追加したコンポーネント
	 */
	@Override
	public Component add(Component comp){
		if(comp instanceof SJstupButtonBase){
			// Inserting at index 0 makes the most recently added button the first one placed,
			// which puts it rightmost. Components of other types are added but not positioned
			// here.
			buttons.add(0, (SJstupButtonBase) comp);
			recalculate(getBounds());
		}
		return super.add(comp);
	}
	
	/**
	 * プレースの設定 （コールバック）
	 * @param rectangle プレース
	 */
	@Override
	public void setBounds(Rectangle rectangle) {
		super.setBounds(rectangle);
		recalculate(rectangle);
	}
	
	/**
	 * 再配置関数（右端から左へボタンを並べる）
	 * @param rectangle プレース
	 */
	protected void recalculate(Rectangle rectangle){
		// Places buttons right to left with a 20-pixel right margin and 20-pixel gaps. Example: in
		// a 600-wide footer, add A (100 wide) and then B (120 wide); B goes to x 460 and A to x
		// 340, both at y 10. The step uses each button's current width, while its new size comes
		// from its preferred size.
		int x = (rectangle.width - 20);
		int y = 10;
		for(int i=0; i<buttons.size(); i++){
			Rectangle rect = new Rectangle();
			SJstupButtonBase buttonBase = buttons.get(i);
			rect.x = x - buttonBase.getWidth();
			x = x - buttonBase.getWidth() - 20;
			rect.y = y;
			rect.width = buttonBase.getPreferredSize().width;
			rect.height = buttonBase.getPreferredSize().height;
			buttonBase.setBounds(rect);
		}
	}
}
