/*
 * STAND-IN, not product code: a plain replacement for the SVP's RMI server (the supervisor, a
 * device host that cannot be had here). It declares the data classes of the supervisor's
 * functions, keeps the storage management servers and their storages (SvpStorage: users, groups,
 * resource locks) in memory, and answers each request from that state. SvpRmiServer puts it on
 * RMI; each storage's RMI control object (SvpRmiControlObj) is bound beside it.
 */
package stubs.svp;

import com.elbelio.lanvivan.data.SanClass;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanDataUtility;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.rmi.SanRmiException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The supervisor's functions and state. Each function has a request class and a response class;
 * every response carries ErrorCode (0 on success, else the code of the failure) and ErrorInfo
 * (ErrorCode, MessageId, Message). The user functions are in SvpAccounts.
 */
public class SvpSupervisor {

	/** Model codes and names, as the REST server's StorageModel numbers them. */
	static final int[] MODEL_VALUES = { 7000, 7300, 8000, 8320, 8340, 8360 };
	static final String[] MODEL_MEANINGS = { "R700", "HM700", "R800", "HM800S", "HM800M", "HM800H" };
	static final int[] STATUS_VALUES = { 0, 1 };
	static final String[] STATUS_MEANINGS = { "Stopped", "Running" };

	/** MessageId of a failure: no such storage, a storage already added, a bad value, a lock held. */
	/** The English message of each MessageId, as the storages' RMI control objects hand them out. */
	static final Map<String, String> MESSAGES = new LinkedHashMap<String, String>();
	static final int[] NO_SUCH_STORAGE = message(1, 1, "The storage does not exist.");
	static final int[] ALREADY_ADDED = message(1, 2, "The storage is already added.");
	static final int[] INVALID_VALUE = message(1, 3, "A value of the request is invalid.");
	static final int[] LOCKED = message(2, 9000, "The resource group is locked by another user.");
	static final int[] NOT_LOCKED = message(2, 9001, "The resource is not locked with this id.");
	/** ErrorCode and MessageId of a user name or password that the storage does not know. */
	static final int AUTHENTICATION_FAILED = 3000;
	static final int[] WRONG_USER_OR_PASSWORD = message(20020, 107095, "The user ID or password is incorrect.");

	static int[] message(int code1, int code2, String text) {
		MESSAGES.put(code1 + "-" + code2, text);
		return new int[] { code1, code2 };
	}

	/** Runs one function on the request and fills the response. */
	interface Function {
		void run(SanData generalParameter, SanRequest request, SanResponse response) throws SanDataException;
	}

	private final Map<String, SanClass> dataClasses = new HashMap<String, SanClass>();
	private final Map<String, SanClass> requestClasses = new LinkedHashMap<String, SanClass>();
	private final Map<String, SanClass> responseClasses = new HashMap<String, SanClass>();
	private final Map<String, Function> functions = new HashMap<String, Function>();

	/** The storage management servers; each element is of class StorageManagementServer. */
	private final SanList servers = new SanList(storageManagementServer("StorageManagementServers", SanClass.LIST));
	/** The storages of the servers, by "model/serial". */
	private final Map<String, SvpStorage> storages = new HashMap<String, SvpStorage>();
	private long lastLockId = 0;
	private final Runnable stopper;
	/** The IPv4 address of this machine, which the storages' controllers answer on. */
	private final int[] ipv4Address;
	/** The registries that the storages' control objects are bound in. */
	final List<SvpRmiServer.Endpoint> endpoints = new ArrayList<SvpRmiServer.Endpoint>();

