// Stand-in for the persistence framework that CounterDO was written against: a column of a table.
package com.lutris.dods.builder.generator.query;

public class RDBColumn {
    private final RDBTable table;
    private final String name;

    public RDBColumn(RDBTable table, String name) {
        this.table = table;
        this.name = name;
    }

    /** The flag names a column used in subselects; it changes nothing here. */
    public RDBColumn(RDBTable table, String name, boolean subselect) {
        this(table, name);
    }

    public RDBTable getTable() {
        return table;
    }

    /** "table.column", as it stands in SQL. */
    public String getFullName() {
        return table.getName() + "." + name;
    }
}
