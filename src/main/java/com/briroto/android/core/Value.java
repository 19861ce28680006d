/*
 * Implements Properties as a single tagged value whose m_type code selects which field is
 * meaningful. Code 1 is a list and 2 a map of child Properties. Codes 4 and 8 are numbers kept in
 * both double and long form, 16 is a boolean, 32 is a string, and 64 is an empty value. Keyed and
 * indexed reads return 0, false or null when this value is not a container or the entry is absent.
 * Each mutator does nothing unless the matching list or map exists. copy builds a deep copy, and
 * isEqualTo compares structure recursively through the children's own isEqualTo.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Value implements Properties
{
    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Only codes 1 and 2 allocate a container. Any other code leaves both null, so every put and
     * add call on the value is ignored, and the scalar fields keep their Java defaults.
     */
    public Value(int type)
    {
        // Property type
        m_type = type;

        // Supporting data types: 1 is a list, 2 is a map
        m_list = (1 == type) ? new SortableVector() : null;
        m_map  = (2 == type) ? new Hashtable<String, Properties>() : null;
    }

    /**
     * The long copy truncates toward zero, so 3.9 stores 3 and -3.9 stores -3. isEqualTo for this
     * type compares only the double.
     */
    public Value(double value)
    {
        // Property type
        m_type = 4;

        // Set value
        m_dbl = value;
        m_lng = (long)value;
    }

    /**
     * The long is also widened to double, which loses precision for magnitudes above 2^53.
     */
    public Value(long value)
    {
        // Property type
        m_type = 8;

        // Set value
        m_lng = value;
        m_dbl = value;
    }

    public Value(boolean value)
    {
        // Property type
        m_type = 16;

        // Set value
        m_bool = value;
    }

    public Value(String value)
    {
        // Property type
        m_type = 32;

        // Set value
        m_string = value;
    }

    /**
     * Code 64 with NaN in the double field, so getDouble returns NaN while getLong returns 0.
     */
    public Value()
    {
        // Property type
        m_type = 64;

        // Set value
        m_dbl = Double.NaN;
    }

    @Override
    public int getType()
    {
        return m_type;
    }

    @Override
    public int size()
    {
        // Counts list elements or map entries; scalar values report 0.
        return ((null != m_list) ? m_list.size() : ((null != m_map) ? m_map.size() : 0));
    }

    @Override
    public Properties copy()
    {
        // new Value(m_type) allocates a fresh, empty list or map for codes 1 and 2. The scalar
        // fields are then copied, and the string reference is shared because Java strings are
        // immutable.
        Value obj = new Value(m_type);

        obj.m_lng     = m_lng;
        obj.m_bool    = m_bool;
        obj.m_dbl     = m_dbl;
        obj.m_string  = m_string;

        switch (m_type)
        {
            case 1:
            {
                // Each child is copied through its own copy, so the new list shares no element
                // objects with this one.
                int cnt = m_list.size();
                for (int i = 0; i < cnt; i++)
                {
                    Properties child = (Properties)m_list.elementAt(i);
                    obj.m_list.addElement(child.copy());
                }
                break;
            }

            case 2:
            {
                // Keys are reused, but every map value is deep-copied, so later changes to either
                // tree leave the other untouched.
                for (Enumeration e = m_map.keys(); e.hasMoreElements(); )
                {
                    String key = (String)e.nextElement();
                    Properties child = (Properties)m_map.get(key);
                    obj.m_map.put(key, child.copy());
                }
                break;
            }
        }

        return obj;
    }

    /// Number data type
    @Override
    public double getDouble()         { return m_dbl; }
    @Override
    public long   getLong()           { return m_lng; }

    /// Boolean data type
    @Override
    public boolean getBoolean()       { return m_bool; }

    /// String data type
    @Override
    public String  getString()        { return m_string; }

    /// Dictionary data type
    @Override
    public Properties getValue(String key)
    {
        // Returns null both when this is not a map and when the key is missing.
        return ((null != m_map) ? (Properties)m_map.get(key) : null);
    }

    @Override
    public double getDouble(String key)
    {
        // Returns 0 for a missing key, which looks the same as a stored 0; containsKey tells the
        // two apart.
        double dbl = 0;
        if (null != m_map)
        {
            Properties value = (Properties)m_map.get(key);
            if (null != value)
            {
                // A child created by putLong also holds the double form, so putLong("ts", 5)
                // followed by getDouble("ts") returns 5.0.
                dbl = value.getDouble();
            }
        }
        return dbl;
    }
    @Override
    public long getLong(String key)
    {
        long lng = 0;
        if (null != m_map)
        {
            Properties value = (Properties)m_map.get(key);
            if (null != value)
            {
                lng = value.getLong();
            }
        }
        return lng;
    }
    @Override
    public boolean getBoolean(String key)
    {
        boolean bool = false;
        if (null != m_map)
        {
            Properties value = (Properties)m_map.get(key);
            if (null != value)
            {
                bool = value.getBoolean();
            }
        }
        return bool;
    }
    @Override
    public String  getString(String key)
    {
        // Null means either a missing key or a child that holds no string.
        String str = null;
        if (null != m_map)
        {
            Properties value = (Properties)m_map.get(key);
            if (null != value)
            {
                str = value.getString();
            }
        }
        return str;
    }

    @Override
    public Enumeration keys()
    {
        // Non-maps return null rather than an empty Enumeration, so callers must check before
        // iterating.
        return ((null != m_map) ? m_map.keys() : null);
    }
    @Override
    public boolean containsKey(String key)
    {
        return ((null != m_map) ? m_map.containsKey(key) : false);
    }

    /// List data type
    @Override
    public Properties getItem(int index)
    {
        // Only the upper bound is checked, so an index at or past the end returns null.
        return ((null != m_list) && (m_list.size() > index)) ? (Properties)m_list.elementAt(index) : null;
    }
    @Override
    public String  getStringAt(int index)
    {
        String str = null;
        if ((null != m_list) && (m_list.size() > index))
        {
            Properties property = (Properties)m_list.elementAt(index);
            str = property.getString();
        }
        return str;
    }

    // Turns this value into boolean true and drops any string, list or map
    @Override
    public void reset()
    {
        // m_lng and m_dbl are not cleared, so getDouble and getLong still return the previous
        // number after a reset.
        m_type   = 16;
        m_bool   = true;
        m_string = null;
        m_list   = null;
        m_map    = null;
    }

    @Override
    public void put(String key, Properties property)
    {
        // Hashtable rejects null keys and values with a NullPointerException, so both arguments
        // must be non-null here.
        if (null != m_map)
        {
            m_map.put(key, property);
        }
    }
    @Override
    public void putDouble(String key, double dbl)
    {
        if (null != m_map)
        {
            m_map.put(key, new Value(dbl));
        }
    }
    @Override
    public void putLong(String key, long lng)
    {
        if (null != m_map)
        {
            m_map.put(key, new Value(lng));
        }
    }
    @Override
    public void putBoolean(String key, boolean bool)
    {
        if (null != m_map)
        {
            m_map.put(key, new Value(bool));
        }
    }
    @Override
    public void putString(String key, String str)
    {
        if (null != m_map)
        {
            m_map.put(key, new Value(str));
        }
    }
    @Override
    public void remove(String key)
    {
        if (null != m_map)
        {
            m_map.remove(key);
        }
    }

    @Override
    public void add(Properties property)
    {
        // Adds to a list value only; on a map or scalar the property is dropped.
        if (null != m_list)
        {
            m_list.addElement(property);
        }
    }
    @Override
    public void addString(String str)
    {
        if (null != m_list)
        {
            m_list.addElement(new Value(str));
        }
    }
    @Override
    public void removeAt(int index)
    {
        if (null != m_list)
        {
            m_list.removeElementAt(index);
        }
    }
    @Override
    public void removeItem(Properties property)
    {
        if (null != m_list)
        {
            m_list.removeElement(property);
        }
    }

    @Override
    public boolean isEqualTo(Item item)
    {
        boolean result = false;
        // A null item returns false. Any non-null item must be a Value, or the cast fails.
        Value other = (Value)item;
        if (null != other)
        {
            // The codes must match first, so a long 5 (code 8) never equals a double 5.0 (code 4).
            if (m_type != other.m_type)
                return false;

            switch (m_type)
            {
                case 1:
                {
                    int cnt = m_list.size();

                    // Lists are equal only with the same length and pairwise-equal elements in the
                    // same order.
                    if (cnt != other.m_list.size())
                        return false;

                    for (int i = 0; i < cnt; i++)
                    {
                        Properties myProperty = (Properties)m_list.elementAt(i);
                        Properties theirProperty = (Properties)other.m_list.elementAt(i);

                        if (!myProperty.isEqualTo(theirProperty))
                        {
                            return false;
                        }
                    }
                    result = true;
                    break;
                }

                case 2:
                {
                    // Equal sizes, plus every key of this map being present with an equal value,
                    // together mean both maps have the same key set.
                    if (m_map.size() != other.m_map.size())
                        return false;

                    for (Enumeration e = m_map.keys(); e.hasMoreElements(); )
                    {
                        String key = (String)e.nextElement();
                        Properties myProperty = (Properties)m_map.get(key);
                        Properties theirProperty = (Properties)other.m_map.get(key);

                        if (theirProperty == null)
                            return false;

                        if (!myProperty.isEqualTo(theirProperty))
                        {
                            return false;
                        }
                    }
                    result = true;
                    break;
                }

                case 4:
                {
                    // Uses ==, so two NaN doubles compare unequal, while 0.0 and -0.0 compare
                    // equal.
                    result = (m_dbl == other.m_dbl);
                    break;
                }

                case 8:
                {
                    result = (m_lng == other.m_lng);
                    break;
                }

                case 16:
                {
                    result = (m_bool == other.m_bool);
                    break;
                }

                case 32:
                {
                    result = StringUtil.isEqual(m_string, other.m_string);
                    break;
                }

                case 64:
                {
                    // Two empty values of code 64 are always equal.
                    result = true;
                    break;
                }

                default:
                {
                    // Any other shared code compares equal without inspecting a field.
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The type code set by the constructors (1, 2, 4, 8, 16, 32 or 64) or by reset, which sets 16.
     */
    private int     m_type;
    private long    m_lng;      // Number data type
    private double  m_dbl;      // Number data type
    private boolean m_bool;     // Boolean data type
    private String  m_string;   // String data type
    private SortableVector m_list;     // List data type
    /**
     * A raw Hashtable keyed by String, holding Properties children; it is present only for code 2.
     */
    private Hashtable m_map;      // Dictionary data type
}
