// Stand-in for the persistence framework that CounterDO was written against: a table's settings, from the
// DB.<database>.<table> section under the getters' names; defaults where absent.
package org.enhydra.dods.cache;

import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.sql.ResultSet;

public class TableConfiguration {
    private final boolean readOnly;
    private final boolean lazyLoading;
    private final int objectIdentityType;
    private final int fullCacheCountLimit;
    private final int initCachesResultSetType;
    private final int initCachesResultSetConcurrency;

    TableConfiguration(Config config) throws ConfigException {
        readOnly = config.getBoolean("readOnly", false);
        lazyLoading = config.getBoolean("lazyLoading", false);
        objectIdentityType = config.getInt("objectIdentityType", 1);
        fullCacheCountLimit = config.getInt("fullCacheCountLimit", -1);
        initCachesResultSetType = config.getInt("initCachesResultSetType", ResultSet.TYPE_FORWARD_ONLY);
        initCachesResultSetConcurrency = config.getInt("initCachesResultSetConcurrency", ResultSet.CONCUR_READ_ONLY);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isLazyLoading() {
        return lazyLoading;
    }

    /** 1: the data object writes its oid; 2: the database generates it. */
    public int getObjectIdentityType() {
        return objectIdentityType;
    }

    /** 0: never cache the whole table; n > 0: only below n rows; negative: always. */
    public int getFullCacheCountLimit() {
        return fullCacheCountLimit;
    }

    public int getInitCachesResultSetType() {
        return initCachesResultSetType;
    }

    public int getInitCachesResultSetConcurrency() {
        return initCachesResultSetConcurrency;
    }
}
