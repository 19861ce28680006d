/*
 * Draws one map tile with Canvas into an RGB_565 bitmap. Callers must call startTile first, then
 * any of drawArea, drawLine, drawTraffic and drawDebug, and finally endTile. endTile copies the
 * pixels out, recycles the bitmap and clears the canvas. One Paint is shared by all drawing calls
 * and keeps its settings from one call to the next, so each method sets the stroke, cap, style and
 * path effect it relies on. drawTraffic shifts each traffic polyline sideways by a fixed pixel
 * offset and joins the shifted segments with either a computed corner or a bevel.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.FloatMath;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.mpm.FixedPointMath;
import com.garmin.android.obn.client.nav.Position;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Render tiles using Canvas. Used by the native renderer.
 */
public class MapTileRenderTask {

	/**
	 * Dash intervals are on and off lengths in pixels: 3 on and 15 off for the long dash, 3 on and
	 * 6 off for the short dash. Both effects are static and shared by every instance.
	 */
	private static final DashPathEffect longDashEffect = new DashPathEffect(new float[] { 3, 15 }, 0);
	private static final DashPathEffect shortDashEffect = new DashPathEffect(new float[] { 3, 6 }, 0);

	private Canvas canvas;
	private Paint paint;
	private Bitmap bitmap;

	/**
	 * Begin render a tile.
	 */
	public void startTile(int tileW, int tileH, int backgroundColor) {

		// RGB_565 uses two bytes per pixel, so a 256 by 256 tile needs a 131072-byte buffer in
		// endTile.
		Bitmap bitmap = Bitmap.createBitmap(tileW, tileH, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(backgroundColor);
		canvas.clipRect(new Rect(0, 0, tileW, tileH));

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		this.bitmap = bitmap;
		this.canvas = canvas;
		this.paint = paint;
	}

	/**
	 * Draw an area (polygon).
	 */
	public void drawArea(int[] x, int[] y, int lineWidth, int outlineColor, int fillColor) {
		// Fewer than two points cannot form a path. The loop below runs over x.length, so y must
		// be at least as long as x.
		if (x.length < 2 || y.length < 2) {
			return;
		}
		
		final Paint paint = this.paint;
		paint.setPathEffect(null);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke is never thinner than 2 pixels, even when lineWidth is 0 or 1.
		paint.setStrokeWidth(Math.max(lineWidth, 2));

		final Path path = new Path();
		path.moveTo(x[0], y[0]);
		for (int i = 1; i < x.length; i++) {
			path.lineTo(x[i], y[i]);
		}
		path.close();

		final Canvas canvas = this.canvas;
		// The outline is stroked first and the fill is painted over it. The fill therefore covers
		// the inner half of the stroke, and only the outer half of the outline stays visible.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(outlineColor);
		canvas.drawPath(path, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawPath(path, paint);
	}

	/**
	 * Draw a line.
	 */
	public void drawLine(int type, int[] x, int[] y, float lineWidth, int color) {
		if (x.length < 2 || y.length < 2) {
			return;
		}

		final Paint paint = this.paint;
		// The join is set every call because drawTraffic and drawArea also change the shared
		// paint.
		paint.setStrokeWidth(lineWidth);
		paint.setStrokeJoin(Paint.Join.ROUND);

		final Path path = new Path();
		path.moveTo(x[0], y[0]);
		for (int i = 1; i < x.length; i++) {
			path.lineTo(x[i], y[i]);
		}

		final Canvas canvas = this.canvas;
		
		// Type 20 draws a long dashed line, and type 28 draws two passes. Every other type draws a
		// plain rounded line.
		if (type == 20) {
			// Long dashed line.
			paint.setPathEffect(longDashEffect);
			paint.setStrokeCap(Paint.Cap.SQUARE);
		} else if (type == 28) {
			// Draw a solid black line under a dotted colored line.
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.SQUARE);
			paint.setColor(Color.BLACK);
			// This solid black pass has the same width as the dotted pass, so black shows through
			// the gaps of the colored dots drawn next.
			canvas.drawPath(path, paint);

			paint.setPathEffect(shortDashEffect);
		} else {
			// Draw simple rounded line.
			paint.setPathEffect(null);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
		
		// The style is set again here because drawArea leaves the paint in FILL.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Converts a map position to screen pixels at the given scale, then subtracts the view origin
	 * so the result is relative to the tile. The result is written into ret, as x in ret[0] and y
	 * in ret[1].
	 */
	private static void toViewPoint(Position point, int scale, int viewOriginX, int viewOriginY, int[] ret) {
		FixedPointMath.computeScreenCoords(point.x, point.y, scale, ret);
		ret[0] -= viewOriginX;
		ret[1] -= viewOriginY;
	}

	/**
	 * Draw traffic lines.
	 * 
	 * @return true if any traffic place was drawn.
	 */
	public boolean drawTraffic(
			int scale, int viewOriginX, int viewOriginY,
			int origin_g_x, int origin_g_y, int end_g_x, int end_g_y,
			long nativeHandle) {

		boolean renderedTraffic = false;
		
		boolean isNightMode = GarminMobileApplication.getDataManager().isNightMode();
    	
        List<Place> trafficPlaces = GarminMobileApplication.getMpmManager().getPlacesWithin(origin_g_x, origin_g_y, end_g_x, end_g_y, 1);
        
        if (trafficPlaces.isEmpty()) {
        	return false;
        }
        
        // earlier linewidths
        int currentTrafficSpeedLineWidth = -1;
    	
    	float[] widths = new float[2];
    	float[] last_cross = new float[2];
    	
    	Path trafficPath = new Path();
		Canvas trafficCanvas = canvas;
		Paint trafficPaint = paint;
		
		trafficPaint.setAntiAlias(true);
		trafficPaint.setPathEffect(null);
		trafficPaint.setStrokeCap(Paint.Cap.BUTT);
		trafficPaint.setStrokeJoin(Paint.Join.ROUND);
		trafficPaint.setStyle(Paint.Style.STROKE);
		
		Paint blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);

		Paint redPaint = new Paint();
		redPaint.setColor(Color.RED);
		
		Paint greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);
		
    	// storage for point data
    	int[] ps0 = new int[2];
		int[] ps1 = new int[2];
		
        for (Place place : trafficPlaces) {
            
        	// Skips places with severity 0, without traffic lines, or with fewer than two line
        	// points.
        	if (PlaceTraffic.getTrafficSeverity(place) == 0 || !PlaceTraffic.hasTrafficLines(place)
        			|| PlaceTraffic.getTrafficLines(place).size() < 2 ) {
        		continue;
        	}
        	
        	// This is set as soon as a place passes the checks, even if all its points later land
        	// on the same pixel and nothing is drawn.
        	renderedTraffic = true; 
        	
         	// clear path
        	trafficPath.reset();
        	
        	int trafficSpeedLineWidth = 0;
        	boolean leftSideTraffic = PlaceTraffic.isTrafficLeft(place);
        	
            // Maps the speed code to a pixel width class: speeds 5 to 7 give 1, speeds 1 and 2
            // give 6, and anything else gives 2.
            switch (PlaceTraffic.getTrafficSpeed(place))
			{
			case 5:
			case 6:
			case 7:
				trafficSpeedLineWidth = 1;
				break;
			case 1:
			case 2:
				trafficSpeedLineWidth = 6;
				break;
			default:
				trafficSpeedLineWidth = 2;
				break;

			} // switch
        	
        	if (trafficSpeedLineWidth != currentTrafficSpeedLineWidth)
        	{
        		// Native code fills widths[0] with the colored line width and widths[1] with the
        		// width of the white line drawn under it.
        		getLineWidth(nativeHandle, trafficSpeedLineWidth, widths);
        	}
        	currentTrafficSpeedLineWidth = trafficSpeedLineWidth;
        	
        	float lineWidth = widths[0];
        	float centerLineWidth = widths[1];
        	
        	// The sideways offset is three quarters of the line width; for example, a lineWidth of
        	// 8 gives an offset of 6 pixels.
        	float off = lineWidth * 0.75f;
			
        	// draw 
			float lx0 = 0;
			float ly0 = 0;
			float lx1 = 0;
			float ly1 = 0;
			
			boolean firstSeg = true;
			float lastAng = 0;
			
			ArrayList<Position> path = PlaceTraffic.getTrafficLines(place);
			int n = path.size();
			
			toViewPoint(path.get(0), scale, viewOriginX, viewOriginY, ps0);

			for (int i = 1; i < n; ++i) {
				
				// break path up into segments for offset calculations
				toViewPoint(path.get(i), scale, viewOriginX, viewOriginY, ps1);

				// Points that fall on the same pixel are skipped without advancing ps0. This
				// removes zero-length segments, which would give no usable angle.
				if (ps0[0] != ps1[0] || ps0[1] != ps1[1])
				{
					// angle from first to second points
					float ang = (float)Math.atan2((double)(ps1[1] - ps0[1]), (double)(ps1[0] - ps0[0]));
					// Normalizes the angle into the range 0 to 2π so that the relative turn
					// computed below is never negative.
					if (ang < 0.0f) ang += Math.PI * 2.0f;
					
					// This perpendicular offset works in screen coordinates, where y grows
					// downward. For a segment heading along +x (angle 0), xoff is 0 and yoff is
					// off, so right-side traffic moves down by off and left-side traffic moves up
					// by off.
					float xoff = FloatMath.sin(ang) * off;
					float yoff = FloatMath.cos(ang) * off;
					
					// for offset to left of segment
					// offset with positive y = subtract y
					
					float cx0;
					float cy0;
					float cx1;
					float cy1;
					
					if (leftSideTraffic) {
						cx0 = ps0[0] + xoff;
						cy0 = ps0[1] - yoff;
						cx1 = ps1[0] + xoff;
						cy1 = ps1[1] - yoff;
					} else {
						cx0 = ps0[0] - xoff;
						cy0 = ps0[1] + yoff;
						cx1 = ps1[0] - xoff;
						cy1 = ps1[1] + yoff;
						
					}
					
					if (firstSeg)
					{
						firstSeg = false;
						trafficPath.moveTo(cx0, cy0);
					}
					else
					{
						// Computes the turn from the previous segment as an angle in the range 0
						// to 2π. For example, a last angle of 6.11 (350°) and a current angle of
						// 0.17 (10°) give 0.17 + 6.28 − 6.11 = 0.35, a 20° turn.
						float relang = ang;
						while (relang < lastAng) {
							relang += (float) (Math.PI * 2.0f);
						}
						
						// relative angle
						relang -= lastAng;
						
						boolean forceBevel = false;
						
						// A turn between 90° and 270° is bevelled: the path goes to the end of the
						// previous shifted segment and then to the start of the new one.
						// Intersecting two nearly opposite lines would put the corner far outside
						// the road.
						if (relang > (float) (Math.PI * 0.5f) && relang < (float) (Math.PI * 1.5f)) // 90 < ra < 270, bevel
						{
							forceBevel = true;
						}
						
						if (forceBevel) {
							trafficPath.lineTo(lx1, ly1);
							trafficPath.lineTo(cx0, cy0);
						} else {
							// For gentler turns, this finds where the previous shifted line
							// (lx0,ly0)→(lx1,ly1) crosses the current shifted line through
							// (cx1,cy1). num/den is the position of the crossing along the
							// previous line, with 0 at lx0 and 1 at lx1.
							float lineVectorX = lx1 - lx0;
	                		float lineVectorY = ly1 - ly0;
	                		
	                		float offVectorX = cx0 - cx1;
	                		float offVectorY = cy0 - cy1;
	                		
	                		float den = (offVectorX * lineVectorY - offVectorY * lineVectorX);
	                		
	                		float x, y;
	                		
	                		// When den is zero the two lines are parallel and never cross, so the
	                		// midpoint between the previous start and the current end is used
	                		// instead.
	                		if (den == 0)
	                		{
	                			x = (lx0 + cx1) / 2;
	                			y = (ly0 + cy1) / 2;
	                		}
	                		else
	                		{
		                		float num = (offVectorX * (cy1 - ly0)
		                				- offVectorY * (cx1 - lx0));
		                		
		                		x = lineVectorX * (num / den) + lx0;
		                		y = lineVectorY * (num / den) + ly0;
	                		}
	                		
	                		last_cross[0] = x;
	                		last_cross[1] = y;
	                		trafficPath.lineTo(last_cross[0], last_cross[1]);
						}
					}
					
					// Saves this shifted segment and its angle for the next join. ps0 moves
					// forward only here, after a segment of nonzero length.
					lx0 = cx0;
					ly0 = cy0;
					lx1 = cx1;
					ly1 = cy1;
					lastAng = ang;
					
					ps0[0] = ps1[0];
					ps0[1] = ps1[1];
					
				}
			}
			
			// If firstSeg is still set, every point landed on the same pixel and nothing is drawn
			// for this place.
			if (firstSeg == false) // not first segment
			{
				// Ends the path at the end of the last shifted segment, since the loop only adds
				// corners between segments.
				trafficPath.lineTo(lx1, ly1);
				
				// draw white background
				trafficPaint.setStrokeWidth(centerLineWidth);
				trafficPaint.setColor(Color.WHITE);
				trafficCanvas.drawPath(trafficPath, trafficPaint);
				
				// Night mode uses full-intensity yellow, or red when severity is 2. Day mode uses
				// the same two colors with channels lowered to E6.
				int c = 0xFFFFFF00;
				
				if (isNightMode) {
					if (PlaceTraffic.getTrafficSeverity(place) == 2) {
						c = 0xFFFF0000;
					}
				} else {
					c = 0xfFE6E600;
					if (PlaceTraffic.getTrafficSeverity(place) == 2) {
						c = 0xffE60000;
					}
				}
				
				trafficPaint.setStrokeWidth(lineWidth);
				trafficPaint.setColor(c);
				trafficCanvas.drawPath(trafficPath, trafficPaint);
				
			}
        	
		} // for traffic segments
        
        return renderedTraffic;
	}

	/**
	 * Draw render stats.
	 */
	public void drawDebug(int label, int token, int tileW, int tileH) {
		final Paint paint = this.paint;
		final Canvas canvas = this.canvas;

		paint.setColor(Color.RED);
		paint.setStrokeWidth(5);
		// This draws the tile's border with whatever style the paint was left in. The FILL style
		// set just below for the text then stays on the shared paint.
		canvas.drawRect(0, tileH, tileW, 0, paint);

		paint.setTextSize(20);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText("" + label, 30, 30, paint);
		canvas.drawText("" + token, 30, 70, paint);
	}

	/**
	 * Finish rendering a tile.
	 * 
	 * @param buffer The buffer that will receive the tile. Needs be at least 2 * tileW * tileH bytes.
	 */
	public void endTile(ByteBuffer buffer)
	{
		Bitmap bitmap = this.bitmap;
		// copyPixelsToBuffer writes starting at the buffer's current position. The bitmap is
		// recycled and the fields are cleared, so startTile must run again before any further
		// drawing. The Paint is kept.
		bitmap.copyPixelsToBuffer(buffer);
		bitmap.recycle();

		this.bitmap = null;
		this.canvas = null;
	}
	
	/**
	 * Fills lineWidth[0] and lineWidth[1] for the given pixel width class, using the native state
	 * that handle refers to.
	 */
	private native void getLineWidth(long handle, int pixels, float[] lineWidth);
}
