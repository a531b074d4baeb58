package org.enhydra.shark.utilities.dods.data;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;

import org.enhydra.dods.cache.DataStruct;

/**
 * The data of one row of the <code>SHKCounters</code> table: its name and number, beside the oid,
 * version and database that every data struct holds. It is serializable, as the cache is saved to
 * disk.
 */
public class CounterDataStruct extends DataStruct {
    private String name;
    private BigDecimal the_number;

    public CounterDataStruct() {
        // Every struct of this class is tied to the CounterDO table name.
        super(CounterDO.tableName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getThe_number() {
        return the_number;
    }

    public void setThe_number(BigDecimal the_number) {
        this.the_number = the_number;
    }

    /** A writable copy with the same oid, version, database and values. */
    public CounterDataStruct duplicate() {
        try {
            // The copy shares the name and number values, which cannot leak changes as String and
            // BigDecimal are immutable and the setters only replace them.
            CounterDataStruct copy = (CounterDataStruct) clone();
            // Cleared so the copy stays writable even when this struct was made read-only.
            copy.readOnly = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unchecked, so callers of duplicate need not catch a checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** The XML declaration and the opening tag of a WebRowSet document. */
    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // Must equal the number of writeXMLColumn calls below, two.
        w.write("    <wrs:column-count>2</wrs:column-count>\n");
        writeXMLColumn(w, 1, "name", "VARCHAR", 100);
        writeXMLColumn(w, 2, "the_number", "DECIMAL", 19);
        w.write("  </wrs:metadata>\n");
    }

    private static void writeXMLColumn(Writer w, int index, String name, String type, int precision)
            throws IOException {
        w.write("    <wrs:column-definition>\n");
        w.write("      <wrs:column-index>" + index + "</wrs:column-index>\n");
        w.write("      <wrs:column-name>" + name + "</wrs:column-name>\n");
        w.write("      <wrs:column-precision>" + precision + "</wrs:column-precision>\n");
        w.write("      <wrs:table-name>" + CounterDO.tableName + "</wrs:table-name>\n");
        w.write("      <wrs:column-type-name>" + type + "</wrs:column-type-name>\n");
        w.write("    </wrs:column-definition>\n");
    }

    /** This row, its values escaped. */
    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        writeXMLValue(w, name);
        writeXMLValue(w, the_number);
        w.write("    </wrs:currentRow>\n");
    }

    private static void writeXMLValue(Writer w, Object value) throws IOException {
        if (value == null) {
            // A null value gets its own element, so it is not read back as an empty columnValue.
            w.write("      <wrs:null/>\n");
        } else {
            // The ampersand is replaced first; otherwise the one in "&lt;" would be escaped again
            // into "&amp;lt;". "a < b & c" becomes "a &lt; b &amp; c".
            String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            w.write("      <wrs:columnValue>" + text + "</wrs:columnValue>\n");
        }
    }

    public String toString() {
        return "CounterDataStruct " + get_CacheHandle() + ", version " + get_Version()
            + ": name=" + name + ", the_number=" + the_number;
    }
}
