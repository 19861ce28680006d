package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * A generic node for a doubly linked list
 *
 */
interface ListNode extends Item
{
    /**
     * Return the value of this node
     *
     * @return The node's value
     */
    public Object getValue();


    /**
     * Set the next node for this node
     *
     * @param next The node's next node
     */
    public void setNext(ListNode next);


    /**
     * Get the next node
     *
     * @return The node's next node
     */
    public ListNode getNext();


    /**
     * Set the previous node for this node
     *
     * @param previous The node's previous node
     */
    public void setPrevious(ListNode previous);


    /**
     * Get the previous node
     *
     * @return The node's previous node
     */
    public ListNode getPrevious();


    /**
     * Disconnect this node from any nodes it is currently connected to
     */
    public void remove();
}
