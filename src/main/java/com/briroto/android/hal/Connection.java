package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * One HTTP request and its response.
 */
public interface Connection extends Item
{
    public void setUrl(String url);

    public void setConnectTimeout(int timeout);

    public void setReadTimeout();

    public void setFollowRedirects(boolean follow);

    public void setPost(boolean isPost);

    public void setHeader(String key, String value);

    public void setBodyText(String data);

    public void setBody(byte[] data, int length);

    public void send();

    public int getResponseCode();

    public String getResponseText();

    public byte[] getResponseBytes();

    public int getLength();

    public void disconnect();
}
