package com.garmin.android.obn.client.garminonline.block;

import com.garmin.android.obn.client.garminonline.query.ValidationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@code BinaryParser} is used to parse a {@code BlockTable} from binary data
 * contained in an {@code InputStream}.
 * <p/>
 * The schema is as follows:
 * <p/>
 * First checks the magic number for the proprietary binary map file format to
 * ensure that this is a file we can read.
 * <p/>
 * The file is a group of consecutive, independent binary structures. Each
 * structure is called a block. Each block starts with a tag byte, followed by a
 * 3 byte length that indicates the length of the block minus the tag and
 * length bytes, followed by the block data.
 */
final class BinaryParser {

    /**
     * Parse the stream until the length given after the magic number has been
     * read.
     */
    public static BlockTable parse(InputStream in, BlockTable table) throws ValidationException {

        DataInputStream din;

        // An existing DataInputStream is used as is, so repeated parse calls on one stream add no
        // further wrappers.
        if (in instanceof DataInputStream) {
            din = (DataInputStream) in;
        } else {
            din = new DataInputStream(in);
        }

        try {

            // first 4 are magic number
            if (din.readInt() != -782496851) {
                // The first int must equal this constant; anything else is rejected with code 2
                // before any block is read.
                throw new ValidationException("Bad Magic Number",
                                              2);
            }

            // next 4 are the total length of the blocks that follow
            int len = din.readInt();

            // read until we've read as much as the length specified
            for (int n = 0; n < len;) {
                // n counts header bytes as well; the loop stops once n reaches or passes len, so a
                // zero or negative len reads no blocks.
                n += readTag(din, table);
            }

            return table;

        } catch (Exception e) {
            // Every failure, including the ValidationExceptions thrown below and an early end of
            // stream, is rethrown as a ValidationException wrapping it.
            throw new ValidationException(e);
        }
    }

    /**
     * Reads bytes from the stream and creates the block as indicated by the tag
     * 
     * @return the number of bytes read, including tag and length
     * @throws ValidationException if the tag is unknown or its length does not
     *             match the data read
     */
    private static int readTag(DataInputStream in, BlockTable table) throws ValidationException,
            IOException {

        int delta = 0; // byte count of last token
        byte tag = in.readByte(); // next tag byte
        // Length bytes 0x01 0x00 0x10 give 65536 + 16 = 65552; the largest possible length is
        // 16777215.
        int len;

        // get the length for the block minus the tag and length bytes
        // length is a uint24: the high byte followed by a ushort
        len = (in.readUnsignedByte() << 16 & 0xFF0000) | in.readUnsignedShort();

        // Determine the correct token type
        switch (tag) {
            case 10:
                // map data for sound files
                delta = DataBlock.readBlock(in, table, len, tag);
                break;
            case 0:
            case 22:
                // Traffic data, skipped
                if (len == 17 || len == 20) {
                    // Only lengths 17 and 20 are skipped; any other non-zero length leaves delta
                    // at 0 and fails the check below.
                    for (int i = 0; i < len; i++) {
                        in.read();
                    }
                    delta = len;
                }
                break;
            case -2:
                table.setMajor(in.readUnsignedShort());
                table.setMinor(in.readUnsignedShort());
                // A version block carries two unsigned shorts, so its length must be 4.
                delta = 4;
                break;
            default:
                throw new ValidationException("Unknown tag: " + tag, 2);
        }

        if (delta != len) {
            throw new ValidationException("Tag length did not match data read",
                                          2);
        }

        // Adds the tag byte and the 3 length bytes, e.g. a version block returns 8.
        return delta + 4;
    }

}