	/**
	 * @param stopper run after SANstopServer has answered, to stop the server
	 * @param host this machine's name or address (the registry host of the settings)
	 */
	public SvpSupervisor(Runnable stopper, String host) throws UnknownHostException {
		this.stopper = stopper;
		byte[] address = InetAddress.getByName(host).getAddress();
		this.ipv4Address = new int[4];
		for (int i = 0; i < 4 && i < address.length; i++) ipv4Address[i] = address[i] & 0xff;
		dataClasses.put("GeneralParameter", new SanClass("GeneralParameter", SanClass.OBJECT)
				.addMember(new SanClass("ClientInfo", SanClass.OBJECT)
						.addMember(new SanClass("HostName", SanClass.STRING)))
				.addMember(new SanClass("StorageInfo", SanClass.OBJECT)
						.addMember(model())
						.addMember(new SanClass("SerialNumber", SanClass.INT)))
				.addMember(new SanClass("AccountInfo", SanClass.OBJECT)
						.addMember(new SanClass("UserName", SanClass.STRING))
						.addMember(new SanClass("Password", SanClass.STRING))
						.addMember(new SanClass("SsoOption", SanClass.INT))
						.addMember(new SanClass("ResourcelockId", SanClass.LONG))));

		define("SANreadAllStorageManagementServers", request("SANreadAllStorageManagementServers"),
				response("SANreadAllStorageManagementServers").addMember(servers()),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						listServers(res);
					}
				});
		define("SANreadStorageManagementServer", request("SANreadStorageManagementServer"),
				response("SANreadStorageManagementServer").addMember(storageManagementServer("StorageManagementServer", SanClass.OBJECT)),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						SanObject server = find(gp.getObj("StorageInfo").getInt("Model"), gp.getObj("StorageInfo").getInt("SerialNumber"));
						if (server == null) fail(res, NO_SUCH_STORAGE, "no such storage");
						else copy(server, res.newObj("StorageManagementServer"));
					}
				});
		define("SANstartStorageManagementServer", request("SANstartStorageManagementServer").addMember(model())
				.addMember(new SanClass("SerialNumber", SanClass.INT)),
				response("SANstartStorageManagementServer").addMember(servers()),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						setStatus(req, res, 1, true);
					}
				});
		define("SANstopStorageManagementServer", request("SANstopStorageManagementServer").addMember(model())
				.addMember(new SanClass("SerialNumber", SanClass.INT)),
				response("SANstopStorageManagementServer").addMember(servers()),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						setStatus(req, res, 0, false);
					}
				});
		define("SANaddStorageManagementServer", request("SANaddStorageManagementServer")
				.addMember(new SanClass("StorageManagementServer", SanClass.OBJECT)
						.addMember(new SanClass("Model", SanClass.STRING))
						.addMember(new SanClass("SerialNumber", SanClass.STRING))
						.addMember(new SanClass("MicroVersion", SanClass.STRING))),
				response("SANaddStorageManagementServer").addMember(servers()),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						SanObject in = req.getObj("StorageManagementServer");
						int[] key = parseKey(in, res);
						if (key == null) return;
						if (find(key[0], key[1]) != null) {
							fail(res, ALREADY_ADDED, "storage already added");
							return;
						}
						addServer(key[0], key[1], in.getString("MicroVersion"));
						listServers(res);
					}
				});
		define("SANremoveStorageManagementServer", request("SANremoveStorageManagementServer")
				.addMember(new SanClass("StorageManagementServer", SanClass.OBJECT)
						.addMember(new SanClass("Model", SanClass.STRING))
						.addMember(new SanClass("SerialNumber", SanClass.STRING))),
				response("SANremoveStorageManagementServer").addMember(servers()),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						int[] key = parseKey(req.getObj("StorageManagementServer"), res);
						if (key == null) return;
						SanObject server = find(key[0], key[1]);
						if (server == null) {
							fail(res, NO_SUCH_STORAGE, "no such storage");
							return;
						}
						servers.remove(server);
						SvpStorage storage = storages.remove(key[0] + "/" + key[1]);
						for (SvpRmiServer.Endpoint endpoint : endpoints) endpoint.unbind(storage.controlBindName);
						listServers(res);
					}
				});
		define("SANauthenticateStorageUser", request("SANauthenticateStorageUser")
				.addMember(new SanClass("UserName", SanClass.STRING)).addMember(new SanClass("Password", SanClass.STRING)),
				response("SANauthenticateStorageUser").addMember(new SanClass("AccountInfo", SanClass.OBJECT)
						.addMember(new SanClass("AuthBitmap", SanClass.INT_ARRAY))
						.addMember(new SanClass("ResourceGroupBitmap", SanClass.INT_ARRAY))
						.addMember(new SanClass("AllResourceGroup", SanClass.BOOLEAN))),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						SvpStorage storage = storage(gp, res);
						if (storage == null) return;
						SvpStorage.Permission permission = storage.authenticate(
								(String) req.getMember("UserName"), (String) req.getMember("Password"));
						if (permission == null) {
							fail(res, AUTHENTICATION_FAILED, WRONG_USER_OR_PASSWORD, "The user ID or password is incorrect.");
							return;
						}
						SanObject account = res.newObj("AccountInfo");
						account.putIntArray("AuthBitmap", toWords(permission.auth));
						account.putIntArray("ResourceGroupBitmap", toWords(permission.resourceGroups));
						account.putBoolean("AllResourceGroup", permission.allResourceGroup);
					}
				});
		define("SANlockResource", request("SANlockResource").addMember(new SanClass("UserName", SanClass.STRING))
				.addMember(new SanClass("Password", SanClass.STRING))
				.addMember(new SanClass("ResourceGroupBitmap", SanClass.INT_ARRAY)),
				response("SANlockResource").addMember(new SanClass("ResourcelockId", SanClass.LONG))
						.addMember(new SanClass("ResourceGroupBitmap", SanClass.INT_ARRAY)),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						SvpStorage storage = storage(gp, res);
						if (storage == null) return;
						if (storage.authenticate((String) req.getMember("UserName"), (String) req.getMember("Password")) == null) {
							fail(res, AUTHENTICATION_FAILED, WRONG_USER_OR_PASSWORD, "The user ID or password is incorrect.");
							return;
						}
						// without a bitmap, every resource group of the storage
						int[] words = (int[]) req.getMember("ResourceGroupBitmap");
						BitSet wanted = words == null ? storage.resourceGroups : toBitSet(words);
						for (int id = wanted.nextSetBit(0); id >= 0; id = wanted.nextSetBit(id + 1)) {
							if (storage.resourceLocks.containsKey(id)) {
								fail(res, 1, LOCKED, "The resource group " + id + " is locked by another user.");
								return;
							}
						}
						long lockId = ++lastLockId;
						for (int id = wanted.nextSetBit(0); id >= 0; id = wanted.nextSetBit(id + 1)) {
							storage.resourceLocks.put(id, lockId);
						}
						res.putLong("ResourcelockId", lockId);
						res.putIntArray("ResourceGroupBitmap", toWords(wanted));
					}
				});
		define("SANunlockResource", request("SANunlockResource").addMember(new SanClass("ResourcelockId", SanClass.LONG))
				.addMember(new SanClass("ResourceGroupBitmap", SanClass.INT_ARRAY)),
				response("SANunlockResource").addMember(new SanClass("ResourceGroupBitmap", SanClass.INT_ARRAY)),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						SvpStorage storage = storage(gp, res);
						if (storage == null) return;
						// the lock id of the request, else the one of the general parameter's account
						Long lockId = (Long) req.getMember("ResourcelockId");
						SanObject account = (SanObject) gp.getMember("AccountInfo");
						if (lockId == null && account != null) lockId = (Long) account.getMember("ResourcelockId");
						int[] words = (int[]) req.getMember("ResourceGroupBitmap");
						BitSet held = new BitSet();
						for (Map.Entry<Integer, Long> lock : storage.resourceLocks.entrySet()) {
							if (lock.getValue().equals(lockId)) held.set(lock.getKey());
						}
						if (held.isEmpty()) {
							fail(res, 1, NOT_LOCKED, "The resource is not locked with this id.");
							return;
						}
						BitSet released = words == null ? (BitSet) held.clone() : toBitSet(words);
						released.and(held);
						for (int id = released.nextSetBit(0); id >= 0; id = released.nextSetBit(id + 1)) {
							storage.resourceLocks.remove(id);
						}
						held.andNot(released);
						if (!held.isEmpty()) res.putIntArray("ResourceGroupBitmap", toWords(held));
					}
				});
		define("SANstopServer", request("SANstopServer"), response("SANstopServer"),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) {
						// Stops a moment later, so that this response still goes out.
						new Thread() {
							public void run() {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									// stop now
								}
								stopper.run();
							}
						}.start();
					}
				});
		SvpAccounts.define(this);
		SvpStorageObjects.define(this);
		SvpPorts.define(this);
	}

	/**
	 * Adds a storage management server, stopped.
	 */
	public synchronized void addServer(int model, int serialNumber, String softwareVersion) throws SanDataException {
		SanObject server = servers.newObj();
		server.putInt("Model", model);
		server.putInt("SerialNumber", serialNumber);
		server.putInt("Status", 0);
		server.putBoolean("Startup", false);
		server.putString("SoftwareVersion", softwareVersion);
		SvpStorage storage = new SvpStorage(model, serialNumber);
		storages.put(model + "/" + serialNumber, storage);
		try {
			for (SvpRmiServer.Endpoint endpoint : endpoints) {
				endpoint.bind(storage.controlBindName, new SvpRmiControlObj(storage, endpoint));
			}
		} catch (java.rmi.RemoteException e) {
			throw new IllegalStateException("the storage's control object cannot be bound", e);
		}
	}

	public SanData newData(String dataId) throws SanRmiException {
		return new SanData(known(dataClasses, dataId));
	}

	public List<String> functionList() {
		return new ArrayList<String>(requestClasses.keySet());
	}

	public SanRequest newRequest(String functionId) throws SanRmiException {
		return new SanRequest(known(requestClasses, functionId));
	}

	public SanResponse newResponse(String functionId) throws SanRmiException {
		return new SanResponse(known(responseClasses, functionId));
	}

	/**
	 * Runs the request's function. A member that the function reads and the caller left unset
	 * fails the response with INVALID_VALUE.
	 */
	public synchronized SanResponse invoke(SanData generalParameter, SanRequest request) throws SanRmiException {
		SanResponse response = newResponse(request.id());
		try {
			response.putInt(SanResponse.ERROR_CODE, 0);
			functions.get(request.id()).run(generalParameter, request, response);
		} catch (SanDataException e) {
			try {
				fail(response, INVALID_VALUE, e.getMessage());
			} catch (SanDataException never) {
				throw new IllegalStateException(never);
			}
		}
		return response;
	}

	void define(String functionId, SanClass request, SanClass response, Function function) {
		requestClasses.put(functionId, request);
		responseClasses.put(functionId, response);
		functions.put(functionId, function);
	}

	private static SanClass known(Map<String, SanClass> classes, String id) throws SanRmiException {
		SanClass sanClass = classes.get(id);
		if (sanClass == null) throw new SanRmiException(SanRmiException.CANNOT_BE_PERFORMED, "unknown id " + id);
		return sanClass;
	}

	private static SanClass request(String functionId) {
		return new SanClass(functionId, SanClass.OBJECT);
	}

	static SanClass response(String functionId) {
		return new SanClass(functionId, SanClass.OBJECT)
				.addMember(new SanClass(SanResponse.ERROR_CODE, SanClass.INT))
				.addMember(new SanClass(SanResponse.ERROR_INFO, SanClass.OBJECT)
						.addMember(new SanClass(SanResponse.ERROR_CODE, SanClass.INT))
						.addMember(new SanClass("MessageId", SanClass.INT_ARRAY))
						.addMember(new SanClass("Message", SanClass.STRING)));
	}

	private static SanClass model() {
		SanClass model = new SanClass("Model", SanClass.INT);
		model.attrs().put("values", MODEL_VALUES);
		model.attrs().put("meanings_of_values", MODEL_MEANINGS);
		return model;
	}

	private static SanClass servers() {
		return storageManagementServer("StorageManagementServers", SanClass.LIST);
	}

	private static SanClass storageManagementServer(String name, String type) {
		SanClass status = new SanClass("Status", SanClass.INT);
		status.attrs().put("values", STATUS_VALUES);
		status.attrs().put("meanings_of_values", STATUS_MEANINGS);
		return new SanClass(name, type)
				.addMember(model())
				.addMember(new SanClass("SerialNumber", SanClass.INT))
				.addMember(status)
				.addMember(new SanClass("Startup", SanClass.BOOLEAN))
				.addMember(new SanClass("SoftwareVersion", SanClass.STRING))
				.addMember(new SanClass("RmiControlObjBindName", SanClass.STRING))
				.addMember(new SanClass("StorageSystem", SanClass.OBJECT)
						.addMember(new SanClass("IpAddresses", SanClass.LIST)
								.addMember(new SanClass("IpType", SanClass.INT))
								.addMember(new SanClass("Ipv4Address", SanClass.INT_ARRAY))
								.addMember(new SanClass("Ipv6Address", SanClass.INT_ARRAY))));
	}

	static void fail(SanResponse response, int[] messageId, String message) throws SanDataException {
		fail(response, 1, messageId, message);
	}

	static void fail(SanResponse response, int errorCode, int[] messageId, String message) throws SanDataException {
		response.putInt(SanResponse.ERROR_CODE, errorCode);
		SanObject errorInfo = response.newObj(SanResponse.ERROR_INFO);
		errorInfo.putInt(SanResponse.ERROR_CODE, errorCode);
		errorInfo.putIntArray("MessageId", messageId);
		errorInfo.putString("Message", message);
	}

	private SanObject find(int model, int serialNumber) throws SanDataException {
		for (SanObject server : servers) {
			if (server.getInt("Model") == model && server.getInt("SerialNumber") == serialNumber) return server;
		}
		return null;
	}

	private void listServers(SanResponse response) throws SanDataException {
		SanList list = response.getList("StorageManagementServers");
		for (SanObject server : servers) copy(server, list.newObj());
	}

	private void copy(SanObject from, SanObject to) throws SanDataException {
		to.putInt("Model", from.getInt("Model"));
		to.putInt("SerialNumber", from.getInt("SerialNumber"));
		to.putInt("Status", from.getInt("Status"));
		to.putBoolean("Startup", from.getBoolean("Startup"));
		to.putString("SoftwareVersion", from.getString("SoftwareVersion"));
		to.putString("RmiControlObjBindName",
				storages.get(from.getInt("Model") + "/" + from.getInt("SerialNumber")).controlBindName);
		// the two controllers answer on this machine
		SanObject storageSystem = to.newObj("StorageSystem");
		for (int ctl = 0; ctl < 2; ctl++) {
			SanObject address = storageSystem.newObj("IpAddresses");
			address.putInt("IpType", 0);
			address.putIntArray("Ipv4Address", ipv4Address.clone());
		}
	}

	private void setStatus(SanRequest request, SanResponse response, int status, boolean startup) throws SanDataException {
		SanObject server = find(request.getInt("Model"), request.getInt("SerialNumber"));
		if (server == null) {
			fail(response, NO_SUCH_STORAGE, "no such storage");
			return;
		}
		server.putInt("Status", status);
		server.putBoolean("Startup", startup);
		listServers(response);
	}

	/**
	 * Reads model (its name or code) and serial number from text; fails the response and returns
	 * null when either does not parse.
	 */
	private static int[] parseKey(SanObject in, SanResponse response) throws SanDataException {
		String model = in.getString("Model");
		String serialNumber = in.getString("SerialNumber");
		try {
			int modelValue = model.matches("\\d+") ? Integer.parseInt(model)
					: SanDataUtility.convertToValue(model, MODEL_VALUES, MODEL_MEANINGS);
			return new int[] { modelValue, Integer.parseInt(serialNumber) };
		} catch (SanDataException | NumberFormatException e) {
			fail(response, INVALID_VALUE, String.format("bad model or serial number: %s / %s", model, serialNumber));
			return null;
		}
	}

	/**
	 * Returns the storage that the general parameter's StorageInfo names (by serial number, and
	 * by model when it is given), after failing the response if there is none.
	 */
	synchronized SvpStorage storage(SanData generalParameter, SanResponse response) throws SanDataException {
		SanObject info = (SanObject) generalParameter.getMember("StorageInfo");
		if (info != null && info.getMember("SerialNumber") != null) {
			for (SvpStorage storage : storages.values()) {
				if (storage.serialNumber == info.getInt("SerialNumber")
						&& (info.getMember("Model") == null || storage.model == info.getInt("Model"))) {
					return storage;
				}
			}
		}
		fail(response, NO_SUCH_STORAGE, "no such storage");
		return null;
	}

	static int[] toWords(BitSet bits) {
		int[] words = new int[(bits.length() + 31) / 32];
		for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) words[i / 32] |= 1 << (i % 32);
		return words;
	}

	static BitSet toBitSet(int[] words) {
		BitSet bits = new BitSet();
		for (int i = 0; i < words.length * 32; i++) {
			if ((words[i / 32] & (1 << (i % 32))) != 0) bits.set(i);
		}
		return bits;
	}

}
