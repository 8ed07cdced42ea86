/*
 * Exercises PairConstUtil's static helpers directly, with no job or handler around them. A
 * RestConfig is installed once before any test. A small helper builds the RestQuery that the
 * response-name and action-template helpers read, carrying the storage vendor and the request's
 * action name.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The replication type names, the defaults of a request, the generated device group names, the
 * object IDs and the RAID Manager value rules of the copy pair handlers.
 */
public class PairConstUtilTest {

    /**
     * Puts a RestConfig with a default RestEnv into RestConfigHolder once, before any
     * PairConstUtil call in this class.
     */
    @BeforeClass
    public static void setUpConfig() {
        RestConfig config = new RestConfig();
        config.setRestEnv(new RestEnv());
        RestConfigHolder.init(config);
    }

    @Test
    public void replicationTypeNamesOfBothRowsMapToTheirNumbers() {
        assertEquals(Integer.valueOf(0), PairConstUtil.getLocalReplicationTypeInteger("SI"));
        assertEquals(Integer.valueOf(1), PairConstUtil.getRemoteReplicationTypeInteger("TC"));
        assertEquals(Integer.valueOf(2), PairConstUtil.getRemoteReplicationTypeInteger("UR"));
        assertEquals(Integer.valueOf(3), PairConstUtil.getRemoteReplicationTypeInteger("GAD"));
        // GAD and HA are two names for the same remote type, 3.
        assertEquals(Integer.valueOf(3), PairConstUtil.getRemoteReplicationTypeInteger("HA"));
        // a local name is no remote type and the other way round; unknown names and null map to null
        assertNull(PairConstUtil.getRemoteReplicationTypeInteger("SI"));
        assertNull(PairConstUtil.getLocalReplicationTypeInteger("TC"));
        // The lookup is case-sensitive: "tc" does not match "TC".
        assertNull(PairConstUtil.getRemoteReplicationTypeInteger("tc"));
        assertNull(PairConstUtil.getRemoteReplicationTypeInteger(null));
    }

    @Test
    public void responseNamesFollowTheVendorOfTheStorage() {
        RemotePair sync = new RemotePair();
        sync.setReplicationTypeInteger(1);
        RemotePair unknown = new RemotePair();
        List<RemotePair> pairs = Arrays.asList(sync, unknown);

        // With vendor HITACHI_JP, type 1 becomes "TC" and the integer is cleared to null. A pair
        // with no integer gets no name.
        PairConstUtil.changeRemoteReplicationTypeIntegerToString(pairs, query(VendorType.HITACHI_JP, null));
        assertEquals("TC", sync.getReplicationType());
        assertNull(sync.getReplicationTypeInteger());
        assertNull(unknown.getReplicationType());

        LocalPair local = new LocalPair();
        local.setReplicationTypeInteger(0);
        // The vendor changes the name: under HP_JP, local type 0 is reported as "BC".
        PairConstUtil.changeLocalReplicationTypeIntegerToString(Arrays.asList(local), query(VendorType.HP_JP, null));
        assertEquals("BC", local.getReplicationType());
    }

    @Test
    public void actionTemplateItemsDependOnTheActionAndTheTypeOfThePairs() {
        RemotePair gad = new RemotePair();
        gad.setReplicationTypeInteger(3);
        // For a GAD pair (type 3), split offers replicationType and svolOperationMode. Resync
        // offers doSwapSvol instead of svolOperationMode.
        String[] split = PairConstUtil.createActionTemplateAttribute(Arrays.asList(gad), query(null, "split"));
        assertArrayEquals(new String[] { "replicationType", "svolOperationMode" }, split);
        String[] resync = PairConstUtil.createActionTemplateAttribute(Arrays.asList(gad), query(null, "resync"));
        assertTrue(Arrays.asList(resync).contains("doSwapSvol"));
        assertFalse(Arrays.asList(resync).contains("svolOperationMode"));
        // pairs of no known type offer the replication type only
        assertArrayEquals(new String[] { "replicationType" },
                PairConstUtil.createActionTemplateAttribute(Arrays.asList(new RemotePair()), query(null, "split")));
    }

    @Test
    public void deviceGroupNamesAreGeneratedOnlyWhenOmitted() {
        // A given device group name is kept. An omitted one is the copy group name plus "_P" when
        // the flag is true and "_S" when it is false. With no copy group name there is nothing to
        // build from, so the result is null.
        assertEquals("DG1", PairConstUtil.chkAndCreateDeviceGroupName("DG1", "CG", true));
        assertEquals("CG_P", PairConstUtil.chkAndCreateDeviceGroupName(null, "CG", true));
        assertEquals("CG_S", PairConstUtil.chkAndCreateDeviceGroupName(null, "CG", false));
        assertNull(PairConstUtil.chkAndCreateDeviceGroupName(null, null, false));
    }

