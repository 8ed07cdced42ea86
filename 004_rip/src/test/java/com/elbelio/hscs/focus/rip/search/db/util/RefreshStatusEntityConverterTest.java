/*
 * Converts one RefreshStatusEntity, wrapped in a DatabaseEntities, into a SearchRefreshStatus. It
 * serializes the result with Jackson's ObjectMapper and compares the exact JSON.
 */
package com.elbelio.hscs.focus.rip.search.db.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;

/**
 * Because the expected JSON is compared as a whole string, the order of the properties is checked
 * as well as their values.
 */
public class RefreshStatusEntityConverterTest {

    @Test
    public void writesAnItemWithItsValuesAtTheTop() throws Exception {
        // Only the device id, the status and the last start time are set; every other property
        // must serialize as null.
        RefreshStatusEntity entity = new RefreshStatusEntity();
        entity.setStorageDeviceId("886000410001");
        entity.setStatus(RefreshStatusesStatus.Started);
        entity.setLastStartedTime(1000L);
        // The converter takes a list of DatabaseEntities groups; one group with one entity gives
        // one model item.
        List<SearchRefreshStatus> items = new RefreshStatusEntityConverter(SearchRefreshStatus.class, new SearchEnv())
                .toModel(Collections.singletonList(new DatabaseEntities(Collections.<DatabaseEntity>singletonList(entity))));
        // Started is written as its name, and 1000 as a JSON number without quotes.
        assertEquals("{\"storageDeviceId\":\"886000410001\",\"status\":\"Started\",\"lastStartedTime\":1000,\"lastSucceededTime\":null,\"error\":null,\"partialUpdateStartedTime\":null,"
                + "\"partialUpdateSucceededTime\":null,\"hasExecutingTask\":null}",
                new ObjectMapper().writeValueAsString(items.get(0)));
    }
}
