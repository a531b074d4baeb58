// Stand-in for the persistence framework that CounterDO was written against: the base of the data
// objects. The oid and version live in the data struct that get_Data() gives; each constructor
// leaves one behind through the subclass's set_OId.
package com.lutris.dods.builder.generator.dataobject;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManager;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.dods.builder.generator.query.DataObjectException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;

import org.enhydra.dods.DODS;
import org.enhydra.dods.cache.DataStruct;

public abstract class GenericDO {
    protected static boolean versioning = true;
    protected DataStruct originalData;
    protected boolean dirty;
    protected boolean persistent;
    /** Whether the last markNewValue changed its column. */
    protected boolean colChanged;

    /** A new object, with a new id from the default database: unsaved and dirty. */
    protected GenericDO(boolean is_view) throws ObjectIdException, DatabaseManagerException {
        DatabaseManager manager = DODS.getDatabaseManager();
        set_OId(manager.findLogicalDatabase(manager.getDefaultDB()).allocateObjectId());
        dirty = true;
    }

    protected GenericDO(ObjectId id) {
        set_OId(id);
    }

    protected GenericDO(ResultSet rs) throws SQLException {
        set_OId(new ObjectId(rs.getBigDecimal(get_OIdColumnName())));
    }

    public abstract Object get_Data();

    protected abstract void set_OId(ObjectId id);

    public abstract String get_CacheHandle() throws DatabaseManagerException;

    public abstract PreparedStatement getInsertStatement(DBConnection conn) throws SQLException;

    public abstract PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException;

    public abstract PreparedStatement getDeleteStatement(DBConnection conn) throws SQLException;

    public abstract void executeLockingStatement(DBConnection conn) throws SQLException;

    public int get_Version() {
        return ((DataStruct) get_Data()).get_Version();
    }

    public void set_Version(int version) {
        ((DataStruct) get_Data()).set_Version(version);
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void markClean() {
        dirty = false;
    }

    protected void markNewValue() {
        dirty = true;
    }

    /** Returns the new value; a value other than the current one marks its column changed. */
    protected <T> T markNewValue(T current, T value) {
        colChanged = !Objects.equals(current, value);
        if (colChanged) dirty = true;
        return value;
    }

    /** As markNewValue(current, value); a value longer than maxLength is refused. */
    protected String markNewValue(String current, String value, int column, int maxLength, boolean notUsingOId)
            throws DataObjectException {
        if (value != null && value.length() > maxLength) {
            throw new DataObjectException("The value of column " + column + " is longer than " + maxLength);
        }
        return markNewValue(current, value);
    }

    protected void makeIdentical(GenericDO orig) {
        persistent = orig.persistent;
        dirty = orig.dirty;
    }

    public void executeInsert(DBConnection conn) throws SQLException {
        conn.executeUpdate(getInsertStatement(conn), "insert");
    }

    public void executeUpdate(DBConnection conn) throws SQLException {
        conn.executeUpdate(getUpdateStatement(conn), "update");
    }

    public void executeDelete(DBConnection conn) throws SQLException {
        conn.executeUpdate(getDeleteStatement(conn), "delete");
    }

    public void finalizeInsert(boolean success) {
        if (success) {
            persistent = true;
            dirty = false;
        }
    }

    public void finalizeUpdate(boolean success) {
        if (success) dirty = false;
    }

    /** Once its row is deleted the object's data is unsaved again, so an undelete writes it anew. */
    public void finalizeDelete(boolean success) {
        if (success) dirty = true;
    }

    protected void setPrepStmtParam_String(PreparedStatement stmt, int[] param, String value) throws SQLException {
        if (value == null) stmt.setNull(param[0]++, Types.VARCHAR);
        else stmt.setString(param[0]++, value);
    }

    protected void setPrepStmtParam_java_math_BigDecimal(PreparedStatement stmt, int[] param, BigDecimal value)
            throws SQLException {
        if (value == null) stmt.setNull(param[0]++, Types.DECIMAL);
        else stmt.setBigDecimal(param[0]++, value);
    }

    protected void setPrepStmtParam_BigDecimal(PreparedStatement stmt, int[] param, BigDecimal value)
            throws SQLException {
        setPrepStmtParam_java_math_BigDecimal(stmt, param, value);
    }

    protected void setPrepStmtParam_int(PreparedStatement stmt, int[] param, int value) throws SQLException {
        stmt.setInt(param[0]++, value);
    }

    public static String get_OIdColumnName() {
        return "oid";
    }

    public static String get_versionColumnName() {
        return "version";
    }

    public static String get_primaryKeyName() {
        return get_OIdColumnName();
    }

    protected static void printMsg(int level, String message) {
        DODS.getLogChannel().write(level, message);
    }

    /** Puts the object into the transaction's cache under its cache handle; nothing without one. */
    protected static void addToTransactionCache(GenericDO object, DBTransaction trans) {
        if (trans == null) return;
        try {
            _tr_(trans).getTransactionCache().getCacheContent().put(object.get_CacheHandle(), object);
        } catch (DatabaseManagerException e) {
            printMsg(3, "No cache handle: " + e.getMessage());
        }
    }

    protected static CachedDBTransaction _tr_(DBTransaction trans) {
        return (CachedDBTransaction) trans;
    }

    public String toString(int indentCount) {
        return "persistent=" + persistent + ", dirty=" + dirty;
    }
}
