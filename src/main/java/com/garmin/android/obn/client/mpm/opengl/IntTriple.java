package com.garmin.android.obn.client.mpm.opengl;

/**
 * A map tile address: column, row and zoom level. Equal addresses are equal keys, so a set of
 * them records which tiles were handled.
 */
final class IntTriple {
    int tileX;
    int tileY;
    int level;

    IntTriple() {
    }

    IntTriple(IntTriple other) {
        this.tileX = other.tileX;
        this.tileY = other.tileY;
        this.level = other.level;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntTriple)) {
            return false;
        }
        IntTriple other = (IntTriple) o;
        return tileX == other.tileX && tileY == other.tileY && level == other.level;
    }

    @Override
    public final int hashCode() {
        return (tileX * 31 + tileY) * 31 + level;
    }
}
