/*
 * Builds one SupportedHostMode lazily and caches it for the whole process. On the first call, the
 * "{config}" placeholder in the host mode and host mode option paths from RestEnv is replaced with
 * a directory built from the storage's model and vendor. Each file is then read by its own loader
 * with its configured encoding, and the two lists are combined. Double-checked locking on the
 * volatile initialize flag lets later calls return the cached object without locking, and those
 * calls ignore their storage and env arguments.
 */
package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.SystemInfoStorageSystemModelDetail;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeModel;
import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeOptionModel;
import com.elbelio.hscs.focus.rip.rest.model.v1.SupportedHostMode;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SupportedHostModeHolder
 * 
 */
public class SupportedHostModeHolder {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SupportedHostModeHolder.class);

    /**
     * Only this exact token is replaced; a path without it is used as given.
     */
    private static String expandingPath = "{config}";
    /**
     * The six slots are filled in order: series, capacity type letter, model string, model class,
     * capacity type number and license info config type. With the values A, B, C, D, E and F this
     * gives "A_CONFIG/B_C/DEF/config".
     */
    private static String expandingFormat = "%s_CONFIG/%s_%s/%s%s%s/config";

    private final static SupportedHostModeHolder singleton = new SupportedHostModeHolder();

    public static SupportedHostModeHolder getInstance() {
        return singleton;
    }


    private SupportedHostMode hostMode;
    /**
     * Volatile, so a thread that sees true without taking the lock also sees the hostMode assigned
     * before the flag was set.
     */
    private volatile boolean initialize = false;


    private SupportedHostModeHolder() {
    }

    /**
     * get SupportedHostMode
     * 
     * @param storage
     * @param env
     * @return SupportedHostMode
     * @throws IOException
     */
    public SupportedHostMode getSupportedHostMode(StorageEntity storage, RestEnv env) throws IOException {

        if (!initialize) {
            synchronized (this) {
                // Checked again under the lock so only one thread loads. If loading throws
                // IOException, the flag stays false and the next call tries again.
                if (!initialize) {
                    String path = expandConfigPath(storage, env.getHostModePath());
                    String encode = env.getHostModeEncoding();
                    HostModeLoader modeLoader = new HostModeLoader(path, encode);

                    path = expandConfigPath(storage, env.getHostModeOptionPath());
                    encode = env.getHostModeOptionEncoding();
                    HostModeOptionLoader optionLoader = new HostModeOptionLoader(path, encode);

                    loadSupportedHostMode(modeLoader, optionLoader);
                    // Set only after loadSupportedHostMode has assigned hostMode, so the unlocked
                    // fast path never returns a half-built result.
                    initialize = true;
                }
            }
        }

        return hostMode;
    }


    /**
     * expand config path
     * 
     * @param storage
     * @param path
     * @return expanded path
     */
    private String expandConfigPath(StorageEntity storage, String path) {
        final String METHOD_NAME = "expandConfigPath"; //$NON-NLS-1$
        logger.beginMethod(METHOD_NAME, path);

        String result;
        // getConfigPath runs only when the placeholder is present, so a fixed path needs no
        // storage model data.
        if (path.contains(expandingPath)) {
            result = path.replace(expandingPath, getConfigPath(storage));
        } else {
            result = path;
        }

        logger.endMethod(METHOD_NAME, result);
        return result;
    }

    // model strings whose config directory is looked up under another model string
    private static final Map<String, String> convertModelStringMap = new ConcurrentHashMap<>();

    static {
        convertModelStringMap.put("S0", "S1");
    }

    /**
     * get config path.
     * 
     * @param storage
     * @return config path
     */
    private String getConfigPath(StorageEntity storage) {

        StorageModel model = storage.getModel();

        String modelString = SystemInfoStorageSystemModelDetail.findStorageModelString(model);

        // Only a model string listed as a key is swapped; every other string passes through as
        // found.
        if (convertModelStringMap.containsKey(modelString)) {
            modelString = convertModelStringMap.get(modelString);

        }

        // The capacity type supplies two values, a letter and a number, in separate slots, and the
        // vendor type fills the last slot.
        String configSubDir = String.format(expandingFormat, model.getSeries().getStorageSeries(),
                model.getCapacityType().getCapacityTypeLetter(), modelString, model.getModelClass(),
                model.getCapacityType().getCapacityTypeNumber(), storage.getVendorType().getLicenseInfoConfigType());

        return configSubDir;
    }


    /**
     * load SupportedHostMode
     * 
     * @param modeLoader
     * @param optionLoader
     * @throws IOException
     */
    private void loadSupportedHostMode(HostModeLoader modeLoader, HostModeOptionLoader optionLoader) throws IOException {

        // Both lists are read before hostMode is assigned, so if either loader throws, hostMode
        // keeps its earlier value.
        List<HostModeModel> modes = modeLoader.getHostModes();
        List<HostModeOptionModel> options = optionLoader.getHostModeOptions();

        hostMode = new SupportedHostMode(modes, options);
    }


}
