package com.elbelio.hscs.focus.rip.dmn.ext.mapp;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.dataimpl.DKCListManager;

/**
 * The storage device list of this management server (MApp): the storages that it manages and the
 * account that it uses for each.
 */
public class StorageDeviceListUtil {

    private StorageDeviceListUtil() {
    }

    /**
     * Sets the user and secret that the storage device list keeps for a storage.
     * @param storageDeviceId Storage device ID; characters 6 to 11 are the serial number.
     * @param userName User name.
     * @param password New secret.
     * @throws RipException when the storage is not in the list.
     */
    public static void changeStorageDeviceListSecret(String storageDeviceId, String userName, String password)
            throws RipException {
        // The ID needs at least 12 characters, with digits at positions 6 to 11. Parsing drops
        // leading zeros, so "012345" is compared as 12345.
        int serialNumber = Integer.parseInt(storageDeviceId.substring(6, 12));
        for (ManagedDKCInfo info : DKCListManager.getInstance().getManagedDKCInfoList()) {
            // List entries without a serial are skipped. The serial is trimmed and parsed, so "
            // 12345" matches 12345.
            if (info.getSerialNum() != null && Integer.parseInt(info.getSerialNum().trim()) == serialNumber) {
                info.setUser(userName);
                info.setPassword(password);
                // Only the first matching entry is updated.
                return;
            }
        }
        // Reached only when no entry has the serial.
        throw new RestException(RipMessage.get().REST_CANNOT_CHANGE_SDL_SECRET());
    }
}
