package com.briroto.android.core;

/**
 * Plain holder with setters only; any field may be null, and no value is checked.
 */
final class MutableStrings implements StringFields
{
	//	Constructor
	public MutableStrings()
	{
	}
	
	@Override
	public final void setName(String name)
	{
		_name = name;
	}
	public final void setType(String type)
	{
		_type = type;
	}
	public final void setCode(String code)
	{
		_code = code;
	}
	public final void setData(String data)
	{
		_data = data;
	}
	public final void setMessage(String message)
	{
		_message = message;
	}
	
	//	Fields
	private String _name;
	private String _type;
	private String _code;
	private String _data;
	private String _message;
}
