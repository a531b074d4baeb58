// Stand-in for the persistence framework that CounterDO was written against: one cache's size, content and
// on/off switch. A negative maximum size means no bound; past the bound the oldest entry goes.
package org.enhydra.dods.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class CacheAdministration {
    int maxCacheSize;
    private boolean disabled;
    final Map<String, DataStruct> content = new LinkedHashMap<>() {
        protected boolean removeEldestEntry(Map.Entry<String, DataStruct> eldest) {
            return maxCacheSize >= 0 && size() > maxCacheSize;
        }
    };

    CacheAdministration(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public int getCacheSize() {
        return content.size();
    }

    /** Empties the cache. */
    public void refresh() {
        content.clear();
    }

    /** Empties the cache and keeps it empty until enable(). */
    public void disable() {
        disabled = true;
        content.clear();
    }

    public void enable() {
        disabled = false;
    }

    boolean isDisabled() {
        return disabled;
    }
}
