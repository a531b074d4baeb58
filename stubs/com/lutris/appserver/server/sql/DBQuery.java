// Stand-in for the persistence framework that CounterDO was written against: a query's hold on a connection,
// the transaction's or one of its own that release() closes.
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBQuery {
    private final Connection connection;
    private final boolean ownConnection;
    private final List<Statement> statements = new ArrayList<>();

    public DBQuery(Connection connection, boolean ownConnection) {
        this.connection = connection;
        this.ownConnection = ownConnection;
    }

    public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql, type, concurrency);
        statements.add(statement);
        return statement;
    }

    public void release() {
        try {
            for (Statement statement : statements) statement.close();
            if (ownConnection) connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot release a query", e);
        }
    }
}
