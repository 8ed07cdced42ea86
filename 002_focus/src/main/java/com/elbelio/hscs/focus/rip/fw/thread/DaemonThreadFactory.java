package com.elbelio.hscs.focus.rip.fw.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Thread factory for background executors: its threads are daemon threads, so a pending or
 * scheduled task never keeps the server process alive on shutdown.
 */
public class DaemonThreadFactory implements ThreadFactory {

	private final ThreadFactory base = Executors.defaultThreadFactory();

	@Override
	public Thread newThread(Runnable r) {
		// The default factory supplies the name, group and normal priority; only the daemon flag
		// differs.
		Thread thread = base.newThread(r);
		thread.setDaemon(true);
		return thread;
	}
}
