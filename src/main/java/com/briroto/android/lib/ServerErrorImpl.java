/*
 * Holds a server error's type, message, details and an optional extra object, and returns each
 * unchanged through the GServerError getters.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GServerError;

class ServerErrorImpl implements GServerError
{
    /**
     * The three-argument form leaves the extra parameter unset, so getExtraParam() returns null
     * for errors built this way.
     */
    public ServerErrorImpl(int type, String errorMessage, String details)
    {
        _type = type;
        m_errorMessage = errorMessage;
        m_detailedMessage = details;
    }

    public ServerErrorImpl(int type, String errorMessage, String details, Object extra)
    {
        _type = type;
        m_errorMessage = errorMessage;
        m_detailedMessage = details;
        m_extraParam = extra;
    }

    @Override
    public int getType()
    {
        return _type;
    }

    @Override
    public String getError()
    {
        return m_errorMessage;
    }

    @Override
    public Object getExtraParam()
    {
        return m_extraParam;
    }

    @Override
    public String getErrorDetails()
    {
        return m_detailedMessage;
    }

    private int _type;
    private String m_errorMessage;
    private String m_detailedMessage;
    private Object m_extraParam;
}
