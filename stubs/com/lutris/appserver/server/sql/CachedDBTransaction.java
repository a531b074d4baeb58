// Stand-in for the persistence framework that CounterDO was written against: the transaction, on a connection of
// its own, with a cache of the data objects that it holds. Writes are kept in order, once each, and
// run at commit(), followed by the objects' finalize calls (with false after a failed commit,
// which rolls back).
package com.lutris.appserver.server.sql;

import com.lutris.dods.builder.generator.dataobject.GenericDO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedDBTransaction implements DBTransaction {
    private record Write(char kind, GenericDO object) {
    }

    private String databaseName;
    private final Connection connection;
    private final ExtendedDBConnection dbConnection;
    private final List<Write> writes = new ArrayList<>();
    private final List<GenericDO> locked = new ArrayList<>();
    private final TransactionCache transactionCache = new TransactionCache();
    private boolean released;

    public CachedDBTransaction(String databaseName, Connection connection) {
        this.databaseName = databaseName;
        this.connection = connection;
        this.dbConnection = new ExtendedDBConnection(connection);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String name) {
        databaseName = name;
    }

    private void keep(char kind, GenericDO object) {
        Write write = new Write(kind, object);
        if (!writes.contains(write)) writes.add(write);
    }

    /** An insert of a DO whose delete is still pending here takes that delete back. */
    public void insert(GenericDO object) {
        writes.remove(new Write('d', object));
        keep('i', object);
    }

    public void update(GenericDO object) {
        keep('u', object);
    }

    public void delete(GenericDO object) {
        keep('d', object);
    }

    public void lockDO(GenericDO object) throws SQLException {
        if (!locked.contains(object)) locked.add(object);
        object.executeLockingStatement(dbConnection);
    }

    public void commit() throws SQLException {
        try {
            for (GenericDO object : locked) object.executeLockingStatement(dbConnection);
            for (Write write : writes) {
                switch (write.kind) {
                    case 'i' -> write.object.executeInsert(dbConnection);
                    case 'u' -> write.object.executeUpdate(dbConnection);
                    default -> write.object.executeDelete(dbConnection);
                }
            }
            connection.commit();
        } catch (SQLException e) {
            rollback();
            throw e;
        }
        finish(true);
    }

    public void rollback() throws SQLException {
        connection.rollback();
        finish(false);
    }

    private void finish(boolean success) {
        List<Write> done = new ArrayList<>(writes);
        writes.clear();
        locked.clear();
        for (Write write : done) {
            switch (write.kind) {
                case 'i' -> write.object.finalizeInsert(success);
                case 'u' -> write.object.finalizeUpdate(success);
                default -> write.object.finalizeDelete(success);
            }
        }
    }

    /** Closes the connection; what was not committed is rolled back. */
    public void release() {
        if (released) return;
        released = true;
        try {
            connection.rollback();
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot release a transaction", e);
        }
    }

    public DBQuery createQuery() {
        return new DBQuery(connection, false);
    }

    public TransactionCache getTransactionCache() {
        return transactionCache;
    }

    /** A cascade's deleted objects: nothing here reads them, so none are kept. */
    public void addDeletedDO(GenericDO object) {
    }

    public void resetDeletedDOs() {
    }

    /** The data objects of this transaction, by their cache handles. */
    public static class TransactionCache {
        private final Map<String, GenericDO> content = new HashMap<>();

        public GenericDO getDOByHandle(String handle) {
            return content.get(handle);
        }

        public Map<String, GenericDO> getCacheContent() {
            return content;
        }
    }
}
