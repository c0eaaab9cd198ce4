package com.raltatia.sdk.current.common.utils;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Table definitions and rows from the DbField constants of the SDK's tables.
 */
public final class CommonDbUtils {

    private CommonDbUtils() {
    }

    /**
     * The column definitions, "NAME TYPE" joined with ", ", to go inside a create statement.
     */
    @NonNull
    public static String getColumnDefinitions(@NonNull DbField[] fields) {
        StringBuilder definitions = new StringBuilder();
        for (DbField field : fields) {
            if (definitions.length() > 0) {
                definitions.append(", ");
            }
            definitions.append(field.getName()).append(' ').append(getSqlType(field.getType()));
        }
        return definitions.toString();
    }

    @NonNull
    public static String getFieldList(@NonNull DbField[] fields) {
        return getColumnDefinitions(fields);
    }

    @NonNull
    public static String getSchema(@NonNull DbField[] fields) {
        return getColumnDefinitions(fields);
    }

    /**
     * One "ALTER TABLE ... ADD COLUMN" for each field added after oldVersion, up to newVersion.
     */
    @NonNull
    public static List<String> getUpgradeStatements(int newVersion, int oldVersion,
                                                    String tableName, @NonNull DbField[] fields) {
        ArrayList<String> statements = new ArrayList<>();
        for (DbField field : fields) {
            if (field.getVersionAdded() > oldVersion && field.getVersionAdded() <= newVersion) {
                statements.add("ALTER TABLE " + tableName + " ADD COLUMN " + field.getName() + " "
                        + getSqlType(field.getType()));
            }
        }
        return statements;
    }

    @NonNull
    public static List<String> getFieldUpdateList(int newVersion, int oldVersion,
                                                  String tableName, @NonNull DbField[] fields) {
        return getUpgradeStatements(newVersion, oldVersion, tableName, fields);
    }

    /**
     * The names of fields[startIndex] to fields[endIndex - 1], each after the prefix.
     */
    @NonNull
    public static List<String> getFieldNames(int startIndex, int endIndex, String prefix,
                                             @NonNull DbField[] fields) {
        List<String> names = new ArrayList<>();
        for (int i = startIndex; i < endIndex && i < fields.length; i++) {
            names.add(prefix + fields[i].getName());
        }
        return names;
    }

    /**
     * Puts a value under its column name in the type it has; null is kept as null and any other
     * object, such as an enum constant, as its text.
     */
    public static void putValue(@NonNull ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private static String getSqlType(Class type) {
        if (type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == Integer.class || type == Long.class || type == Boolean.class
                || type == Short.class || type == Byte.class || type == java.sql.Time.class) {
            return "INTEGER";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
