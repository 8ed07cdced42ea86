package com.elbelio.hscs.focus.rip.rest.version.external.enums;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;

import java.util.EnumMap;
import java.util.Map;

/**
 * Storage OS releases, each with the first DKC microcode version of the release per storage series
 * ("XX-YY-ZZ/BB", compared by StorageUtil.isSupportedMicroVersion). A series without an entry has no
 * such release.
 */
public enum DkcMicroVersionEnum {

    /** SVOS 7.4. */
    SVOS_V_7_4(new Object[][] {
        {StorageSeries.HM800, "83-05-00/00"}
    }),

    /** SVOS 8.3. */
    SVOS_V_8_3(new Object[][] {
        {StorageSeries.R800, "80-06-00/00"},
        {StorageSeries.HM850, "88-03-00/00"}
    });

    /** First version of the release per series. */
    private final Map<StorageSeries, String> versions = new EnumMap<>(StorageSeries.class);

    /**
     * Each row must be {StorageSeries, String}; any other type fails with ClassCastException when
     * the enum is first loaded. A series listed twice keeps its last version.
     */
    private DkcMicroVersionEnum(Object[][] seriesVersions) {
        for (Object[] seriesVersion : seriesVersions) {
            versions.put((StorageSeries) seriesVersion[0], (String) seriesVersion[1]);
        }
    }

    /**
     * @param storageSeries the storage series
     * @return the first DKC microcode version of this release for the series, or null when the
     *         series has no such release
     */
    public String getVersion(StorageSeries storageSeries) {
        // Null for a series not listed in this release's table.
        return versions.get(storageSeries);
    }
}
