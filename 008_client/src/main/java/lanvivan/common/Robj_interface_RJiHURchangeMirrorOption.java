/*
 * Change request made of an int flag and the mirror settings to apply. The array is stored by
 * reference, and this class does not interpret the flag.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * RJiHURchangeMirrorOption の入力: フラグと変更するミラーの設定。
 */
public class Robj_interface_RJiHURchangeMirrorOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iFlag;
	private Robj_interface_RJiHURMirror[] objMirror;

	public int getIFlag() {
		return iFlag;
	}

	public void setIFlag(int iFlag) {
		this.iFlag = iFlag;
	}

	public Robj_interface_RJiHURMirror[] getObjMirror() {
		return objMirror;
	}

	public void setObjMirror(Robj_interface_RJiHURMirror[] objMirror) {
		this.objMirror = objMirror;
	}

}
