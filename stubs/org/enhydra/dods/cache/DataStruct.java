// Stand-in for the persistence framework that CounterDO was written against: the members that every table's
// data struct has: its oid, version and database, whether its columns are still unread, and the
// readOnly flag that the shared cache asks for. The cache keys structs by their handles.
package org.enhydra.dods.cache;

import com.lutris.appserver.server.sql.ObjectId;

import java.io.Serializable;

public abstract class DataStruct implements Serializable, Cloneable {
    public boolean readOnly;
    private final String tableName;
    private ObjectId oid;
    private int version;
    private String database;
    private boolean empty = true;

    protected DataStruct(String tableName) {
        this.tableName = tableName;
    }

    public ObjectId get_OId() {
        return oid;
    }

    public void set_OId(ObjectId oid) {
        this.oid = oid;
    }

    public int get_Version() {
        return version;
    }

    public void set_Version(int version) {
        this.version = version;
    }

    public String get_Database() {
        return database;
    }

    public void set_Database(String database) {
        this.database = database;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void set_Empty(boolean empty) {
        this.empty = empty;
    }

    /** "database.table.oid", as the data objects build cache handles. */
    public String get_CacheHandle() {
        return database + "." + tableName + "." + oid;
    }
}
