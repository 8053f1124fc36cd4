/*
 * Static helpers for loading, scaling, saving and orienting photos, and for launching an installed
 * gallery's crop screen. Large files are first measured with a bounds-only decode, then decoded
 * with a sample size that grows after each failed attempt, and every attempt records its size in
 * the shared static lastSampleSize. Scaled bitmaps are letterboxed onto a white canvas by the
 * fitImage overloads, which size the picture with calculateFitImage. Cropping goes through
 * checkClip to pick a gallery package, then execClip, whose result comes back to the calling
 * activity under REQUEST_TRIM.
 */
package info.androidx.petlogf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import info.androidx.petlogf.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UtilImage {

    /**
     * Request code passed to startActivityForResult by execClip; the calling activity must match
     * it in its result handler to pick up the cropped file.
     */
    public static final int REQUEST_TRIM = 9998;
    /**
     * Extensions matched by isImageFile; each is compared with a leading dot against the
     * lower-cased name.
     */
    public static final String[] imageExtensions = {
            "jpg",
            "png",
            "jpeg",
            "gif",
    };

    private UtilImage() {
    }

    /**
     * Overwrites the file, because the stream is opened with append false; an IOException is only
     * logged, so a failed write leaves no sign to the caller.
     */
    public static void savePicture(Bitmap bmp, String filename, int intCompresssize) {
        try {
            FileOutputStream output = new FileOutputStream(filename, false);
            bmp.compress(Bitmap.CompressFormat.JPEG, intCompresssize, output);
            output.close();
        } catch (IOException e) {
            Log.e("error -- ", e.toString(), e);
        }
    }

    /**
     * PNG is lossless, so the quality argument has no effect on the encoded output.
     */
    public static void savePicturePng(Bitmap bmp, String filename, int intCompresssize) {
        try {
            FileOutputStream output = new FileOutputStream(filename, false);
            bmp.compress(Bitmap.CompressFormat.PNG, intCompresssize, output);
            output.close();
        } catch (IOException e) {
            Log.e("error -- ", e.toString(), e);
        }
    }

    /**
     * Re-encodes an existing file in place as JPEG, whatever its original format. The full image
     * is decoded first, starting at sample size 1, before the file is truncated. If no attempt
     * decodes it, the method returns and the file stays untouched.
     */
    public static void savePictureJpg(String filename, int intCompresssize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap bmp = sampleSizeOpenBitmap(filename, 1, opts);
            if (bmp == null) return;
            FileOutputStream output = new FileOutputStream(filename, false);
            bmp.compress(Bitmap.CompressFormat.JPEG, intCompresssize, output);
            output.close();
        } catch (IOException e) {
            Log.e("error -- ", e.toString(), e);
        }
    }

    /**
     * Returns null when the query, the cursor or the column lookup throws, since the catch
     * swallows every exception. Only the first row is read.
     */
    public static String getMediaPath(Uri uri, Activity activity) {
        String path = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.managedQuery(uri, projection, null, null, null);

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            path = cursor.getString(column_index);
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Unlike fitImage, returns the scaled picture at its own fitted size, with no white padding
     * out to width by height.
     */
    public static Bitmap fitImageNoMargin(Bitmap baseImage, int width, int height) {
        Point pt = calculateFitImage(baseImage, width, height, null);
        return Bitmap.createScaledBitmap(baseImage, pt.x, pt.y, true);
    }

    /**
     * The sample size is the whole-number ratio of file width to target width, at least 1. For
     * example, 4000 px wide into 500 gives 8. The config argument is not passed on, so decoding
     * uses the default options.
     */
    public static Bitmap sampleSizeOpenBitmapByWidth(String path, int width, Bitmap.Config config) {
        Point size = parseJpegSize(path, null);

        int sampleSize = Math.max(size.x / width, 1);

        return sampleSizeOpenBitmap(path, sampleSize);
    }

    /**
     * The smaller of the two ratios is used so the decoded image stays at least as large as the
     * target on one side. For example, 4000x3000 into 400x400 gives rw 10 and rh 7, so sample size
     * 7. The base bitmap is then recycled by the fitImage call below.
     */
    public static Bitmap fitImage(String path, int width, int height, Bitmap.Config config) {
        Point size = parseJpegSize(path, null);
        int rw = size.x / width;
        int rh = size.y / height;
        int sampleSize = Math.min(rw, rh);

        sampleSize = Math.max(sampleSize, 1);

        Bitmap bitmap = sampleSizeOpenBitmap(path, sampleSize, config);

        return fitImage(bitmap, width, height, config, true);
    }

    /**
     * The result is always exactly width by height, with the aspect-fitted image centred on white.
     * For example, a 100x50 fit inside 100x100 is drawn at (0,25). The intermediate scaled bitmap
     * is recycled, and the base is too when doRecycleBase is true, so callers must not reuse it
     * after that.
     */
    public static Bitmap fitImage(Bitmap baseImage, int width, int height,
            Bitmap.Config config, boolean doRecycleBase) {
        if (baseImage == null) {
            throw new RuntimeException("baseImage is null");
        }
        if (config == null) {
            // RGB_565 has no alpha channel, which is why the canvas is filled with white rather
            // than left transparent.
            config = Bitmap.Config.RGB_565;
        }
        Point resizedP = calculateFitImage(baseImage, width, height, null);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(baseImage, resizedP.x, resizedP.y, true);
        if (doRecycleBase) {
            baseImage.recycle();
        }

        Bitmap returnBitmap = Bitmap.createBitmap(width, height, config);
        returnBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(returnBitmap);
        canvas.drawBitmap(resizedBitmap, (width - resizedP.x)/2, (height - resizedP.y)/2, null);
        resizedBitmap.recycle();

        return returnBitmap;
    }

    /**
     * Same as the other fitImage, except that bolLeft pins the image to the left edge while still
     * centring it vertically.
     */
    public static Bitmap fitImage(Bitmap baseImage, int width, int height, boolean bolLeft,
            Bitmap.Config config, boolean doRecycleBase) {
        if (baseImage == null) {
            throw new RuntimeException("baseImage is null");
        }
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        Point resizedP = calculateFitImage(baseImage, width, height, null);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(baseImage, resizedP.x, resizedP.y, true);
        if (doRecycleBase) {
            baseImage.recycle();
        }

        Bitmap returnBitmap = Bitmap.createBitmap(width, height, config);
        returnBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(returnBitmap);
        if(bolLeft) {
            canvas.drawBitmap(resizedBitmap, 0, (height - resizedP.y)/2, null);
        } else {
            canvas.drawBitmap(resizedBitmap, (width - resizedP.x)/2, (height - resizedP.y)/2, null);
        }
        resizedBitmap.recycle();

        return returnBitmap;
    }

    /**
     * Picks the smaller of the two scale factors so the whole image fits. For a 400x200 base into
     * 100x100, waspect 0.25 is not above haspect 0.5, so dh becomes 200*0.25 = 50, giving 100x50.
     * If width or height is 0, both values are returned unchanged. The receiver, when given, is
     * filled in and returned instead of allocating a new Point.
     */
    public static Point calculateFitImage(Bitmap baseImage, int width, int height, Point receiver) {
        if (baseImage == null) {
            throw new RuntimeException("baseImage is null");
        }
        if (receiver == null) {
            receiver = new Point();
        }

        int dw = width;
        int dh = height;
        if (dw != 0 && dh != 0) {
            double waspect = (double) dw / baseImage.getWidth();
            double haspect = (double) dh / baseImage.getHeight();
            if (waspect > haspect) {
                dw = (int) (baseImage.getWidth() * haspect);
            } else {
                dh = (int) (baseImage.getHeight() * waspect);
            }
        }
        receiver.x = dw;
        receiver.y = dh;

        return receiver;
    }

    public static Bitmap toTextureImage(Bitmap baseImage, int width, int height) {
        return toTextureImage(baseImage, width, height, false);
    }

    /**
     * Opens the file before encoding, so a bad path throws FileNotFoundException. A failed close
     * turns the result false even if compress succeeded.
     */
    public static boolean writeAsPng(Bitmap bitmap, String output) throws FileNotFoundException {
        FileOutputStream stream = new FileOutputStream(output);
        boolean bolRet = bitmap.compress(Bitmap.CompressFormat.PNG, 1, stream);
        try {
            stream.close();
        } catch (IOException e) {
            bolRet = false;
        }
        return bolRet;
    }

    /**
     * Stretches to width by height without keeping the aspect ratio. The negative y scale also
     * flips the image vertically. The base is recycled only when recycle is true.
     */
    public static Bitmap toTextureImage(Bitmap baseImage, int width, int height, boolean recycle) {
        int owidth = baseImage.getWidth();
        int oheight = baseImage.getHeight();

        float scaleWidth = (float) width / owidth;
        float scaleHeight = (float) height / oheight;

        Matrix matrix = new Matrix();
        // Bitmap.createBitmap re-bases the matrix output at the origin, so the negative scale
        // flips the image instead of moving it off-canvas.
        matrix.postScale(scaleWidth, -scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(baseImage, 0, 0, owidth, oheight, matrix, true);
        if (recycle) {
            baseImage.recycle();
        }
        Log.i("myapp", "resized:" + resizedBitmap.getWidth() + "x" + resizedBitmap.getHeight());

        return resizedBitmap;
    }

    /**
     * The rotation comes after the flip and scale, so the returned bitmap is about height by
     * width. The base bitmap is never recycled here.
     */
    public static Bitmap toRotateTextureImage(Bitmap baseImage, int width, int height,
            boolean rotateRight) {
        int owidth = baseImage.getWidth();
        int oheight = baseImage.getHeight();

        float scaleWidth = (float) width / owidth;
        float scaleHeight = (float) height / oheight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, -scaleHeight);
        if(rotateRight) {
            matrix.postRotate(90);
        } else {
            matrix.postRotate(-90);
        }
        Bitmap resizedBitmap = Bitmap.createBitmap(baseImage, 0, 0, owidth, oheight, matrix, true);
        Log.i("myapp", "resized:" + resizedBitmap.getWidth() + "x" + resizedBitmap.getHeight());

        return resizedBitmap;
    }

    /**
     * Sample size of the most recent decode attempt in any sampleSizeOpenBitmap overload. It is
     * set even when that attempt returned null, and it is shared by all callers.
     */
    public static int lastSampleSize = 1;

    public static Bitmap sampleSizeOpenBitmap(String path, int startSize, Bitmap.Config config) {
        BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
        bitmapOption.inPreferredConfig = config;
        return sampleSizeOpenBitmap(path, startSize, bitmapOption);
    }

    /**
     * Makes up to 10 attempts, adding 1 to the sample size after each failure. From startSize 1,
     * it tries 1 through 10. An Error from the decoder, such as running out of memory, is logged
     * and treated as a failure. Setting mCancel on the options stops the retries early.
     */
    public static Bitmap sampleSizeOpenBitmap(String path, int startSize,
            BitmapFactory.Options bitmapOption) {
        Bitmap bitmap = null;
        int inSampleSize = startSize;
        bitmapOption.inPurgeable = true;
        for (int i = 0; i < 10; i++) {
            try {
                bitmapOption.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeFile(path, bitmapOption);
                lastSampleSize = inSampleSize;
                if (bitmap == null) {
                    System.gc();
                }
            } catch (Error e) {
                Log.i("imageutils", "faild load:" + inSampleSize + " " + path);
            }
            if (bitmap != null || bitmapOption.mCancel) {
                break;
            }

            inSampleSize++;
        }

        return bitmap;
    }

    /**
     * Same retry loop as the overload above, but it does not set inPurgeable. The isKotei flag is
     * not read.
     */
    public static Bitmap sampleSizeOpenBitmap(String path, int startSize,
            BitmapFactory.Options bitmapOption, boolean isKotei) {
        Bitmap bitmap = null;
        int inSampleSize = startSize;
        for (int i = 0; i < 10; i++) {
            try {
                bitmapOption.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeFile(path, bitmapOption);
                lastSampleSize = inSampleSize;
                if (bitmap == null) {
                    System.gc();
                }
            } catch (Error e) {
                Log.i("imageutils", "faild load:" + inSampleSize + " " + path);
            }
            if (bitmap != null || bitmapOption.mCancel) {
                break;
            }

            inSampleSize++;
        }

        return bitmap;
    }

    /**
     * The starting sample size comes from the summed dimensions, and each retry adds 2. For
     * example, 4000x3000 sums to 7000, which is over 3000, so the attempts use 4, 6, 8 and so on
     * up to 22.
     */
    public static Bitmap sampleSizeOpenBitmap(String path, BitmapFactory.Options bitmapOption) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels. For an
        // unreadable file, both stay at their defaults and the sample size starts at 1.
        BitmapFactory.decodeFile(path, opts);
        int size = 1;
        if (opts.outHeight + opts.outWidth > 3000) {
            size = 4;
        } else if (opts.outHeight + opts.outWidth > 1600) {
            size = 2;
        } else {
            size = 1;
        }
        int inSampleSize = size;
        for (int i = 0; i < 10; i++) {
            try {
                bitmapOption.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeFile(path, bitmapOption);
                lastSampleSize = inSampleSize;
                if (bitmap == null) {
                    System.gc();
                }
            } catch (Error e) {
                Log.i("imageutils", "faild load:" + inSampleSize + " " + path);
            }
            if (bitmap != null || bitmapOption.mCancel) {
                break;
            }

            inSampleSize = inSampleSize + 2;
        }

        return bitmap;
    }

    /**
     * Every retry reads from the same stream with no reset, and the sample size grows by 2 each
     * time.
     */
    public static Bitmap sampleSizeOpenBitmap(InputStream is, int startSize,
            BitmapFactory.Options bitmapOption) {
        int inSampleSize = startSize;
        Bitmap bitmap = null;
        for (int i = 0; i < 10; i++) {
            try {
                bitmapOption.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeStream(is, null, bitmapOption);
                lastSampleSize = inSampleSize;
                if (bitmap == null) {
                    System.gc();
                }
            } catch (Error e) {
                Log.i("imageutils", "faild load:" + inSampleSize + " ");
            }
            if (bitmap != null || bitmapOption.mCancel) {
                break;
            }

            inSampleSize = inSampleSize + 2;
        }
        return bitmap;
    }

    /**
     * Same ratio rule as fitImage(String, ...): the smaller of the width and height ratios, at
     * least 1, then decoded with the requested config.
     */
    public static Bitmap sampleSizeOpenBitmap(String path, int width, int height,
             Bitmap.Config config) {
        Point size = parseJpegSize(path, null);
        int rw = size.x / width;
        int rh = size.y / height;
        int sampleSize = Math.max(Math.min(rw, rh), 1);
        return sampleSizeOpenBitmap(path, sampleSize, config);
    }

    public static Bitmap sampleSizeOpenBitmap(String path, int startSize) {
        return sampleSizeOpenBitmap(path, startSize, (Bitmap.Config)null);
    }

    /**
     * The name must not be null, and the match is on the suffix only, so "photo.JPG" passes and
     * "jpg" alone does not.
     */
    public static boolean isImageFile(String name) {
        for (int i = 0; i < imageExtensions.length; i++) {
            if (name.toLowerCase().endsWith("." + imageExtensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rect is assumed to be already in bitmap coordinates. Drawing the source shifted by
     * (-left, -top) copies just that window. Any part of the rect outside the source stays
     * unfilled, and the source is not recycled.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        int w = rect.right - rect.left;
        int h = rect.bottom - rect.top;
        Bitmap ret = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(bitmap, -rect.left, -rect.top, null);
        return ret;
    }

    /**
     * Despite the name, this reads the size of any format BitmapFactory can decode, using a
     * bounds-only pass.
     */
    public static Point parseJpegSize(String path, Point receiver) {
        if (receiver == null) {
            receiver = new Point();
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        receiver.x = opt.outWidth;
        receiver.y = opt.outHeight;
        return receiver;
    }

    // Gallery packages offering a crop activity; mClss holds the matching class at the same index
    public static final String[] mApps = new String[] { "com.android.gallery3d",
            "com.android.gallery",
            "com.android.camera",
            "com.sony.nfx.app.gallery3d",
            "com.htc.album",
            "com.sonyericsson.gallery",
            "com.cooliris.media",
            "com.sec.android.gallery3d",
            "com.sec.android.gallery3d"
    };

    /**
     * Parallel to mApps, so index i pairs the package mApps[i] with the crop activity mClss[i].
     */
    public static final String[] mClss = new String[] {
            "com.android.gallery3d.app.CropImage",
            "com.android.camera.CropImage",
            "com.android.camera.CropImage",
            "com.android.gallery3d.app.CropImage",
            "com.htc.album.CropImage",
            "com.sonyericsson.gallery.CropImage",
            "com.cooliris.media.CropImage",
            "com.sec.android.gallery3d.crop",
            "com.sec.android.gallery3d.app.CropImage" };

    /**
     * Returns the highest mApps index whose package is installed, or -1 if none is. For example,
     * if both index 0 and index 7 are present, 7 is returned. The inner break stops at the first
     * matching entry, so a package listed twice always yields its earlier index.
     */
    public static int checkClip(Context context) {
        int classtype = -1;
        try {
            List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo ai : list) {
                String packageName = ai.packageName;
                int intcnt = 0;
                for (String app : mApps) {
                    if (app.equals(packageName)) {
                        if (classtype < 0) {
                            classtype = intcnt;
                        } else if (intcnt > classtype) {
                            classtype = intcnt;
                        }
                        break;
                    }
                    intcnt++;
                }

            }

        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        }
        return classtype;
    }

    /**
     * Tries the gallery chosen by checkClip first. If launching it throws, every mApps index is
     * tried in turn from 0. A toast is shown only when all attempts fail. Nothing happens when
     * checkClip finds no known gallery, and any other exception is swallowed.
     */
    public static void clipPicture(Context context, String path) {
        try {

            Integer.parseInt(Build.VERSION.SDK);
            Uri.fromFile(new File(path));
            int classtype = checkClip(context);
            if (classtype >= 0) {

                boolean isOk = false;
                try {
                    execClip(context, path, classtype);
                    isOk = true;
                } catch (Exception e) {
                    int classtype1 = 0;
                    for (String s : mApps) {
                        try {
                            execClip(context, path, classtype1);
                            isOk = true;
                            break;

                        } catch (Exception e1) {
                            ++classtype1;
                            if (classtype1 == mApps.length) {
                                break;
                            }
                        }
                    }
                }

                if (!isOk) {
                    Toast.makeText(context, "Not Support Clipping", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Launches the crop activity for classtype with a 4:3 aspect, an output size taken from the
     * wallpaper's desired minimum, and the result written to MainActivity.TRIMFILE in APPDIR. The
     * context must be an Activity, or the cast throws. Launch failures are thrown to the caller,
     * which is what drives the fallback loop in clipPicture.
     */
    public static void execClip(Context context, String path, int classtype) throws Exception {
        Uri url = Uri.fromFile(new File(path));
        Intent intent = new Intent();
        if (classtype >= 0) {
            intent.setClassName(mApps[classtype], mClss[classtype]);

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", context.getWallpaperDesiredMinimumWidth());
            intent.putExtra("outputY", context.getWallpaperDesiredMinimumHeight());
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("output", Uri.fromFile(new File(MainActivity.APPDIR, MainActivity.TRIMFILE)));
            intent.setData(url);
            ((Activity) context).startActivityForResult(intent, REQUEST_TRIM);
        }

    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Mirrored or transverse orientations, a
     * missing tag, and read failures all give 0.
     */
    public static int getDegreesPhoto(String rutaFoto) {
        int cont = 0;
        try {
            ExifInterface exif = new ExifInterface(rutaFoto);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    cont = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    cont = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    cont = 270;
                    break;
                default:
                    cont = 0;
                    break;
            }
        } catch (Exception e) {
        }

        return cont;
    }

}
