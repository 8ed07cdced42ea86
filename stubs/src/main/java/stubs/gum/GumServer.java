package stubs.gum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for GUM, the maintenance HTTP interface of the storage system's controllers (a device that
 * is not available here). It is not the device's software: a plain HTTP server on this machine
 * (localhost) that takes the requests that the set-up tool's SJstupGumConnectionManager sends and
 * answers from the state that it keeps in memory.
 * <pre>
 *   POST /gum/api with {"service":S, "action":A, "request":{...}}; the answer is a JSON object
 *   (HTTP 200), or {"message":...} with an error status. All values are strings.
 *   Lock/lock, Lock/unlock        the settings lock (409 when it is already taken)
 *   Auth/editUser                 userId, oldPassword, newPassword (encrypted, as the tool sends them); needs the lock
 *   Network/getSetting            {"CTLs":[CTL1, CTL2]}, each {"ctlNo", "ipv4conf", "ipv6conf"}
 *   Network/set                   CTLs as getSetting gives them, checkMode ("1": check only); needs the lock;
 *                                 answers gumResetFlag "1" when an address changed (the GUM must restart)
 *   Dup/rebootGum                 restarts the GUM (counts the restarts)
 * </pre>
 * Start: {@code java stubs.gum.GumServer [PORT]} (default 18480).
 */
public class GumServer {

	/** Default port. */
	public static final int DEFAULT_PORT = 18480;

	/** The maintenance account. */
	private static final String USER_ID = "maintenance";

	/** The maintenance account's factory password. */
	private static final String INITIAL_PASSWORD = "maintenance";

	private final ObjectMapper mapper = new ObjectMapper();

	private final HttpServer server;

	/** The maintenance account's password as the tool sends it (SHA-256, hexadecimal). */
	private String password = sha256(INITIAL_PASSWORD);

	/** The settings lock. */
	private boolean locked = false;

	/** Network settings of CTL1 and CTL2. */
	private List<Map<String, Object>> ctls = new ArrayList<Map<String, Object>>();

	/** How many times the GUM was restarted. */
	private int rebootCount = 0;

