package com.briroto.android.hal;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.briroto.android.core.Logger;
import com.briroto.android.ui.ImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

final class ImageProcessor implements ImageSource, ImageOptions
{
    private static final int DIMENSION = 320;
    private BitmapDrawable _drawable;
    private byte[] _data;
    private boolean _scaleEnabled;
    private int _scaleMode;
    private int _targetWidth;
    private int _targetHeight;
    private int _format;
    private int _quality;
    private int _orientation;

    /**
     * Construct the <code>ImageProcessor</code>.
     */
    public ImageProcessor(BitmapDrawable drawable)
    {
        _data = null;
        _scaleEnabled = false;
        _scaleMode = 0;
        _targetWidth = 0;
        _targetHeight = 0;
        _format = 0;
        _quality = 100;
        _orientation = 0;
        _drawable = drawable;
    }
    /**
     * Construct the <code>ImageProcessor</code>.
     */
    public ImageProcessor(String url)
    {
        _data = null;
        _scaleEnabled = false;
        _scaleMode = 0;
        _targetWidth = 0;
        _targetHeight = 0;
        _format = 0;
        _quality = 100;
        _orientation = 0;
        _drawable = (!StringUtil.isEmpty(url))
            ? (url.contains("://")) ? loadUri(url) : loadFile(url)
            : null;
    }
    /**
     * Returns the drawable object that was created along with the 
     * ImageSource.
     *
     * @return  BitmapDrawable object.
     */
    @Override
    public final BitmapDrawable getDrawable()
    {
        return _drawable;
    }
    /**
     * Enable scaling of the specified image. Default behavior
     * is that no scaling is done.
     */
    @Override
    public final void enableScaling()
    {
        _scaleEnabled = true;
        _scaleMode = 3;
        _targetWidth = DIMENSION;
        _targetHeight = DIMENSION;
    }
    /**
     * Enable compression of the specified image at a reduced quality.
     */
    @Override
    public final void enableCompression()
    {
        _format = 0;
        _quality = 80;
    }
    /**
     * Sets the data encapsulated by this image source.
     *
     * @param data  Byte array to use.
     */
    @Override
    public final void setData(byte[] data)
    {
        _data = data;
    }
    /**
     * Clears the image source data.
     */
    @Override
    public final void clearData()
    {
        _data = null;
    }
    /**
     * Returns the data encapsulated by this image source.
     *
     * @return  Byte array of data, or null if image has no data.
     */
    @Override
    public final byte[] getData()
    {
        return _data;
    }
    /**
     * Returns the number of bytes in the image source.
     *
     * @return  Number of bytes in the image source or 0.
     */
    @Override
    public final int getDataLength()
    {
        return (_data == null) ? 0 : _data.length;
    }
    /**
     * Encodes the bitmap drawable into the image source data, scaling
     * it first if scaling is enabled.
     *
     * @return  Success.
     */
    @Override
    public final boolean process()
    {
        if (_drawable == null) {
            return false;
        }
        _data = null;
        try {
            if (_scaleEnabled) {
                _data = encodeBitmap(scaleUsingDrawable(_drawable, _targetWidth, _targetHeight, _scaleMode), _format, _orientation, _quality);
            } else {
                _data = encodeBitmap(_drawable.getBitmap(), _format, _orientation, _quality);
            }
        } catch (Throwable ex) {
            Logger.logException(ex, false);
            return false;
        }
        return true;
    }
    /**
     * Decodes the image source data into the associated bitmap drawable.
     *
     * @return  Success.
     */
    @Override
    public final boolean decodeData()
    {
        boolean decoded = false;
        if (_data != null) {
            _drawable = decodeBytes(_data, _scaleEnabled);
            _data = null;
            decoded = (_drawable != null);
        }
        return decoded;
    }

