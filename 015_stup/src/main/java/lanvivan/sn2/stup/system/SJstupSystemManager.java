/*
 * Starts the setup program: it installs a process-wide handler for uncaught exceptions, names the
 * log file and log function before the first log line, reads settings, then builds and shows the
 * top frame. The static ui field links these two phases, because the handler chooses between an
 * error dialog and exiting by whether the frame has been created yet.
 */
package lanvivan.sn2.stup.system;

import lanvivan.sn2.sdl.com.util.SJsdlLogUty;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.com.util.SJstupSettingUtility;
import lanvivan.sn2.stup.view.base.SJstupTopFrame;

/**
 * システム制御クラス
 *
 */
public class SJstupSystemManager {
	//Logに使用するクラス名
	private static final String CLASSNAME = "SJstupSystemManager";
	
	//メインウィンドウ
	private static SJstupTopFrame ui = null;
	
	/**
	 * メイン
	 */
	public static void main(String args[]){
		
		// 例外ハンドラの登録
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            	e.printStackTrace();
            	SJsdlLogUty.putError(CLASSNAME, "main", "UncaughtException occured", e);
            	
            	// ui is assigned only after the frame constructor returns, so a failure while the
            	// window is still being built takes the exit branch instead of trying to show a
            	// dialog.
            	if(ui != null){
            		try{
            			SJstupApplicationManager.showErrorDialog(SJstupApplicationManager.createException(null), true);
            		}catch(Exception exception){
            			SJstupApplicationManager.exit();
            		}
            	}else{
            		SJstupApplicationManager.exit();
            	}
            }
		});
		
		//ログ設定
		SJsdlLogUty.logFileName = "InitialStartup_Log.log";
		SJsdlLogUty.logFunction = "InitialStartup";
		SJsdlLogUty.putLog(CLASSNAME, "main", "Start");
		
		// 初期化の実行
		init();
		
		// UIの作成
		ui = new SJstupTopFrame();
		
		// UIの表示
		ui.setVisible(true);
	}
	
	/**
	 * 初期化関数
	 */
	private static void init(){
		SJsdlLogUty.putLog(CLASSNAME, "init", "Start");
		
		//設定を読み込む。
		SJstupSettingUtility.readSettings();
		
		SJsdlLogUty.putLog(CLASSNAME, "init", "End");
	}
}
