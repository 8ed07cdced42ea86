/*
 * Keeps one shared instance that tracks the connected GUMs, picks which GUM callers should use,
 * and tells registered listeners when the master GUM changes. The constructor starts a
 * GumManagerThread, which repeatedly calls giveNotice to swap in a fresh GUM map under
 * gumInfoLocker, then reads getMasterGum. When that thread sees a different master,
 * notifyMasterGumChange starts a daemon thread. That thread runs handleMasterGumChange, which fans
 * the event out to every listener on a fixed thread pool and logs any listener failures.
 * initialize must run before getInstance.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.IStorageEventListener;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.listener.GumEvent;
import com.elbelio.hscs.focus.rip.dmn.listener.EventType;
import com.elbelio.hscs.focus.rip.dmn.listener.StorageEventContent;
import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;
import com.elbelio.hscs.focus.rip.fw.base.PropertyUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * This class supports an element management of connected GUM and notice information update to
 * GumManagerThread.
 *
 */
public class GumManager implements IGumManager {

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(GumManager.class);

  /**
   * One minute, in milliseconds, passed to GumManagerThread as the sleep between refreshes.
   */
  private static final long POLLING_INTERVAL = 60000L;

  private final GumManagerThread checkThread;

  /**
   * Only updateAllGumInfo replaces this map, and it swaps the whole map under gumInfoLocker. It
   * stays null until the first refresh returns a map.
   */
  private static Map<String, GumInfo> allGumInfo;

  private final Object gumInfoLocker = new Object();
  private final Object masterGumChangeLocker = new Object();
  /**
   * Guarded by masterGumChangeLocker; true while one thread is delivering a master-change event.
   */
  private boolean isMasterGumChanging = false;

  private final ExecutorService eventNotifyThreadPool;

  private final StorageEntity storageEntity;

  /**
   * Shared by all EventNotifier tasks built in handleMasterGumChange; each registered listener
   * gets every later master-change event.
   */
  private static List<IStorageEventListener> listeners;

  private static boolean isInitialized = false;

  private static GumManager instance;

  /**
   * Constructor.<br>
   * Create an instance and start a GumManagerThread
   *
   * @param storage An instance of Storage entity
   */
  private GumManager(StorageEntity storage) {
    this.storageEntity = storage;
    listeners = new ArrayList<IStorageEventListener>();
    // Sizes the listener notification pool from the gumManager.eventNotifyThreads property.
    int eventNotifyThreads = PropertyUtil.getPropertyAsInt(2, 32, "gumManager.eventNotifyThreads", 1);
    this.eventNotifyThreadPool = Executors.newFixedThreadPool(eventNotifyThreads, new DaemonThreadFactory());
    this.checkThread = new GumManagerThread(POLLING_INTERVAL, storageEntity, this);
    // The polling thread is started before initialize assigns instance, so it works through the
    // reference passed as its callback rather than getInstance.
    this.checkThread.start();
  }

  public synchronized static GumManager getInstance() {
    if (!isInitialized) {
      // Any call before initialize fails here instead of returning null.
      throw new IllegalStateException("GumManager is not initialized.");
    }
    return instance;
  }

  public synchronized static void initialize(StorageEntity storage) {
    // Later calls are ignored, so the storage passed to them is discarded and only one polling
    // thread is ever started.
    if (!isInitialized) {
      GumManager.instance = new GumManager(storage);
      isInitialized = true;

    }
  }

  @Override
  public GumInfo getGum() throws RestException {
    return getMasterGum();
  }

  /**
   * Select a GUM: the master GUM if present, otherwise the first GUM that can access the master,
   * otherwise a GUM whose Salamander is ready.
   */
  @Override
  public GumInfo getMasterGum() throws RestException {
    GumInfo result = null;

    boolean mstAccFlag = false;

    synchronized (this.gumInfoLocker) {
      if (GumManager.allGumInfo != null) {
        // Picks by priority: a GUM that can reach the master and is itself master ends the search;
        // otherwise the first GUM that can reach the master wins; otherwise any Salamander-ready
        // GUM. For example, with values A (cannot reach master, ready), B (can reach, not master),
        // C (master) in that order, A is taken first, B replaces it, and C replaces B and stops
        // the loop.
        for (GumInfo gumInfo : GumManager.allGumInfo.values()) {
          if (gumInfo.canAccessMasterGum()) {
            if (gumInfo.isMasterGum()) {
              result = gumInfo;
              break;
            } else if (!mstAccFlag) {
              mstAccFlag = true;
              result = gumInfo;
            }
          } else {
            // A ready GUM is kept only if nothing was picked yet, so it never displaces a GUM that
            // can reach the master.
            if (null == result && gumInfo.isSalamanderReady()) {
              result = gumInfo;
            }
          }
        }
      }
    }

    // No GUM matched, or no refresh has produced a map yet; callers get HTTP 503.
    if (result == null) {
      LogMsg errorMsg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
      throw new RestException(503, errorMsg);
    }
    return result;
  }


  @Override
  public void giveNotice() {
    this.updateAllGumInfo();
  }

  public void registerListener(IStorageEventListener listener) {
    listeners.add(listener);
  }



  @Override
  public List<GumInfo> getAllGumInfo() {
    // Returns null before the first successful refresh, otherwise a read-only copy of the current
    // values taken at call time.
    return (GumManager.allGumInfo == null) ? null
        : Collections.unmodifiableList(new ArrayList<GumInfo>(
            GumManager.allGumInfo.values()));
  }
  private void updateAllGumInfo() {
    // The thread returns null when the GUM list could not be read, which keeps the previous map.
    // It returns the same old map when nothing changed.
    Map<String, GumInfo> newAllGumInfo =
        this.checkThread.updateAllGumInfo(GumManager.allGumInfo);
    if (newAllGumInfo != null) {
      synchronized (this.gumInfoLocker) {
        GumManager.allGumInfo = newAllGumInfo;
      }
    }
  }

