// Stand-in for the persistence framework that CounterDO was written against: a reference that forbids a write.
package com.lutris.dods.builder.generator.query;

public class RefAssertionException extends Exception {
    public RefAssertionException(String message) {
        super(message);
    }
}
