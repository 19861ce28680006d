package com.briroto.android.common.json;

import com.briroto.android.common.Item;
import com.briroto.android.hal.StringUtil;

/**
 * Reads one primitive value from the shared parse buffer. For strings, start and end include both
 * quotes. JsonParserImpl reuses one instance for every value, so read it inside onValue.
 */
public final class JsonValueReader implements Item
{
    /** The start index */
    public int start = 0;

    /** The end index */
    public int end = 0;

    /** The value type: 1 boolean, 2 long, 3 double, 4 string, 5 null */
    public int type = -1;

    /** The data of the value */
    public char[] buffer = null;

    /** The value of a boolean */
    public boolean boolValue = false;

    /**
     * Whether we have completed processing the value
     */
    public boolean complete = false;

    /** Whether we have encountered an error (Parsed value is only valid upon completion) */
    public boolean valid = true;

    /** Parsed value as long (Valid for complete values only) */
    private long longValue = 0L;

    /** Parsed value as double (Valid for complete values only) */
    private double doubleValue = 0;

    /** Converted string value */
    private String stringValue = null;

    public final long asLong()
    {
        // Converts only once; complete keeps the cached result until the parser sets the next
        // value's type.
        if (!complete)
        {
            switch (type)
            {
                case 2: // long
                    complete = true;
                    valid = parseLong();
                    break;
                case 3: // double
                    complete = true;
                    valid = parseDouble();
                    break;
                case 4: // string
                {
                    // asString marks the value complete and caches its text for later calls.
                    asString(false);
                    // The start and end indexes include the quotes, so both are trimmed. For "42"
                    // at start 10, end 14, this parses the two chars from 11. The closing quote in
                    // the shared buffer is overwritten with a zero char.
                    int limit = end - 1;
                    buffer[limit] = 0;
                    int offset = start + 1;
                    longValue = StringUtil.parseLong(new String(buffer, offset, limit - offset));
                    doubleValue = longValue;
                    valid = true;
                    break;
                }
                default:
                    longValue = 0L;
                    break;
            }
        }
        return longValue;
    }

    public final double asDouble()
    {
        if (!complete)
        {
            switch (type)
            {
                case 2: // long
                    complete = true;
                    valid = parseLong();
                    break;
                case 3: // double
                    complete = true;
                    valid = parseDouble();
                    break;
                // Booleans, strings and null read as NaN, and the value is marked complete.
                default:
                    if (4 == type)
                    {
                        asString(false);
                    }
                    complete = true;
                    valid = true;
                    doubleValue = Double.NaN;
                    break;
            }
        }
        return doubleValue;
    }

