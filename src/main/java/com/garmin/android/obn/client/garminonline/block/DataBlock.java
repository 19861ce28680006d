package com.garmin.android.obn.client.garminonline.block;

import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * {@code DataBlock} is simply a data container for the data block (see
 * {@code BlockTable}) returned by the Tunick proxy web-service.
 */
public final class DataBlock extends Block {

    /**
     * bytes contains the data block
     */
    private final byte[] data;

    /**
     * Sub-type of the block, read for proximity point tags; -1 otherwise
     */
    private final byte subType;

    /**
     * Perform super init, then store block data
     */
    private DataBlock(BlockType type, byte[] data, byte subType) {
        super(type);
        this.data = data;
        this.subType = subType;
    }

    /**
     * Returns the raw bytes of this block.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Parses bytes in the input stream representing one block. Creates the
     * block as the type indicates and adds it to the {@code BlockTable}. The
     * tag is already parsed by this time and the length is passed to make
     * transferring the bytes easier.
     *
     * @return the number of bytes read from the stream
     */
    static int readBlock(DataInputStream in, BlockTable byteParser, int len, byte tag)
            throws IOException {

        BlockType type;
        byte[] data;
        // subType stays -1 for every tag but the proximity one.
        byte subType = -1;
        int delta = 0;

        // get the type based on the kind of tag
        switch (tag) {
            case 10:
                type = BlockType.SOUND;
                break;
            case 32:
                type = BlockType.RASTER_TILE;
                break;
            case 19:
                type = BlockType.ROUTE_MAP;
                break;
            case 16:
                type = BlockType.M3G_OBJECTS;
                break;
            case 27:
                type = BlockType.LONG_TABLE;
                break;
            case 28:
            case 30:
                type = BlockType.TRIANGE_DATA_TABLE;
                break;
            case 21:
                type = BlockType.PROXIMITY_POINT;
                break;
            default:
                // An unknown tag throws here; BinaryParser.parse rethrows it wrapped in a
                // ValidationException.
                throw new IllegalArgumentException("Unexpected tag: " + tag);
        }

        // M3G objects carry their own 4 byte length, otherwise the length has
        // already been read from the stream by the parser
        if (tag == 16) {
            // The 4-byte inner length replaces the len passed in, and delta counts those 4 bytes
            // in the returned total.
            len = in.readInt();
            delta = 4;
        } else if (tag == 21) {
            // Proximity alerts require a subtype
            subType = in.readByte();
        }
        // allocate the byte array and read bytes into it
        data = IoUtils.readBytes(in, len);

        DataBlock e = new DataBlock(type, data, subType);

        byteParser.addBlock(e);

        // Returns the bytes consumed after the tag and outer length, e.g. an M3G block with inner
        // length 100 returns 104.
        return delta + data.length;
    }
}
