// Stand-in for the persistence framework that CounterDO was written against: an unknown logical database, or a DO used outside its transaction.
package com.lutris.appserver.server.sql;

public class DatabaseManagerException extends Exception {
    public DatabaseManagerException(String message) {
        super(message);
    }

    public DatabaseManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
