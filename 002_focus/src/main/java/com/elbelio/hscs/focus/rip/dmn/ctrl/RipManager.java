/*
 * Owns the controllers for one storage and drives their lifecycle. The constructor builds a
 * DatabaseController first and passes it to the RaidManager and job controllers. init then
 * prepares them in a fixed order: database directory and entity classes, RaidManager with the
 * given remote client, RmiApi, job, Gum, the shared external client, and finally the context.
 * close releases job, rm and db and logs each failure so the rest still close, while
 * getEntityClassImpl finds entity classes by scanning a package on the class path, inside a jar or
 * in a directory.
 */
package com.elbelio.hscs.focus.rip.dmn.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.salam.client.SalamanderClient;
import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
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

public class RipManager implements AutoCloseable{

    /* ====================================================================== */
    /* ロガー定義 */
    /* ====================================================================== */

    /** ロガー */
    private static ICommonLogger logger;

    static {
        logger = CommonLoggerFactory.getLogger(RipManager.class);
    }

    /**
     * Null until createContext runs, which init does only after every controller has initialized
     * without throwing.
     */
    private RipManagerContext ripContext;

    private RipEnvironment env;
    private DatabaseController  db;
    private RaidManagerController rm;
    private RmiApiController rmi;
    private JobController job;
    private GumController gum;

    /**
     * Order matters: db is created first because the RaidManager and job controllers receive it;
     * env.getCommonEnv() must be non-null or the last step throws NullPointerException.
     */
    public RipManager(RipEnvironment env) throws RipException {
        this.env     = env;
        this.db      = new DatabaseController(env.getDbEnv());
        this.rm      = new RaidManagerController(env.getRaidManagerEnv(), db);
        this.rmi     = new RmiApiController(env.getRmiApiEnv());
        this.job     = new JobController(env.getJobEnv(), db);
        this.gum     = new GumController(env.getCommonEnv().getRestDataDir());
    }

    @Override
    public void close() {
        final String METHOD_NAME = "close";
        if (job != null) {
            try {
                job.close();
            } catch (RipException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            }
        }
        if (rm != null) {
            try {
                rm.close();
            } catch (ProcessInvocationException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            }
        }
        if (db != null) {
            try {
                db.close();
            } catch (DbException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            }
        }
    }

    /**
     * メソッド(createContext)
     * 他のCTRLクラスのメソッド引数にして使用するRipManagerContextを生成する<br>
     */
    public void createContext() {
        // Creates the context only once, so later calls keep the first instance with the same
        // controller references.
        if (ripContext == null) {
            ripContext = new RipManagerContext(env, db, rm, rmi, job, gum);
        }
    }

    /**
     * Returns null before createContext or a successful init has run.
     */
    public RipManagerContext getContext() {
        return ripContext;
    }

    /**
     * メソッド(init)
     * 本クラスが使用する下位窓口クラスの初期化処理を行う<br>
     * また、他のCTRLクラスが使用する共通情報も取得する<br>
     *
     * @param svpIp ストレージのSVP IPアドレス
     * @param userId    ストレージの管理者ユーザ
     * @param userPass  ストレージの管理者パスワード
     * @throws RipException サーバ側の何らかの障害時に発生
     */
    public void init(StorageSeries storageSeries, String svpIp, String userId, String userPass, IRaidManagerRemoteClient remoteClient) throws RipException {
        final String METHOD_NAME = "init";
        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("Env: " + env));

