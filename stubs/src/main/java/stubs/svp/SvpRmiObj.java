/*
 * STAND-IN, not product code: the RMI object of one login to a storage on the SVP (a device host
 * that cannot be had here), which SvpRmiControlObj.checkLicenseSx binds. It answers the methods of
 * the RMI interface (RmiObj_09_01_03) that have a handler in METHODS; the factory methods
 * (createObj, getCmnData) go to the handler of the class id in CLASSES. A method without a handler
 * is refused with a SANRmiException.
 */
package stubs.svp;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.HashMap;
import java.util.Map;

import lanvivan.common.Robj_interface_KEYLicenseStatus;
import lanvivan.common.Robj_interface_KEYgetKeyLicenseStatus_OUT;
import lanvivan.serverux.data.RmiObj_09_01_03;
import lanvivan.serverux.data.SANRmiException;

public class SvpRmiObj implements InvocationHandler {

	/** The data objects of one class id: its input object and the answer to it. */
	public interface ObjClass {
		Object create(SvpStorage storage, int classId) throws SANRmiException;

		Object getCmnData(SvpStorage storage, Object input) throws SANRmiException;
	}

	/** One method of the RMI interface, called with its arguments. */
	public interface Call {
		Object call(SvpRmiObj session, Object[] args) throws Exception;
	}

	/** The input object of a class id that has no class of its own. */
	public static class Input implements Serializable {
		private static final long serialVersionUID = 1L;
		public final int classId;

		public Input(int classId) {
			this.classId = classId;
		}
	}

	/** The class id of the program products' licence status (KEYgetKeyLicenseStatus). */
	static final int KEY_LICENSE_STATUS = 184614913;
	static final int[] NOT_SUPPORTED = SvpSupervisor.message(1, 10, "The request is not supported.");

	public static final Map<Integer, ObjClass> CLASSES = new HashMap<Integer, ObjClass>();
	public static final Map<String, Call> METHODS = new HashMap<String, Call>();

	static {
		CLASSES.put(KEY_LICENSE_STATUS, new ObjClass() {
			public Object create(SvpStorage storage, int classId) {
				return new Input(classId);
			}

			public Object getCmnData(SvpStorage storage, Object input) {
				Robj_interface_KEYgetKeyLicenseStatus_OUT out = new Robj_interface_KEYgetKeyLicenseStatus_OUT();
				synchronized (storage) {
					Robj_interface_KEYLicenseStatus[] statuses = new Robj_interface_KEYLicenseStatus[storage.licences.size()];
					for (int i = 0; i < statuses.length; i++) {
						statuses[i] = new Robj_interface_KEYLicenseStatus();
						statuses[i].setIPPID(storage.licences.get(i)[0]);
						statuses[i].setIInstallStatus(storage.licences.get(i)[1]);
					}
					out.setDataObject(statuses);
				}
				return out;
			}
		});
		METHODS.put("createObj", new Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				int classId = (Integer) args[0];
				return objClass(classId).create(session.storage, classId);
			}
		});
		METHODS.put("getCmnData", new Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				if (!(args[0] instanceof Input)) throw notSupported("getCmnData of " + args[0]);
				return objClass(((Input) args[0]).classId).getCmnData(session.storage, args[0]);
			}
		});
		// no setting is in progress on a login that only reads
		METHODS.put("getSetStatus", new Call() {
			public Object call(SvpRmiObj session, Object[] args) {
				return 0;
			}
		});
		METHODS.put("logOff", new Call() {
			public Object call(SvpRmiObj session, Object[] args) {
				session.endpoint.unbind(session.bindName);
				return null;
			}
		});
	}

	final SvpStorage storage;
	private final SvpRmiServer.Endpoint endpoint;
	private final String bindName;
	private final Remote proxy;

	SvpRmiObj(SvpStorage storage, SvpRmiServer.Endpoint endpoint, String bindName) {
		this.storage = storage;
		this.endpoint = endpoint;
		this.bindName = bindName;
		this.proxy = (Remote) Proxy.newProxyInstance(SvpRmiObj.class.getClassLoader(),
				new Class<?>[] { RmiObj_09_01_03.class }, this);
	}

	/** The remote object of this login, which implements the RMI interface. */
	Remote proxy() {
		return proxy;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if ("equals".equals(method.getName())) return proxy == args[0];
			if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
			return bindName;
		}
		Call call = METHODS.get(method.getName());
		if (call == null) throw notSupported(method.getName());
		try {
			return call.call(this, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static ObjClass objClass(int classId) throws SANRmiException {
		ObjClass objClass = CLASSES.get(classId);
		if (objClass == null) throw notSupported("class id " + classId);
		return objClass;
	}

	static SANRmiException notSupported(String what) {
		return new SANRmiException(NOT_SUPPORTED[0], NOT_SUPPORTED[1], "The stand-in does not support " + what + ".", null);
	}

}
