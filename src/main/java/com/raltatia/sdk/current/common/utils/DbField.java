package com.raltatia.sdk.current.common.utils;

/**
 * A column of an SDK table: its name, the Java type of its values and the database version that
 * added it.
 */
public interface DbField {

    String getName();

    Class getType();

    int getVersionAdded();
}
