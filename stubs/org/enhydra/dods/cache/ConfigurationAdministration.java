// Stand-in for the persistence framework that CounterDO was written against: a cache's configuration.
package org.enhydra.dods.cache;

public interface ConfigurationAdministration {
    TableConfiguration getTableConfiguration();

    /** 0: the data structs; 1, 2, 3: the simple, complex and multi-join query caches. */
    CacheAdministration getCacheAdministration(int which);

    boolean isDisabled();
}
