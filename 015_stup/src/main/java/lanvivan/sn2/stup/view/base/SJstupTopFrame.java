/*
 * Builds the fixed-size application window. It registers itself with the application manager,
 * installs the main panel as its content pane, takes its title from guidance text and its icon
 * from the classpath, and ends the process when the window is closed.
 */
package lanvivan.sn2.stup.view.base;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * トップフレームクラス
 *
 */
public class SJstupTopFrame extends JFrame{
	private static final long serialVersionUID = 1558987276216415952L;
	
	//Logに使用するクラス名
	private static final String CLASSNAME = "SJstupTopFrame";
	
	//メッセージID(タイトル)
	private static final String MESSAGE_ID_TITLE = "TITLE";
	
	//メインパネル
	private SJstupMainPanel mainPanel = null;
	
	//アイコン画像
	private Image iconImg = null;
	
	/**
	 * トップフレームクラス
	 */
	public SJstupTopFrame(){
		init();
		SJstupApplicationManager.putLog(CLASSNAME, " SJstupTopFrame", "Created.");
	}
	
	/**
	 * 初期化関数
	 */
	private void init(){
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
		
		//自身の登録
		SJstupApplicationManager.setTopFrame(this);
		
		// サイズの初期化
		setSize(new Dimension(1022, 706));
		// サイズ固定指定
		setResizable(false);
		// パネル登録
		setContentPane(getMainPanel());
		// 表題文字列の設定
		setTitle(SJstupApplicationManager.getGuidance(MESSAGE_ID_TITLE));
		
		//アイコンの設定
		//アイコン画像
		try {
			SJstupApplicationManager.putLog(CLASSNAME, "init", "Read icon Image");
			// A missing icon resource makes ImageIO.read throw; the failure is logged and the
			// default icon stays in place.
			iconImg = ImageIO.read(getClass().getClassLoader().getResource("img/stup/icon.png"));
		} catch (Exception e) {
			e.printStackTrace();
			SJstupApplicationManager.putError(CLASSNAME, "init", "error occured", e);
			iconImg = null;
		}
		
		if(iconImg != null){
			setIconImage(iconImg);
		}
		
		//終了時イベントの設定
		addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
               // Ends the whole JVM with status 0 instead of only disposing of this window.
               Runtime.getRuntime().exit(0);
            }
		});
		
		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}
	
	/**
	 * メインパネルの取得関数
	 */
	public SJstupMainPanel getMainPanel(){
		if(mainPanel == null){
			mainPanel = new SJstupMainPanel();
			// initAfter runs once, on first access, so the panel's children and resize listener
			// are added a single time.
			mainPanel.initAfter();
			mainPanel.setVisible(true);
		}
		
		return mainPanel;
	}
}
