/*
 * Rebuilds the search database for one storage. Three Callables collect LDEV, port and iSCSI data
 * over RAID Manager channels on a three-thread pool. When all of them succeed, each entity
 * register class in a fixed list is built reflectively with the collected data and writes its
 * entities, and relation cleanup follows. A lazily created singleton holds the search context, so
 * createRefreshDatabase must run before getInstance returns non-null. Failures from the tasks, the
 * registers or reflection are rethrown as SearchException; when a task failed with a RipException,
 * its own message is kept.
 */
package com.elbelio.hscs.focus.rip.search.refresh;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.hostgroup.HostGroupEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.iscsi.HostIscsiEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.iscsi.IscsiEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.ldev.LdevEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.lun.LunEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.port.PortEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.wwn.HostWwnEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.wwn.WwnEntityRegister;
import com.elbelio.hscs.focus.rip.search.enums.InternalRefreshStatus;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;
import com.elbelio.hscs.focus.rip.search.remove.RemoveDatabase;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Instances come only from createRefreshDatabase; the context given on the first call is kept, and
 * the arguments of later calls are ignored.
 */
public class RefreshDatabase {

  /** Logger */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(RefreshDatabase.class);

  /** Singleton instance of this class */
  private static RefreshDatabase instance = null;

  /**
   * The context is shared by every refresh and passed to each collecting task and each entity
   * register.
   */
  private SearchRipManagerContext srip;

  /**
   * Creates a singleton instance of this class
   *
   * @param srip Search rip manager context
   * @return Singleton instance of this class
   */
  public static synchronized RefreshDatabase createRefreshDatabase(SearchRipManagerContext srip) {
    // The check runs inside a synchronized method, so concurrent first calls still create just one
    // instance.
    if (instance == null) {
      instance = new RefreshDatabase(srip);
    }
    return instance;
  }

  /**
   * Gets the singleton instance of this class
   *
   * @return singleton instance of this class
   */
  public static RefreshDatabase getInstance() {
    // This is not synchronized and returns null until createRefreshDatabase has been called once.
    return instance;
  }

  /**
   * Constructor
   *
   * @param srip Search rip manager context
   */
  private RefreshDatabase(SearchRipManagerContext srip) {
    this.srip = srip;
  }

  /**
   * List of entity register class
   */
  private static List<Class<? extends EntityRegister<? extends DatabaseEntity>>> entityRegisterClass =
      new ArrayList<Class<? extends EntityRegister<? extends DatabaseEntity>>>() {
        {
          // Registers run in this list order during each refresh, with LDEVs first and host iSCSI
          // entries last.
          add(LdevEntityRegister.class);
          add(PortEntityRegister.class);
          add(HostGroupEntityRegister.class);
          add(LunEntityRegister.class);
          add(WwnEntityRegister.class);
          add(IscsiEntityRegister.class);
          add(HostWwnEntityRegister.class);
          add(HostIscsiEntityRegister.class);
        }
      };

