package com.briroto.android.hal.util;

/**
 * Lower-case hex text of bytes.
 */
public final class HexUtil
{
    /**
     * Hex text of data, cut to maxLength characters (0 for no limit).
     */
    public static String toHex(byte[] data, int maxLength)
    {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; ++i)
        {
            sb.append(DIGITS[(data[i] >> 4) & 0xF]).append(DIGITS[data[i] & 0xF]);
        }
        if ((0 < maxLength) && (maxLength < sb.length()))
        {
            sb.setLength(maxLength);
        }
        return sb.toString();
    }

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();
}
