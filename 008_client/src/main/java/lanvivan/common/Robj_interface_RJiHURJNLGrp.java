/*
 * One journal group record: its int number, an int validity code and the array of mirror settings
 * under it. Each mirror also carries its own journal group number, which this class does not keep
 * in step with iJNLGrp.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * RJiHURgetJNLGrps の出力: ジャーナルグループ1件 (番号、有効性、ミラー)。
 */
public class Robj_interface_RJiHURJNLGrp implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iJNLGrp;
	private int iValidity;
	private Robj_interface_RJiHURMirror[] objMirror;

	public int getIJNLGrp() {
		return iJNLGrp;
	}

	public void setIJNLGrp(int iJNLGrp) {
		this.iJNLGrp = iJNLGrp;
	}

	public int getIValidity() {
		return iValidity;
	}

	public void setIValidity(int iValidity) {
		this.iValidity = iValidity;
	}

	public Robj_interface_RJiHURMirror[] getObjMirror() {
		return objMirror;
	}

	public void setObjMirror(Robj_interface_RJiHURMirror[] objMirror) {
		this.objMirror = objMirror;
	}

}
