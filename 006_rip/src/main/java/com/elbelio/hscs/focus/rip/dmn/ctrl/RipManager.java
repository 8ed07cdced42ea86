/*
 * Builds and owns the database, RAID manager, RMI API, job and gum controllers from one
 * environment, and brings them up in a fixed order. The constructor only creates them. init must
 * then set up the database, the RAID manager (unless non-root mode is on), the RMI API, jobs, the
 * gum controller and the external client, and finally builds the shared context. The database step
 * creates its directory if needed and registers every class in the entity package whose file name
 * ends in Entity. close releases the job, RAID manager and database controllers, logging their
 * failures instead of throwing them.
 */
package com.elbelio.hscs.focus.rip.dmn.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl.GumController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.IRaidManagerRemoteClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.client.SalamanderClient;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobController;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class RipManager implements AutoCloseable {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RipManager.class);

	/**
	 * Stays null until createContext runs, either directly or at the end of a successful init, so
	 * getContext returns null before then.
	 */
	private RipManagerContext ripContext;
	private RipEnvironment env;
	private DatabaseController db;
	private RaidManagerController rm;
	private RmiApiController rmi;
	private JobController job;
	private GumController gum;

	/**
	 * The database controller is built first because the RAID manager and job controllers receive
	 * it. Nothing is initialised here, and a RipException from any constructor leaves the object
	 * unbuilt.
	 */
	public RipManager(RipEnvironment env) throws RipException {
		this.env = env;
		this.db = new DatabaseController(env.getDbEnv());
		this.rm = new RaidManagerController(env.getRaidManagerEnv(), this.db);
		this.rmi = new RmiApiController(env.getRmiApiEnv());
		this.job = new JobController(env.getJobEnv(), this.db);
		this.gum = new GumController(
				CommonEnvironmentHolder.getInstance().getEnv().getRestDataDir()
				);
	}

	@Override
	public void close() {
		final String METHOD_NAME = "close";
		if (job != null) {
			try {
				job.close();
			} catch (RipException e) {
				String stackTrace = ExceptionUtils.getStackTrace(e);
				logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
			}
		}
		if (rm != null) {
			try {
				rm.close();
			} catch (ProcessInvocationException e) {
				String stackTrace = ExceptionUtils.getStackTrace(e);
				logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
			}
		}
		if (db != null) {
			try {
				db.close();
			} catch (DbException e) {
				String stackTrace = ExceptionUtils.getStackTrace(e);
				logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
			}
		}
	}

	/**
	 * Builds the context only once. Later calls keep the first instance, so it always holds the
	 * controllers created by the constructor.
	 */
	public void createContext() {
		if(ripContext == null) {
			ripContext = new RipManagerContext(
					this.env, this.db, this.rm, this.rmi, this.job, this.gum);
		}
	}

	public RipManagerContext getContext() {
		return ripContext;
	}

	/**
	 * Each step writes a trace line before it runs, so the last trace names the step that failed.
	 * An exception from any step ends init before createContext. In that case getContext stays
	 * null, unless createContext was called earlier.
	 */
	public void init(StorageSeries series, String userId, String userPass, IRaidManagerRemoteClient client) throws RipException {
		final String METHOD_NAME = "init";
		CommonEnvironment commonEnvironment = CommonEnvironmentHolder.getInstance().getEnv();

		logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("Env: " + env));

		logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("DB"));
		initDb();
		// In non-root mode the RAID manager controller is left uninitialised and the client is not
		// used.
		if(!commonEnvironment.isEnableNonRootMode()) {
			logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RaidManager"));
			rm.init(client);
		}
		logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RmiApi"));
		rmi.init();

		logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("Job"));
		job.init();

		logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("GumController"));
		gum.init();

		logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("External API"));
		initExternalApi();

		createContext();
	}

	/**
	 * A directory is created when the path is missing or is not a directory. If mkdirs fails, for
	 * example because a regular file already sits at the path, its false result goes to
	 * Assert.check together with the absolute path.
	 */
	private void initDb() throws RipException {
		File dir = env.getDbEnv().getDir();
		if (dir.exists() == false || dir.isDirectory() == false) {
			boolean ret = dir.mkdirs();
			Assert.check(ret, "DB dir doesn't exist. dir=" + dir.getAbsolutePath());
		}

		// The entity classes from the model package are registered with the database under this
		// fixed file name.
		db.init(getEntityClass(), "restapi.sqlite.db");
	}

	private void initExternalApi() {
		SalamanderClient.init(env.getSalamEnv());
	}

	private List<Class<?>> getEntityClass() throws RipException {
		final String ENTITY_PACKAGE = "com.elbelio.hscs.focus.rip.dmn.db.model";
		return getEntityClassImpl(ENTITY_PACKAGE);
	}

	/**
	 * Finds the package through the context class loader and lists classes directly in it whose
	 * file name ends with Entity.class. Subpackages are not included. Jar and directory class
	 * paths are both handled; any other URL protocol is logged and raised as a RipException.
	 * Classes are returned in the order the jar or directory yields them.
	 */
	public static List<Class<?>> getEntityClassImpl(String entityPackage) throws RipException {
		final String METHOD_NAME = "getEntityClassImpl";
		final String ENTITY_CLASS_SUFFIX = "Entity.class";
		final String CLASS_SUFFIX = ".class";

		List<Class<?>> entityClasses = new ArrayList<>();

		String path = entityPackage.replace(".", "/");
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		URL url = classLoader.getResource(path);

	    // Scans every entry of the whole jar and keeps those whose package equals entityPackage
	    // exactly. For example, com/x/model/UserEntity.class has package com.x.model and matches.
	    if("jar".equals(url.getProtocol())) {
	        JarFile jarFile = null;
	        try {
	            JarURLConnection jarUrlConnection = (JarURLConnection) url.openConnection();
	            jarFile = jarUrlConnection.getJarFile();

	            Enumeration<JarEntry> jarEnum = jarFile.entries();
	            while(jarEnum.hasMoreElements()) {
	                JarEntry jarEntry = jarEnum.nextElement();
	                String jarEntryName = jarEntry.getName();
	                // Entries at the jar root have no slash, so lastIndexOf returns -1 and
	                // they are given an empty package name.
	                int lastSlash = jarEntryName.lastIndexOf("/");
	                String packageName = lastSlash < 0 ? "" : jarEntryName.substring(0, lastSlash).replace("/", ".");
	                if(packageName.equals(entityPackage) && jarEntryName.endsWith(ENTITY_CLASS_SUFFIX)) {
	                	// Cuts at the last ".class" and turns slashes into dots, so
	                	// com/x/model/UserEntity.class becomes com.x.model.UserEntity.
	                	String className = jarEntryName.substring(0, jarEntryName.lastIndexOf(CLASS_SUFFIX)).replace("/", ".");
	                	entityClasses.add(classLoader.loadClass(className));
	                }
	            }
	        } catch (Throwable th) {
	            // Any failure while opening the jar or loading a class, including errors raised by
	            // class initialisation, is wrapped in a single RipException.
	            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
	            throw new RipException(msg, th);
	        } finally {
	            // A failure while closing the jar is only logged, so it neither hides an exception
	            // already being thrown nor discards a finished list.
	            if(jarFile != null) {
	            	try {
						jarFile.close();
					} catch (IOException e) {
						String stackTrace = ExceptionUtils.getStackTrace(e);
			            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			            logger.put(METHOD_NAME, msg);
					}
	            }
	        }
	    } else if ("file".equals(url.getProtocol())) {
	        // In a directory only regular files are checked, so subdirectories and their classes
	        // are skipped.
	        File file;
	        try {
	            file = new File(url.toURI());
	        } catch (URISyntaxException e) {
	            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
	            throw new RipException(msg, e);
	        }
	        // list returns null if the directory cannot be read; the method then returns an empty
	        // list.
	        String[] files = file.list();

	        if (files != null)
	        {
	            for (String f : files)
	            {
	                File target = new File(file, f);
	                if (target.isFile()) {
	                	String className = target.getName();
	                	if (className.endsWith(ENTITY_CLASS_SUFFIX)) {
		                	// Removes the text from the first ".class" onward and adds the
		                	// package, so UserEntity.class becomes entityPackage + ".UserEntity".
		                	className = entityPackage + "." + className.substring(0, className.indexOf(CLASS_SUFFIX));
		                    try {
								entityClasses.add(classLoader.loadClass(className));
							} catch (ClassNotFoundException e) {
					            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					            throw new RipException(msg, e);
							}
	                	}
	                }
	            }
	        }
	    } else {
            // The protocol is logged before the generic error is thrown, so the trace shows which
            // URL kind was refused.
            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Unexpected protocol:" + url.getProtocol());
            logger.put(METHOD_NAME, logMsg);
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg);
	    }

	    return entityClasses;
	}
}
