package com.briroto.android.hal;

/**
 * String helpers shared by the SDK. Written from the callers in c.json; the rest of hal adds its
 * own members here.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * Returns the text as a string of its own.
     */
    public static String makeString(String text)
    {
        return (null != text) ? new String(text.toCharArray()) : null;
    }

    /**
     * Null and "" are both empty.
     */
    public static boolean isEmpty(String text)
    {
        return (null == text) || (0 == text.length());
    }

    /**
     * Two nulls are equal; a null never equals a string.
     */
    public static boolean isEqual(String a, String b)
    {
        return (null == a) ? (null == b) : a.equals(b);
    }

    /**
     * Parses a decimal long; text that is not a number gives 0.
     */
    public static long parseLong(String text)
    {
        try
        {
            return Long.parseLong(text.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Parses a double; text that is not a number gives NaN.
     */
    public static double parseDouble(String text)
    {
        try
        {
            return Double.parseDouble(text.trim());
        }
        catch (NumberFormatException e)
        {
            return Double.NaN;
        }
    }

    /**
     * Escapes text for use between the quotes of a JSON string: quote, backslash and control
     * characters; everything else is kept as it is.
     */
    public static String escape(String text)
    {
        if (null == text)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + 8);
        int length = text.length();
        for (int i = 0; i < length; ++i)
        {
            char ch = text.charAt(i);
            switch (ch)
            {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (ch < 0x20)
                    {
                        String hex = Integer.toHexString(ch);
                        sb.append("\\u");
                        for (int pad = hex.length(); pad < 4; ++pad)
                        {
                            sb.append('0');
                        }
                        sb.append(hex);
                    }
                    else
                    {
                        sb.append(ch);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    // ---- names for constant text: the text itself ----

    public static String literal(String text)
    {
        return text;
    }

    public static String text(String text)
    {
        return text;
    }

    public static String key(String text)
    {
        return text;
    }

    public static String intern(String text)
    {
        return text;
    }

    public static String tag(String text)
    {
        return text;
    }

    public static String getString(String text)
    {
        return text;
    }

    public static String toPlatformString(String text)
    {
        return text;
    }

    public static String toUrl(String text)
    {
        return text;
    }

    // ---- references: the same object under the type the caller needs ----

    @SuppressWarnings("unchecked")
    public static <T> T wrap(Object object)
    {
        return (T)object;
    }

    @SuppressWarnings("unchecked")
    public static <T> T ref(Object object)
    {
        return (T)object;
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object)
    {
        return (T)object;
    }

    @SuppressWarnings("unchecked")
    public static <T> T identity(Object object)
    {
        return (T)object;
    }

    @SuppressWarnings("unchecked")
    public static <T> T weakRef(Object object)
    {
        return (T)object;
    }

    // ---- empty and null ----

    /**
     * Null, "" and text of only white space are blank.
     */
    public static boolean isBlank(String text)
    {
        return (null == text) || (0 == text.trim().length());
    }

    public static String empty()
    {
        return "";
    }

    public static String emptyString()
    {
        return "";
    }

    /**
     * The text, or "" for null.
     */
    public static String nonNull(String text)
    {
        return (null != text) ? text : "";
    }

    /**
     * The text, or "null" for null (for log lines).
     */
    public static String safe(String text)
    {
        return String.valueOf(text);
    }

    public static <T> java.util.List<T> nonNullList(java.util.List<T> list)
    {
        return (null != list) ? list : java.util.Collections.<T>emptyList();
    }

    // ---- equality ----

    public static boolean equal(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean areEqual(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean stringsEqual(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean equals(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return (null == a) ? (null == b) : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String text, String part)
    {
        return (null != text) && (null != part) && (text.indexOf(part) >= 0);
    }

    // ---- numbers ----

    /**
     * Parses a decimal int; text that is not a number gives 0.
     */
    public static int parseInt(String text)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public static long toLong(String text)
    {
        return parseLong(text);
    }

    public static String toStr(long value)
    {
        return Long.toString(value);
    }

    public static String toStr(Object value)
    {
        return String.valueOf(value);
    }

    public static String fromInt(int value)
    {
        return Integer.toString(value);
    }

    public static String formatDouble(double value)
    {
        return Double.toString(value);
    }

    public static int floatHash(float value)
    {
        return Float.floatToIntBits(value);
    }

    /**
     * A file-name-safe key for the text: the hex SHA-1 of its UTF-8 bytes.
     */
    public static String hash(String text)
    {
        try
        {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-1");
            return com.briroto.android.hal.util.HexUtil.toHex(md.digest(text.getBytes("UTF-8")), 0);
        }
        catch (Exception e)
        {
            return Integer.toHexString(text.hashCode());
        }
    }

    // ---- parts of text ----

    /**
     * Pieces of the text between white space (empty pieces dropped).
     */
    public static SortableVector split(String text)
    {
        SortableVector parts = new SortableVector();
        java.util.StringTokenizer tokens = new java.util.StringTokenizer(text);
        while (tokens.hasMoreTokens())
        {
            parts.addElement(tokens.nextToken());
        }
        return parts;
    }

    /**
     * Pieces of the text between each occurrence of the separator (empty pieces kept).
     */
    public static SortableVector split(String text, String separator)
    {
        SortableVector parts = new SortableVector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0)
        {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        parts.addElement(text.substring(start));
        return parts;
    }

    public static String substring(String text, int begin, int end)
    {
        return text.substring(begin, end);
    }

    public static String substring(String text, int begin)
    {
        return text.substring(begin);
    }

    public static String substringFrom(String text, int begin)
    {
        return text.substring(begin);
    }

    public static String substringTo(String text, int end)
    {
        return text.substring(0, end);
    }

    /**
     * The text cut to at most maxLength characters.
     */
    public static String truncate(String text, int maxLength)
    {
        return ((null != text) && (text.length() > maxLength)) ? text.substring(0, maxLength) : text;
    }

    public static String replaceAll(String text, String regex, String replacement)
    {
        return text.replaceAll(regex, replacement);
    }

    public static char[] toCharArray(String text)
    {
        return text.toCharArray();
    }

    public static String fromChars(char[] chars)
    {
        return new String(chars);
    }

    public static boolean isDigit(char ch)
    {
        return Character.isDigit(ch);
    }

    public static boolean isLetter(char ch)
    {
        return Character.isLetter(ch);
    }

    // ---- encodings ----

    public static String urlEncode(String text)
    {
        try
        {
            return java.net.URLEncoder.encode(text, "UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            return text;
        }
    }

    public static String urlDecode(String text)
    {
        try
        {
            return java.net.URLDecoder.decode(text, "UTF-8");
        }
        catch (Exception e)
        {
            return text;
        }
    }

    /**
     * Encodes text for a URL path or query part.
     */
    public static String encode(String text)
    {
        return urlEncode(text);
    }

    /**
     * Keeps the printable ASCII characters of the text (for the user agent), others become '_'.
     */
    public static String sanitize(String text)
    {
        if (null == text)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i)
        {
            char ch = text.charAt(i);
            sb.append(((ch > 0x20) && (ch < 0x7F)) ? ch : '_');
        }
        return sb.toString();
    }
}
