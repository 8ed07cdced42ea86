package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import java.util.List;

/**
 * Input of RJiHURchangeMirrorOption: the option flag and the options of every mirror of one journal group.
 */
public class RmiInterfaceMirrorOptions extends RmiDataModel {

	/**
	 * This is the mirror option flag. Per RmiInterfaceJournalGroupInfo, a validity of 1 gives flag
	 * 1 and a validity of 2 gives flag 0.
	 */
	private int flag;

	private List<RmiInterfaceMirrorOption> mirrorOptions;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public List<RmiInterfaceMirrorOption> getMirrorOptions() {
		return mirrorOptions;
	}

	public void setMirrorOptions(List<RmiInterfaceMirrorOption> mirrorOptions) {
		this.mirrorOptions = mirrorOptions;
	}
}