  private void handleMasterGumChange(GumInfo oldGumInfo, GumInfo newGumInfo) throws RestException {
    final String METHOD_NAME = "handleMasterGumChange";
    // check and set whether "isMasterGumChanging" is true / false.
    // It ensures only one thread has permission that handle master-gum-change.
    synchronized (this.masterGumChangeLocker) {
      // A change event that arrives while another is being delivered is dropped, not queued.
      if (this.isMasterGumChanging) {
        return;
      } else {
        this.isMasterGumChanging = true;
      }
    }

    try {
      // The thread that has permission is in below.

      if (listeners.isEmpty()) {
        // No listeners means no work, but the finally block still clears the flag.
        return;
      }

      if (null != newGumInfo) {
        // Listeners receive only the new master; oldGumInfo is not part of the event.
        GumEvent event = new GumEvent(EventType.CHANGING_MASTER_GUM, this.storageEntity, newGumInfo);
        List<Callable<NotificationResult>> tasks = new ArrayList<Callable<NotificationResult>>();
        for (IStorageEventListener listener : listeners) {
          tasks.add(new EventNotifier(listener, event));
        }

        try {
          // invokeAll blocks until every listener task has finished, so this handler returns only
          // after all listeners ran.
          List<Future<NotificationResult>> results = this.eventNotifyThreadPool.invokeAll(tasks);
          for (Future<NotificationResult> future : results) {
            NotificationResult result = future.get();
            // EventNotifier catches every Throwable itself, so listener failures arrive here as
            // unsuccessful results rather than as ExecutionException.
            if (null != result && !result.isSuccess()) {
              Throwable t = result.getException();
              LogMsg msg;
              if(t instanceof RipException){
                msg =((RipException) t).getMsg();
              }else{
                msg = RipMessage.get().TRACE_MAINTENANCE_WARN(t.getMessage());
              }
              logger.putTrace(METHOD_NAME, msg);
            }
          }
        } catch (InterruptedException | ExecutionException e) {
          // An interrupt or execution failure stops checking the remaining results; it is logged,
          // not rethrown.
          logger.putTrace(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_WARN(e.getMessage()));
        }
      }

    } finally {
      synchronized (this.masterGumChangeLocker) {
        // Cleared under the same lock so the next change event can be handled.
        this.isMasterGumChanging = false;
      }
    }
  }

  @Override
  public void notifyMasterGumChange(GumInfo oldGumInfo, GumInfo newGumInfo) {
    final String METHOD_NAME = "notifyMasterGumChange";
    // Runs the listener fan-out on its own daemon thread so the polling loop is not held up while
    // listeners run.
    new GumChangeHandleThread(this, oldGumInfo, newGumInfo).start();
  }



  /**
   * Daemon thread that runs a single handleMasterGumChange call and logs anything it throws, since
   * nothing else would catch it.
   */
  private static class GumChangeHandleThread extends Thread {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GumChangeHandleThread.class);
    private final GumInfo oldGumInfo;
    private final GumInfo newGumInfo;
    private final GumManager callback;


    public GumChangeHandleThread(GumManager callback, final GumInfo oldGumInfo,
        final GumInfo newGumInfo) {
      super();
      this.callback = callback;
      this.oldGumInfo = oldGumInfo;
      this.newGumInfo = newGumInfo;
      this.setDaemon(true);
    }

    @Override
    public void run() {
      try {
        this.callback.handleMasterGumChange(this.oldGumInfo, this.newGumInfo);
      } catch (Throwable t) {
        if (t instanceof RipException) {
          logger.putTrace("run", ((RipException) t).getMsg());
        } else {
          logger.putTrace("run", RipMessage.get().TRACE_MAINTENANCE_WARN(t.getMessage()));
        }
      }
    }
  }

  /**
   * Outcome of one listener call: success with a null exception, or failure carrying the Throwable
   * the listener threw.
   */
  static class NotificationResult {
    private boolean isSuccess;
    private Throwable exception;

    NotificationResult(boolean isSuccess, Throwable exception) {
      super();
      this.isSuccess = isSuccess;
      this.exception = exception;
    }

    public boolean isSuccess() {
      return isSuccess;
    }

    public void setResult(boolean isSuccess) {
      this.isSuccess = isSuccess;
    }

    public Throwable getException() {
      return exception;
    }

    public void setException(Throwable exception) {
      this.exception = exception;
    }
  }

  static class EventNotifier implements Callable<NotificationResult> {
    private final IStorageEventListener listener;
    private StorageEventContent event;
    private boolean isFinish = false;
    private NotificationResult result;


    public EventNotifier(IStorageEventListener listener, StorageEventContent event) {
      this.listener = listener;
      this.event = event;
    }

    @Override
    public NotificationResult call() {
      try {
        // Any Throwable from the listener becomes a failed result, so one listener cannot break
        // invokeAll for the others.
        this.listener.perform(this.event);
        this.result = new NotificationResult(true, null);
      } catch (Throwable t) {
        this.result = new NotificationResult(false, t);
      }
      this.isFinish = true;
      return this.result;
    }

    public boolean isFinish() {
      return isFinish;
    }

    public NotificationResult getResult() {
      return result;
    }
  }
}
