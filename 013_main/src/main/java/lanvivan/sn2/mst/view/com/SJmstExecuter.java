package lanvivan.sn2.mst.view.com;

/**
 * 画面部品から実行する処理のインターフェース.
 *
 */
public interface SJmstExecuter {

	/**
	 * 処理を実行する.
	 *
	 * @return 処理完了:true 処理失敗:false
	 */
	boolean execute();
}
