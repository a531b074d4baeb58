// Stand-in for the persistence framework that CounterDO was written against: builds and runs a
// SELECT on one table. A condition given as text is taken as given; a value is a parameter.
package com.lutris.dods.builder.generator.query;

import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DatabaseManager;
import com.lutris.appserver.server.sql.DatabaseManagerException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.enhydra.dods.DODS;

public class QueryBuilder {
    private RDBTable table;
    private final List<RDBColumn> selected = new ArrayList<>();
    private final List<String> conditions = new ArrayList<>();
    private final List<Object> parameters = new ArrayList<>();
    private DBQuery query;
    private ResultSet rows;

    public QueryBuilder() {
    }

    public QueryBuilder(RDBTable table) {
        this.table = table;
    }

    public void select(RDBColumn column) {
        selected.add(column);
        table = column.getTable();
    }

    public void addWhere(String condition) {
        conditions.add("(" + condition + ")");
    }

    /** The condition column = value, with the value as a parameter. */
    public void addWhere(RDBColumn column, Object value) {
        conditions.add(column.getFullName() + " = ?");
        parameters.add(value);
    }

    /** Prepares SELECT columns FROM the table WHERE the conditions, on the query's connection. */
    public PreparedStatement prepare(DBQuery query, String columns, int type, int concurrency) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT " + columns + " FROM " + table.getName());
        for (int i = 0; i < conditions.size(); i++) sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i));
        PreparedStatement statement = query.prepareStatement(sql.toString(), type, concurrency);
        for (int i = 0; i < parameters.size(); i++) statement.setObject(i + 1, parameters.get(i));
        return statement;
    }

    /** The next row of the selected columns, read from the default database; null at the end. */
    public RDBRow getNextRow() throws SQLException, DatabaseManagerException {
        if (rows == null) {
            DatabaseManager manager = DODS.getDatabaseManager();
            query = manager.createQuery(manager.getDefaultDB());
            String columns = selected.stream().map(RDBColumn::getFullName).collect(Collectors.joining(", "));
            rows = prepare(query, columns, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY).executeQuery();
        }
        if (!rows.next()) {
            query.release();
            return null;
        }
        Object[] values = new Object[selected.size()];
        for (int i = 0; i < values.length; i++) values[i] = rows.getObject(i + 1);
        return new RDBRow(selected.toArray(new RDBColumn[0]), values);
    }

    /**
     * Compares a value with a condition's value under an operator: =, <>, <, <=, > or >=. Numbers
     * compare as numbers, anything else as text; null equals only null.
     */
    public static boolean compare(Object value, Object conditionValue, String operator) {
        if (value == null || conditionValue == null) {
            return operator.equals("=") ? value == conditionValue : operator.equals("<>") && value != conditionValue;
        }
        int order = value instanceof BigDecimal
                ? ((BigDecimal) value).compareTo(new BigDecimal(conditionValue.toString()))
                : value.toString().compareTo(conditionValue.toString());
        return switch (operator) {
            case "=" -> order == 0;
            case "<>" -> order != 0;
            case "<" -> order < 0;
            case "<=" -> order <= 0;
            case ">" -> order > 0;
            case ">=" -> order >= 0;
            default -> false;
        };
    }
}
