/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). raidcom -login
 * checks the user and password against the users of the SVP's RMI stand-in (stubs.svp), the same
 * table that the REST server's logins use: SANauthenticateStorageUser on the SVP's RMI server,
 * found as the REST server finds it (registry host and public SSL port in
 * SVP_HOME/dkcman/cnf/env.properties, SVP_HOME being five folders above the horcm files, which the
 * REST server keeps in SVP_HOME/wk/supervisor/restapi/data/rm). The SSL sockets read their key
 * from the working directory (RaidManager runs in the built classes folder).
 */
package stubs.horcm;

import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.rmi.SanRemote;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.rmi.ssl.SanSSLClientSocketFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

final class Users {

	static final String BINDNAME = "com.elbelio.lanvivan.rmi.supervisor.rmiserver";

	private Users() {
	}

	/** @return the SVP's RMI server, from the settings of the SVP five folders above the horcm files */
	static SanRemote svp(File confDir) throws Exception {
		File svpHome = confDir.getAbsoluteFile();
		for (int i = 0; i < 5 && svpHome != null; i++) {
			svpHome = svpHome.getParentFile();
		}
		Properties env = new Properties();
		InputStream in = new FileInputStream(new File(svpHome, "dkcman/cnf/env.properties"));
		try {
			env.load(in);
		} finally {
			in.close();
		}
		return (SanRemote) LocateRegistry.getRegistry(env.getProperty("com.elbelio.lanvivan.registry.host"),
				Integer.parseInt(env.getProperty("com.elbelio.lanvivan.registry.publicport")),
				new SanSSLClientSocketFactory()).lookup(BINDNAME);
	}

	/** @return true when the SVP knows the user with that password */
	static boolean check(Command c, File confDir, String user, String password) throws RmError {
		try {
			SanRemote svp = svp(confDir);
			SanData gp = svp.newData("GeneralParameter");
			gp.newObj("StorageInfo").putInt("SerialNumber", c.serial);
			SanRequest request = svp.newRequest(gp, "SANauthenticateStorageUser");
			request.putString("UserName", user);
			request.putString("Password", password);
			SanResponse response = svp.invoke(gp, request);
			return response.getInt("ErrorCode") == 0;
		} catch (Exception e) {
			throw RmError.ex(c, 255, "EX_ESTMON", "HORCM monitor can't reach the SVP: " + e);
		}
	}
}
