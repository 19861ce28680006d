package com.garmin.android.obn.client.garminonline.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Container class for block data returned from the web service.
 * <p/>
 * The binary format is a tag-length-value (TLV) style schema where the TLV
 * blocks are written consecutively, in this case to a stream.
 */
public final class BlockTable {

    /**
     * Major number, read from the version block
     */
    private int major = -1;

    /**
     * Minor number, read from the version block
     */
    private int minor = -1;

    /**
     * The data blocks of this table, created on the first add.
     */
    private ArrayList blocks;

    /**
     * Package-private, so tables are only created inside this package, e.g. by BlockRequest.
     */
    BlockTable() {
    }

    /**
     * Returns an unmodifiable collection of the data blocks included in this
     * {@code BlockTable}
     *
     * @return An unmodifiable list of the blocks in this table.
     */
    public final List getBlocks() {
        // A table with no blocks returns an empty list rather than null.
        if (blocks == null) {
            return Collections.emptyList();
        } else {
            // The view is backed by the live list, so blocks added later show up in it.
            return Collections.unmodifiableList(blocks);
        }
    }

    /**
     * Called by {@code BinaryParser} to set the minor attribute of this {@code
     * BlockTable}
     */
    final void setMinor(int minor) {
        // Major and minor stay -1 until BinaryParser reads a version block.
        this.minor = minor;
    }

    /**
     * Called by {@code BinaryParser} to set the major attribute of this {@code
     * BlockTable}
     */
    final void setMajor(int major) {
        this.major = major;
    }

    /**
     * Called by {@code BinaryParser} to add a block to this {@code BlockTable}
     */
    final void addBlock(Block b) {
        if (blocks == null) {
            blocks = new ArrayList();
        }
        blocks.add(b);
    }

}
