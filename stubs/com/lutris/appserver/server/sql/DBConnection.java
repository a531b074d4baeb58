// Stand-in for the persistence framework that CounterDO was written against: a JDBC connection that data
// objects write through; a write that changes no row is refused with a DBRowUpdateException.
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBConnection {
    protected final Connection connection;

    public DBConnection(Connection connection) {
        this.connection = connection;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public void executeUpdate(PreparedStatement statement, String what) throws SQLException {
        try (statement) {
            if (statement.executeUpdate() == 0) throw new DBRowUpdateException(what + ": no row changed");
        }
    }
}
