// Stand-in for the persistence framework that CounterDO was written against: an object id that cannot be had.
package com.lutris.appserver.server.sql;

public class ObjectIdException extends Exception {
    public ObjectIdException(String message) {
        super(message);
    }
}
