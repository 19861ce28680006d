package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.hal.SortableVector;

/**
 * The session's authorizer chain: an item goes to the first registered authorizer that can
 * handle it.
 */
final class DefaultAuthorizer implements ChainedAuthorizer
{
	public DefaultAuthorizer()
	{
		chain = new SortableVector();
	}

	@Override
	public final void register(Authorizer authorizer)
	{
		chain.addElement(authorizer);
	}

	@Override
	public final boolean canHandle(Labeled descriptor)
	{
		return find(descriptor) != null;
	}

	@Override
	public final Item fetch(Labeled descriptor)
	{
		Authorizer authorizer = find(descriptor);
		return (authorizer == null) ? null : authorizer.fetch(descriptor);
	}

	private Authorizer find(Labeled descriptor)
	{
		for (int i = 0; i < chain.size(); ++i)
		{
			Authorizer authorizer = (Authorizer)chain.elementAt(i);
			if (authorizer.canHandle(descriptor))
			{
				return authorizer;
			}
		}
		return null;
	}

	private final SortableVector chain;
}
