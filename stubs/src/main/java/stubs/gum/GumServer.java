package stubs.gum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * STAND-IN for GUM, the maintenance interface of the storage system's controllers (a device that is
 * not available here). It is not the device's software: a plain HTTPS server on this machine (a
 * self-signed key made with the JDK's keytool at start) that speaks the JSON interface as the REST
 * server's JsonInterface defines it, for the REST server and the set-up tool alike, and answers from
 * one state that it keeps in memory.
 * <pre>
 *   POST /cgi-bin/easygui.cgi with {"header":{"service":S,"action":A,"returnCode":""},"body":{...}};
 *   the answer (HTTP 200) has the same header with returnCode "PPPPP-200000" on success (another
 *   number on an error) and the body. Auth/login {userId, password} answers the header Session-ID,
 *   which every other call must send (else HTTP 401; a wrong user or password is HTTP 401 too).
 *   DKC/lock answers {incNumber}, DKC/release takes it back; the calls that change something need
 *   the lock of their session. Auth/logout ends the session and releases its lock.
 *   Auth: login, logout, getLoginUserInfo2, editUser (userId, oldPassword, newPassword)
 *   System/getFirmwareVersion        Network/getSetting, set (CTLs, checkMode; gumResetFlag)
 *   Dup/rebootGum                    DateTime/getSetting, getSystemSetting, getTimezones, setSetting
 *   AuditLog/getSetting, set, sendTestLog (a syslog line over UDP to each server)
 *   AlertNotification/getSettingSnmp, setSnmp, sendTestTrap     Alert/getTotalCount, getList
 *   POST /cgi-bin/upload.cgi (multipart: file, fileType, sessionId): keeps the file per type;
 *   the answer is the return code as plain text.
 * </pre>
 * Start: {@code java stubs.gum.GumServer [PORT [USER:PASSWORD ...]]} (default 18480); the users
 * join the maintenance account (user "maintenance", whose password the set-up tool sends as its
 * SHA-256 hexadecimal form), all with every permission.
 */
public class GumServer {

	/** Default port. */
	public static final int DEFAULT_PORT = 18480;

	/** The maintenance account. */
	private static final String USER_ID = "maintenance";

	/** The maintenance account's factory password. */
	private static final String INITIAL_PASSWORD = "maintenance";

	/** The GUM's version. */
	private static final String VERSION = "88-08-01/00";

	private static final String OK = "30662-200000";
	private static final String ILLEGAL_REQUEST = "30662-205055";
	private static final String LOCKED = "30762-208094";
	private static final String NO_ALERT = "30662-205067";
	private static final String TRAP_FAILED = "31862-200027";

	/** The services and actions that change something: they need the session's lock. */
	private static final List<String> NEED_LOCK = Arrays.asList("Auth/editUser", "Network/set",
			"DateTime/setSetting", "AuditLog/set", "AuditLog/sendTestLog", "AlertNotification/setSnmp",
			"AlertNotification/sendTestTrap");

	private final ObjectMapper mapper = new ObjectMapper();

	private final HttpsServer server;

	/** Users and their passwords as the clients send them. */
	private final Map<String, String> users = new LinkedHashMap<String, String>();

	/** Sessions: Session-ID to user. */
	private final Map<String, String> sessions = new LinkedHashMap<String, String>();

	/** The session that holds the lock (null: free), and its number. */
	private String lockSession = null;
	private int incNumber = 0;

	/** Network settings of CTL1 and CTL2. */
	private List<Map<String, Object>> ctls = new ArrayList<Map<String, Object>>();

	/** Date and time (the clock is the host's plus an offset), audit log and SNMP settings. */
	private final Map<String, Object> dateTime = new LinkedHashMap<String, Object>();
	private long clockOffset = 0;
	private final Map<String, Object> auditLog = new LinkedHashMap<String, Object>();
	private final Map<String, Object> snmp = new LinkedHashMap<String, Object>();

	/** Alerts, the newest last (each a free map). */
	private final List<Map<String, Object>> alerts = new ArrayList<Map<String, Object>>();

