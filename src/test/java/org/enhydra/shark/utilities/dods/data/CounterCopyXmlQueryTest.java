/*
 * Tests the wider CounterDO interface: copies that share a data struct, a clone that saves as a
 * new row, the WebRowSet XML of one row, condition matching under six operators, a table set
 * read-only, and queries bound to a transaction or a logical database. DODS is started once, with
 * the shipped settings, for all the tests.
 */
package org.enhydra.shark.utilities.dods.data;

import static org.enhydra.shark.utilities.dods.data.Counters.assertRow;
import static org.enhydra.shark.utilities.dods.data.Counters.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilderFactory;

import org.enhydra.dods.cache.Condition;
import org.enhydra.dods.exceptions.AssertionDataObjectException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** Copies, XML, conditions, a read-only table, queries and databases. */
class CounterCopyXmlQueryTest {
    @BeforeAll
    static void start() throws Exception {
        Counters.start();
    }

    @Test
    void copiesShareTheStructAndACloneSavesAsANewRow() throws Exception {
        CounterDO counter = create("copied", 4);
        Object struct = counter.originalData_get();
        DBTransaction transaction = CounterDO.createTransaction();
        try {
            // Every createCopy form, whether from a DO or its struct and with or without a
            // transaction, shares the original struct rather than copying it.
            assertSame(struct, CounterDO.createCopy(counter).originalData_get());
            assertSame(struct, CounterDO.createCopy(counter, transaction).originalData_get());
            assertSame(struct, CounterDO.createCopy(counter.getDataStruct()).originalData_get());
            assertSame(struct, CounterDO.createCopy(counter.getDataStruct(), transaction).originalData_get());
        } finally {
            // Released in finally so the transaction is let go even when an assertSame fails.
            transaction.release();
        }

        // The clone gets a new oid and version 0. Saving it inserts a second row, and the original
        // row stays as it was.
        CounterDO clone = (CounterDO) counter.cloneUnique();
        assertNotEquals(counter.get_OId(), clone.get_OId());
        assertEquals(0, clone.get_Version());
        clone.save();
        assertRow(clone.get_Handle(), "copied", 4, 0);
        assertRow(counter.get_Handle(), "copied", 4, 0);

        counter.makeReadOnly();
        assertTrue(counter.getDataStruct().readOnly);
        counter.makeReadWrite();
        assertFalse(counter.getDataStruct().readOnly);
    }

    @Test
    void writeXMLWritesOneWebRowSetDocument() throws Exception {
        // The name holds < and &, which writeXMLData escapes. The parser turns them back, so the
        // text must read the same.
        CounterDO counter = create("a < b & c", 5);
        StringWriter xml = new StringWriter();
        counter.writeXML(xml);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness together with the * namespace lets the lookups find the wrs:
        // elements by their local names.
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString())));
        assertEquals("SELECT * FROM SHKCounters WHERE oid=" + counter.get_Handle() + " AND version=0",
            document.getElementsByTagNameNS("*", "command").item(0).getTextContent());
        assertEquals("name", document.getElementsByTagNameNS("*", "column-name").item(0).getTextContent());
        // Columns come in writeXMLMetadata's order: name first, then the_number.
        assertEquals("the_number", document.getElementsByTagNameNS("*", "column-name").item(1).getTextContent());
        assertEquals("a < b & c", document.getElementsByTagNameNS("*", "columnValue").item(0).getTextContent());
        assertEquals("5", document.getElementsByTagNameNS("*", "columnValue").item(1).getTextContent());
    }

    @Test
    void compareCondComparesNameAndNumberUnderEachOperator() throws Exception {
        CounterDO counter = create("m", 5);
        String[] operators = {"=", "<>", "<", "<=", ">", ">="};
        // For 5 against 5 only =, <= and >= hold. For m against n, <>, < and <= hold.
        boolean[] fiveAgainstFive = {true, false, false, true, false, true};
        boolean[] mAgainstN = {false, true, true, true, false, false};
        for (int i = 0; i < operators.length; i++) {
            assertEquals(fiveAgainstFive[i], counter.compareCond(
                new Condition(CounterDO.COLUMN_THE_NUMBER, BigDecimal.valueOf(5), operators[i])), operators[i]);
            assertEquals(mAgainstN[i], counter.compareCond(new Condition(CounterDO.COLUMN_NAME, "n", operators[i])),
                operators[i]);
        }
        assertFalse(counter.compareCond(new Condition(2, BigDecimal.valueOf(5), "=")));
    }

    @Test
    void aReadOnlyTableRefusesEveryWrite() throws Exception {
        CounterDO counter = create("read only", 1);
        // The table setting also reaches a DO that was made before the restart.
        Counters.start("DatabaseManager.DB.counters.SHKCounters.readOnly = true");
        try {
            assertTrue(counter.isReadOnly());
            // The setter is still allowed; only the writes below are refused.
            counter.setThe_number(BigDecimal.TEN);
            assertThrows(AssertionDataObjectException.class, counter::save);
            assertThrows(AssertionDataObjectException.class, counter::commit);
            assertThrows(AssertionDataObjectException.class, counter::delete);
            assertThrows(AssertionDataObjectException.class, counter::unDelete);
        } finally {
            // Restored in finally so that a failed assertion cannot leave the table read-only for
            // later tests.
            Counters.start();
        }
        assertFalse(counter.isReadOnly());
        // Version 0 and number 1 show that none of the refused writes reached the table.
        assertRow(counter.get_Handle(), "read only", 1, 0);
    }

    @Test
    void queriesRunOnTheirDatabaseAndAnUnknownOneIsRefused() throws Exception {
        String handle = create("queried", 1).get_Handle();
        DBTransaction transaction = CounterDO.createTransaction();
        try {
            // doTouch in the open transaction raises the version to 1. The count inside the
            // transaction sees it, while the count outside still finds no version 1 row.
            CounterDO.createExisting(handle, transaction).doTouch();
            assertEquals(1, countTouched(transaction, handle));
            assertEquals(0, countTouched(null, handle));
        } finally {
            transaction.release();
        }

        // A logical database name with no settings is refused by both createTransaction and
        // createQuery, each message naming what it looked for.
        CounterDO.setLogicalDBName("elsewhere");
        try {
            assertEquals("elsewhere", CounterDO.getUsedLogicalDatabases()[0]);
            String refused = assertThrows(DatabaseManagerException.class, CounterDO::createTransaction).getMessage();
            assertTrue(refused.contains("CounterDO.logicalDbName='elsewhere'"), refused);
            refused = assertThrows(DatabaseManagerException.class, CounterDO::createQuery).getMessage();
            assertTrue(refused.contains("DatabaseManager.DB.elsewhere settings"), refused);
        } finally {
            // An empty name brings back the default, counters.
            CounterDO.setLogicalDBName("");
        }
        assertEquals("counters", CounterDO.get_logicalDBName());
    }

    /** Counts the row of the handle at version 1, in the transaction or, without one, outside it. */
    private static int countTouched(DBTransaction transaction, String handle) throws Exception {
        // With no logical database set, CounterQuery opens through CounterDO.createQuery, passing
        // this transaction or null.
        CounterQuery query = new CounterQuery(transaction);
        query.setQueryOId(new ObjectId(new BigDecimal(handle)));
        query.getQueryBuilder().addWhere("version = 1");
        // The oid and the version clause both go into the builder's WHERE, and getCount returns
        // the COUNT(*) of the matching rows.
        return query.getCount();
    }
}
