// Stand-in for the persistence framework that CounterDO was written against: changes a cache's settings at run time.
package org.enhydra.dods.cache;

public class UpdateConfigurationAdministration {
    public static CacheAdministration setMaxCacheSize(CacheAdministration administration, int size) {
        administration.maxCacheSize = size;
        return administration;
    }

    public static DataStructCache setAsynchLoadPriority(DataStructCache cache, int priority) {
        cache.asynchLoadPriority = priority;
        return cache;
    }
}
