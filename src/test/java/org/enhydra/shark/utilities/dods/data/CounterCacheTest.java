/*
 * Tests the shared cache of SHKCounters: filling it by the initial query within its size caps,
 * full caching against lazy loading, dropping and refreshing entries, rereading a changed row,
 * switching caching off and on with disk persistence, and statistics. Rows row0 to row2, with
 * numbers 0 to 2, are created once. Each test starts DODS with its own extra settings lines.
 */
package org.enhydra.shark.utilities.dods.data;

import static org.enhydra.shark.utilities.dods.data.Counters.CACHE;
import static org.enhydra.shark.utilities.dods.data.Counters.TABLE;
import static org.enhydra.shark.utilities.dods.data.Counters.create;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.enhydra.dods.statistics.Statistics;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shared cache and its refresh, caching off and on, statistics. */
class CounterCacheTest {
    private static final String ALL = CACHE + "initialQueryCache = *";
    /**
     * Limits the initial query to the three rows made by createRows, so rows that other tests add
     * under other names never enter the cache.
     */
    private static final String ROWS_ONLY = CACHE + "initialQueryCache = name LIKE 'row%'";
    private static final String LAZY = TABLE + "lazyLoading = true";
    private static final int ROWS = 3;
    private static String[] handles = new String[ROWS];

    @BeforeAll
    static void createRows() throws Exception {
        Counters.start();
        for (int i = 0; i < ROWS; i++) handles[i] = create("row" + i, i).get_Handle();
    }

    /**
     * Restarting after each test keeps one test's settings, such as a cache cap or lazy loading,
     * from reaching the next.
     */
    @AfterEach
    void shippedSettings() throws Exception {
        Counters.start();
    }

    private static Set<String> cached() {
        return new HashSet<>(CounterDO.cache.getCacheContent().keySet());
    }

    private static String cacheHandle(int row) {
        return "counters.SHKCounters." + handles[row];
    }

    @Test
    void refreshCacheFillsTheCacheByTheInitialQueryWithinItsSizes() throws Exception {
        Counters.start(ROWS_ONLY);
        CounterDO.refreshCache();
        assertEquals(Set.of(cacheHandle(0), cacheHandle(1), cacheHandle(2)), cached());

        // The numbers are 0, 1 and 2, so the added the_number >= 1 drops row0 and leaves rows 1
        // and 2.
        Counters.start(CACHE + "initialQueryCache = name LIKE 'row%' AND the_number >= 1");
        CounterDO.refreshCache();
        assertEquals(Set.of(cacheHandle(1), cacheHandle(2)), cached());

        Counters.start(ALL, CACHE + "maxCacheSize = 2");
        CounterDO.refreshCache();
        assertEquals(2, cached().size());
        // With maxCacheSize 3 and initialDSCacheSize 1, the refresh keeps only one entry.
        Counters.start(ALL, CACHE + "maxCacheSize = 3", CACHE + "initialDSCacheSize = 1");
        CounterDO.refreshCache();
        assertEquals(1, cached().size());
    }

    /** The lazy loads counted by finding a row after refreshCache under these settings. */
    private static int lazyLoadsWith(String... lines) throws Exception {
        // Callers expect 1 where row0 has to be loaded lazily after the refresh, and 0 where full
        // caching already holds it.
        Counters.start(lines);
        CounterDO.refreshCache();
        CounterDO.ceInternal(handles[0]);
        return CounterDO.get_statistics().getLazyLoadingNum();
    }

    @Test
    void theFullCacheCountLimitDecidesFullCaching() throws Exception {
        // rows is the table's row count at this point, and full caching needs the count below the
        // limit. With 5 rows, a limit of 6 gives no lazy load and a limit of 5 gives one. A limit
        // of 0 gives one lazy load and -1 gives none.
        int rows = new CounterQuery(null).getCount();
        assertEquals(1, lazyLoadsWith(LAZY, ALL, TABLE + "fullCacheCountLimit = 0"));
        assertEquals(0, lazyLoadsWith(LAZY, ALL, TABLE + "fullCacheCountLimit = " + (rows + 1)));
        assertEquals(1, lazyLoadsWith(LAZY, ALL, TABLE + "fullCacheCountLimit = " + rows));
        assertEquals(0, lazyLoadsWith(LAZY, ALL, TABLE + "fullCacheCountLimit = -1"));
        assertEquals(1, lazyLoadsWith(LAZY, ALL, CACHE + "maxCacheSize = 10"));
    }

