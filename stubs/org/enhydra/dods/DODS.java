// Stand-in for the persistence framework that CounterDO was written against: starts the framework
// from a settings file and hands out its database manager and log channel.
package org.enhydra.dods;

import com.lutris.appserver.server.sql.DatabaseManager;
import com.lutris.appserver.server.sql.StandardDatabaseManager;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class DODS {
    private static Config config;
    private static LogChannel logChannel;
    private static StandardDatabaseManager databaseManager;

    /**
     * Starts (or starts again) the framework from a settings file: a resource on the class path,
     * else a file path.
     */
    public static synchronized void startup(String settings) throws ConfigException {
        InputStream resource = DODS.class.getClassLoader().getResourceAsStream(settings);
        try (Reader in = resource != null
                ? new InputStreamReader(resource, StandardCharsets.UTF_8) : new FileReader(settings)) {
            config = Config.load(in);
        } catch (IOException e) {
            throw new ConfigException("Cannot read the settings " + settings + ": " + e);
        }
        logChannel = new LogChannel(config.getInt("LogLevel", 4));
        databaseManager = new StandardDatabaseManager(config.getSection("DatabaseManager"));
    }

    public static Config getConfig() {
        return config;
    }

    public static DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public static LogChannel getLogChannel() {
        return logChannel;
    }
}
