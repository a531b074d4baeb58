// Stand-in for the persistence framework that CounterDO was written against: a logical database on JDBC,
// from its DatabaseManager.DB.<name>.* settings: Url, User, Password, driver properties by name.
// New object ids come from the database's sequence objectid_seq, which the schema creates, so they
// stay unique across runs.
package com.lutris.appserver.server.sql.standard;

import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.util.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.enhydra.dods.DriverDependencies;

public class StandardLogicalDatabase {
    private final Config config;
    private final DatabaseConfiguration databaseConfiguration;
    private final DriverDependencies driverDependencies = new DriverDependencies();

    public StandardLogicalDatabase(Config config) {
        this.config = config;
        this.databaseConfiguration = new DatabaseConfiguration(config);
    }

    public DatabaseConfiguration getDatabaseConfiguration() {
        return databaseConfiguration;
    }

    public String getDriverProperty(String name) {
        return config.getString(name, null);
    }

    public DriverDependencies getDriverDependencies() {
        return driverDependencies;
    }

    /** A new connection, outside auto-commit. */
    public Connection getConnection() throws SQLException {
        Connection connection = DriverManager.getConnection(config.getString("Url", null),
                config.getString("User", null), config.getString("Password", null));
        connection.setAutoCommit(false);
        return connection;
    }

    public ObjectId allocateObjectId() throws ObjectIdException {
        try (Connection connection = getConnection(); Statement statement = connection.createStatement();
             ResultSet next = statement.executeQuery("SELECT NEXT VALUE FOR objectid_seq")) {
            next.next();
            return new ObjectId(next.getBigDecimal(1));
        } catch (SQLException e) {
            throw new ObjectIdException("Cannot allocate an object id: " + e.getMessage());
        }
    }
}
