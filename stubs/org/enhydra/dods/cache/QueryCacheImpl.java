// Stand-in for the persistence framework that CounterDO was written against: the default cache.
// It caches no query results; an entry made invisible is not found until it is made visible.
package org.enhydra.dods.cache;

import java.util.HashSet;
import java.util.Set;

public class QueryCacheImpl extends DataStructCache implements QueryCache {
    private final Set<String> invisible = new HashSet<>();

    public DataStructCache newInstance() {
        return new QueryCacheImpl();
    }

    public void makeVisible(String handle) {
        invisible.remove(handle);
    }

    public void makeInvisible(String handle) {
        invisible.add(handle);
    }

    public DataStruct getDataStructByHandle(String handle) {
        return invisible.contains(handle) ? null : super.getDataStructByHandle(handle);
    }
}
