/*
 * Estimates sunrise and sunset from a position in semicircles and a time in milliseconds,
 * returning sunrise then sunset in milliseconds, or -1 for both when no crossing is found. The
 * time becomes seconds from the base that toMillis adds back, rounded to the start of the local
 * day, and is fed through a closed-form sun position series. Angles stay in radians, are folded by
 * normalizeAngle, and arctangents come from the local atan. The pair is finally moved by whole
 * days to bracket timeMillis.
 */
package com.garmin.android.obn.client.util;

import java.util.TimeZone;

public final class SunTimeCalculator {
	public static long[] computeSunTimes(int latSemicircles, int lonSemicircles, long timeMillis) {
		long[] times = new long[2];
		long now = (timeMillis - 631152000336L) / 1000L;
		// semicircles to radians
		double[] latLongRad = {latSemicircles * 1.4629180792671596e-09, lonSemicircles * 1.4629180792671596e-09};
		long dayStart;
		if (now == -1L) {
			dayStart = -1L;
		} else {
			// Local day start in UTC seconds: with offset +3600 and now 90000, local 93600 floors
			// to 86400 and converts back to 82800.
			dayStart = toUtc(toLocal(now) / 86400L * 86400L);
		}
		
		double latitude = latLongRad[0];
		double longitude = latLongRad[1];
		double sinLatitude = Math.sin(latitude);
		double cosLatitude = Math.cos(latitude);
		// integer division of dayStart is intended
		double n = -3653.5 + longitude / 6.283185307179586 + dayStart / 86400L;
		double meanLongitude = normalizeAngle(-1.3882348870362897 + 0.017202792393721557 * n);
		double g = normalizeAngle(-0.04314453910929983 + 0.017201970343643867 * n);
		double sinG = Math.sin(g);
		double eclipticLongitude = (Math.cos(g) * 0.0006981317007977319 + 0.03342305517569141) * sinG + meanLongitude;
		double sinEcliptic = Math.sin(eclipticLongitude);
		double cosEcliptic = Math.cos(eclipticLongitude);
		double obliquityDrift = n * -6.981317007977318e-09;
		double sinObliquity = 0.39777249097824097 + obliquityDrift * 0.9174841046333313;
		double raNumerator = sinEcliptic * (0.9174841046333313 - 0.39777249097824097 * obliquityDrift);
		double rightAscension;
		
		// A zero cosine would divide by zero, so the angle is taken as 0 or about plus or minus
		// π/2 from the numerator's sign.
		if (cosEcliptic == 0.0) {
			if (raNumerator == 0.0) {
				rightAscension = 0.0;
			} else if (raNumerator > 0.0) {
				rightAscension = 1.5707963705062866;
			} else {
				rightAscension = -1.5707963705062866;
			}
		} else {
			rightAscension = atan(raNumerator / cosEcliptic);
			// atan only yields angles within plus or minus π/2; for a negative cosine, adding π
			// puts the angle in the correct half-turn.
			if (cosEcliptic < 0.0) {
				rightAscension = normalizeAngle(rightAscension + 3.141592653589793);
			}
		}
		
		double sinDeclination = sinObliquity * sinEcliptic;
		double cosTerm = cosLatitude * Math.sqrt(1.0 - sinDeclination * sinDeclination);
		double sinTerm = sinLatitude * sinDeclination;
		double difference = cosTerm - sinTerm;
		double sum = cosTerm + sinTerm;
		// Both terms must exceed a small threshold; otherwise no crossing is computed and both
		// times are -1.
		if (difference > 3.919639857218495e-06 && sum > 3.919639857218495e-06) {
			double timeOffset = (1.0 - atan(Math.sqrt(difference / sum)) / 1.5707963267948966) * 43200.0;
			double halfDayLength = 204.0 / Math.sqrt(sum * difference) + timeOffset;
			double noonOffset = (rightAscension - meanLongitude - longitude) * 13750.9873046875;
			// midnight is dayStart floored to a multiple of 86400; noon sits 43200 seconds later,
			// with sunrise halfDayLength before and sunset halfDayLength after, both shifted by
			// noonOffset.
			long midnight = dayStart - dayStart % 86400L;
			long sunriseTime = toLocal((long) (43200.0 - halfDayLength + noonOffset) + midnight);
			long sunsetTime = toLocal(midnight + (long) (noonOffset + (halfDayLength + 43200.0)));
			times[0] = toMillis(toUtc(sunriseTime));
			times[1] = toMillis(toUtc(sunsetTime));
			
			// If both times are already past, the pair moves a day ahead; if sunset lies more than
			// a day ahead, the pair moves back a day.
			if (times[0] < timeMillis && times[1] < timeMillis){
				times[0] += 86400000L;
				times[1] += 86400000L;
			} else if (times[1] - timeMillis > 86400000L) {
				times[0] -= 86400000L;
				times[1] -= 86400000L;
			}
		} else {
			times[0] = -1L;
			times[1] = -1L;
		}
		
		return times;
 	}
	
	private static double normalizeAngle(double angle) {
		// Removes whole turns, truncating toward zero, then folds once so the result lies in about
		// (-π, π].
		double result = angle - (int)(angle / 6.283185307179586D) * 6.283185307179586D;
		if (result > Math.PI) {
			result -= 6.2831854820251465D;
		} else if (result <= -3.1415927410125732D) {
			result += 6.2831854820251465D;
		}
		
		return result;
	}
	
	private static long toMillis(long seconds) {
		return 631152000336L + 1000L * seconds;
	}
	private static final double atan(double x) {
		boolean negative;
		boolean inverted;
		boolean shifted;
		double g = Math.tan(0.2617993877991494);
		double z = Math.tan(0.5235987755982988);
		double square;
		if (x < 0.0D) {
			negative = true;
			x = -x;
		} else {
			negative = false;
		}
		
		// For x above 1, atan x = π/2 - atan(1/x), which is undone below.
		if (x > 1.0D) {
			inverted = true;
			x = 1.0D / x;
		} else {
			inverted = false;
		}
		
		// Above g, x becomes tan(atan x - c), where z = tan c, by the tangent subtraction
		// identity; c is added back below, leaving a small argument for the rational
		// approximation.
		if (x > g) {
			shifted = true;
			x = (x - z) / (x * z + 1.0D);
		} else {
			shifted = false;
		}
		
		square = x * x;
		double angle = x * (1.6867629106D + 0.4378497304D * square) / (square + 1.6867633134D);
		if (shifted) {
			angle += 0.5235987755982988D;
		}
		
		if (inverted) {
			angle = 1.5707963267948966D - angle;
		}
		
		return negative ? -angle : angle;
	}
	
	private static final long toLocal(long t) {
		TimeZone tz = TimeZone.getDefault();
		// The offset is taken at the current instant rather than at t, so a t on the other side of
		// a daylight-saving change gets today's offset.
		int off = tz.getOffset(System.currentTimeMillis()) / 1000;
		return t + (long)off;
	}
	
	private static final long toUtc(long t) {
		TimeZone tz = TimeZone.getDefault();
		int off = tz.getOffset(System.currentTimeMillis()) / 1000;
		return t - (long)off;
	}
}
