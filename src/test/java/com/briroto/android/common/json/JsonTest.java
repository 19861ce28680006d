package com.briroto.android.common.json;

import static org.junit.Assert.*;

import com.briroto.android.common.Properties;
import org.junit.Test;

// Plain JUnit: the JSON library needs no Android host.
public class JsonTest
{
    @Test
    public void parsesIntoTreeAndWritesItBack()
    {
        Properties root = Json.parse("{\"id\":7,\"name\":\"a\\\"b\\n\\u00e9\",\"pts\":[1.5,true,null,\"x\"],\"o\":{\"k\":-2}}");
        assertEquals(2, root.getType());
        assertEquals(7, root.getLong("id"));
        assertEquals("a\"b\n\u00e9", root.getString("name"));
        Properties pts = root.getValue("pts");
        assertEquals(4, pts.size());
        assertEquals(1.5, pts.getItem(0).getDouble(), 0);
        assertTrue(pts.getItem(1).getBoolean());
        assertEquals(64, pts.getItem(2).getType());
        assertEquals(-2, root.getValue("o").getLong("k"));

        String text = Json.stringify(root);
        assertTrue(text, text.contains("\"name\":\"a\\\"b\\n\u00e9\""));
        assertTrue(root.isEqualTo(Json.parse(text)));
        assertEquals("[1.5,true,null,\"x\"]", Json.stringify(pts));
    }

    @Test
    public void malformedDocumentIsRefused()
    {
        for (String bad : new String[] { "{\"a\":1 \"b\":2}", "[1,,2]", "{\"a\" 1}", "{\"a\":tru}", "" })
        {
            JsonParserImpl parser = new JsonParserImpl();
            parser.push(new JsonTreeBuilder(parser, 1));
            assertFalse(bad, parser.parse(bad));
        }
        // A handler that refuses a member aborts the parse through JsonException: nothing after it is seen.
        final StringBuilder seen = new StringBuilder();
        JsonParserImpl parser = new JsonParserImpl();
        parser.push(new JsonHandlerAdapter()
        {
            @Override
            public boolean onKey(int depth, String key)
            {
                seen.append(key);
                return !"stop".equals(key);
            }
        });
        assertTrue(parser.parse("{\"a\":1,\"stop\":2,\"z\":3}"));
        assertEquals("astop", seen.toString());
    }

    @Test
    public void infinityIsWrittenAsNull()
    {
        Properties root = Json.parse("{\"a\":1.5}");
        root.putDouble("a", Double.POSITIVE_INFINITY);
        assertEquals("{\"a\":null}", Json.stringify(root));
    }
}
