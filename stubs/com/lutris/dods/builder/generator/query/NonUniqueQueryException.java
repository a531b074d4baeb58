// Stand-in for the persistence framework that CounterDO was written against: a query that was to give one object and found more.
package com.lutris.dods.builder.generator.query;

public class NonUniqueQueryException extends QueryException {
    public NonUniqueQueryException(String message) {
        super(message);
    }
}
