/*
 * Holds the client's process-wide RMI state in static fields and starts the GUI. main installs a
 * shutdown hook, loads settings, creates the logger and installs the security manager through
 * startClient, then opens the service window. connectMainServer later looks up the server through
 * an SSL registry and prepares the general parameter template that every request clones.
 * stopMainServer asks the server to stop and clears the connection, and readMainServerStatus
 * probes the registry to report whether it still answers.
 */
package com.elbelio.lanvivan.rmi.client;

import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRemote;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.rmi.SanRmiException;
import com.elbelio.lanvivan.rmi.ssl.SanSSLClientSocketFactory;
import com.elbelio.lanvivan.util.SanLogger;
import com.elbelio.lanvivan.util.SanProperties;

import java.io.File;
import java.io.IOException;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.logging.Logger;

public class SanRmiClient 
{

	protected static final String PROCESS_NAME = "com.elbelio.lanvivan.rmi.client";

	public static final String SERVER_BINDNAME = 
		"com.elbelio.lanvivan.rmi.supervisor.rmiserver";

	private SanRmiClient() {}

	protected static final String PROPERTIES_FILE = 
		"cnf" + File.separator + "setting.properties";

	public static final String KEY_RMIREGISTRY_HOST = 
		"com.elbelio.lanvivan.registry.host";

	public static final String KEY_RMIREGISTRY_PRIVATEPORT = 
		"com.elbelio.lanvivan.registry.privateport";

	public static final String KEY_RMIREGISTRY_PUBLICPORT = 
		"com.elbelio.lanvivan.registry.publicport";

	protected static final String LOG_DIR = "log";
	protected static final String LOG_FILE = "rmiclient";

	protected static SanProperties properties;

	protected static String host = null;
	public static String getHost() { return host; }

	protected static String port = null;
	public static String getPort() { return port; }

	protected static Registry registry = null;

	protected static SanRemote remote = null;
	public static SanRemote getRemote() { return remote; }

	protected static SanData generalParameter;
	/**
	 * Returns generalParameter.clone() rather than the shared field, so callers can add members
	 * without changing the template; the field is null until connectMainServer sets it, so this
	 * must follow a connection.
	 */
	public static SanData getGeneralParameter() { return generalParameter.clone(); }

	protected static Logger logger = null;
	public static Logger getLogger() { return logger; }


	//main
	public static void main(String[] args) 
	{

		try {

			// The hook writes the last log line on JVM exit and relies on startClient having
			// created the logger.
			Runtime.getRuntime().addShutdownHook(new Thread() 
			{

				public void run() 
				{

					stopClient();

				}

			});

			startClient();
			new SanServiceWindow().setVisible(true);

		} catch (Exception e) {

			if (logger != null) { logger.severe(SanLogger.getStackTrace(e)); }
			e.printStackTrace();

		}

	}

	public static void startClient()
		throws SecurityException, IOException
	{

		// The path is relative, so the client must be started from the directory that holds cnf.
		properties = new SanProperties(new File(PROPERTIES_FILE));

		// The policy path is set before the RMISecurityManager below is installed, because that
		// manager checks permissions against the policy.
		System.setProperty(
						"java.security.policy", 
						properties.getProperty("java.security.policy")
		);

		String loggerName = PROCESS_NAME;
		logger = SanLogger.getLogger(
								properties, 
								loggerName, 
								LOG_DIR, 
								LOG_FILE
		);

		logger.info(String.format(
								"loggerName=%s, logdir=%s , logfile=%s", 
								loggerName, 
								LOG_DIR, 
								LOG_FILE
		));

		logger.info(String.format("properties=%s",PROPERTIES_FILE));
		logger.info(properties.toString());

		System.setSecurityManager(new RMISecurityManager());

		logger.info("Normal end");

	}

	public static void stopClient()
	{

		//final
		logger.info("Normal end");

	}

	public static boolean connectMainServer() 
	{

		boolean isConnect = false;

		String host = properties.getProperty(KEY_RMIREGISTRY_HOST);
		// The public port is used, not the private one; a non-numeric value throws
		// NumberFormatException, which is caught below and reported as not connected.
		String port = properties.getProperty(KEY_RMIREGISTRY_PUBLICPORT);
		String bindname = SERVER_BINDNAME;

		logger.info(String.format(
							"host=%s, port=%s, bindname=%s", 
							host, 
							port, 
							bindname
		));

		try {

			SanSSLClientSocketFactory factory = new SanSSLClientSocketFactory();
			registry = LocateRegistry.getRegistry(
											host, 
											Integer.valueOf(port), 
											factory
			);
			remote = (SanRemote)registry.lookup(bindname);

			// host and port are recorded only after the lookup succeeds, so a failed attempt
			// leaves getHost and getPort unchanged.
			SanRmiClient.host = host;
			SanRmiClient.port = port;

			try {
	
				generalParameter = remote.newData("GeneralParameter");
				SanObject clientinfo = generalParameter.newObj("ClientInfo");
				clientinfo.putString("HostName", PROCESS_NAME);
	
			} catch(SanRmiException | SanDataException e) {
	
				// A failure here is only logged, and the connection still counts as made, while
				// generalParameter may keep its previous value or lack ClientInfo.
				logger.warning(SanLogger.getStackTrace(e));
	
			}

			isConnect = true;

		} catch( 	NumberFormatException
					| 
					RemoteException 
					| 
					NotBoundException e) {

			logger.warning(SanLogger.getStackTrace(e));

		}

		logger.info(String.format("result=%s",Boolean.toString(isConnect)));
		return isConnect;

	}

	public static void stopMainServer() 
	{

		try {

			SanData generalParameter = getGeneralParameter();
			String function = "SANstopServer";
			SanRequest request = remote.newRequest(generalParameter, function);
			SanResponse response = remote.invoke(generalParameter, request);
			logger.info(String.format(
							"SANstopServer.response.ErrorCode=%d",
							response.errorCode()
			));

			// The connection is cleared only after the stop request returns; any exception skips
			// this and leaves the fields as they were.
			registry = null;
			remote = null;

			host = null;
			port = null;

			logger.info("Normal end");

		} catch(Exception e) {

			logger.warning(SanLogger.getStackTrace(e));

		}

	}

	public static String readMainServerStatus() 
	{

		String status = "Disconnecting";

		try { 

			if ( registry != null ) 
			{

				// list() serves only as a reachability probe and its result is ignored; any
				// failure leaves the status "Disconnecting".
				registry.list();
				status = "Connecting";

			}

		} catch(AccessException e) {

			logger.warning(SanLogger.getStackTrace(e));

		} catch(RemoteException e) {

			logger.warning(SanLogger.getStackTrace(e));

		}

		logger.info(String.format("status=%s",status));
		return status;

	}

}
