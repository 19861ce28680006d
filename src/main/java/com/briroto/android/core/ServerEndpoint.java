package com.briroto.android.core;

/**
 * Key and value are fixed at construction, and the version is always 1.
 */
final class ServerEndpoint implements Endpoint
{
	//	Constructor
	public ServerEndpoint(String key, String value)
	{
		//	Initialize to default state
		_version = 1;
		_key = key;
		_value = value;
	}
	
	//	Model routines - Endpoint
	@Override
	public final int getVersion()
	{
		return _version;
	}
	@Override
	public final String getKey()
	{
		return _key;
	}
	@Override
	public final String getValue()
	{
		return _value;
	}
	
	//	Internal data
	private int _version;
	private String _key;
	private String _value;
}