	/**
	 * @param port the port on localhost (0: any free port)
	 */
	public GumServer(int port) throws IOException {
		for (int i = 1; i <= 2; i++) {
			Map<String, Object> ctl = new LinkedHashMap<String, Object>();
			ctl.put("ctlNo", String.valueOf(i));
			ctl.put("ipv4conf", conf("1", "0.0.0.0", "subnetMask", "0.0.0.0", "0.0.0.0"));
			ctl.put("ipv6conf", conf("0", "::", "prefixLength", "64", "::"));
			ctls.add(ctl);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/gum/api", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	private static Map<String, Object> conf(String enable, String address, String maskKey, String mask, String none) {
		Map<String, Object> conf = new LinkedHashMap<String, Object>();
		conf.put("enable", enable);
		conf.put("address", address);
		conf.put(maskKey, mask);
		conf.put("defaultGateway", none);
		List<Object> dns = new ArrayList<Object>();
		for (int i = 0; i < 3; i++) {
			Map<String, Object> server = new LinkedHashMap<String, Object>();
			server.put("address", none);
			dns.add(server);
		}
		conf.put("dnsServers", dns);
		return conf;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new GumError(405, "POST only");
			}
			Map<?, ?> body = mapper.readValue(read(exchange.getRequestBody()), Map.class);
			Object request = body.get("request");
			handle(String.valueOf(body.get("service")) + "/" + body.get("action"),
					request instanceof Map ? (Map<?, ?>)request : new LinkedHashMap<Object, Object>(), response);
		} catch (GumError e) {
			status = e.status;
			response.clear();
			response.put("message", e.getMessage());
		} catch (Exception e) {
			status = 400;
			response.clear();
			response.put("message", "bad request: " + e);
		}
		byte[] out = mapper.writeValueAsString(response).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
		System.out.println("GUM stand-in: " + status + " " + response);
	}

	/**
	 * Carries out one request on the state.
	 */
	private synchronized void handle(String request, Map<?, ?> params, Map<String, Object> response) throws Exception {
		System.out.println("GUM stand-in: " + request + " " + params);
		if ("Lock/lock".equals(request)) {
			if (locked) {
				throw new GumError(409, "the settings are locked");
			}
			locked = true;
		} else if ("Lock/unlock".equals(request)) {
			locked = false;
		} else if ("Auth/editUser".equals(request)) {
			needLock();
			if (!USER_ID.equals(params.get("userId")) || !password.equals(params.get("oldPassword"))) {
				throw new GumError(403, "wrong user or password");
			}
			Object newPassword = params.get("newPassword");
			if (!(newPassword instanceof String) || ((String)newPassword).length() == 0) {
				throw new GumError(400, "no new password");
			}
			password = (String)newPassword;
		} else if ("Network/getSetting".equals(request)) {
			response.put("CTLs", copy(ctls));
		} else if ("Network/set".equals(request)) {
			needLock();
			Object list = params.get("CTLs");
			if (!(list instanceof List) || ((List<?>)list).size() != ctls.size()) {
				throw new GumError(400, "CTLs must list " + ctls.size() + " controllers");
			}
			List<Map<String, Object>> next = new ArrayList<Map<String, Object>>();
			boolean reset = false;
			for (int i = 0; i < ctls.size(); i++) {
				Object ctl = ((List<?>)list).get(i);
				if (!(ctl instanceof Map)) {
					throw new GumError(400, "CTL " + (i + 1) + " is not an object");
				}
				Map<String, Object> merged = copy(ctls.get(i));
				for (String key : new String[] { "ipv4conf", "ipv6conf" }) {
					Object conf = ((Map<?, ?>)ctl).get(key);
					if (conf instanceof Map) {
						merged.put(key, copy(conf));
						reset |= addressChanged(ctls.get(i).get(key), conf);
					}
				}
				next.add(merged);
			}
			if (!"1".equals(params.get("checkMode"))) {
				ctls = next;
			}
			response.put("gumResetFlag", reset ? "1" : "0");
		} else if ("Dup/rebootGum".equals(request)) {
			rebootCount++;
		} else {
			throw new GumError(404, "unknown request " + request);
		}
	}

	private void needLock() throws GumError {
		if (!locked) {
			throw new GumError(409, "take the settings lock first");
		}
	}

	private static boolean addressChanged(Object before, Object after) {
		Map<?, ?> b = (Map<?, ?>)before;
		Map<?, ?> a = (Map<?, ?>)after;
		return !String.valueOf(b.get("enable")).equals(String.valueOf(a.get("enable")))
				|| !String.valueOf(b.get("address")).equals(String.valueOf(a.get("address")));
	}

	@SuppressWarnings("unchecked")
	private <T> T copy(Object value) throws IOException {
		Class<?> type = value instanceof List ? List.class : Map.class;
		return (T)mapper.readValue(mapper.writeValueAsString(value), type);
	}

	/** @return the network settings of CTL1 and CTL2 (a copy) */
	public synchronized List<Map<String, Object>> getCtls() throws IOException {
		return copy(ctls);
	}

	/** @return the maintenance account's password as the tool sent it */
	public synchronized String getPassword() {
		return password;
	}

	/** @return true when the settings lock is taken */
	public synchronized boolean isLocked() {
		return locked;
	}

	/** @return how many times the GUM was restarted */
	public synchronized int getRebootCount() {
		return rebootCount;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), "UTF-8");
	}

	private static String sha256(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An answer with an error status. */
	private static class GumError extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;

		GumError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public static void main(String[] args) throws IOException {
		GumServer gum = new GumServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		gum.start();
		System.out.println("GUM stand-in listening on localhost:" + gum.getPort() + " (POST /gum/api)");
	}
}
