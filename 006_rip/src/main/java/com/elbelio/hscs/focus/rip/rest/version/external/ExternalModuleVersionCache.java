package com.elbelio.hscs.focus.rip.rest.version.external;

import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;
import com.elbelio.hscs.focus.rip.rest.version.external.enums.ExternalModuleVersionEnum;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per storage (device ID), the versions of the modules outside this server that were last
 * read from the storage, so that a function can be checked against them without asking the
 * storage each time. A refresh of the storage's data updates the cache.
 */
public class ExternalModuleVersionCache {

    private static final ExternalModuleVersionCache INSTANCE = new ExternalModuleVersionCache();

    /** Versions per device ID and module. */
    private final Map<String, Map<ExternalModuleVersionEnum, String>> cache = new ConcurrentHashMap<>();

    private ExternalModuleVersionCache() {
    }

    public static ExternalModuleVersionCache getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the module's version from the storage of auth and keeps it.
     *
     * @param rip the server context
     * @param auth the user and storage
     * @param module the module
     * @throws RipException when the version can't be read
     */
    public void updateCacheVersion(RipManagerContext rip, Authentication auth, ExternalModuleVersionEnum module)
            throws RipException {
        String version;
        // The version is read before the cache is touched, so a failed read leaves the earlier
        // kept version in place.
        switch (module) {
            case DKC_MICRO_VERSION:
                // The channel is closed before the version is stored, even when the read throws.
                try (IChannel channel = DmnUtil.openGeneralChannel(rip, auth)) {
                    version = StorageDeviceUtil.getDkcMicroVersion(channel);
                }
                break;
            default:
                // A module with no reader here is rejected rather than cached.
                throw new IllegalArgumentException(String.valueOf(module));
        }
        String devId = auth.getStorage().getDevId();
        // One EnumMap per device ID. computeIfAbsent on the ConcurrentHashMap gives two concurrent
        // callers the same map.
        Map<ExternalModuleVersionEnum, String> versions =
                cache.computeIfAbsent(devId, k -> new EnumMap<>(ExternalModuleVersionEnum.class));
        // EnumMap is not thread-safe, so every read and write locks on the map itself.
        synchronized (versions) {
            if (version == null) {
                // A null version removes the kept one instead of storing null.
                versions.remove(module);
            } else {
                versions.put(module, version);
            }
        }
    }

    /**
     * Whether the kept version of the storage's module is the given version or newer.
     *
     * @param devId the storage's device ID
     * @param module the module
     * @param supportedVersion the first supported version
     * @return true when the kept version is supportedVersion or newer; false when none is kept
     * @throws RipException when the check can't be made
     */
    public boolean checkCacheSupportedVersion(String devId, ExternalModuleVersionEnum module, String supportedVersion)
            throws RipException {
        Map<ExternalModuleVersionEnum, String> versions = cache.get(devId);
        if (versions == null) {
            // No version was ever kept for this device, so the function counts as unsupported.
            return false;
        }
        String version;
        synchronized (versions) {
            version = versions.get(module);
        }
        // version is null when the module was never read or its last read gave none;
        // isSupportedMicroVersion decides that case.
        return StorageUtil.isSupportedMicroVersion(version, supportedVersion);
    }
}
