package lanvivan.sn2.stup.view.com;

/**
 * SJstupのコンポーネントが必要とするメソッドを定義する。<br>
 * 実装クラスで処理を定義し、指定したい
 * タイミングで実行することができる。<br>
 *
 */
public interface SJstupExecuter {

	/**
	 * 定義先クラスで定義される処理。<br>
	 * @return 処理結果
	 */
	public boolean execute();
}
