// Stand-in for the persistence framework that CounterDO was written against: the shared cache of a
// table's data structs, by handle "database.table.oid", with its settings read from the
// DB.<database>.<table> and DB.<database>.<table>.cache sections; defaults where absent.
package org.enhydra.dods.cache;

import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.util.Map;

import org.enhydra.dods.exceptions.CacheObjectException;
import org.enhydra.dods.statistics.Statistics;

public abstract class DataStructCache implements ConfigurationAdministration {
    private final CacheAdministration[] administrations = {
        new CacheAdministration(-1), new CacheAdministration(0), new CacheAdministration(0), new CacheAdministration(0)};
    private final Map<String, DataStruct> structs = administrations[0].content;
    private final Statistics statistics = new Statistics();
    private TableConfiguration tableConfiguration;
    private String initialQueryCache;
    private int initialDSCacheSize;
    private int initialCacheFetchSize;
    private int queryTimeoutCacheInit;
    private int queryTimeLimitCacheInit;
    private int maxExecuteTimeCacheInit;
    private int synchLoadRowCountLimit;
    private int simpleCacheRowCountLimit;
    int asynchLoadPriority;
    private boolean full;

    public abstract DataStructCache newInstance();

    /** Reads the settings; a missing section (null) leaves every setting at its default. */
    public void readConfiguration(Config tableConfig, Config cacheConfig, String database) throws CacheObjectException {
        Config none = new Config(Map.of());
        Config cache = cacheConfig == null ? none : cacheConfig;
        try {
            tableConfiguration = new TableConfiguration(tableConfig == null ? none : tableConfig);
            administrations[0].maxCacheSize = cache.getInt("maxCacheSize", -1);
            initialQueryCache = cache.getString("initialQueryCache", null);
            initialDSCacheSize = cache.getInt("initialDSCacheSize", 0);
            initialCacheFetchSize = cache.getInt("initialCacheFetchSize", 0);
            queryTimeoutCacheInit = cache.getInt("queryTimeoutCacheInit", 0);
            queryTimeLimitCacheInit = cache.getInt("queryTimeLimitCacheInit", 0);
            maxExecuteTimeCacheInit = cache.getInt("maxExecuteTimeCacheInit", 0);
            synchLoadRowCountLimit = cache.getInt("synchLoadRowCountLimit", 0);
            simpleCacheRowCountLimit = cache.getInt("simpleCacheRowCountLimit", 0);
            asynchLoadPriority = cache.getInt("asynchLoadPriority", -1);
        } catch (ConfigException e) {
            throw new CacheObjectException("Cache settings of " + database + ": " + e.getMessage());
        }
        checkFull();
    }

    /** Whether the cache is set to hold the whole table: no size bound and the initial query "*". */
    public boolean isFull() {
        return full;
    }

    public void checkFull() {
        full = administrations[0].maxCacheSize < 0 && "*".equals(initialQueryCache);
    }

    public void addDataStruct(DataStruct struct) {
        if (!isDisabled()) structs.put(struct.get_CacheHandle(), struct);
    }

    /** Puts the struct in place of the one of its handle; gives what the cache then holds. */
    public DataStruct updateDataStruct(DataStruct struct) {
        addDataStruct(struct);
        return structs.get(struct.get_CacheHandle());
    }

    public DataStruct deleteDataStruct(DataStruct struct) {
        return removeDataStruct(struct);
    }

    public DataStruct removeDataStruct(String handle) {
        return structs.remove(handle);
    }

    public DataStruct removeDataStruct(DataStruct struct) {
        return removeDataStruct(struct.get_CacheHandle());
    }

    public DataStruct getDataStructByHandle(String handle) {
        return structs.get(handle);
    }

    public Map<String, DataStruct> getCacheContent() {
        return structs;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void refreshStatistics() {
        statistics.clear();
    }

    public TableConfiguration getTableConfiguration() {
        return tableConfiguration;
    }

    public CacheAdministration getCacheAdministration(int which) {
        return administrations[which];
    }

    public boolean isDisabled() {
        return administrations[0].isDisabled();
    }

    public String getInitialQueryCache() {
        return initialQueryCache;
    }

    public int getInitialDSCacheSize() {
        return initialDSCacheSize;
    }

    public int getInitialCacheFetchSize() {
        return initialCacheFetchSize;
    }

    public int getQueryTimeoutCacheInit() {
        return queryTimeoutCacheInit;
    }

    public int getQueryTimeLimitCacheInit() {
        return queryTimeLimitCacheInit;
    }

    public int getMaxExecuteTimeCacheInit() {
        return maxExecuteTimeCacheInit;
    }

    public int getSynchLoadRowCountLimit() {
        return synchLoadRowCountLimit;
    }

    public int getSimpleCacheRowCountLimit() {
        return simpleCacheRowCountLimit;
    }

    /** A non-negative priority asks for the cache to be loaded asynchronously. */
    public int getAsynchLoadPriority() {
        return asynchLoadPriority;
    }
}
