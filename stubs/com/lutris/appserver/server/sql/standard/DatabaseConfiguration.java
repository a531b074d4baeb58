// Stand-in for the persistence framework that CounterDO was written against: the settings of one logical
// database, read under the getters' names (AutoSave, TransactionCheck, ...); false or null where absent.
package com.lutris.appserver.server.sql.standard;

import com.lutris.util.Config;
import com.lutris.util.ConfigException;

public class DatabaseConfiguration {
    private final Config config;

    public DatabaseConfiguration(Config config) {
        this.config = config;
    }

    public boolean getAutoSave() throws ConfigException {
        return config.getBoolean("AutoSave", false);
    }

    public boolean getAutoSaveCreateVirgin() throws ConfigException {
        return config.getBoolean("AutoSaveCreateVirgin", false);
    }

    public boolean getTransactionCheck() throws ConfigException {
        return config.getBoolean("TransactionCheck", false);
    }

    public boolean getTransactionCaches() throws ConfigException {
        return config.getBoolean("TransactionCaches", false);
    }

    public boolean getDeleteCheckVersion() throws ConfigException {
        return config.getBoolean("DeleteCheckVersion", false);
    }

    public boolean isAllReadOnly() throws ConfigException {
        return config.getBoolean("AllReadOnly", false);
    }

    public String getQueryCacheImplClass() {
        return config.getString("QueryCacheImplClass", null);
    }

    public String getXaTransactionManagerLookupName() {
        return config.getString("XaTransactionManagerLookupName", null);
    }
}
