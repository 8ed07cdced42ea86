/*
 * STAND-IN, not product code: a storage's RMI control object on the SVP (a device host that cannot
 * be had here). checkLicenseSx logs a user of the storage in and names the RMI object of that login
 * (SvpRmiObj), bound beside it; getRmiErrorChange hands out the messages of the stand-in's errors.
 */
package stubs.svp;

import java.rmi.RemoteException;
import java.util.Map;

import lanvivan.common.RCobj_interface_CheckRet;
import lanvivan.common.Robj_interface_RmiErrorChange;
import lanvivan.serverux.data.GetRmiException;
import lanvivan.serverux.data.RmiControlObj_07_00_00;
import lanvivan.serverux.data.SANRmiException;

public class SvpRmiControlObj implements RmiControlObj_07_00_00 {

	/** The error of a user ID or password that the storage does not know. */
	static final int WRONG_PASSWORD_CODE = 1;
	static final int WRONG_PASSWORD_DATA = 5014;
	static final String WRONG_PASSWORD = "The user ID or password is incorrect.";
	/** The newest RMI interface version that the login objects implement. */
	static final String INTERFACE_VERSION = "09_01_03";

	private final SvpStorage storage;
	private final SvpRmiServer.Endpoint endpoint;

	SvpRmiControlObj(SvpStorage storage, SvpRmiServer.Endpoint endpoint) {
		this.storage = storage;
		this.endpoint = endpoint;
	}

	public Object checkLicenseSx(String userID, String userPass, int vender, String clientIP, String userNameForAudit)
			throws RemoteException, SANRmiException {
		if (storage.authenticate(userID, userPass) == null) {
			throw new SANRmiException(WRONG_PASSWORD_CODE, WRONG_PASSWORD_DATA, WRONG_PASSWORD, null);
		}
		String bindName;
		synchronized (storage) {
			bindName = "lanvivan.serverux.RmiObj--" + storage.devId + "--" + (++storage.lastSession);
		}
		SvpRmiObj session = new SvpRmiObj(storage, endpoint, bindName);
		endpoint.bind(bindName, session.proxy());
		RCobj_interface_CheckRet ret = new RCobj_interface_CheckRet();
		ret.setStrRegBindName(bindName);
		// the stand-in's storages are of the overseas configuration
		ret.setBHitachi(true);
		ret.setBOverseas(true);
		return ret;
	}

	public Robj_interface_RmiErrorChange getRmiErrorChange() throws RemoteException, SANRmiException {
		Robj_interface_RmiErrorChange change = new Robj_interface_RmiErrorChange();
		change.putErrorMsg(WRONG_PASSWORD_CODE, WRONG_PASSWORD_DATA, WRONG_PASSWORD, null);
		for (Map.Entry<String, String> message : SvpSupervisor.MESSAGES.entrySet()) {
			String[] id = message.getKey().split("-");
			change.putErrorMsg(Integer.parseInt(id[0]), Integer.parseInt(id[1]), message.getValue(), null);
		}
		return change;
	}

	public String getStorageType() throws RemoteException, GetRmiException {
		for (int i = 0; i < SvpSupervisor.MODEL_VALUES.length; i++) {
			if (SvpSupervisor.MODEL_VALUES[i] == storage.model) return SvpSupervisor.MODEL_MEANINGS[i];
		}
		return String.valueOf(storage.model);
	}

	public boolean supportsServerVersion(String rmiVersion) throws RemoteException {
		return rmiVersion.compareTo(INTERFACE_VERSION) <= 0;
	}

}
