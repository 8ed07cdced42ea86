/*
 * Hosts the banner and a fixed list of four screens (title, input, progress and complete) and
 * shows one of them at a time. Construction sizes the panel and computes the layout, which lazily
 * creates the banner and the screens. initAfter must be called next: it reruns the layout, hooks
 * resizing and actually adds the children. setScreen switches screens by their index in that list.
 */
package lanvivan.sn2.stup.view.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.complete.SJstupCompletePanel;
import lanvivan.sn2.stup.view.input.SJstupInputPanel;
import lanvivan.sn2.stup.view.progress.SJstupProgressPanel;
import lanvivan.sn2.stup.view.title.SJstupTitlePanel;

/**
 * メインパネルクラス
 *
 */
public class SJstupMainPanel extends JPanel{
	private static final long serialVersionUID = 532937041501315996L;
	
	//Logに使用するクラス名
	private static final String CLASSNAME = "SJstupMainPanel";
	
	//バナー情報
	private Rectangle bounds_banner = new Rectangle();
	private SJstupBanner banner = null;
	
	/**
	 * Dark gray background; it is applied in initAfter, not in the constructor.
	 */
	private final Color COLOR_MAINPANEL_BG = new Color(64, 64, 64);
	
	//画面パネル情報
	private Rectangle bounds_contents = new Rectangle();
	private ArrayList<SJstupContentsPanel> contents = null;
	
	/**
	 * メインパネルクラス
	 */
	public SJstupMainPanel(){
		super(null);
		
		init();
		
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupMainPanel", "Created.");
	}
	
	/**
	 * コンテンツの再配置
	 */
	private void recalculateContents(){
		SJstupApplicationManager.putLog(CLASSNAME, "recalculateContents", "Start.");
		
		Dimension size = getSize();
		// The first layout uses the 1022 by 706 size set in init; later runs use whatever size the
		// panel has after a resize.
		int windowWidth = (int)(size.getWidth());
		int windowHeight = (int)(size.getHeight());
		
		recalculateBanner(windowWidth, windowHeight);
		recalculateContents(windowWidth, windowHeight);
		
		repaint();
		
		SJstupApplicationManager.putLog(CLASSNAME, "recalculateContents", "End.");
	}

	/**
	 * バナーの再配置
	 * @param windowWidth Window幅
	 * @param windowHeight　Window高さ
	 */
	private void recalculateBanner(int windowWidth, int windowHeight){
		int bannerX = 0;
		int bannerY = 0;
		int bannerWidth = windowWidth;
		// The banner is always a 31-pixel strip across the full width.
		int bannerHeight = 31;
		
		bounds_banner.setLocation(bannerX, bannerY);
		bounds_banner.setSize(bannerWidth, bannerHeight);
		getBanner().setBounds(bounds_banner);
	}
	/**
	 * 表示パネルの再配置
	 * @param windowWidth Window幅
	 * @param windowHeight　Window高さ
	 */
	private void recalculateContents(int windowWidth, int windowHeight){ 
		
		((SJstupContentsPanel)getContents().get(0)).setBounds(new Rectangle(0, 0, windowWidth, windowHeight));
		
		// For a 1022 by 706 panel the result is x 16, y 47, width 1022 - 32 = 990 and height 706 -
		// 31 - 32 = 643, so the bottom edge sits at 690.
		int contentsX = 16;
		int contentsY = 47;
		int contentsWidth = windowWidth - 32;
		int contentsHeight = windowHeight - 31 - 32;
		
		//パネル位置計算
		bounds_contents.setLocation(contentsX, contentsY);
		bounds_contents.setSize(contentsWidth, contentsHeight);
		
		//パネルに表示位置を設定
		for(int i=1; i<getContents().size(); i++){
			((SJstupContentsPanel)getContents().get(i)).setBounds(bounds_contents);
		}
	}
	
	/**
	 * 初期化 関数
	 */
	private void init(){
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
		
		
		//サイズ変更
	    setSize(1022, 706);
		
		//コンテンツの再配置
		recalculateContents();
		
		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}
	
	/**
	 * 遅延初期化 関数
	 */
	public void initAfter(){
		SJstupApplicationManager.putLog(CLASSNAME, "initAfter", "Start.");
		
		//コンテンツの再配置
		recalculateContents();
		
		// 背景色の変更
		setBackground(COLOR_MAINPANEL_BG);
		
		//ウィンドウ変更リスナーの設定
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg) {
				// Keeps the banner and the screens sized to the panel whenever its container
				// resizes it.
				recalculateContents();
			}
		});
		
		//パネルの追加
		for(int i=0; i<getContents().size(); i++){
			// Screens are added before the banner, so they sit above it in Swing's z-order; while
			// the full-size title screen is visible, it covers the banner.
			add((Component)getContents().get(i));
		}
		
		//バナーの追加
		add(getBanner());
		
		SJstupApplicationManager.putLog(CLASSNAME, "initAfter", "End.");
	}
	
	/**
	 * バナー取得 関数
	 * @return バナー
	 */
	private SJstupBanner getBanner(){
		if(banner == null){
			banner = new SJstupBanner();
		}
		
		return banner;
	}
	
	/**
	 * コンテンツパネルの取得 関数
	 * @return コンテンツパネルのリスト
	 */
	public ArrayList<SJstupContentsPanel> getContents(){
		// Builds the list only once. The order fixes the screen indices (0 title, 1 input, 2
		// progress, 3 complete), and only the title screen starts visible.
		if(contents == null){
			contents = new ArrayList<SJstupContentsPanel>();
			
			SJstupContentsPanel contentsPanel = null;
			
			//Title画面（最初だけ表示）
			contentsPanel = new SJstupTitlePanel();
			contentsPanel.setVisible(true);
			contents.add(contentsPanel);
			
			//入力画面
			contentsPanel = new SJstupInputPanel();
			contentsPanel.setVisible(false);
			contents.add(contentsPanel);
			
			//Progress画面
			contentsPanel = new SJstupProgressPanel();
			contentsPanel.setVisible(false);
			contents.add(contentsPanel);
			
			//Complete画面
			contentsPanel = new SJstupCompletePanel();
			contentsPanel.setVisible(false);
			contents.add(contentsPanel);
		}
		
		return contents;
	}
	
	/**
	 * 表示画面の変更 関数
	 * @param screenType 画面ID
	 */
	public void setScreen(int screenType) throws Exception{
		//正しい画面を表示
		getContents().get(screenType).setVisible(true);
		
		//それ以外の画面を非表示に設定
		for(int i=0; getContents().size() > i; i++){
			if(i != screenType){
				getContents().get(i).setVisible(false);
			}
		}
	}

}
