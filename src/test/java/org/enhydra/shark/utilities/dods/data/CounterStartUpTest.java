/*
 * Starts the framework with an initial query and a size of 2 for the SHKCounters cache, then
 * checks that CounterDO's cache holds only rows that match the query, at most two of them, and
 * that each can be reached by its handle.
 */
package org.enhydra.shark.utilities.dods.data;

import static org.enhydra.shark.utilities.dods.data.Counters.CACHE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.enhydra.dods.cache.DataStruct;
import org.junit.jupiter.api.Test;

/** CounterDO's start-up fills the cache by the initial query, within its size. */
class CounterStartUpTest {
    @Test
    void startUpPreloadsTheRowsOfTheInitialQueryWithinItsSize() throws Exception {
        // Both keys are appended to the shipped counters.conf under the
        // DatabaseManager.DB.counters.SHKCounters.cache. prefix before DODS starts.
        Counters.settings(CACHE + "initialQueryCache = name LIKE 'pre%'", CACHE + "initialDSCacheSize = 2");
        // Three names match 'pre%' against a size of 2, and one does not, so the assertions below
        // check both the filter and the cap.
        for (String name : new String[] {"pre1", "pre2", "pre3", "other"}) {
            Counters.execute("INSERT INTO SHKCounters VALUES (?, 1, NEXT VALUE FOR objectid_seq, 0)", name);
        }

        List<DataStruct> cached = new ArrayList<>(CounterDO.cache.getCacheContent().values());
        assertEquals(2, cached.size());
        for (DataStruct struct : cached) {
            CounterDataStruct counter = (CounterDataStruct) struct;
            assertTrue(counter.getName().startsWith("pre"), counter.getName());
            String handle = counter.get_OId().toString();
            // The cache key is "counters.SHKCounters." plus the oid, and assertSame requires the
            // very struct held in the cache.
            assertSame(counter, CounterDO.findCachedObjectByHandle("counters.SHKCounters." + handle));
            assertEquals(counter.getName(), CounterDO.createExisting(handle).getName());
        }
    }
}
