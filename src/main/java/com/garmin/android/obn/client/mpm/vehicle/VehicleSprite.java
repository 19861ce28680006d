/*
 * Renders vehicle sprite frames from an SRF file in app storage. The constructor opens the file
 * with SrfReader and checks that chunk 5 holds the text 578 before calling loadFrames. loadFrames
 * records, for each strip index, the file offsets of that strip's color data and alpha mask plus
 * its geometry. getFrame picks a strip by side and a column by angle, reads one square frame's
 * mask and 16-bit color rows with readAt, and builds an ARGB_8888 Bitmap, reusing the previous one
 * when frame and side repeat. The header object is shared scratch space for both methods.
 */
package com.garmin.android.obn.client.mpm.vehicle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Array;

public final class VehicleSprite extends VehicleBase {
    private Bitmap cachedBitmap;
    private File file;
    /**
     * One layout per strip index, filled in order by loadFrames. An index whose chunks are missing
     * keeps a layout with columns 0, or stays null, and getFrame treats both as unavailable.
     */
    private FrameStripLayout[] frames = new FrameStripLayout[4];
    private FrameHeader header = new FrameHeader();
    /**
     * lastFrame and lastSide identify which frame cachedBitmap holds; -1 means nothing is cached
     * yet.
     */
    private short lastFrame;
    private short lastSide;
    private Matrix matrix;
    private short pendingCount;
    private Paint paint;
    private SrfReader reader;
    private Path scratchPath;
    private int textHeight;
    private Path textPath;

    public VehicleSprite(Context context, int vehicleType) throws FileNotFoundException {
        GarminMobileApplication.getStorageManager();
        File dir = StorageManager.getStorageDirectory(context);
        // Type 1 selects the pedestrian sprite file; any other value loads the car file.
        if (vehicleType == 1) {
            this.file = new File(dir, "pedestrian_2pc_blue.srf");
        } else {
            this.file = new File(dir, "car_blue.srf");
        }
        this.reader = new SrfReader(this.file);
        this.lastFrame = (short) -1;
        this.lastSide = (short) -1;
        this.pendingCount = (short) 0;
        // Frames load only when chunk 5 reads back and its text parses to 578. Otherwise every
        // frames entry stays null and getFrame returns null. Text that is not a number makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if (this.reader.findChunk(5) == 0 && this.reader.readChunkData() == 0) {
            byte[] buf = this.reader.getData();
            if (Integer.parseInt(new String(buf)) == 578) {
                loadFrames();
            }
        }
        this.paint = new Paint();
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setTextSize(15.0f);
        this.paint.setAntiAlias(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setFilterBitmap(true);
        // Measures the height of "?" in the bold 15px font and keeps its outline as a path.
        Rect bounds = new Rect();
        this.paint.getTextBounds("?", 0, 1, bounds);
        this.textHeight = bounds.height();
        this.textPath = new Path();
        this.paint.getTextPath("?", 0, 1, 0.0f, 0.0f, this.textPath);
        this.scratchPath = new Path();
        this.matrix = new Matrix();
    }

    /**
     * For each index i from 0 to 3, finds the i-th chunk of type 0 (header), type 1 (color data)
     * and type 11 (alpha mask), each through findChunk followed by i calls of nextChunk. Type 0
     * also matches chunk id 13. The first failure stops the whole loop.
     */
    private boolean loadFrames() {
        boolean ok = false;
        this.lastFrame = (short) -1;
        this.lastSide = (short) -1;
        this.pendingCount = (short) 0;
        int i = 0;
        while (true) {
            int headerIndex = 0;
            if (i >= 4) {
                break;
            }
            this.frames[i] = new FrameStripLayout();
            if (this.reader.findChunk(0) != 0) {
                break;
            }
            // Skip to the i-th chunk of each kind
            while (headerIndex != i) {
                if (this.reader.nextChunk(0) != 0) {
                    break;
                }
                headerIndex++;
            }
            if (headerIndex != i) {
                break;
            } else if (this.reader.readChunkData() != 0) {
                break;
            } else {
                byte[] buf = this.reader.getData();
                FrameHeader fh = this.header;
                // Header fields sit at the fixed payload positions 4, 6, 8 and 10.
                fh.height = SrfReader.readShort(buf, 4);
                fh.width = SrfReader.readShort(buf, 6);
                fh.bitsPerPixel = buf[8];
                fh.rowBytes = SrfReader.readShort(buf, 10);
                if (this.reader.findChunk(1) != 0) {
                    break;
                }
                int dataIndex = 0;
                while (dataIndex != i) {
                    if (this.reader.nextChunk(1) != 0) {
                        break;
                    }
                    dataIndex++;
                }
                if (dataIndex != i) {
                    break;
                }
                // Stores where the payload starts, 8 bytes past the chunk header.
                this.frames[i].dataOffset = this.reader.offset + 8;
                if (this.reader.findChunk(11) != 0) {
                    break;
                }
                int maskIndex = 0;
                while (maskIndex != i) {
                    if (this.reader.nextChunk(11) != 0) {
                        break;
                    }
                    maskIndex++;
                }
                if (maskIndex != i) {
                    break;
                }
                this.frames[i].alphaMaskOffset = this.reader.offset + 8;
                short height = this.header.height;
                // Frames are square, with a side equal to the strip height, and lie side by side,
                // so a strip 320 wide and 40 high holds 8 columns.
                this.frames[i].frameWidth = height;
                this.frames[i].columns = (short) (this.header.width / height);
                // frameStep advances one mask row, which has one byte per pixel across the whole
                // strip; rowStride advances one color row.
                this.frames[i].frameStep = this.header.width;
                this.frames[i].rowStride = this.header.rowBytes;
                i++;
            }
        }
        // Any other number of strips, 0 included, reports failure; the constructor ignores the
        // result.
        if (i == 2 || i == 4) {
            ok = true;
        }
        return ok;
    }