    @Test
    void lazyLoadingLoadsAFoundRowAtItsFirstGetter() throws Exception {
        Counters.start(LAZY);
        CounterDO.refreshStatistics();
        // Dropping row0 from the cache sends the find to the table, where lazy loading leaves the
        // DO unloaded and counts one lazy load.
        CounterDO.removeFromCache("counters", handles[0]);
        CounterDO found = CounterDO.createExisting(handles[0]);
        assertFalse(found.isLoaded());
        assertEquals(1, CounterDO.get_statistics().getLazyLoadingNum());

        // The row is changed behind the DO. The first getter reads the row only now, so it returns
        // the new name.
        Counters.execute("UPDATE SHKCounters SET name = 'after the find' WHERE oid = ?", new BigDecimal(handles[0]));
        assertEquals("after the find", found.getName());
        assertTrue(found.isLoaded());
        // Restores row0's name so that name LIKE 'row%' matches it again in later tests.
        Counters.execute("UPDATE SHKCounters SET name = 'row0' WHERE oid = ?", new BigDecimal(handles[0]));
    }

    @Test
    void removeEvictAndRefreshWhereDropExactlyTheMatchingRows() throws Exception {
        Counters.start(ROWS_ONLY);
        CounterDO.refreshCache();
        CounterDO.removeFromCache("counters", handles[0]);
        assertEquals(Set.of(cacheHandle(1), cacheHandle(2)), cached());

        CounterDO.evict("counters", new String[] {handles[1]});
        assertEquals(Set.of(cacheHandle(2)), cached());
        CounterDO.evict(new CounterDataStruct[] {CounterDO.findCachedObjectByHandle(cacheHandle(2))});
        assertEquals(Set.of(), cached());

        CounterDO.refreshCache();
        CounterDO.createExisting(handles[0]).evict();
        assertEquals(ROWS, cached().size());
        // After the refresh refills all three rows, the condition matches row1 by name and row2 by
        // number 2, so only row0 stays.
        CounterDO.refresh("name = 'row1' OR the_number = 2");
        assertEquals(Set.of(cacheHandle(0)), cached());
    }

    @Test
    void refreshReloadAndDumpReadTheRowAgain() throws Exception {
        CounterDO counter = CounterDO.createExisting(create("shown", 1).get_Handle());
        String shown = "shown";
        // Each pass changes the name in the table and checks that the DO still shows the name it
        // last read. It then rereads the row by one of five calls, and shown carries the new name
        // into the next pass.
        for (String name : new String[] {"refreshed", "refreshed all", "reloaded", "reload", "dumped"}) {
            Counters.execute("UPDATE SHKCounters SET name = ? WHERE oid = ?", name, new BigDecimal(counter.get_Handle()));
            assertEquals(shown, counter.getName());
            switch (name) {
                case "refreshed" -> counter.refresh();
                case "refreshed all" -> CounterDO.refresh(new CounterDO[] {counter});
                case "reloaded" -> counter.reloadData();
                case "reload" -> counter.reload();
                default -> counter.dumpData(false);
            }
            assertEquals(name, counter.getName());
            shown = name;
        }
    }

    @Test
    void cachingOffSavesAndEmptiesTheCacheAndOnLoadsItBack(@TempDir Path root) throws Exception {
        Counters.start("DatabaseManager.CachePersistenceRoot = " + root, "DatabaseManager.CachePersistenceOnDisableCaching = true");
        create("cached", 1);
        Set<String> before = cached();
        CounterDO.disableCaching();
        assertEquals(Set.of(), cached());
        // A row created while caching is off stays uncached, and enableCaching restores exactly
        // the earlier set without it.
        assertNull(CounterDO.findCachedObjectByHandle(create("while off", 1).get_CacheHandle()));
        CounterDO.enableCaching();
        assertEquals(before, cached());

        CounterDO.saveCaches();
        // Refreshing the first cache administration empties the cache, so the entries that return
        // come from what saveCaches stored under root.
        CounterDO.getConfigurationAdministration().getCacheAdministration(0).refresh();
        assertEquals(Set.of(), cached());
        CounterDO.loadCaches();
        assertEquals(before, cached());

        // Under initialQueryCache = * and without the persistence lines, enabling caching again
        // fills the cache with every row of the table.
        Counters.start(ALL);
        CounterDO.disableCaching();
        CounterDO.enableCaching();
        assertEquals(new CounterQuery(null).getCount(), cached().size());
    }

    @Test
    void statisticsCountTheWritesAndLazyLoadsUntilRefreshed() throws Exception {
        Counters.start(LAZY);
        CounterDO.refreshStatistics();
        CounterDO counter = create("counted", 1);
        counter.setThe_number(BigDecimal.TEN);
        counter.save();
        CounterDO.createExisting(counter.get_Handle());
        // The create, the changed save, the lazy find and the delete each add one to their own
        // count.
        counter.delete();
        Statistics statistics = CounterDO.get_statistics();
        assertArrayEquals(new int[] {1, 1, 1, 1}, new int[] {statistics.getInsertNum(), statistics.getUpdateNum(),
            statistics.getDeleteNum(), statistics.getLazyLoadingNum()});

        // The same Statistics object now reads zeros, so refreshStatistics resets it in place.
        CounterDO.refreshStatistics();
        assertArrayEquals(new int[] {0, 0, 0, 0}, new int[] {statistics.getInsertNum(), statistics.getUpdateNum(),
            statistics.getDeleteNum(), statistics.getLazyLoadingNum()});
    }
}
