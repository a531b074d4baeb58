// Stand-in for the persistence framework that CounterDO was written against: a query that fails.
package com.lutris.dods.builder.generator.query;

public class QueryException extends Exception {
    public QueryException(String message) {
        super(message);
    }
}
