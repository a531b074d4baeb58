// Stand-in for the persistence framework that CounterDO was written against: a row that QueryBuilder gives.
package com.lutris.dods.builder.generator.query;

public class RDBRow {
    private final RDBColumn[] columns;
    private final Object[] values;

    public RDBRow(RDBColumn[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }

    /** The value of a column of this row, or null where the row has no such column. */
    public RDBColumnValue get(RDBColumn column) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == column) return new RDBColumnValue(column, values[i]);
        }
        return null;
    }
}
