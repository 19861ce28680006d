package com.briroto.android.common.json;

import com.briroto.android.common.Properties;

/**
 * Converts between JSON text and Properties hierarchies.
 */
public final class Json
{
    /**
     * Converts the specified Properties to its JSON representation
     * Accepts a buffer size, for performance hinting
     *
     * @param input         Props to stringify
     * @param capacity      A hint indicating the size of the buffer to use
     * @return  String containing JSON
     */
    public static String stringify(Properties input, int capacity)
    {
        // Capacity is only the initial size; the builder grows past it as needed.
        StringBuilder sb = new StringBuilder(capacity);
        JsonWriter.writeValue(sb, input);
        return sb.toString();
    }

    /**
     * Converts the specified Properties to its JSON representation
     *
     * @param input     Props to stringify
     * @return  String containing JSON
     */
    public static String stringify(Properties input)
    {
        return stringify(input, 1024);
    }

    /**
     * Parses a JSON string, generating a Props hierarchy in memory.
     *
     * @param input         The input to parse
     * @return  The root Props built from input, or null if nothing was built
     */
    public static Properties parse(String input)
    {
        JsonParser parser = new JsonParserImpl();
        // With the parser starting at depth 0, target depth 1 makes the builder pop itself when
        // the outermost container closes.
        JsonTreeBuilder handler = new JsonTreeBuilder(parser, 1);

        parser.push(handler);

        // The result is not checked; a failed parse still returns whatever tree was built up to
        // that point.
        parser.parse(input);

        // Empties the handler stack when the builder never popped itself.
        parser.clear();

        return handler.getRoot();
    }
}
