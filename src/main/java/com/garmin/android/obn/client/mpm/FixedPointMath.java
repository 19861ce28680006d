/*
 * Maps 32-bit fixed-point coordinates onto a 0..2^n-1 range for zoom level n and back.
 * roundShiftFixed and shiftToFixed do the linear mapping. computeExpValue builds the vertical
 * value from FixedTrig sine and cosine through a log series, and computeLogValue maps a value on
 * that scale through exponentials and FixedTrig.atan2. Both nonlinear methods scale by the same
 * long constant shifted right by 32 - level, and both center on 2^(level-1). computeScreenCoords
 * pairs the linear x with the nonlinear y.
 */
package com.garmin.android.obn.client.mpm;

import android.util.DisplayMetrics;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.util.fixed.FixedTrig;

import java.math.BigInteger;

@SuppressWarnings({"PointlessArithmeticExpression"})
public final class FixedPointMath
{

    // The double-to-int cast saturates, so this constant equals Integer.MAX_VALUE (2147483647).
    private static final int ONE_SHIFT_54 = (int)Math.pow(2, 54);
    private static final int screenMaxDimension;

    // Runs on first use of the class and reads the application context, which must already be
    // available by then.
    static
    {
        DisplayMetrics dMetrics = GarminMobileApplication.getContext().getResources().getDisplayMetrics();
        // The larger of the display's two pixel dimensions, plus 10 percent.
        screenMaxDimension = (int)((Math.max(dMetrics.heightPixels, dMetrics.widthPixels)) * 1.1f);
    }

    // screenXY needs at least two slots: index 0 gets the linear x from the longitude, and index 1
    // gets the y from computeExpValue.
    public static void computeScreenCoords(int fyLat, int fxLonX, int mapScaleZoomIndex, int screenXY[])
    {
        screenXY[0] = roundShiftFixed(fxLonX, mapScaleZoomIndex);
        screenXY[1] = computeExpValue(fyLat, mapScaleZoomIndex);
    }

    public static int computeLogValue(long xf, int level)
    {
        long t10 = 2935890503282001226L;
        long t11 = 31;
        // With xf = 2^(level-1), the center value computeExpValue returns when its series is
        // empty, xf << 31 equals 2^(level+30), so t13 is 0.
        long t13 = ((1L << level) << 30) - (xf << t11);
        t10 = t10 >> (32 - level);
        long t12;
        // For large t13 the work is done in BigInteger, because t13 << 8 would overflow a long
        // once t13 reaches 2^55.
        if (t13 > ONE_SHIFT_54)
        {
            t12 = BigInteger.valueOf(t13).shiftLeft(8).divide(BigInteger.valueOf(t10).shiftRight(24)).longValue();
        }
        else
        {
            t12 = (t13 << 8) / (t10 >> 24);
        }
        // computeSqrtLike returns e^x for x with 32 fractional bits, so this is (e^(2·t12) -
        // e^(-2·t12)) / 4, still with 32 fractional bits.
        long t9 = ((computeSqrtLike((t12 << 1))) - (computeSqrtLike((-(t12 << 1))))) >> 2;
        // The sign is split off so the shift search below works on a non-negative value, and it is
        // reapplied to the atan2 result.
        boolean checkNeg = t9 < 0;
        long factor;
        if (checkNeg)
        {
            factor = -1;
        }
        else
        {
            factor = 1;
        }
        t9 *= factor;
        // Finds the smallest s from 31 up with t9 < 2^s, then divides both atan2 arguments by
        // 2^(s-30) so they fit in an int while keeping the ratio t9 / 2^31; for s = 31 the call is
        // atan2(t9 >> 1, 2^30).
        for (; t11 < 64; t11++)
        {
            if ((t9 >> t11) == 0)
            {
                t9 = factor * FixedTrig.atan2((int)(t9 >> (t11 - 30)), (int)(1L << (61 - t11)));
                break;
            }
        }
        return (int)t9;
    }

