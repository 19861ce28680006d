package com.briroto.android.common.json;

import com.briroto.android.common.Properties;
import com.briroto.android.core.Value;
import com.briroto.android.hal.SortableVector;

/**
 * A JSON handler that builds a Props hierarchy in memory.
 * Pops itself from the handler stack when the target depth is closed.
 */
public final class JsonTreeBuilder extends JsonHandlerAdapter
{
    /**
     * handler is the stack this builder sits on; the builder pops it when a container at
     * targetDepth ends.
     */
    public JsonTreeBuilder(JsonStack handler, int targetDepth)
    {
        this.handler = handler;
        this.targetDepth = targetDepth;
        nodeStack = new SortableVector();
        root = null;
        current = null;
        previous = null;
        keyStack = new SortableVector();
        valueStack = new SortableVector();
    }

    public final Properties getRoot()
    {
        return root;
    }

    /**
     * JSON handler implementation
     */
    public final boolean startArray(int depth)
    {
        // Push the current leaf to the stack
        current = new Value(1); // array
        // The first container opened becomes the root; open containers stay on nodeStack until
        // they close.
        nodeStack.addElement(current);
        if (null == root)
        {
            root = current;
        }
        return true;
    }

    /**
     * JSON handler implementation
     */
    public final boolean endArray(int depth)
    {
        previous = current;
        nodeStack.removeElementAt(nodeStack.size() - 1);
        if (nodeStack.size() > 0)
        {
            current = (Properties) nodeStack.lastElement();
        }
        else
        {
            current = null;
        }
        // A closed container is added to its parent here only when the parent is an array; for
        // objects, endMember stores it through previous.
        if (null != current && current.getType() == 1) // array
        {
            current.add(previous);
        }

        // With the parser at depth 0, the outermost container closes at depth 1.
        if (targetDepth == depth)
        {
            handler.pop();
        }
        return true;
    }

    /**
     * JSON handler implementation
     */
    public final boolean startObject(int depth)
    {
        // Push the current leaf to the stack
        current = new Value(2); // hash map
        nodeStack.addElement(current);
        if (null == root)
        {
            root = current;
        }
        return true;
    }

    /**
     * JSON handler implementation
     */
    public final boolean endObject(int depth)
    {
        previous = current;
        nodeStack.removeElementAt(nodeStack.size() - 1);
        if (nodeStack.size() > 0)
        {
            current = (Properties) nodeStack.lastElement();
        }
        else
        {
            current = null;
        }
        if (null != current && current.getType() == 1) // array
        {
            current.add(previous);
        }

        if (targetDepth == depth)
        {
            handler.pop();
        }
        return true;
    }

    /**
     * JSON handler implementation
     */
    public final boolean onKey(int depth, String value)
    {
        // Enforce a copy
        keyStack.addElement(new String(((String)value).toCharArray()));
        // The flag starts false; endMember stores the last closed container under the key only
        // while it reads false.
        valueStack.addElement(new Value(false));
        return true;
    }

    /**
     * JSON handler implementation
     */
    public final boolean endMember(int depth)
    {
        // Root-level support
        if (root == null)
        {
            root = current;
            handler.pop();
            return true;
        }

        int keyCount = valueStack.size();
        if (keyCount == 0)
        {
            handler.pop();
            return true;
        }

        Properties value = (Properties) valueStack.lastElement();
        if (!value.getBoolean())
        {
            String key = (String) keyStack.lastElement();
            // previous is the container closed most recently.
            current.put(key, previous);
        }
        // A key and its flag are always added and removed together, so both stacks keep equal
        // sizes.
        keyStack.removeElementAt(keyStack.size() - 1);
        valueStack.removeElementAt(valueStack.size() - 1);
        return true;
    }

    /**
     * JSON handler implementation
     */
    public final boolean onValue(int depth, final JsonValueReader value)
    {
        Properties entry = null;
        switch (value.type)
        {
            case 1: // boolean
                entry = new Value(value.boolValue);
                break;
            case 2: // long
            {
                long longValue = value.asLong();
                entry = new Value(longValue);
                break;
            }
            case 3: // double
            {
                double doubleValue = value.asDouble();
                entry = new Value(doubleValue);
                break;
            }
            case 4: // string
                // Enforce a copy here
                entry = new Value(value.asStringCopy(false));
                break;
            default:
                entry = new Value();
                break;
        }

        // Root-level support
        if (root == null)
        {
            // A top-level scalar becomes current only; root stays null, so Json.parse returns null
            // for it.
            current = entry;
            return true;
        }

        // If the current is an array then push
        if (current.getType() == 1) // array
        {
            // Array elements are appended in input order; object values go under the newest
            // pending key.
            current.add(entry);
        }
        else if (current.getType() == 2) // hash map
        {
            String key = (String) keyStack.lastElement();
            current.put(key, entry);
            ((Properties)valueStack.lastElement()).reset();
        }
        return true;
    }

    /**
     * The handler stack this builder is pushed on; popped once the target depth ends
     */
    private JsonStack handler;

    /**
     * Stack of Props
     */
    private SortableVector nodeStack;

    /**
     * The root node
     */
    private Properties root;

    /**
     * Holds the current node [root-level in+out]
     */
    private Properties current;

    /**
     * Holds the previous node [root-level out]
     */
    private Properties previous;

    /**
     * The level we need to be at In order to pop the stack [root-level in+out]
     */
    private int targetDepth;

    /**
     * Stack of current keys (may be dangling) [root-level in+out]
     */
    private SortableVector keyStack;

    /**
     * One flag per pending key, marking whether its primitive value was already stored
     */
    private SortableVector valueStack;
}
