package lanvivan.sn2.mst.com.data;

import lanvivan.sn2.mst.com.exception.SJmstException;

/**
 * 更新状態を受け取る画面部品のインターフェース.
 *
 */
public interface SJmstUpdateStatusHandleInterface extends SJmstProgressHandleInterface {

	/**
	 * 更新状態を設定する.
	 *
	 * @param status 更新状態
	 */
	void setStatus(int status);

	/**
	 * 更新失敗の例外を設定する.
	 *
	 * @param e 例外
	 */
	void setException(SJmstException e);
}
