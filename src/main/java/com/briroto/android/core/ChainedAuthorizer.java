package com.briroto.android.core;

/**
 * An Authorizer that can have further Authorizers registered into its chain.
 */
public interface ChainedAuthorizer extends Authorizer
{
	/**
	 * Registers an Authorizer as part of a chain.
	 */
	void register(Authorizer authorizer);
}
