/*
 * STAND-IN, not product code: a plain replacement for the SVP's RMI server (the supervisor, a
 * device host that cannot be had here). It declares the data classes of the supervisor's
 * functions, keeps the storage management servers and their resource locks in memory, and
 * answers each request from that state. SvpRmiServer puts it on RMI.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The supervisor's functions and state. Each function has a request class and a response class;
 * every response carries ErrorCode (0 on success, 1 on failure) and ErrorInfo (MessageId, Message).
 */
public class SvpSupervisor {

	/** Model codes and names, as the REST server's StorageModel numbers them. */
	static final int[] MODEL_VALUES = { 7000, 7300, 8000, 8320, 8340, 8360 };
	static final String[] MODEL_MEANINGS = { "R700", "HM700", "R800", "HM800S", "HM800M", "HM800H" };
	static final int[] STATUS_VALUES = { 0, 1 };
	static final String[] STATUS_MEANINGS = { "Stopped", "Running" };

	/** MessageId of a failure: no such storage, a storage already added, a bad value, a lock held. */
	static final int[] NO_SUCH_STORAGE = { 1, 1 };
	static final int[] ALREADY_ADDED = { 1, 2 };
	static final int[] INVALID_VALUE = { 1, 3 };
	static final int[] LOCKED = { 2, 9000 };
	static final int[] NOT_LOCKED = { 2, 9001 };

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
	/** Resource lock id held on each storage, by "model/serial". */
	private final Map<String, Long> locks = new HashMap<String, Long>();
	private long lastLockId = 0;
	private final Runnable stopper;

	/**
	 * @param stopper run after SANstopServer has answered, to stop the server
	 */
	public SvpSupervisor(Runnable stopper) {
		this.stopper = stopper;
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
						locks.remove(key[0] + "/" + key[1]);
						listServers(res);
					}
				});
		define("SANlockResource", request("SANlockResource"),
				response("SANlockResource").addMember(new SanClass("ResourcelockId", SanClass.LONG)),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						String storage = storageKey(gp, res);
						if (storage == null) return;
						if (locks.containsKey(storage)) {
							fail(res, LOCKED, "the resource is locked");
							return;
						}
						locks.put(storage, ++lastLockId);
						res.putLong("ResourcelockId", lastLockId);
					}
				});
		define("SANunlockResource", request("SANunlockResource"), response("SANunlockResource"),
				new Function() {
					public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
						String storage = storageKey(gp, res);
						if (storage == null) return;
						Long held = locks.get(storage);
						SanObject account = (SanObject) gp.getMember("AccountInfo");
						if (held == null || account == null || account.getMember("ResourcelockId") == null
								|| account.getLong("ResourcelockId") != held) {
							fail(res, NOT_LOCKED, "the resource is not locked with this id");
							return;
						}
						locks.remove(storage);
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

	private void define(String functionId, SanClass request, SanClass response, Function function) {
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

	private static SanClass response(String functionId) {
		return new SanClass(functionId, SanClass.OBJECT)
				.addMember(new SanClass(SanResponse.ERROR_CODE, SanClass.INT))
				.addMember(new SanClass(SanResponse.ERROR_INFO, SanClass.OBJECT)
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
				.addMember(new SanClass("SoftwareVersion", SanClass.STRING));
	}

	private static void fail(SanResponse response, int[] messageId, String message) throws SanDataException {
		response.putInt(SanResponse.ERROR_CODE, 1);
		SanObject errorInfo = response.newObj(SanResponse.ERROR_INFO);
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

	private static void copy(SanObject from, SanObject to) throws SanDataException {
		to.putInt("Model", from.getInt("Model"));
		to.putInt("SerialNumber", from.getInt("SerialNumber"));
		to.putInt("Status", from.getInt("Status"));
		to.putBoolean("Startup", from.getBoolean("Startup"));
		to.putString("SoftwareVersion", from.getString("SoftwareVersion"));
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
	 * Returns "model/serial" of the general parameter's StorageInfo, after failing the response if
	 * that storage is not added.
	 */
	private String storageKey(SanData generalParameter, SanResponse response) throws SanDataException {
		SanObject storage = generalParameter.getObj("StorageInfo");
		if (find(storage.getInt("Model"), storage.getInt("SerialNumber")) == null) {
			fail(response, NO_SUCH_STORAGE, "no such storage");
			return null;
		}
		return storage.getInt("Model") + "/" + storage.getInt("SerialNumber");
	}

}
