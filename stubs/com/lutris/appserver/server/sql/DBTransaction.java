// Stand-in for the persistence framework that CounterDO was written against: a transaction on one logical
// database. Inserts, updates and deletes are kept and written at commit().
package com.lutris.appserver.server.sql;

import com.lutris.dods.builder.generator.dataobject.GenericDO;

import java.sql.SQLException;

public interface DBTransaction {
    String getDatabaseName();

    void setDatabaseName(String name);

    void insert(GenericDO object) throws SQLException;

    void update(GenericDO object) throws SQLException;

    void delete(GenericDO object) throws SQLException;

    /** Runs the object's locking statement now, and again at commit. */
    void lockDO(GenericDO object) throws SQLException;

    void commit() throws SQLException;

    void rollback() throws SQLException;

    void release();

    DBQuery createQuery() throws SQLException;
}