    public static int shiftToFixed(int val, int shiftFactor)
    {
        // Shift binds looser than minus, so val moves left by 32 - shiftFactor. Subtracting 2^31
        // undoes roundShiftFixed's offset: shiftToFixed(512, 10) = 2^31 - 2^31 = 0.
        long t3 = (((long)val) << 32 - shiftFactor) - (1L << 31);
        return (int)t3;
    }

    public static int computeExpValue(int fyCoord, int level)
    {
        long mid = (4611686018427387904L / FixedTrig.cos(fyCoord) + (((long)FixedTrig.sin(fyCoord)) <<
                31) / ((long)FixedTrig.cos(fyCoord) >> 0)) << 1;
        // The left shift by 24 and the right shift by 8 make t17 = (mid - 2^32) / (mid + 2^32)
        // with 32 fractional bits.
        long t17 = mid - (1L << 32);
        t17 <<= 24;
        long t16 = (1L << 32) + mid;
        t16 >>= 8;
        t17 /= t16;
        long expVal = 0;
        // When mid equals 2^32, t17 is zero and the series is skipped, so the method returns
        // 2^(30+level) >> 31 = 2^(level-1).
        if (mid != (1L << 32))
        {
            long expVal2;
            long tExpVal = t17;
            expVal = t17;
            // Sums x + x^3/3 + x^5/5 + ... with 32 fractional bits, pre-shifting each factor so
            // the products stay within a long. The loop stops when a term truncates to zero or
            // after t = 199.
            for (long t = 3; t < 200; t += 2)
            {
                tExpVal = (((((tExpVal >> 1) * (t17 >> 1)) >> 30) >> 1) * (t17 >> 1)) >> 30;
                expVal2 = (tExpVal << 31) / (t << 32);
                expVal2 <<= 1;
                if (expVal2 == 0)
                {
                    break;
                }
                expVal = (expVal + expVal2);
            }
            // After doubling, expVal is ln(mid), since (1+x)/(1-x) equals mid for x =
            // (mid-1)/(mid+1).
            expVal <<= 1;
        }
        expVal = expVal >> 1 >> 8;
        long t18 = 2935890503282001226L;
        t18 = t18 >> (32 - level);
        t18 = t18 >> 24;
        expVal = expVal * t18;
        t18 = 1L << (31 + level);
        t18 = t18 >> 1;
        // The scaled log is subtracted from 2^(30+level) before the final shift by 31, so larger
        // logs give smaller results.
        expVal = t18 - expVal;
        expVal = expVal >> 31;
        return (int)expVal;
    }

    // The arithmetic shift keeps the top n bits as a signed value, and adding 2^(n-1) moves them
    // into 0..2^n-1. For n = 10, Integer.MIN_VALUE gives -512 + 512 = 0, 0 gives 512 and
    // Integer.MAX_VALUE gives 1023.
    public static int roundShiftFixed(int value, int shiftFactor)
    {
        long t = ((long)value) >> (32 - shiftFactor);
        t += 1L << (shiftFactor - 1);
        return (int)t;
    }

    // Adds Taylor terms 1 + x + x^2/2! + ... of e^x, with 32 fractional bits in both x and the
    // result, until a term truncates to zero or the divisor reaches 50. A negative input computes
    // e^|x| and returns 2^63 / (e^|x|·2^31), about 2^32 / e^|x|. Zero returns 1 directly.
    private static long computeSqrtLike(long val)
    {
        long newVal;
        if (val == 0)
        {
            return 1;
        }
        long t = 0;
        long neg = t;
        long pos;

        if (val < 0)
        {
            neg = 1;
        }
        if (0 != neg)
        {
            val = -val;
        }
        t = val / 1;
        newVal = 1L << 32;
        pos = 2;
        while (pos < 50)
        {
            newVal += t;
            long a = (val >> 8);
            t *= a;
            t >>= 24;
            t = t / (pos);
            if (t == 0)
            {
                break;
            }
            pos++;
        }
        if (0 != neg)
        {
            newVal = Long.MAX_VALUE / (newVal >> 1);
        }
        return newVal;
    }

}
