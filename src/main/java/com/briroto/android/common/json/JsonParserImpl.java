package com.briroto.android.common.json;

import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

/**
 * A recursive-descent parser, so nesting depth is bounded by the call stack. One token and one
 * value reader are reused throughout.
 */
public final class JsonParserImpl implements JsonParser
{
    /**
     * Constructs a new parser
     */
    public JsonParserImpl()
    {
        // Initialize state
        handlerStack = new SortableVector(4);
        startCounts = new SortableVector(4);
        depthCounts = new SortableVector(4);
        depth = 0;
        pending = new SortableVector(4);

        // Initialize the parse state
        tokenizer = new JsonTokenizer();
        // This is the tokenizer's own token, so every nextToken call updates it in place.
        token = tokenizer.getToken();
        value = new JsonValueReader();

    }

    /**
     * Parses the specified input and emits results to the current handler
     *
     * @param input     The input to be parsed
     * @return  Whether the parse completed successfully
     */
    public final boolean parse(String input)
    {
        // Ignore null or empty strings
        if ((null == input) || (0 == input.length()))
        {
            return false;
        }

        int startDepth = depth;
        try
        {
            // Initialize the tokenizer
            char[] buffer = (char[]) input.toCharArray();

            tokenizer.setInput(buffer, buffer.length);

            // Initialize the reader
            value.buffer = buffer;

            // Only the first top-level value is parsed; what follows a complete value is not
            // examined.
            return parseValue();
        }
        catch (JsonException e)
        {
            // A handler aborted the parse
            depth = startDepth;
            return true;
        }
        catch (Exception e)
        {
            depth = startDepth;
            return false;
        }
        catch (StackOverflowError e)
        {
            // Nesting too deep for the call stack
            depth = startDepth;
            return false;
        }
    }

    /**
     * Sets the handler (and adds to stack)
     */
    public final void push(JsonHandler handler)
    {
        // Start and depth are the same, so a later pop leaves depth where it was.
        handlerStack.addElement(handler);
        startCounts.addElement((long) depth);
        depthCounts.addElement((long) depth);
        this.handler = handler;
    }

    /**
     * Sets the handler (and adds to stack)
     */
    public final void pushWithDepth(JsonHandler handler, int newDepth)
    {
        handlerStack.addElement(handler);
        startCounts.addElement((long) depth);
        // For example, at depth 3, pushWithDepth(h, 0) records 3 and 0. If depth is back at 0 on
        // pop, it becomes 0 - 0 + 3 = 3.
        depthCounts.addElement((long) newDepth);
        depth = newDepth;
        this.handler = handler;
    }

    /**
     * Pops the handler
     */
    public final void pop()
    {
        int size = handlerStack.size();
        handlerStack.removeElementAt(size - 1);
        Long startCount = (Long)startCounts.elementAt(size - 1);
        Long depthCount = (Long)depthCounts.elementAt(size - 1);
        startCounts.removeElementAt(size - 1);
        depthCounts.removeElementAt(size - 1);

        if ((size - 1) > 0)
        {
            handler = (JsonHandler) handlerStack.lastElement();
        }
        else
        {
            handler = null;
        }
        // Moves depth by the change made while this handler was on top, then adds back the depth
        // at push time.
        depth = (int)((depth - depthCount + startCount));
    }

    /**
     * Unsets the handler and removes all others from the stack
     */
    public final void clear()
    {
        handlerStack.removeAllElements();
        startCounts.removeAllElements();
        depthCounts.removeAllElements();
        pending.removeAllElements();
        handler = null;
    }