    /**
     * @param raw   Whether to return the text between the quotes without unescaping it
     */
    public final String asString(boolean raw)
    {
        // Check quickly whether we specified a string to start with
        if (4 != type)
        {
            return null;
        }

        // The first call fixes the cached text, so a later call with the other raw flag gets the
        // same string.
        if (complete)
        {
            return stringValue;
        }

        complete = true;
        valid = true;

        int offset = start + 1;
        int limit = end - 1;

        // Raw text keeps escape sequences as written between the quotes.
        if (raw)
        {
            buffer[limit] = 0;
            if (valid)
            {
                stringValue = new String(buffer, offset, limit - offset);
            }
            return stringValue;
        }

        stringValue = null;

        // A series of reads and writes may be made at the same time.
        // Reads will be slightly in advance of writes.
        int writeIndex = offset;
        // Each escape is at least two chars and yields at most as many, so writeIndex never passes
        // readIndex. For example, a\nb reads four chars and writes three.
        int readIndex = offset;

        while (readIndex != limit)
        {
            char ch = buffer[readIndex++];
            if (ch == '\\')
            {
                // A backslash just before the closing quote has nothing to escape.
                if (readIndex == limit)
                {
                    valid = false;
                    return null;
                }
                ch = buffer[readIndex++];
                switch (ch)
                {
                    case '"':
                        buffer[writeIndex++] = '"';
                        break;
                    case '/':
                        buffer[writeIndex++] = '/';
                        break;
                    case '\\':
                        buffer[writeIndex++] = '\\';
                        break;
                    case 'b':
                        buffer[writeIndex++] = '\b';
                        break;
                    case 'f':
                        buffer[writeIndex++] = '\f';
                        break;
                    case 'n':
                        buffer[writeIndex++] = '\n';
                        break;
                    case 'r':
                        buffer[writeIndex++] = '\r';
                        break;
                    case 't':
                        buffer[writeIndex++] = '\t';
                        break;
                    case 'u':
                    {
                        // parseHex4 returns -1 when fewer than four chars remain or a digit is not
                        // hex.
                        int ch2 = parseHex4(readIndex, limit);
                        readIndex += 4;
                        if (-1 == ch2)
                        {
                            valid = false;
                            return null;
                        }
                        // We need to decode surrogate pairs
                        if (ch2 >= 0xD800 && ch2 <= 0xDBFF)
                        {
                            // A high surrogate must be followed by a whole second escape: a
                            // backslash, a 'u' and four digits.
                            if (limit - readIndex < 6)
                            {
                                valid = false;
                                return null;
                            }
                            if (buffer[readIndex++] != '\\')
                            {
                                valid = false;
                                return null;
                            }
                            if (buffer[readIndex++] != 'u')
                            {
                                valid = false;
                                return null;
                            }
                            int low = parseHex4(readIndex, limit);
                            readIndex += 4;
                            if (-1 == low)
                            {
                                valid = false;
                                return null;
                            }
                            // 0xD800 0XDBFF are surrogates; keep the pair as two chars
                            buffer[writeIndex++] = (char)ch2;
                            ch2 = low;
                        }
                        buffer[writeIndex++] = (char)ch2;
                        break;
                    }
                    default:
                        valid = false;
                        return null;
                }
            }
            else
            {
                buffer[writeIndex++] = ch;
            }
        }
        // Decoding in place can leave old chars after writeIndex; the string below takes only the
        // decoded part.
        buffer[writeIndex] = 0;
        if (valid)
        {
            stringValue = new String(buffer, offset, writeIndex - offset);
        }
        return stringValue;
    }

    public final String asStringCopy(boolean raw)
    {
        String value = asString(raw);
        if (null == value)
        {
            return null;
        }

        // Builds a String from a char array of its own.
        char[] newBuffer = value.toCharArray();
        return new String(newBuffer);
    }

    /**
     * Performs a hex parse of four digits and returns the requested value.
     *
     * @param readIndex     The position from which the parse should begin
     * @param limit         The upper limit to be reached during the parse
     * @return  The parsed value, or -1 on error
     */
    private int parseHex4(int readIndex, int limit)
    {
        // For example, "00e9" gives 0xE9, which is 233.
        if (limit - readIndex < 4)
        {
            return -1;
        }

        int result = 0;
        for (int index = 0; index < 4; ++index)
        {
            int c = buffer[readIndex++];
            result <<= 4;
            if (c >= '0' && c <= '9')
            {
                result += c - '0';
            }
            else if (c >= 'a' && c <= 'f')
            {
                result += c - 'a' + 10;
            }
            else if (c >= 'A' && c <= 'F')
            {
                result += c - 'A' + 10;
            }
            else
            {
                return -1;
            }
        }
        return result;
    }

    /**
     * Parses a long value and places results in parse state
     */
    private boolean parseLong()
    {
        // Zeroes the char after the digits for the parse and then restores it, so the shared
        // buffer is left as it was.
        char oldValue = buffer[end];
        buffer[end] = 0;
        longValue = StringUtil.parseLong(new String(buffer, start, end - start));
        doubleValue = longValue;
        buffer[end] = oldValue;
        return true;
    }

    /**
     * Parses a double value and places results in parse state
     */
    private boolean parseDouble()
    {
        char oldValue = buffer[end];
        buffer[end] = 0;
        doubleValue = StringUtil.parseDouble(new String(buffer, start, end - start));
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        longValue = (long) doubleValue;
        buffer[end] = oldValue;
        return true;
    }
}