    @Test
    public void initDataFillsTheOmittedFlagsAndDeviceGroups() {
        RemotePair pair = new RemotePair();
        pair.setCopyGroupName("CG");
        pair.setRemoteDeviceGroupName("RDG");
        pair.setDoSwapSvol(Boolean.TRUE);
        // Only omitted values are filled. The local device group becomes "CG_P", while the given
        // remote name and doSwapSvol stay as set. doSwapPvol and isConsistencyGroup default to
        // false and doInitialCopy to true.
        PairConstUtil.initDataRemotePair(pair);
        assertEquals("CG_P", pair.getLocalDeviceGroupName());
        assertEquals("RDG", pair.getRemoteDeviceGroupName());
        assertEquals(Boolean.TRUE, pair.getDoSwapSvol());
        assertEquals(Boolean.FALSE, pair.getDoSwapPvol());
        assertEquals(Boolean.FALSE, pair.getIsConsistencyGroup());
        assertEquals(Boolean.TRUE, pair.getDoInitialCopy());

        LocalPair local = PairConstUtil.initDataLocalPair(new LocalPair());
        assertEquals(Boolean.FALSE, local.getQuickMode());
        assertEquals(Boolean.FALSE, local.getForceSplit());
        // No copy group name was set, so no P-VOL device group name can be generated and it stays
        // null.
        assertNull(local.getPvolDeviceGroupName());
    }

    @Test
    public void objectIdsJoinTheKeysAndNeedAllOfThem() throws Exception {
        RemotePair pair = new RemotePair();
        pair.setRemoteStorageDeviceId("800000012345");
        pair.setCopyGroupName("CG");
        pair.setLocalDeviceGroupName("LDG");
        pair.setRemoteDeviceGroupName("RDG");
        pair.setCopyPairName("P1");
        // The keys are joined with commas in a fixed order: storage ID, copy group, local group,
        // remote group. The pair ID adds the pair name as a fifth key.
        assertEquals("800000012345,CG,LDG,RDG", PairConstUtil.makeObjectIdForRemoteCopyGroup(pair));
        assertEquals("800000012345,CG,LDG,RDG,P1", PairConstUtil.makeObjectIdForRemoteCopyPair(pair));

        LocalPair local = new LocalPair();
        local.setCopyGroupName("CG");
        local.setPvolDeviceGroupName("CG_P");
        try {
            // The S-VOL device group name is left unset, so building the ID fails with status 500
            // rather than joining a null.
            PairConstUtil.makeObjectIdForLocalCopyGroup(local);
            fail("an object ID without the S-VOL device group");
        } catch (RestException e) {
            assertEquals(500, e.getStatusCode());
        }
    }

    @Test
    public void cliValuesWithoutValueAreNull() {
        // Leading blanks are trimmed (" 12" gives 12). The CLI placeholder "-", an empty string
        // and non-numeric text all give null.
        assertEquals(Integer.valueOf(12), PairConstUtil.editIntegerItem(" 12"));
        assertNull(PairConstUtil.editIntegerItem("-"));
        assertNull(PairConstUtil.editIntegerItem(""));
        assertNull(PairConstUtil.editIntegerItem("abc"));
        // "-" counts as blank, but a value that merely contains a dash, such as "P-VOL", does not.
        assertFalse(PairConstUtil.isCliStringNotBlank("-"));
        assertTrue(PairConstUtil.isCliStringNotBlank("P-VOL"));
    }

    @Test
    public void shortWaitsCoverTheWholeTimeout() {
        assertEquals(120000, PairConstUtil.getTimeout_ms(120));
        assertEquals(50, PairConstUtil.getTimeout_s(50000));
        // The count rounds up and is at least 1: 120000/50000 = 2.4 gives 3, 100000/50000 = 2
        // gives 2, and a timeout of 0 still gives 1.
        assertEquals(3, PairConstUtil.getWaitStatusRetryCount(120000, 50000));
        assertEquals(2, PairConstUtil.getWaitStatusRetryCount(100000, 50000));
        assertEquals(1, PairConstUtil.getWaitStatusRetryCount(0, 50000));
    }

    /**
     * Either argument may be null. The vendor-dependent and action-dependent helpers each read
     * only the part they need.
     */
    private static RestQuery query(VendorType vendorType, String actionName) {
        RestQuery query = new RestQuery();
        StorageEntity storage = new StorageEntity();
        storage.setVendorType(vendorType);
        query.setStorage(storage);
        RequestData requestData = new RequestData();
        requestData.setActionName(actionName);
        query.setRequestData(requestData);
        return query;
    }
}
