package lanvivan.sn2.stup.com.manager.process;

import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 設定画面の初期設定を行うプロセス
 *
 */
public class SJstupSettingProcess extends Thread
{
//	 << Class Value >>

	/** このクラス名を表す、クラス変数 */
	private static final String				CLASSNAME							= SJstupSettingProcess.class.getSimpleName();

//	 << Member Value >>

	/** 動作モードを表すメンバ変数 */
	private int								mode								= 0;

//	 << Class Method >>

//	 << Constructor >>

	/**
	 * 動作モードを指定してこのクラスを構築する<br>
	 * <br>
	 * 動作モード：<br>
	 * 0=通常処理モード<br>
	 * @param mode 動作モード
	 */
	public SJstupSettingProcess(final int mode)
	{
		this.mode = mode;

		SJstupApplicationManager.putLog(CLASSNAME, "SJstupSettingProcess", "Created.");
	}//SJstupSettingProcess(int)

//	 << Abstract Method >>

//	 << Virtual Method >>

	/**
	 * このスレッドが実行中の場合に動作する処理<br>
	 */
	@Override
	public void run()
	{
		final String METHODNAME = "run";
		SJstupApplicationManager.putLog(CLASSNAME, METHODNAME, "Start");

		// Only SJstupException is caught here; any other exception ends the thread without the
		// error dialog and without the "End" log line.
		try
		{
			//通常処理
			if (mode == 0)
			{
				// Mode 0 is the only mode handled; any other value makes run() log Start and End
				// and do nothing else.
				SJstupApplicationManager.progressProcess();
			}
		}
		catch (SJstupException se)
		{
			se.printStackTrace();

			SJstupApplicationManager.putError(CLASSNAME, METHODNAME, "error occured", se);
			SJstupApplicationManager.showErrorDialog(se, true);
		}

		SJstupApplicationManager.putLog(CLASSNAME, METHODNAME, "End");
	}//run()

//	 << Public Method >>

//	 << Package Method >>

//	 << Private Method >>

//	 << Inner Class >>

}//SJstupSettingProcess
