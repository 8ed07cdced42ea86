/*
 * Single int progress rate with no bound enforced here, so values outside 0 to 100 pass through
 * unchanged.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * CLPR変更の進捗取得(RJiPRMgetProgress)の出力: 進捗率(実行中の変更が無ければ100)。
 */
public class Robj_interface_RJiPRMgetProgress_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iProgressRate;

	public int getIProgressRate() {
		return iProgressRate;
	}

	public void setIProgressRate(int iProgressRate) {
		this.iProgressRate = iProgressRate;
	}

}
