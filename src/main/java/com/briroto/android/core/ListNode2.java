package com.briroto.android.core;

//	Class implementation
final class ListNode2 implements ListNode
{
	//	Constructor
	public ListNode2(Object value, ListNode next)
	{
		//	Initialize to default state
		_value = value;
		// The new node points forward to the old head; the list sets the back link.
		_next = next;
		_prev = null;
	}
	
	//	List routines
	@Override
	public final Object getValue()
	{
		//	Return the current value
		return _value;
	}
	@Override
	public final ListNode getNext()
	{
		//	Return the next node
		return _next;
	}
	@Override
	public final ListNode getPrevious()
	{
		//	Return the previous node
		return _prev;
	}
	/**
	 * Only the value is cleared here; unlinking is left to the list.
	 */
	@Override
	public final void remove()
	{
		//	Just clear out the value
		_value = null;
	}
	@Override
	public final void setNext(ListNode next)
	{
		//	Update the next node
		_next = next;
	}
	@Override
	public final void setPrevious(ListNode previous)
	{
		//	Update the previous node
		_prev = previous;
	}
	
	//	Internal data
	private Object _value;
	private ListNode _next;
	private ListNode _prev;
}
