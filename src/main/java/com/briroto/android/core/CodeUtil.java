package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/**
 * Checks ticket ids and invite codes as they come from links, pushes and the server.
 */
final class CodeUtil
{
    /**
     * The code without surrounding blanks, or null when it is empty or holds anything but letters
     * and digits (so words of a shared text that are not codes are told apart).
     */
    public static String normalize(String code)
    {
        if (StringUtil.isEmpty(code))
        {
            return null;
        }
        String value = code.trim();
        if (value.length() == 0)
        {
            return null;
        }
        for (int i = 0; i < value.length(); ++i)
        {
            if (!Character.isLetterOrDigit(value.charAt(i)))
            {
                return null;
            }
        }
        return value;
    }

    private CodeUtil()
    {
    }
}
