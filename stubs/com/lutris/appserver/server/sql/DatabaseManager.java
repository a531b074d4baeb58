// Stand-in for the persistence framework that CounterDO was written against: the logical databases, and transactions and queries on them.
package com.lutris.appserver.server.sql;

import com.lutris.appserver.server.sql.standard.StandardLogicalDatabase;
import com.lutris.util.Config;

import java.sql.SQLException;

public interface DatabaseManager {
    /** The "DatabaseManager." section of the settings. */
    Config getConfig();

    String getDefaultDB();

    StandardLogicalDatabase findLogicalDatabase(String name) throws DatabaseManagerException;

    DBTransaction createTransaction(String name) throws DatabaseManagerException, SQLException;

    DBQuery createQuery(String name) throws DatabaseManagerException, SQLException;
}
