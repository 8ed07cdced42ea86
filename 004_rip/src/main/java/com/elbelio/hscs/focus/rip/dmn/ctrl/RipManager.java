/*
 * Builds and owns the controllers for the database, RAID manager, RMI API, jobs and GUM access,
 * all configured from one RipEnvironment. The constructor only creates the controllers; init
 * prepares the database directory and entity classes, initializes each controller in turn and
 * bundles them into a RipManagerContext as its last step. getContext returns null until then, so
 * calls go constructor, init, getContext, close. close shuts down the job, RAID manager and
 * database controllers and logs each failure instead of throwing. The static getEntityClassImpl
 * finds entity classes by scanning one package on the context class loader, from either a jar or a
 * directory.
 */
package com.elbelio.hscs.focus.rip.dmn.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl.GumController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.IRaidManagerRemoteClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobController;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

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

import org.apache.commons.lang.exception.ExceptionUtils;

public class RipManager implements AutoCloseable {

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(RipManager.class);

  /**
   * Null until createContext runs; after that it keeps the controller references it was built
   * with.
   */
  private RipManagerContext ripContext;

  private RipEnvironment env;
  private DatabaseController db;
  private RaidManagerController rm;
  private RmiApiController rmi;
  private JobController job;
  private GumController gum;

  /**
   * db is created first because the RAID manager and job controllers are given it. The GUM
   * controller takes its REST data directory from the CommonEnvironmentHolder singleton rather
   * than from env, so that holder's environment must already be set when this runs.
   */
  public RipManager(RipEnvironment env) throws RipException {

    this.env = env;

    db = new DatabaseController(env.getDbEnv());
    rm = new RaidManagerController(env.getRaidManagerEnv(), db);
    rmi = new RmiApiController(env.getRmiApiEnv());
    job = new JobController(env.getJobEnv(), db);
    gum = new GumController(CommonEnvironmentHolder.getInstance().getEnv().getRestDataDir());
  }

  @Override
  public void close() {

    final String METHOD_NAME = "close";

    if (job != null) {
      try {
        job.close();
      } catch (final RipException e) {
        final String stackTrace = ExceptionUtils.getFullStackTrace(e);
        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
      }
    }

    if (rm != null) {
      try {
        rm.close();
      } catch (final ProcessInvocationException e) {
        final String stackTrace = ExceptionUtils.getFullStackTrace(e);
        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
      }
    }

    if (db != null) {
      try {
        db.close();
      } catch (final DbException e) {
        final String stackTrace = ExceptionUtils.getFullStackTrace(e);
        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
      }
    }
  }

  /**
   * Builds the context only once; later calls, including the one at the end of init, keep the
   * first instance.
   */
  public void createContext() {
    if (ripContext == null) {
      ripContext = new RipManagerContext(env, db, rm, rmi, job, gum);
    }
  }

  public RipManagerContext getContext() {
    return ripContext;
  }

  /**
   * Initializes the database first, then passes client to the RAID manager, then initializes the
   * RMI API, job and GUM controllers. createContext runs last, so if any step throws, getContext
   * stays null unless createContext was called directly.
   */
  public void init(final StorageSeries series, final String svpIp, final String userId,
      final String userPass, final IRaidManagerRemoteClient client) throws RipException {

    final String METHOD_NAME = "init";

    logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("Env: " + env));

    logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("DB"));
    initDb();

    logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RaidManager"));
    rm.init(client);

    logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RmiApi"));
    rmi.init();

    logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("Job"));
    job.init();

    logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("GumController"));
    gum.init();

    createContext();
  }

  // ----------
  // private
  // ----------

  private void initDb() throws RipException {
    // A missing path, or one that exists as a plain file, goes to mkdirs. For a plain file mkdirs
    // returns false, and that false reaches Assert.check together with the absolute path.
    final File dir = env.getDbEnv().getDir();

    if (!dir.exists() || !dir.isDirectory()) {
      final boolean ret = dir.mkdirs();

      Assert.check(ret, "DB dir doesn't exist. dir=" + dir.getAbsolutePath());
    }

    // The entity list comes from scanning the dmn.db.model package, and the database file name is
    // fixed.
    db.init(getEntityClass(), "restapi.sqlite.db");
  }

  private List<Class<?>> getEntityClass() throws RipException {

    final String ENTITY_PACKAGE = "com.elbelio.hscs.focus.rip.dmn.db.model";

    return getEntityClassImpl(ENTITY_PACKAGE);
  }

  /**
   * Returns the classes directly in entityPackage whose file names end in Entity.class, loaded
   * through the thread's context class loader. The resource URL's protocol decides whether a jar
   * or a directory is scanned; any other protocol is logged and rejected.
   */
  public static List<Class<?>> getEntityClassImpl(final String entityPackage)
      throws RipException {

    final String METHOD_NAME = "getEntityClassImpl";

    final String ENTITY_CLASS_SUFFIX = "Entity.class";
    final String CLASS_SUFFIX = ".class";

    final List<Class<?>> entityClasses = new ArrayList<>();
    // Turns the package into a resource path; for example, a.b.model becomes a/b/model.
    final String path = entityPackage.replace(".", "/");

    final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    final URL url = classLoader.getResource(path);

    if ("jar".equals(url.getProtocol())) {
      JarFile jarFile = null;

      try {
        final JarURLConnection jarUrlConnection = (JarURLConnection) url.openConnection();
        jarFile = jarUrlConnection.getJarFile();

        // Walks every entry of the whole jar, not just the package, so the package filter below
        // does the selecting.
        final Enumeration<JarEntry> jarEnum = jarFile.entries();
        while (jarEnum.hasMoreElements()) {
          final JarEntry jarEntry = jarEnum.nextElement();

          final String jarEntryName = jarEntry.getName();

          final int lastSlash = jarEntryName.lastIndexOf("/");
          // entries at the jar root belong to no package
          if (lastSlash < 0) {
            continue;
          }

          final String packageName =
              jarEntryName.substring(0, lastSlash).replace("/", ".");

          // The exact package comparison leaves out subpackages; for example
          // ".../model/StorageEntity.class" gives
          // "com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity".
          if (packageName.equals(entityPackage) && jarEntryName.endsWith(ENTITY_CLASS_SUFFIX)) {
            final String className =
                jarEntryName.substring(0, jarEntryName.lastIndexOf(CLASS_SUFFIX)).replace("/", ".");
            final Class<?> entityClass = classLoader.loadClass(className);
            entityClasses.add(entityClass);
          }
        }

      } catch (final Throwable th) {
        final LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        throw new RipException(msg, th);
      } finally {
        if (jarFile != null) {
          try {
            jarFile.close();
          } catch (final IOException e) {
            final String stackTrace = ExceptionUtils.getFullStackTrace(e);
            final LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
          }
        }
      }

    } else if ("file".equals(url.getProtocol())) {

      final File file;
      try {
        file = new File(url.toURI());
      } catch (final URISyntaxException e) {
        final LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        throw new RipException(msg, e);
      }
      // list returns null when the URL's file is not a readable directory; that case yields an
      // empty result rather than an error.
      final String[] files = file.list();

      if (files != null) {
        for (final String f : files) {
          final File target = new File(file, f);
          // Subdirectories are skipped, which leaves out subpackages just as the jar branch does.
          if (target.isFile()) {
            String className = target.getName();

            if (className.endsWith(ENTITY_CLASS_SUFFIX)) {
              // For example, StorageEntity.class is cut at .class to StorageEntity and then
              // prefixed with the package name.
              className =
                  entityPackage + "." + className.substring(0, className.indexOf(CLASS_SUFFIX));

              try {
                final Class<?> entityClass = classLoader.loadClass(className);
                entityClasses.add(entityClass);
              } catch (final ClassNotFoundException e) {
                final LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                throw new RipException(msg, e);
              }
            }
          }
        }
      }
    } else {
      {
        final LogMsg logMsg =
            RipMessage.get().TRACE_MAINTENANCE_ERROR("Unexpected protocol:" + url.getProtocol());
        logger.put(METHOD_NAME, logMsg);
      }

      final LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new RipException(msg);
    }

    // Can be empty when nothing matches. The order follows the jar's entry order or File.list, and
    // neither is sorted here.
    return entityClasses;
  }
}
