// Stand-in for the persistence framework that CounterDO was written against: a connection that can return generated keys.
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class ExtendedDBConnection extends DBConnection {
    public ExtendedDBConnection(Connection connection) {
        super(connection);
    }

    public PreparedStatement prepareStatement(String sql, boolean generatedKeys) throws SQLException {
        return connection.prepareStatement(sql, generatedKeys ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
    }
}
