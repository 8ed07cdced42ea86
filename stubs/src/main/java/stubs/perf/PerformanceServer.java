package stubs.perf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the performance server that the REST server's real-time monitors proxy to (the
 * salam.* settings; a server that is not available here). It is not that server: a plain HTTP
 * server on this machine that keeps the load counters of a storage's LDEVs, MPs and CLPRs in
 * memory. Each request takes one sample of the objects it names: every object's load moves a
 * random step from its previous sample and its I/O counter grows by the I/Os of the interval.
 * <pre>
 *   GET {context}v1/objects/performances/volumes[/LDEV]   ldevId, ioCount, iops, readIops, writeIops,
 *                                                         transferRate (KB/s), responseTime (ms)
 *   GET {context}v1/objects/performances/mps[/MP]         mpId, busyRate (%)
 *   GET {context}v1/objects/performances/caches[/CLPR]    clprId, cacheUsageRate, writePendingRate (%)
 *   a list answers {"data":[...]}, one object the object; each sample has its time (UTC).
 *   A request without an Authorization header is refused (401), an unknown object is 404.
 * </pre>
 * Start: {@code java stubs.perf.PerformanceServer [PORT [LDEVS [MPS [CLPRS]]]]} (default 18490, 4
 * LDEVs, 4 MPs, 1 CLPR); the context path is {@code /ConfigurationManager/}.
 */
public class PerformanceServer {

	public static final int DEFAULT_PORT = 18490;

	private static final String CONTEXT = "/ConfigurationManager/v1/objects/performances/";

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;
	private final Random random = new Random();

	/** The objects by kind (volumes, mps, caches), each with its last sample. */
	private final Map<String, List<Map<String, Object>>> objects = new LinkedHashMap<String, List<Map<String, Object>>>();

	public PerformanceServer(int port, int ldevs, int mps, int clprs) throws IOException {
		objects.put("volumes", create("ldevId", ldevs));
		objects.put("mps", create("mpId", mps));
		objects.put("caches", create("clprId", clprs));
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	private static List<Map<String, Object>> create(String idKey, int count) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < count; i++) {
			Map<String, Object> object = new LinkedHashMap<String, Object>();
			object.put(idKey, i);
			object.put("time", 0L);
			list.add(object);
		}
		return list;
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
		Object response;
		String[] path = exchange.getRequestURI().getPath().substring(CONTEXT.length()).split("/");
		List<Map<String, Object>> list = objects.get(path[0]);
		// Only the presence of the header is checked, so any value is accepted. The real server
		// checks the credentials and refuses wrong ones.
		if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
			status = 401;
			response = error("no credentials");
		} else if (!"GET".equals(exchange.getRequestMethod()) || list == null || path.length > 2) {
			status = 404;
			response = error("unknown resource " + exchange.getRequestURI().getPath());
		} else {
			List<Object> data = new ArrayList<Object>();
			for (Map<String, Object> object : list) {
				if (path.length == 1 || String.valueOf(object.values().iterator().next()).equals(path[1])) {
					data.add(sample(path[0], object));
				}
			}
			if (path.length == 1) {
				Map<String, Object> collection = new LinkedHashMap<String, Object>();
				collection.put("data", data);
				response = collection;
			} else if (data.isEmpty()) {
				status = 404;
				response = error("no such object " + path[1]);
			} else {
				response = data.get(0);
			}
		}
		byte[] out = mapper.writeValueAsString(response).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Map<String, Object> error(String message) {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("message", message);
		return error;
	}

	/** Takes a sample of the object: its load moves from the previous sample. */
	private synchronized Map<String, Object> sample(String kind, Map<String, Object> object) {
		long now = System.currentTimeMillis();
		long last = (Long)object.get("time");
		if ("volumes".equals(kind)) {
			int read = step(object, "readIops", 5000);
			int write = step(object, "writeIops", 5000);
			object.put("iops", read + write);
			long ioCount = object.containsKey("ioCount") ? (Long)object.get("ioCount") : 0L;
			object.put("ioCount", ioCount + (last == 0 ? 0 : (read + write) * (now - last) / 1000));
			object.put("transferRate", (read + write) * 8);
			object.put("responseTime", 1 + random.nextInt(20));
		} else if ("mps".equals(kind)) {
			step(object, "busyRate", 100);
		} else {
			step(object, "cacheUsageRate", 100);
			step(object, "writePendingRate", 30);
		}
		object.put("time", now);
		Map<String, Object> sample = new LinkedHashMap<String, Object>(object);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		sample.put("time", format.format(new Date(now)));
		return sample;
	}

	private int step(Map<String, Object> object, String key, int max) {
		int value = object.containsKey(key) ? (Integer)object.get(key) : random.nextInt(max / 2 + 1);
		value = Math.max(0, Math.min(max, value + random.nextInt(max / 10 + 1) - max / 20));
		object.put(key, value);
		return value;
	}

	public static void main(String[] args) throws IOException {
		int[] values = { DEFAULT_PORT, 4, 4, 1 };
		for (int i = 0; i < args.length && i < values.length; i++) {
			values[i] = Integer.parseInt(args[i]);
		}
		PerformanceServer perf = new PerformanceServer(values[0], values[1], values[2], values[3]);
		perf.start();
		System.out.println("Performance server stand-in listening on port " + perf.getPort() + " (HTTP " + CONTEXT + ")");
	}
}
