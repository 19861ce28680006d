package com.model.data;

import java.nio.ByteBuffer;

/**
 * The key of a 3-D model as the renderer hands it over: the bytes from the buffer's position to
 * its limit. It goes into a tile request as the point's extra bytes (Point field 3).
 */
public final class ModelData extends com.b.a.c
{
    private ModelData(byte[] bytes)
    {
        super(bytes);
    }

    /**
     * Reads the rest of the buffer, leaving its position at the limit.
     */
    public static ModelData parse(ByteBuffer buffer)
    {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new ModelData(bytes);
    }
}
