// Stand-in for the persistence framework that CounterDO was written against: a write that changed no row, as when the row's version has moved on.
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

public class DBRowUpdateException extends SQLException {
    public DBRowUpdateException(String message) {
        super(message);
    }
}