    /**
     * Side 0 uses strip 1 and always shows its first frame; any other side uses strip 0 and rounds
     * the angle to the nearest column.
     */
    public final Bitmap getFrame(int angle, int side) {
        // Brings negative angles into range before the modulo, e.g. -90 becomes 270.
        while (angle < 0) {
            angle += 360;
        }
        int normalizedAngle = angle % 360;
        int sideIndex = side == 0 ? 1 : 0;
        if (this.frames[sideIndex] == null || this.frames[sideIndex].columns <= 0) {
            return null;
        }
        // Rounds to the nearest column: with 8 columns and 100 degrees, (800+180)/360 gives 2. The
        // final modulo wraps angles near 360 back to column 0, e.g. 350 gives (2800+180)/360 = 8,
        // which becomes 0.
        short rep = sideIndex == 1 ? (short) 0 : (short) (((this.frames[sideIndex].columns * normalizedAngle) + 180) / 360 % this.frames[sideIndex].columns);
        // Returns the same Bitmap instance for a repeated request, so a change a caller makes to
        // it shows up in later calls.
        if (this.lastFrame == rep && this.lastSide == sideIndex) {
            return this.cachedBitmap;
        }
        // Overwrites the shared header with the square frame size; bitsPerPixel still comes from
        // the last strip loadFrames read.
        this.header.height = this.frames[sideIndex].frameWidth;
        this.header.width = this.frames[sideIndex].frameWidth;
        // Bytes one frame takes in a color row, e.g. 40 pixels at 16 bits give 80; this is also
        // the horizontal byte offset between columns.
        int bytes_per_strip = this.header.width * (this.header.bitsPerPixel / 8);
        Bitmap cachedBitmap = Bitmap.createBitmap((int) this.header.width, (int) this.header.height, Bitmap.Config.ARGB_8888);
        // The mask has one byte per pixel, so column rep starts frameWidth*rep bytes into each
        // mask row.
        int alphaMaskOffset = this.frames[sideIndex].alphaMaskOffset + (this.frames[sideIndex].frameWidth * rep);
        int[][] dstBuff = (int[][]) Array.newInstance(Integer.TYPE, (int) this.header.height, (int) this.header.width);
        int i = 0;
        while (i < this.frames[sideIndex].frameWidth) {
            byte[] srcBuff = this.reader.readAt(alphaMaskOffset, this.frames[sideIndex].frameWidth);
            for (int j = 0; j < this.frames[sideIndex].frameWidth; j++) {
                // Mask byte 0 gives alpha 255 and 128 gives alpha 0, so larger mask values are
                // more transparent.
                int alpha = 255 - ((int) (((srcBuff[j] & 255) / 128.0d) * 255.0d));
                dstBuff[i][j] = alpha;
            }
            alphaMaskOffset += this.frames[sideIndex].frameStep;
            i++;
        }
        // Column rep starts rep*bytes_per_strip bytes into each color row.
        int imageDataOffset = this.frames[sideIndex].dataOffset + (rep * bytes_per_strip);
        for (int row = 0; row < this.frames[sideIndex].frameWidth; row++) {
            byte[] pixelBuff = this.reader.readAt(imageDataOffset, bytes_per_strip);
            for (int col = 0; col < this.frames[sideIndex].frameWidth; col++) {
                // Two bytes per pixel, each channel scaled from 5 bits to 8 bits
                int pixel = col * 2;
                int rgb1 = pixelBuff[pixel] & 255;
                int rgb2 = pixelBuff[pixel + 1] & 255;
                // Red is bits 3 to 7 of the high byte. Green is the high byte's low 3 bits
                // followed by the low byte's top 2 bits. Blue is the low byte's low 5 bits, and
                // bit 5 of the low byte is not read. For example, high byte 0xF8 with low byte
                // 0x00 gives red 255, green 0, blue 0.
                int r = (int) (((rgb2 & 248) >>> 3) / 31.0d * 255.0d);
                int g = (int) ((((rgb2 & 7) << 2) + ((rgb1 & 192) >>> 6)) / 31.0d * 255.0d);
                int b = (int) ((rgb1 & 31) / 31.0d * 255.0d);
                cachedBitmap.setPixel(col, row, Color.argb(dstBuff[row][col], r, g, b));
            }
            // rowStride moves to the next row of the whole strip, not just of this frame.
            imageDataOffset += this.frames[sideIndex].rowStride;
        }
        // Recorded only after the bitmap is complete, so the cache check above returns only
        // finished frames.
        this.lastFrame = rep;
        this.lastSide = (short) sideIndex;
        this.cachedBitmap = cachedBitmap;
        return cachedBitmap;
    }
}
