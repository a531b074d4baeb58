// Stand-in for the persistence framework that CounterDO was written against: an object id, a number.
package com.lutris.appserver.server.sql;

import java.io.Serializable;
import java.math.BigDecimal;

public class ObjectId implements Serializable {
    private final BigDecimal value;

    public ObjectId(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    public String toString() {
        return value.toString();
    }

    public boolean equals(Object other) {
        return other instanceof ObjectId && value.equals(((ObjectId) other).value);
    }

    public int hashCode() {
        return value.hashCode();
    }
}