        // initDb runs first; rm and job were constructed with this same db.
        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("DB"));
        this.initDb();

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RaidManager"));
        this.rm.init(remoteClient);

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RmiApi"));
        this.rmi.init();

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("Job"));
        this.job.init();

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("GumController"));
        this.gum.init();

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("ExternalApi"));
        SalamanderClient.init(env.getSalamEnv());

        // Runs last, so a context exists only when every step above returned without throwing.
        this.createContext();
    }

    private void initDb() throws RipException {
        File dir = env.getDbEnv().getDir();
        // A missing path or a plain file at the path both lead to mkdirs; for a plain file mkdirs
        // returns false and the check fails with the directory path.
        if (!dir.exists() || !dir.isDirectory()) {
            boolean ret = dir.mkdirs();
            Assert.check(ret, "DB dir doesn't exist. dir=" + dir.getAbsolutePath());
        }

        // Passes the entity classes found under the model package to db.init; a scan failure
        // surfaces as RipException before db.init is called.
        db.init(this.getEntityClass());
    }

    private List<Class<?>> getEntityClass() throws RipException {
        return getEntityClassImpl("com.elbelio.hscs.focus.rip.dmn.db.model");
    }

    /**
     * Collects classes whose file name ends in "Entity.class" directly inside the given package,
     * from a jar or a directory; subpackages are skipped.
     */
    public static List<Class<?>> getEntityClassImpl(String entityPackage) throws RipException {
        final String METHOD_NAME = "getEntityClassImpl";
        final String ENTITY_CLASS_SUFFIX = "Entity.class";
        final String CLASS_SUFFIX        = ".class";
        List<Class<?>> entityClasses = new ArrayList<>();

        // Package dots become slashes, e.g. a.b.model becomes a/b/model, the resource name form
        // that getResource expects.
        String path = entityPackage.replace(".", "/");

        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // The package must be visible to the context class loader, because getResource returns
        // null when it is not.
        URL url = classLoader.getResource(path);
        // A jar URL means the classes are packed, so every entry of the whole jar is scanned and
        // filtered by package.
        if         ("jar".equals(url.getProtocol())) {
            JarFile jarFile = null;
            try {
                JarURLConnection jarUrlConnection = (JarURLConnection) url.openConnection();
                jarFile = jarUrlConnection.getJarFile();
                Enumeration<JarEntry> jarEnum = jarFile.entries();
                while (jarEnum.hasMoreElements()) {
                    JarEntry jarEntry = jarEnum.nextElement();
                    String jarEntryName = jarEntry.getName();
                    // entries at the jar root belong to no package
                    int slashIndex = jarEntryName.lastIndexOf("/");
                    if (slashIndex < 0) {
                        continue;
                    }
                    // Comparing the whole package name rather than a prefix skips subpackages:
                    // a/b/model/sub/XEntity.class yields a.b.model.sub and is ignored.
                    String packageName = jarEntryName.substring(0, slashIndex).replace("/", ".");
                    if (packageName.equals(entityPackage) && jarEntryName.endsWith(ENTITY_CLASS_SUFFIX)) {
                        // Strips .class and turns slashes into dots, e.g.
                        // a/b/model/UserEntity.class gives a.b.model.UserEntity.
                        String className = jarEntryName.substring(0, jarEntryName.lastIndexOf(CLASS_SUFFIX)).replace("/", ".");
                        entityClasses.add(classLoader.loadClass(className));
                    }
               }
            } catch (Throwable th) {
                LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                throw new RipException(msg, th);
            } finally {
                // The jar is closed even after a failure; an IOException from close is only
                // logged, so it does not replace the scan result or the original exception.
                if (jarFile != null) {
                    try {
                        jarFile.close();
                    } catch (IOException e) {
                        String stackTrace = ExceptionUtils.getFullStackTrace(e);
                        LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                        logger.put(METHOD_NAME, msg);
                    }
                }
            }
        } else if ("file".equals(url.getProtocol())) {
            // The URL is converted through its URI so that escapes such as %20 are decoded
            // before the directory is listed.
            File file;
            try {
                file = new File(url.toURI());
            } catch (URISyntaxException e) {
                LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                throw new RipException(msg, e);
            }
            // File.list returns null when the path is not a readable directory, which gives an
            // empty result; its order is unspecified, so the order of the list is too.
            String[] files = file.list();
            if (files != null) {
                for (String f : files) {
                    File target = new File(file, f);
                    // Only regular files count, so subdirectories, and with them subpackages, are
                    // skipped as in the jar branch.
                    if (target.isFile()) {
                        String className = target.getName();
                        if (className.endsWith(ENTITY_CLASS_SUFFIX)) {
                            // Cuts the name at the first .class, e.g. UserEntity.class in package
                            // a.b.model gives a.b.model.UserEntity.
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
            // Any other protocol cannot be listed here, so it is logged for maintenance and
            // reported as an unexpected error.
            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Unexpected protocol:" + url.getProtocol());
            logger.put(METHOD_NAME, logMsg);
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg);
        }
        return entityClasses;
    }
}
