package com.briroto.android.common;

import java.util.Enumeration;

/**
 * Extends Comparer only, so instances are compared with isEqualTo but take no listeners.
 */
public interface Properties extends Comparer
{
    // properties
    int size();

    Properties getItem(int i);

    Properties getProperties(String key);

    void add(Properties props);

    /**
     * Typed put and get methods pair by key, such as putDouble with getDouble and putLong with
     * getLong.
     */
    void putDouble(String key, double value);

    void putLong(String key, long value);

    void putProperties(String key, Properties props);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    double getDouble(String key);

    int length();

    String getStringAt(int index);

    void remove(Properties props);

    long getLong(String key);

    Properties copy();

    void removeAt(int index);

    /**
     * doubleValue, longValue, booleanValue and stringValue take no key, unlike the keyed getters.
     */
    double doubleValue();

    boolean getBoolean(String key);

    long longValue();

    String getString(String key);

    boolean booleanValue();

    boolean contains(String key);

    String stringValue();

    void remove(String key);

    Enumeration keys();

    void addString(String pKey);

    void reset();
}
