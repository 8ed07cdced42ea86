package com.elbelio.hscs.focus.rip.dmn.version;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The version of this REST API server: read from version.properties in the work directory when
 * the installation has one, else from the version.properties shipped with the server.
 */
public class VersionEnv {

    /** Name of the version file. */
    static final String VERSION_FILE_NAME = "version.properties";

    /** Key of the API version. */
    static final String KEY_API_VERSION = "apiVersion";

    private final String apiVersion;

    /**
     * @param workDir the work directory of the REST API server
     */
    public VersionEnv(File workDir) {
        Properties properties = new Properties();
        File file = new File(workDir, VERSION_FILE_NAME);
        // A regular file in the work directory wins over the shipped one. The resource name has no
        // leading slash, so it is looked up in this class's package.
        try (InputStream in = file.isFile() ? new FileInputStream(file)
                : VersionEnv.class.getResourceAsStream(VERSION_FILE_NAME)) {
            // getResourceAsStream gives null when there is no such resource. The properties then
            // stay empty and the version is null.
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            // An unreadable file leaves the version unknown (null).
        }
        // A file without the key also leaves the version null.
        this.apiVersion = properties.getProperty(KEY_API_VERSION);
    }

    /**
     * @return the API version, such as "1.0.0"; null when it is not known
     */
    public String getApiVersion() {
        return apiVersion;
    }
}
