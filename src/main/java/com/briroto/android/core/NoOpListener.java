package com.briroto.android.core;

//	Request handler that handles nothing
final class NoOpListener implements RequestHandler
{
	@Override
	public final void setCallback(ResponseListener callback)
	{
	}
	@Override
	public final boolean canHandle(String type)
	{
		// Reports no request type as handled, and its callback is ignored.
		return false;
	}
	@Override
	public final void finish()
	{
	}
}
