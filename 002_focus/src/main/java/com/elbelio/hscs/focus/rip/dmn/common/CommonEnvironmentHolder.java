package com.elbelio.hscs.focus.rip.dmn.common;

/**
 * Holds the one CommonEnvironment of this server. EnvParser creates it at startup, before any
 * other part reads the environment; getInstance returns null until then.
 */
public class CommonEnvironmentHolder {

    /** The one instance. */
    private static CommonEnvironmentHolder instance = null;

    /** The environment held. */
    private final CommonEnvironment env;

    private CommonEnvironmentHolder(CommonEnvironment env) {
        this.env = env;
    }

    /**
     * Creates the instance that holds env; a later call replaces it.
     *
     * @param env the common environment
     * @return the instance
     */
    public synchronized static CommonEnvironmentHolder createInstance(CommonEnvironment env) {
        // Callers that kept the earlier holder still see its environment after a replacement.
        instance = new CommonEnvironmentHolder(env);
        return instance;
    }

    /**
     * Returns null until createInstance has been called.
     *
     * @return the instance
     */
    public synchronized static CommonEnvironmentHolder getInstance() {
        // Synchronized together with createInstance, so a thread reading here sees a holder set by
        // another thread.
        return instance;
    }

    /**
     * @return the common environment
     */
    public CommonEnvironment getEnv() {
        // env is final, so one holder always returns the same environment.
        return env;
    }
}
