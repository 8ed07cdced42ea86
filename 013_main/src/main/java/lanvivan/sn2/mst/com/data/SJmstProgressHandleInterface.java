package lanvivan.sn2.mst.com.data;

/**
 * 進行度を受け取る画面部品のインターフェース.
 *
 */
public interface SJmstProgressHandleInterface {

	/**
	 * 進行度(0-100)を設定する.
	 *
	 * @param score 進行度
	 */
	void setScore(int score);

	/**
	 * 処理終了を通知する.
	 */
	void endProcess();
}
