// Stand-in for the persistence framework that CounterDO was written against: a data object that cannot be loaded, changed or written.
package com.lutris.dods.builder.generator.query;

public class DataObjectException extends Exception {
    public DataObjectException(String message) {
        super(message);
    }

    public DataObjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
