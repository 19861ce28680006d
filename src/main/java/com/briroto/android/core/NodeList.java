package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * An interface describing a doubly linked list
 *
 */
interface NodeList extends Item
{
    /**
     * Return the head of the list
     *
     * @return Head of the list
     */
    public ListNode getHead();


    /**
     * Add the object as a new node to the end of the list
     *
     * @param  o Object to associate with the node
     * @return The new node which has been added
     */
    public ListNode append(Object o);


    /**
     * Set the head of the node list
     *
     * @param head Head of the list
     */
    public void setHead(ListNode head);


    /**
     * Clear all items from the list
     */
    public void clear();


    /**
     * Get the size of the list
     *
     * @return Size of the list
     */
    public int size();
}
