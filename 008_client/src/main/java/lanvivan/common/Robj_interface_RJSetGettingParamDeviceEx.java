/*
 * Three independent boolean selectors for a device information query: internal, external and all.
 * Each defaults to false, and the class enforces no relation among them, so any combination can be
 * sent.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * デバイス情報取得の条件。
 */
public class Robj_interface_RJSetGettingParamDeviceEx implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean bInternalDevice;
	private boolean bExternalDevice;
	private boolean bAllDevice;

	public boolean isBInternalDevice() {
		return bInternalDevice;
	}

	public void setBInternalDevice(boolean bInternalDevice) {
		this.bInternalDevice = bInternalDevice;
	}

	public boolean isBExternalDevice() {
		return bExternalDevice;
	}

	public void setBExternalDevice(boolean bExternalDevice) {
		this.bExternalDevice = bExternalDevice;
	}

	public boolean isBAllDevice() {
		return bAllDevice;
	}

	public void setBAllDevice(boolean bAllDevice) {
		this.bAllDevice = bAllDevice;
	}

}
