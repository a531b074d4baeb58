package org.enhydra.shark.utilities.dods.data;

import com.lutris.appserver.server.sql.standard.StandardLogicalDatabase;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.enhydra.dods.DODS;

/** The tests' helpers: settings, counters, and the table read and changed behind CounterDO. */
final class Counters {
    /**
     * The settings prefix of the SHKCounters table in the counters database; CACHE extends it to
     * the table's cache section.
     */
    static final String TABLE = "DatabaseManager.DB.counters.SHKCounters.";
    static final String CACHE = TABLE + "cache.";

    /** Starts the framework from the shipped settings with these lines added, and re-reads the cache settings. */
    static void start(String... lines) throws Exception {
        settings(lines);
        // This makes CounterDO take its cache settings from the framework that was just started.
        CounterDO.readCacheConfiguration("counters");
    }

    /** Starts the framework from the shipped settings with these lines added. */
    static void settings(String... lines) throws Exception {
        String settings;
        try (var in = Counters.class.getResourceAsStream("/counters.conf")) {
            // The added lines follow the shipped file, and the final newline ends the last of
            // them.
            settings = new String(in.readAllBytes(), StandardCharsets.UTF_8) + String.join("\n", lines) + "\n";
        }
        Path file = Files.createTempFile("counters", ".conf");
        // The file is removed when the JVM exits.
        file.toFile().deleteOnExit();
        Files.writeString(file, settings);
        DODS.startup(file.toString());
    }

    static CounterDO create(String name, long number) throws Exception {
        CounterDO counter = CounterDO.createVirgin();
        counter.setName(name);
        counter.setThe_number(BigDecimal.valueOf(number));
        counter.save();
        return counter;
    }

    static Connection connect() throws Exception {
        // Each call opens a new connection, apart from any CounterDO transaction; the caller must
        // close it.
        return ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase("counters")).getConnection();
    }

    /** The row of a handle: name, the_number and version; null where there is none. */
    static Object[] row(String handle) throws Exception {
        try (Connection c = connect();
             PreparedStatement s = c.prepareStatement("SELECT name, the_number, version FROM SHKCounters WHERE oid = ?")) {
            s.setBigDecimal(1, new BigDecimal(handle));
            ResultSet r = s.executeQuery();
            // the_number is read back as a long and version as an int, because assertArrayEquals
            // compares with equals, so a Long 1 and an Integer 1 would differ.
            return r.next() ? new Object[] {r.getString(1), r.getBigDecimal(2).longValue(), r.getInt(3)} : null;
        }
    }

    /** Runs a statement behind CounterDO's back, committed. */
    static void execute(String sql, Object... parameters) throws Exception {
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) s.setObject(i + 1, parameters[i]);
            s.executeUpdate();
            // The connection is not in auto-commit mode, so without this commit the change would
            // be lost when the connection closes.
            c.commit();
        }
    }

    static void assertRow(String handle, String name, long number, int version) throws Exception {
        org.junit.jupiter.api.Assertions.assertArrayEquals(new Object[] {name, number, version}, row(handle));
    }
}
