// Stand-in for the persistence framework that CounterDO was written against: a table, by name.
package com.lutris.dods.builder.generator.query;

public class RDBTable {
    private final String name;

    public RDBTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
