package org.enhydra.shark.utilities.dods.data;

import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.enhydra.dods.DODS;

/**
 * The query of the <code>SHKCounters</code> table. It reads the table every time, never the
 * cache: the first getNextDO() runs it and makes a CounterDO of every row found, in the query's
 * transaction, or else on its logical database.
 */
public class CounterQuery {
    private final DBTransaction transaction;
    private final QueryBuilder builder = new QueryBuilder(CounterDO.table);
    private String logicalDatabase;
    private boolean unique;
    private boolean loadData;
    /**
     * Only a value above 0 is applied, so 0 caps nothing either.
     */
    private int maxRows = -1;
    private int fetchSize;
    private int cursorType = ResultSet.TYPE_FORWARD_ONLY;
    private int concurrency = ResultSet.CONCUR_READ_ONLY;
    private int queryTimeout;
    private int queryTimeLimit;
    private int maxExecuteTime;
    private Iterator<CounterDO> found;

    public CounterQuery(DBTransaction transaction) {
        this.transaction = transaction;
    }

    /** The logical database to read when there is no transaction; the DO's default without one. */
    public void setLogicalDatabase(String name) {
        logicalDatabase = name;
    }

    public void setQueryOId(ObjectId oid) {
        // The key column is compared with the oid as a number.
        builder.addWhere(CounterDO.PrimaryKey, oid.toBigDecimal());
    }

    /** More than one row found is then a NonUniqueQueryException. */
    public void requireUniqueInstance() {
        unique = true;
    }

    /** Whether the DOs are made from the rows read, or found by their oids through the caches. */
    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
    }

    /** Nothing to do: this query always reads the table. */
    public void hitDatabase() {
    }

    /** The most rows to read; -1 for no cap. */
    public void setMaxRows(int maxRows) throws NonUniqueQueryException {
        this.maxRows = maxRows;
    }

    public QueryBuilder getQueryBuilder() {
        return builder;
    }

    public void set_FetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public void set_CursorType(int type, int concurrency) {
        this.cursorType = type;
        this.concurrency = concurrency;
    }

    /** In seconds. */
    public void set_QueryTimeout(int seconds) {
        queryTimeout = seconds;
    }

    /** In milliseconds; the query is stopped at the next whole second past it. */
    public void setQueryTimeLimit(int milliseconds) {
        queryTimeLimit = milliseconds;
    }

    /** In milliseconds; a query that runs longer is logged. */
    public void setMaxExecuteTime(int milliseconds) {
        maxExecuteTime = milliseconds;
    }

    /** The next DO found, or null at the end; the first call runs the query. */
    public CounterDO getNextDO() throws SQLException, ObjectIdException, DataObjectException, NonUniqueQueryException {
        // The rows are read once into a list; rows written to the table after the first call are
        // not seen by this query.
        if (found == null) found = run().iterator();
        return found.hasNext() ? found.next() : null;
    }

    public int getCount() throws SQLException, DatabaseManagerException, NonUniqueQueryException {
        DBQuery query = open();
        try {
            // Counts under the same where as run, but ignores requireUniqueInstance and
            // setLoadData; COUNT(*) always gives exactly one row, so next() is not checked.
            ResultSet rows = execute(query, "COUNT(*)");
            rows.next();
            return rows.getInt(1);
        } finally {
            // Released even when the statement fails.
            query.release();
        }
    }

    private List<CounterDO> run() throws SQLException, ObjectIdException, DataObjectException, NonUniqueQueryException {
        List<CounterDO> objects = new ArrayList<>();
        DBQuery query = null;
        try {
            query = open();
            // Turns the table placeholder into the table name and drops the other one, so
            // "@T@_SHKCounters_@@.name" becomes "SHKCounters.name".
            ResultSet rows = execute(query, CounterDO.columnsNameString
                .replace("@T@_" + CounterDO.tableName + "_@@.", CounterDO.tableName + ".")
                .replace("@F@_" + CounterDO.tableName + "_@@.", ""));
            while (rows.next()) {
                // Checked on the second row, so zero or one row passes; zero rows make getNextDO
                // return null at once.
                if (unique && !objects.isEmpty()) {
                    throw new NonUniqueQueryException("More than one " + CounterDO.tableName + " row found");
                }
                // Without loadData only the oid column is used, and ceInternal finds the DO by it.
                objects.add(loadData ? CounterDO.ceInternal(rows, transaction)
                    : CounterDO.ceInternal(new ObjectId(rows.getBigDecimal(CounterDO.get_OIdColumnName())), transaction));
            }
        } catch (DatabaseManagerException e) {
            // Wrapped because run does not declare DatabaseManagerException.
            throw new DataObjectException("Cannot query " + CounterDO.tableName, e);
        } finally {
            // Null when open itself threw.
            if (query != null) query.release();
        }
        return objects;
    }

    private DBQuery open() throws DatabaseManagerException, SQLException {
        // The logical database is used only without a transaction; a transaction always reads
        // through its own database, and with neither set the DO's default is used.
        return transaction == null && logicalDatabase != null
            ? DODS.getDatabaseManager().createQuery(logicalDatabase) : CounterDO.createQuery(transaction);
    }

    private ResultSet execute(DBQuery query, String columns) throws SQLException {
        PreparedStatement statement = builder.prepare(query, columns, cursorType, concurrency);
        if (maxRows > 0) statement.setMaxRows(maxRows);
        if (fetchSize > 0) statement.setFetchSize(fetchSize);
        int timeout = queryTimeout;
        // Rounds milliseconds up to whole seconds: 1 and 1000 give 1, 1500 gives 2, 0 gives 0.
        int limit = (queryTimeLimit + 999) / 1000;
        // The smaller nonzero limit wins, as 0 means no timeout: 30 s and 1500 ms give 2, 0 s and
        // 1500 ms give 2, 30 s and 0 ms keep 30.
        if (limit > 0 && (timeout == 0 || limit < timeout)) timeout = limit;
        statement.setQueryTimeout(timeout);
        // Times only executeQuery, not the rows fetched later through the result set.
        long start = System.currentTimeMillis();
        ResultSet rows = statement.executeQuery();
        long took = System.currentTimeMillis() - start;
        if (maxExecuteTime > 0 && took > maxExecuteTime) {
            DODS.getLogChannel().write(4, CounterDO.tableName + " query took " + took + " ms");
        }
        return rows;
    }

    private static File cacheFile(String root) {
        return new File(root, CounterDO.tableName + ".cache");
    }

    /** Writes the structs of the shared cache to a file under root; nothing where root is null. */
    public static void saveCache(String root) {
        // A null root turns persistence off.
        if (root == null) return;
        File file = cacheFile(root);
        // Creates the folders so a fresh root can be written to; if that fails, opening the file
        // fails and is logged.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Writes an ArrayList copy, which is serializable whatever kind of view the cache
            // returns.
            out.writeObject(new ArrayList<>(CounterDO.cache.getCacheContent().values()));
        } catch (IOException e) {
            // Logged, not thrown, so turning caching off still goes on when the disk write fails.
            DODS.getLogChannel().write(3, "Cannot save the cache to " + file, e);
        }
    }

    /** Reads the structs that saveCache wrote back into the shared cache. */
    public static void loadCache(String root) {
        File file = root == null ? null : cacheFile(root);
        // No file yet leaves the cache as it is.
        if (file == null || !file.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            for (Object struct : (List<?>) in.readObject()) CounterDO.addToCache((CounterDataStruct) struct);
        } catch (IOException | ClassNotFoundException e) {
            DODS.getLogChannel().write(3, "Cannot load the cache from " + file, e);
        }
    }
}
