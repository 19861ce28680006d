/*
 * Serializes a Properties tree into JSON text by switching on each node's numeric type code,
 * appending scalars directly and recursing through writeValue for array elements and hash map
 * members. Output goes into a StringBuilder the caller supplies. Json.stringify sizes that builder
 * and reads the text back. These type codes (1 array, 2 hash map, 4 double, 8 long, 16 boolean, 32
 * string, 64 null) are not the 1 to 5 codes JsonValueReader uses.
 */
package com.briroto.android.common.json;

import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;

/**
 * Utility functions to convert objects to JSON strings
 */
final class JsonWriter
{
        /**
     * Constructs the string representation
     */
    public static void writeValue(StringBuilder content, Properties node)
    {
        // A null node, including a null array item or map value, is written as the literal null
        // instead of failing on getType.
        if (null == node)
        {
            content.append("null");
            return;
        }
        switch (node.getType())
        {
            case 8: // long
                content.append(node.getLong());
                break;

            case 4: // double
            {
                double value = node.getDouble();
                // NaN and infinities have no JSON literal, so they become null; for example 1.0/0
                // is written as null.
                if (Double.isNaN(value) || Double.isInfinite(value))
                {
                    content.append("null");
                }
                else
                {
                    // append(double) uses Java's Double.toString form, so 1e10 is written as
                    // 1.0E10 and 3 as 3.0, both valid JSON numbers.
                    content.append(value);
                }
                break;
            }

            case 32: // string
            {
                String value = node.getString();
                // An empty string is written as a pair of quotes without calling escape.
                if (StringUtil.isEmpty(value))
                {
                    content.append("\"\"");
                    return;
                }

                value = StringUtil.escape(value);
                if (StringUtil.isEmpty(value))
                {
                    content.append("\"\"");
                    return;
                }
                content.append('"');
                content.append(value);
                content.append('"');
                break;
            }

            case 16: // boolean
                if (node.getBoolean())
                {
                    content.append("true");
                }
                else
                {
                    content.append("false");
                }
                break;

            case 64: // null
                content.append("null");
                break;

            case 1: // array
            {
                content.append('[');
                int length = node.size();
                for (int i = 0; i < length; ++i)
                {
                    Properties value = node.getItem(i);
                    writeValue(content, value);
                    // Commas go only between elements, so an empty array writes [] and three items
                    // write [a,b,c].
                    if (i < length - 1)
                    {
                        content.append(',');
                    }
                }
                content.append(']');
                break;
            }

            case 2: // hash map
            {
                // Render each key
                content.append('{');
                Enumeration keys = node.keys();
                // Checking hasMoreElements before the first key makes an empty map write {}.
                boolean loop = keys.hasMoreElements();
                while (loop)
                {
                    String key = (String) keys.nextElement();
                    content.append('"');
                    // Keys are escaped the same way as string values before quoting.
                    content.append(StringUtil.escape(key));
                    content.append("\":");
                    writeValue(content, node.getValue(key));
                    boolean hasMore = keys.hasMoreElements();
                    if (hasMore)
                    {
                        content.append(',');
                    }
                    loop = hasMore;
                }
                content.append('}');
                break;
            }

            default:
                break;
        }
    }

}
