package com.briroto.android.hal;

/**
 * A string outcome and its status (a ServiceError code).
 */
public final class StringResult
{
    public StringResult(String value, int status)
    {
        m_value = value;
        m_status = status;
    }

    public String getValue()
    {
        return m_value;
    }

    public int getStatus()
    {
        return m_status;
    }

    private String m_value;
    private int m_status;
}