    /**
     * @return  Whether to continue processing
     */
    private boolean parseValue() throws JsonException
    {
        boolean keepGoing = true;

        // Try to read through whitespace and comments
        do
        {
            // Comments before a value are skipped; whitespace is skipped by the tokenizer.
            tokenizer.nextToken();
        }
        while (token.type == JsonTokenizer.TOKEN_COMMENT);

        parse:
        switch (token.type)
        {
            case JsonTokenizer.TOKEN_COLON:
            case JsonTokenizer.TOKEN_COMMA:
            case JsonTokenizer.TOKEN_COMMENT:
            case JsonTokenizer.TOKEN_END_ARRAY:
            case JsonTokenizer.TOKEN_END_OBJECT:
            case JsonTokenizer.TOKEN_END:
            case JsonTokenizer.TOKEN_ERROR:
            default:
                JsonToken unused = token;
                // A token that cannot start a value returns false without draining the rest of the
                // input.
                keepGoing = reportError("Syntax error: value, object or array expected.");
                break;

            case JsonTokenizer.TOKEN_BEGIN_OBJECT:
            {
                // Depth is raised before startObject, so with depth 0 the root object is reported
                // at depth 1.
                depth++;
                handler.startObject(depth);
                boolean closed = false;

                while (tokenizer.nextToken())
                {
                    // Skip comments
                    boolean more = true;
                    while (token.type == JsonTokenizer.TOKEN_COMMENT && more)
                    {
                        more = tokenizer.nextToken();
                    }

                    // Input ended inside comments; the loop exits to the "Missing '}'" failure
                    // below.
                    if (!more)
                    {
                        closed = endObject();
                        break;
                    }
                    // This covers an empty object and a '}' right after a comma, so {"a":1,} is
                    // accepted.
                    if (JsonTokenizer.TOKEN_END_OBJECT == token.type)
                    {
                        endObject();
                        break parse;
                    }
                    if (JsonTokenizer.TOKEN_STRING != token.type)
                    {
                        closed = endObject();
                        break;
                    }

                    // Have the handler accept the key (string value in this case)
                    setValueType(4);
                    // Keys are read raw, so escape sequences in keys stay undecoded.
                    String key = value.asString(true);
                    if (!handler.onKey(depth, key))
                    {
                        throwParseError();
                    }

                    if (tokenizer.nextToken() && token.type == JsonTokenizer.TOKEN_COLON)
                    {
                        boolean hasValue = parseValue();
                        // The member value failed; close the object and drain the remaining input.
                        if (!hasValue)
                        {
                            checkEndMember();
                            endObject();
                            keepGoing = skipInput();
                            break parse;
                        }
                    }
                    else
                    {
                        checkEndMember();
                        endObject();
                        tokenizer.getToken();
                        keepGoing = fail("Missing ':' after object member name");
                        break parse;
                    }

                    // After a member value, a ',' or '}' must follow, with comments allowed before
                    // it.
                    if (tokenizer.nextToken() &&
                            (token.type == JsonTokenizer.TOKEN_END_OBJECT
                                    || token.type == JsonTokenizer.TOKEN_COMMA
                                    || token.type == JsonTokenizer.TOKEN_COMMENT))
                    {
                        boolean done = false;
                        while (token.type == JsonTokenizer.TOKEN_COMMENT && !done)
                        {
                            done = !tokenizer.nextToken();
                        }
                        if (token.type == JsonTokenizer.TOKEN_END_OBJECT)
                        {
                            checkEndMember();
                            endObject();
                            break parse;
                        }
                    }
                    else
                    {
                        checkEndMember();
                        endObject();
                        tokenizer.getToken();
                        keepGoing = fail("Missing ',' or '}' in object declaration");
                        break parse;
                    }

                    // A comma closes this member before the next key is read.
                    checkEndMember();
                }

                // Reached when nextToken returns false where a key was expected.
                if (!closed)
                {
                    endObject();
                }
                tokenizer.getToken();
                keepGoing = fail("Missing '}' or object member name");
                break;
            }

            case JsonTokenizer.TOKEN_BEGIN_ARRAY:
            {
                depth++;
                handler.startArray(depth);

                // Peeks for ']' so that [] emits startArray and endArray with no values.
                tokenizer.skipWhitespace();
                if (tokenizer.currentChar() == ']')
                {
                    tokenizer.nextToken();
                    endArray();
                    break;
                }

                // Each element is parsed recursively; a failed element ends the loop.
                while (parseValue())
                {
                    boolean more;
                    do
                    {
                        more = tokenizer.nextToken();
                    }
                    while (token.type == JsonTokenizer.TOKEN_COMMENT && more);

                    if (!more || (token.type != JsonTokenizer.TOKEN_COMMA
                            && token.type != JsonTokenizer.TOKEN_END_ARRAY))
                    {
                        endArray();
                        tokenizer.getToken();
                        keepGoing = fail("Missing ',' or ']' in array declaration");
                        break parse;
                    }
                    else if (token.type == JsonTokenizer.TOKEN_END_ARRAY)
                    {
                        endArray();
                        break parse;
                    }
                }

                // An element failed, so close the array and drain the remaining input.
                endArray();
                keepGoing = skipInput();
                break;
            }

            case JsonTokenizer.TOKEN_STRING:
            {
                setValueType(4);
                keepGoing = emitValue(value);
                break;
            }

            case JsonTokenizer.TOKEN_LONG:
            {
                setValueType(2);
                keepGoing = emitValue(value);
                break;
            }

            case JsonTokenizer.TOKEN_DOUBLE:
            {
                setValueType(3);
                keepGoing = emitValue(value);
                break;
            }

            case JsonTokenizer.TOKEN_TRUE:
            {
                // Booleans and null set only the type, so start, end and complete still hold
                // earlier values; use boolValue for type 1.
                value.type = 1; // boolean
                value.boolValue = true;
                keepGoing = emitValue(value);
                break;
            }

            case JsonTokenizer.TOKEN_FALSE:
            {
                value.type = 1; // boolean
                value.boolValue = false;
                keepGoing = emitValue(value);
                break;
            }

            case JsonTokenizer.TOKEN_NULL:
            {
                value.type = 5; // null
                keepGoing = emitValue(value);
                break;
            }
        }

        return keepGoing;
    }

