package com.garmin.android.obn.client.mpm.bounds;

import android.graphics.Rect;

import java.math.BigInteger;

/**
 * Convenience class representing coordinates with natural difference methods
 * and centering conveniences.
 * 
 */
public final class Bounds {
	/**
	 * Top is the smaller latitude: contains needs top <= latitude <= bottom, with all edges
	 * inclusive.
	 */
	private final Rect rect = new Rect();

	private BigInteger cachedArea;

	// Can be directly associated with a Rect's top, left, bottom, right.
	public Bounds(int top, int left, int bottom, int right) {
		rect.left = left;
		rect.right = right;
		rect.top = top;
		rect.bottom = bottom;
	}

	/**
	 * Converts a top coordinate and a bottom coordinate into a representative
	 * center coordinate.
	 * 
	 * @return The latitude value half way between and taking into account the
	 *         given coordinates.
	 */
	public final int getCenterY() {
		// Each value is halved before adding so the sum cannot overflow int. Odd values lose up to
		// 1: top 3 and bottom 5 give 1 + 2 = 3, not 4.
		return (rect.top / 2) + (rect.bottom / 2);
	}

	/**
	 * Converts a left coordinate and a right coordinate into a representative
	 * center coordinate.
	 * 
	 * @return The longitude value half way between and taking into account the
	 *         given coordinates.
	 */
	public final int getCenterX() {
		return (rect.left / 2) + (rect.right / 2);
	}

	public final int getBottom() {
		return rect.bottom;
	}

	public final int getRight() {
		return rect.right;
	}

	public final int getTop() {
		return rect.top;
	}

	public final int getLeft() {
		return rect.left;
	}

	public final boolean contains(int latitude, int longitude) {
		return (latitude <= rect.bottom && latitude >= rect.top &&
				longitude <= rect.right && longitude >= rect.left);
	}

	public final boolean intersects(Bounds other) {
		// Rect.intersects uses strict comparisons, so bounds sharing only an edge do not
		// intersect, even though contains includes edges.
		return Rect.intersects(rect, other.rect);
	}

	public final boolean containsBounds(Bounds other) {
		// Rect.contains returns false when this rect is empty.
		return rect.contains(other.rect);
	}

	public final BigInteger getArea() {
		if (cachedArea == null) {
			// The spans are widened to long and multiplied as BigInteger. A full-range span of
			// 2^32 squared is 2^64, which would overflow a long. Caching holds because the rect is
			// only set in the constructor.
			cachedArea = BigInteger.valueOf(Math.abs(((long) rect.right)
					- rect.left)).multiply(
					BigInteger.valueOf(Math.abs(((long) rect.top) - rect.bottom)));
		}

		return cachedArea;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean equal = true;

		if (this != obj) {
			if (obj == null) {
				equal = false;
			} else if (getClass() != obj.getClass()) {
				equal = false;
			} else {
				final Bounds other = (Bounds) obj;

				if (rect == null) {
					if (other.rect != null) {
						equal = false;
					}
				} else if (!rect.equals(other.rect)) {
					equal = false;
				}
			}
		}

		return equal;
	}

	@Override
	public final int hashCode() {
		int result = rect.left;
		result = 31 * result + rect.top;
		result = 31 * result + rect.right;
		result = 31 * result + rect.bottom;
		return result;
	}

	@Override
	public final String toString() {
		final StringBuilder result = new StringBuilder();

		result.append("(").append(rect.top).append(", ").append(rect.left)
				.append(")");

		result.append(" & ");

		result.append("(").append(rect.bottom).append(", ").append(rect.right)
				.append(")");

		return result.toString();
	}
}
