package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picking, scaling, cropping and encoding of the user's avatar photo. The clone methods always
 * return a new bitmap, so the caller may recycle the one passed in.
 */
public class BitmapUtils {

    private static final int JPEG_QUALITY = 90;

    /**
     * The picked image comes back to the activity's onActivityResult under requestCode, with its
     * content Uri as the intent data.
     */
    public static void startPhotoPicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the picked image scaled down to fit maxWidth by maxHeight, keeping its proportions.
     * Returns null when the intent has no image or the image cannot be decoded.
     */
    public static Bitmap getBitmapFromPhotoIntent(Activity activity, Intent data, int maxWidth, int maxHeight) throws IOException {
        if (data == null || data.getData() == null) {
            return null;
        }
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = data.getData();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(resolver, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // Halves the decoded size while the half still covers the bounds, so a large photo is
        // never decoded at full size. For example 4000x3000 into 512x512 decodes at 1000x750.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap sampled = decode(resolver, uri, options);
        if (sampled == null) {
            return null;
        }

        float scale = Math.min((float) maxWidth / sampled.getWidth(), (float) maxHeight / sampled.getHeight());
        if (scale >= 1f) {
            return sampled;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, Math.max(1, Math.round(sampled.getWidth() * scale)),
                Math.max(1, Math.round(sampled.getHeight() * scale)), true);
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream inputStream = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Crops the centre square, as wide as the shorter side.
     */
    public static Bitmap cloneToSquare(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(square).drawBitmap(bitmap, -(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f, null);
        return square;
    }

    /**
     * Keeps the centred circle as wide as the shorter side; everything outside it is transparent.
     */
    public static Bitmap cloneToRound(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap round = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        return round;
    }

    public static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
        return outputStream.toByteArray();
    }
}
