package com.garmin.android.obn.client.garminonline.block;

/**
 * Base type of the blocks parsed from a block response; holds the block's
 * type.
 */

public abstract class Block {

    /**
     * Block type property
     */
    private final BlockType type;

    /**
     * Super init
     */
    public Block(BlockType type) {
        // The type is fixed at construction and never changes afterwards.
        this.type = type;
    }

    /**
     * Gets the block type.
     */
    public final BlockType getType() {
        return type;
    }
}