    /**
     * Initializes the first member fields of the JsonValueReader
     *
     * @param type  The value type (see JsonValueReader.type)
     */
    private void setValueType(int type)
    {
        value.complete = false;
        value.start = token.start;
        value.end = token.end;
        value.type = type;
    }

    /**
     * Called by the parser when a flaw in the data is encountered.
     * Parsing will be aborted.
     *
     * @param message   A developer message describing why the parse failed
     */
    private boolean reportError(String message)
    {
        // The message goes no further than makeString; this always returns false.
        StringUtil.makeString(message);
        if (null != handler)
        {
            JsonHandler unused = handler;
        }
        return false;
    }

    /**
     * Called to report a parse error, and also to skip the rest of the input.
     *
     * @param message   A developer message describing why the parse failed
     * @return  Always false
     */
    private boolean fail(String message)
    {
        boolean keepGoing = reportError(message);
        keepGoing = skipInput();
        return keepGoing;
    }

    /**
     * Skips all tokens until the end of input is reached
     *
     * @return  Always false
     */
    private boolean skipInput()
    {
        // Each nextToken call consumes at least one char or reports TOKEN_END, so this loop ends.
        do
        {
            tokenizer.nextToken();
        }
        while (token.type != JsonTokenizer.TOKEN_END);
        return false;
    }

    /**
     * Throws a parse error
     */
    private static void throwParseError() throws JsonException
    {
        throw new JsonException();
    }

    private boolean endObject()
    {
        // The handler's result is ignored. Depth drops after the callback, so endObject sees the
        // same depth as startObject.
        boolean keepGoing = handler.endObject(depth);
        --depth;
        return true;
    }

    private boolean checkEndMember() throws JsonException
    {
        // A handler that returns false ends the whole parse through JsonException.
        boolean keepGoing = handler.endMember(depth);
        if (!keepGoing)
        {
            throwParseError();
        }
        return true;
    }

    private boolean endArray()
    {
        boolean keepGoing = handler.endArray(depth);
        --depth;
        return true;
    }

    private boolean emitValue(JsonValueReader value)
    {
        // The handler's result is ignored here.
        boolean keepGoing = handler.onValue(depth, value);
        return true;
    }

    // Splits the input into tokens
    private JsonTokenizer tokenizer;

    // The token from the tokenizer (memory reused)
    private JsonToken token;

    // The array and object depth. The root element is 0, the first level of depth is 1, the next 2 etc.
    private int depth;

    // The data of any value encountered (memory reused)
    private JsonValueReader value;

    // The JSON handler being used to process the data
    private JsonHandler handler;

    // The Stack of any JsonHandlers used to view inside the JSON document
    private SortableVector handlerStack;

    // The depth at the time each handler was pushed, restored when it is popped
    private SortableVector startCounts;

    // The depth each handler was pushed with
    private SortableVector depthCounts;

    // Cleared together with the handler stack
    private SortableVector pending;

}
