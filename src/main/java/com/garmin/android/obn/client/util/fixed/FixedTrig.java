/*
 * Computes sine, cosine, arctangent and an integer square root without floating point. sin folds
 * the angle into a quarter-turn sector and evaluates one of two polynomials, and cos reuses sin
 * with a quarter-turn offset. atan2 reduces its inputs to the first octant and takes their ratio
 * via divide; atanFixed narrows that ratio before atanPoly evaluates it, and atan2 then restores
 * the signs. No state is shared between calls.
 */
package com.garmin.android.obn.client.util.fixed;

/**
 * Fixed-point trigonometry. Angles use 2^32 units per full turn; sine and
 * cosine results are scaled by 2^31.
 */
public final class FixedTrig {

    public static long shiftLeft32(long a) {
        return a << 32;
    }

    /**
     * Returns the ratio scaled by 2^31 and truncated to int, e.g. divide(1, 2) = 0x40000000; atan2
     * always puts the smaller magnitude on top, so the ratio stays below 2^31.
     */
    public static long divide(long numerator, long denominator) {
        long quotient = ((long) numerator << 31);
        quotient /= denominator;
        return (int) quotient;
    }

    private static final int[] TABLE = new int[] { 0x12E4051D, 0x20000000, };

    private static int atanPoly(int t) {
        int x1 = (int) (((long) t * t) >> 30);
        int x2 = (int) (((long) x1 * x1) >> 30);

        int a = (int) ((1541406720L * x1) >> 34) + 1981808640 + (x2 >> 11);
        int b = (int) ((1101004800L * x1) >> 33) + 1981808640 + (int) ((471859200L * x2) >> 38);
        int ratio = (int) (((long) a << 30) / b);
        int scaled = (int) (((long) ratio * t) >> 30);
        return (int) ((scaled * 1367130550L) >> 32);
    }

    public static int atan2(int y, int x) {
        int ai;
        final int q1 = (x < 0) ? 1 : 0;
        final int q2 = (y < 0) ? 1 : 0;
        // Math.abs(Integer.MIN_VALUE) would stay negative, so MIN_VALUE is stepped down to
        // MAX_VALUE instead.
        if (x == Integer.MIN_VALUE) {
            x -= 1;
        } else {
            x = Math.abs(x);
        }
        if (y == Integer.MIN_VALUE) {
            y -= 1;
        } else {
            y = Math.abs(y);
        }
        // x == 0 is tested first, so atan2(0, 0) returns a quarter turn and both later calls to
        // divide get a nonzero divisor.
        if (x == 0) {
            ai = 0x40000000;
        } else if (y == 0) {
            ai = 0;
        } else if (x == y) {
            ai = 0x20000000;
        } else if (x > y) {
            ai = atanFixed((int) divide(y, x));
        } else {
            ai = 0x40000000 - atanFixed((int) divide(x, y));
        }
        // Integer.MIN_VALUE is a half turn, so this mirrors the first-quadrant angle to the left;
        // the negation below then mirrors it under the x axis.
        if (q1 != 0) {
            ai = Integer.MIN_VALUE - ai;
        }
        if (q2 != 0) {
            ai = -ai;
        }
        // Keeps the result off Integer.MIN_VALUE, which negative x with y == 0 would otherwise
        // produce.
        if (ai == Integer.MIN_VALUE) {
            ai += 1;
        }
        return ai;
    }

    private static int atanFixed(int x) {
        int ai;
        // With the ratio scaled by 2^31, a ratio below one quarter gives i = 0, one quarter up to
        // three quarters gives 1, and above that gives 2; the mask absorbs the overflow of x +
        // 0x20000000.
        int i = (short) (((x + 0x20000000) >> 30) & 3);
        if (i == 0) {
            ai = atanPoly(x << 1) / 2;
        } else {
            // Uses atan(r) = atan(c) + atan((r - c) / (1 + rc)), with c one half for i = 1 and one
            // for i = 2; TABLE[i - 1] adds atan(c) back in angle units.
            int t = (int) divide(x - (i << 30), 0x40000000 + (x >> (3 - i)));
            ai = atanPoly(t) / 2;
            ai += TABLE[i - 1];
        }
        return ai;
    }

    public static int cos(int x) {
        // Overflow past Integer.MAX_VALUE wraps, which matches a full turn being 2^32 units.
        return sin(x + 1 * 0x40000000);
    }

    public static long sqrt(long x) {
        long m, y, b;
        m = 0x4000000000000000L;
        y = 0;
        do {
            b = y + m;
            if (b <= x) {
                x -= b;
                if (m >= 0x40000000L) {
                    y = b + m - 1;
                } else {
                    y = b + m;
                }
            }
            y = y >> 1;
            m = m >> 2;
        } while (m != 0);
        // m walks down from 2^62 two bits per pass, building the root one bit at a time; a
        // leftover larger than y bumps the result up by one.
        if (x > y) {
            y += 1;
        }
        return y;
    }

    private static int cosPoly(int x) {
        int x1 = (int) ((x * 1686629713L) >> 29);
        int x2 = (int) (((long) x1 * x1) >> 31);
        int a = Integer.MAX_VALUE - (int) ((x2 * 2082408386L) >> 38);
        a = Integer.MAX_VALUE - (int) (((int) (((long) x2 * a) >> 31) * 1527099483L) >> 37);
        a = Integer.MAX_VALUE - (int) (((int) (((long) x2 * a) >> 31) * 1227133513L) >> 36);
        a = Integer.MAX_VALUE - (int) (((int) (((long) x2 * a) >> 31) * 1145324612L) >> 35);
        a = Integer.MAX_VALUE - (int) (((int) (((long) x2 * a) >> 31) * 1431655765L) >> 34);
        return Integer.MAX_VALUE - (int) (((long) a * x2) >> 32);
    }

    public static int sin(int x) {
        // Adding an eighth turn centres each sector on a multiple of 90 degrees, so h is the
        // sector and y the signed offset; e.g. x = 0x40000000 gives h = 1, y = 0, and cosPoly(0) =
        // Integer.MAX_VALUE.
        x = x + 1 * 0x20000000;
        int y = (x & (~(3 << 30))) - 0x20000000;
        int h = (x >> 30) & 3;
        switch (h) {
        case 0:
            return sinPoly(y);
        case 1:
            return cosPoly(y);
        case 2:
            return -sinPoly(y);
        case 3:
            return -cosPoly(y);
        default:
            return 0;
        }
    }

    private static int sinPoly(int x) {
        int x1 = (int) ((x * 1686629713L) >> 29);
        int x2 = (int) (((long) x1 * x1) >> 31);
        int a = Integer.MAX_VALUE - (int) ((x2 * 1762037865L) >> 38);
        a = Integer.MAX_VALUE - (int) (((int) (((long) a * x2) >> 31) * 1249445031L) >> 37);
        a = Integer.MAX_VALUE - (int) (((int) (((long) a * x2) >> 31) * 1908874353L) >> 37);
        a = Integer.MAX_VALUE - (int) (((int) (((long) a * x2) >> 31) * 1636178017L) >> 36);
        a = Integer.MAX_VALUE - (int) (((int) (((long) a * x2) >> 31) * 1717986918L) >> 35);
        a = Integer.MAX_VALUE - (int) (((int) (((long) a * x2) >> 31) * 1431655765L) >> 33);
        return (int) (((long) a * x1) >> 31);
    }

}
