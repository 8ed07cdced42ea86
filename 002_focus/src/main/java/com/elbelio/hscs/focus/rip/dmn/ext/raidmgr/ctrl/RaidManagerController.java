/*
 * Starts the RAID manager layer and forwards calls to it. init first shuts down, with a small pool
 * of batch threads, each instance in the configured ID range whose config type is self, and
 * deletes its config. It then builds the ChannelManager and schedules a periodic refresh on a
 * single-threaded scheduler. Every other public method forwards to that ChannelManager, which is
 * assigned only in init, so init must run before any of them. The refresh task reads all storage
 * entities from the database and hands them to the channel manager, logging any failure rather
 * than rethrowing it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.BatchExecutor;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.ChannelManager;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.IRaidManagerRemoteClient;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class RaidManagerController
{
    /**
     * Upper bound on parallel threads used to shut instances down during init.
     */
    private static final int MAX_THREAD_FOR_INIT = 4;

    private RaidManagerEnv env;

    private DatabaseController db;

    private ChannelManager channelManager;

    /**
     * A single-threaded scheduler, so one refresh run never overlaps the next.
     */
    private ScheduledExecutorService refreshScheduler;

    private InstanceRefresher refresher;

    public RaidManagerController(RaidManagerEnv env, DatabaseController db)
    {
        this.env = env;
        this.db = db;
    }

    public void init(IRaidManagerRemoteClient client) throws RipException
    {
        RaidManagerContext context = new RaidManagerContext(env, db, client);
        BatchExecutor thread = new BatchExecutor();
        // The range is inclusive at both ends; if begin exceeds end, no task is queued.
        for (int id = env.getHorcmInstIdBegin(); id <= env
                .getHorcmInstIdEnd(); id++)
        {
            thread.addTask(new TerminateTask(context, id));
        }
        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        // Runs the queued shutdown tasks with at most four threads before the channel manager is
        // created.
        thread.invoke(MAX_THREAD_FOR_INIT, msg);

        // channelManager is assigned only here, so every forwarding method below needs init to
        // have run first, or it fails with a NullPointerException.
        channelManager = new ChannelManager(context);

        refreshScheduler = Executors
                .newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        refresher = new InstanceRefresher();
        // The delay is in minutes, matching the unit passed to scheduleAtFixedRate below.
        long initialDelay = TimeUtil.getRoutineInitialDelay(
                context.getEnv().getRefreshingTime(), true);
        // postpone the first refresh by one day (in minutes)
        initialDelay += 1440L;
        // The refreshing period is multiplied by 60 to give minutes, so a period of 24 gives one
        // run every 1440 minutes.
        refreshScheduler.scheduleAtFixedRate(refresher, initialDelay,
                context.getEnv().getRefreshingPeriod() * 60L,
                TimeUnit.MINUTES);
    }

    public void pool() throws RipException
    {
        channelManager.pool();
    }

    public void changeInstanceCommunicationMode(StorageEntity storage)
            throws RipException
    {
        channelManager.changeInstanceCommunicationMode(storage);
    }

    public Map<Long, List<RaidManagerInstance>> getInstancePool()
    {
        return channelManager.getInstancePool();
    }

    /**
     * Shuts down one instance ID whose HORCM config type reports self, then deletes its config;
     * instances of other types are left untouched.
     */
    private static class TerminateTask implements BatchExecutor.ITask
    {
        private RaidManagerContext context;
        private int instanceId;

        public TerminateTask(RaidManagerContext context, int instanceId)
        {
            this.context = context;
            this.instanceId = instanceId;
        }

        @Override
        public void execute() throws ProcessInvocationException
        {
            final int id = instanceId;
            final RaidManagerEnv env = context.getEnv();
            HorcmConfigType type = context.readHorcmConfigType(id);
            if (type.isSelf())
            {
                String commandName;
                // The shutdown command is a shell script on Linux and an executable on every other
                // OS, resolved against the exe directory.
                if (SystemUtils.IS_OS_LINUX)
                {
                    commandName = "horcmshutdown.sh";
                }
                else
                {
                    commandName = "horcmshutdown.exe";
                }
                final String cmd = new File(env.getExeDir(), commandName)
                        .getAbsolutePath();
                // Runs the command with the instance ID as its only argument, using the configured
                // encoding, working directory and timeout.
                CliExecutor.execute(new ICli()
                {
                    @Override
                    public String getEncoding()
                    {
                        return env.getExeEncoding();
                    }

                    @Override
                    public File getDir()
                    {
                        return env.getExeDir();
                    }

                    @Override
                    public List<String> getCommandLines()
                    {
                        return Arrays.asList(cmd, Integer.toString(id));
                    }

                    @Override
                    public Map<String, String> getAdditionalEnvs()
                    {
                        return null;
                    }

                    @Override
                    public int getTimeout()
                    {
                        return env.getExecMaxTime();
                    }
                });
                // Reached only when the shutdown call returns; if CliExecutor throws, the config
                // is kept and the exception passes to the batch executor.
                context.deleteHorcmConfig(id);
            }
        }

    }

    public int createSelfInstanceForRemoteServer(RemotePairInstanceDef def,
            int remotePort) throws RipException
    {
        return channelManager.getRemotePairInstanceController()
                .createSelfInstanceForRemoteServer(def, remotePort);
    }

    public void destorySelfInstanceForRemoteServer(RemotePairInstanceDef def,
            int selfPort) throws ProcessInvocationException
    {
        channelManager.getRemotePairInstanceController()
                .destorySelfInstanceForRemoteServer(def, selfPort);
    }

    public LocalPairChannel openLocalPairChannel(LocalPairInstanceDef def,
            Authentication auth) throws RipException
    {
        return this.channelManager.openLocalPairChannel(def, auth);
    }

    public RemotePairChannel openRemotePairChannel(RemotePairInstanceDef def,
            Authentication selfAuth, Credential remoteCredit)
            throws RipException
    {
        return this.channelManager.openRemotePairChannel(def, selfAuth,
                remoteCredit);
    }

    public IChannel openGeneralChannel(Authentication auth) throws RipException
    {
        return this.channelManager.openGeneralChannel(auth);
    }

    /**
     * @param vdkcSerialNumber VDKCのシリアル
     * @param auth 認証情報
     * @return IChannel
     * @throws RipException
     */
    public IChannel openVdkcGeneralChannel(int vdkcSerialNumber,
            Authentication auth) throws RipException
    {
        return this.channelManager.openVdkcChannel(vdkcSerialNumber, auth);
    }

    /**
     * @param vdkcSerialNumber VDKCのシリアル
     * @param auth 認証情報
     * @return IChannel
     * @throws RipException
     */
    public IChannel openGeneralChannel(Integer vdkcSerialNumber,
            Authentication auth) throws RipException
    {
        // A null serial picks the general channel; any other value is unboxed and opens a channel
        // for that VDKC.
        if (vdkcSerialNumber == null)
        {
            return openGeneralChannel(auth);
        }

        return openVdkcGeneralChannel(vdkcSerialNumber, auth);
    }

    public void close() throws ProcessInvocationException
    {
        this.channelManager.close();
    }

    public void startInstances(StorageEntity storage) throws RipException
    {
        this.channelManager.startInstances(storage);
    }

    public void stopInstances(StorageEntity storage) throws RipException
    {
        this.channelManager.stopInstances(storage);
    }

    /**
     * An inner class rather than a static one, so it reads the controller's db and channelManager
     * fields.
     */
    private class InstanceRefresher implements Runnable
    {
        private ICommonLogger loggerInstanceRefresher = CommonLoggerFactory
                .getLogger(InstanceRefresher.class);

        @Override
        public void run()
        {
            final String METHOD_NAME = "run";
            // try-with-resources closes the accessor whatever the outcome.
            try (EntityAccessor<StorageEntity> ea =
                    db.openAccessor(StorageEntity.class))
            {
                List<StorageEntity> entityAll = ea.find();
                channelManager.refreshInstances(entityAll);
            }
            catch (DbException ex)
            {
                this.loggerInstanceRefresher.put(METHOD_NAME, ex.getMsg());
            }
            catch (Throwable t)
            {
                // Logs the full stack trace first, then the generic unexpected-error message.
                String stackTrace = ExceptionUtils.getFullStackTrace(t);
                LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                this.loggerInstanceRefresher.put(METHOD_NAME, stcTrcMsg);
                LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                this.loggerInstanceRefresher.put(METHOD_NAME, msg);
            }
            finally
            {
                // Ends the method log on every path, including after a caught failure.
                this.loggerInstanceRefresher.endMethod(METHOD_NAME);
            }
        }
    }
}
