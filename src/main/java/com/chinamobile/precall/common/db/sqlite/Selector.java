/*
 * Builds a parameterized WHERE clause and its arguments for DbUtils.findFirst and findAll. Each
 * condition is checked against a fixed operator list and an identifier pattern before it enters
 * the SQL text. Every value goes in as a ? argument, and conditions join with AND in call order.
 */
package com.chinamobile.precall.common.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A query of one entity class: from(Entity.class).where(column, op, value)... */
public class Selector {
    private static final String[] OPS = {"=", "!=", "<>", "<", ">", "<=", ">=", "like"};

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        return add("", column, op, value);
    }

    public Selector and(String column, String op, Object value) {
        return add(" AND ", column, op, value);
    }

    private Selector add(String join, String column, String op, Object value) {
        // A null op means "="; ops are trimmed and lowercased, so " LIKE " passes as "like".
        String o = op == null ? "=" : op.trim().toLowerCase();
        boolean known = false;
        for (String k : OPS) {
            known |= k.equals(o);
        }
        if (!known || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad condition " + column + " " + op);
        }
        // where() after earlier conditions also joins with AND. Example:
        // where("phone","=","1").and("n",">",5) gives "phone" = ? AND "n" > ? with args ["1","5"].
        if (where.length() > 0) {
            where.append(join.isEmpty() ? " AND " : join);
        }
        // A null value cannot be bound, so "=" becomes IS NULL and every other operator becomes IS
        // NOT NULL.
        if (value == null) {
            where.append('"').append(column).append('"').append("=".equals(o) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append('"').append(column).append("\" ").append(o).append(" ?");
            // Booleans go as "1" or "0" to match how DbUtils stores them; other values go as their
            // string form.
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        // No conditions gives null, which makes the query match every row.
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