	/** Uploaded files by file type. */
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	/** How many times the GUM was restarted, and the test messages it sent. */
	private int rebootCount = 0;
	private final List<String> sent = new ArrayList<String>();

	/**
	 * @param port the port on this machine (0: any free port)
	 * @param userPasswords further users, each "USER:PASSWORD"
	 */
	public GumServer(int port, String... userPasswords) throws Exception {
		users.put(USER_ID, sha256(INITIAL_PASSWORD));
		for (String up : userPasswords) {
			int i = up.indexOf(':');
			users.put(up.substring(0, i), up.substring(i + 1));
		}
		for (int i = 1; i <= 2; i++) {
			Map<String, Object> ctl = new LinkedHashMap<String, Object>();
			ctl.put("ctlNo", String.valueOf(i));
			ctl.put("ipv4conf", conf("1", "0.0.0.0", "subnetMask", "0.0.0.0", "0.0.0.0"));
			ctl.put("ipv6conf", conf("0", "::", "prefixLength", "64", "::"));
			ctls.add(ctl);
		}
		dateTime.put("ntpEnable", "0");
		dateTime.put("ntpNames", new ArrayList<Object>());
		dateTime.put("timezone", "UTC");
		dateTime.put("synchronizingTime", "00:00");
		dateTime.put("summerTimeEnable", "0");
		auditLog.put("transferProtocol", "2");
		auditLog.put("servers", new ArrayList<Object>());
		auditLog.put("locationName", "");
		auditLog.put("retry", "0");
		auditLog.put("retryInterval", "1");
		auditLog.put("detail", "0");
		snmp.put("enable", "0");
		snmp.put("snmpver", "2");
		for (String section : new String[] { "trap", "security" }) {
			Map<String, Object> lists = new LinkedHashMap<String, Object>();
			lists.put("snmpv1v2", new ArrayList<Object>());
			lists.put("snmpv3", new ArrayList<Object>());
			snmp.put(section, lists);
		}
		Map<String, Object> systemGroup = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "storageSystemName", "contact", "location" }) {
			systemGroup.put(key, "");
		}
		snmp.put("systemGroup", systemGroup);
		snmp.put("engineId", "800000740" + Long.toHexString(System.nanoTime()));
		Map<String, Object> alert = new LinkedHashMap<String, Object>();
		alert.put("alertIndex", "1");
		alert.put("occurrenceTime", now());
		alert.put("referenceCode", "7fff00");
		alert.put("location", "GUM");
		alert.put("description", "GUM started");
		alerts.add(alert);

		server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/cgi-bin/easygui.cgi", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.createContext("/cgi-bin/upload.cgi", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				upload(exchange);
			}
		});
	}

	/** The TLS context of the stand-ins of this JVM (one key pair serves them all). */
	private static SSLContext ssl;

	/** A key pair and self-signed certificate for localhost, made by the JDK's keytool once. */
	private static synchronized SSLContext sslContext() throws Exception {
		if (ssl != null) {
			return ssl;
		}
		File store = File.createTempFile("gum", ".p12");
		store.delete();
		store.deleteOnExit();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gum", "-keyalg", "RSA", "-keysize", "2048",
				"-dname", "CN=localhost", "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
				"-storepass", "gumstand", "-keypass", "gumstand").redirectErrorStream(true).start();
		read(p.getInputStream());
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(store);
		try {
			ks.load(in, "gumstand".toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "gumstand".toCharArray());
		ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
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
		Map<String, Object> header = new LinkedHashMap<String, Object>();
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		try {
			Map<?, ?> request = mapper.readValue(read(exchange.getRequestBody()), Map.class);
			Map<?, ?> reqHeader = (Map<?, ?>)request.get("header");
			Object reqBody = request.get("body");
			header.put("service", reqHeader.get("service"));
			header.put("action", reqHeader.get("action"));
			header.put("returnCode", OK);
			String code = handle(reqHeader.get("service") + "/" + reqHeader.get("action"),
					exchange.getRequestHeaders().getFirst("Session-ID"),
					reqBody instanceof Map ? (Map<?, ?>)reqBody : new LinkedHashMap<Object, Object>(), body, exchange);
			if (code == null) {
				status = 401;
				header.put("returnCode", "");
			} else {
				header.put("returnCode", code);
			}
		} catch (Exception e) {
			header.put("returnCode", ILLEGAL_REQUEST);
			body.clear();
			body.put("message", "bad request: " + e);
		}
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("header", header);
		response.put("body", body);
		send(exchange, status, mapper.writeValueAsString(response));
		System.out.println("GUM stand-in: " + status + " " + response);
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] out = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/**
	 * Carries out one request on the state.
	 *
	 * @return the return code, or null when the session or the login is refused (HTTP 401)
	 */
	@SuppressWarnings("unchecked")
	private synchronized String handle(String request, String session, Map<?, ?> params, Map<String, Object> body,
			HttpExchange exchange) throws Exception {
		System.out.println("GUM stand-in: " + request + " " + (request.startsWith("Auth/") ? "" : params));
		if ("Auth/login".equals(request)) {
			Object user = params.get("userId");
			if (user == null || !users.containsKey(user) || !users.get(user).equals(params.get("password"))) {
				return null;
			}
			String id = UUID.randomUUID().toString();
			sessions.put(id, (String)user);
			exchange.getResponseHeaders().set("Session-ID", id);
			return OK;
		}
		if (session == null || !sessions.containsKey(session)) {
			return null;
		}
		if (NEED_LOCK.contains(request) && !session.equals(lockSession)) {
			return LOCKED;
		}
		if ("Auth/logout".equals(request)) {
			sessions.remove(session);
			if (session.equals(lockSession)) {
				lockSession = null;
			}
		} else if ("DKC/lock".equals(request)) {
			if (lockSession != null) {
				return LOCKED;
			}
			lockSession = session;
			body.put("incNumber", String.valueOf(++incNumber));
		} else if ("DKC/release".equals(request)) {
			if (!session.equals(lockSession) || !String.valueOf(incNumber).equals(params.get("incNumber"))) {
				return ILLEGAL_REQUEST;
			}
			lockSession = null;
		} else if ("Auth/getLoginUserInfo2".equals(request)) {
			body.put("authBmp", "FFFFFFFFFFFFFFFF");
			StringBuilder rsc = new StringBuilder();
			for (int i = 0; i < 256; i++) {
				rsc.append('F');
			}
			body.put("rscBmp", rsc.toString());
			body.put("indexNumber", String.valueOf(new ArrayList<String>(users.keySet()).indexOf(sessions.get(session))));
			body.put("incNumber", lockSession == null ? "" : String.valueOf(incNumber));
		} else if ("Auth/editUser".equals(request)) {
			Object user = params.get("userId");
			Object newPassword = params.get("newPassword");
			if (!users.containsKey(user) || !users.get(user).equals(params.get("oldPassword"))
					|| !(newPassword instanceof String) || ((String)newPassword).length() == 0) {
				return ILLEGAL_REQUEST;
			}
			users.put((String)user, (String)newPassword);
		} else if ("System/getFirmwareVersion".equals(request)) {
			Map<String, Object> firmware = new LinkedHashMap<String, Object>();
			firmware.put("version", VERSION);
			body.put("firmware", firmware);
			List<Object> details = new ArrayList<Object>();
			Map<String, Object> gum = new LinkedHashMap<String, Object>();
			gum.put("type", "GUM");
			gum.put("current", "CTL1:" + VERSION + " CTL2:" + VERSION);
			details.add(gum);
			body.put("details", details);
		} else if ("Network/getSetting".equals(request)) {
			body.put("CTLs", copy(ctls));
		} else if ("Network/set".equals(request)) {
			Object list = params.get("CTLs");
			if (!(list instanceof List) || ((List<?>)list).size() != ctls.size()) {
				return ILLEGAL_REQUEST;
			}
			List<Map<String, Object>> next = new ArrayList<Map<String, Object>>();
			boolean reset = false;
			for (int i = 0; i < ctls.size(); i++) {
				Object ctl = ((List<?>)list).get(i);
				if (!(ctl instanceof Map)) {
					return ILLEGAL_REQUEST;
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
			body.put("gumResetFlag", reset ? "1" : "0");
		} else if ("Dup/rebootGum".equals(request)) {
			rebootCount++;
			sessions.clear();
			lockSession = null;
		} else if ("DateTime/getSetting".equals(request) || "DateTime/getSystemSetting".equals(request)) {
			body.putAll(copy(dateTime));
			body.put("systemTime", now());
		} else if ("DateTime/setSetting".equals(request)) {
			Object zone = params.get("timezone");
			if (zone != null && !ZoneId.getAvailableZoneIds().contains(zone) && !"UTC".equals(zone)) {
				return ILLEGAL_REQUEST;
			}
			Object time = params.get("systemTime");
			if (time instanceof String && ((String)time).length() > 0) {
				clockOffset = format().parse((String)time).getTime() - System.currentTimeMillis();
			}
			for (String key : new String[] { "ntpEnable", "ntpNames", "timezone", "synchronizingTime", "summerTimeEnable" }) {
				if (params.get(key) != null) {
					dateTime.put(key, params.get(key));
				}
			}
			body.put("gumResetFlag", "0");
		} else if ("DateTime/getTimezones".equals(request)) {
			List<Object> zones = new ArrayList<Object>();
			for (String id : new TreeSet<String>(ZoneId.getAvailableZoneIds())) {
				if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
					continue;
				}
				ZoneOffset offset = ZoneId.of(id).getRules().getStandardOffset(Instant.now());
				String utc = "UTC" + ("Z".equals(offset.getId()) ? "+00:00" : offset.getId());
				Map<String, Object> zone = new LinkedHashMap<String, Object>();
				zone.put("utc", utc);
				zone.put("display", "(" + utc + ") " + id);
				zone.put("linkPath", id);
				zone.put("summerTimeSupport", ZoneId.of(id).getRules().isFixedOffset()
						|| ZoneId.of(id).getRules().nextTransition(Instant.now()) == null ? "0" : "1");
				zones.add(zone);
			}
			body.put("timezones", zones);
		} else if ("AuditLog/getSetting".equals(request)) {
			body.putAll(copy(auditLog));
		} else if ("AuditLog/set".equals(request)) {
			if (params.get("servers") instanceof List) {
				for (Object server : (List<?>)params.get("servers")) {
					Object ip = ((Map<?, ?>)server).get("ipAddress");
					if (ip != null && !"".equals(ip) && (!isAddress(String.valueOf(ip))
							|| !String.valueOf(((Map<?, ?>)server).get("port")).matches("[1-9][0-9]{0,4}"))) {
						return ILLEGAL_REQUEST;
					}
				}
			}
			for (Map.Entry<?, ?> e : params.entrySet()) {
				if (auditLog.containsKey(e.getKey()) && e.getValue() != null) {
					auditLog.put((String)e.getKey(), e.getValue());
				}
			}
		} else if ("AuditLog/sendTestLog".equals(request)) {
			int count = 0;
			for (Object s : (List<?>)auditLog.get("servers")) {
				Map<?, ?> server = (Map<?, ?>)s;
				if (server.get("ipAddress") == null || "".equals(server.get("ipAddress"))) {
					continue;
				}
				count++;
				String line = "<110>1 " + now() + " GUM - - - - test message of the audit log";
				byte[] data = line.getBytes("UTF-8");
				DatagramSocket socket = new DatagramSocket();
				try {
					socket.send(new DatagramPacket(data, data.length, InetAddress.getByName((String)server.get("ipAddress")),
							Integer.parseInt(String.valueOf(server.get("port")))));
				} finally {
					socket.close();
				}
				sent.add("syslog " + server.get("ipAddress") + ":" + server.get("port"));
			}
			if (count == 0) {
				return ILLEGAL_REQUEST;
			}
		} else if ("AlertNotification/getSettingSnmp".equals(request)) {
			body.putAll(copy(snmp));
		} else if ("AlertNotification/setSnmp".equals(request)) {
			for (Map.Entry<?, ?> e : params.entrySet()) {
				if (e.getValue() != null && !"engineId".equals(e.getKey())) {
					snmp.put((String)e.getKey(), e.getValue());
				}
			}
		} else if ("AlertNotification/sendTestTrap".equals(request)) {
			Map<?, ?> trap = (Map<?, ?>)snmp.get("trap");
			int count = 0;
			for (String key : new String[] { "snmpv1v2", "snmpv3" }) {
				if (trap != null && trap.get(key) instanceof List) {
					count += ((List<?>)trap.get(key)).size();
				}
			}
			if (!"1".equals(snmp.get("enable")) || count == 0) {
				return TRAP_FAILED;
			}
			sent.add("trap to " + count + " setting(s)");
		} else if ("Alert/getTotalCount".equals(request)) {
			body.put("totalCount", alerts.size());
		} else if ("Alert/getList".equals(request)) {
			int offset = params.get("offset") instanceof Number ? ((Number)params.get("offset")).intValue() : 0;
			int count = params.get("count") instanceof Number ? ((Number)params.get("count")).intValue() : alerts.size();
			if (offset < 0 || offset > alerts.size()) {
				return NO_ALERT;
			}
			body.put("alerts", copy(alerts.subList(offset, Math.min(alerts.size(), offset + count))));
		} else {
			return ILLEGAL_REQUEST;
		}
		return OK;
	}

	/** The file upload: keeps the file under its type. */
	private void upload(HttpExchange exchange) throws IOException {
		String code = ILLEGAL_REQUEST;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] data = readBytes(exchange.getRequestBody());
		if (type != null && type.contains("boundary=")) {
			Map<String, byte[]> parts = parts(data, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			synchronized (this) {
				if (parts.get("sessionId") != null && sessions.containsKey(new String(parts.get("sessionId"), "UTF-8"))
						&& parts.get("fileType") != null && parts.get("file") != null) {
					files.put(new String(parts.get("fileType"), "UTF-8"), parts.get("file"));
					code = OK;
				}
			}
		}
		System.out.println("GUM stand-in: upload " + code + " " + files.keySet());
		send(exchange, 200, code);
	}

	/** The parts of a multipart/form-data body, by field name. */
	private static Map<String, byte[]> parts(byte[] data, String boundary) throws IOException {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		String text = new String(data, "ISO-8859-1");
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			int next = text.indexOf("\r\n" + delimiter, start);
			if (next < 0 || text.startsWith("--", start)) {
				break;
			}
			String part = text.substring(start + 2, next);
			int split = part.indexOf("\r\n\r\n");
			String headers = part.substring(0, split);
			int name = headers.indexOf("name=\"");
			if (name >= 0) {
				parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
						part.substring(split + 4).getBytes("ISO-8859-1"));
			}
			at = next + 2;
		}
		return parts;
	}

	/** @return true for an IPv4 address (four numbers 0-255) or an IPv6 address */
	private static boolean isAddress(String ip) {
		if (ip.contains(":")) {
			try {
				return InetAddress.getByName("[" + ip + "]") != null;
			} catch (IOException e) {
				return false;
			}
		}
		return ip.matches("((25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])");
	}

	private String now() {
		return format().format(new Date(System.currentTimeMillis() + clockOffset));
	}

	/** The GUM's clock form, in the set time zone. */
	private SimpleDateFormat format() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone(String.valueOf(dateTime.get("timezone"))));
		return f;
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
		return users.get(USER_ID);
	}

	/** @return true when the lock is taken */
	public synchronized boolean isLocked() {
		return lockSession != null;
	}

	/** @return how many times the GUM was restarted */
	public synchronized int getRebootCount() {
		return rebootCount;
	}

	/** @return the uploaded file of this type, or null */
	public synchronized byte[] getFile(String fileType) {
		return files.get(fileType);
	}

	/** @return the test messages that the GUM sent */
	public synchronized List<String> getSent() {
		return new ArrayList<String>(sent);
	}

	private static String read(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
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

	public static void main(String[] args) throws Exception {
		GumServer gum = new GumServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
				args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[0]);
		gum.start();
		System.out.println("GUM stand-in listening on port " + gum.getPort() + " (HTTPS, POST /cgi-bin/easygui.cgi)");
	}
}
