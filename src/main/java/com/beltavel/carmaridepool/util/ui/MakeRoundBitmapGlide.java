package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the loaded image to its centre square and makes it round, for
 * avatars.
 */
public class MakeRoundBitmapGlide extends BitmapTransformation {

    public MakeRoundBitmapGlide(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap square = BitmapUtils.cloneToSquare(toTransform);
        Bitmap round = BitmapUtils.cloneToRound(square);
        square.recycle();
        return round;
    }

    /**
     * Glide caches transformed images under this id; the transformation has no parameters.
     */
    @Override
    public String getId() {
        return MakeRoundBitmapGlide.class.getName();
    }
}
