// Stand-in for the persistence framework that CounterDO was written against: a condition on a column (by index):
// the column's value against this value under an operator (=, <>, <, <=, >, >=).
package org.enhydra.dods.cache;

public class Condition {
    private final int columnIndex;
    private final Object value;
    private final String operator;

    public Condition(int columnIndex, Object value, String operator) {
        this.columnIndex = columnIndex;
        this.value = value;
        this.operator = operator;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public Object getValue() {
        return value;
    }

    public String getOperator() {
        return operator;
    }
}
