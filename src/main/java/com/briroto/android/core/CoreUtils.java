package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/**
 * Small helpers shared by the core modules.
 */
final class CoreUtils
{
    /**
     * A group id as the server hands it out: letters, digits, '-' and '_', without surrounding
     * blanks. Anything else gives null.
     */
    public static String parseGroupId(String id)
    {
        if (StringUtil.isEmpty(id))
        {
            return null;
        }
        String value = id.trim();
        if (value.length() == 0)
        {
            return null;
        }
        for (int i = 0; i < value.length(); ++i)
        {
            char c = value.charAt(i);
            if (!Character.isLetterOrDigit(c) && (c != '-') && (c != '_'))
            {
                return null;
            }
        }
        return value;
    }

    private CoreUtils()
    {
    }
}
