package com.elbelio.hscs.focus.rip.dmn.notification.base;

/**
 * Creates NotificationLogger instances that all write to one log file.
 */
public class NotificationLoggerFactory implements ICnLoggerFactory {

    private final String logFileName;

    /**
     * @param logFileName the log file the loggers write to
     */
    public NotificationLoggerFactory(String logFileName) {
        this.logFileName = logFileName;
    }

    @Override
    public ICnLogger generateLogger(Class<?> clazz) {
        // Each call makes a new logger. All of them share the one file name given at construction.
        return new NotificationLogger(logFileName, clazz);
    }
}
