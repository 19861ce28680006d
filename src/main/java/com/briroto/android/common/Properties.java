/*
 * A comparable, typed tree of values. Children are reached by key or by index, with typed put and
 * get helpers for doubles, longs, strings and booleans, plus removal, key listing, copy and reset.
 * PropertiesFactory.create builds a new one for a given type.
 */
package com.briroto.android.common;

import java.util.Enumeration;

public interface Properties extends Comparer
{
    // properties
    int getType();

    int size();

    /**
     * Index access pairs with size; getStringAt and removeAt take the same kind of index.
     */
    Properties getItem(int i);

    /**
     * The keyed lookup returns a child node, while getDouble, getLong, getString and getBoolean
     * with a key return scalars.
     */
    Properties getValue(String key);

    void add(Properties props);

    void putDouble(String key, double value);

    void putLong(String key, long value);

    void put(String key, Properties props);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    double getDouble(String key);

    String getStringAt(int index);

    void removeItem(Properties props);

    long getLong(String key);

    Properties copy();

    void removeAt(int index);

    /**
     * The no-argument getDouble, getLong, getBoolean and getString read this value itself, unlike the keyed getters.
     */
    double getDouble();

    boolean getBoolean(String key);

    long getLong();

    String getString(String key);

    boolean getBoolean();

    boolean containsKey(String key);

    String getString();

    void remove(String key);

    Enumeration keys();

    void addString(String pKey);

    void reset();
}
