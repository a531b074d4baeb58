/*
 * Tests one counter's life through CounterDO: saving or committing a new row, finding it by
 * handle, changing it under optimistic versions, the name length limit, delete and unDelete, undo
 * in a transaction, and the version check on delete. The tests check rows straight in the table
 * through Counters.assertRow and row.
 */
package org.enhydra.shark.utilities.dods.data;

import static org.enhydra.shark.utilities.dods.data.Counters.assertRow;
import static org.enhydra.shark.utilities.dods.data.Counters.create;
import static org.enhydra.shark.utilities.dods.data.Counters.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Create, find, change and delete a counter. */
class CounterDOTest {
    @BeforeAll
    static void start() throws Exception {
        Counters.start();
    }

    @Test
    void createWritesTheRowAndCachesItsStruct() throws Exception {
        CounterDO saved = create("saved", 1);
        CounterDO committed = CounterDO.createVirgin();
        committed.setName("committed");
        committed.setThe_number(BigDecimal.TEN);
        // commit, like save, inserts the new counter at version 0.
        committed.commit();

        assertRow(saved.get_Handle(), "saved", 1, 0);
        assertRow(committed.get_Handle(), "committed", 10, 0);
        assertEquals("saved", CounterDO.findCachedObjectByHandle(saved.get_CacheHandle()).getName());
    }

    @Test
    void findGivesTheRowAndNullForNoRowOrNoNumber() throws Exception {
        CounterDO counter = create("found", 7);
        CounterDO found = CounterDO.createExisting(new BigDecimal(counter.get_Handle()));
        assertEquals("found", found.getName());
        assertEquals(BigDecimal.valueOf(7), found.originalData_getThe_number());
        assertEquals(counter.get_OId(), CounterDO.createExisting(counter.get_Handle()).get_OId());
        assertEquals("found", CounterDO.ceInternal(counter.get_Handle()).getName());

        // The test expects no row under handle 1. A handle that is not a number gives null rather
        // than an exception.
        assertNull(CounterDO.createExisting("1"));
        assertNull(CounterDO.ceInternal("1"));
        assertNull(CounterDO.createExisting("no number"));
    }

    @Test
    void changeWritesTheChangedColumnsAndRefusesAStaleVersion() throws Exception {
        String handle = create("changed", 1).get_Handle();
        CounterDO first = CounterDO.createExisting(handle);
        CounterDO stale = CounterDO.createExisting(handle);
        // This update changes the name but not the version, so both DOs still match version 0.
        Counters.execute("UPDATE SHKCounters SET name = 'behind' WHERE oid = ?", new BigDecimal(handle));

        first.setThe_number(BigDecimal.valueOf(2));
        first.save();
        // The row keeps the name 'behind', so the save wrote only the changed number, and it
        // raised the version to 1.
        assertRow(handle, "behind", 2, 1);
        assertEquals(1, first.get_Version());

        stale.setThe_number(BigDecimal.valueOf(3));
        // stale still carries version 0 while the row is at 1, so its save fails and the row stays
        // unchanged.
        assertThrows(SQLException.class, stale::save);
        assertRow(handle, "behind", 2, 1);
    }

    @Test
    void aNameOverItsMaximumLengthIsRefused() throws Exception {
        CounterDO counter = create("short", 1);
        // One character past name_MaxLength is refused in the setter, before any save, and the old
        // value stays.
        assertThrows(DataObjectException.class, () -> counter.setName("x".repeat(CounterDO.name_MaxLength + 1)));
        assertEquals("short", counter.getName());
    }

    @Test
    void deleteRemovesTheRowAndUnDeleteWritesItAgain() throws Exception {
        CounterDO counter = create("deleted", 1);
        counter.delete();
        // The delete removes both the row and its cached struct.
        assertNull(row(counter.get_Handle()));
        assertNull(CounterDO.findCachedObjectByHandle(counter.get_CacheHandle()));

        counter.unDelete();
        // unDelete writes the row back with the same handle, the same values and version 0.
        assertRow(counter.get_Handle(), "deleted", 1, 0);
    }

    @Test
    void undoDropsTheChangesAndTheDeletePendingInATransaction() throws Exception {
        String handle = create("undone", 1).get_Handle();
        // Undo is refused outside a transaction.
        assertThrows(DataObjectException.class, () -> CounterDO.createExisting(handle).undo());

        for (boolean delete : new boolean[] {false, true}) {
            DBTransaction transaction = CounterDO.createTransaction();
            try {
                CounterDO counter = CounterDO.createExisting(handle, transaction);
                if (delete) {
                    counter.delete();
                } else {
                    counter.setThe_number(BigDecimal.valueOf(99));
                    counter.save();
                }
                // Inside the transaction, undo drops either the saved change or the pending
                // delete. The DO shows number 1 again, and the commit leaves the row as it was.
                counter.undo();
                assertEquals(BigDecimal.ONE, counter.getThe_number());
                transaction.commit();
            } finally {
                transaction.release();
            }
            assertEquals(1L, row(handle)[1]);
            assertEquals("undone", CounterDO.createExisting(handle).getName());
        }
    }

    @Test
    void deleteCheckVersionRefusesToDeleteAStaleVersion() throws Exception {
        // With DeleteCheckVersion on, a delete checks the row's version as an update does.
        Counters.start("DatabaseManager.DB.counters.DeleteCheckVersion = true");
        try {
            String handle = create("checked", 1).get_Handle();
            CounterDO stale = CounterDO.createExisting(handle);
            CounterDO current = CounterDO.createExisting(handle);
            current.setThe_number(BigDecimal.valueOf(2));
            current.save();

            // stale holds version 0 while current's save moved the row to 1, so the stale delete
            // fails and the row remains.
            assertThrows(SQLException.class, stale::delete);
            assertNotNull(row(handle));
            current.delete();
            assertNull(row(handle));
        } finally {
            // Restored in finally so the version check does not stay on for later tests.
            Counters.start();
        }
    }
}
