package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Settable text fields of a message: name, type, code, data and message.
 */
interface StringFields extends Item
{
	public void setName(String name);

	public void setType(String type);

	public void setCode(String code);

	public void setData(String data);

	public void setMessage(String message);
}