  /**
   * Refresh database
   *
   * @param auth Authentication
   * @throws SearchException Search exception
   */
  public void refresh(Authentication auth) throws SearchException {
    final String METHOD_NAME = "refresh"; // NOSONAR
    // The log entry reads auth.getStorage() and auth.getUserId(), so the storage in auth must be
    // non-null before anything else runs.
    logger.beginMethod(METHOD_NAME, "storageDeviceId=" + auth.getStorage().getDevId(), "userId=" + auth.getUserId());

    // futures of each task
    Future<InternalRefreshStatus> ldevFuture = null;
    // The futures are declared outside the try so the ExecutionException handler can cancel the
    // ones still running.
    Future<InternalRefreshStatus> rmFuture = null;
    Future<InternalRefreshStatus> rmiFuture = null;

    // schedule executor for 3 task (ldev, rm, rmi)
    ExecutorService executor = Executors.newScheduledThreadPool(3);
    try {
      GetRmObject getRmObject = null;
      GetRmLdevObject getRmLdevObject = null;
      GetRmiObject getRmiObject = null;
      // result of each task
      InternalRefreshStatus ldevResult = null;
      InternalRefreshStatus rmResult = null;
      InternalRefreshStatus rmiResult = null;

      // On a non-PROXY cipher path, all three tasks are submitted at once and then awaited in the
      // order ldev, rm, rmi. On the PROXY path, each task is submitted only after the previous one
      // finishes, so at most one runs at a time.
      if (!CipherPath.PROXY.toString().equalsIgnoreCase(auth.getStorage().getCipherPath())) {
        // submit ldev task
        getRmLdevObject = new GetRmLdevObject(srip, auth);
        ldevFuture = executor.submit(getRmLdevObject);

        // submit rm task
        getRmObject = new GetRmObject(srip, auth);
        rmFuture = executor.submit(getRmObject);

        // submit rmi(iscsi) task
        getRmiObject = new GetRmiObject(srip, auth);
        rmiFuture = executor.submit(getRmiObject);

        // get the result here
        ldevResult = ldevFuture.get();
        rmResult = rmFuture.get();
        rmiResult = rmiFuture.get();
      } else {
        // submit rm task
        getRmObject = new GetRmObject(srip, auth);
        // In the PROXY branch, the port task runs first, then LDEVs, then iSCSI; each get blocks
        // before the next submit.
        rmFuture = executor.submit(getRmObject);
        rmResult = rmFuture.get();

        // submit ldev task
        getRmLdevObject = new GetRmLdevObject(srip, auth);
        ldevFuture = executor.submit(getRmLdevObject);
        ldevResult = ldevFuture.get();

        // submit rmi(iscsi) task
        getRmiObject = new GetRmiObject(srip, auth);
        rmiFuture = executor.submit(getRmiObject);
        rmiResult = rmiFuture.get();
      }

      // GetRmLdevObject and GetRmObject either return Succeeded or throw, so their failures arrive
      // as ExecutionException rather than through this else branch.
      if (ldevResult == InternalRefreshStatus.Succeeded && rmResult == InternalRefreshStatus.Succeeded && rmiResult == InternalRefreshStatus.Succeeded) {
        // refresh logic
        boolean isIllegalData = false;
        // One InformationOfDevice wraps the three finished tasks and is shared by every register,
        // which reads the collected lists from it.
        InformationOfDevice rmRmiObject = new InformationOfDevice(getRmLdevObject, getRmObject, getRmiObject);
        for (Class<? extends EntityRegister<? extends DatabaseEntity>> clazz : entityRegisterClass) {
          // Each register class needs a public constructor taking (SearchRipManagerContext,
          // StorageEntity, InformationOfDevice); if it is missing, NoSuchMethodException falls to
          // the generic catch and becomes the common refresh error.
          Constructor<? extends EntityRegister<? extends DatabaseEntity>> constructor =
              clazz.getConstructor(new Class[] { SearchRipManagerContext.class, StorageEntity.class, InformationOfDevice.class });
          EntityRegister<? extends DatabaseEntity> register = constructor.newInstance(srip, auth.getStorage(), rmRmiObject);
          // An illegal-data flag does not stop the loop; every register still runs, and the flag
          // is only remembered.
          register.register();
          if (register.existIllegalData()) {
            isIllegalData = true;
          }
        }
        // Relation cleanup runs before the data-convert error is raised, so it happens even when
        // some register reported illegal data.
        RemoveDatabase.cleanupRelation(srip);
        if (isIllegalData) {
          throw new SearchException(RipMessage.get().SEARCH_STORAGE_DATA_CONVERT_ERROR());
        }
      } else {
        LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
        throw new SearchException(msg);
      }
    } catch (ExecutionException e) {
      // In the non-PROXY branch, one task can fail while others are still running; cancel(true)
      // interrupts those so they stop using their channels.
      if (ldevFuture != null && !ldevFuture.isDone()) {
        ldevFuture.cancel(true);
      }
      if (rmFuture != null && !rmFuture.isDone()) {
        rmFuture.cancel(true);
      }
      if (rmiFuture != null && !rmiFuture.isDone()) {
        rmiFuture.cancel(true);
      }

      // A RipException cause keeps its own message in the new SearchException and is not logged
      // here.
      if (e.getCause() instanceof RipException) {
        RipException ripException = (RipException) e.getCause();
        throw new SearchException(ripException.getMsg(), e);
      }

      // Any other task failure is logged with its full stack trace and reported as the common
      // refresh error.
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
      LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
      throw new SearchException(msg, e);
    } catch (Exception e) {
      // Any other exception raised in the try block, such as a reflection failure or an
      // interruption while waiting on get, is logged with its stack trace and rethrown as the
      // common refresh error.
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
      LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
      throw new SearchException(msg, e);
    } finally {
      logger.endMethod(METHOD_NAME);
      // Shutting down in finally releases the pool on every path; shutdown does not interrupt
      // tasks that are still running.
      executor.shutdown();
    }
  }

}