    /**
     * Load an image from the URI.
     *
     * @param url   Image location to use.
     * @return  Bitmap to use.
     */
    private BitmapDrawable loadUri(String url)
    {
        BitmapDrawable drawable = null;
        try {
            Uri uri = Uri.parse(url);
            Context context = (uri != null) ? AppContext.appContextOrDefault(null) : null;
            if (context == null) {
                return drawable;
            }
            String filePath = null;
            int orientation = 0;
            Cursor cursor = null;
            try {
                cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex("_data");
                    if (index >= 0) {
                        String path = cursor.getString(index);
                        if (!StringUtil.isEmpty(path) && new File(path).canRead()) {
                            filePath = path;
                        }
                    }
                    index = cursor.getColumnIndex("orientation");
                    if (index >= 0) {
                        orientation = cursor.getInt(index);
                    }
                }
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A readable file is known, so load it directly
            if (!StringUtil.isEmpty(filePath)) {
                _orientation = orientation;
                return loadFile(filePath);
            }
            // File path is not known, so decode from an input stream.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            computeSampleSize(options);
            input = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options) ;
            input.close();
            drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        } catch (Throwable ex) {
            Logger.logException(ex, false);
        }
        return drawable;
    }
    /**
     * Load an image from the device.
     *
     * @param path  Path on the device to use.
     * @return  BitmapDrawable to use.
     */
    private static BitmapDrawable loadFile(String path)
    {
        BitmapDrawable drawable = null;
        try {
            // Create options to work out the correct sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            computeSampleSize(options);
            bitmap = BitmapFactory.decodeFile(path, options);
            drawable = BitmapDrawableCompat.create(Resources.getSystem(), bitmap);
        } catch (Throwable ex) {
            Logger.logException(ex, false);
        }
        return drawable;
    }
    /**
     * Decodes the specified byte array, and returns a bitmap drawable
     * object if it was decodable or null if it could not be decoded.
     *
     * @param data  Data to use.
     * @param decodeBounds  True if we should decode bounds.
     * @return  BitmapDrawable to use.
     */
    private static BitmapDrawable decodeBytes(byte[] data, boolean decodeBounds)
    {
        BitmapDrawable drawable = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (decodeBounds) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                computeSampleSize(options);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            drawable = BitmapDrawableCompat.create(Resources.getSystem(), bitmap);
        } catch (Throwable ex) {
            Logger.logException(ex, false);
        }
        return drawable;
    }
    /**
     * Compute the correct sampling size for the image given a specific
     * dimension. This handles the case where we will need to enable
     * the lower end devices to handle large images without running
     * out of memory.
     *
     * @param options   Decoding options.
     */
    private static void computeSampleSize(BitmapFactory.Options options)
    {
        int sampling = (int)Math.floor(Math.min(options.outWidth, options.outHeight) / (double)DIMENSION);
        int power = 1 << 30;
        while (power > 1) {
            if ((sampling & power) != 0) {
                break;
            }
            power >>>= 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = power;
        options.outWidth = 0;
        options.outHeight = 0;
        try {
            Field field = BitmapFactory.Options.class.getField("inPurgeable");
            field.set(options, true);
        } catch (Throwable ex) {
        }
    }
    /**
     * Scales the bitmap of the drawable to the target size according to
     * the scale mode. Modes 1 and 2 fit the image inside the target, modes
     * 3 and 4 fill the target, both preserving the aspect ratio. Modes 1 and
     * 3 keep the original size when the image is already small enough.
     *
     * @param drawable  Drawable to use.
     * @param width     Target width.
     * @param height    Target height.
     * @param scaleMode Scale mode.
     * @return  Scaled bitmap, or null if it could not be scaled.
     */
    private static Bitmap scaleUsingDrawable(BitmapDrawable drawable, int width, int height, int scaleMode)
    {
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (scaleMode != 0 && (intrinsicWidth != width || intrinsicHeight != height)) {
            if (1 == scaleMode && intrinsicWidth <= width && intrinsicHeight <= height) {
                width = intrinsicWidth;
                height = intrinsicHeight;
            } else if (3 == scaleMode && (intrinsicWidth <= width || intrinsicHeight <= height)) {
                width = intrinsicWidth;
                height = intrinsicHeight;
            } else if (1 == scaleMode || 2 == scaleMode) {
                double ratioX = (double)width / intrinsicWidth;
                double ratioY = (double)height / intrinsicHeight;
                if (ratioX <= ratioY) {
                    height = (int)(ratioX * intrinsicHeight);
                } else {
                    width = (int)(intrinsicWidth * ratioY);
                }
            } else if (3 == scaleMode || 4 == scaleMode) {
                double ratioX = (double)width / intrinsicWidth;
                double ratioY = (double)height / intrinsicHeight;
                if (ratioX >= ratioY) {
                    height = (int)(ratioX * intrinsicHeight);
                } else {
                    width = (int)(intrinsicWidth * ratioY);
                }
            } else {
                return null;
            }
        }
        return (intrinsicWidth == width && intrinsicHeight == height)
            ? drawable.getBitmap()
            : Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, true);
    }
    /**
     * Encodes the specified image as a PNG or JPEG byte array.
     *
     * @param bitmap    Bitmap to use.
     * @param format    Output format: 0 for JPEG, 1 for PNG.
     * @param orientation   Rotation in degrees.
     * @param quality   Desired quality (in range 0 - 100).
     * @return  Encoded data or null
     */
    private static byte[] encodeBitmap(Bitmap bitmap, int format, int orientation, int quality)
    {
        if (bitmap == null) {
            return null;
        }

        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap = newBitmap; 
        }

        Bitmap.CompressFormat compressFormat = null;
        switch (format)
        {
            case 0:
                compressFormat = Bitmap.CompressFormat.JPEG;
                break;
            case 1:
                compressFormat = Bitmap.CompressFormat.PNG;
                break;
            default:
                return null;
        }
        byte[] array = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(compressFormat, quality, stream);
            array = stream.toByteArray();
            stream.close();
        } catch (Throwable ex) {
            Logger.logException(ex, false);
        }
        return array;
    }
}
