// Stand-in for the persistence framework that CounterDO was written against: the database manager. Its databases are the
// ones that DatabaseManager.Databases[] lists (comma-separated), each with DatabaseManager.DB.<name>.*
// settings; DatabaseManager.DefaultDatabase names the default, else the first listed.
package com.lutris.appserver.server.sql;

import com.lutris.appserver.server.sql.standard.StandardLogicalDatabase;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandardDatabaseManager implements DatabaseManager {
    private final Config config;
    private final Map<String, StandardLogicalDatabase> databases = new LinkedHashMap<>();
    private final String defaultDB;
    private final DatabaseManagerConfiguration configuration;

    public StandardDatabaseManager(Config config) throws ConfigException {
        this.config = config;
        for (String name : config.getString("Databases[]", "").split(",")) {
            name = name.trim();
            if (!name.isEmpty()) databases.put(name, new StandardLogicalDatabase(config.getSection("DB." + name)));
        }
        if (databases.isEmpty()) throw new ConfigException("DatabaseManager.Databases[] lists no database");
        defaultDB = config.getString("DefaultDatabase", databases.keySet().iterator().next());
        configuration = new DatabaseManagerConfiguration(config.getString("CachePersistenceRoot", null),
                config.getBoolean("CachePersistenceOnDisableCaching", false));
    }

    public Config getConfig() {
        return config;
    }

    public String getDefaultDB() {
        return defaultDB;
    }

    public StandardLogicalDatabase findLogicalDatabase(String name) throws DatabaseManagerException {
        StandardLogicalDatabase database = databases.get(name);
        if (database == null) throw new DatabaseManagerException("Unknown logical database: " + name);
        return database;
    }

    public DBTransaction createTransaction(String name) throws DatabaseManagerException, SQLException {
        return new CachedDBTransaction(name, findLogicalDatabase(name).getConnection());
    }

    public DBQuery createQuery(String name) throws DatabaseManagerException, SQLException {
        return new DBQuery(findLogicalDatabase(name).getConnection(), true);
    }

    public DatabaseManagerConfiguration getDatabaseManagerConfiguration() {
        return configuration;
    }

    /** Where caches are saved, and whether disabling caching saves them first. */
    public static class DatabaseManagerConfiguration {
        private final String cachePersistenceRoot;
        private final boolean cachePersistenceOnDisableCaching;

        DatabaseManagerConfiguration(String cachePersistenceRoot, boolean cachePersistenceOnDisableCaching) {
            this.cachePersistenceRoot = cachePersistenceRoot;
            this.cachePersistenceOnDisableCaching = cachePersistenceOnDisableCaching;
        }

        public String getCachePersistenceRoot() {
            return cachePersistenceRoot;
        }

        public boolean isCachePersistenceOnDisableCaching() {
            return cachePersistenceOnDisableCaching;
        }
    }
}
