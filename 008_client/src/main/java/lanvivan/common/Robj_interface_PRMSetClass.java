/*
 * Pairs an int command code with the partition data it applies to, forming one entry of the
 * PRMsetSendClass change list. Both are only stored and returned, with no check that they agree.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * CLPRの変更1件(PRMsetSendClassの入力の要素): コマンドとパーティション情報。
 */
public class Robj_interface_PRMSetClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iCommand;
	private Robj_interface_RJiPRMClass objPartitionInfo;

	public int getICommand() {
		return iCommand;
	}

	public void setICommand(int iCommand) {
		this.iCommand = iCommand;
	}

	public Robj_interface_RJiPRMClass getObjPartitionInfo() {
		return objPartitionInfo;
	}

	public void setObjPartitionInfo(Robj_interface_RJiPRMClass objPartitionInfo) {
		this.objPartitionInfo = objPartitionInfo;
	}

}
