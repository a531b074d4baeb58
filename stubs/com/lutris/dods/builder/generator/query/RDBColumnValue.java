// Stand-in for the persistence framework that CounterDO was written against: a column's value in a row.
package com.lutris.dods.builder.generator.query;

import java.math.BigDecimal;

public class RDBColumnValue {
    private final RDBColumn column;
    private final Object value;

    public RDBColumnValue(RDBColumn column, Object value) {
        this.column = column;
        this.value = value;
    }

    public BigDecimal getBigDecimal() {
        return value == null || value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    /** True for the column that this value belongs to. */
    public boolean equals(Object other) {
        return other == column;
    }

    public int hashCode() {
        return column.hashCode();
    }
}
