/*
 * Drives CounterDO through transactions of the stub framework: writes that wait for the
 * transaction's commit, a rollback that discards them, a DO refused by a transaction it does not
 * belong to, and the version moves of doTouch, doLock, set_NewVersion and doCheck. Each outcome is
 * read back through Counters.row on a connection of its own, so it sees committed rows only.
 */
package org.enhydra.shark.utilities.dods.data;

import static org.enhydra.shark.utilities.dods.data.Counters.assertRow;
import static org.enhydra.shark.utilities.dods.data.Counters.create;
import static org.enhydra.shark.utilities.dods.data.Counters.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Transactions, locks and touches. */
class CounterTransactionTest {
    @BeforeAll
    static void start() throws Exception {
        Counters.start();
    }

    /**
     * A new DO bound to the transaction, with name and the_number 1 set; nothing is saved yet.
     */
    private static CounterDO virgin(DBTransaction transaction, String name) throws Exception {
        CounterDO counter = CounterDO.createVirgin(transaction);
        counter.setName(name);
        counter.setThe_number(BigDecimal.ONE);
        return counter;
    }

    @Test
    void aTransactionWritesAtItsCommitAndNothingAfterARollback() throws Exception {
        DBTransaction transaction = CounterDO.createTransaction();
        CounterDO counter = virgin(transaction, "in a transaction");
        try {
            counter.save(transaction);
            counter.commit(transaction);
            // The DO's commit only hands its insert to the transaction, which keeps writes until
            // its own commit, so a separate connection still finds no row.
            assertNull(row(counter.get_Handle()));
            assertSame(counter, CounterDO.retrieveFromTxCache((CachedDBTransaction) transaction, counter.get_Handle()));
            assertSame(counter, counter.findTransactionCachedObjectByHandle(counter.get_CacheHandle()));
            transaction.commit();
            // After the commit, the transaction's cache still gives back the same instance rather
            // than a fresh read.
            assertSame(counter, CounterDO.createExisting(counter.get_Handle(), transaction));
        } finally {
            transaction.release();
        }
        // A fresh insert is expected to land with version 0.
        assertRow(counter.get_Handle(), "in a transaction", 1, 0);

        DBTransaction rolledBack = CounterDO.createTransaction();
        CounterDO lost = virgin(rolledBack, "rolled back");
        // save() without a transaction is expected to use the one the DO was created with, so the
        // rollback below discards the insert.
        lost.save();
        rolledBack.rollback();
        rolledBack.release();
        assertNull(row(lost.get_Handle()));
        assertTrue(lost.isDeleted());
    }

    @Test
    void aDOOfAnotherTransactionIsRefused() throws Exception {
        DBTransaction own = CounterDO.createTransaction();
        DBTransaction other = CounterDO.createTransaction();
        try {
            CounterDO counter = virgin(own, "own");
            // Saving through a transaction other than the DO's own fails with this exact message.
            DatabaseManagerException refused = assertThrows(DatabaseManagerException.class, () -> counter.save(other));
            assertEquals("DO doesn't belong this transaction.", refused.getMessage());
        } finally {
            own.release();
            other.release();
        }
    }

    @Test
    void touchRaisesTheVersionAtOnceAndLockKeepsIt() throws Exception {
        String handle = create("touched", 1).get_Handle();
        DBTransaction transaction = CounterDO.createTransaction();
        try {
            CounterDO counter = CounterDO.createExisting(handle, transaction);
            counter.doTouch();
            assertEquals(1, counter.get_Version());
            counter.doLock();
            assertEquals(1, counter.get_Version());
            // Starting from version 0 as created: doTouch moves it to 1 at once, doLock keeps it
            // at 1, and set_NewVersion(0) still moves it to 2, which is the version that commit
            // writes.
            counter.set_NewVersion(0);
            assertEquals(2, counter.get_Version());
            transaction.commit();
        } finally {
            transaction.release();
        }
        assertRow(handle, "touched", 1, 2);
    }

    @Test
    void aRowChangedSinceIsRefusedToLockTouchAndCheck() throws Exception {
        String handle = create("changed behind", 1).get_Handle();
        DBTransaction transaction = CounterDO.createTransaction();
        try {
            CounterDO checked = CounterDO.createExisting(handle, transaction);
            checked.doCheck(true);
            // Bumps the row from version 0 to 1 on a separate, committed connection, so the
            // version that checked read is now stale.
            Counters.execute("UPDATE SHKCounters SET version = version + 1 WHERE oid = ?", new BigDecimal(handle));

            assertThrows(SQLException.class, checked::doLock);
            assertThrows(SQLException.class, checked::doTouch);
            // The failed commit rolls the transaction back, so the row below keeps only the
            // outside change: version 1.
            assertThrows(SQLException.class, transaction::commit);
        } finally {
            transaction.release();
        }
        assertRow(handle, "changed behind", 1, 1);
    }
}
