package com.briroto.android.core;

//	Class implementation
final class NodeList2 implements NodeList
{
	//	Constructor
	public NodeList2()
	{
		//	Initialize to default state
		_head = null;
		_tail = null;
		_size = 0;
	}
	
	//	List routines
	@Override
	public final ListNode append(Object value)
	{
		//	Cache the existing head
		ListNode old = _head;
		
		//	Create a new head
		ListNode node = new ListNode2(value, old);
		// The newest node always becomes _head, and the oldest stays at _tail.
		_head = node;

		//	If this is the first node in the list...
		if (null == old)
		{
			//	The new head is also the new tail
			_tail = node;
		}
		else
		{
			//	Otherwise setup a backlink
			old.setPrevious(node);
		}
		
		//	Increment the size and return the new node
		++_size;
		return node;
	}
	/**
	 * This returns the tail, the node appended earliest; LruCache evicts from here.
	 */
	@Override
	public final ListNode getHead()
	{
		//	Return the tail
		return _tail;
	}
	/**
	 * Unlinks the given node, which must currently be in this list, since the size is decremented
	 * without a check.
	 */
	@Override
	public final void setHead(ListNode node)
	{
		//	Remove it from the list and update tail
		Object value = node.getValue();
		ListNode next = node.getNext();
		ListNode previous = node.getPrevious();
		if (null == previous)
		{
			//	Removing the head - so set it to the next node
			_head = next;
		}
		else
		{
			//	Otherwise patch up the previous links
			previous.setNext(next);

			//	And break the link on the outgoing node
			node.setPrevious(null);
		}
		if (null == next)
		{
			//	Removing the tail - so set it to the previous node
			_tail = previous;
		}
		else
		{
			//	Otherwise patch up the next link
			next.setPrevious(previous);
			
			//	And break the link on the outgoing node
			node.setNext(null);
		}
		
		//	Now remove it from the list and decrement the size
		node.remove();
		// The value is cleared by remove, so the node must not be reused after this.
		--_size;
	}
	@Override
	public final void clear()
	{
		//	Walk through the list and priming them for GC
		ListNode node = _head;
		// Each node's links are cut so that no removed node keeps others reachable.
		while (node != null)
		{
			//	Grab the next node
			ListNode next = node.getNext();

			//	Remove and reset the current node
			node.remove();
			node.setNext(null);
			node.setPrevious(null);
			
			//	Walk to the next node
			node = next;
		}
		
		//	Then clear the head and tail and reset the count
		_head = null;
		_tail = null;
		_size = 0;
	}
	@Override
	public final int size()
	{
		//	Return total count
		return _size;
	}

	//	Internal data
	private ListNode _head;
	private ListNode _tail;
	private int _size;
}
