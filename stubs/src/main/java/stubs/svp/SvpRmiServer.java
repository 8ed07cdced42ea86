/*
 * STAND-IN, not product code: a plain replacement for the SVP's RMI server (a device host that
 * cannot be had here). It binds a SanRemote as "com.elbelio.lanvivan.rmi.supervisor.rmiserver"
 * on this machine: in a plain registry on the private port and in a registry over
 * SanSSLServerSocketFactory on the public port, both read from the client's settings file. The
 * state and the answers come from SvpSupervisor. Each storage's RMI control object
 * (SvpRmiControlObj) is bound in the same registries, and so are the RMI objects of its logins.
 */
package stubs.svp;

import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.rmi.SanRemote;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.rmi.SanRmiException;
import com.elbelio.lanvivan.rmi.ssl.SanSSLClientSocketFactory;
import com.elbelio.lanvivan.rmi.ssl.SanSSLServerSocketFactory;
import com.elbelio.lanvivan.util.SanProperties;

import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * One RMI endpoint of the supervisor. Usage:
 * <pre>SvpRmiServer [settings-file [model:serial:version ...]]</pre>
 * run in a directory that holds cnf/default/RsdRmiSSLkey_2010Security and def/MappSsl.properties
 * (the built classes directory does). The settings file defaults to cnf/setting.properties; a
 * missing port key leaves that registry out. Each model:serial:version adds a storage management
 * server, for example 8360:412345:88-03-01.
 */
public class SvpRmiServer implements SanRemote {

	public static final String BINDNAME = "com.elbelio.lanvivan.rmi.supervisor.rmiserver";
	public static final String KEY_PRIVATEPORT = "com.elbelio.lanvivan.registry.privateport";
	public static final String KEY_PUBLICPORT = "com.elbelio.lanvivan.registry.publicport";
	public static final String KEY_HOST = "com.elbelio.lanvivan.registry.host";

	private final SvpSupervisor supervisor;

	public SvpRmiServer(SvpSupervisor supervisor) {
		this.supervisor = supervisor;
	}

	public SanData newData(String dataId) throws SanRmiException {
		return supervisor.newData(dataId);
	}

	public List<String> functionList(SanData generalParameter) {
		return supervisor.functionList();
	}

	public SanRequest newRequest(SanData generalParameter, String functionId) throws SanRmiException {
		return supervisor.newRequest(functionId);
	}

	public SanResponse newResponse(SanData generalParameter, String functionId) throws SanRmiException {
		return supervisor.newResponse(functionId);
	}

	public SanResponse invoke(SanData generalParameter, SanRequest request) throws SanRmiException {
		return supervisor.invoke(generalParameter, request);
	}

	/** The registries and endpoints exported by start, unexported by stop. */
	private static final List<Remote> exported = new ArrayList<Remote>();

	public static void main(String[] args) throws Exception {
		SanProperties settings = new SanProperties(new File(args.length > 0 ? args[0] : "cnf/setting.properties"));
		SvpSupervisor supervisor = start(settings);
		for (int i = 1; i < args.length; i++) {
			String[] server = args[i].split(":", 3);
			supervisor.addServer(Integer.parseInt(server[0]), Integer.parseInt(server[1]), server[2]);
		}
		System.out.println("SVP RMI stand-in ready: " + BINDNAME + " private=" + settings.getProperty(KEY_PRIVATEPORT)
				+ " public(ssl)=" + settings.getProperty(KEY_PUBLICPORT));
	}

	/**
	 * Creates the registries that the settings name, binds one endpoint in each and returns the
	 * supervisor behind them. SANstopServer, or stop, unexports them all.
	 */
	public static synchronized SvpSupervisor start(SanProperties settings) throws Exception {
		String host = settings.getProperty(KEY_HOST);
		SvpSupervisor supervisor = new SvpSupervisor(new Runnable() {
			public void run() {
				stop();
			}
		}, host == null ? "localhost" : host);
		String privatePort = settings.getProperty(KEY_PRIVATEPORT);
		if (privatePort != null) {
			Registry registry = LocateRegistry.createRegistry(Integer.parseInt(privatePort));
			exported.add(registry);
			supervisor.endpoints.add(new Endpoint(registry, null, null));
		}
		String publicPort = settings.getProperty(KEY_PUBLICPORT);
		if (publicPort != null) {
			SanSSLClientSocketFactory csf = new SanSSLClientSocketFactory();
			SanSSLServerSocketFactory ssf = new SanSSLServerSocketFactory(".");
			Registry registry = LocateRegistry.createRegistry(Integer.parseInt(publicPort), csf, ssf);
			exported.add(registry);
			supervisor.endpoints.add(new Endpoint(registry, csf, ssf));
		}
		for (Endpoint endpoint : supervisor.endpoints) endpoint.bind(BINDNAME, new SvpRmiServer(supervisor));
		return supervisor;
	}

	/**
	 * One registry and the socket factories of the objects bound in it (none: plain sockets).
	 */
	static class Endpoint {
		private final Registry registry;
		private final RMIClientSocketFactory csf;
		private final RMIServerSocketFactory ssf;

		Endpoint(Registry registry, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
			this.registry = registry;
			this.csf = csf;
			this.ssf = ssf;
		}

		/** Exports the object with this endpoint's sockets and binds it under the name. */
		void bind(String name, Remote object) throws RemoteException {
			synchronized (SvpRmiServer.class) {
				registry.rebind(name, csf == null ? UnicastRemoteObject.exportObject(object, 0)
						: UnicastRemoteObject.exportObject(object, 0, csf, ssf));
				exported.add(object);
			}
		}

		/** Unbinds the name and unexports the object bound under it. */
		void unbind(String name) {
			synchronized (SvpRmiServer.class) {
				try {
					Remote stub = registry.lookup(name);
					registry.unbind(name);
					for (Remote object : new ArrayList<Remote>(exported)) {
						if (!(object instanceof Registry) && stub.equals(UnicastRemoteObject.toStub(object))) {
							UnicastRemoteObject.unexportObject(object, true);
							exported.remove(object);
						}
					}
				} catch (RemoteException | NotBoundException e) {
					// already gone
				}
			}
		}
	}

	public static synchronized void stop() {
		for (Remote remote : exported) {
			try {
				UnicastRemoteObject.unexportObject(remote, true);
			} catch (NoSuchObjectException e) {
				// already unexported
			}
		}
		exported.clear();
	}

}
