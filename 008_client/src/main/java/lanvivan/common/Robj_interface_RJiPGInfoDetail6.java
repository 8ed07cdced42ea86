/*
 * Deepest level of the parity group detail chain, adding a support flag and a mode flag, both
 * false by default. Nothing in the class stops the mode flag from being true while the support
 * flag is false.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループの詳細情報(08-05-00)。
 */
public class Robj_interface_RJiPGInfoDetail6 extends Robj_interface_RJiPGInfoDetail5 {

	private static final long serialVersionUID = 1L;

	private boolean bVirtualizationSupport;
	private boolean bVirtualizationMode;

	public boolean isBVirtualizationSupport() {
		return bVirtualizationSupport;
	}

	public void setBVirtualizationSupport(boolean bVirtualizationSupport) {
		this.bVirtualizationSupport = bVirtualizationSupport;
	}

	public boolean isBVirtualizationMode() {
		return bVirtualizationMode;
	}

	public void setBVirtualizationMode(boolean bVirtualizationMode) {
		this.bVirtualizationMode = bVirtualizationMode;
	}

}
